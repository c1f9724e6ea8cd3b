/*
 * Shows one complaint fetched by its cId and lets the user open the handling screen or call either
 * listed phone number. initData builds loadTask, and initView runs it and registers for events.
 * deliverResult stores the response and fills the views through bindComplaint. A "DEAL_COMPLAINT"
 * event carrying the same cId reloads the complaint, so the page can refresh after handling.
 */
package com.tormedex.manager.activitys.quality;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.CompliantRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_complaint_detail)
public class ComplaintDetailActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    //退出按钮
    @BindView
	SimpleToolBar mSimpleToolBar;
    @BindView
	TextView mHospitalName;
    //病患姓名
    @BindView
	TextView mPatientName;
    //联系电话
    @BindView
	TextView mContactPhone;
    //账号姓名
    @BindView
	TextView mName;
    //账号类型
    @BindView
	TextView mAccountType;
    //投诉内容
    @BindView
	TextView mContent;
    //处理人
    @BindView
	TextView mDealName;
    //处理人联系方式
    @BindView
	TextView mDealPhone;
    //投诉状态
    @BindView
	TextView mDealType;
    //处理内容
    @BindView
	TextView mDealContent;
    //处理内容的布局
    @BindView
	LinearLayout mDealLay;

    /**
     * Complaint id passed in by the caller; it is used for the fetch, for the handling screen and
     * to match refresh events.
     */
    @Extra
    String cId;//参数
    CompliantRes complaintRes;
    Task<CompliantRes> loadTask;

    @Override
    public void BackClick(View v) {//退出方法
        finish();
    }

    /**
     * Opens DealComplaintActivity with the same cId extra.
     */
    @Override
    public void MenuClick(View v) {
        Intent intent = new Intent(this, DealComplaintActivity.class);
        intent.putExtra("cId", cId);
        startActivity(intent);
        
        new EscortSession("uge92h").initTask();
    }

    /**
     * loadTask must already exist here, so initData has to have run before initView.
     */
    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        showLoadingDialog();
        executeTasks(loadTask);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        loadTask = new Task<CompliantRes>() {

            @Override
            public CompliantRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("cId", cId);
                return new SecureRequest<>(CompliantRes.class).execute(ApiUrls.complainInfo, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(CompliantRes response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    complaintRes = response;
                    bindComplaint();
                }
            }
        };
    }

    @Subscriber(tag = "DEAL_COMPLAINT")
    void dealComplaint(final String receiveCId) {
        // Events for other complaints are ignored, so only the screen showing this cId reloads.
        if (cId.equals(receiveCId)) {
            showLoadingDialog();
            executeTasks(loadTask);
        }
    }

    /**
     * Copies each complaint field into its view and underlines both phone numbers, since tapping
     * them starts a call.
     */
    private void bindComplaint() {
        mHospitalName.setText(complaintRes.getComplaint().getHospitalName());
        mPatientName.setText(complaintRes.getComplaint().getPatientName());
        mContactPhone.setText(complaintRes.getComplaint().getContactPhone());
        mContactPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mContactPhone.getPaint().setAntiAlias(true);
        mName.setText(complaintRes.getComplaint().getName());
        mAccountType.setText(complaintRes.getComplaint().getType());
        mContent.setText(complaintRes.getComplaint().getContent());
        mDealName.setText(complaintRes.getComplaint().getDealName());
        mDealPhone.setText(complaintRes.getComplaint().getDealPhone());
        mDealPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDealPhone.getPaint().setAntiAlias(true);
        mDealContent.setText(complaintRes.getComplaint().getDealContent());
        // State 1 means handled: the menu text is cleared and the handling section is shown; any
        // other state hides the section.
        if (complaintRes.getComplaint().getState() == 1) {//表示已处理
            mDealType.setText("已处理");
            mSimpleToolBar.setMoreText("");
            mDealLay.setVisibility(View.VISIBLE);
        } else {
            mDealType.setText("未处理");
            mDealLay.setVisibility(View.GONE);
        }
    }

    @OnClick
    void mContactPhone() {//联系方式
        // Passes the displayed number, trimmed, to UiUtils.callPhone.
        UiUtils.callPhone(this, mContactPhone.getText().toString().trim());
        
        new EscortSession("rzsjgw").initTask();
    }

    @OnClick
    void mDealPhone() {//处理人联系方式
        UiUtils.callPhone(this, mDealPhone.getText().toString().trim());
        
        new EscortSession("df5iud").initTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus stops delivering to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
