/*
 * Fetches the escort's own profile, the unread message count and whether an order is in progress.
 * Each fetch is a Task whose compute runs a SecureRequest with UserPrefs.getDesToken() and which
 * is submitted to MyApplication.getAppCache(). Views join and leave through addView and
 * removeView. Profile results go to every registered view and are also saved to UserPrefs. Message
 * and order results go only to the view held in currentView, which is the last one registered when
 * the request starts.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.google.gson.Gson;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.NurOrderView;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.NumberMessageBean;
import com.tormedex.manager.model.nursr.order.OrderProgressBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.StatusView;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 向已注册的视图分发护士信息、未读消息数量与进行中订单。
 */

public class EscortPresenterImpl implements StatusView {
    /**
     * Each field holds the task from the latest call and is replaced on the next call of the same
     * load method.
     */
    private Task<NurRes> resCallback; //护士状态信息
    private Task<OrderProgressBean> progressCallback;  //实时订单
    private Task<NumberMessageBean> messageCallback;  //未读消息
    /**
     * Registration order matters: the last element is the one loadUnreadMessageCount and
     * loadOrderInProgress pick as currentView.
     */
    private List<NurOrderView> views = new ArrayList<>();
    /**
     * Shared by the message and order tasks; either load method overwrites it before submitting.
     */
    private NurOrderView currentView;

    @Override
    public void addView(NurOrderView view) {
        // Null views and duplicates are ignored, so each view appears once and gets each broadcast
        // once.
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    @Override
    public void removeView(NurOrderView view) {
        if (view != null) {
            views.remove(view);
        }
    }

    @Override
    public void loadNurseInfo(String userId) {
        // The userId argument is not used; the request authenticates with UserPrefs.getDesToken().
        resCallback = new Task<NurRes>() {
            @Override
            public NurRes compute() {
                NurRes nurRes = null;
                if (TextUtils.isEmpty("http://service.example")) {
                    nurRes = ModelUtils.buildModel(NurRes.class);
                } else {
                    String url = "http://service.example/api/escorter/get/info";
                    nurRes = new SecureRequest<>(NurRes.class)
                            .execute(url, null, UserPrefs.getDesToken());

                }
                return nurRes;
            }

            @Override
            public void deliverResult(NurRes res) {
                // Success goes to showNur on all views, and failure goes to showError on all views
                // with the server message.
                if (res.isSuccess()) {
                    // Status results are broadcast to every registered view, unlike
                    // loadUnreadMessageCount and loadOrderInProgress, which target one view.
                    for (NurOrderView view : views) {
                        view.showNur(res);
                    }
                    // Views are notified before these keys are written, so a showNur that reads
                    // them from UserPrefs still sees the values from the previous response.
                    Nur nurs = res.getNurs();
                    // The whole Nur is kept as JSON under "nursStr" alongside the separate fields
                    // below.
                    UserPrefs.putString("nursStr", new Gson().toJson(nurs));
                    UserPrefs.putString("callPhone", nurs.getPhone());
                    UserPrefs.putBoolean("CertificationStatus", nurs.isCertificationStatus());
                    UserPrefs.putString("avater", nurs.getAvater());
                    UserPrefs.putString("name", nurs.getName());
                    UserPrefs.putString("NursesId", nurs.getcId());
                    UserPrefs.putString("NurseEscortCompanyId", nurs.getEscortCompanyId());
                    // Unlike the keys above, the ad-shield flag is written with putBooleanInFile
                    // into a file named "isAdShield".
                    UserPrefs.putBooleanInFile("isAdShield", "isAdShield", res.getNurs().isAdShield());
                } else {
                    for (NurOrderView view : views) {
                        view.showError(res.getMessage());
                    }
                }
            }
        };
        // hideLoading runs right after the task is built and before it is submitted, not when the
        // result arrives.
        for (NurOrderView view : views) {
            view.hideLoading();
        }

        MyApplication.getAppCache().submit(resCallback);
    }

    //未读消息数量
    @Override
    public void loadUnreadMessageCount() {
        // The loop leaves currentView on the last element. With views [A, B], A is assigned, then
        // B, and B receives the count.
        for (NurOrderView view : views) {
            currentView = view;
        }

        messageCallback = new Task<NumberMessageBean>() {

            @Override
            public NumberMessageBean compute() {
                NumberMessageBean response = null;
                if (TextUtils.isEmpty("http://service.example")) {
                    response = ModelUtils.buildModel(NumberMessageBean.class);
                } else {
                    String url = "http://service.example/api/escorter/get/unRead/message/count";
                    response = new SecureRequest<>(NumberMessageBean.class)
                            .execute(url, null, UserPrefs.getDesToken());

                }
                return response;
            }

            @Override
            public void deliverResult(NumberMessageBean result) {
                if (result.isSuccess()) {
                    // currentView is read when the result arrives. A later loadUnreadMessageCount
                    // or loadOrderInProgress call that changes it also redirects this pending
                    // result.
                    currentView.showNumberMessage(result);
                } else {
                    currentView.showError(result.getMessage());
                }
            }
        };
        // As in loadNurseInfo, loading is hidden before submission, and only on the chosen view.
        currentView.hideLoading();
        MyApplication.getAppCache().submit(messageCallback);

    }

    @Override
    public void loadOrderInProgress() {
        // Same selection as loadUnreadMessageCount: only the last registered view receives the
        // order progress.
        for (NurOrderView view : views) {
            currentView = view;
        }
        progressCallback = new Task<OrderProgressBean>() {
            @Override
            public OrderProgressBean compute() {
                OrderProgressBean response = null;
                if (TextUtils.isEmpty("http://service.example")) {
                    response = ModelUtils.buildModel(OrderProgressBean.class);
                } else {
                    String url = "http://service.example/api/escortor/order/has/ing";
                    response = new SecureRequest<>(OrderProgressBean.class)
                            .execute(url, null, UserPrefs.getDesToken());

                }
                return response;
            }

            @Override
            public void deliverResult(OrderProgressBean result) {
                if (result.isSuccess()) {
                    currentView.showOrderProgress(result);
                } else {
                    currentView.showError(result.getMessage());
                }
            }

        };
        // Only currentView has its loading hidden; other registered views are left as they are.
        currentView.hideLoading();
        MyApplication.getAppCache().submit(progressCallback);
    }
}
