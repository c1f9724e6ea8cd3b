/*
 * Adapts a ConfirmDialog2 callback to ProductDetailActivity: onConfirm starts certification for
 * the institution captured at construction, while onCancel only passes this listener to
 * DialogListenerBinder.bindListener.
 */
package com.tormedex.manager.activitys.insuranceServices;

import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;

public final class ProductDetailListener implements ConfirmDialog2.OnConfirmListener {
  /**
   * Both fields are set once in the constructor, and only onConfirm reads them.
   */
  public final ProductDetailActivity activity;
  public final InstitutionInformationBean institutionInfo;

  public ProductDetailListener(ProductDetailActivity activity, InstitutionInformationBean institutionInfo) {
    this.activity = activity;
    this.institutionInfo = institutionInfo;
  }

  @Override
  public void onConfirm() {
    // The dialog's cancel slot, worded "前往认证" by the screen, calls onConfirm.
    activity.startCertification(institutionInfo);
  }

  @Override
  public final void onCancel() {
    // Cancel never touches activity or institutionInfo; it only hands this listener to the binder.
    DialogListenerBinder.bindListener(this);
  }
}
