/*
 * User and WeChat-binding callbacks that extend BaseView, each with a default body. Four methods
 * forward: onUserInfoSuccess to onNurseLoginCheck, onUserSuccess to onWeChatAccountCheck,
 * onCodeSuccess to three binding hooks, and onAccountSuccess to onOnlinePayResult and then
 * onWeChatBindFailure. The rest are empty.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.res.UserRes;

public interface View2 extends BaseView {

    default void onUserResult(UserRes userRes) { }

    default void onResponse(BaseResponse response) { }

    default void onUserError(UserRes userRes) { }

    default void onResponseError(BaseResponse response) { }

    /** Escorter WeChat sign-in (UserPresenter.loadUserInfo). */
    default void onUserInfoSuccess(UserRes userRes) { onNurseLoginCheck(userRes); }
    /** WeChat sign-in with the role chosen by the caller (UserPresenter.loadUser). */
    default void onUserSuccess(UserRes userRes) { onWeChatAccountCheck(userRes); }
    /**
     * First of the three hooks that onCodeSuccess calls, before onWeChatBindSuccess and
     * onBindWechatSuccess.
     */
    default void onWeChatBindResult(BaseResponse baseResponse) { }
    default void onUserInfoLoaded(UserRes userRes) { }
    default void onUserInfoUpdated(UserRes userRes) { }
    /**
     * Called by onAccountSuccess, before onWeChatBindFailure.
     */
    default void onOnlinePayResult(BaseResponse baseResponse) { }
    default void onWeChatAccountCheck(UserRes userRes) { }
    default void onNurseLoginCheck(UserRes userRes) { }
    default void onSendCodeSuccess(BaseResponse baseResponse) { }
    /**
     * No default forwards here or to onSendCodeSuccess.
     */
    default void onSendCodeFailure(BaseResponse baseResponse) { }
    default void onWeChatBindSuccess(BaseResponse baseResponse) { }
    /**
     * Reached from onAccountSuccess, after onOnlinePayResult; no other default calls it.
     */
    default void onWeChatBindFailure(BaseResponse baseResponse) { }
    default void onLoginSuccess(UserRes userRes) { }
    default void onUserInfo(UserRes userRes) { }
    default void onBindWechatSuccess(BaseResponse baseResponse) { }
    /** The WeChat code was bound to the account (UserPresenter.bindWeChat). */
    default void onCodeSuccess(BaseResponse baseResponse) { onWeChatBindResult(baseResponse); onWeChatBindSuccess(baseResponse); onBindWechatSuccess(baseResponse); }
    /** The WeChat binding was removed (UserPresenter.unbindWeChat). */
    default void onAccountSuccess(BaseResponse baseResponse) { onOnlinePayResult(baseResponse); onWeChatBindFailure(baseResponse); }
}
