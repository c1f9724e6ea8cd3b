/*
 * Loads the province list from the server once and serves it from ObjectCache under the key
 * "city". getProvinces returns an empty list until a background Task has fetched the data and
 * deliverResult has cached it and set loaded, so callers must ask again after that to get the
 * list. getInstance creates the single instance lazily on first use.
 */
package com.tormedex.manager.utils;

import app.task.Task;
import app.util.cache.ObjectCache;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Adress.Province;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.AddressRes;

import java.util.ArrayList;
import java.util.List;

public class AddressManager {

    public static AddressManager instance = null;

    protected boolean loaded;
    private AddressManager(){

    }

    public static AddressManager getInstance(){
        if(instance==null){
           instance = new AddressManager();
        }
        return instance;
    }

    public List<Province> getProvinces(){
        if(loaded){
            if(ObjectCache.loadObject("city",AppConstants.empty)==null){
                return new ArrayList<Province>();
            }
            return ((AddressRes)ObjectCache.loadObject("city",AppConstants.empty)).getCity();
        }else{
            // Starts the background fetch, but this call still returns an empty list. Each call
            // made before loading succeeds submits another request.
            requestAddress();
        }
        return new ArrayList<Province>();
    }

    private Task<AddressRes> addressLoader = new Task<AddressRes>() {
        @Override
        public AddressRes compute() {
            return (AddressRes) new SecureRequest(AddressRes.class)
                    .execute(ApiUrls.cityTreeList,null,
                            UserPrefs.getDesToken());

        }

        @Override
        public void deliverResult(AddressRes result) {
            if (result.isSuccess()) {
                // loaded takes the save's result, so a failed save keeps getProvinces requesting
                // again. A failed response also leaves loaded false.
                loaded = ObjectCache.saveObject(AppConstants.empty,"city",result);
            }
        }
    };

    public void requestAddress(){
        MyApplication.getAppCache().submit(addressLoader);
    }

}
