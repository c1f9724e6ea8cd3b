/*
 * Shows the patient, phone, address, amount and last time of an arrears order passed as the
 * "ArrearOrder" extra, and sends a reminder for it. The radio group sets mSendMode, which
 * mSendTask sends with the order id. Tapping the send button runs the task. Its result either
 * disables the button and posts "REFRESH_ARREARS_LIST", or re-enables it for another try. Tapping
 * the phone number starts a call through UiUtils.
 */
package com.tormedex.manager.activitys.order;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.ArrearOrder;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_call_for_arrears)
public class CallForArrearsActivity extends BaseActivity implements ToolBarBackListener, RadioGroup
        .OnCheckedChangeListener {

    Task<BaseResponse> mSendTask;
    @BindView
    TextView tv_name;
    @BindView
    TextView tv_phone;
    @BindView
    TextView tv_address;
    @BindView
    TextView tv_amount;
    @BindView
    TextView tv_pay_time;
    @BindView
    RadioButton rb_wechat;
    @BindView
    RadioButton rb_message;
    @BindView
    TextView tv_send;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RadioGroup rg_group;
    ArrearOrder mArrearOrder;
    /**
     * Stays 0 until a radio button is checked, so sending without a choice uses mode 0.
     */
    private int mSendMode;

    /**
     * Order type 1 hides the WeChat option and type 0 shows it; any other type leaves the option
     * as the layout set it.
     */
    private void updatePayTypeVisibility() {
        if (mArrearOrder.getType() == 1) {
            rb_wechat.setVisibility(View.GONE);
        } else if (mArrearOrder.getType() == 0) {
            rb_wechat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // The extra must be present; every field below reads from this order.
        mArrearOrder = (ArrearOrder) getIntent().getSerializableExtra
                ("ArrearOrder");
        tv_name.setText(mArrearOrder.getPatientName());
        tv_phone.setText(mArrearOrder.getPhone());
        // setFlags replaces all of the paint's flags, so antialiasing has to be set again
        // afterwards.
        tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_phone.getPaint().setAntiAlias(true);//抗锯齿
        tv_address.setText(mArrearOrder.getServiceAddress());
        // The arrears value with "元" appended.
        tv_amount.setText(mArrearOrder.getArrears() + "元");
        // Formatted with DateUtil2.datePattern.
        tv_pay_time.setText(DateUtil2.formatDateTime(mArrearOrder.getLastTime(),
                DateUtil2.datePattern));
        updatePayTypeVisibility();
        rg_group.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        mSendTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse br;
                if (TextUtils.isEmpty("http://eoms.example")) {
                    br = new BaseResponse();
                    br.setSuccess(true);
                    return br;
                }
                Map params = new HashMap();
                params.put("orderId", mArrearOrder.getOrderId()); //订单ID
                params.put("mode", mSendMode);//发送方式：0-微信 1-短信
                SecureRequest request = new SecureRequest(BaseResponse.class);
                return (BaseResponse) request.execute(ApiUrls.loginVerifyCode,
                        params, UserPrefs.getDesToken());
            }

            // On success the button is disabled so the same reminder is not sent again, and the
            // arrears list is asked to refresh. On failure it is re-enabled with the normal blue
            // background and deep text color.
            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    showMessage("发送成功！");
                    tv_send.setEnabled(false);
                    EventBus.getDefault().post(new Object(), "REFRESH_ARREARS_LIST");
                } else {
                    showMessage("发送失败！");
                    tv_send.setEnabled(true);
                    tv_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_normal));
                    tv_send.setTextColor(getResources().getColor(R.color.text_color_deep));
                }
            }
        };
    }

    /**
     * IDs other than the two radio buttons leave the mode unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_wechat:
                mSendMode = 0;
                break;
            case R.id.rb_message:
                mSendMode = 1;
                break;
            default:
                break;
        }
    }

    @OnClick
    void tv_phone() {
        UiUtils.callPhone(CallForArrearsActivity.this, mArrearOrder.getPhone());
    }

    @OnClick
    void tv_send() {
        showLoadingDialog();
        executeTasks(mSendTask);
    }
}
