/*
 * Uses the same drag mechanism as the reference-video list. The DragStarter begins a drag on a
 * long press of the handle, and the screen's ItemTouchHelper then calls onItemMove, which swaps
 * entries of the shared urls list step by step. Unlike that list, callbacks pass positions rather
 * than items, so the listener must index urls itself. Nothing here hides the handle or the delete
 * button. Whether a row is a picture or a video is decided from its URL alone.
 */
package com.tormedex.manager.adapter.valueAddedService;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchListener;
import com.tormedex.manager.utils.UiUtils;

import java.util.Collections;
import java.util.List;

/**
 * The ads of a display screen, pictures or videos, in showing order. Holds the caller's list by
 * reference: a drag on the handle reorders it in place. A tap opens the ad; 删除 removes it.
 */
public class AdImageAdapter extends RecyclerView.Adapter<AdImageAdapter.AdViewHolder> implements ItemTouchListener {

    /**
     * Both positions are adapter positions read at tap time, so they index the current order of
     * urls, including any drags made since binding.
     */
    public interface Listener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }

    /**
     * The caller's list, not a copy: drags reorder it directly, and any removal the caller makes
     * after onItemDelete needs a matching notify call here.
     */
    private final List<String> urls;
    private final DragStarter dragStarter;
    private Listener listener;

    public AdImageAdapter(List<String> urls, DragStarter dragStarter) {
        this.urls = urls;
        this.dragStarter = dragStarter;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final ImageView dragHandle;
        final ImageView image;
        final TextView videoBadge;
        final TextView delete;

        AdViewHolder(View itemView) {
            super(itemView);
            dragHandle = itemView.findViewById(R.id.iv_ad_drag);
            image = itemView.findViewById(R.id.iv_ad_image);
            videoBadge = itemView.findViewById(R.id.tv_ad_video);
            delete = itemView.findViewById(R.id.tv_ad_delete);
        }
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_image, parent, false));
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        String url = urls.get(position);
        // Anything UiUtils.isImageFile does not accept as a picture is treated as a video and gets
        // the badge.
        holder.videoBadge.setVisibility(UiUtils.isImageFile(url) ? View.GONE : View.VISIBLE);
        // A video shows its frame at 4 s (Glide's frame time is in microseconds).
        Glide.with(holder.itemView.getContext())
                .setDefaultRequestOptions(new RequestOptions().frame(1000000 * 4).centerCrop())
                .load(url)
                .into(holder.image);
        // Returning false leaves the long press unconsumed; the drag itself is started by the
        // screen's ItemTouchHelper.
        holder.dragHandle.setOnLongClickListener(view -> {
            dragStarter.onStartDrag(holder);
            return false;
        });
        // Positions are read at tap time, since drags move rows without rebinding.
        holder.itemView.setOnClickListener(view -> {
            // A row being removed reports NO_POSITION, and its tap is dropped rather than passed
            // on as -1.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(view -> {
            // The delete callback only reports the position; removing the URL and notifying is
            // left to the listener.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A downward move from 1 to 3 swaps (1,2) then (2,3). An upward move from 4 to 1 swaps
        // (4,3), (3,2), (2,1), so the dragged URL lands at 1 and the others shift down by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(urls, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(urls, i, i - 1);
            }
        }
        // This only animates the move; bound rows keep their bind-time data until onDragFinished
        // rebinds them.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onDragFinished() {
        // A full rebind after the drop draws every row from the final order of urls.
        notifyDataSetChanged();
    }

    /**
     * Nothing to do on clear or swipe here.
     */
    @Override
    public void onItemCleared(int position) {
    }

    @Override
    public void onItemSwiped(int adapterPosition) {
    }
}
