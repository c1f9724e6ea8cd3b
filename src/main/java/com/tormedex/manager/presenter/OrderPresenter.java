/*
 * Runs the surcharge requests for an order: listing surcharges and fee items, saving or deleting a
 * fee item, creating, cancelling, paying in cash and refunding a surcharge order, and remarking a
 * cash refund. Every method builds a Task whose compute posts a parameter map to an ApiUrls
 * address with the user's token. Its deliverResult closes the loading dialogs, then calls one
 * SurchargeListView method on every registered view on success, or shows the response message on
 * failure. Three methods take a Context that receives the dialog, the task and any error message.
 * The others use each registered view, cast to BaseActivity, for all three. Views must be
 * registered through attach or addView before any call, or the view-driven requests never start.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.SurchargeListView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.surcharge.AdditionalFee;
import com.tormedex.manager.model.surcharge.SurchargeBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPresenter implements DataCallback {

    /**
     * Registered listeners in registration order, which is also the order they are notified;
     * addView keeps out null and duplicates.
     */
    private List<SurchargeListView> views = new ArrayList<>();
    /**
     * Each Task field keeps only the latest request of its kind; calling the matching method again
     * overwrites it.
     */
    Task<SurchargeBean> surchargeCallback;
    Task<AdditionalFee> additionalFeeListCallback;
    Task<BaseResponse> cancelOrderCallback;
    Task<BaseResponse> payInCashCallback;
    Task<BaseResponse> deleteFeeItemCallback;
    Task<BaseResponse> refundCallback;
    Task<BaseResponse> cashRemarkCallback;
    Task<BaseResponse> paymentCallback;
    Task<AdditionalFee> saveFeeItemCallback;



    /**
     * Casting means an object that is not a SurchargeListView throws ClassCastException here
     * instead of being registered.
     */
    @Override
    public void attach(Object view) {
        addView((SurchargeListView) view);
    }

    @Override
    public void detach(Object view) {
        removeView((SurchargeListView) view);
    }


    /**
     * 请求保存付费项
     */
    public void saveFeeItem(final Context context,final String itemName,final String itemId,final String suggestPrice){
        // Loading and errors use the given context, while success reaches every registered view.
        // The context need not be one of the views, but it must be a BaseActivity.
        this.saveFeeItemCallback = new Task<AdditionalFee>() {
            @Override
            public AdditionalFee compute() {
                AdditionalFee fee;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    fee = ModelUtils.buildModel(AdditionalFee.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // This is the same function code that deleteFeeItem sends.
                    map.put("appFunctionCode","031");
                    map.put("itemName",itemName);
                    map.put("itemId", itemId);
                    // suggestPrice is forwarded as the caller's string, without parsing.
                    map.put("suggestPrice",suggestPrice);
                    fee = (AdditionalFee) new SecureRequest(AdditionalFee.class).execute(ApiUrls.additionalFeeSaveItem,map, UserPrefs.getDesToken());
                }
                return fee;
            }

            @Override
            public void deliverResult(AdditionalFee additionalFee) {
                ((BaseActivity)context).dismissLoadingSafe();
                // The context's dialog is already closed at this point, whichever branch runs.
                if (additionalFee.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        surchargeListView.onFeeItemSaved();
                    }
                } else {
                    ((BaseActivity)context).showMessage(additionalFee.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(saveFeeItemCallback);
    }


    /**
     * 请求付款单提交
     */
    public void submitPayment(final String orderId,final String itemName,final String associateName,final int associateType,
                              final String remark,final int payType,final String amount){
        this.paymentCallback = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess( true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("orderId", orderId);
                    map.put("itemName", itemName);
                    map.put("associateName", associateName);
                    // An associateType of 0 counts as unset, and the key is left out entirely. For
                    // example, associateType 2 sends seven keys, while 0 sends only orderId,
                    // itemName, associateName, remark, payType and amount.
                    if(associateType!=0) {
                        map.put("associateType", associateType);
                    }
                    map.put("remark", remark);
                    map.put("payType",payType);
                    // amount stays a string, while payType goes in as an int.
                    map.put("amount",amount);
                    response = new SecureRequest(BaseResponse.class).execute(ApiUrls.additionalFeeCreateOrder, map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                // Every view's dialog closes before the branch, so none is left open on either
                // outcome.
                for (SurchargeListView surchargeListView : views) {
                    ((BaseActivity)surchargeListView).dismissLoadingSafe();
                }
                if (baseResponse.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        surchargeListView.onSurchargeOrderCreated();
                    }
                } else {
                    for (SurchargeListView surchargeListView : views) {
                        ((BaseActivity)surchargeListView).showMessage(baseResponse.getMessage());
                    }
                }
            }
        };
        // executeTasks is reached only inside this loop, so with no registered view nothing is
        // shown and no request is sent. With two views, the same paymentCallback instance is
        // passed to executeTasks twice.
        for (SurchargeListView surchargeListView : views) {
            ((BaseActivity)surchargeListView).showLoadingMessage("");
            ((BaseActivity)surchargeListView).executeTasks(paymentCallback);
        }
    }

    /**
     * 请求付费项列表
     */
    public void loadFeeList() {
        additionalFeeListCallback = new Task<AdditionalFee>() {
            @Override
            public AdditionalFee compute() {
                AdditionalFee fee;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    fee = ModelUtils.buildModel(AdditionalFee.class);
                } else {
                    // null is passed where the other requests pass a parameter map.
                    fee = (AdditionalFee) new SecureRequest(AdditionalFee.class).execute(ApiUrls.additionalFeeItemList,null, UserPrefs.getDesToken());
                }
                return fee;
            }

            @Override
            public void deliverResult(AdditionalFee additionalFee) {
                for (SurchargeListView surchargeListView : views) {
                    ((BaseActivity)surchargeListView).dismissLoadingSafe();
                }
                if (additionalFee.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        // getList is called again for each view rather than once before the loop.
                        surchargeListView.showAdditionalFees(additionalFee.getList());
                    }
                } else {
                    for (SurchargeListView surchargeListView : views) {
                        ((BaseActivity)surchargeListView).showMessage(additionalFee.getMessage());
                    }
                }
            }
        };
        // As in submitPayment, the request starts once per registered view and not at all when the
        // list is empty.
        for (SurchargeListView surchargeListView : views) {
            ((BaseActivity)surchargeListView).showLoadingMessage("");
            ((BaseActivity)surchargeListView).executeTasks(additionalFeeListCallback);
        }
    }

    /**
     * 请求付费单现金支付
     */
    public void payInCash(final String extraId){
        this.payInCashCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess( true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // extraId is the only parameter; cancelSurchargeOrder builds the same one-key
                    // map.
                    map.put("extraId", extraId);
                    response = new SecureRequest(BaseResponse.class).execute(ApiUrls.additionalFeeOrderPayedByCash, map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                for (SurchargeListView surchargeListView : views) {
                    ((BaseActivity)surchargeListView).dismissLoadingSafe();
                }
                if (baseResponse.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        // Only the views are told; nothing is cached or reloaded here.
                        surchargeListView.onPaidInCash();
                    }
                } else {
                    for (SurchargeListView surchargeListView : views) {
                        ((BaseActivity)surchargeListView).showMessage(baseResponse.getMessage());
                    }
                }
            }
        };
        // The loading dialog and the task start per view, so every registered activity shows a
        // dialog.
        for (SurchargeListView surchargeListView : views) {
            ((BaseActivity)surchargeListView).showLoadingMessage("");
            ((BaseActivity)surchargeListView).executeTasks(payInCashCallback);
        }
    }


    /**
     * 请求附加费删除项目
     */
    public void deleteFeeItem(final Context context,final String itemId){
        // On success, onFeeItemDeleted is called on every registered view. On failure, the
        // message is shown only on the given context.
        this.deleteFeeItemCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess( true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // Uses the same function code as saveFeeItem, next to the item's id.
                    map.put("appFunctionCode","031");
                    map.put("itemId",itemId);
                    response = new SecureRequest(BaseResponse.class).execute(ApiUrls.additionalFeeDeleteItem,map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                ((BaseActivity)context).dismissLoadingSafe();
                // The given context was dismissed above, so a failure message appears only there,
                // while other views get no error.
                if (baseResponse.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        surchargeListView.onFeeItemDeleted();
                    }
                } else {
                    ((BaseActivity)context).showMessage(baseResponse.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(deleteFeeItemCallback);
    }

    /**
     * 请求取消付费单
     */
    public void cancelSurchargeOrder(final String extraId){
        this.cancelOrderCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // This is built the same way as payInCash but posts to the
                    // cancel-order address. Success calls onSurchargeOrderCancelled.
                    map.put("extraId", extraId);
                    response = new SecureRequest(BaseResponse.class).execute(ApiUrls.additionalFeeCancelOrder, map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                // The explicit cast spacing differs, but the flow matches payInCash: dismiss on
                // all views, then notify or show the message on each.
                for (SurchargeListView surchargeListView : views) {
                    ((BaseActivity) surchargeListView).dismissLoadingSafe();
                }
                if (baseResponse.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        surchargeListView.onSurchargeOrderCancelled();
                    }
                } else {
                    for (SurchargeListView surchargeListView : views) {
                        ((BaseActivity) surchargeListView).showMessage(baseResponse.getMessage());
                    }
                }
            }
        };
        // With no registered view, the cancel request is never sent.
        for (SurchargeListView surchargeListView : views) {
            ((BaseActivity) surchargeListView).showLoadingMessage("");
            ((BaseActivity) surchargeListView).executeTasks(cancelOrderCallback);
        }
    }




    /**
     * 请求备注现金退款单
     */
    public void requestCashRemark(final String cId){
        this.cashRemarkCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if ( StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess( true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cId", cId);
                    // remarks is always an empty string; callers cannot supply one.
                    map.put("remarks", "");
                    response = new SecureRequest(BaseResponse.class).execute(ApiUrls.serialNumberRefundAlt, map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                for (SurchargeListView surchargeListView : views) {
                    ((BaseActivity)surchargeListView).dismissLoadingSafe();
                }
                if (baseResponse.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        // On success, each view gets onCashRefundRemarked; no data from the
                        // response is passed on.
                        surchargeListView.onCashRefundRemarked();
                    }
                } else {
                    for (SurchargeListView surchargeListView : views) {
                        ((BaseActivity)surchargeListView).showMessage(baseResponse.getMessage());
                    }
                }
            }
        };
        // Same per-view start as the other view-driven methods, using cashRemarkCallback.
        for (SurchargeListView surchargeListView : views) {
            ((BaseActivity)surchargeListView).showLoadingMessage("");
            ((BaseActivity)surchargeListView).executeTasks(cashRemarkCallback);
        }
    }


    /**
     * 请求付费单退款
     */

    public void submitRefund(final Context context,final String extraId, final String refundAmount, final String refundRemark) {
        // Like deleteFeeItem, the dialog and any error belong to the given context, while the
        // refund success reaches every registered view.
        this.refundCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("extraId", extraId);
                    // refundAmount and refundRemark are forwarded as strings with no checks here.
                    map.put("refundAmount", refundAmount);
                    map.put("refundRemark", refundRemark);
                    response = new SecureRequest(BaseResponse.class).execute(ApiUrls.additionalFeeOrderRefund, map, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (baseResponse.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        // The success path tells every registered view, even ones other than the
                        // given context.
                        surchargeListView.onSurchargeRefunded();
                    }
                } else {
                    ((BaseActivity) context).showMessage(baseResponse.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(refundCallback);
    }



    //加载附加费列表
    public void loadSurcharge(final String orderId, final String tel, final String patientName) {
        this.surchargeCallback = new Task<SurchargeBean>() {
            @Override
            public SurchargeBean compute() {
                SurchargeBean bean ;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    bean = ModelUtils.buildModel(SurchargeBean.class);
                } else {
                    // All three filters are put even when null or empty; HashMap accepts null
                    // values, so every key is present.
                    Map<String, Object> map = new HashMap<>();
                    map.put("orderId", orderId);
                    map.put("tel", tel);
                    map.put("patientName",patientName);
                    bean = (SurchargeBean) new SecureRequest(SurchargeBean.class).execute(ApiUrls.additionalFeeOrderList,map, UserPrefs.getDesToken());
                }
                return bean;
            }

            @Override
            public void deliverResult(SurchargeBean surchargeBean) {
                for (SurchargeListView surchargeListView : views) {
                    ((BaseActivity)surchargeListView).dismissLoadingSafe();
                }
                // On failure, every view shows the message, not just one.
                if(surchargeBean.isSuccess()) {
                    for (SurchargeListView surchargeListView : views) {
                        surchargeListView.showSurcharges(surchargeBean.getList());
                    }
                } else {
                    for (SurchargeListView surchargeListView : views) {
                        ((BaseActivity)surchargeListView).showMessage(surchargeBean.getMessage());
                    }
                }
            }
        };
        // Shows loading and starts surchargeCallback on each registered view in order.
        for (SurchargeListView surchargeListView : views) {
            ((BaseActivity)surchargeListView).showLoadingMessage("");
            ((BaseActivity)surchargeListView).executeTasks(surchargeCallback);
        }
    }



    public void addView(SurchargeListView surchargeListView) {
        // contains compares with equals, so adding the same view twice keeps one entry, and it is
        // notified once per deliverResult.
        if (surchargeListView != null && !views.contains(surchargeListView)) {
            views.add(surchargeListView);
        }
    }

    public void removeView(SurchargeListView surchargeListView) {
        // ArrayList.remove drops the first equal entry; a view never added leaves the list
        // unchanged.
        if (surchargeListView != null) {
            views.remove(surchargeListView);
        }
    }
}
