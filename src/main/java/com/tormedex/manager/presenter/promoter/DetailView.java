package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.PackageDetailView;

/**
 * Loads the package details of one order.
 */
public interface DetailView extends DataCallback<PackageDetailView> {
    void loadPackageDetails(String orderCid);
}
