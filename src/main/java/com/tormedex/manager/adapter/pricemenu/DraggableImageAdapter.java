/*
 * Shows a list of image URLs as rows that can be reordered by dragging. The adapter holds the
 * caller's own list and reorders it in place in onItemMove, so the caller sees the new order. A
 * long press on a row's handle passes its holder to the DragStarter given in the constructor. Taps
 * on the row and on its select button go to the Listener from setListener, when one is set.
 * onDragFinished rebinds every row.
 */
package com.tormedex.manager.adapter.pricemenu;

import android.support.constraint.ConstraintLayout;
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
import com.tormedex.manager.adapter.studyplan.SwipeHelperUtils;
import com.tormedex.manager.utils.UiUtils;

import java.util.Collections;
import java.util.List;

public class DraggableImageAdapter extends RecyclerView.Adapter<DraggableImageAdapter.ImageViewHolder> implements ItemTouchListener {

    public interface Listener {
        void onItemClick(int position);

        void onSelectClick(int position);
    }
    private List<String> images;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private Listener listener;
    private DragStarter touchHelper;

    public DraggableImageAdapter(List<String> images, DragStarter touchHelper) {
        this.images = images;
        this.touchHelper = touchHelper;
    }


    @Override
    public void onItemSwiped(int viewHolderPosition) {

    }

    @Override
    public void onDragFinished() {
        // notifyItemMoved does not rebind moved rows, so this full rebind refreshes their contents
        // afterwards.
        notifyDataSetChanged();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private TextView subtitle;
        private ImageView dragHandle;
        private ImageView image;
        private TextView selectButton;
        private ConstraintLayout container;
        private ImageView badge;

        public ImageViewHolder(View itemView) {
            super(itemView);
            subtitle = itemView.findViewById(R.id.tv_title);
            // Hidden once when the holder is created; binding never shows it again.
            subtitle.setVisibility(View.GONE);
            dragHandle = itemView.findViewById(R.id.draggable_image_drag_handle);
            image = itemView.findViewById(R.id.draggable_image_image);
            selectButton = itemView.findViewById(R.id.draggable_image_select_button);
            container = itemView.findViewById(R.id.cl_bg);
            badge = itemView.findViewById(R.id.draggable_image_badge);
        }

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moving by repeated adjacent swaps shifts the rows in between by one. For example, from 1
        // to 3 swaps (1,2) then (2,3), so the item at 1 lands at 3 and the items at 2 and 3 move
        // up to 1 and 2. Moving from 3 back to 1 runs the loop downward.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(images, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(images, i, i - 1);
            }
        }
        // Notify the adapter of the move
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemCleared(int position) {
        SwipeHelperUtils.bindCallback(this, position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        String url = images.get(position);
        // The badge is shown only for URLs that UiUtils.isImageFile rejects.
        holder.badge.setVisibility(UiUtils.isImageFile(url) ? View.GONE : View.VISIBLE);


        // RequestOptions.frame takes microseconds, so 1000000 * 4 asks for the frame 4 seconds in
        // when the URL is a video. centerCrop fills the thumbnail.
        Glide.with(holder.itemView.getContext())
                .setDefaultRequestOptions(new RequestOptions().frame(1000000 * 4).centerCrop())
                .load(url)
                .into(holder.image);

        // Returning false leaves the long press unconsumed, so other long-click handling on the
        // handle still runs.
        holder.dragHandle.setOnLongClickListener(view -> {
            touchHelper.onStartDrag(holder);
            return false;
        });
        // Both listeners read getAdapterPosition at click time rather than the bound position.
        // Drags move rows without rebinding them, so the captured value can be out of date.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelectClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
