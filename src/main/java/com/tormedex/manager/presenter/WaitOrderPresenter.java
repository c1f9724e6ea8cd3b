/*
 * Fetches the number of orders in the OrderStatus.待接单 state and reports it to a SelectionView.
 * Views are registered through addView or onSuccess and dropped through removeView or onFailure.
 * loadWaitOrderNum copies the last registered view into the view field, then builds a task that
 * requests page 1 from an admin or an escorter endpoint depending on the account type. It runs the
 * task through the context as a BaseActivity behind a loading dialog, which the result dismisses.
 * Only the total count from a successful response reaches the view.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.OrderStatus;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.SelectionView;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.WaitOrderNumRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitOrderPresenter implements DataCallback  {

    private List<SelectionView> views = new ArrayList<>();
    /**
     * The target for the current load; if no views are registered it keeps its value from the
     * previous load, possibly null.
     */
    private SelectionView view;

    Task<WaitOrderNumRes> waitOrderCallback;

    /**
     * Registers the view; a duplicate or null is ignored by addView.
     */
    @Override
    public void onSuccess(Object view) {
        addView((SelectionView) view);
    }

    @Override
    public void onFailure(Object view) {
        removeView((SelectionView) view);
    }

    public void loadWaitOrderNum(Context context) {
        // The last registered view receives the result.
        for(SelectionView selectionView:views){
            // With views A then B registered, the loop ends with view set to B.
            view = selectionView;
        }

        waitOrderCallback = new Task<WaitOrderNumRes>() {
            @Override
            public WaitOrderNumRes compute() {
                WaitOrderNumRes waitOrderNum;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    waitOrderNum = ModelUtils.buildModel(WaitOrderNumRes.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Page 1 is enough because only the total count is read from the response.
                    params.put("state", OrderStatus.待接单.getLabel());
                    params.put("pageNumber", 1);

                    // Admin accounts query one endpoint; every other account type uses the
                    // escorter endpoint.
                    if(UserPrefs.getAccountType() == AccountType.Admin){
                        waitOrderNum = new SecureRequest<>(WaitOrderNumRes.class).execute("http://api.service.example/api/immediately/service/get/order/list", params, UserPrefs.getDesToken());
                    }else{
                        waitOrderNum = new SecureRequest<>(WaitOrderNumRes.class).execute("http://api.service.example/api/escorter/immediately/service/get/wait/accept/order/list", params, UserPrefs.getDesToken());
                    }
                }

                return waitOrderNum;
            }

            @Override
            public void deliverResult(WaitOrderNumRes result) {
                ((BaseActivity)context).dismissLoadingSafe();
                view.showEmpty();

                // On failure the view only receives showEmpty, with no message.
                if(result.isSuccess()){
                    view.onWaitOrderNum(result.getTotalCount());
                }
            }
        };

        ((BaseActivity)context).showLoadingDialog();
        ((BaseActivity)context).executeTasks(waitOrderCallback);
    }

    public void addView(SelectionView view) {
        // A view already in the list is not added again, so it cannot be picked twice.
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    /**
     * Removing a view not in the list has no effect.
     */
    public void removeView(SelectionView view) {
        if (view != null) {
            views.remove(view);
        }
    }
}
