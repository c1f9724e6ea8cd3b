/*
 * Collects a remark name, phone number and authorization start date, then sends a bind request
 * that authorizes the nurse for a department. Without the department list extra it binds the
 * single departmentId, shows a spinner, and on success opens the nurse management screen and
 * finishes. With a list it sends one request per department from a background loop, posting each
 * send to the UI thread. btnConfirmAdd fills the remark and tel fields, which the task built by
 * buildBindRequest reads when it runs, so validation finishes before any task is built. In batch
 * mode the last department is detected by counting successful results against the list size.
 */
package com.tormedex.manager.activitys.nurse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.form.DepartmentManageActivity;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.nurses.BindNursesDepartment;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.CalendarDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 向科室授权护士账号并配置授权数据起始日期。
 *
 * <p><strong>职责边界：</strong>绑定请求中包含护士手机号、备注姓名以及授权起始时间，请求成功后发送
 * {@code REMOVE_NURSE_REFRESH} 事件；单科室模式下还发送 {@code BIND_NURSES_DEPARTMENT} 事件并打开护士管理页。</p>
 */
@ContentView(R.layout.activity_add_nurse)
public class AddNurseActivity extends BaseActivity implements ToolBarBackListener, CalendarDialog.OnDateSelectedListener {

    /**
     * 已选中的科室列表（extra "departmentList"）。
     * 不为 null 时表示批量绑定模式，完成后跳转回科室管理页。
     */
    @Extra("departmentList")
    ArrayList<Department> departments;

    /**
     * 单科室模式下的科室 ID。
     * 绑定成功后传给 {@link NurseManagementActivity}。
     */
    @Extra("departmentId")
    String departmentId;

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    EditText etRemark;

    @BindView
    EditText etTel;

    @BindView
    TextView tvStartDate;

    /**
     * 绑定护士到科室的请求任务。
     */
    Task<BindNursesDepartment> bindRequest;

    /**
     * Only one calendar dialog is kept; showDatePicker dismisses a showing one before creating the
     * next.
     */
    private CalendarDialog datePicker;

    /**
     * Set only by onDateSelected and stays 0 until a date is picked; the start-date label check in
     * btnConfirmAdd is the guard against sending before that.
     */
    private long startTimestamp;

    /**
     * Read from the input at confirm time and sent as nurseName.
     */
    private String remark;

    /**
     * Read at confirm time; compute reads this field when the task runs rather than a value
     * captured when the task was built.
     */
    private String tel;

    @Override
    protected void initView() {
        // The activity handles the toolbar back button itself through BackClick.
        mSimpleToolBar.setBackListener(this);
        new EscortSession("097ac4").initTask();
    }

    @Override
    protected void initData() {
    }

