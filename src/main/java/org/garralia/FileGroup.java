/*
 * A plain holder that FileAdapter reads. items must be non-null once the group is given to the
 * adapter, because locate and getItemCount call its size.
 */
package org.garralia;

import java.util.List;

/**
 * A group of the folders by age: its age ("2 hours ago"), its parent folder and its folders.
 */
public class FileGroup {
    private String title;
    private String subtitle;
    private List<MediaItem> items;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public List<MediaItem> getItems() { return items; }
    public void setItems(List<MediaItem> items) { this.items = items; }
}
