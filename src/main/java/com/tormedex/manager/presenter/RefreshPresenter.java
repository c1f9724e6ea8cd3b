/*
 * Keeps a list of RefreshView objects without duplicates, added through onSuccess and removed
 * through onFailure, and forwards a refresh request to one of them.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.RefreshView;

import java.util.ArrayList;
import java.util.List;

public class RefreshPresenter implements DataCallback<RefreshView> {

    private RefreshView current;
    private List<RefreshView> views = new ArrayList<>();

    @Override
    public void onSuccess(RefreshView value) {
        addView(value);
    }

    @Override
    public void onFailure(RefreshView value) {
        removeView(value);
    }

    public void addView(RefreshView view) {
        if (view != null && !views.contains(view)) views.add(view);
    }

    public void removeView(RefreshView view) {
        if (view != null) {
            views.remove(view);
        }
    }

    /**
     * The loop leaves current set to the last view in registration order, and only that view
     * receives onRefresh; for views [a, b], only b is refreshed.
     */
    public void refresh(Context context, String address) {
        for (RefreshView view : views) {
            current = view;
        }
        current.onRefresh();
    }
}
