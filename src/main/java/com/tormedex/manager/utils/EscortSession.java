/*
 * Reports a funnel event to the server each time an instance is built. The constructor picks the
 * current account's user id, company id and type, then builds a background Task and submits it
 * through MyApplication.getAppCache(). The task posts eventCode, escortCompanyId, userId and
 * userType with the getDesToken value via SecureRequest to ApiUrls.funnelMark, and deliverResult
 * takes no action on the reply.
 */
package com.tormedex.manager.utils;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.google.gson.Gson;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.permission.InstitutionInformationBean;

import java.util.HashMap;
import java.util.Map;

public class EscortSession {
    /**
     * Filled by the constructor; compute reads these fields when it runs, not when the task is
     * built.
     */
    String userId = "";
    String companyId = "";
    int userType = 0;
    String eventCode = "";
    private Task<BaseResponse> dataTask;
    public void initTask(){
        dataTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("eventCode", eventCode);
                    params.put("escortCompanyId", companyId);
                    params.put("userId", userId);
                    params.put("userType", userType);
                    SecureRequest http = new SecureRequest(BaseResponse.class);
                    result = (BaseResponse) http.execute(ApiUrls.funnelMark, params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse gotResult) {

            }
        };
    }

    public EscortSession(String eventCode) {
        this.eventCode = eventCode;
        // Admins report their adminId with userType 1 and the organ id from the stored
        // informationBean JSON. Anyone else reports the nurse ids with userType 2.
        if(UserPrefs.getAccountType() == AccountType.Admin) {
            userId = UserPrefs.getString("adminId");
            String informationModel = UserPrefs.getString("informationBean");
            Gson gson = new Gson();
            InstitutionInformationBean model = gson.fromJson(informationModel, InstitutionInformationBean.class);
            // Gson yields null for missing or empty JSON, in which case companyId keeps its empty
            // default.
            if(model != null){
                companyId = model.getOrganId();
            }
            userType = 1;
        }else{
            userId = UserPrefs.getString("NursesId");
            companyId = UserPrefs.getString("NurseEscortCompanyId");
            userType = 2;
        }
        // initTask must run before submit, since dataTask is null until then.
        initTask();

        MyApplication.getAppCache().submit(dataTask);
    }
}
