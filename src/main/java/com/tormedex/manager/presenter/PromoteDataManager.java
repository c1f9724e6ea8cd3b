/*
 * A process-wide singleton that loads an agent's promotion business items and submits the chosen
 * item, sending each result to every registered PromoteView. loadPromote and submitPromote each
 * build a Task, store it in a field and submit it to the application cache executor. deliverResult
 * fans out through notifyPromote or notifyResult in registration order. reloadPromote resubmits
 * the task stored by the latest loadPromote, so it reuses that call's agentId and needs
 * loadPromote to have run first.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.PromoteView;
import com.tormedex.manager.model.PromoteBean;
import com.tormedex.manager.model.PromoteList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoteDataManager {
    /**
     * Created lazily in getInstance, which is synchronized on the class so concurrent first calls
     * get the same object.
     */
    private static PromoteDataManager instance;

    /**
     * Listeners are notified in the order they were added; addListener keeps nulls and duplicates
     * out.
     */
    private List<PromoteView> listeners = new ArrayList<>();

    private Task<PromoteBean> promoteCallback;
    private Task<BaseResponse> businessCallback;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private PromoteDataManager() {
    }

    public static synchronized PromoteDataManager getInstance() {
        if (instance == null) {
            instance = new PromoteDataManager();
        }

        return instance;
    }

    /**
     * Every listener receives the same bean instance.
     */
    private void notifyPromote(PromoteBean promoteBean){
        for(PromoteView promoteView : listeners){
            promoteView.showPromote(promoteBean);
        }
    }

    private void notifyResult(BaseResponse baseResponse){
        for(PromoteView promoteView : listeners){
            promoteView.showPromoteAuth(baseResponse);
        }
    }

    /**
     * agentId is captured by the task, so reloadPromote later requests the same agent's items.
     */
    public void loadPromote(final String agentId){
        promoteCallback = new Task<PromoteBean>() {
            @Override
            public PromoteBean compute() {
                PromoteBean promoteBean;
                if (TextUtils.isEmpty("http://api.service.example")) {
                    promoteBean = ModelUtils.buildModel(PromoteBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("agentId", agentId);

                    promoteBean = new SecureRequest<>(PromoteBean.class).execute(ApiUrls.bisinessItemList, params, UserPrefs.getDesToken());
                }
                return promoteBean;
            }

            @Override
            public void deliverResult(PromoteBean promoteBean) {
                notifyPromote(promoteBean);
            }
        };

        MyApplication.getAppCache().submit(promoteCallback);
    }

    public void submitPromote(final PromoteList promoteList, final String agentId){
        businessCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String,Object> params = new HashMap<>();
                    // Only the business id is taken from the chosen item; the agentId is sent
                    // alongside it.
                    params.put("businessId",promoteList.getBusinessId());
                    params.put("agentId", agentId);

                    baseResponse = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.setBusinessItem, params, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                notifyResult(baseResponse);
            }
        };

        MyApplication.getAppCache().submit(businessCallback);
    }

    /**
     * Resubmits the task object from the most recent loadPromote rather than building a new one.
     */
    public void reloadPromote(){
        MyApplication.getAppCache().submit(promoteCallback);
    }

    public void addListener(PromoteView promoteView){
        // Adding the same view twice leaves one entry, so it is notified once per result.
        if(promoteView != null && !listeners.contains(promoteView)){
            listeners.add(promoteView);
        }
    }

    public void removeListener(PromoteView promoteView){
        // Removing a view that was never added has no effect.
        if(promoteView != null){
            listeners.remove(promoteView);
        }
    }
}
