/*
 * Builds a form for entering a new escort-care order or, when an `order` extra is passed in,
 * editing that order, and submits it to the server. `initView` fills the fields and picks home or
 * hospital care, then `initData` builds the create and edit tasks. The package, hospital and
 * department pickers are separate screens whose results come back as EventBus events. Those
 * handlers update the shared `currentAddress` and `selectedMeal`. On submit, `MenuClick` validates
 * the fields, checks the phone prefix, and runs whichever task matches the mode. The tasks read
 * the validated fields and the care address from `originalAddress`.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.StringUtils;
import app.sysinfo.StringValidator;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.department.SelectDepartmentActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Address;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Meal;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.SerAddress;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.TypeOrderRes;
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

@ContentView(R.layout.activity_release_nursing_order)
public class TypOrderActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, RadioGroup.OnCheckedChangeListener {

    @BindView
    View mBottomLine;
    @BindView
    TextView mServiceAddress;
    @BindView
    RadioGroup mCareTypeGroup;
    @BindView
    RadioButton mCheck1;
    @BindView
    RadioButton mCheck2;
    @BindView
    RadioButton mOneToOne;
    @BindView
    RadioButton mOneToMore;
    @BindView
    TextView mHospitalName;
    @BindView
    ConstraintLayout mChoseHospital;
    @BindView
    NOPasteEditText mInputName;
    @BindView
    NOPasteEditText mInputAge;
    @BindView
    NOPasteEditText mInputContactName;
    @BindView
    NOPasteEditText mInputPhone;
    @BindView
    RelativeLayout mChoseAddress;
    @BindView
    TextView mPackage;
    @BindView
    ConstraintLayout mChosePackage;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout mSelect_hospital;
    @BindView
    ConstraintLayout mSelect_home;
    @BindView
    TextView tvSelectHome;
    @BindView
    ImageView ivSelectHome;
    @BindView
    TextView tvSelectHospital;
    @BindView
    ImageView ivSelectHospital;
    @BindView
    ConstraintLayout clInfirmary;
    @BindView
    TextView tvDepartment;
    @BindView
    TextView tvHospital;
    @BindView
    ConstraintLayout clAddress;
    @BindView
    EditText etAddress;
    @BindView
    EditText etBedNumber;
    @Extra
    Order order;


    /**
     * Both tasks are created in initData and only run from the phone-check callback in MenuClick,
     * after the fields they read have been validated and stored.
     */
    Task<TypeOrderRes> createOrderTask;//录入订单
    Task<BaseResponse> editOrderTask;//修改订单

    /**
     * hospitalId is the owning hospital picked through the NUR_CHOSE_HOSPITAL event or taken from
     * the edited order; the other three strings are copied from the inputs in MenuClick just
     * before a task runs.
     */
    String hospitalId, patientName, contactName, contactPhone;
    int patientAge;
    /**
     * Set by the two gender buttons; 1 while mCheck1 is checked and 0 while mCheck2 is checked, so
     * a new order defaults to 1 until one is toggled.
     */
    int patientGender = 1;
    /**
     * Set from the CHOSE_PACKAGE event or, when editing, from the order's meal fields; it is
     * cleared by resetPackageSelection whenever the hospital, department or care mode makes the
     * old choice stale.
     */
    Meal selectedMeal;
    /**
     * Created once in initView and never replaced; the picker events and the mode buttons mutate
     * it in place.
     */
    SerAddress currentAddress;
    /**
     * Either null or the same object as currentAddress: initView assigns currentAddress from it,
     * and mChosePackage and departmentCallback assign it from currentAddress. The tasks therefore
     * see edits made through currentAddress.
     */
    SerAddress originalAddress;

    /**
     * Mirrors the care mode chosen on screen, 1 for hospital care and 0 for home care, and decides
     * which branch of MenuClick validation runs.
     */
    private int escortType = 1;

    private void updateEscortTypeViews(int type) {
        // Only the values 1 and 0 highlight a tile; for type 1 the hospital tile and the
        // hospital/department/bed block are shown, for type 0 the home tile and the free-text
        // address block.
        mSelect_hospital.setBackgroundResource(type == 1 ? R.drawable.bk_white_r2_shap : R.drawable.bk_blue_gary_2);
        tvSelectHospital.setTextColor(ContextCompat.getColor(this, type == 1 ? R.color.select_over_text : R.color.last_step_text));
        ivSelectHospital.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mSelect_home.setBackgroundResource(type == 0 ? R.drawable.bk_white_r2_shap : R.drawable.bk_blue_gary_2);
        tvSelectHome.setTextColor(ContextCompat.getColor(this, type == 0 ? R.color.select_over_text : R.color.last_step_text));
        ivSelectHome.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        clInfirmary.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        clAddress.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {//提交

        // The owning hospital is required in both modes because the tasks send it as channelId.
        if (TextUtils.isEmpty(hospitalId)) {
            showMessage("请选择所属医院！");
            return;
        }

        // Hospital care needs a care-place hospital, a department and a bed number; home care
        // needs only the typed address.
        if (escortType == 1) {
            if (StringUtils.isNullOrBlank(currentAddress.getChannelId())) {
                showMessage("请选择护理医院！");
                return;
            }

            if (StringUtils.isNullOrBlank(currentAddress.getDepartmentId())) {
                showMessage("请选择护理科室！");
                return;
            }

            // The bed number is stored on the shared address before the blank check, so the tasks
            // later read the trimmed value through originalAddress.
            currentAddress.setPlace(etBedNumber.getText().toString().trim());

            if (StringUtils.isNullOrBlank(currentAddress.getPlace())) {
                showMessage("请输入床号！");
                return;
            }

        } else {
            currentAddress.setPlace(etAddress.getText().toString().trim());
            if (StringUtils.isNullOrBlank(currentAddress.getPlace())) {
                showMessage("请填写地址！");
                return;
            }
        }

        patientName = mInputName.getText().toString().trim();
        contactName = mInputContactName.getText().toString().trim();
        contactPhone = mInputPhone.getText().toString().trim();

        if (TextUtils.isEmpty(patientName)) {
            showMessage("请输入病患姓名");
            return;
        }
        // The digits-only test rejects signs and letters. Integer.valueOf can still fail on a
        // digit string too long for an int, for example eleven nines, which the catch turns into
        // the same message.
        if (!StringValidator.isDigitsOnly(mInputAge.getText().toString().trim())) {
            showMessage("请输入正确年龄");
            return;
        }
        try {
            patientAge = Integer.valueOf(mInputAge.getText().toString().trim());
        } catch (NumberFormatException e) {
            showMessage("请输入正确年龄");
            return;
        }
        // Accepted ages are 1 to 100 inclusive; 0 and 101 are both rejected.
        if (patientAge > 100 || patientAge <= 0) {
            this.showMessage("请输入正确年龄");
            return;
        }
        if (TextUtils.isEmpty(contactName)) {
            showMessage("请输入联系人姓名");
            return;
        }
//        校验手机号
        mSimpleToolBar.setMoreEnable(false);
        // The submit button stays disabled from here until the phone-check callback runs, so
        // repeated taps cannot start a second check or submission.
        showLoadingDialog();
        PhoneNumberChecker.checkPhoneHead(contactPhone, (isMobileHead, phone) -> {

            if (!isMobileHead) {
                dismissLoadingSafe();
                this.showMessage("请输入正确手机号！");
                mSimpleToolBar.setMoreEnable(true);
                return;
            } else {
                dismissLoadingSafe();
                mSimpleToolBar.setMoreEnable(true);
                // The package is checked only after the phone passes, so a missing package is
                // reported after any phone error.
                if (selectedMeal == null) {
                    showMessage("请选择照护套餐");
                    return;
                }

                // A non-null order extra means edit mode and sends the update request; otherwise a
                // new order is created. The button is disabled again until the task's
                // deliverResult re-enables it.
                if (order != null) {
                    //修改订单
                    showLoadingDialog();
                    executeTasks(editOrderTask);
                    mSimpleToolBar.setMoreEnable(false);
                } else {
                    //新建订单
                    showLoadingDialog();
                    executeTasks(createOrderTask);
                    mSimpleToolBar.setMoreEnable(false);
                }
            }

        });
    }

    @Override
    protected void initView() {
        // Edit mode copies every stored field into the inputs before any listener is attached.
        if (order != null) { // 编辑
            mSimpleToolBar.setTitleText("修改订单");

            hospitalId = order.getChannelId();
            mHospitalName.setText(order.getHospital());
            mInputName.setText(order.getPatientName());
            mInputAge.setText(order.getPatientAge() + "");
            // Any gender text other than "男" checks the second button.
            if (order.getPatientGender().equals("男")) {
                mCheck1.setChecked(true);
            } else {
                mCheck2.setChecked(true);
            }
            mInputContactName.setText(order.getContactName());
            mInputPhone.setText(order.getPatientPhone());

            Address address = order.getAddress();

            if (address != null) {
                originalAddress = new SerAddress();
                // The stored address has no type of its own, so hospital care is assumed when it
                // carries a department id or a hospital id, and home care otherwise.
                if (!TextUtils.isEmpty(address.getDepartId()) || !TextUtils.isEmpty(address.getHospitalId())) {
                    originalAddress.setEscortType(1);
                } else {
                    originalAddress.setEscortType(0);
                }

                originalAddress.setPlace(address.getPlace());
                originalAddress.setChannelId(address.getHospitalId());
                originalAddress.setChannelName(address.getHospitalName());
                originalAddress.setDepartment(address.getDepartName());
                originalAddress.setDepartmentId(address.getDepartId());
                originalAddress.setOneToMore(address.isOneToMore());
                originalAddress.setSignHospital(address.isSignHospital());
                // 护理地址类型 0：家中护理  1：医院护理

                if (originalAddress.getEscortType() == 0) {
                    mSelect_home();
                    etAddress.setText(originalAddress.getPlace());
                } else if (originalAddress.getEscortType() == 1) {
                    //医院护理
                    mSelect_hospital();
                    tvHospital.setText(originalAddress.getChannelName());
                    tvDepartment.setText(originalAddress.getDepartment());
                    etBedNumber.setText(originalAddress.getPlace());
                }
                if (!TextUtils.isEmpty(order.getMealId())) {
                    selectedMeal = new Meal();
                    selectedMeal.setName(order.getMealName());
                    selectedMeal.setcId(order.getMealId());
                    mPackage.setText(selectedMeal.getName());
                    // The one-to-many option is offered only for hospital care at a signed
                    // hospital whose department allows it, and only with an owning hospital set.
                    // If any condition fails, the choice falls back to one-to-one.
                    if (hospitalId != null &&
                            originalAddress != null &&
                            originalAddress.getEscortType() == 1 &&
                            originalAddress.isSignHospital() &&
                            originalAddress.isOneToMore()) {
                        mOneToMore.setVisibility(View.VISIBLE);
                        //照护类型；0=1对1；1=1对多
                        if (order.getCareType() == 1) {
                            mCareTypeGroup.check(R.id.mOneToMore);
                        }
                    } else {
                        mOneToMore.setVisibility(View.GONE);
                        mCareTypeGroup.check(R.id.mOneToOne);
                    }
                }
            }

            // When the order had no address, a blank address is used and the form starts in
            // hospital-care mode, as it does for a new order.
            currentAddress = originalAddress;
            if (currentAddress == null) {
                currentAddress = new SerAddress();
                mSelect_hospital();
            }
        } else {
            currentAddress = new SerAddress();
            mSelect_hospital();
        }

        // Listeners and the EventBus registration come after the initial checks above, so
        // restoring the stored care type does not reach onCheckedChanged.
        mSimpleToolBar.setListeners(this, this);
        mCareTypeGroup.setOnCheckedChangeListener(this);
        mInputName.setAdress(true);
        mInputContactName.setAdress(true);
        // Registration here is paired with unregister in onDestroy; without it, none of the
        // @Subscriber handlers below would receive picker results.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        createOrderTask = new Task<TypeOrderRes>() {
            @Override
            public TypeOrderRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("appFunctionCode", "016");
                map.put("channelId", hospitalId);
                map.put("patientName", patientName);
                map.put("patientGander", patientGender);
                map.put("patientAge", patientAge);
                map.put("contactName", contactName);
                map.put("contactPhone", contactPhone);
                // The care mode is read from originalAddress, whose escort type the mode buttons
                // keep in step through the shared currentAddress.
                map.put("escortType", originalAddress.getEscortType());
                map.put("mealId", selectedMeal.getcId());
                if (originalAddress.getEscortType() == 0) {//家庭护理
                    map.put("place", originalAddress.getPlace());
                } else {//医院护理
                    map.put("hospitalId", originalAddress.getChannelId());
                    map.put("departmentId", originalAddress.getDepartmentId());
                    // Hospital bed numbers are sent as "_" + number + "床", adding whichever part
                    // is missing. For example, "12" becomes "_12床", "_5" becomes "_5床", "3床"
                    // becomes "_3床", and "_7床" is sent unchanged.
                    if (originalAddress.getPlace().startsWith("_")) {
                        if (originalAddress.getPlace().endsWith("床")) {
                            map.put("place", originalAddress.getPlace());
                        } else {
                            map.put("place", originalAddress.getPlace() + "床");
                        }
                    } else {
                        if (originalAddress.getPlace().endsWith("床")) {
                            map.put("place", "_" + originalAddress.getPlace());
                        } else {
                            map.put("place", "_" + originalAddress.getPlace() + "床");
                        }
                    }
                }

                // Any state other than one-to-one checked, including nothing checked, is sent as
                // careType 1.
                if (mCareTypeGroup.getCheckedRadioButtonId() == R.id.mOneToOne) {//1对1
                    map.put("careType", 0);
                } else {
                    map.put("careType", 1);//1对多
                }

                // The request is signed with the stored user token; the result is handed to
                // deliverResult below.
                return new SecureRequest<>(TypeOrderRes.class).execute(ApiUrls.addEscortOrder, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(TypeOrderRes result) {
                // Loading is dismissed and the button re-enabled before checking success, so a
                // failed request leaves the form editable.
                dismissLoadingSafe();
                mSimpleToolBar.setMoreEnable(true);
                if (result.isSuccess()) {
                    TypOrderActivity.this.showMessage("录入成功");
                    // Listeners subscribed to the TYP_ORDER tag are notified with an empty
                    // payload. The detail screen then opens for the new order id, and this form
                    // closes.
                    EventBus.getDefault().post(new Object(), "TYP_ORDER");

                    Intent intent = new Intent(TypOrderActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderNum", result.getOrderId());
                    intent.putExtra("pageType", true);
                    startActivity(intent);
                    finish();
                } else {
                    // On failure the server's message is shown in a single-button dialog, and the
                    // form stays open for correction.
                    ConfirmDialog3.create(TypOrderActivity.this, result.getMessage(), "我知道了", null);
                }
            }
        };

        // Sends the same fields as createOrderTask plus the existing orderId, to the update
        // endpoint.
        editOrderTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("appFunctionCode", "004006");
                map.put("orderId", order.getOrderId());
                map.put("channelId", hospitalId);
                map.put("patientName", patientName);
                map.put("patientGander", patientGender);
                map.put("patientAge", patientAge);
                map.put("contactName", contactName);
                map.put("contactPhone", contactPhone);
                map.put("escortType", originalAddress.getEscortType());
                map.put("mealId", selectedMeal.getcId());
                if (originalAddress.getEscortType() == 0) {//家庭护理
                    map.put("place", originalAddress.getPlace());
                } else {//医院护理
                    map.put("hospitalId", originalAddress.getChannelId());
                    map.put("departmentId", originalAddress.getDepartmentId());
                    if (originalAddress.getPlace().startsWith("_")) {
                        if (originalAddress.getPlace().endsWith("床")) {
                            map.put("place", originalAddress.getPlace());
                        } else {
                            map.put("place", originalAddress.getPlace() + "床");
                        }
                    } else {
                        if (originalAddress.getPlace().endsWith("床")) {
                            map.put("place", "_" + originalAddress.getPlace());
                        } else {
                            map.put("place", "_" + originalAddress.getPlace() + "床");
                        }
                    }
                }
                if (mCareTypeGroup.getCheckedRadioButtonId() == R.id.mOneToOne) {//1对1
                    map.put("careType", 0);
                } else {
                    map.put("careType", 1);//1对多
                }
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.escortOrderUpdate, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                mSimpleToolBar.setMoreEnable(true);
                if (result.isSuccess()) {
                    TypOrderActivity.this.showMessage("保存成功");
                    // Subscribers on the EDIT_ORDER tag are notified and the form closes; no
                    // detail screen is opened after an edit.
                    EventBus.getDefault().post(new Object(), "EDIT_ORDER");
                    finish();
                } else {
                    ConfirmDialog3.create(TypOrderActivity.this, result.getMessage(), "我知道了", null);
                }
            }
        };
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    //护理性别切换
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

    //护理地点选择医院
    @OnClick
    void mHospital() {
        // Opens the hospital list in care-place mode; the pick returns through the
        // CHOSE_NURADDRESS_HOSPITAL event handled by onEventGetHospital.
        Intent intent = new Intent(this, SelectChannelActivity.class);
        intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CARE_PLACE_RETURN);
        intent.putExtra("notShowAllH", true);
        startActivity(intent);
    }

    //选择套餐
    @OnClick
    void mChosePackage() {
        // Packages depend on the hospital, so an owning hospital is required before the picker
        // opens.
        if (TextUtils.isEmpty(hospitalId)) {
            showMessage("请先选择所属医院！");
            return;
        }

        // Aligns originalAddress with the live address so the tasks read it; currentAddress is
        // non-null after initView, so the null check below does not fire once the form is set up.
        originalAddress = currentAddress;


        if (originalAddress == null) {
            showMessage("请先选择护理地点！");
            return;
        }

        // Packages come from the care-place hospital only for hospital care at a signed hospital;
        // home care and unsigned hospitals use the owning hospital's id.
        String id;//医院id
        if (originalAddress.getEscortType() == 0) {//家庭护理
            id = hospitalId;
        } else if (!originalAddress.isSignHospital()) {
            id = hospitalId;
        } else {
            id = originalAddress.getChannelId();
        }

        Intent intent = new Intent(this, ChosePackageActivity.class);
        intent.putExtra("hospitalId", id);
        startActivity(intent);
    }

    //所属医院
    @OnClick
    void mChoseHospital() {
        // Opens the same hospital list in owning-hospital mode; the pick returns through the
        // NUR_CHOSE_HOSPITAL event.
        Intent intent = new Intent(this, SelectChannelActivity.class);
        intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
        intent.putExtra("notShowAllH", true);
        startActivity(intent);
    }

    //与病患同名
    @OnClick
    void mSameName() {
        // Copies the trimmed patient name into the contact field, and refuses when that name is
        // empty.
        patientName = mInputName.getText().toString().trim();
        if (TextUtils.isEmpty(patientName)) {
            showMessage("请先输入病患姓名");
            return;
        }
        mInputContactName.setText(patientName);
    }

    //选择家中护理
    @OnClick
    void mSelect_home() {
        // Computed before escortType changes. It is true only when leaving hospital care at a
        // signed hospital other than the owning one. That is the one case where mChosePackage
        // would switch package source from the care-place hospital to the owning hospital, so the
        // chosen package is cleared.
        boolean signedCare = escortType == 1 && currentAddress != null && currentAddress.isSignHospital()
                && !TextUtils.equals(currentAddress.getChannelId(), hospitalId);
        escortType = 0;
        updateEscortTypeViews(escortType);
        if (currentAddress != null) {
            currentAddress.setEscortType(escortType);
        }

        if (signedCare) {
            resetPackageSelection();
        }
        // Home care never offers one-to-many, so the care type is forced back to one-to-one.
        mOneToMore.setVisibility(View.GONE);
        mCareTypeGroup.check(R.id.mOneToOne);
    }

    //选择医院护理
    @OnClick
    void mSelect_hospital() {
        escortType = 1;
        updateEscortTypeViews(escortType);
        if (currentAddress != null) {
            currentAddress.setEscortType(escortType);
        }

        // Uses the same conditions as resetPackageSelection; before any package or department has
        // been picked for a new order, originalAddress is null, so the option stays hidden.
        if (hospitalId != null &&
                originalAddress != null &&
                originalAddress.getEscortType() == 1 &&
                originalAddress.isSignHospital() &&
                originalAddress.isOneToMore()) {
            mOneToMore.setVisibility(View.VISIBLE);
        } else {
            mOneToMore.setVisibility(View.GONE);
        }
    }


    @Subscriber(tag = "CHOSE_PACKAGE")
    void chosePackage(Meal meal) {
        // Result of the package picker opened from mChosePackage.
        selectedMeal = meal;
        mPackage.setText(meal.getName());
    }

    @OnClick
    void clDepartment() {
        // Departments belong to the care-place hospital, so one must be chosen first; its id is
        // passed to the department picker.
        if (StringUtils.isNullOrBlank(currentAddress.getChannelId())) {
            showMessage("请先选择医院！");
            return;
        }
        Intent intent = new Intent(this, SelectDepartmentActivity.class);
        intent.putExtra("hospitalId", currentAddress.getChannelId());
        startActivity(intent);
    }

    @Subscriber(tag = "SELECT_DEPARTMENT_CALLBACK")
    void departmentCallback(Department department) {
        tvDepartment.setText(department.getName());
        // A department change can change whether one-to-many is allowed, so the flag is copied
        // here before resetPackageSelection re-evaluates it.
        currentAddress.setDepartmentId(department.getcId());
        currentAddress.setDepartment(department.getName());
        currentAddress.setOneToMore(department.isOneToMore());
        // Aligns originalAddress with the live address so the one-to-many check in
        // resetPackageSelection sees the new department.
        originalAddress = currentAddress;

        resetPackageSelection();
    }

    // 清空已选套餐，并按护理地点刷新“1对多”选项
    void resetPackageSelection() {
        // Clears the package and returns to one-to-one, so a package or care type chosen for the
        // old hospital or department is never submitted.
        selectedMeal = null;
        mPackage.setText("");
        mCareTypeGroup.check(R.id.mOneToOne);

        if (hospitalId != null &&
                originalAddress != null &&
                originalAddress.getEscortType() == 1 &&
                originalAddress.isSignHospital() &&
                originalAddress.isOneToMore()) {
            mOneToMore.setVisibility(View.VISIBLE);
        } else {
            mOneToMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; this stops picker events from reaching the
        // activity after it is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "CHOSE_NURADDRESS_HOSPITAL")
    public void onEventGetHospital(Hospital hospital) {
        // Takes the care-place hospital and its signed flag; the previous department belongs to
        // the old hospital, so it is cleared and must be picked again.
        tvHospital.setText(hospital.getName());
        currentAddress.setChannelId(hospital.getcId());
        currentAddress.setChannelName(hospital.getName());
        currentAddress.setSignHospital(hospital.isSign());

        tvDepartment.setText("请选择");
        currentAddress.setDepartmentId(null);
        currentAddress.setDepartment(null);

        resetPackageSelection();
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object o) {
        // The event payload is typed Object and cast here; any payload that is not a Hospital
        // throws ClassCastException.
        Hospital hospital = (Hospital) o;
        hospitalId = hospital.getcId();
        mHospitalName.setText(hospital.getName());

        // Picking the owning hospital also makes it the care-place hospital, marked as signed. The
        // department already chosen is cleared and has to be picked again.
        currentAddress.setChannelId(hospital.getcId());
        currentAddress.setChannelName(hospital.getName());
        currentAddress.setSignHospital(true);
        tvHospital.setText(hospital.getName());
        tvDepartment.setText("请选择");
        currentAddress.setDepartmentId(null);
        currentAddress.setDepartment(null);

        resetPackageSelection();
    }
}
