/*
 * Background task that sends a distribution request for a ManagementFeeDialog, using the dialog's
 * nurse ids, hospital id and rate fields. On delivery it either fires the dialog's submit callback
 * or shows the server message in the hosting BaseActivity.
 */
package com.tormedex.manager.view;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

class DistributionTask extends Task<BaseResponse> {
    final ManagementFeeDialog owner;
    final String rate;

    DistributionTask(ManagementFeeDialog owner, String rate) {
        this.owner = owner;
        this.rate = rate;
    }

    @Override
    public BaseResponse compute() {
        BaseResponse info;

        if (StringUtils.isNullOrBlank("http://server.example")) {
            info = new BaseResponse();
            info.setSuccess(true);
        } else {
            // The fee typed by the user goes out as "rate". The dialog's rate field, which is "0"
            // when left empty, goes out as "minSalary".
            Map<String, Object> params = new HashMap<>();
            params.put("appFunctionCode", "018");
            params.put("nurseIds", owner.nurseIds);
            params.put("hospitalId", owner.hospitalId);
            params.put("rate", rate);
            params.put("minSalary", owner.rate);
            info = new SecureRequest<>(BaseResponse.class).execute("http://server.example/api/escort/company/distribution/escorter", params, UserPrefs.getDesToken());
        }
        return info;
    }

    @Override
    public void deliverResult(BaseResponse response) {
        ((BaseActivity) owner.context).dismissLoadingSafe();
        if (response.isSuccess()) {
            if (owner.callback != null) {
                owner.callback.onSubmitted();
            }
        } else {
            ((BaseActivity) owner.context).showMessage(response.getMessage());
        }
    }
}
