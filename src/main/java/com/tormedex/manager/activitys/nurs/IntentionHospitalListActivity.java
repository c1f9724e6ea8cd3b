/*
 * Shows a list of hospitals fetched from the server and lets the user pick one, either by tapping
 * a row or through a search popup opened from the toolbar menu. initView binds the row adapter to
 * the hospitals list and starts hospitalRequest, which initData must already have built.
 * deliverResult refills that list in place. A tapped row is posted on the EventBus under the tag
 * NURSE_INTENTION_HOSPITAL and the screen closes. The popup's selection listener also just
 * finishes the screen.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.NonContractActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.nurse.HospitalChannelItem;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.HospitalBean;
import com.tormedex.manager.model.nursr.HospitalList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.hospital.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_hospital_list)
public class IntentionHospitalListActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, OnItemClickListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mSelect_lv_channel;
    @BindView
    RelativeLayout mChoseNon;

    BaseAdapter adapter;

    /**
     * Backing list given to both the row adapter and the search popup when they are built; it is
     * cleared and refilled rather than reassigned, so both keep holding this same object.
     */
    List<HospitalList> hospitals = new ArrayList<>();

    private HospitalSearchDialog hospitalPopup;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // The popup is created in initView, so a menu tap before that does nothing.
        if (hospitalPopup != null) {
            hospitalPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);

        adapter = new HolderAdapter<>(hospitals, HospitalChannelItem.class, this);
        mSelect_lv_channel.setAdapter(adapter);

        // The loading dialog shown here is dismissed in deliverResult whatever the result.
        showLoadingDialog();
        executeTasks(hospitalRequest);

        //初始化弹出层
        hospitalPopup = new HospitalSearchDialog(this, hospitals);
        hospitalPopup.setListener(new HospitalSearchDialog.HospitalSelectListener() {
            @Override
            public void onSelected() {
                //关闭当前界面
                finish();
            }
        });

        // The non-contract entry is hidden on this screen.
        mChoseNon.setVisibility(View.GONE);
    }

    Task<HospitalBean> hospitalRequest;

    @Override
    protected void initData() {
        hospitalRequest = new Task<HospitalBean>() {

            @Override
            public HospitalBean compute() {
                // With an empty base address, a model built locally by ModelUtils is returned
                // instead of making a network call.
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(HospitalBean.class);
                }
                String url_list = "http://api.example/api/buz/get/hospital/all/list";
                SecureRequest secureRequest = new SecureRequest(HospitalBean.class);
                // The request sends no parameters, only the token from UserPrefs.getDesToken().
                return (HospitalBean) secureRequest.execute(url_list, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalBean result) {
                dismissLoadingSafe();
                // On failure the list and the rows stay as they were, and no message is shown.
                if (result.isSuccess()) {
                    hospitals.clear();
                    hospitals.addAll(result.getHospitals());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onHospitalSelected(int position) {
        // position is used directly as an index into hospitals, the same list the adapter was
        // built on.
        EventBus.getDefault().post(hospitals.get(position), "NURSE_INTENTION_HOSPITAL");
        //关闭当前界面
        finish();
    }

    @OnClick
    void mChoseNon() {
        startActivity(new Intent(this, NonContractActivity.class));
    }
}
