/*
 * Flattens a toolbar, the volume's roots, an optional ad row and each group with its folders into
 * one RecyclerView list. locate maps an adapter position to a row type and indexes, and
 * getItemViewType and onBindViewHolder rely on it, so it must count rows exactly as getItemCount
 * does. Every data setter calls notifyDataSetChanged. Taps go to one of four listeners chosen by
 * row type, and a row type's listener must be set before such a row can be tapped.
 */
package org.garralia;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.document.root.PathRef;

/**
 * The folders-by-age list: a toolbar row, the volume's roots, the ad row once an ad is loaded,
 * then each group followed by its folders.
 */
public class FileAdapter extends RecyclerView.Adapter<ListItem> {

    /** Told when a root row (position = index in the volume's roots) or a group row is tapped. */
    public interface ItemClickListener {
        void onItemClick(ListItem item, View v, int position);
    }

    /**
     * These are the view types, and also the first element of locate's result.
     */
    private static final int TYPE_TOOLBAR = 0;
    private static final int TYPE_ROOT = 1;
    private static final int TYPE_AD = 2;
    private static final int TYPE_GROUP = 3;
    private static final int TYPE_CHILD = 4;

    private final Context context;
    /**
     * Empty by default, so the list starts out as the toolbar and the roots only.
     */
    private List<FileGroup> groups = new ArrayList<>();
    private StorageVolume volume;
    /**
     * When non-null, an ad row follows the roots.
     */
    private DialogResult result;
    private ItemClickListener itemClickListener;
    private ItemClickListener folderClickListener;
    private ClickListenerBase toolbarClickListener;
    private ChildClickListener childClickListener;

    public FileAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<FileGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setVolume(StorageVolume volume) {
        this.volume = volume;
        notifyDataSetChanged();
    }

    public void setResult(DialogResult result) {
        this.result = result;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setFolderClickListener(ItemClickListener listener) {
        folderClickListener = listener;
    }

    public void setToolbarClickListener(ClickListenerBase listener) {
        toolbarClickListener = listener;
    }

    public void setChildClickListener(ChildClickListener listener) {
        childClickListener = listener;
    }

    private List<PathRef> getRoots() {
        // Without a volume there are no root rows.
        return volume != null ? volume.getRoots() : new ArrayList<PathRef>();
    }

    /** The row at position as {type, root or group index, child index}. */
    private int[] locate(int position) {
        if (position == 0) {
            return new int[]{TYPE_TOOLBAR, 0, 0};
        }
        // Example with 2 roots, an ad and groups of sizes 3 and 1: position 1 is root 0, 3 is the
        // ad, 4 is group 0, 5 to 7 are its children 0 to 2, 8 is group 1 and 9 is its child 0.
        position--;
        int roots = getRoots().size();
        if (position < roots) {
            return new int[]{TYPE_ROOT, position, 0};
        }
        position -= roots;
        if (result != null) {
            if (position == 0) {
                return new int[]{TYPE_AD, 0, 0};
            }
            position--;
        }
        // Each group spans its header plus its items. The first group where position is at most
        // its size holds the row, where 0 is the header and k is child k-1.
        for (int group = 0; ; group++) {
            int size = groups.get(group).getItems().size();
            if (position <= size) {
                return new int[]{position == 0 ? TYPE_GROUP : TYPE_CHILD, group, position - 1};
            }
            // Skips this group's header and items.
            position -= size + 1;
        }
    }

    @Override
    public int getItemCount() {
        // One toolbar row, the roots, one ad row when there is a result, then a header and the
        // items for each group.
        int count = 1 + getRoots().size() + (result != null ? 1 : 0);
        for (FileGroup group : groups) {
            count += 1 + group.getItems().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public ListItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad row is a frame filling the width, and its content is attached at bind time.
        if (viewType == TYPE_AD) {
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ListItem(container);
        }
        // Root rows and child rows share one row layout.
        int layout = viewType == TYPE_TOOLBAR ? R.layout.item_files_toolbar
                : viewType == TYPE_GROUP ? R.layout.item_files_group : R.layout.item_files_row;
        return new ListItem(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ListItem holder, int position) {
        final int[] row = locate(position);
        View view = holder.itemView;
        // Captures the row computed at this bind. A rebound holder gets a new listener, so taps
        // never use stale indexes.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (row[0] == TYPE_TOOLBAR) {
                    // The same listener serves the directory button and the sort button; v tells
                    // them apart.
                    toolbarClickListener.onItemAction(holder, v);
                } else if (row[0] == TYPE_ROOT) {
                    itemClickListener.onItemClick(holder, v, row[1]);
                } else if (row[0] == TYPE_GROUP) {
                    folderClickListener.onItemClick(holder, v, row[1]);
                } else {
                    childClickListener.onChildClick(holder, v, row[1], row[2]);
                }
            }
        };
        if (row[0] == TYPE_TOOLBAR) {
            PathRef current = volume != null ? volume.getCurrent() : null;
            TextView directory = view.findViewById(R.id.directory_button);
            // A null title leaves the button blank when there is no volume or current root.
            directory.setText(current != null ? current.title : null);
            directory.setOnClickListener(listener);
            view.findViewById(R.id.action_sort).setOnClickListener(listener);
            // The toolbar as a whole gets no click; only its two buttons do.
            return;
        }
        if (row[0] == TYPE_AD) {
            ViewGroup container = (ViewGroup) view;
            // Cleared first, so a rebound row shows one ad.
            container.removeAllViews();
            // The factory builds the ad view into the container, and DialogHelper attaches the
            // result to it.
            DialogHelper.attach(context, result, DialogFactory.getInstance().buildDialog(container,
                    Constants.DIALOG_FOLDERS, R.layout.ad_native_small, true));
            return;
        }
        String title;
        String subtitle;
        if (row[0] == TYPE_ROOT) {
            title = getRoots().get(row[1]).title;
            subtitle = null;
        } else if (row[0] == TYPE_GROUP) {
            title = groups.get(row[1]).getTitle();
            subtitle = groups.get(row[1]).getSubtitle();
        } else {
            MediaItem item = groups.get(row[1]).getItems().get(row[2]);
            title = item.getName();
            subtitle = item.getPath();
        }
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.subtitle)).setText(subtitle);
        // Root, group and child rows take taps on the whole row.
        view.setOnClickListener(listener);
    }
}
