/*
 * Scrolls a RecyclerView to position 0 in a posted Runnable, so the jump runs after work already
 * queued on the view, such as a pending layout.
 */
package com.tormedex.manager.utils;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView工具类
 * 用于处理RecyclerView的一些常用操作
 */
public class RecyclerViewUtils {
    
    /**
     * 让RecyclerView滚动到顶部
     * @param recyclerView 要操作的RecyclerView对象
     */
    public static void scrollToTop(RecyclerView recyclerView) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }
}
