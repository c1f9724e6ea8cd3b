/*
 * Screen for creating or editing one enterprise WeChat group QR code. initView fills the form from
 * the editedGroup extra when there is one; otherwise the form starts blank. The user uploads an
 * image through ImagePresenter, which calls back into showKeyValue, and picks a deadline with a
 * time picker. Hospitals are chosen in BoundHospitalActivity and come back on the
 * ENTERPRISE_WECHAT_SELECT_AFFILIATED EventBus tag. btnSave checks the fields and sends everything
 * to EnterpriseWeChatPresenter.createGroup. When the save succeeds, onWeChatGroupSaved posts
 * refresh events and closes the screen. The screen registers with EventBus and the presenter in
 * initView and unregisters from both in onDestroy.
 */
package com.tormedex.manager.activitys.EnterpriseWeChat;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.permission.BoundHospitalActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.EnterpriseWeChatActions;
import com.tormedex.manager.contract.EnterpriseWeChatView;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.presenter.EnterpriseWeChatPresenter;
import com.tormedex.manager.model.Address;
import com.tormedex.manager.model.EnterpriseWeChat.EnterpriseWeChatList;
import com.tormedex.manager.model.projectServer.ProjectServerList;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EditTextTouchHelper;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.CalendarDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_group_qr_code)
public class EnterpriseGroupQRCodeActivity extends BaseActivity implements KeyValueView, ToolBarBackListener, CalendarDialog.OnDateSelectedListener, EnterpriseWeChatView {
    @BindView
    EditText etGroupName;
    @BindView
    ImageView ivCover;
    @BindView
    ImageView ivDeleteImg;
    @BindView
    TextView tvDeadline;
    /**
     * Null when creating a new group; when editing, it supplies the groupId and the prefilled
     * values.
     */
    @Extra("enterpriseWeChatList")
    EnterpriseWeChatList editedGroup;
    @BindView
    TextView tvProject;
    @BindView
    TextView tvUploadImg;
    @BindView
    SimpleToolBar mSimpleToolBar;
    private ImagePresenter imageUploader;
    /**
     * Empty means no image is set; btnSave refuses to save until an upload fills it.
     */
    private String coverUrl = "";
    private String groupName = "";
    /**
     * Defaults to the clock time when the activity is created. A non-zero deadline from
     * editedGroup or a picker selection replaces it.
     */
    long deadline = ClockTimer.getInstance().getTime();
    private List<Address> addresses = new ArrayList<>();
    /**
     * Comma-joined hospital ids built by updateProjectText; stays null until that method first
     * runs.
     */
    private String hospitalIds;
    /**
     * Stays empty for a new group, so createGroup receives "" as the id in that case.
     */
    private String groupId="";

    /**
     * Shows the only hospital's name, or otherwise the count followed by "家". It then rebuilds
     * hospitalIds: addresses with ids 3 and 7 give "2家" and "3,7", and an empty list gives "0家"
     * and "".
     */
    private void updateProjectText() {
        int hospitalCount = addresses.size();
        if (!addresses.isEmpty()) {
            if (hospitalCount == 1) {
                tvProject.setText(addresses.get(0).getHospitalName());
            } else {
                tvProject.setText(hospitalCount + "家");
            }
        } else {
            tvProject.setText(hospitalCount + "家");
        }
        tvProject.setTextColor(ContextCompat.getColor(this, R.color.color0000));
        StringBuilder builder = new StringBuilder();
        for (Address address : addresses) {
            builder.append(address.getHospitalId()).append(",");
        }
        hospitalIds = "";
        // Drops the trailing comma; an empty builder leaves hospitalIds as "".
        if (!TextUtils.isEmpty(builder)) {
            hospitalIds = builder.substring(0, builder.length() - 1);
        }
    }

