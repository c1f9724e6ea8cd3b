package com.tormedex.manager.contract;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.res.UserRes;

/**
 * Paired success and error callbacks for UserRes and BaseResponse results.
 */
public interface View2 extends BaseView {

    void onUserResult(UserRes userRes);

    void onResponse(BaseResponse response);

    void onUserError(UserRes userRes);

    void onResponseError(BaseResponse response);
}
