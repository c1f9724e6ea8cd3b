/*
 * Loads promoter data for an attached BaseView2 from fixed endpoints. The data covers the next
 * red-envelope collection time, receiving a red envelope, a promotion QR code for a cId, and
 * promotion info for a cId. Each method builds a Task that calls its endpoint with the user's DES
 * token and submits it to the application cache executor. In deliverResult, showEmpty runs and
 * then either the matching show method or showError with the server message. Every use of the view
 * is guarded by a null check, so requests may be issued before attachView or after detachView;
 * their results are then read but nothing is shown.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.BaseView2;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.EditView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.promoter.CollectionTimeBean;
import com.tormedex.manager.model.promoter.MyPromotionBean;
import com.tormedex.manager.model.promoter.RedEnvelopeAmountBean;
import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class PromotionPresenter implements EditView{

    /**
     * Set by attachView and cleared by detachView; null means results are discarded.
     */
    private BaseView2 view;

    /**
     * One field per request kind, each holding only the task from the latest call.
     */
    private Task<CollectionTimeBean> collectionTimeCallback;
    private Task<RedEnvelopeAmountBean> redEnvelopeCallback;
    private Task<TransshipmentPromotionBean> transshipmentCallback;
    private Task<MyPromotionBean> myPromotionCallback;

    @Override
    public void loadCollectionTime() {
        collectionTimeCallback = new Task<CollectionTimeBean>() {

            @Override
            public CollectionTimeBean compute() {
                CollectionTimeBean collect;
                // With a blank base address the bean is built by ModelUtils instead of being
                // requested.
                if (TextUtils.isEmpty("http://api.service.example")) {
                    collect = ModelUtils.buildModel(CollectionTimeBean.class);
                } else {
                    // This endpoint takes no parameters, so null is passed for the map.
                    collect = new SecureRequest<>(CollectionTimeBean.class).execute("http://api.service.example/api/agent/escortor/get/next/can/reciev/sing/red/pack/time", null, UserPrefs.getDesToken());
                }

                return collect;
            }

            @Override
            public void deliverResult(CollectionTimeBean result) {
                // The view is rechecked at each step because it may be detached between the
                // request and the result.
                if (view != null) {
                    view.showEmpty();
                }

                // The success flag is read even with no view attached, but nothing is shown in
                // that case.
                if (result.isSuccess()) {
                    if (view != null) {
                        view.showCollectionTime(result);
                    }
                } else if (view != null) {
                    view.showError(result.getMessage());
                }
            }
        };

        // hideLoading is skipped when no view is attached; the task is submitted either way.
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(collectionTimeCallback);
    }

    @Override
    public void loadPromotionQrCode(final String cId) {
        transshipmentCallback = new Task<TransshipmentPromotionBean>() {
            @Override
            public TransshipmentPromotionBean compute() {
                TransshipmentPromotionBean transshipment;
                if (TextUtils.isEmpty("http://api.service.example")) {
                    transshipment = ModelUtils.buildModel(TransshipmentPromotionBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // cId is the only parameter; the same key is used by loadMyPromotion against a
                    // different endpoint.
                    params.put("cId", cId);

                    transshipment = new SecureRequest<>(TransshipmentPromotionBean.class).execute("http://api.service.example/api/agent/escortor/get/spread/qrcode", params, UserPrefs.getDesToken());
                }
                return transshipment;
            }

            @Override
            public void deliverResult(TransshipmentPromotionBean result) {
                if (view != null) {
                    view.showEmpty();
                }

                if (result.isSuccess()) {
                    if (view != null) {
                        view.showTransshipmentPromotion(result);
                    }
                } else if (view != null) {
                    view.showError(result.getMessage());
                }
            }
        };

        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(transshipmentCallback);
    }

    @Override
    public void receiveRedEnvelope() {
        redEnvelopeCallback = new Task<RedEnvelopeAmountBean>() {
            @Override
            public RedEnvelopeAmountBean compute() {
                RedEnvelopeAmountBean red;
                if (TextUtils.isEmpty("http://api.service.example")) {
                    red = ModelUtils.buildModel(RedEnvelopeAmountBean.class);
                } else {
                    // No parameters are sent; the returned bean carries the received amount shown
                    // by showRedEnvelopeAmount.
                    red = new SecureRequest<>(RedEnvelopeAmountBean.class).execute("http://api.service.example/api/agent/escortor/receive/sing/red/pack", null, UserPrefs.getDesToken());
                }
                return red;
            }

            @Override
            public void deliverResult(RedEnvelopeAmountBean result) {
                if (view != null) {
                    view.showEmpty();
                }

                if (result.isSuccess()) {
                    if (view != null) {
                        view.showRedEnvelopeAmount(result);
                    }
                } else if (view != null) {
                    view.showError(result.getMessage());
                }
            }
        };

        if (view != null) {
            view.hideLoading();
        }

        MyApplication.getAppCache().submit(redEnvelopeCallback);
    }

    @Override
    public void loadMyPromotion(String cId) {
        myPromotionCallback = new Task<MyPromotionBean>() {
            @Override
            public MyPromotionBean compute() {
                MyPromotionBean myPromotion;
                if (TextUtils.isEmpty("http://api.service.example")) {
                    myPromotion = ModelUtils.buildModel(MyPromotionBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cId", cId);

                    // Same cId parameter as loadPromotionQrCode, but this endpoint returns the
                    // promotion info shown by showMyPromotion.
                    myPromotion = new SecureRequest<>(MyPromotionBean.class).execute("http://api.service.example/api/agent/escortor/get/spread/info", params, UserPrefs.getDesToken());
                }
                return myPromotion;
            }

            @Override
            public void deliverResult(MyPromotionBean result) {
                if (view != null) {
                    view.showEmpty();
                }

                if (result.isSuccess()) {
                    if (view != null) {
                        view.showMyPromotion(result);
                    }
                } else if (view != null) {
                    view.showError(result.getMessage());
                }
            }
        };

        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(myPromotionCallback);
    }

    @Override
    public void attachView(BaseView2 view) {
        // Replaces any view already attached; passing null has the same effect as detaching.
        this.view = view;
    }

    @Override
    public void detachView(BaseView2 view) {
        // The argument is ignored; whatever view is attached is cleared.
        this.view = null;
    }
}
