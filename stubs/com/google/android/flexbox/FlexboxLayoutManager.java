// Stand-in for Google Flexbox (support-library era): FlexboxLayoutManager, a support RecyclerView layout manager
// that places items left to right in rows, wrapping to a new row when one is full; it scrolls vertically.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out every item on each layout pass, in rows starting from the top padding, wrapping to a
 * new row when an item would pass the right padding. It scrolls by shifting all children, kept
 * within the content height computed during that pass.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private static final int ALIGN_ITEMS_STRETCH = 4;

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int alignItems = ALIGN_ITEMS_STRETCH;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    /**
     * Only the wrap and stretch settings change the layout here. Direction and justify-content are
     * stored but ignored, so items always run left to right from each row's start, unlike Flexbox.
     */
    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int lineStart = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (flexWrap == FlexWrap.WRAP && x > left && x + width > right) {
                stretchLine(lineStart, i, lineHeight);
                x = left;
                y += lineHeight;
                lineHeight = 0;
                lineStart = i;
            }
            layoutDecoratedWithMargins(child, x, y - scrollOffset, x + width, y + height - scrollOffset);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
        stretchLine(lineStart, count, lineHeight);
        contentHeight = y + lineHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
    }

    /** With align-items stretch, the items of a line take the line's height. */
    private void stretchLine(int from, int to, int lineHeight) {
        if (alignItems != ALIGN_ITEMS_STRETCH) {
            return;
        }
        for (int i = from; i < to; i++) {
            View child = getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int height = lineHeight - lp.topMargin - lp.bottomMargin;
            if (getDecoratedMeasuredHeight(child) == height) {
                continue;
            }
            child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height - getTopDecorationHeight(child)
                            - getBottomDecorationHeight(child), View.MeasureSpec.EXACTLY));
            int top = getDecoratedTop(child) - lp.topMargin;
            int leftEdge = getDecoratedLeft(child) - lp.leftMargin;
            layoutDecoratedWithMargins(child, leftEdge, top,
                    leftEdge + getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin, top + lineHeight);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int consumed = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
