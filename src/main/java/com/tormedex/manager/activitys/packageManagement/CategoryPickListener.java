/*
 * Confirm-dialog listener bound to one list position of ChooseCategoryActivity: cancelling asks
 * the activity to delete the category at that position, while confirming passes this listener to
 * DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.activitys.packageManagement;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class CategoryPickListener implements ConfirmDialog2.OnConfirmListener {
    public final ChooseCategoryActivity activity;

    public final int position;

    public CategoryPickListener(ChooseCategoryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onCancel() {
        activity.deleteCategory(position);
    }

    @Override
    public void onConfirm() {
        DialogListenerBinder.bindListener(this);
    }
}
