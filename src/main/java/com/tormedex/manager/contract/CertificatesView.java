package com.tormedex.manager.contract;

import com.tormedex.manager.res.CertificatesRes;

/**
 * Its own loading pair sits beside BaseView's showLoading and hideLoading; implement both.
 */
public interface CertificatesView extends BaseView {
    void showCertificates(CertificatesRes res);
    void onCertificateSaved();
    void showCertificatesLoading();
    void onCertificateEmpty();
    void hideCertificatesLoading();
}
