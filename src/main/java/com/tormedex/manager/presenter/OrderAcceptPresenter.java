/*
 * Accepts an instant order on the server for the current account and reports back to a ResetView.
 * acceptOrder picks the last registered view and resolves its host Context, which is the
 * Fragment's context or else the view itself. It then shows a loading message and runs a task
 * whose endpoint depends on the account type read from UserPrefs. On delivery the loading
 * indicator is dismissed first, then either the view is told of the acceptance or the server
 * message is shown.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.ResetView;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class OrderAcceptPresenter implements DataCallback {
    private List<ResetView> views = new ArrayList<>();
    /**
     * Set by acceptOrder and read later in deliverResult, so a later acceptOrder call can change
     * which view the earlier task notifies.
     */
    private ResetView orderView;

    //Tasks
    Task<BaseResponse> acceptTask;

    @Override
    public void attach(Object listener) {
        addView((ResetView) listener);
    }

    @Override
    public void detach(Object listener) {
        removeView((ResetView) listener);
    }

    public void addView(ResetView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    /**
     * Expects at least one registered view whose host context is a BaseActivity. With an empty
     * list, orderView keeps its earlier value, which is null until a view has been picked.
     */
    public void acceptOrder(final String orderId, final String escortId) {
        for (ResetView ev : views) {
            orderView = ev;
        }
        // A Fragment view supplies its context; any other view is cast to Context directly. Either
        // way the result is later cast to BaseActivity.
        final Context hostContext = orderView instanceof Fragment ? ((Fragment) orderView).getContext() : (Context) orderView;
        acceptTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse data;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    data = new BaseResponse();
                    data.setSuccess(true);
                } else {
                    String apiUrl;
                    Map<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    // Admin accounts call the manager endpoint and also send escortId. Every other
                    // account type calls the escorter endpoint with only orderId, so escortId is
                    // not sent.
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        params.put("escortId", escortId);
                        apiUrl = "http://server.example/api/immediately/service/manager/accept/order";
                    } else {
                        apiUrl = "http://server.example/api/escorter/immediately/service/accept/order";
                    }
                    String token = UserPrefs.getDesToken();
                    data = new SecureRequest<>(BaseResponse.class).execute(apiUrl, params, token);
                }
                return data;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity) hostContext).dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Nurse accounts also post an empty Object under the tag
                    // REFRESH_PENDING_QUANTITY on the default EventBus, for subscribers registered
                    // under that tag.
                    if (UserPrefs.getAccountType() == AccountType.Nurse) {
                        EventBus.getDefault().post(new Object(), "REFRESH_PENDING_QUANTITY");
                    }
                    orderView.onInstantOrderAccepted();
                } else {
                    ((BaseActivity) hostContext).showMessage(data.getMessage());
                }
            }
        };
        // The loading message is shown before the task is queued; deliverResult dismisses it on
        // both success and failure.
        BaseActivity activity = (BaseActivity) hostContext;
        activity.showLoadingMessage("");
        activity.executeTasks(acceptTask);
    }

    public void removeView(ResetView view) {
        if (view != null) {
            views.remove(view);
        }
    }
}