    /**
     * 构建绑定护士到科室的请求任务。
     *
     * <p>请求体：
     * <ul>
     *   <li>appFunctionCode: 功能码 "008001"</li>
     *   <li>departmentId: 科室 ID</li>
     *   <li>tel: 护士手机号</li>
     *   <li>nurseName: 护士备注姓名</li>
     *   <li>startTime: 授权起始时间戳（毫秒）</li>
     * </ul>
     * </p>
     *
     * <p>响应回调逻辑：
     * <ol>
     *   <li>绑定成功 → 发送 REMOVE_NURSE_REFRESH 事件</li>
     *   <li>批量模式：{@code departments} != null 时，所有科室处理完成后跳转回科室管理页</li>
     *   <li>单科室模式：{@code departments} == null 时直接回到护士管理页</li>
     *   <li>绑定失败 → 提示错误信息，批量模式下跳转回科室管理页</li>
     * </ol>
     * </p>
     *
     * @param deptId 科室 ID（单科室模式为 departmentId，批量模式为每个 department.getcId()）
     */
    private void buildBindRequest(String deptId) {
        // Each call replaces bindRequest; the new task captures deptId, while tel, remark and
        // startTimestamp are read from the fields when compute runs.
        bindRequest = new Task<BindNursesDepartment>() {
            @Override
            public BindNursesDepartment compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "008001");
                params.put("departmentId", deptId);
                params.put("tel", tel);
                params.put("nurseName", remark);
                params.put("startTime", startTimestamp);
                SecureRequest<BindNursesDepartment> request = new SecureRequest<>(BindNursesDepartment.class);
                // Sends the parameters with the DES token from user prefs and returns the parsed
                // response for deliverResult.
                return request.execute("http://api.example/api/buz/department/auth/to/nurse", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BindNursesDepartment result) {
                if (result.isSuccess()) {
                    // Posted for every successful bind in both modes, before the mode-specific
                    // navigation.
                    EventBus.getDefault().post(true, "REMOVE_NURSE_REFRESH");

                    if (AddNurseActivity.this.departments == null) {
                        // 单科室模式：直接返回护士管理页
                        dismissLoadingSafe();
                        // Posted only in single-department mode, with an empty object as payload.
                        EventBus.getDefault().post(new Object(), "BIND_NURSES_DEPARTMENT");
                        Intent intent = new Intent(AddNurseActivity.this, NurseManagementActivity.class);
                        // Passes the same department id on to the nurse management screen.
                        intent.putExtra("departmentId", departmentId);
                        startActivity(intent);
                        finish();
                    } else {
                        // 批量模式：全部科室绑定完成后返回科室管理页
                        int totalCount = AddNurseActivity.this.departments.size();
                        // Counts successes only; e.g. with 3 departments the spinner is dismissed
                        // and the department screen opened on the third success, while failures
                        // take the else branch and navigate on their own.
                        completedCount++;
                        if (completedCount == totalCount) {
                            dismissLoadingSafe();
                            openDepartmentManage();
                        }
                    }
                } else {
                    // 绑定失败：提示错误，批量模式下返回科室管理页
                    dismissLoadingSafe();
                    // Shows the server message; in single-department mode the screen stays open.
                    showMessage(result.getMessage());
                    if (AddNurseActivity.this.departments != null) {
                        openDepartmentManage();
                    }
                }
            }
        };
    }

    /** 绑定完成（或失败）后跳转回科室管理页 */
    private void openDepartmentManage() {
        Intent intent = new Intent(this, DepartmentManageActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing department manage screen in the back
        // stack and closes the screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * 点击"确定"按钮。
     *
     * <p>校验备注、手机号格式与授权日期后调用 {@link #buildBindRequest(String)} 发起绑定。</p>
     */
    @OnClick
    void btnConfirmAdd() {
        // Checks run in the order remark, phone, phone format, date; the first failure shows a
        // message and stops.
        remark = etRemark.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            showMessage("请输入备注！");
            return;
        }
        tel = etTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            showMessage("请输入手机号！");
            return;
        }
        // The callback receives the format result; everything below, including sending requests,
        // runs only when the check succeeds.
        PhoneNumberChecker.checkPhoneHead(tel, (success, message) -> {
            if (!success) {
                showMessage("手机号格式不正确！");
            } else {
                // The label still showing its placeholder text means no date has been chosen yet.
                if (tvStartDate.getText().toString().equals("授权数据起始日期")) {
                    showMessage("请选择授权日期！");
                    return;
                }
                if (departments != null) {
                    showLoadingMessage("正在处理请耐心等待...");
                    // Batch path: the loop runs off the UI thread so its sleeps do not block the
                    // screen, while the spinner stays up until deliverResult dismisses it.
                    new Thread(() -> {
                        for (Department department : departments) {
                            try {
                                // Each department waits 500 ms before its send is posted, so
                                // requests start about half a second apart; e.g. 4 departments
                                // start at roughly 0.5, 1.0, 1.5 and 2.0 seconds.
                                Thread.sleep(500);
                                runOnUiThread(() -> {
                                    processedCount++;
                                    // Building and executing in one UI-thread runnable keeps each
                                    // execute paired with the task just built for this department.
                                    buildBindRequest(department.getcId());
                                    executeTasks(bindRequest);
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    // Single-department path: one request for the departmentId extra.
                    showLoadingDialog();
                    buildBindRequest(departmentId);
                    executeTasks(bindRequest);
                    new EscortSession("8a54yn").initTask();
                }
            }
        });
    }

    @OnClick
    void clStartDate() {
        // 从时钟单例获取当前时间
        long now = ClockTimer.getInstance().getTime();
        // The picker opens at the clock singleton's current time.
        showDatePicker(now);
    }

    @Override
    public void onDateSelected(long timestamp) {
        String date;
        try {
            // On a formatting error the label is cleared but the timestamp is still stored.
            date = DateUtil2.reformatDate(timestamp, DateUtil2.datePattern);
        } catch (ParseException e) {
            e.printStackTrace();
            date = "";
        }
        tvStartDate.setText(date);
        startTimestamp = timestamp;
    }

    private void showDatePicker(long defaultTime) {
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
        }
        datePicker = new CalendarDialog(this, defaultTime, this, false);
        datePicker.initView();
    }

    private int processedCount = 0;

    /**
     * Successful batch binds so far, compared with departments.size() in deliverResult to detect
     * the last one.
     */
    private int completedCount = 0;
}
