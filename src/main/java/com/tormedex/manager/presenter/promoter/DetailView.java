package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.PackageDetailView;

/**
 * Detail contract that shows one block of detail text.
 */
public interface DetailView extends DataCallback<PackageDetailView> {
    void showDetailText(String content);
}
