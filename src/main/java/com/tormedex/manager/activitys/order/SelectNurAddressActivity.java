/*
 * Collects a service address and returns it on EventBus under ADD_SERIVCE_ADDRESS. The radio group
 * switches the SerAddress between escort type 1 (hospital, department and bed number) and type 0
 * (home address), and reshapes the single text field to match. The hospital and department rows
 * open picker screens. Their results come back as events tagged CHOSE_NURADDRESS_HOSPITAL and
 * SELECT_DEPARTMENT_CALLBACK and are copied into the address. The activity registers with EventBus
 * in initView and unregisters before it finishes or when it is destroyed.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.department.SelectDepartmentActivity;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.SerAddress;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_selectnuraddress)
public class SelectNurAddressActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, RadioGroup.OnCheckedChangeListener, TextWatcher {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RadioGroup mSelect_rg;
    @BindView
    TextView mSelect_tv_channel;
    @BindView
    NOPasteEditText mSelect_numBed;
    @BindView
    TextView mSelect_tv_dep;
    @BindView
    LinearLayout mSelect_ll_dep;
    /**
     * The address being built; it is created in initView and filled in by the listeners and event
     * handlers.
     */
    SerAddress address;
    @BindView
    TextView title4;

    @BindView
    LinearLayout mChanleLay;

    @Override
    public void BackClick(View view) {
        // Unregistering before finishing stops picker results from reaching a screen that is
        // closing.
        EventBus.getDefault().unregister(this);
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // Type 1 needs hospital, department and bed number, checked in that order, so only the
        // first missing one is reported; type 0 needs only the address text.
        if (address.getEscortType() == 1) {
            if (StringUtils.isNullOrBlank(address.getChannelId())) {
                showMessage("请选择医院");
                return;
            }
            if (StringUtils.isNullOrBlank(address.getDepartmentId())) {
                showMessage("请选择科室");
                return;
            }
            if (StringUtils.isNullOrBlank(address.getPlace())) {
                showMessage("请输入床号");
                return;
            }

        } else if (address.getEscortType() == 0) {
            if (StringUtils.isNullOrBlank(address.getPlace())) {
                showMessage("请填写地址");
                return;
            }
        }
        EventBus.getDefault().post(address, "ADD_SERIVCE_ADDRESS");
        EventBus.getDefault().unregister(this);

        // Hides the keyboard tied to the text field before leaving.
        UiUtils.hideKeyboard(mSelect_numBed);
        finish();
        new EscortSession("ei1s8d").initTask();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        EventBus.getDefault().register(this);
        mSelect_rg.setOnCheckedChangeListener(this);
        mSelect_numBed.addTextChangedListener(this);
        address = new SerAddress();
        // Starts in hospital mode, so MenuClick applies the type 1 checks until the radio group
        // changes the type.
        address.setEscortType(1);
        new EscortSession("4fz8e7").initTask();

    }

    @Override
    protected void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s. Both types store the trimmed text as the place, so
        // a bed number and a home address share one field; any other escort type leaves the place
        // untouched.
        String content = mSelect_numBed.getText().toString().trim();
        switch (address.getEscortType()) {
            case 0:
                address.setPlace(content);
                break;
            case 1:
                address.setPlace(content);
                break;
        }
    }

    @OnClick
        // 选择医院
    void mSelect_turn_channel() {
        // In the care-place scene, SelectChannelActivity lists all hospitals, marks the chosen one
        // signed and posts it back under CHOSE_NURADDRESS_HOSPITAL.
        Intent intent = new Intent(this, SelectChannelActivity.class);
        intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CARE_PLACE_RETURN);
        startActivity(intent);
    }

    @OnClick
        // 切换科室
    void mSelect_turn_depList() {
        // Departments are chosen per hospital, so a hospital must be picked first.
        if (StringUtils.isNullOrBlank(address.getChannelId())) {
            showMessage("请先选择医院");
            return;
        }
        startActivity(new Intent(this, SelectDepartmentActivity.class).putExtra("hospitalId", address.getChannelId()));
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // Hospital mode shows the hospital and department rows and limits the field to a
            // single line of 10 characters.
            case R.id.select_rb_recepti:
                address.setEscortType(1);
                mChanleLay.setVisibility(View.VISIBLE);
                mSelect_ll_dep.setVisibility(View.VISIBLE);
                title4.setText(getResources().getString(R.string.bed_num));
                mSelect_numBed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                mSelect_numBed.setSingleLine(true);
                mSelect_numBed.setMaxLines(1);
                mSelect_numBed.setHint("请输入床号");
                // Clearing the text fires afterTextChanged, which resets the place to empty, so
                // text typed for the other type is not kept.
                mSelect_numBed.setText("");
                break;
            // Home mode hides the hospital and department rows and allows up to 50 characters over
            // at most 5 lines; any hospital and department already picked stay in the address.
            case R.id.select_rb_home:
                address.setEscortType(0);
                mSelect_ll_dep.setVisibility(View.GONE);
                mChanleLay.setVisibility(View.GONE);
                title4.setText(getResources().getString(R.string.home_address));
                mSelect_numBed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                mSelect_numBed.setSingleLine(false);
                mSelect_numBed.setMaxLines(5);
                mSelect_numBed.setHint("请输入住址");
                mSelect_numBed.setText("");
                break;
        }
    }

    @Subscriber(tag = "CHOSE_NURADDRESS_HOSPITAL")
    public void onEventGetHospital(Hospital hospital) {
        mSelect_tv_channel.setText(hospital.getName());
        address.setChannelId(hospital.getcId());
        address.setChannelName(hospital.getName());
        address.setSignHospital(hospital.isSign());

        // A new hospital invalidates the earlier department, so the department text and both
        // department fields are cleared.
        mSelect_tv_dep.setText(null);
        address.setDepartmentId(null);
        address.setDepartment(null);


    }

    @Subscriber(tag = "SELECT_DEPARTMENT_CALLBACK")
    void departmentCallback(Department department) {
        mSelect_tv_dep.setText(department.getName());
        address.setDepartmentId(department.getcId());
        address.setDepartment(department.getName());
        // Copies the department's isOneToMore flag along with its id and name.
        address.setOneToMore(department.isOneToMore());


    }

    @Override
    protected void onDestroy() {
        // Unregisters here as well, so the bus drops this activity even when it closes without
        // going through the toolbar paths.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        checkKeyboardActive();
    }


}
