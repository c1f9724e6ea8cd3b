/*
 * Shows the departments of one hospital and lets the user flip two per-department switches or open
 * department screens. initData asks the hospital presenter for hospitals, and showHospitals picks
 * the first usable one, sets hospitalId and then runs departmentsLoader, which refills the shared
 * departments list. Row actions arrive in onSelectionChanged, which stores selectType, checked and
 * selectedDepartment before switchLoader runs, because that task reads those fields. EventBus
 * messages can swap the hospital, request a reload on the next onStart or update the hotline
 * label. The presenter listener, the bus registration and the certificate callback all taken in
 * initView and initData are released in onDestroy.
 */
package com.tormedex.manager.activitys.form;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.ChooseHospital_2Activity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurse.DepartmentStatisticsActivity;
import com.tormedex.manager.activitys.nurse.NurseManagementActivity;
import com.tormedex.manager.activitys.nurse.ReceivingCodeActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.OnSelectionChangedListener;
import com.tormedex.manager.adapter.item.DepartmentHolder2;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.HospitalsView;
import com.tormedex.manager.contract.CertificatesActions;
import com.tormedex.manager.contract.InsuranceStatisticActions;
import com.tormedex.manager.contract.CertificatesView;
import com.tormedex.manager.contract.InsuranceStatisticView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.presenter.CertificatePresenter;
import com.tormedex.manager.presenter.HospitalPresenter2;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.instantService.ReplacementRecordList;
import com.tormedex.manager.model.insuranceServices.InsuranceStatistic;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.res.DepartmentsRes;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.HotlinePhoneDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_deparment_manage)
public class DepartmentManageActivity extends BaseActivity implements ToolBarBackListener, OnSelectionChangedListener, HospitalsView, InsuranceStatisticView, CertificatesView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvPhoneN;
    @BindView
    TextView mHospitalName;
    @BindView
    ImageView ivShowHospitalNurToUser;
    @BindView
    ListView mDepartList;

    /**
     * Stays null until showHospitals finds a non-overdue typed hospital or a
     * REFRESH_DEPARTMENT_MANAGEMENT event supplies one, which is why tvHospitalCode checks it.
     */
    Hospital hospital;
    /**
     * The adapter is built over this same instance, so it is only cleared and refilled in place
     * and never reassigned; rows change on screen only after notifyDataSetChanged.
     */
    List<Department> departments = new ArrayList<>();
    private String hospitalQrCode;//该医院的二维码地址

    @Override
    public void BackClick(View view) {
        finish();
    }

    BaseAdapter adapter;
    /**
     * Empty until a hospital is chosen; sent as cId by both tasks and passed to the nurse toggle
     * and the hotline dialog.
     */
    String hospitalId = "";
    Task<DepartmentsRes> departmentsLoader;
    /**
     * Set together with checked and selectType in onSelectionChanged; switchLoader reads all three
     * in compute and again in deliverResult.
     */
    Department selectedDepartment;
    boolean checked;
    Task<BaseResponse> switchLoader;
    private HotlinePhoneDialog phoneDialog;
    private CertificatePresenter nurseToggler;

    @Override
    public void onSelectionChanged(int action, boolean isChecked, int position) {
        selectType = action;
        checked = isChecked;
        selectedDepartment = departments.get(position);//点击的第几项
        if (action == 1) {
            showLoadingDialog();
            executeTasks(switchLoader);
            // A session task is started with a fixed code only after actions 1, 3 and 4; actions 0
            // and 2 start none.
            new EscortSession("auttrs").initTask();
        } else if (action == 2) {
            Intent intent = new Intent(this, NurseManagementActivity.class);
            intent.putExtra("departmentId", selectedDepartment.getcId());
            startActivity(intent);
        } else if (action == 3) {
            Intent intent = new Intent(this, ReceivingCodeActivity.class);
            intent.putExtra("qrCode", selectedDepartment.getQrCode());
            // The receiving-code screen gets a title such as "H - D" from the hospital name and
            // the department name.
            intent.putExtra("hospitalName", hospital.getName() + " - " + selectedDepartment.getName());
            startActivity(intent);
            new EscortSession("05yxeu").initTask();
        } else if (action == 4) {
            Intent intent = new Intent(this, DepartmentStatisticsActivity.class);
            intent.putExtra("departmentId", selectedDepartment.getcId());
            startActivity(intent);
            new EscortSession("308koe").initTask();
        } else if (action == 0) {
            showLoadingDialog();
            executeTasks(switchLoader);
        }
    }

    @Override
    protected void initView() {
        // Registration lets the @Subscriber methods below receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        // The adapter gets the same departments list plus this activity, and DepartmentHolder2
        // builds each row.
        adapter = new HolderAdapter(departments, DepartmentHolder2.class, this);
        mDepartList.setAdapter(adapter);
    }

    private HospitalPresenter2 presenter;
    String hospitalUrl = ApiUrls.hospitalContainsBreakoffList;
    private boolean showNurseToUser;

    @Override
    protected void initData() {
        // getInstance keyed by hospitalUrl, so the listener added here must be removed in
        // onDestroy.
        presenter = HospitalPresenter2.getInstance(hospitalUrl);
        presenter.addListener(this);
        // This dialog is dismissed when showHospitals is called back.
        showLoadingDialog();
        presenter.loadHospitals();

        // hospitalId is read at compute time, so each run loads the hospital chosen most recently.
        departmentsLoader = new Task<DepartmentsRes>() {
            @Override
            public DepartmentsRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("cId", hospitalId);
                return new SecureRequest<>(DepartmentsRes.class).execute(ApiUrls.servicetypeDepartmentList, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DepartmentsRes result) {
                dismissLoadingSafe();
                // On failure the old list stays as it was; only the loading dialog is closed.
                if (result.isSuccess()) {
                    hospitalQrCode = result.getHospitalQrCode();
                    departments.clear();
                    List<Department> departs = result.getDepartments();
                    // Stopped departments are left out. Example: A (stopped), B and C from the
                    // server give a list of B and C at positions 0 and 1.
                    for (Department department : departs) {
                        if (!department.isStop()) {
                            departments.add(department);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // The request carries the department, selectType (0 or 1) as type, and the new state as
        // check.
        switchLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("appFunctionCode", "008002");
                map.put("cId", hospitalId);
                map.put("departmentId", selectedDepartment.getcId());
                map.put("type", selectType);
                map.put("check", checked);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.updateServicetypeDepartment, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                // Success commits checked to the flag that matches the type. Failure shows the
                // server message and writes the opposite value back, so the row returns to its old
                // state. Example: type 1 with checked true fails and setOneToMore(false) is
                // called.
                if (result.isSuccess()) {
                    if (selectType == 1) {
                        selectedDepartment.setOneToMore(checked);
                    } else if (selectType == 0) {
                        selectedDepartment.setSpecially(checked);
                    }
                } else {
                    showMessage(result.getMessage());
                    if (selectType == 1) {
                        selectedDepartment.setOneToMore(!checked);
                    } else if (selectType == 0) {
                        selectedDepartment.setSpecially(!checked);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        };
        nurseToggler = new CertificatePresenter(this);
        nurseToggler.setCallback(this);
    }

    @Override
    public void onShowNurseToUserChanged() {//改变护工信息显示的开关状态
        CertificatesActions.clearCertificates(this);
        ivShowHospitalNurToUser.setImageResource(!showNurseToUser ? R.drawable.ic_xintiao_green_en : R.drawable.ic_xintiao_green_un);
        showNurseToUser = !showNurseToUser;
    }

    @Override
    public void onCertificateDeleted() {
        CertificatesActions.submitCertificates(this);
    }

    @Override
    public void showCertificatesLoading() {
        CertificatesActions.loadCertificates(this);
    }

    private String hotlinePhone = "";

    @Override
    public void showHospitals(HospitalsRes result) {//1.获取机构列表
        // Only hospitals with isType set are considered, and the first one that is not overdue is
        // shown. If none qualify, the labels keep their values, but departments are still loaded
        // with the current hospitalId.
        dismissLoadingSafe();
        if (result.isSuccess()) {
            List<Hospital> hospitals = result.getHospitals();
            List<Hospital> typeHospitals = new ArrayList<>();
            // An empty hospital list loads no departments at all.
            if (!hospitals.isEmpty()) {
                for (Hospital hospital : hospitals) {
                    if (hospital.isType()) {
                        typeHospitals.add(hospital);
                    }
                }
                for (Hospital hospital : typeHospitals) {
                    if (!hospital.isOverdue()) {
                        mHospitalName.setText(hospital.getName());
                        hotlinePhone = hospital.getPhoneNo();
                        tvPhoneN.setText("热线电话：" + hospital.getPhoneNo());
                        this.hospital = hospital;
                        hospitalId = hospital.getcId();
                        showNurseToUser = hospital.isShowHospitalNurToUser();
                        ivShowHospitalNurToUser.setImageResource(showNurseToUser ? R.drawable.ic_xintiao_green_en : R.drawable.ic_xintiao_green_un);
                        break;
                    }
                }
                // Departments are loaded even when no hospital matched above.
                showLoadingDialog();
                executeTasks(departmentsLoader);
            }
        }
    }

    @Override
    public void showReplacementRecords(List<ReplacementRecordList> lists) {
        InsuranceStatisticActions.showReplacementRecords(this, lists);
    }

    @Override
    public void showStatistic(InsuranceStatistic statistic) {
        InsuranceStatisticActions.showStatistic(this, statistic);
    }

    /**
     * Default before any row action; each onSelectionChanged overwrites it.
     */
    int selectType = 1;

    @OnClick
    void ivShowHospitalNurToUser() {
        // Asks for the opposite of the current state; the local flag and icon change only when
        // onShowNurseToUserChanged is called.
        nurseToggler.setHospitalShow(hospitalId, !showNurseToUser);
    }

    @OnClick
    void mHospitalName() {//点击机构，选择机构
        // The picker gets the scene tag, a flag to hide the unrestricted option and the current
        // cId so it can mark it as selected.
        Intent intent = new Intent(this, ChooseHospital_2Activity.class);
        intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.DEPARTMENT_MANAGEMENT);
        intent.putExtra("notShowAllH", true);//去掉不限制机构
        intent.putExtra("hospitalCid", hospitalId);//本页放置已选择项cId
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter comes from a shared instance, so its listener must be dropped here along
        // with the bus registration and the toggle callback.
        super.onDestroy();
        presenter.removeListener(this);
        EventBus.getDefault().unregister(this);
        if (nurseToggler != null) {
            nurseToggler.clearCallback(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void hideCertificatesLoading() {
        CertificatesActions.refreshCertificates(this);
    }

    @Override
    public void showCertificates(CertificatesRes result) {
        CertificatesActions.saveCertificate(this, result);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    /**
     * Set only by REMOVE_NURSE_REFRESH events and never reset here, so once true every onStart
     * reloads departments.
     */
    boolean needRefresh;

    @Override
    protected void onStart() {
        super.onStart();
        if (needRefresh) {
            showLoadingDialog();
            executeTasks(departmentsLoader);
        }
    }

    @Subscriber(tag = "REFRESH_DEPARTMENT_MANAGEMENT")
    void refresh_department_management(Object obj) {
        // The event payload must be a Hospital; any other object fails this cast.
        hospital = (Hospital) obj;
        hospitalId = hospital.getcId();

        mHospitalName.setText(hospital.getName());
        hotlinePhone = hospital.getPhoneNo();
        tvPhoneN.setText("热线电话：" + hospital.getPhoneNo());
        showNurseToUser = hospital.isShowHospitalNurToUser();
        ivShowHospitalNurToUser.setImageResource(showNurseToUser ? R.drawable.ic_xintiao_green_en : R.drawable.ic_xintiao_green_un);
        // The reload runs 300 ms later on a Handler bound to the looper of the thread that
        // delivered the event.
        new Handler().postDelayed(() -> {
            showLoadingDialog();
            executeTasks(departmentsLoader);
        }, 300);
    }

    @Subscriber(tag = "REMOVE_NURSE_REFRESH")
    void remove_nurse_refresh(boolean need) {
        // Only records the flag; the reload happens in the next onStart.
        needRefresh = need;
    }

    @Subscriber(tag = "SET_MODIFY_HOTLINE_PHONE")
    void set_modify_hotline_phone(String phone) {
        // Kept separately from the label so a newly opened HotlinePhoneDialog gets the edited number.
        hotlinePhone = phone;
        tvPhoneN.setText("热线电话：" + phone);
    }

    @OnClick
    void tvHospitalCode() {
        // Before a hospital is known, the tap does nothing.
        if (hospital == null) {
            return;
        }
        Intent intent = new Intent(this, ReceivingCodeActivity.class);
        intent.putExtra("qrCode", hospitalQrCode);
        intent.putExtra("hospitalName", hospital.getName());
        startActivity(intent);
    }

    @OnClick
    void tvPhoneN() {
        // Any dialog still showing is closed first, so only one is open at a time. The new one
        // gets the current hospitalId and hotlinePhone.
        if (phoneDialog != null && phoneDialog.isShowing()) {
            phoneDialog.dismiss();
        }
        phoneDialog = new HotlinePhoneDialog(this, hospitalId, hotlinePhone);
        phoneDialog.initView();
    }
}
