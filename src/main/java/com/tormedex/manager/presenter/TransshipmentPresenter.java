/*
 * Fetches promotion data for a cId and hands it to one attached TransshipmentView. attach and
 * detach set and clear the single view reference. Every view call in the task's result is guarded
 * by a null check, so a result arriving after detach is ignored. The task is submitted to the
 * application task cache.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.TransshipmentView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.CheckView;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class TransshipmentPresenter implements CheckView {

    private TransshipmentView view;
    private Task<TransshipmentPromotionBean> promotionTask;

    @Override
    public void attach(TransshipmentView transshipmentView) {
        this.view = transshipmentView;
    }

    @Override
    public void detach(TransshipmentView transshipmentView) {
        this.view = null;
    }

    /**
     * The view's hideLoading is called before the request is submitted, not after it completes.
     */
    @Override
    public void loadTransshipmentPromotion(final String cId) {
        promotionTask = new Task<TransshipmentPromotionBean>() {
            @Override
            public TransshipmentPromotionBean compute() {
                TransshipmentPromotionBean promotionBean;
                if (TextUtils.isEmpty("http://api.example")) {
                    promotionBean = ModelUtils.buildModel(TransshipmentPromotionBean.class);
                } else {
                    // The cId is the only request parameter; the request also carries the token
                    // from UserPrefs.
                    SecureRequest<TransshipmentPromotionBean> request = new SecureRequest<>(TransshipmentPromotionBean.class);
                    Map<String, Object> params = new HashMap<>();
                    params.put("cId", cId);
                    promotionBean = request.execute("http://api.example/api/agent/escortor/get/business/spread/code",
                            params, UserPrefs.getDesToken());
                }
                return promotionBean;
            }

            @Override
            public void deliverResult(TransshipmentPromotionBean promotionBean) {
                // showEmpty runs on every result first, and then showTransshipmentPromotion or
                // showError follows, so the later call is what the view shows last.
                if (view != null) view.showEmpty();
                if (promotionBean.isSuccess()) {
                    if (view != null) view.showTransshipmentPromotion(promotionBean);
                } else {
                    if (view != null) view.showError(promotionBean.getMessage());
                }
            }
        };
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(promotionTask);
    }
}
