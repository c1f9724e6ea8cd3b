/*
 * BaseView extension receiving one PackageDetailsBean to display.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.order.PackageDetailsBean;

public interface PackageDetailView extends BaseView {
    void showPackageDetails(PackageDetailsBean packageDetails);
}
