/*
 * Loads two insurance statistics for a time range, replacement records and order statistics, and
 * hands them to an InsuranceStatisticView. Each load logs both bounds, builds a Task that posts
 * startTime and endTime with the user's token through SecureRequest, calls the view's hideLoading,
 * and submits the task to the app-wide cache. On delivery, a detached view drops the result.
 * Otherwise showEmpty runs first, followed by either the data method or, on failure, the
 * activity's message.
 */
package com.tormedex.manager.presenter;

import android.content.Context;
import android.util.Log;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.InsuranceStatisticView;
import com.tormedex.manager.model.instantService.ReplacementRecordBean;
import com.tormedex.manager.model.insuranceServices.InsuranceStatistic;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class StatisticPresenter implements DataCallback {

    /**
     * Set through attachView and setView, and cleared through onFailure. deliverResult tolerates
     * null, but the load methods do not.
     */
    private InsuranceStatisticView view;
    private Context context;

    public StatisticPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(Object view) {
        // The object must be an InsuranceStatisticView, or the cast throws.
        setView((InsuranceStatisticView) view);
    }

    @Override
    public void onFailure(Object view) {
        detachView((InsuranceStatisticView) view);
    }

    public void setView(InsuranceStatisticView view) {
        // A null argument is ignored, leaving any current view in place.
        if (view != null) {
            this.view = view;
        }
    }

    public void detachView(InsuranceStatisticView view) {
        // Clears the field only when the argument is non-null; the argument is not compared with
        // the current view.
        if (view != null) {
            this.view = null;
        }
    }

    // 替班记录
    Task<ReplacementRecordBean> replacementTask;

    public void loadReplacementRecords(long startTime, long endTime) {
        // Logs the start and end, formatted with DateUtil2.datePattern, under the aaaaa tag.
        Log.i("aaaaa","startTime：" + DateUtil2.formatDateOrZeros(startTime,DateUtil2.datePattern));
        Log.i("aaaaa","endTime：" + DateUtil2.formatDateOrZeros(endTime,DateUtil2.datePattern));
        replacementTask = new Task<ReplacementRecordBean>() {
            @Override
            public ReplacementRecordBean compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(ReplacementRecordBean.class);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("startTime",startTime);
                // The times are sent unchanged, with no check that startTime comes before endTime.
                params.put("endTime",endTime);
                return new SecureRequest<ReplacementRecordBean>(ReplacementRecordBean.class).execute(ApiUrls.insureAllChangeRecordPageList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ReplacementRecordBean result) {
                // A view detached while the request ran drops the result silently.
                if (view == null) {
                    return;
                }
                // showEmpty runs on success and on failure alike, before the branch.
                view.showEmpty();
                if (result.isSuccess()) {
                    view.showReplacementRecords(result.getList());
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        // Called before submission without a null check, so a view must be attached.
        view.hideLoading();
        MyApplication.getAppCache().submit(replacementTask);
    }

    // 保险订单数据
    Task<InsuranceStatistic> statisticTask;

    /**
     * Same flow as loadReplacementRecords against the statistics endpoint, passing the whole bean
     * to showStatistic.
     */
    public void loadInsuranceStatistic(long startTime, long endTime) {
        Log.i("aaaaa","startTime：" + DateUtil2.formatDateOrZeros(startTime,DateUtil2.datePattern));
        Log.i("aaaaa","endTime：" + DateUtil2.formatDateOrZeros(endTime,DateUtil2.datePattern));
        statisticTask = new Task<InsuranceStatistic>() {
            @Override
            public InsuranceStatistic compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(InsuranceStatistic.class);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("startTime",startTime);
                params.put("endTime",endTime);
                return new SecureRequest<InsuranceStatistic>(InsuranceStatistic.class).execute(ApiUrls.insureStatisticsDetailInfo, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(InsuranceStatistic bean) {
                if (view == null) {
                    return;
                }
                // As in the replacement flow, showEmpty runs before the success check.
                view.showEmpty();
                if (bean.isSuccess()) {
                    view.showStatistic(bean);
                } else {
                    ((BaseActivity) context).showMessage(bean.getMessage());
                }
            }
        };
        view.hideLoading();
        MyApplication.getAppCache().submit(statisticTask);
    }


}
