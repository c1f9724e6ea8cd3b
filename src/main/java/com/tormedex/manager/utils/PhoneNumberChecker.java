/*
 * Checks whether a phone number starts with one of the mobile prefixes the server lists. Numbers
 * that do not start with '1' or are not exactly 11 characters long are rejected locally without a
 * request. Others trigger a background Task that fetches the prefix list from
 * ApiUrls.mobileHeadList and reports the match to the callback.
 */
package com.tormedex.manager.utils;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.accounts.PhoneNumber;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;

import java.util.HashMap;

public class PhoneNumberChecker {

    public static void checkPhoneHead(final String phone, final ResultCallback callback){
        Task<PhoneNumber> bTask=new Task<PhoneNumber>() {
            @Override
            public PhoneNumber compute() {
                PhoneNumber result;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    result = ModelUtils.buildModel(PhoneNumber.class);
                } else {
                    new HashMap<>();
                    SecureRequest http = new SecureRequest(PhoneNumber.class);
                    result = (PhoneNumber) http.execute(ApiUrls.mobileHeadList, null, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(PhoneNumber gotResult) {
                // The callback runs only for a successful reply; a failed reply never calls it.
                if (gotResult.isSuccess()) {
                    boolean isFind = false;
                    // Any prefix match sets isFind; for example, a number beginning with a listed
                    // three-digit prefix gives true.
                    for (String item : gotResult.getHeadList()) {
                        if (phone.startsWith(item)) {
                            isFind = true;
                        }
                    }
                    if(callback != null) {
                        callback.onResult(isFind, phone);
                    }
                }
            }
        };

        if(!phone.startsWith("1") || phone.length() != 11) {
            if(callback != null)
                callback.onResult(false, phone);
            return;
        }
        MyApplication.getAppCache().submit(bTask);
    }


    public interface ResultCallback{
        /**
         * routeId receives the checked phone string.
         */
        void onResult(boolean isMobileHead, String routeId);
    }
}
