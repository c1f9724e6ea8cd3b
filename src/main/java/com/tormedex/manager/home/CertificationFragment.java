/*
 * A screen whose single click handler opens RechargeActivity; nothing needs loading, so initData
 * and initViews are empty.
 */
package com.tormedex.manager.home;

import android.content.Intent;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.authentication.RechargeActivity;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;

@ContentLayout(R.layout.fragment_certification)
public class CertificationFragment extends BaseFragment {


    private void openRecharge(){
        startActivity(new Intent(getActivity(), RechargeActivity.class));
    }

    @OnClick
    void clickCertification() {
        openRecharge();
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {

    }
}
