/*
 * Loads three surcharge reports for a time range: refund details, the by-order calculation and the
 * main statistic. Each load builds a Task whose compute() either makes a sample model or sends
 * startTime and endTime through SecureRequest with the user's DES token, and whose deliverResult()
 * hides the loading message, then passes a successful answer to the bound SurchargeReportView or
 * shows the answer's message. The context must be a BaseActivity, which shows the loading message,
 * runs the task and shows errors; bindView must have set a view before an answer arrives.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.SurchargeReportView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.surcharge.CalculatedByOrderBean;
import com.tormedex.manager.model.surcharge.DetailsSurchargeRefundBean;
import com.tormedex.manager.model.surcharge.SurchargeStatistic;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.activitys.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class SurchargeReportPresenter implements DataCallback {
    /**
     * The screen that answers go to; set by bindView/setView and cleared by unbindView/clearView.
     */
    private SurchargeReportView view;
    private final Context context;
    public SurchargeReportPresenter(Context context){
        this.context = context;
    }

    @Override
    public void bindView(Object view) {
        // Casts to SurchargeReportView, so binding any other object throws ClassCastException.
        setView((SurchargeReportView) view);
    }

    @Override
    public void unbindView(Object view) {
        clearView((SurchargeReportView) view);
    }

    /**
     * The last refund-details task; each call of loadRefundDetails replaces it.
     */
    Task<DetailsSurchargeRefundBean> detailsTask;

    public void loadRefundDetails(final long startTime, final long endTime){
        detailsTask = new Task<DetailsSurchargeRefundBean>() {
            @Override
            public DetailsSurchargeRefundBean compute() {
                DetailsSurchargeRefundBean result;
                // When the checked address is blank, the answer is a sample from
                // ModelUtils.buildModel and no request is sent.
                if (StringUtils.isNullOrBlank("http://eoms.example")){
                    result  = ModelUtils.buildModel(DetailsSurchargeRefundBean.class);
                }else {
                    // The range is sent under the keys startTime and endTime, as in the other two
                    // loads.
                    Map<String, Object> params = new HashMap<>();
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    SecureRequest<DetailsSurchargeRefundBean> request = new SecureRequest<>(DetailsSurchargeRefundBean.class);
                    // SecureRequest posts to additionalFeeRefundList with the user's DES token and
                    // parses the answer into DetailsSurchargeRefundBean.
                    result = request.execute(ApiUrls.additionalFeeRefundList, params, UserPrefs.getDesToken());
                }
                return result;
            }

            // Hides the loading message first, so it goes away on failure as well as success.
            @Override
            public void deliverResult(DetailsSurchargeRefundBean baseResponse) {
                ((BaseActivity)context).dismissLoadingSafe();
                // Only a successful answer reaches the view; otherwise its server message is
                // shown.
                if (baseResponse.isSuccess()){
                    view.showSurchargeRefunds(baseResponse.getList());
                }else {
                    ((BaseActivity)context).showMessage(baseResponse.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(detailsTask);
    }

    /**
     * Kept like detailsTask; a new call replaces it.
     */
    Task<CalculatedByOrderBean> calculatedTask;

    public void loadCalculatedByOrder(final long startTime, final long endTime){
        calculatedTask = new Task<CalculatedByOrderBean>() {
            @Override
            public CalculatedByOrderBean compute() {
                CalculatedByOrderBean result;
                if (StringUtils.isNullOrBlank("http://eoms.example")){
                    result  = ModelUtils.buildModel(CalculatedByOrderBean.class);
                }else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    SecureRequest<CalculatedByOrderBean> request = new SecureRequest<>(CalculatedByOrderBean.class);
                    // Asks additionalFeeStatisticsByItemName for the same range, parsed into
                    // CalculatedByOrderBean.
                    result = request.execute(ApiUrls.additionalFeeStatisticsByItemName, params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(CalculatedByOrderBean baseResponse) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (baseResponse.isSuccess()){
                    // The view gets the answer's list, not the whole answer.
                    view.showCalculatedByOrder(baseResponse.getList());
                }else {
                    ((BaseActivity)context).showMessage(baseResponse.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(calculatedTask);
    }

    Task<SurchargeStatistic> statisticTask;
    public void loadStatistic(final long startTime, final long endTime){
        statisticTask = new Task<SurchargeStatistic>() {
            @Override
            public SurchargeStatistic compute() {
                SurchargeStatistic result;
                if (StringUtils.isNullOrBlank("http://eoms.example")){
                    result  = ModelUtils.buildModel(SurchargeStatistic.class);
                }else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    SecureRequest<SurchargeStatistic> request = new SecureRequest<>(SurchargeStatistic.class);
                    // Asks additionalFeeMainStatistics; here the view gets the whole answer object
                    // rather than a list.
                    result = request.execute(ApiUrls.additionalFeeMainStatistics, params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(SurchargeStatistic baseResponse) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (baseResponse.isSuccess()){
                    view.showSurchargeStatistic(baseResponse);
                }else {
                    ((BaseActivity)context).showMessage(baseResponse.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(statisticTask);
    }
    /**
     * A null view is ignored, so the bound view stays.
     */
    public void setView(SurchargeReportView view) {
        if (view != null){
            this.view = view;
        }
    }

    /**
     * Any non-null argument clears the bound view, even one other than the bound one; null leaves
     * it unchanged.
     */
    public void clearView(SurchargeReportView view) {
        if (view != null){
            this.view = null;
        }
    }
}
