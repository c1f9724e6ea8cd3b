/*
 * Handles the confirmation prompt raised by VoidSettlementDialog, working directly on that
 * dialog's package-private fields. onConfirm does nothing; onCancel copies the order and nurse ids
 * from the billing record into the dialog, shows loading, runs the dialog's voidRequest and starts
 * an EscortSession task under a fixed code.
 */
package com.tormedex.manager.view.dialog;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog2;

class VoidConfirmHandler implements ConfirmDialog2.OnConfirmListener {
    final VoidSettlementDialog owner;

    VoidConfirmHandler(VoidSettlementDialog voidSettlementDialog) {
        owner = voidSettlementDialog;
    }

    @Override
    public void onConfirm() {
        // 取消
    }

    @Override
    public void onCancel() {
        // 确认作废
        if(owner.billing != null) {
            // The ids are copied here because voidRequest reads orderId and nurseId from the
            // dialog when it runs, not when it was built.
            owner.orderId = owner.billing.getOrderId();
            owner.nurseId = owner.billing.getNurseId();

            ((BaseActivity)owner.context).showLoadingMessage("");
            ((BaseActivity)owner.context).executeTasks(owner.voidRequest);

            EscortSession escortSession = new EscortSession("8tpb4t");
            escortSession.initTask();
        }
    }
}
