package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;

import java.util.List;

/**
 * Callback for the selected intention hospitals.
 */
public interface HospitalSelectListener {

    /**
     * The whole chosen list arrives in one call rather than one hospital at a time.
     */
    void onHospitalSelected(List<IntentionHospitalChosenBean> hospitals);

}
