/*
 * BaseView extension receiving the URL of an uploaded PDF.
 */
package com.tormedex.manager.contract;

/** 结果视图 */
public interface TextView2 extends BaseView {

    void onPdfUploaded(String url);
}
