/*
 * Shows ad covers in a RecyclerView. The user can reorder them by dragging a handle and remove
 * them by swiping or with a delete button. The adapter works on the caller's own list, so moves
 * and swipe removals change that list directly. A long press on the handle asks the DragStarter to
 * begin a drag, and the ItemTouchListener callbacks then move items. The ItemEventListener set
 * through setOnItemClickListener hears about finished sorts and delete taps.
 */
package com.tormedex.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchListener;
import com.tormedex.manager.model.AdSettingList;

import java.util.Collections;
import java.util.List;

public class AdSettingAdapter extends RecyclerView.Adapter<AdSettingAdapter.AdSettingViewHolder> implements ItemTouchListener {

    private List<AdSettingList> items;
    private DragStarter dragCallback;
    private ItemEventListener listener;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public AdSettingAdapter(List<AdSettingList> items, DragStarter dragCallback) {
        this.items = items;

        this.dragCallback = dragCallback;
    }

    @Override
    public void onDragFinished() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemCleared(int position) {

        // Passes the settled position on to the listener; nothing is sent if no listener was set.
        if (listener != null) {
            listener.onSortChanged(position);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Check if the item is moving down or up in order to update data set order
        if (fromPosition < toPosition) {
            // Adjacent swaps shift the dragged item one slot at a time. Moving from 1 to 3 swaps
            // (1,2) then (2,3), leaving the dragged item at 3 and the former items 2 and 3 at 1
            // and 2.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // A swipe removes the row only while more than one item exists, so swiping can never empty
        // the list.
        if (items.size() > 1) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final AdSettingViewHolder holder, int position) {
        AdSettingList adSettingList = items.get(position);
        Glide.with(holder.itemView.getContext()).load(adSettingList.getCover()).into(holder.cover);
        holder.dragHandle.setOnLongClickListener((View view) -> {
            dragCallback.onStartDrag(holder);
            // Returning false leaves the long click unconsumed.
            return false;
        });

        holder.deleteButton.setOnClickListener((View view) -> {

            // setOnItemClickListener must have been called first. The adapter position is read at
            // tap time, so it reflects any earlier moves.
            listener.onItemClick(holder.getAdapterPosition());

        });
    }

    @Override
    public AdSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_setting, parent, false);
        return new AdSettingViewHolder(itemView);
    }

    public class AdSettingViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private ImageView deleteButton;
        private ImageView dragHandle;

        public AdSettingViewHolder(View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(R.id.image);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.delete_button);
            this.dragHandle = (ImageView) itemView.findViewById(R.id.handle);
        }
    }

    public void setOnItemClickListener(ItemEventListener listener) {
        this.listener = listener;
    }

    public interface ItemEventListener {
        void onSortChanged(int position);

        void onItemClick(int position);
    }


}
