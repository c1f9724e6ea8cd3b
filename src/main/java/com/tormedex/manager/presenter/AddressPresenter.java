/*
 * Fetches the city list for a province picker and hands it to the attached ProvinceView. loadCity
 * shows the hosting activity's loading dialog, then passes a Task to that activity's executeTasks;
 * the Task's compute posts to ApiUrls.cityTreeList with no parameters and the token from
 * UserPrefs. Its deliverResult closes the dialog, then either caches the response and shows its
 * cities, or shows the response message on the activity. The constructor's context must be a
 * BaseActivity, because every UI call casts it.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.util.cache.ObjectCache;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.ProvinceView;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.AddressRes;
import com.tormedex.manager.utils.UserPrefs;

public class AddressPresenter implements DataCallback {

    private final Context context;
    private ProvinceView view;
    /**
     * Holds only the latest city request, since each loadCity call replaces it.
     */
    private Task<AddressRes> addressCallback;

    public AddressPresenter(Context context){
        this.context = context;
    }

    @Override
    public void addView(Object view) {
        setView((ProvinceView) view);
    }

    @Override
    public void removeView(Object view) {
        clearView((ProvinceView) view);
    }

    //请求获取城市列表
    public void loadCity() {
        this.addressCallback = new Task<AddressRes>() {
            @Override
            public AddressRes compute() {
                AddressRes res;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    res = ModelUtils.buildModel(AddressRes.class);
                } else {
                    res = (AddressRes) new SecureRequest(AddressRes.class).execute(ApiUrls.cityTreeList, null, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(AddressRes res) {
                ((BaseActivity)context).dismissLoadingSafe();
                // The dialog is dismissed before the success check, so it closes on both outcomes.
                if (res.isSuccess()) {
                    // The whole response is cached, not just its city list, with
                    // AppConstants.empty as the first argument and "city" as the key.
                    ObjectCache.saveObject(AppConstants.empty, "city", res);
                    // The cache write comes first, so the response is stored before showProvinces
                    // runs.
                    view.showProvinces(res.getCity());
                } else {
                    ((BaseActivity)context).showMessage(res.getMessage());
                }
            }
        };
        ((BaseActivity)context).showLoadingDialog();
        ((BaseActivity)context).executeTasks(addressCallback);
    }


    public void setView(ProvinceView view) {
        this.view = view;
    }

    /**
     * The argument is not compared with the current view: any call clears whichever view is
     * attached.
     */
    public void clearView(ProvinceView view) {
        this.view=null;
    }
}
