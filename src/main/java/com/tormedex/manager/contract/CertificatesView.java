package com.tormedex.manager.contract;

import com.tormedex.manager.res.CertificatesRes;

/**
 * Its own loading pair sits beside BaseView's showLoading and hideLoading.
 */
public interface CertificatesView extends BaseView {
    default void showCertificates(CertificatesRes res) { }
    default void onCertificateSaved() { }
    default void showCertificatesLoading() { }
    default void onCertificateEmpty() { }
    default void hideCertificatesLoading() { }
}
