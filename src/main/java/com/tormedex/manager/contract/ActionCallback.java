/*
 * Callback for city and address updates; both update methods must be implemented, while the
 * address-pick hook defaults to doing nothing.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.Adress.City;
import com.tormedex.manager.model.Adress.District;
import com.tormedex.manager.model.Adress.Province;

/** 操作回调 */
public interface ActionCallback {
    void onCityUpdated();
    void onIdCityUpdated();

    default void onAddressPicked(Province province, City city, District district) { }
}
