/*
 * Shows a dialog for picking intention hospitals and forwards the chosen list to the attached
 * HospitalSelectListener. showHospitalDialog first dismisses any dialog that is still showing. It
 * then builds and shows a new dialog from the given list and registers a listener that passes each
 * choice to the view when one is attached.
 */
package com.tormedex.manager.presenter;

import android.content.Context;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.HospitalSelectListener;
import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;
import com.tormedex.manager.view.IntentionHospitalDialog;

import java.util.List;

public class IntentionHospitalPresenter implements DataCallback {

    private Context context;

    private HospitalSelectListener view;

    private IntentionHospitalDialog dialog;

    public IntentionHospitalPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(Object view) {
        // The cast makes Java pick the HospitalSelectListener overload, so this call delegates
        // rather than recursing. A view of any other type throws ClassCastException.
        attachView((HospitalSelectListener) view);
    }

    @Override
    public void detachView(Object view) {
        detachView((HospitalSelectListener) view);
    }

    public void showHospitalDialog(List<IntentionHospitalChosenBean> intentionHospitals) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = new IntentionHospitalDialog(context, intentionHospitals);
        dialog.inflateAndShow();
        dialog.setOnHospitalsChosenListener(new IntentionHospitalDialog.OnHospitalsChosenListener() {
            @Override
            public void onHospitalsChosen(List<IntentionHospitalChosenBean> intentionHospitals) {

                // Choices made after detachView are dropped.
                if (view != null) {
                    view.onHospitalsSelected(intentionHospitals);
                }

            }
        });

    }

    public void attachView(HospitalSelectListener view) {
        this.view = view;
    }

    /**
     * Clears the view whatever argument is passed.
     */
    public void detachView(HospitalSelectListener view) {
        this.view = null;
    }
}