    private void requestDeadline() {
        showDeadlinePicker();
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Posts REFRESH_ENTERPRISE_WECHAT_GROUP, which makes the list screen reload on its next
     * resume, then closes this screen and posts EXPIRED_EXPIRING.
     */
    @Override
    public void onWeChatGroupSaved() {
        EnterpriseWeChatActions.loadEnterpriseWeChat(this);
        EventBus.getDefault().post(new Object(),"REFRESH_ENTERPRISE_WECHAT_GROUP");
        finish();
        EventBus.getDefault().post(new Object(),"EXPIRED_EXPIRING");
    }

    /**
     * Image upload callback: url is used as the cover URL and tag is ignored.
     */
    @Override
    public void showKeyValue(String url, String tag) {
        coverUrl = url;
        tvUploadImg.setVisibility(View.GONE);
        ivCover.setVisibility(View.VISIBLE);
        Glide.with(this).load(coverUrl).into(ivCover);
        ivDeleteImg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        // Registered before any hospital selection can arrive, so getHospital receives results
        // from BoundHospitalActivity.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        if (editedGroup != null) {
            groupId=editedGroup.getGroupId();
            mSimpleToolBar.setTitleText("修改企业群二维码");
            String groupName = editedGroup.getGroupName();
            if (!TextUtils.isEmpty(groupName)) {
                etGroupName.setText(groupName);
                this.groupName = groupName;
            }
            // A zero deadline leaves the label untouched and keeps the default clock time.
            long deadline = editedGroup.getDeadline();
            if (deadline != 0) {
                tvDeadline.setText(DateUtil2.formatDateOrZeros(deadline, DateUtil2.minutePattern));
                this.deadline = deadline;
            }
            // Takes the group's own list object, so later hospital picks clear and refill that
            // same list.
            addresses = editedGroup.getList();
            updateProjectText();
            String pic = editedGroup.getGroupQRCode();
            // With no stored QR code the upload prompt shows, and coverUrl stays empty so saving
            // is blocked.
            if (TextUtils.isEmpty(pic)) {
                tvUploadImg.setVisibility(View.VISIBLE);
                ivCover.setVisibility(View.GONE);
                ivDeleteImg.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(pic).into(ivCover);
                tvUploadImg.setVisibility(View.GONE);
                ivDeleteImg.setVisibility(View.VISIBLE);
                coverUrl = pic;
            }
        } else {
            mSimpleToolBar.setTitleText("上传企业群二维码");
        }
        // Adds this screen as a presenter view so createGroup results reach onWeChatGroupSaved.
        EnterpriseWeChatPresenter.getInstance().addView(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks the image, then the trimmed name, then the deadline, stopping at the first gap with a
     * message. An existing groupId updates that group; an empty one creates a new group.
     */
    @OnClick
    void btnSave() {
        if (TextUtils.isEmpty(coverUrl)) {
            showMessage("请上传企业二维码！");
            return;
        }
        String groupName=etGroupName.getText().toString().trim();
        if (TextUtils.isEmpty(etGroupName.getText().toString().trim())) {
            showMessage("请输入群名称！");
            return;
        }
        this.groupName = groupName;

        // Relies on the label still showing the placeholder text to tell that no deadline was
        // chosen.
        if (tvDeadline.getText().toString().equals("请选择")) {
            showMessage("请选择有效期！");
            return;
        }
        EnterpriseWeChatPresenter.getInstance().createGroup(groupId,groupName,coverUrl,deadline,hospitalIds);
    }

    @OnClick
    void clDeadline() {
        requestDeadline();
    }

    /**
     * Sends the current selection so the picker can pre-check it. The result comes back through
     * getHospital, not onActivityResult.
     */
    @OnClick
    void clProject() {
        startActivity(new Intent(this, BoundHospitalActivity.class)
                .putExtra("pageType", "选择关联医院")
                .putExtra("addressList", (Serializable) addresses));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the focused view, clears focus and hides the keyboard. The event
        // is still passed to super so the touch is handled normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (EditTextTouchHelper.isTouchOutside(v, ev)) {
                etGroupName.clearFocus();
                UiUtils.hideKeyboard(etGroupName);

            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Subscriber(tag = "ENTERPRISE_WECHAT_SELECT_AFFILIATED")
    void getHospital(List<ProjectServerList> list) {
        addresses.clear();
        Address mAddress;
        for (ProjectServerList bean : list) {
            if (bean.isCheck()) {
                mAddress = new Address();
                mAddress.setHospitalId(bean.getHospitalId());
                mAddress.setHospitalName(bean.getHospitalName());
                addresses.add(mAddress);
            }
        }
        updateProjectText();
    }

    @OnClick
    void ivDeleteImg() {
        coverUrl = "";
        tvUploadImg.setVisibility(View.VISIBLE);
        ivCover.setVisibility(View.GONE);
        ivDeleteImg.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until the user has tapped the upload prompt, so results from other screens are
        // ignored.
        if (imageUploader != null) {
            imageUploader.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the upload callback so a late upload result does not touch this finished
        // screen.
        if (imageUploader != null) {
            imageUploader.clearCallback(this);
        }
        EventBus.getDefault().unregister(this);
        EnterpriseWeChatPresenter.getInstance().removeView(this);
    }

    /**
     * Offers dates from five years before to five years after now. It opens on the current time
     * rather than the saved deadline. Year-to-minute columns are shown, seconds are hidden, and a
     * tap outside does not cancel.
     */
    void showDeadlinePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -5); //设置为当前时间减去5年
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 5); //设置为当前时间+5年

        com.bigkoo.pickerview.builder.TimePickerBuilder mTimePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the choice in milliseconds and updates the label, so btnSave's
                // placeholder check then passes.
                tvDeadline.setText(DateUtil2.formatDateOrZeros(date.getTime(), DateUtil2.minutePattern));
                deadline = date.getTime();
            }
        });
        mTimePickerBuilder.setOutSideCancelable(false);
        mTimePickerBuilder.setCancelText("取消");
        mTimePickerBuilder.setSubmitText("确认");
        mTimePickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        mTimePickerBuilder.isCenterLabel(false);
        mTimePickerBuilder.setLabel("年", "月", "日", "时", "分", "秒");
        mTimePickerBuilder.setDividerColor(Color.WHITE);
        mTimePickerBuilder.setLineSpacingMultiplier(2f);
        mTimePickerBuilder.setDate(selectedDate);
        mTimePickerBuilder.setRangDate(startDate, endDate);
        mTimePickerBuilder.build().show();
    }

    @OnClick
    void tvUploadImg() {
        // A new uploader is created on each tap with the "logo" tag. Its result arrives in
        // showKeyValue.
        imageUploader = new ImagePresenter(this, false, "logo");
        imageUploader.setCallback(this);
        imageUploader.pickImage();
    }

    @Override
    public void onDateSelected(long selectedDate) {

    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);

    }

    @Override
    public void showGroupList(List<EnterpriseWeChatList> list) {
        EnterpriseWeChatActions.showEnterpriseWeChatItems(this,list);

    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);

    }

    @Override
    public void onWeChatGroupDeleted() {
        EnterpriseWeChatActions.clearEnterpriseWeChat(this);

    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this,error);
    }
}
