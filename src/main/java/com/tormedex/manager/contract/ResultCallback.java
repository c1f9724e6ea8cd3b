/*
 * Callback for certificate uploads, taking type, URL and file name for each upload, then a
 * submitted count.
 */
package com.tormedex.manager.contract;

public interface ResultCallback {
    void onCertificateUploaded(int type, String url, String fileName);
    void onCertificatesSubmitted(int count);
}
