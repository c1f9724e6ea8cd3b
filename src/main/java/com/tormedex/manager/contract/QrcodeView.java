/*
 * BaseView extension in which showQrcode forwards to onQrcodeLoaded, so overriding onQrcodeLoaded
 * covers both calls.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.order.Qrcode;

public interface QrcodeView extends BaseView {
    default void showQrcode(Qrcode qrcode) { onQrcodeLoaded(qrcode); }

    default void onQrcodeLoaded(Qrcode qrcode) { }
}
