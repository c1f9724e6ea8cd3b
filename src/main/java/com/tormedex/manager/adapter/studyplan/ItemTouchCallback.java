/*
 * Adapts ItemTouchHelper gestures on a RecyclerView into ItemTouchListener calls, allowing
 * vertical dragging between rows of the same view type while long-press drag and user swipe are
 * turned off. When a row is picked up, onSelectedChanged tints it, and each onMove hands the
 * source and target adapter positions to the listener. clearView then restores the background,
 * alpha and scale, and reports the drag end and the cleared layout position. setDragColor and
 * setCustomBackground should be called before gestures begin, since both are read on every
 * selection or clear.
 */
package com.tormedex.manager.adapter.studyplan;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.tormedex.manager.R;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private ItemTouchListener callback;
    /**
     * Zero is treated as unset, so a colour value of 0 cannot be chosen and item_defaultBack is
     * used instead.
     */
    private int dragColor = 0;
    /**
     * When false, clearView restores plain white; when true, it applies backgroundRes instead.
     */
    private boolean hasCustomBackground = false;
    private int backgroundRes;

    public ItemTouchCallback(ItemTouchListener callback) {
        this.callback = callback;
    }

    /**
     * 拖拽或者滑动，侧滑有关的改动变化，会回调此方法
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the tint applied in onSelectedChanged, because the view is recycled and would
        // otherwise keep the drag colour.
        if (!hasCustomBackground) {
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(android.R.color.white));
        } else {
            viewHolder.itemView.setBackgroundResource(backgroundRes);
        }
        // Resets the fade applied during swipes in onChildDraw so the reused view is fully opaque
        // again.
        viewHolder.itemView.setAlpha(1f);
        viewHolder.itemView.setScaleY(1f);
        //拖拽停止时通知回调
        callback.onDragFinished();
        callback.onItemCleared(viewHolder.getLayoutPosition());
    }


    public void setCustomBackground(boolean hasCustomBackground, int backgroundRes) {
        this.hasCustomBackground = hasCustomBackground;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;//禁用滑动删除
    }


    /**
     * 是否支持长按拖动，默认是true支持的，这里如果设置为false，则自己实现手势处理拖动
     *
     */
    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press off, a drag starts only when the owner calls startDrag on the
        // ItemTouchHelper.
        return false;
    }

    /**
     * 设置拖动与滑动的标志
     *
     * 构造 ItemTouchHelper 时需要指定 Callback
     * Callback的makeMovementFlags 方法通过 makeMovementFlags 方法指定 ItemTouchHelper 支持的拖动和滑动操作， 此处定义了上下拖动和向END方向滑动的标志位
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, ItemTouchHelper.END);
    }

    /**
     * 设置拖动时的背景色，不设置的话使用默认颜色
     */
    public void setDragColor(int dragColor) {
        this.dragColor = dragColor;
    }


    /**
     * 侧滑时根据偏移量改变透明度和位移
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades with distance: on a 400 px wide row, a dX of -100 gives alpha 1 - 100/400 =
            // 0.75, and a full-width swipe reaches 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }


    /**
     * 拖动的回调
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // Returning false refuses the drop, so rows only swap with rows of the same view type and
        // the listener is not told.
        if (srcViewHolder.getItemViewType() != targetViewHolder.getItemViewType()) {
            return false;
        }
        if (null != callback){
            callback.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return true;
    }

    /**
     * 选中状态改变时回调，非空闲状态时设置拖动背景色
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // ItemTouchHelper passes a null holder when returning to idle, so the tint is applied only
        // while dragging or swiping.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (dragColor != 0) {
                viewHolder.itemView.setBackgroundColor(dragColor);
            } else {
                viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getResources().getColor(R.color.item_defaultBack));
            }
        }
    }


    /**
     * 滑动回调
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        callback.onItemSwiped(viewHolder.getAdapterPosition());
    }


}
