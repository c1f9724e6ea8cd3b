/*
 * Fetches the package details for one order on a background Task and passes the result to
 * whichever PackageDetailView is attached. attachView and detachView set and clear the single view
 * reference. The private show helpers check that reference for null, so a result that arrives
 * after detach is dropped. Each loadPackageDetails call builds a new task, replaces loadTask and
 * submits the task to the shared app cache.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.PackageDetailView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.PackageDetailsBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.DetailView;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class PackageDetailsPresenter implements DetailView {

    /**
     * Read by task callbacks after the request finishes; null means no view is attached, and
     * results are then discarded.
     */
    private PackageDetailView view;
    private Task<PackageDetailsBean>  loadTask;
    private void showDetails(PackageDetailsBean detailsBean){
        if (view != null){
            view.showPackageDetails(detailsBean);
        }
    }
    private void showError(String message){
        if (view != null){
            view.showError(message);
        }
    }
    @Override
    public void attachView(PackageDetailView packageDetailView) {
        view = packageDetailView;
    }

    @Override
    public void detachView(PackageDetailView packageDetailView) {
        // Clears the reference whatever argument is passed, so detaching any view drops the one
        // currently attached.
        view = null;
    }

    @Override
    public void loadPackageDetails(String orderCid) {
        loadTask = new Task<PackageDetailsBean>() {
            @Override
            public PackageDetailsBean compute() {
                PackageDetailsBean packageDetailsBean;
                if (TextUtils.isEmpty("http://server.example")){
                    packageDetailsBean = ModelUtils.buildModel(PackageDetailsBean.class);
                }else{
                    Map<String,Object> params = new HashMap<>();
                    // The order id is the only request parameter, sent under the key orderCid.
                    params.put("orderCid",orderCid);
                    packageDetailsBean = new SecureRequest<>(PackageDetailsBean.class)
                            .execute("http://server.example/api/escortor/order/setmeal/info",params,UserPrefs.getDesToken());
                }
                return packageDetailsBean;
            }

            @Override
            public void deliverResult(PackageDetailsBean data) {
                // A failed response never reaches showPackageDetails; only its server message is
                // shown, through showError.
                if (data.isSuccess()){
                    showDetails(data);
                }else {
                    showError(data.getMessage());
                }
            }
        };
        if (view != null){
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(loadTask);
    }
}
