package com.tormedex.manager.contract;

import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.User;

/**
 * Unlike most views here, this does not extend BaseView. It covers the auth URL, server time,
 * user, AliAuth and error callbacks.
 */
public interface AliAuthView2 {

    void resetAuthURL(String addrl);

    void onAuthError(String msg);

    void onTimeLoaded(long time);

    void onAuthFinished();

    void onUserLoaded(User user);

    void onAliAuthLoaded(AliAuth aliAuth);

    void onLoadFailed(String msg);

    void onMessage(String msg);
}
