/*
 * Loads company information from a fixed server address and shows it in one registered view. The
 * hosting BaseActivity supplies the loading dialog, runs the task and shows error messages. Views
 * are kept in a list without duplicates, and loadCompanyInfo takes the last one as currentView
 * before building the task. On success only that view receives the bean; on failure the server
 * message goes to the activity instead.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.InstitutionView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class InstitutionInfoPresenter implements DataCallback{

    Task<InstitutionInformationBean> companyTask;

    /**
     * Cast to BaseActivity at every use, so the constructor must receive a BaseActivity.
     */
    private final Context context;

    private List<InstitutionView> views = new ArrayList<>();
    private InstitutionView currentView;

    public InstitutionInfoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(Object view) {
        addView((InstitutionView) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((InstitutionView) view);
    }

    public void loadCompanyInfo(){
        // After the loop currentView is the last registered view; with an empty list it keeps
        // whatever it held before, possibly null.
        for (InstitutionView view : views){
            this.currentView = view;
        }

        companyTask = new Task<InstitutionInformationBean>() {
            @Override
            public InstitutionInformationBean compute() {
                // The tested literal is not blank, so compute always sends the request to the
                // company-info address.
                if (StringUtils.isNullOrBlank("http://backend.example")){
                    return ModelUtils.buildModel(InstitutionInformationBean.class);
                }else {
                    return new SecureRequest<>(InstitutionInformationBean.class).execute(
                            "http://backend.example/api/escort/company/companyInfo", null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(InstitutionInformationBean result) {
                ((BaseActivity)context).dismissLoadingSafe();
                if (result.isSuccess()){
                    // A success with no current view is dropped without any message.
                    if (null != currentView){
                        currentView.showInstitutionInfo(result);
                    }
                }else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(companyTask);
    }

    public void addView(InstitutionView view){
        // A null view or one already in the list is ignored, so each view appears at most once.
        if (null != view && !views.contains(view)){
            views.add(view);
        }
    }

    public void removeView(InstitutionView view){
        if (null != view){
            views.remove(view);
        }
    }
}
