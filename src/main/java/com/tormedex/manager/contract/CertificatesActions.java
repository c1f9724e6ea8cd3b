/*
 * Static entry points for certificate work, each taking a CertificatesView and, for save, a
 * CertificatesRes.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.res.CertificatesRes;

/**
 * All five bodies are empty, so no call reaches the view or changes any state.
 */
public final class CertificatesActions {

    public static void loadCertificates(CertificatesView view) {
    }

    public static void saveCertificate(CertificatesView view, CertificatesRes cert) {
    }

    public static void submitCertificates(CertificatesView view) {
    }

    public static void clearCertificates(CertificatesView view) {
    }

    public static void refreshCertificates(CertificatesView view) {
    }
}
