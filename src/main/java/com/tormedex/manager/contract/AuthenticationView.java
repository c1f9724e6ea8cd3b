package com.tormedex.manager.contract;

import com.tormedex.manager.model.authentication.AuthenticationInfo;

/**
 * Has its own showAuthError besides the inherited showError; implement both.
 */
public interface AuthenticationView extends BaseView {
    void showAuthInfo(AuthenticationInfo info);
    void onAuthSubmitted(AuthenticationInfo info);
    void setAuthEnabled(boolean enabled);
    void showAuthError(String error);
}
