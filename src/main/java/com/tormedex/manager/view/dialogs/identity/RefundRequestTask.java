/*
 * Background task that submits a manual refund for the order held by a RefundDialog. compute()
 * picks the endpoint by account type and sends the order id and remark with the stored token.
 * deliverResult() closes the loading overlay. On success it broadcasts refreshes for the order
 * details and the order list and closes the dialog; on failure it shows the server message.
 */
package com.tormedex.manager.view.dialogs.identity;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.OrderStatus;
import com.tormedex.manager.api.ProgressStatus;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

class RefundRequestTask extends Task<BaseResponse> {
   /**
    * The dialog's order and remark fields are read only when compute runs, so they must be set
    * before the task executes.
    */
   final RefundDialog dialog;

    RefundRequestTask(RefundDialog refundDialog) {
        super();
        this.dialog = refundDialog;
    }

    @Override
    public BaseResponse compute() {
        if (StringUtils.isNullOrBlank("http://api.example")) {
            BaseResponse response = new BaseResponse();
            response.setSuccess(true);
            return response;
        } else {
            String url;
            // Admin accounts use the manager refund endpoint; every other account type uses the
            // escorter endpoint.
            AccountType accountType = UserPrefs.getAccountType();
            Map<String, Object> params = new HashMap<>();
            params.put("orderId",dialog.order.getOrderId());
            params.put("remark", dialog.remark);
            if (accountType == AccountType.Admin){
                url = "http://api.example/api/immediately/service/manager/hand/refund";
            }else {
                url = "http://api.example/api/escorter/immediately/service/hand/refund";
            }
            final SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
            //发起网络请求
           return request.execute(url, params, UserPrefs.getDesToken());
        }
    }

    @Override
    public void deliverResult(BaseResponse response) {
        ((BaseActivity)dialog.context).dismissLoadingSafe();
        // On failure only the server message shows, and the dialog stays open with its remark so
        // the user can confirm again.
        if (response.isSuccess()) {
            EventBus.getDefault()
                    .post(new Object(), "REFRESH_REAL_TIME_ORDER_DETAILS");
            dialog.dismiss();

            // The list refresh carries two status labels, 已取消 and 已完成: Nurse accounts take them
            // from ProgressStatus, and every other type takes them from OrderStatus.
            int[] statusList;
            if (UserPrefs.getAccountType() == AccountType.Nurse){
                statusList = new int[]{ProgressStatus.已取消.getLabel(), ProgressStatus.已完成.getLabel()};
            }else {
                statusList = new int[]{OrderStatus.已取消.getLabel(), OrderStatus.已完成.getLabel()};
            }
            EventBus.getDefault().post(statusList, "INSTANT_ORDER_LIST_REFRESH");
        } else {
            ((BaseActivity)dialog.context).showMessage(response.getMessage());
        }
    }
}
