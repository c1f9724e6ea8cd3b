/*
 * Shows a bottom-anchored dialog for buying or renewing a vertical-screen account, with the mode
 * chosen by whether action equals "购买". createAndShow inflates the layout and shows the window,
 * then runs initPage, initTasks and bindListeners in that order. initPage fills the mode-specific
 * views and creates the price adapter and the pay presenter, which bindListeners and the submit
 * handler rely on. Submitting passes the selected month, account id and pay type to
 * AlipayPresenter, and the result comes back through onPayResult. Hospital choices arrive as
 * EventBus events and are bound to the account by a background task, and dismiss undoes the
 * EventBus and presenter registrations.
 */
package com.tormedex.manager.view.dialog.purchase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.WebViewActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.pricemenu.PriceMenuAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.PayCallback;
import com.tormedex.manager.presenter.AlipayPresenter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.valueAddedService.PriceMenuList;
import com.tormedex.manager.model.valueAddedService.VerticalScreenAccountList;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 竖屏账号购买、续费对话框
 */
public class VerticalScreenDialog extends Dialog implements PayCallback {
    /**
     * Cast to BaseActivity for messages, loading indicators and task execution, so the dialog must
     * be created with a BaseActivity context.
     */
    private Context context;
    private AlipayPresenter presenter;
    /**
     * Compared with "购买" to select purchase mode; every other value is handled as renewal.
     */
    private String action;
    private VerticalScreenAccountList account;
    private ImageView closeButton;
    private ConstraintLayout wechatLayout, alipayLayout, purchaseLayout, renewLayout, protocolButton, protocolLayout, hospitalSelectLayout;
    private ImageView agreeCheck, wechatCheck, alipayCheck;
    /**
     * Set to WECHAT_PAY by initPage and switched by the two payment rows; its getPay value is what
     * the presenter receives.
     */
    private PayType payType;
    private TextView titleView, priceView, hospitalView,
            remarkView, accountView, renewAccountView, deadlineView,
            validUntilView;
    private Button submitButton;
    private List<PriceMenuList> priceMenus;
    private PriceMenuAdapter priceAdapter;
    private RecyclerView priceList;
    /**
     * deadlineText is the base date string, in chineseDatePattern, that month or year counts are
     * added to when showing the new validity end; only refreshDeadline sets it, so it is set in
     * renewal mode only.
     */
    private String protocolUrl, remarkName, hospitalId, deadlineText;
    /**
     * selectedMonth is the month count sent to payment; initialPriceIndex picks the starting price
     * only in purchase mode.
     */
    private int initialPriceIndex, selectedMonth;
    Task<BaseResponse> saveRemarkTask, bindTask;

    /**
     * Starts false, but initPage calls toggleAgree once, so the dialog opens with the agreement
     * already checked.
     */
    boolean agreed = false;

    public VerticalScreenDialog(Context context, String action,
                                VerticalScreenAccountList account, List<PriceMenuList> priceMenus,
                                int initialPriceIndex) {
        super(context, R.style.DialogTheme);
        // Registering in the constructor lets hospital events arrive as soon as the dialog exists;
        // dismiss is where this registration is released.
        EventBus.getDefault().register(this);
        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.action = action;
        this.account = account;
        this.priceMenus = priceMenus;
        this.initialPriceIndex = initialPriceIndex;
    }

