package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.OrderMessageView;

/**
 * Login contract covering register, success, error display and logout.
 */
public interface LoginView extends DataCallback<OrderMessageView> {
    void onRegisterClick();

    void onLoginSuccess();

    void showLoginError(String message);

    public void onLogout();
}
