/*
 * Adapts a ConfirmDialog2 callback to SelectPolicyholderActivity: onConfirm asks the activity to
 * replace the caregiver at the captured index, and onCancel passes this listener to
 * DialogListenerBinder.
 */
package com.tormedex.manager.activitys.insuranceServices;

import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class SelectPolicyholderListener implements ConfirmDialog2.OnConfirmListener {
  public final SelectPolicyholderActivity activity;
  /**
   * Passed unchanged to replaceCaregiver, so it must be the index the dialog was opened for.
   */
  public final int index;

  public SelectPolicyholderListener(SelectPolicyholderActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onConfirm() {
    // The dialog's cancel slot, worded "确认更换" by the screen, calls onConfirm.
    activity.replaceCaregiver(index);
  }

  @Override
  public final void onCancel() {
    DialogListenerBinder.bindListener(this);
  }
}
