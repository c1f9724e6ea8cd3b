/*
 * BaseView extension receiving a typed list of Hospital objects.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.Hospital;

import java.util.List;

public interface HospitalListView extends BaseView {
    void showHospitalList(List<Hospital> hospitals);
}
