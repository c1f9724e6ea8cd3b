/*
 * BaseView extension: showProvinces must be implemented, while onAddressSelected, taking the
 * chosen province, city and district, defaults to nothing.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.Adress.Province;

import java.util.List;
import com.tormedex.manager.model.Adress.City;
import com.tormedex.manager.model.Adress.District;

/** 省份视图 */
public interface ProvinceView extends BaseView {

    void showProvinces(List<Province> provinces);

    default void onAddressSelected(Province province, City city, District district) { }
}
