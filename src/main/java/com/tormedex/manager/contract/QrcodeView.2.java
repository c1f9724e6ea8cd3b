package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.order.Qrcode;

/**
 * A single-method view that receives a loaded Qrcode.
 */
public interface QrcodeView extends BaseView {
    void showQrcode(Qrcode qrcode);
}
