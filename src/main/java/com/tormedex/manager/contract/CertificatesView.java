package com.tormedex.manager.contract;

import com.tormedex.manager.res.CertificatesRes;

/**
 * Its own loading pair sits beside BaseView's showLoading and hideLoading.
 */
public interface CertificatesView extends BaseView {
    default void showCertificates(CertificatesRes res) { }
    default void onCertificateDeleted() { }
    default void showCertificatesLoading() { }
    default void onShowNurseToUserChanged() { }
    default void hideCertificatesLoading() { }
}
