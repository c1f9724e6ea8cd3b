/*
 * Bottom sheet for buying instant service at one hospital, choosing a yearly or monthly term and
 * WeChat or Alipay payment. inflateAndShow() finds the views, shows the dialog, wires the handlers
 * and then runs fillData(). fillData() computes the end dates and prices, hides the yearly term
 * when it would pass the hospital deadline, and posts a click on the term that stays. The pay
 * button passes hospital id, term and pay type to an AlipayPresenter that reports back through
 * onPurchaseResult; dismiss() removes this observer. The context must be a BaseActivity for its
 * message calls.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.WebViewActivity;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PayCallback;
import com.tormedex.manager.model.instantService.InstantServiceHospitalList;
import com.tormedex.manager.presenter.AlipayPresenter;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ClockTimer;

import java.util.Date;
import java.util.Objects;

import org.simple.eventbus.EventBus;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

public class InstantServicePurchaseDialog extends Dialog implements PayCallback {

    private ImageView closeButton;
    private TextView hospitalNameText;
    private TextView validityText;
    private TextView endDateText;
    private ConstraintLayout yearlyOption;
    private ConstraintLayout monthlyOption;
    private ImageView monthlyCheck;
    private ImageView yearlyCheck;
    private TextView yearAmountView;
    private TextView amountView;
    private ConstraintLayout wechatOption;
    private ImageView wechatCheck;
    private ConstraintLayout alipayOption;
    private ImageView alipayCheck;
    private TextView payAmountText;
    private Button payButton;
    private ConstraintLayout protocolLayout;
    private ImageView agreementCheck;
    private ConstraintLayout agreementLayout;

    private String protocolUrl;
    /**
     * Start of the day one year after the later of the instant deadline and currentTime. The
     * yearly term shows it when the deadline is not in the future.
     */
    private long instantTime;
    /**
     * Start of the day one year after the instant deadline. It is set only when that deadline is
     * in the future and otherwise stays 0.
     */
    private long instantEndTime;
    /**
     * Written only by the two term click handlers, so it follows the posted auto-click until the
     * user taps.
     */
    private boolean isYearly;
    private String hospitalDeadlineText;

    private PayType payMethod;
    private AlipayPresenter payPresenter;
    private Context context;
    private InstantServiceHospitalList hospital;
    /**
     * Gates the pay button. Change it only through toggleAgreement() so the icon and the flag stay
     * in step.
     */
    boolean agreed = false;

    private String amountText;
    private String yearAmountText;
    /**
     * Captured once at construction. Every date comparison in fillData() uses this value, not the
     * time of a later tap.
     */
    private long currentTime = ClockTimer.getInstance().getTime();

    /**
     * 构造函数，初始化上下文和医院数据
     *
     * @param context 上下文环境
     * @param hospital 医院数据
     */
    public InstantServicePurchaseDialog(Context context, InstantServiceHospitalList hospital) {
        super(context, 2131886291);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.hospital = hospital;

    }

    /**
     * Sets the icon for the new state before flipping the flag: turning on shows the first image,
     * turning off the second.
     */
    private void toggleAgreement() {
        if (!agreed) {
            agreementCheck.setImageResource(2131624584);
        } else {
            agreementCheck.setImageResource(2131624582);
        }
        agreed = !agreed;
    }

    /**
     * 设置点击事件监听器
     */
    private void setListeners() {
        yearlyOption.setOnClickListener(v -> {
            setOptionSelected(true, yearlyOption, yearlyCheck);
            setOptionSelected(false, monthlyOption, monthlyCheck);
            // Reads instantDeadlineInFuture, instantEndTime and instantTime, all set by
            // fillData(), which must run before this handler fires.
            endDateText.setText(DateUtil2.formatDateOrZeros(instantDeadlineInFuture ? instantEndTime : instantTime, DateUtil2.chineseDatePattern));
            payAmountText.setText(yearAmountText); // 直接设置为格式化后的支付金额
            isYearly = true;
        });

        monthlyOption.setOnClickListener(v -> {
            setOptionSelected(false, yearlyOption, yearlyCheck);
            setOptionSelected(true, monthlyOption, monthlyCheck);
            // The monthly term ends at the hospital deadline, formatted once in fillData().
            endDateText.setText(hospitalDeadlineText);
            payAmountText.setText(amountText); // 直接设置为格式化后的支付金额
            isYearly = false;
        });

        closeButton.setOnClickListener(v -> dismiss());

        wechatOption.setOnClickListener(v -> {
            wechatCheck.setVisibility(View.VISIBLE);
            alipayCheck.setVisibility(View.GONE);
            // payMethod is read only when pay is tapped, so the last option chosen wins.
            payMethod = PayType.WECHAT_PAY;

        });

        alipayOption.setOnClickListener(v -> {
            wechatCheck.setVisibility(View.GONE);
            alipayCheck.setVisibility(View.VISIBLE);
            payMethod = PayType.PAY_BY_ALIPAY;

        });

        payButton.setOnClickListener((v) -> {
            if (agreed) {
                // payPresenter is created and payMethod gets its WECHAT_PAY default in fillData(),
                // so this handler depends on fillData() having run.
                payPresenter.startInstantServicePay(context, hospital.getHospitalId(), isYearly, payMethod.getPay(), "InstantService");

                new EscortSession("1aaik7").initTask();
            } else {
                ((BaseActivity) context).showMessage("请同意协议！");
            }
        });

        // Opens the agreement page in WebViewActivity with a fixed address and title; the agreed
        // flag is not changed here.
        agreementLayout.setOnClickListener((v) -> {
            // 打开服务协议页面
            WebViewActivity.start(context,
                    "http://service.example/public/page/member/agreement",
                    "陪护系统服务协议",
                    5
            );
        });

        agreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAgreement();
            }
        });
    }

    /**
     * Whether the instant deadline lies after currentTime. fillData() writes it and the yearly
     * click handler reads it.
     */
    private boolean instantDeadlineInFuture;

    /**
     * 填充后台数据
     */
    private void fillData() {
        // 设置医院名称
        hospitalNameText.setText(hospital.getHospitalName());

        // 获取医院截止日期和即可服务到期日期
        long hospitalDeadline = hospital.getHospitalDeadline();
        long instantDeadlineDate = hospital.getInstantDeadline();

        // 判断即可服务到期日期是否在当前日期之后
        instantDeadlineInFuture = DateUtil2.isAfter(new Date(instantDeadlineDate), new Date(currentTime));


        // 如果即可服务到期日期在当前日期之后，则计算即可服务结束时间
        if (instantDeadlineInFuture){
            // Example: a deadline three months ahead gives the start of the day one year after it,
            // about fifteen months from now.
            instantEndTime = DateUtil2.addYears(1, instantDeadlineDate); // 计算一年后的日期
            instantEndTime = DateUtil2.getDayStart(instantEndTime); // 取当天的开始时间
        }

        // 格式化医院截止日期文本
        hospitalDeadlineText = DateUtil2.formatDateOrZeros(hospitalDeadline, DateUtil2.chineseDatePattern);
        validityText.setText("有效期至：" + hospitalDeadlineText);

        // 设置年度金额文本
        String yearAmount = NumberFormats.formatFloatSimple(hospital.getYearAmount());
        yearAmountText = yearAmount;
        yearAmountView.setText(yearAmount);

        // 设置月度金额文本
        String monthAmount = NumberFormats.formatFloatSimple(hospital.getAmount());
        amountText = monthAmount;
        amountView.setText(monthAmount);

        // 计算起点：即可服务到期时间与当前时间中较晚者
        long startTime = hospital.getInstantDeadline();

        // 如果即可服务到期时间不晚于当前时间，则从当前时间起算
        if (startTime <= currentTime) {
            // Example: a deadline two months in the past is replaced by now, so the yearly term
            // ends at the start of the day one year from now.
            startTime = currentTime;
        }
        // 计算一年后的日期
        instantTime = DateUtil2.addYears(1, startTime);
        instantTime = DateUtil2.getDayStart(instantTime); // 取当天的开始时间


        // 如果一年后的日期晚于医院截止日期，则隐藏年度选项，选择月度选项
        long hospitalDeadlineDay = DateUtil2.getDayStart(hospitalDeadline);
        // Compares against the start of the hospital deadline's day. If that deadline is six
        // months away, a year from the start is later, so only the monthly term is offered.
        if (DateUtil2.isAfter(new Date(instantTime), new Date(hospitalDeadlineDay))) {
            yearlyOption.setVisibility(View.GONE);
            // Posted so the click runs after fillData returns. It goes through the same handler as
            // a user tap, which sets endDateText, payAmountText and isYearly.
            monthlyOption.post(() -> monthlyOption.performClick());
        } else {
            yearlyOption.setVisibility(View.VISIBLE);
            yearlyOption.post(() -> yearlyOption.performClick());
        }

        payMethod = PayType.WECHAT_PAY;

        // A new presenter is created on each fillData() call, with this dialog registered as its
        // PayCallback observer.
        payPresenter = new AlipayPresenter();
        payPresenter.addObserver(this);

        // 根据协议地址决定是否显示协议区域
        protocolUrl = hospital.getProtocolUrl();
        // getProtocolUrl() must not return null, since isEmpty() would throw; an empty string
        // hides the protocol area.
        if (!protocolUrl.isEmpty()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        // agreed is false until here, so this single toggle opens the dialog with the agreement
        // checked.
        toggleAgreement();
    }

    /**
     * 根据选中状态更新选项卡的背景及选中标记
     *
     * @param selected 是否为选中状态
     * @param option   选项对应的ConstraintLayout
     * @param check    选中标记的ImageView
     */
    private void setOptionSelected(boolean selected, ConstraintLayout option, ImageView check) {
        // Only the background and the check mark change. Callers pair a true call for one term
        // with a false call for the other.
        option.setBackgroundResource(selected ? 2131231445 : 2131231529);
        int visibility = selected ? View.VISIBLE : View.GONE;
        check.setVisibility(visibility);
    }


    @Override
    public void dismiss() {
        super.dismiss();

        // payPresenter is still null if the dialog closes before fillData() ran.
        if (payPresenter != null)
            payPresenter.removeObserver(this);
    }

    @Override
    public void onPurchaseResult(PaymentManager.PayStatus result, String message) {
        // Both outcomes close the dialog. Success also posts an empty Object under
        // INSTANT_SERVICE_PURCHASE_SUCCESSFUL; failure shows the returned message first.
        if (result == PaymentManager.PayStatus.SUCCESS) {
            EventBus.getDefault().post(new Object(), "INSTANT_SERVICE_PURCHASE_SUCCESSFUL");
            dismiss();
        } else {
            ((BaseActivity) context).showMessage(message);
            dismiss();
        }
    }


    /**
     * 初始化并显示对话框
     */
    public void inflateAndShow() {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(2131493329, null);

        // 初始化视图控件
        hospitalNameText = view.findViewById(R.id.hospitalNameText);
        validityText = view.findViewById(R.id.validityText);
        endDateText = view.findViewById(R.id.priceText);
        yearlyOption = view.findViewById(R.id.yearlyOption);
        monthlyOption = view.findViewById(R.id.monthlyOption);
        monthlyCheck = view.findViewById(R.id.monthlyCheck);
        yearlyCheck = view.findViewById(R.id.yearlyCheck);
        yearAmountView = view.findViewById(R.id.yearAmountView);
        amountView = view.findViewById(R.id.amountView);
        closeButton = view.findViewById(R.id.purchaseCloseButton);
        wechatOption = view.findViewById(R.id.wechatOption);
        alipayOption = view.findViewById(R.id.alipayOption);
        wechatCheck = view.findViewById(R.id.wechatCheck);
        alipayCheck = view.findViewById(R.id.alipayCheck);
        payAmountText = view.findViewById(R.id.payAmountText);
        payButton = view.findViewById(R.id.payButton);
        agreementCheck = view.findViewById(R.id.agreementCheck);
        agreementLayout = view.findViewById((R.id.agreementLayout));
        protocolLayout = view.findViewById(R.id.protocolLayout);

        // 设置对话框内容视图
        setContentView(view);

        // Unlike ConfirmDialog, an outside tap closes this dialog.
        setCanceledOnTouchOutside(true);

        // 获取并配置对话框窗口参数
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应内容


        // 显示对话框
        show();

        // 设置点击事件监听
        setListeners();

        // Runs after setListeners(), so the click posted inside it reaches a wired handler.
        fillData();

        reserved();
    }

    private void reserved() {

    }

    @Override
    public void showLoading() {
        // The PayCallback view hooks are handed to BaseViewHelper together with this dialog.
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

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

}
