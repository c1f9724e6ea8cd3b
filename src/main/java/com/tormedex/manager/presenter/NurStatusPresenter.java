/*
 * Fetches three status records for one escorter, contract, insurance and service, each through a
 * Task whose result goes to a Consumer: the status on success, or null on failure. The presenter
 * holds one RefreshableView, which runs the task through executeTasks and so must be a
 * BaseActivity. It also holds the constructor's Context, which shows failure messages and must
 * likewise be a BaseActivity. The three nested interfaces route Consumer.accept to a named
 * callback, so an implementation of one can be passed as the consumer argument.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.RefreshableView;
import com.tormedex.manager.model.NurStatus;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class NurStatusPresenter implements DataCallback {

    private RefreshableView view;
    /**
     * This context is used only to show failure messages; it is cast to BaseActivity when a
     * request fails.
     */
    private Context context;

    public NurStatusPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(Object view) {
        setView((RefreshableView) view);
    }

    @Override
    public void detachView(Object view) {
        unbindView((RefreshableView) view);
    }

    /**
     * A view must be attached before calling, because executeTasks is called on it through a
     * BaseActivity cast.
     */
    public void loadContractStatus(String escorterId, Consumer<NurStatus> consumer) {
        Task<NurStatus> statusTask = new Task<NurStatus>() {
            @Override
            public NurStatus compute() {
                // The mock check here uses StringUtils.isNullOrBlank. With a non-blank address
                // literal, escorterId is sent to the contract status endpoint.
                boolean mock = StringUtils.isNullOrBlank("http://api.example");
                NurStatus httpMessage;
                if (mock) {
                    httpMessage = ModelUtils.buildModel(NurStatus.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("escorterId", escorterId);
                    SecureRequest<NurStatus> httpRequest = new SecureRequest<>(NurStatus.class);
                    httpMessage = httpRequest.execute(ApiUrls.escorterContractStatus, params, UserPrefs.getDesToken());
                }
                return httpMessage;
            }

            @Override
            public void deliverResult(NurStatus status) {
                // On failure the message is shown first and then the consumer gets null, so
                // callers must handle a null status.
                if (status.isSuccess()) {
                    consumer.accept(status);
                } else {
                    ((BaseActivity) context).showMessage(status.getMessage());
                    consumer.accept(null);
                }
            }
        };
        ((BaseActivity) view).executeTasks(statusTask);
    }

    public void loadInsuranceStatus(String escorterId, Consumer<NurStatus> consumer) {
        Task<NurStatus> statusTask = new Task<NurStatus>() {
            @Override
            public NurStatus compute() {
                // This follows the same flow as loadContractStatus, but against the insurance
                // status endpoint.
                boolean mock = StringUtils.isNullOrBlank("http://api.example");
                NurStatus httpMessage;
                if (mock) {
                    httpMessage = ModelUtils.buildModel(NurStatus.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("escorterId", escorterId);
                    SecureRequest<NurStatus> httpRequest = new SecureRequest<>(NurStatus.class);
                    httpMessage = httpRequest.execute(ApiUrls.escorterInsuranceStatus, params, UserPrefs.getDesToken());
                }
                return httpMessage;
            }

            @Override
            public void deliverResult(NurStatus status) {
                if (status.isSuccess()) {
                    consumer.accept(status);
                } else {
                    ((BaseActivity) context).showMessage(status.getMessage());
                    consumer.accept(null);
                }
            }
        };
        ((BaseActivity) view).executeTasks(statusTask);
    }

    public void loadServiceStatus(String escorterId, Consumer<NurStatus> consumer) {
        Task<NurStatus> statusTask = new Task<NurStatus>() {
            @Override
            public NurStatus compute() {
                // This follows the same flow as loadContractStatus, but against the service status
                // endpoint.
                boolean mock = StringUtils.isNullOrBlank("http://api.example");
                NurStatus httpMessage;
                if (mock) {
                    httpMessage = ModelUtils.buildModel(NurStatus.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("escorterId", escorterId);
                    SecureRequest<NurStatus> httpRequest = new SecureRequest<>(NurStatus.class);
                    httpMessage = httpRequest.execute(ApiUrls.escorterServiceStatus, params, UserPrefs.getDesToken());
                }
                return httpMessage;
            }

            @Override
            public void deliverResult(NurStatus status) {
                if (status.isSuccess()) {
                    consumer.accept(status);
                } else {
                    ((BaseActivity) context).showMessage(status.getMessage());
                    consumer.accept(null);
                }
            }
        };

        ((BaseActivity) view).executeTasks(statusTask);
    }



    public void setView(RefreshableView view) {
        // A null view is ignored, so an already attached view stays.
        if (null != view)
            this.view = view;
    }

    public void unbindView(RefreshableView view) {
        // Any non-null argument clears the field, whether or not it is the attached view.
        if (null != view)
            this.view = null;
    }

    /** Receives the contract status (null after a failure). */
    public interface NurStatusCallback extends Consumer<NurStatus> {
        void onContractStatus(NurStatus status);

        /**
         * Forwards accept to onContractStatus, so an implementation can be passed straight to
         * loadContractStatus.
         */
        default void accept(NurStatus status) { onContractStatus(status); }
    }

    /** Receives the insurance status (null after a failure). */
    public interface NurXStatusCallback extends Consumer<NurStatus> {
        void onInsuranceStatus(NurStatus status);

        /**
         * Forwards accept to onInsuranceStatus, so an implementation fits loadInsuranceStatus.
         */
        default void accept(NurStatus status) { onInsuranceStatus(status); }
    }

    /** Receives the service status (null after a failure). */
    public interface NurWStatusCallback extends Consumer<NurStatus> {
        void onServiceStatus(NurStatus status);

        /**
         * Forwards accept to onServiceStatus, so an implementation fits loadServiceStatus.
         */
        default void accept(NurStatus status) { onServiceStatus(status); }
    }
}
