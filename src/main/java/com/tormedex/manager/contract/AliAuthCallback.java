package com.tormedex.manager.contract;

import com.tormedex.manager.model.AliAuth;

/** 阿里认证回调 */
public interface AliAuthCallback {
    /**
     * Three abstract methods, so it cannot be implemented by a lambda.
     */
    void onAliAuthLoaded(AliAuth auth);
    void showAliAuthError(String error);
    void showAliAuthMessage(String message);
}
