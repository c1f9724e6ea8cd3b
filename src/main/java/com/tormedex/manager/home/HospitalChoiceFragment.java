/*
 * Lets the user pick intended hospitals through an IntentionHospitalPresenter that initData
 * creates and attaches this fragment to as listener. toSettings opens the dialog with an empty
 * preselection. When hospitals are chosen the list itself is ignored and only a
 * "NURSE_INFORMATION_REFRESH" event is posted.
 */
package com.tormedex.manager.home;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.contract.HospitalSelectListener;
import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;
import com.tormedex.manager.presenter.IntentionHospitalPresenter;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentLayout(R.layout.fragment_hospital_choice)
public class HospitalChoiceFragment extends BaseFragment implements HospitalSelectListener {
    private IntentionHospitalPresenter hospitalChooser;

    @Override
    protected void initData() {
        hospitalChooser = new IntentionHospitalPresenter(getActivity());
        hospitalChooser.attachView(this);
    }

    @Override
    protected void initViews() {
    }

    @OnClick
    void toSettings() {
        // Ignores clicks that arrive before initData has created the presenter.
        if (hospitalChooser != null) {
            hospitalChooser.showHospitalDialog(new ArrayList<>());
        }
    }

    @Override
    public void onHospitalsChosen(List<IntentionHospitalChosenBean> hospitals) {
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
    }

}