    /**
     * Sets the icon for the new state before flipping the flag: when agreed is false the checked
     * icon is shown and agreed becomes true.
     */
    private void toggleAgree() {
        if (!agreed) {
            agreeCheck.setImageResource(R.drawable.ic_check_circle);
        } else {
            agreeCheck.setImageResource(R.drawable.ic_check_circle_uncheck);
        }
        agreed = !agreed;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(v -> dismiss());
        // Only one check mark is visible at a time, and payType follows the visible one.
        wechatLayout.setOnClickListener(v -> {
            wechatCheck.setVisibility(View.VISIBLE);
            alipayCheck.setVisibility(View.GONE);
            payType = PayType.WECHAT_PAY;
        });
        alipayLayout.setOnClickListener(v -> {
            wechatCheck.setVisibility(View.GONE);
            alipayCheck.setVisibility(View.VISIBLE);
            payType = PayType.PAY_BY_ALIPAY;
        });
        protocolButton.setOnClickListener(v -> {
            // The protocol page address is the fixed server prefix followed by protocolUrl, which
            // initPage reads from the account.
            WebViewActivity.start(context, "http://server.example" + protocolUrl,
                    "陪护系统服务协议", 5);
        });

        agreeCheck.setOnClickListener(v -> toggleAgree());
        submitButton.setOnClickListener(v -> {
            // Purchase mode validates the hospital and remark first, then starts the remark save
            // on the task executor; the click then continues to the same agreement check and
            // payment as renewal, without waiting for the save result.
            if (action.equals("购买")) {
                // The hospital text still holding the placeholder means getHospital has not yet
                // run.
                if (hospitalView.getText().toString().trim().equals("请选择")) {
                    ((BaseActivity) context).showMessage("请选择所属医院！");
                    return;
                }

                // The remark is stored in the field before saveRemarkTask runs, because compute
                // reads remarkName from there.
                remarkName = remarkView.getText().toString().trim();
                if (TextUtils.isEmpty(remarkName)) {
                    ((BaseActivity) context).showMessage("请输入备注名称！");
                    return;
                }
                ((BaseActivity) context).showLoadingMessage("");
                ((BaseActivity) context).executeTasks(saveRemarkTask);
            }
            // Payment starts only when the agreement is checked; otherwise the dialog stays open
            // and shows a prompt.
            if (agreed) {
                presenter.startVerticalScreenPay(context, selectedMonth, account.getAccountId(),
                        payType.getPay(), "verticalScreen");
                dismiss();
                new EscortSession("n2ebcs").initTask();
            } else {
                ((BaseActivity) context).showMessage("请同意协议！");
            }

        });

        // Opens the channel selection screen in its return-to-caller scene; getHospital handles a
        // Hospital posted under NUR_CHOSE_HOSPITAL.
        hospitalSelectLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context, SelectChannelActivity.class);
            intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
            intent.putExtra("notShowAllH", true);
            context.startActivity(intent);
        });

        // 价格列表只在续费时创建
        if (priceAdapter != null) {
            // Keeps exactly one menu checked: tapping position 1 in a three-item list unchecks
            // items 0 and 2, checks item 1, and then redraws the grid.
            priceAdapter.setOnItemClickListener((adapter, view, position) -> {
                for (int i = 0; i < priceMenus.size(); i++) {
                    if (i == position) {
                        priceMenus.get(i).setCheck(true);
                    } else {
                        priceMenus.get(i).setCheck(false);
                    }
                }
                priceAdapter.notifyDataSetChanged();

                // The new end date is deadlineText plus the month count, with 12 months counted as
                // one calendar year: for example, 6 adds six via Calendar.MONTH and 12 adds one
                // via Calendar.YEAR.
                selectedMonth = priceMenus.get(position).getMonth();
                float price = priceMenus.get(position).getAmount();
                if (selectedMonth != 12) {
                    long validUntil = DateUtil2.addToDateString(Calendar.MONTH,
                            DateUtil2.chineseDatePattern, selectedMonth, deadlineText);
                    validUntilView.setText("购买后有效期至：" +
                            DateUtil2.formatDateOrZeros(validUntil, DateUtil2.chineseDatePattern));
                } else {
                    // 12个月按一年计算
                    long validUntil = DateUtil2.addToDateString(Calendar.YEAR,
                            DateUtil2.chineseDatePattern, 1, deadlineText);
                    validUntilView.setText("购买后有效期至：" +
                            DateUtil2.formatDateOrZeros(validUntil, DateUtil2.chineseDatePattern));
                }
                priceView.setText(NumberFormats.formatFloatSimple(price));

            });
        }
    }

    /**
     * Both tasks read their inputs (remarkName, hospitalId and the account id) only when compute
     * runs, so those fields must be set before the task is executed.
     */
    private void initTasks() {
        saveRemarkTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Sends the account id and the remark as the new name, with an empty password,
                    // passing the stored DES token to SecureRequest.
                    params.put("accountId", account.getAccountId());
                    params.put("name", remarkName);
                    params.put("password", "");
                    response = new SecureRequest<>(BaseResponse.class)
                            .execute("http://server.example/api/escort/vertical/screen/update/account/info",
                                    params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (!result.isSuccess()) {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };

        bindTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Sends the account id together with the hospital id stored by getHospital.
                    params.put("accountId", account.getAccountId());
                    params.put("hospitalId", hospitalId);

                    response = new SecureRequest<>(BaseResponse.class)
                            .execute("http://server.example/api/escort/vertical/screen/update/account/bind/hospital", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (!result.isSuccess()) {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * Must run after the view lookups and before bindListeners, because it creates priceAdapter,
     * presenter and payType, which the listeners use.
     */
    private void initPage() {
        if (action.equals("购买")) {
            titleView.setText("购买账号");
            purchaseLayout.setVisibility(View.VISIBLE);
            renewLayout.setVisibility(View.GONE);
            accountView.setText("账号：" + account.getAccount());
            // Purchase mode shows the price at initialPriceIndex without a price grid, so
            // initialPriceIndex must lie within priceMenus.
            float price = priceMenus.get(initialPriceIndex).getAmount();
            priceView.setText(NumberFormats.formatFloatSimple(price));
            this.selectedMonth = priceMenus.get(initialPriceIndex).getMonth();
            new EscortSession("3t4e8g").initTask();
        } else {
            titleView.setText("续费账号");
            purchaseLayout.setVisibility(View.GONE);
            renewLayout.setVisibility(View.VISIBLE);
            renewAccountView.setText(account.getAccount());
            // refreshDeadline has to run before the validity end is computed, because it sets
            // deadlineText.
            refreshDeadline();
            // Renewal always starts at the first menu and ignores initialPriceIndex, so priceMenus
            // must not be empty.
            selectedMonth = priceMenus.get(0).getMonth();
            float price = priceMenus.get(0).getAmount();
            long validUntil;
            // Uses the same month-versus-year rule as the price grid click handler, so the opening
            // text matches what tapping item 0 would show.
            if (selectedMonth == 12) {
                validUntil = DateUtil2.addToDateString(Calendar.YEAR,
                        DateUtil2.chineseDatePattern, 1, deadlineText);
            } else {
                validUntil = DateUtil2.addToDateString(Calendar.MONTH,
                        DateUtil2.chineseDatePattern, selectedMonth, deadlineText);
            }
            validUntilView.setText("购买后有效期至：" +
                    DateUtil2.formatDateOrZeros(validUntil, DateUtil2.chineseDatePattern));
            priceView.setText(NumberFormats.formatFloatSimple(price));

            // Resets every check flag so the grid shows only item 0 as selected, matching
            // selectedMonth and the price already displayed.
            for (PriceMenuList p : priceMenus) {
                p.setCheck(false);
            }
            priceMenus.get(0).setCheck(true);

            priceList.setLayoutManager(new GridLayoutManager(context, 3));
            priceAdapter = new PriceMenuAdapter(priceMenus);
            priceList.setAdapter(priceAdapter);

            new EscortSession("cp6lv4").initTask();
        }

        protocolUrl = account.getProtocolUrl();
        // A non-empty protocol URL shows the protocol row; getProtocolUrl must not return null,
        // because isEmpty is called on it directly.
        if (!protocolUrl.isEmpty()) {
            protocolLayout.setVisibility(View.VISIBLE);
        } else {
            protocolLayout.setVisibility(View.GONE);
        }

        toggleAgree();
        payType = PayType.WECHAT_PAY;

        // The presenter reports back through this dialog's PayCallback methods; dismiss removes
        // the observer again.
        presenter = new AlipayPresenter();
        presenter.addObserver(this);
    }

    /**
     * Labels and colours the deadline and picks the base date for renewal: when daysBetween from
     * the current clock time to the deadline returns a positive value, the account is shown as
     * expired in red and renewal counts from now; otherwise renewal counts from the deadline
     * itself.
     */
    private void refreshDeadline() {
        long deadline = account.getDeadline();
        int color;
        String prefix;
        long timeGap = DateUtil2.daysBetween(ClockTimer.getInstance().getTime(), deadline);
        if (timeGap > 0) {
            prefix = "已到期：";
            color = R.color.my_state_red;
            deadlineText = DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(),
                    DateUtil2.chineseDatePattern);
        } else {
            prefix = "有效期至：";
            color = R.color.my_text_title;
            deadlineText = DateUtil2.formatDateOrZeros(deadline,
                    DateUtil2.chineseDatePattern);
        }
        // The displayed date is always the stored deadline, even when deadlineText was set to the
        // current time.
        String deadlineDate = DateUtil2.formatDateOrZeros(
                deadline, DateUtil2.chineseDatePattern);

        deadlineView.setText(prefix + deadlineDate);
        deadlineView.setTextColor(ContextCompat.getColor(context, color));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.removeObserver(this);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onPayResult(PaymentManager.PayStatus status, String message) {
        if (status == PaymentManager.PayStatus.SUCCESS) {
            ((BaseActivity) context).showMessage(action + "完成！");

            EventBus.getDefault().post(new Object(), "SAVE_VERTICAL_SCREEN_INFO");
            dismiss();
        } else {
            ((BaseActivity) context).showMessage(message);
            dismiss();
        }
    }

    public void createAndShow() {
        // Every view is looked up before show and initPage, because initPage and bindListeners
        // write to these fields directly.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vertical_screen_pay, null);
        closeButton = view.findViewById(R.id.close_btn);
        titleView = view.findViewById(R.id.title_text);

        wechatLayout = view.findViewById(R.id.wechat_layout);
        alipayLayout = view.findViewById(R.id.alipay_layout);
        wechatCheck = view.findViewById(R.id.wechat_check);
        alipayCheck = view.findViewById(R.id.alipay_check);
        priceView = view.findViewById(R.id.price_view);
        submitButton = view.findViewById(R.id.submit_btn);
        agreeCheck = view.findViewById(R.id.agree_check);
        protocolButton = view.findViewById(R.id.protocol_btn);
        hospitalView = view.findViewById(R.id.hospital_view);
        remarkView = view.findViewById(R.id.remark_view);
        purchaseLayout = view.findViewById(R.id.purchase_layout);
        renewLayout = view.findViewById(R.id.renew_layout);
        accountView = view.findViewById(R.id.account_view);
        priceList = view.findViewById(R.id.price_list);
        renewAccountView = view.findViewById(R.id.renew_account_view);
        deadlineView = view.findViewById(R.id.deadline_view);
        validUntilView = view.findViewById(R.id.valid_until_view);
        protocolLayout = view.findViewById(R.id.protocol_layout);
        hospitalSelectLayout = view.findViewById(R.id.hospital_select_layout);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        // Stretches the window attributes to full width with content height, so the bottom-gravity
        // dialog spans the screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // show runs before initPage, so the dialog appears before its title, price and deadline
        // are filled in.
        show();

        initPage();
        initTasks();
        bindListeners();
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void getHospital(Hospital hospital) {
        hospitalId = hospital.getcId();
        hospitalView.setText(hospital.getName());
        hospitalView.setGravity(Gravity.START);

        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(bindTask);
    }
}
