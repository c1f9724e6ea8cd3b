/*
 * Delays a fragment's data load until it is visible, as in a ViewPager. After the view is built
 * and initViews runs, loadData fires at once if the user-visible hint is already set; otherwise it
 * fires on the first setUserVisibleHint(true) call. needsLazyLoad limits loadData to at most one
 * call per created view.
 */
package com.tormedex.manager.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyLoadFragment extends Fragment {
    // 视图已创建但数据尚未加载
    private boolean needsLazyLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = createContentView(inflater, container);
        initViews();
        // Arms the deferred load; it is cleared as soon as loadData runs.
        needsLazyLoad = true;
        if (getUserVisibleHint()) {
            loadData();
            needsLazyLoad = false;
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a visibility change after the view is gone does not load data; the next
        // onCreateView arms it again.
        needsLazyLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are required: a hint before the view exists, or a repeated hint after
        // loading, does nothing.
        if (needsLazyLoad && isVisibleToUser) {
            // viewpager中当前fragment对用户可见
            // 可以加载数据
            loadData();
            needsLazyLoad = false;
        }
    }

    public abstract View createContentView(LayoutInflater inflater,
                                           ViewGroup container);

    public abstract void initViews();

    public abstract void loadData();
}
