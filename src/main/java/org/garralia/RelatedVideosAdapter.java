/*
 * Binds a mixed list: VideoItem entries become title rows, and every other entry is treated as an
 * ad result. getItemViewType picks the holder kind, onCreateViewHolder builds it, and
 * onBindViewHolder fills it and forwards taps to the listener.
 */
package org.garralia;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The related videos, two to a row, with the banner ad as a full-width row among them.
 */
public class RelatedVideosAdapter extends RecyclerView.Adapter<ListItem> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    /**
     * One raw list holds videos and ad entries together; the reference is stored as given, so the
     * owner's later changes show after notifyDataSetChanged.
     */
    private List items;
    private RelatedItemClickListener listener;

    public void setItems(List items) {
        this.items = items;
    }

    public void setOnItemClickListener(RelatedItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a VideoItem counts as an ad, so it must be castable to DialogResult
        // when it is bound.
        return items.get(position) instanceof VideoItem ? TYPE_VIDEO : TYPE_AD;
    }

    @Override
    public ListItem onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // An ad row starts as an empty FrameLayout, and the ad view is added into it at bind
            // time.
            return new ListItem(new FrameLayout(parent.getContext()));
        }
        // The inflated root is cast to TextView when bound, so the related-item layout's root must
        // be a TextView.
        return new ListItem(LayoutInflater.from(parent.getContext()).inflate(VideoPageLayouts.RELATED_ITEM, parent, false));
    }

    @Override
    public void onBindViewHolder(final ListItem holder, int position) {
        Object item = items.get(position);
        if (item instanceof VideoItem) {
            final VideoItem video = (VideoItem) item;
            ((TextView) holder.itemView).setText(video.getTitle());
            // The listener field is read at click time, so a listener set after binding still
            // receives the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(video);
                    }
                }
            });
        } else {
            FrameLayout container = (FrameLayout) holder.itemView;
            // A recycled holder may still contain an earlier ad view, so the container is cleared
            // before attaching.
            container.removeAllViews();
            DialogHelper.attach(container.getContext(), (DialogResult) item,
                    DialogFactory.getInstance().buildDialog(container, "video_page", R.layout.ad_native_small, true));
        }
    }
}
