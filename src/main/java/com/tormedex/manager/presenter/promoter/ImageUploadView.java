package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.ClickView;
import com.tormedex.manager.contract.DataCallback;

/**
 * Cover image contract, also a DataCallback over ClickView; receives the cover string.
 */
public interface ImageUploadView extends DataCallback<ClickView> {
    void showCover(String cover);
}
