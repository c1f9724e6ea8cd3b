/*
 * Bottom sheet that shows a caregiver's billing amounts and, on confirm, sends a settlement
 * request in the background through BaseActivity. showDialog() finds the views, fills the amounts
 * for the default payType 2, builds the task, wires the handlers and shows the window. Each option
 * tap sets payType, restyles both options and recomputes the fee lines. The task reads payType
 * when it runs, so the latest choice is sent. Success posts recordId and closes; failure keeps the
 * dialog open with the server message.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.CaregiverBillingList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;

public class SettlementDialog extends Dialog {

    /**
     * Only the two option handlers change it, and refreshAmounts() has branches just for 1 and 2.
     */
    private int payType = 2; // 结算方式类型：1个人账户结算，2其他方式结算（默认2）

    // UI元素
    private ImageView closeButton;                    // 关闭按钮
    private TextView totalAmountText;                 // 订单总金额
    private TextView feeText;                         // 费用金额
    private TextView nurseAmountText;                 // 护工金额
    private TextView serviceFeeText;                  // 服务费
    private TextView netFeeText;                      // 费用减去服务费后的金额
    private TextView salaryNoticeText;                // 工资提示文字
    private Button confirmButton;                     // 确认按钮
    private ConstraintLayout salaryOption;            // 个人账户选项容器
    private TextView salaryOptionTitle;               // 个人账户选项标题
    private ImageView salaryOptionCheck;              // 个人账户选项选中标记
    private ConstraintLayout directOption;            // 其他方式结算选项容器
    private TextView directOptionTitle;               // 其他方式结算选项标题
    private ImageView directOptionCheck;              // 其他方式结算选项选中标记
    private TextView rateText;                        // 收取百分比文字
    private TextView serviceRateText;                 // 服务费抽成百分比文字
    private TextView actualAmountText;                // 实发金额

    private TextView hintText;                        // 提示文字

    // 数据对象
    private CaregiverBillingList billing;             // 护工结算信息对象
    private int recordId;                             // 刷新结算记录时发送的标识

    /**
     * Must be a BaseActivity: the loading, task and message calls all cast it.
     */
    private Context context;

    public SettlementDialog(Context context, CaregiverBillingList billing, int recordId) {
        super(context, 2131886291);
        this.context = context;
        this.billing = billing;
        this.recordId = recordId;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 设置各点击事件监听器
     */
    private void setListeners() {
        // 关闭按钮点击事件
        closeButton.setOnClickListener(view -> dismiss());
        // 确认按钮点击事件
        confirmButton.setOnClickListener(view -> {
            ((BaseActivity) context).showLoadingMessage("");
            ((BaseActivity) context).executeTasks(payTask);
            new EscortSession("shsxjg").initTask();
        });
        // 个人账户选项点击事件
        salaryOption.setOnClickListener((view) -> {
            // Set before refreshAmounts(), which branches on it.
            payType = 1;
            hintText.setText("确认付发放后资金将直接打到护工账户，无法撤回");
            // 高亮个人账户选项，隐藏其他方式选项
            salaryOptionTitle.setTextColor(ContextCompat.getColor(context, 2131099906));
            salaryOption.setBackgroundResource(2131231507);
            salaryOptionCheck.setVisibility(View.VISIBLE);
            directOptionTitle.setTextColor(ContextCompat.getColor(context, 2131099948));
            directOption.setBackgroundResource(2131231529);
            directOptionCheck.setVisibility(View.GONE);

            // Recomputes with payType 1, so the service fee is shown and subtracted from the
            // actual amount.
            refreshAmounts();
        });
        // 其他方式结算选项点击事件
        directOption.setOnClickListener((view) -> {
            payType = 2;
            hintText.setText("系统仅记录该订单已通过其它方式发放给护工");
            // 高亮其他方式选项，隐藏个人账户选项
            directOptionTitle.setTextColor(ContextCompat.getColor(context, 2131099906));
            directOption.setBackgroundResource(2131231507);
            directOptionCheck.setVisibility(View.VISIBLE);
            salaryOptionTitle.setTextColor(ContextCompat.getColor(context, 2131099948));
            salaryOption.setBackgroundResource(2131231529);
            salaryOptionCheck.setVisibility(View.GONE);

            // With payType 2 the service fee shows 0 and the actual amount equals the full fee.
            refreshAmounts();
        });

    }

    /**
     * Built once by initPayTask() in showDialog(), before the confirm handler that executes it is
     * set.
     */
    Task<BaseResponse> payTask;

    private void initPayTask() {
        payTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse response;

                if (StringUtils.isNullOrBlank("http://service.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    // Carries the order and nurse ids from billing plus payType, which is read at
                    // compute time, so the option selected at confirm is sent.
                    Map<String, Object> requestData = new HashMap<>();
                    requestData.put("appFunctionCode", "019");
                    requestData.put("orderId", billing.getOrderId());
                    requestData.put("nurseId", billing.getNurseId());
                    requestData.put("payType", payType);
                    String url = "http://service.example/api/escorter/settlement/pay";
                    // Posted with the token from UserPrefs.getDesToken() and parsed into
                    // BaseResponse.
                    response = new SecureRequest(BaseResponse.class)
                            .execute(url, requestData, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(BaseResponse payResult) {

                ((BaseActivity)context).dismissLoadingSafe();
                // The loading shown on confirm is cleared on both paths. On failure the dialog
                // stays open, so the user can switch options and confirm again.
                if (payResult.isSuccess()) {
                    EventBus.getDefault().post(recordId, "REFRESH_VOID_SETTLEMENT_RECORD");
                    dismiss();
                } else {
                    ((BaseActivity) context).showMessage(payResult.getMessage());
                }
            }
        };
    }

    /**
     * 刷新显示的金额信息（根据不同结算方式计算）
     */
    private void refreshAmounts() {
        // 设置订单总金额
        totalAmountText.setText(NumberFormats.formatFloatSimple(billing.getTotalAmount()));
        feeText.setText(NumberFormats.formatFloatSimple(billing.getFee()));
        nurseAmountText.setText(NumberFormats.formatFloatSimple(billing.getNurseAmount()));
        // 根据结算方式设置服务费显示
        if (payType == 1) {
            // "##.##" keeps at most two decimals and drops trailing zeros: 12.50 gives 12.5 and
            // 3.0 gives 3.
            String value = new DecimalFormat("##.##").format(billing.getServiceFee());
            serviceFeeText.setText(value);
        } else if (payType == 2) {
            // A payType other than 1 or 2 would leave the previous text in place.
            serviceFeeText.setText(String.valueOf(0));
        }

        // 计算并设置费用减去服务费后的金额
        float netFee = billing.getFee() - billing.getServiceFee();
        // Always subtracts serviceFee, whatever payType is: fee 300 and service fee 15 give 285.
        String feeStr = new DecimalFormat("##.##").format(netFee);
        netFeeText.setText(feeStr);

        // 显示工资提示
        boolean isHintVisible = billing.isHasSalary();
        // Shown only when billing reports a salary, though the text below is set either way.
        salaryNoticeText.setVisibility(isHintVisible ? View.VISIBLE : View.GONE);

        // 按完成时间的年月设置工资提示文字
        long finishTime = billing.getFinishTime();
        String year = "";
        String month = "";
        // If formatting throws, year and month stay empty and the notice is built without them.
        try {
            year = DateUtil2.formatDateTime(finishTime, DateUtil2.yearPattern);
            month = DateUtil2.formatDateTime(finishTime, DateUtil2.monthPattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String noticeText = year + "年" + month + "月份劳务费已生成，此处付款可能会重复";
        salaryNoticeText.setText(noticeText);

        // 设置费比显示信息（总业绩收取比例）
        String rate = new DecimalFormat("##.##").format(billing.getRate());
        // Rate 20 shows （总业绩 * 20%）; the value is printed as given, not multiplied by 100.
        rateText.setText("（总业绩 * " + rate + "%）");

        // 根据结算方式设置服务费说明
        if (payType == 1) {
            String serviceRate = new DecimalFormat("##.##").format(billing.getServiceFeeRate());
            serviceRateText.setText("（护工实得 * " + serviceRate + "%）");
        } else if (payType == 2) {
            serviceRateText.setText("（不收取）");
        }

        // 计算实际金额（根据结算方式减去服务费）
        float actualAmount = billing.getFee() - (payType == 1 ? billing.getServiceFee() : 0);
        // With fee 300 and service fee 15, payType 1 gives 285 and payType 2 gives 300.
        actualAmountText.setText(NumberFormats.formatFloatSimple(actualAmount));

    }

    /**
     * 显示结算弹窗对话框
     */
    public void showDialog() {
        // 使用布局填充器加载弹窗布局
        View view = LayoutInflater.from(context).inflate(2131493396, null);

        // 初始化各个视图元素
        closeButton = view.findViewById(R.id.closeButton);
        totalAmountText = view.findViewById(R.id.totalAmountText);
        feeText = view.findViewById(R.id.feeText);
        nurseAmountText = view.findViewById(R.id.nurseAmountText);
        serviceFeeText = view.findViewById(R.id.serviceFeeText);
        netFeeText = view.findViewById(R.id.netFeeText);
        salaryNoticeText = view.findViewById(R.id.salaryNoticeText);
        confirmButton = view.findViewById(R.id.settlementConfirmButton);
        salaryOption = view.findViewById(R.id.salaryOption);
        salaryOptionTitle = view.findViewById(R.id.salaryOptionTitle);
        salaryOptionCheck = view.findViewById(R.id.salaryOptionCheck);
        directOption = view.findViewById(R.id.directOption);
        directOptionTitle = view.findViewById(R.id.directOptionTitle);
        directOptionCheck = view.findViewById(R.id.directOptionCheck);
        rateText = view.findViewById(R.id.rateText);
        serviceRateText = view.findViewById(R.id.serviceRateText);
        actualAmountText = view.findViewById(R.id.actualAmountText);
        hintText = view.findViewById(R.id.settlementHintText);

        // 设置弹窗内容视图
        setContentView(view);

        // 填充金额数据
        refreshAmounts();

        // 初始化异步任务
        initPayTask();

        // 设置监听器
        setListeners();

        // 设置弹窗参数
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width, so with the constructor's BOTTOM gravity the sheet spans the bottom edge.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1;
        getWindow().setAttributes(params);

        // 显示弹窗
        show();
    }

}
