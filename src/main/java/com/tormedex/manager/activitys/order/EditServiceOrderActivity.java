/*
 * Edits an existing service order passed in as an extra. initView fills the form from that order
 * and rebuilds a SerAddress and a Meal from its fields. The EventBus subscribers then replace the
 * address, channel or package when another screen posts a choice. MenuClick validates the form and
 * runs requestSave, which sends the update, posts "EDIT_ORDER" on success and closes the screen.
 * The form values, channelId, serviceAddress and meal are shared fields that requestSave reads,
 * and any change of address or channel clears the chosen package through resetPackage.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.StringValidator;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Address;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Meal;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.SerAddress;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_edit_service_order)
public class EditServiceOrderActivity extends BaseActivity implements ToolBarMenuListener,
        ToolBarBackListener, RadioGroup.OnCheckedChangeListener {
    /**
     * initView reads this order with no null check, so the screen must be started with it.
     */
    @Extra
    Order order;

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RadioButton mCheck1, mCheck2;
    @BindView
    TextView mHospitalName, mPackage, mServiceAddress;
    @BindView
    View mBottomLine;
    @BindView
    NOPasteEditText mInputPhone, mInputName, mInputAge, mInputContactName;
    @BindView
    RadioButton mOneToMore, mOneToOne;
    @BindView
    RadioGroup mCareTypeGroup;
    @BindView
    RelativeLayout mChoseHospital, mChoseAddress, mChosePackage;

    /**
     * MenuClick fills these from the inputs just before it runs requestSave, so compute sends the
     * values that last passed validation.
     */
    String patientName, contactName, contactPhone;
    int patientAge;
    SerAddress serviceAddress;
    Meal meal;
    String channelId;
    /**
     * This is 1 when mCheck1 is the last button checked and 0 when mCheck2 is, and it starts at 1.
     */
    int patientGender = 1;
    /**
     * initData builds this task and MenuClick runs it, so initData must have run before the save
     * menu is used.
     */
    Task<BaseResponse> requestSave;

    @Override
    protected void initView() {
        // onDestroy unregisters this, so the subscribers below only receive events while the
        // screen exists.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mCareTypeGroup.setOnCheckedChangeListener(this);
        mInputName.setAdress(true);
        mInputContactName.setAdress(true);

        channelId = order.getChannelId();
        mInputName.setText(order.getPatientName());
        mInputAge.setText(order.getPatientAge() + "");
        // A stored gender of "男" checks mCheck1, and any other value checks mCheck2.
        if (order.getPatientGender().equals("男")) {
            mCheck1.setChecked(true);
        } else {
            mCheck2.setChecked(true);
        }
        mInputContactName.setText(order.getContactName());
        mInputPhone.setText(order.getPatientPhone());

        Address address = order.getAddress();
        if (address != null) {
            serviceAddress = new SerAddress();
            // The escort type is 0 (a free-text place) only when both the department id and the
            // hospital id are empty; if either is set it is 1. For example, hospitalId "H1" with
            // an empty departId gives 1.
            if (TextUtils.isEmpty(address.getDepartId()) && TextUtils.isEmpty(address.getHospitalId())) {
                serviceAddress.setEscortType(0);
            } else {
                serviceAddress.setEscortType(1);
            }
            serviceAddress.setPlace(address.getPlace());
            serviceAddress.setChannelId(address.getHospitalId());
            serviceAddress.setChannelName(address.getHospitalName());
            serviceAddress.setDepartment(address.getDepartName());
            serviceAddress.setDepartmentId(address.getDepartId());
            serviceAddress.setOneToMore(address.isOneToMore());
            serviceAddress.setSignHospital(address.isSignHospital());

            // Type 0 shows only the place. Type 1 shows "channel-department" followed directly by
            // the place, so "A", "B" and "3" give "A-B3".
            switch (serviceAddress.getEscortType()) {
                case 0:
                    mServiceAddress.setText(serviceAddress.getPlace());
                    break;
                case 1:
                    mServiceAddress.setText(serviceAddress.getChannelName() + "-" +
                            serviceAddress.getDepartment() + serviceAddress.getPlace());
                    break;
            }
            // The package is rebuilt only when the order has a meal id; otherwise meal stays null
            // and MenuClick refuses to save until one is chosen.
            if (!TextUtils.isEmpty(order.getMealId())) {
                meal = new Meal();
                meal.setName(order.getMealName());
                meal.setcId(order.getMealId());
                mPackage.setText(meal.getName());
                // This is the same test resetPackage uses: the one-to-more option is shown only
                // when a channel is set and the address is at a signed hospital that allows
                // one-to-more.
                if (channelId != null && serviceAddress != null && serviceAddress.getEscortType() == 1 &&
                        serviceAddress.isSignHospital() && serviceAddress.isOneToMore()) {
                    mOneToMore.setVisibility(View.VISIBLE);
                    // Any other care type checks one-to-one here.
                    if (order.getCareType() == 1) {
                        mCareTypeGroup.check(R.id.one_to_more);
                    } else {
                        mCareTypeGroup.check(R.id.one_to_one);
                    }
                } else {
                    mOneToMore.setVisibility(View.GONE);
                    mCareTypeGroup.check(R.id.one_to_one);
                }
            }
        }

        // The hospital label comes from the order whether or not it has an address.
        mHospitalName.setText(order.getHospital());

    }

    @Override
    protected void initData() {

        // compute turns the fields captured by MenuClick into the update request, and
        // deliverResult reacts to the server reply.
        requestSave = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "004006");

                params.put("orderId", order.getOrderId());
                params.put("channelId", channelId);
                params.put("patientName", patientName);
                params.put("patientGander", patientGender);
                params.put("patientAge", patientAge);
                params.put("contactName", contactName);
                params.put("contactPhone", contactPhone);
                // serviceAddress and meal are dereferenced directly here; MenuClick runs this task
                // only after it has checked that both are non-null.
                params.put("escortType", serviceAddress.getEscortType());
                params.put("mealId", meal.getcId());
                // Type 0 sends only the place. Type 1 sends the hospital and department ids and a
                // place forced to start with "_" and end with "床". For example, "12" and "_12"
                // both become "_12床", "12床" becomes "_12床", and "_12床" is sent unchanged.
                if (serviceAddress.getEscortType() == 0) {
                    params.put("place", serviceAddress.getPlace());
                } else {
                    params.put("hospitalId", serviceAddress.getChannelId());
                    params.put("departmentId", serviceAddress.getDepartmentId());
                    if (serviceAddress.getPlace().startsWith("_")) {
                        if (serviceAddress.getPlace().endsWith("床")) {
                            params.put("place", serviceAddress.getPlace());
                        } else {
                            params.put("place", serviceAddress.getPlace() + "床");
                        }
                    } else {
                        if (serviceAddress.getPlace().endsWith("床")) {
                            params.put("place", "_" + serviceAddress.getPlace());
                        } else {
                            params.put("place", "_" + serviceAddress.getPlace() + "床");
                        }
                    }
                }
                // Care type is 0 only when one-to-one is checked; any other state of the group,
                // including no selection, sends 1.
                if (mCareTypeGroup.getCheckedRadioButtonId() == R.id.one_to_one) {
                    params.put("careType", 0);
                } else {
                    params.put("careType", 1);
                }
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.escortOrderUpdate,
                        params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // The toolbar stays enabled after the reply. On failure the menu that MenuClick
                // disabled is enabled again so the user can retry after reading the server message
                // in the dialog.
                dismissLoadingSafe();
                mSimpleToolBar.setEnabled(true);
                if (result.isSuccess()) {
                    showMessage("保存成功");
                    // The "EDIT_ORDER" event carries a plain Object, so subscribers can only use
                    // it as a signal.
                    EventBus.getDefault().post(new Object(), "EDIT_ORDER");
                    finish();
                } else {
                    mSimpleToolBar.setMoreEnable(true);
                    ConfirmDialog3.create(EditServiceOrderActivity.this,
                            result.getMessage(), "我知道了", null);
                }
            }
        };
    }

    /**
     * mCheck1 and mCheck2 react only to becoming checked, so the uncheck event of the other button
     * cannot overwrite patientGender.
     */
    @OnCheckedChange
    void mCheck1(boolean checked) {
        if (checked) {
            patientGender = 1;
        }
    }

    @OnCheckedChange
    void mCheck2(boolean checked) {
        if (checked) {
            patientGender = 0;
        }
    }

    /**
     * Copies the trimmed patient name into the contact field; if the name is empty it shows a
     * prompt and leaves the contact field unchanged.
     */
    @OnClick
    void mSameName() {
        patientName = mInputName.getText().toString().trim();
        if (TextUtils.isEmpty(patientName)) {
            showMessage("请先输入病患姓名");
            return;
        }
        mInputContactName.setText(patientName);
    }

    @OnClick
    void mChoseHospital() {
        // No activity result is requested; this screen takes up a new choice only through its
        // EventBus subscribers.
        Intent intent = new Intent(this, SelectChannelActivity.class);
        intent.putExtra("SelectHospitalSceneTag",
                SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
        startActivity(intent);
        new EscortSession("9xt9v4").initTask();

    }

    @OnClick
    void mChoseAddress() {
        startActivity(new Intent(this, SelectNurAddressActivity.class));
    }

    @OnClick
    void mChosePackage() {
        // The package list depends on both the channel and the care place, so both must be chosen
        // first.
        if (TextUtils.isEmpty(channelId)) {
            showMessage("请先选择订单渠道！");
            return;
        }
        if (serviceAddress == null) {
            showMessage("请先选择护理地点！");
            return;
        }
        String id;
        // A free-text place or a hospital that is not signed uses the order channel; a signed
        // hospital uses the address's own hospital id. For example, channelId "C1" with a signed
        // address whose channel id is "H7" sends "H7".
        if (serviceAddress.getEscortType() == 0) {
            id = channelId;
        } else {
            if (!serviceAddress.isSignHospital()) {
                id = channelId;
            } else {
                id = serviceAddress.getChannelId();
            }
        }

        Intent intent = new Intent(this, ChosePackageActivity.class);
        intent.putExtra("hospitalId", id);
        startActivity(intent);
    }

    @Override
    public void MenuClick(View v) {

        // Each check shows its own message and returns without saving, in this order: channel,
        // patient name, age, contact name, phone, address and package.
        if (TextUtils.isEmpty(channelId)) {
            showMessage("请选择医院");
            return;
        }
        patientName = mInputName.getText().toString().trim();
        contactName = mInputContactName.getText().toString().trim();
        contactPhone = mInputPhone.getText().toString().trim();

        if (TextUtils.isEmpty(patientName)) {
            showMessage("请输入病患姓名");
            return;
        }
        // The digits-only check runs before Integer.valueOf so that letters never reach the parse.
        // The range check then accepts only 1 to 150, so both "0" and "151" are rejected.
        if (!StringValidator.isDigitsOnly(mInputAge.getText().toString().trim())) {
            showMessage("请输入正确年龄");
            return;
        }

        patientAge = Integer.valueOf(mInputAge.getText().toString().trim());
        if (patientAge > 150 || patientAge <= 0) {
            showMessage("请输入正确年龄");
            return;
        }
        if (TextUtils.isEmpty(contactName)) {
            showMessage("请输入联系人姓名");
            return;
        }

        // The phone check reports back through a callback, and the address and package checks and
        // the save run only inside it once the number passes.
        PhoneNumberChecker.checkPhoneHead(contactPhone, (isRight, msg) -> {
            if (!isRight) {
                showMessage("请输入正确手机号！");
            } else {
                if (serviceAddress == null) {
                    showMessage("请选择陪护地点");
                    return;
                }
                if (meal == null) {
                    showMessage("请选择照护套餐");
                    return;
                }
                showLoadingDialog();
                // Disabling the menu blocks a second submit while the request is running;
                // deliverResult enables it again only on failure, because success finishes the
                // screen.
                mSimpleToolBar.setMoreEnable(false);
                executeTasks(requestSave);
                new EscortSession("a9dzzf").initTask();
            }
        });

    }

    @Subscriber(tag = "CHOSE_PACKAGE")
    void chosePackage(Meal meal) {
        this.meal = meal;
        mPackage.setText(meal.getName());
    }

    /**
     * 添加订单地址
     */
    @Subscriber(tag = "ADD_SERIVCE_ADDRESS")
    void getAddress(SerAddress serAddress) {

        // Uses the same label format as initView. resetPackage then clears the meal, because a
        // package chosen for the old place may not apply to the new one.
        switch (serAddress.getEscortType()) {
            case 0:
                mServiceAddress.setText(serAddress.getPlace());
                break;
            case 1:
                mServiceAddress.setText(serAddress.getChannelName() + "-" +
                        serAddress.getDepartment() + serAddress.getPlace());
                break;
        }
        serviceAddress = serAddress;
        resetPackage();
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        // The event object is cast to Hospital, so this tag must only be posted with a Hospital.
        Hospital hospital = (Hospital) object;
        channelId = hospital.getcId();
        mHospitalName.setText(hospital.getName());
        resetPackage();
        new EscortSession("d341yy").initTask();
    }

    /**
     * 重置选择套餐
     */
    void resetPackage() {
        // This is called after every change of address or channel. It drops the package, resets
        // the care type to one-to-one, and recomputes whether one-to-more may be offered.
        meal = null;
        mPackage.setText("");
        mCareTypeGroup.check(R.id.one_to_one);
        if (channelId != null && serviceAddress != null && serviceAddress.getEscortType() == 1 &&
                serviceAddress.isSignHospital() && serviceAddress.isOneToMore()) {
            mOneToMore.setVisibility(View.VISIBLE);
        } else {
            mOneToMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }
}
