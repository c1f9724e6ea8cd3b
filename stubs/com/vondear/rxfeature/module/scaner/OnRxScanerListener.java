// Stand-in for RxFeature (vondear), not served: OnRxScanerListener, told what a scan read or that it failed.
package com.vondear.rxfeature.module.scaner;

import com.google.zxing.Result;

public interface OnRxScanerListener {
    void onSuccess(String type, Result result);

    void onFail(String type, String message);
}
