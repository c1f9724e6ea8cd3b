/*
 * Single-method view receiving a HospitalsRes; it does not extend BaseView.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.res.HospitalsRes;

public interface HospitalsView {
    void showHospitals(HospitalsRes res);
}
