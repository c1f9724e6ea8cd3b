/*
 * BaseView extension for real-name authentication: two methods take AuthenticationInfo, one a pass
 * flag and one a certify id; all four are abstract.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.authentication.AuthenticationInfo;

public interface AuthenticationView extends BaseView {
    void onRealNameSubmitted(AuthenticationInfo info);
    void showPrepareInfo(AuthenticationInfo info);
    void onCertifyChecked(boolean passed);
    void onCertifySubmitted(String certifyId);
}
