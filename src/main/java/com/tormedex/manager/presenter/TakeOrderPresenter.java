/*
 * Takes and cancels orders for an activity that must be a BaseActivity. Both public actions first
 * store the order (and, for taking, the renewal name and phone) in fields. They then check a
 * permission code and either show a no-permission dialog or continue. Taking also requires the
 * cached certification state to equal 2 before the take task runs. A response code of 206 opens an
 * expiry dialog that leads to a renewal purchase dialog. The purchase dialog's payment choice runs
 * through PaymentManager and reports back through onPayResult.
 */
package com.tormedex.manager.presenter;

import android.app.Activity;
import android.content.Intent;

import app.task.Task;

import com.google.gson.Gson;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.accounts.CertificationActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.contract.CancelableView;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.membership.PackagePurchaseDialog;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class TakeOrderPresenter implements DataCallback, PackagePurchaseDialog.PayCallback, PaymentManager.PayCallback {
    Activity activity;
    private CancelableView view;
    private ConfirmDialog2 tipDialog;
    /**
     * Set by cancelOrder and takeOrder, and read later by the tasks and the expiry dialog; they
     * keep the last values passed.
     */
    String orderId, renewName, renewPhone;
    Task<BaseResponse> cancelRequest, takeOrderRequest;

    public TakeOrderPresenter(Activity activity) {
        this.activity = activity;
        // Both tasks are built once and reused for every request, and they read orderId when
        // compute runs, so they use the order set most recently.
        initCancelRequest();
        initTakeOrderRequest();
    }

    private void initCancelRequest() {
        cancelRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> req = new HashMap<>();
                // The code passed to isPermissionGranted in cancelOrder is also sent here as
                // appFunctionCode.
                req.put("appFunctionCode", "003002");
                req.put("orderId", orderId);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.cancelReservation12, req, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) activity).dismissLoadingSafe();
                if (response.isSuccess()) {
                    // Success is reported through the CancelableView, which must have been set via
                    // attach or setView before the response arrives.
                    view.onCancel();
                } else {
                    ((BaseActivity) activity).showMessage(response.getMessage());
                }
            }
        };
    }

    @Override
    public void attach(Object view) {
        setView((CancelableView) view);
    }

    @Override
    public void detach(Object view) {
        clearView((CancelableView) view);
    }

    //查看是否有认证
    private void showCertificationDialog() {
        // A visible tip dialog is dismissed before a new one replaces it in the shared field, so
        // at most one is tracked at a time.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        tipDialog = new ConfirmDialog2(activity, "您公司尚未完成认证,无法接单！");
        tipDialog.initView();
        tipDialog.setConfirmText("前往认证");
        tipDialog.setCancelText("取消");
        // onConfirm does nothing; the listener's onCancel callback is what opens
        // CertificationActivity.
        tipDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                activity.startActivity(new Intent(activity, CertificationActivity.class));
            }
        });
    }


    //接单请求
    private void initTakeOrderRequest() {
        takeOrderRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> req = new HashMap<>();
                req.put("appFunctionCode", "003001");
                req.put("orderId", orderId);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.orderServicing, req, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) activity).dismissLoadingSafe();
                if (response.isSuccess()) {
                    // Posts an empty Object under the TAKE_ORDER tag; subscribers learn only that
                    // an order was taken, with no data attached.
                    EventBus.getDefault().post(new Object(),"TAKE_ORDER");
                    view.showConfirmDialog();
                    ((BaseActivity) activity).showMessage("您已成功接单！");
                } else {
                    // Code 206 opens the expiry dialog instead of showing the server message;
                    // every other failure code shows the message.
                    if (response.getCode().equals("206")) {
                        if (tipDialog != null && tipDialog.isShowing()) {
                            tipDialog.dismiss();
                        }
                        tipDialog = new ConfirmDialog2(activity, "当前医院已经到期，请前往续费吧。");
                        tipDialog.initView();
                        tipDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                            @Override
                            public void onCancel() {
                                // The renewal dialog uses the name and phone stored by the latest
                                // takeOrder call.
                                showRenewDialog(renewName, renewPhone);
                            }

                            @Override
                            public void onConfirm() {

                            }
                        });
                    } else {
                        ((BaseActivity) activity).showMessage(response.getMessage());
                    }
                }
            }
        };
    }

    //取消预约单
    public void cancelOrder(String orderId) {
        this.orderId = orderId;
        // The permission code checked here is the same one the cancel task sends as
        // appFunctionCode.
        if (PermissionUtils.isPermissionGranted("003002")) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = new ConfirmDialog2(activity, "您确定要取消预约单？");
            tipDialog.initView();
            tipDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }

                // The loader and the cancel task start from the listener's onCancel callback;
                // onConfirm is empty.
                @Override
                public void onCancel() {
                    ((BaseActivity) activity).showLoadingDialog();
                    ((BaseActivity) activity).executeTasks(cancelRequest);
                }
            });
        } else {
            ConfirmDialog3.create(activity, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    //接单
    public void takeOrder(String orderId, String renewName, String renewPhone) {
        // These fields are set before the permission check, so they are updated even when
        // permission is denied.
        this.renewName = renewName;
        this.renewPhone = renewPhone;
        this.orderId = orderId;
        if (PermissionUtils.isPermissionGranted("003001")) {
            checkCertificationAndTake();
        } else {
            ConfirmDialog3.create(activity, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    //检查是否认证
    private void checkCertificationAndTake() {
        // The institution information is read from UserPrefs as JSON on every call and parsed with
        // Gson.
        String data = UserPrefs.getString("informationBean");
        InstitutionInformationBean authenticationBean = new Gson().fromJson(data, InstitutionInformationBean.class);
        int state = authenticationBean.getCertificationState();
        // Any state other than 2 shows the certification dialog; only state 2 starts the take
        // task.
        if (state != 2) {
            showCertificationDialog();
        } else {
            ((BaseActivity) activity).showLoadingDialog();
            ((BaseActivity) activity).executeTasks(takeOrderRequest);
        }
    }

    private PackagePurchaseDialog renewDialog;

    //查看是否有费用
    private void showRenewDialog(String renewName, String renewPhone) {
        if (renewDialog != null && renewDialog.isShowing()) {
            renewDialog.dismiss();
        }
        // The stored Ultimate flag chooses the last constructor argument: 2 when true, 1
        // otherwise.
        boolean isUltimate = UserPrefs.getBoolean2("Ultimate", false);
        renewDialog = new PackagePurchaseDialog(activity, renewName, "已到期", renewPhone, isUltimate ? 2 : 1);
        renewDialog.buildContent();
        // This presenter receives the dialog's payment choice in onPay.
        renewDialog.setPayCallback(this);
    }

    @Override
    public void onPayResult(PaymentManager.PayStatus status, String message) {
        // A successful payment closes the renewal dialog; any other status shows the message
        // supplied by PaymentManager.
        if (status == PaymentManager.PayStatus.SUCCESS)
            renewDialog.dismiss();
        else {
            ((BaseActivity) activity).showMessage(message);
        }
    }

    public void setView(CancelableView view) {
        this.view = view;
    }

    public void clearView(CancelableView view) {
        // The argument is ignored; the view is cleared whichever view is passed.
        this.view = null;
    }

    @Override
    public void onPay(PayType payType, String payMethodId, float price, int num, int packageId) {
        // A new PaymentManager is built for each payment with this presenter as its callback, so
        // the outcome arrives in onPayResult.
        new PaymentManager(activity, true, price, num, this, packageId).pay2(payType.getPay(), payMethodId);
    }
}
