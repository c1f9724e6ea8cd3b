/*
 * A plain RecyclerView adapter tied to two outside parts. The screen's ItemTouchHelper callback
 * calls the ItemTouchListener methods during a drag, and the DragStarter passed to the constructor
 * begins that drag when a handle is long-pressed. Taps leave through OnVideoActionListener
 * carrying the ReferenceVideoList at the row's current position. setAuthorized rebinds every row
 * so the handle and delete button appear or vanish together.
 */
package com.tormedex.manager.adapter.studyplan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.ReferenceVideoList;

import java.util.Collections;
import java.util.List;

/**
 * The reference videos of a study plan being released. Holds the caller's list by reference: a
 * drag on the handle reorders it in place. The cover plays a video; 删除 removes it. Without
 * authorization the list is read-only: no handle, no delete.
 */
public class ReferenceVideoAdapter extends RecyclerView.Adapter<ReferenceVideoAdapter.VideoViewHolder> implements ItemTouchListener {

    /**
     * Callbacks carry the video object rather than an index, so the receiver needs no position
     * that a later drag could change.
     */
    public interface OnVideoActionListener {
        void onRemove(ReferenceVideoList video);

        void onPlay(ReferenceVideoList video);
    }

    /**
     * The caller's own list: onItemMove swaps its elements, and any add or remove the caller makes
     * must be followed by a notify call on this adapter.
     */
    private final List<ReferenceVideoList> videos;
    private final DragStarter dragStarter;
    /**
     * False until setAuthorized(true) is called, so rows start read-only.
     */
    private boolean authorized;
    private OnVideoActionListener listener;

    public ReferenceVideoAdapter(List<ReferenceVideoList> videos, DragStarter dragStarter) {
        this.videos = videos;
        this.dragStarter = dragStarter;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
        notifyDataSetChanged();
    }

    public void setOnVideoActionListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView dragHandle;
        final ImageView cover;
        final TextView name;
        final TextView duration;
        final TextView delete;

        VideoViewHolder(View itemView) {
            super(itemView);
            dragHandle = itemView.findViewById(R.id.iv_reference_drag);
            cover = itemView.findViewById(R.id.iv_reference_cover);
            name = itemView.findViewById(R.id.tv_reference_name);
            duration = itemView.findViewById(R.id.tv_reference_duration);
            delete = itemView.findViewById(R.id.tv_reference_delete);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reference_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        ReferenceVideoList video = videos.get(position);
        Glide.with(holder.itemView.getContext()).load(video.getCover()).into(holder.cover);
        holder.name.setText(video.getCourseName());
        // The duration is split into minutes and seconds with no zero padding, e.g. 125 gives 2分5秒
        // and 60 gives 1分0秒.
        holder.duration.setText(video.getDuration() / 60 + "分" + video.getDuration() % 60 + "秒");
        holder.dragHandle.setVisibility(authorized ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(authorized ? View.VISIBLE : View.GONE);
        // The row is read back from the list at tap time, since drags move rows without rebinding.
        holder.dragHandle.setOnLongClickListener(view -> {
            // Returning false leaves the long press unconsumed. The listener is set even when the
            // handle is GONE, but a gone view receives no touches.
            dragStarter.onStartDrag(holder);
            return false;
        });
        holder.cover.setOnClickListener(view -> {
            int current = holder.getAdapterPosition();
            // A row being removed or mid-change reports NO_POSITION; its tap is dropped instead of
            // reading videos at -1.
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onPlay(videos.get(current));
            }
        });
        holder.delete.setOnClickListener(view -> {
            int current = holder.getAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onRemove(videos.get(current));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift every row in between by one. For a move from 1 to 4 the swaps are
        // (1,2), (2,3), (3,4): the dragged item ends at 4 and the old items 2–4 move up to 1–3,
        // matching the single move notifyItemMoved animates.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(videos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(videos, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onDragFinished() {
        // During the drag only notifyItemMoved ran, so rows were never rebound; a full rebind
        // draws each row from the final order.
        notifyDataSetChanged();
    }

    /**
     * Clear and swipe need no work; this list changes only through drags and the callbacks.
     */
    @Override
    public void onItemCleared(int position) {
    }

    @Override
    public void onItemSwiped(int adapterPosition) {
    }
}
