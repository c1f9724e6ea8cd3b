/*
 * Delivers chosen intention hospitals to a listener. Every default is empty except
 * onHospitalsSelected, which passes the list to onIntentionHospitalsLoaded and then
 * onHospitalsChosen.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;

import java.util.List;

/**
 * Callback for the selected intention hospitals.
 */
public interface HospitalSelectListener {

    /**
     * This form does not forward; only onHospitalsSelected reaches the two hooks.
     */
    default void onHospitalSelected(List<IntentionHospitalChosenBean> hospitals) { }

    default void onHospitalsSelected(List<IntentionHospitalChosenBean> intentionHospitalChosenBeans) { onIntentionHospitalsLoaded(intentionHospitalChosenBeans); onHospitalsChosen(intentionHospitalChosenBeans); }
    default void onIntentionHospitalsLoaded(List<IntentionHospitalChosenBean> intentionHospitalChosenBeans) { }
    default void onHospitalsChosen(List<IntentionHospitalChosenBean> intentionHospitalChosenBeans) { }
}
