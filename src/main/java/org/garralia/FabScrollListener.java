/*
 * Turns the list's scroll callbacks into hide and show calls on the button, and passes the
 * direction on to an optional ListScrollListener. onScroll compares the first visible row and its
 * top offset with the values saved on the previous call. setListView must be called before the
 * first callback, because the offset is read from that list rather than from the view argument.
 */
package org.garralia;

import android.view.View;
import android.widget.AbsListView;

import ui.scrollfab.ScrollHideFab;

/**
 * Hides the button while the list scrolls down and shows it while the list scrolls up. Within one
 * row, only moves past the threshold count.
 */
public class FabScrollListener implements AbsListView.OnScrollListener {
    private final ScrollHideFab fab;
    private ListScrollListener listener;
    private AbsListView listView;
    /**
     * Pixels of the first row's top offset. It is 0 until set, so any change in the offset counts.
     */
    private int scrollThreshold;
    /**
     * Both start at 0, so the first callback is compared against row 0 at offset 0.
     */
    private int lastFirst;
    private int lastTop;

    public FabScrollListener(ScrollHideFab fab, ListScrollListener listener) {
        this.fab = fab;
        this.listener = listener;
    }

    /**
     * A null listener stops forwarding but leaves the button's own behaviour unchanged.
     */
    public static void setListener(FabScrollListener scrollListener, ListScrollListener listener) {
        scrollListener.listener = listener;
    }

    public void setListView(AbsListView listView) {
        this.listView = listView;
    }

    public void setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = listView.getChildAt(0);
        int top = first == null ? 0 : first.getTop();
        // A new first row decides by index alone: first row 3 after row 2 is a scroll down.
        if (firstVisibleItem != lastFirst) {
            scrolled(firstVisibleItem > lastFirst);
        } else if (Math.abs(top - lastTop) > scrollThreshold) {
            scrolled(top < lastTop);
        }
        // Saved on every call, even below the threshold, so small moves never add up across calls.
        lastFirst = firstVisibleItem;
        lastTop = top;
    }

    private void scrolled(boolean down) {
        if (down) {
            fab.hide();
            if (listener != null) {
                listener.onScrollDown();
            }
        } else {
            fab.show();
            if (listener != null) {
                listener.onScrollUp();
            }
        }
    }
}
