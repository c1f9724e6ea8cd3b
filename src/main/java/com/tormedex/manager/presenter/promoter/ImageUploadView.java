package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.ClickView;
import com.tormedex.manager.contract.DataCallback;

/**
 * Smart-device binding contract, also a DataCallback over ClickView; receives the scanned device
 * numbers.
 */
public interface ImageUploadView extends DataCallback<ClickView> {
    void bindSmartDevice(String deviceNos);
}
