/*
 * Drives the gift screen by building a Task for each query or action. The Task's compute step
 * either builds a model through ModelUtils (when the base address is blank) or posts a
 * SecureRequest carrying the DES token. Each method then shows the host activity's loading dialog
 * and passes the task to it. deliverResult dismisses the loader and sends the response to the
 * attached GiftView on success, or shows the activity's message on failure. All tasks share the
 * single view field, so attachView must run before any request method. The view must also be a
 * BaseActivity, because every request path casts it.
 */
package com.tormedex.manager.presenter;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.GiftView;
import com.tormedex.manager.model.gift.GiftItemBean;
import com.tormedex.manager.model.gift.GiftRecordBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class GiftPresenter implements DataCallback {
    /**
     * The one attached screen; it stays null until attachView runs with a non-null view.
     */
    private GiftView view;

    @Override
    public void attach(Object view) {
        // DataCallback entry point; an argument that is not a GiftView fails the cast with
        // ClassCastException.
        attachView((GiftView) view);

    }

    @Override
    public void detach(Object view) {
        detachView((GiftView) view);

    }

    public void attachView(GiftView view) {
        // A null argument leaves any current view in place, so attach(null) does not clear it.
        if (view != null) {
            this.view = view;
        }

    }

    public void detachView(GiftView view) {
        // Any non-null argument clears the field, even one that is not the view currently
        // attached; null is ignored.
        if (view != null) {
            this.view = null;
        }

    }

    //查询礼品兑换记录
    public void loadGiftRecords(final long startTime, final long endTime) {
        // The task is run through BaseActivity.executeTasks; compute builds the response and
        // deliverResult acts on the value it returns.
        final Task<GiftRecordBean> task = new Task<GiftRecordBean>() {
            @Override
            public GiftRecordBean compute() {
                GiftRecordBean response;
                // When the base address is blank, the record list comes from ModelUtils.buildModel
                // and no network request is made.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = ModelUtils.buildModel(GiftRecordBean.class);
                } else {
                    Map<String, Object> req = new HashMap<>();
                    // The time bounds go out unchanged as startTime and endTime; there is no range
                    // check, so a start later than the end is sent as given.
                    req.put("startTime", startTime);
                    req.put("endTime", endTime);
                    // The DES token is read from UserPrefs when compute runs, not when
                    // loadGiftRecords is called.
                    response = new SecureRequest<>(GiftRecordBean.class).execute("http://api.example/api/gift/get/order/list", req, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(GiftRecordBean response) {
                ((BaseActivity) view).dismissLoadingSafe();
                // The loader is dismissed before the branch, so it closes on both success and
                // failure.
                if (response.isSuccess()) {
                    // On success the response list is handed to the view exactly as returned,
                    // which may be empty.
                    view.showGiftRecords(response.getList());
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    //查询礼品列表
    public void loadGiftItems() {
        final Task<GiftItemBean> task = new Task<GiftItemBean>() {
            @Override
            public GiftItemBean compute() {
                GiftItemBean response;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response=ModelUtils.buildModel(GiftItemBean.class);
                } else {
                    // The full gift list takes no parameters, so null is passed as the request
                    // body.
                    response = new SecureRequest<>(GiftItemBean.class).execute("http://api.example/api/gift/get/all/list", null, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(GiftItemBean response) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (response.isSuccess()) {
                    view.showGifts(response.getList());
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }


    //下架礼品
    public void downGift(final String giftId) {
        final Task<BaseResponse> task = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // With a blank base address no request is sent; a BaseResponse with success set
                // true is returned, so the view still follows the success path.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> req = new HashMap<>();
                    req.put("giftId", giftId);
                    response = new SecureRequest<>(BaseResponse.class).execute("http://api.example/api/gift/down", req, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (response.isSuccess()) {
                    // After a gift is taken down, success calls showGiftEmpty; nothing from the
                    // response body is passed to the view.
                    view.showGiftEmpty();
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }

    //上架礼品
    public void upGift(final String giftId, final float price) {
        final Task<BaseResponse> task = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> req = new HashMap<>();
                    req.put("giftId", giftId);
                    // price is boxed as a Float in the request map alongside giftId.
                    req.put("price", price);
                    response = new SecureRequest<>(BaseResponse.class).execute("http://api.example/api/gift/up", req, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) view).dismissLoadingSafe();
                if (response.isSuccess()) {
                    // On success after putting a gift up, showGiftLoading is called; as with
                    // downGift, only the success flag of the response is used.
                    view.showGiftLoading();
                } else {
                    ((BaseActivity) view).showMessage(response.getMessage());
                }
            }
        };
        ((BaseActivity) view).showLoadingDialog();
        ((BaseActivity) view).executeTasks(task);
    }
}
