/*
 * Lets staff collect a payment for an order. It shows an arrears or estimate line built from order
 * data saved in UserPrefs, chooses a per-day price, and offers 3, 5 and 7-day presets whose totals
 * fill the amount field; the day and amount fields then update each other. Two modes, scanning
 * (clSm) and code display (clEwm), swap the visible views and the confirm button text, and
 * clBtnConfirm validates the amount and uses that text to pick the next activity. initView
 * registers on EventBus and onDestroy unregisters; a CLICKABLE_SPAN event closes the screen and
 * posts POP_UP_PAYMENT_LINK.
 */
package com.tormedex.manager.activitys.collectionManagement;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.StringValidator;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QRCodeCollectionActivity;
import com.tormedex.manager.activitys.common.ScanCodeActivity;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderInfo;
import com.tormedex.manager.model.ScanInfo;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_choose_payment_method)
public class ChoosePaymentMethodActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    TextView tvArrearsReminder;
    @BindView
    ConstraintLayout clAliPay;
    @BindView
    ConstraintLayout clPayType;
    @BindView
    ConstraintLayout clSm;
    @BindView
    ConstraintLayout clEwm;
    @BindView
    ConstraintLayout cl_smsk;
    @BindView
    TextView btn_confirm;
    @BindView
    View view_sm;
    @BindView
    View view_ewm;
    @BindView
    TextView tvUnitPrice;
    @BindView
    ImageView ivWeChatCheck;
    @BindView
    ImageView ivAliPayCheck;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    EditText etInputDay;
    @BindView
    EditText etInputQ;
    @BindView
    TextView tvBLabel;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @Extra
    Order order;
    /**
     * Per-day price set once in initView and used for preset totals and both field conversions; it
     * stays 0 when today's price is not positive and order is null.
     */
    private double unitPrice;
    /**
     * True while the amount field has focus. Each text watcher only writes to the other field when
     * this flag matches its own side, so the two watchers never trigger each other in a loop.
     */
    private boolean isEditingAmount;
    /**
     * Created in initView with the order id and a default WECHAT_PAY type; the price is filled in
     * only when the scan branch of clBtnConfirm runs.
     */
    ScanInfo scanInfo;

    /**
     * Preset rows with keys day, select and unitPrice, where unitPrice holds the total for that
     * many days, not the per-day price.
     */
    private List<JsonMap> dayOptions = new ArrayList<>();
    private BaseQuickAdapter adapter;

    /**
     * All four strings must parse as numbers, or parseDouble throws. With a non-positive unit
     * price only the not-billing message is shown.
     */
    public static void setArrearsReminder(String cope, String paid, String arrears, String unitPrice, TextView tvArrearsReminder) {
        double copeDouble = Double.parseDouble(cope);
        double paidDouble = Double.parseDouble(paid);
        double arrearsDouble = Double.parseDouble(arrears);
        double unitPriceDouble = Double.parseDouble(unitPrice);
        if (unitPriceDouble > 0) {
            if (arrearsDouble > 0) {
                // Days are rounded up and the shown amount is days times price, e.g. arrears 250
                // at 100 per day gives 3 days and 300, more than the arrears itself.
                int arrearsDay = (int) Math.ceil(arrearsDouble / unitPriceDouble);
                tvArrearsReminder.setText("已欠费" + arrearsDay + "天（" + NumberFormats.formatDoubleSimple(unitPriceDouble * arrearsDay) + "元）");
            } else {
                // Remaining prepaid days, truncated: paid 500, cope 200, price 100 gives 3; a
                // result of 0 or below is shown as 1.
                int estimateDay = (int) ((paidDouble - copeDouble) / unitPriceDouble);
                tvArrearsReminder.setText("预估" + (estimateDay < 1 ? 1 : estimateDay) + "天后将产生欠费");
            }
        } else {
            tvArrearsReminder.setText("订单尚未开始计费或计费已停止");
        }
    }

    private void bindListeners() {
        // Tapping a preset clears focus from both fields so their focus listeners restore normal
        // styling, then sets the amount to that preset's total. Because isEditingAmount is false,
        // the amount watcher does not rewrite the day field, which keeps its old text.
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            etInputDay.clearFocus();
            etInputQ.clearFocus();
            isEditingAmount = false;
            JsonMap jsonMap = dayOptions.get(i);
            etInputQ.setText(NumberFormats.formatDoubleSimple(jsonMap.getDouble("unitPrice")));
            for (JsonMap item : dayOptions) {
                item.put("select", false);
            }
            jsonMap.put("select", true);
            // Refreshes the list so only the tapped preset is drawn as selected.
            adapter.setNewData(dayOptions);
        });
        // Focusing the day field clears every preset highlight and hands the conversion direction
        // to day-to-amount.
        etInputDay.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                highlightInput(dayOptions, adapter, etInputDay, ChoosePaymentMethodActivity.this);
                isEditingAmount = false;
            } else {
                etInputDay.setBackgroundResource(R.drawable.shape_appointmentbtn_blue);
                etInputDay.setTextColor(ContextCompat.getColor(this, R.color.color_main_tab_select));
                UiUtils.hideKeyboard(etInputDay);
            }
        });

        // Focusing the amount field also clears the presets and switches the direction to
        // amount-to-day.
        etInputQ.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                highlightInput(dayOptions, adapter, etInputDay, ChoosePaymentMethodActivity.this);
                isEditingAmount = true;
            } else {
                etInputDay.setBackgroundResource(R.drawable.shape_appointmentbtn_blue);
                etInputDay.setTextColor(ContextCompat.getColor(this, R.color.color_main_tab_select));
                UiUtils.hideKeyboard(etInputQ);
            }
        });

        // Day count and amount follow each other; the field being edited decides the direction.
        etInputDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Expects whole digits; e.g. "4" at a price of 150 sets the amount field to 4 ×
                // 150 = 600.
                String inputDay = etInputDay.getText().toString().trim();
                if (!TextUtils.isEmpty(inputDay)) {
                    if (!isEditingAmount) {
                        double amount = Integer.parseInt(inputDay) * unitPrice;
                        etInputQ.setText(NumberFormats.formatDoubleSimple(amount));
                    }
                }
            }
        });

        etInputQ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputAmount = etInputQ.getText().toString().trim();
                // A leading dot empties the field; that setText fires this watcher again with
                // empty text, which then does nothing.
                if (inputAmount.startsWith(".")) {
                    etInputQ.setText("");
                } else {
                    if (!TextUtils.isEmpty(inputAmount)) {
                        if (isEditingAmount) {
                            // The day count is truncated, e.g. 400 at 150 per day gives 2.
                            int day = (int) (Float.parseFloat(inputAmount) / unitPrice);
                            etInputDay.setText(String.valueOf(day));
                        }
                    }
                }
            }
        });
    }

    /**
     * Deselects every preset, refreshes the list and gives the given field the selected background
     * and colour.
     */
    private void highlightInput(List<JsonMap> dayOptions, BaseQuickAdapter adapter, EditText etInput, ChoosePaymentMethodActivity activity) {
        for (JsonMap item : dayOptions) {
            item.put("select", false);
        }
        adapter.setNewData(dayOptions);
        etInput.setBackgroundResource(R.drawable.shape_appointmentbtn_select);
        etInput.setTextColor(ContextCompat.getColor(activity, R.color.color_main));
    }

    /**
     * spanStart is the prefix length, and the coloured range covers the formatted price plus the
     * one-character currency sign that follows it.
     */
    private void setUnitPriceText(String prefix, double price, int spanStart) {
        SpannableStringBuilder formattedText = SpanUtils.buildColoredSpan(this, prefix + NumberFormats.formatDoubleSimple(price) + "元",
                R.color.yyx_line, spanStart, NumberFormats.formatDoubleSimple(price).length() + spanStart + 1, 15, true);
        tvUnitPrice.setText(formattedText);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        // The order summary arrives as JSON in preferences rather than as an extra; it feeds only
        // the arrears line.
        String orderRelatedInfo = UserPrefs.getString("orderRelatedInfo");
        Gson gson = new Gson();
        OrderInfo orderInfo = gson.fromJson(orderRelatedInfo, OrderInfo.class);
        setArrearsReminder(orderInfo.getCope(), orderInfo.getPaid(), orderInfo.getArrears(), orderInfo.getUnitPrice(), tvArrearsReminder);
        // The Alipay option is shown only when no weixinBusinessNum value is stored.
        if (TextUtils.isEmpty(UserPrefs.getString("weixinBusinessNum"))) {
            clAliPay.setVisibility(View.VISIBLE);
        } else {
            clAliPay.setVisibility(View.GONE);
        }
        scanInfo = new ScanInfo();
        if (order != null) {
            scanInfo.setOrderId(order.getOrderId());
            scanInfo.setPayType(PayType.WECHAT_PAY.getPay());
        }
        // The price comes from today's stored price first, then the order's meal price, then a
        // fixed 150. The stored string must parse as a number, or parseDouble throws.
        double todayUnitPrice = Double.parseDouble(UserPrefs.getString("unitPrice"));
        if (todayUnitPrice > 0) {
            unitPrice = todayUnitPrice;
            setUnitPriceText("今日单价：", todayUnitPrice, 5);
        } else {
            if (order != null) {
                if (order.getMealPrice() > 0) {
                    unitPrice = order.getMealPrice();
                    setUnitPriceText("套餐价：", unitPrice, 4);
                } else {
                    unitPrice = 150.0;
                    setUnitPriceText("预估价：", 150.0, 4);
                }
            }
        }
        // Totals are per-day price times days, e.g. 150 gives 450, 750 and 1050. The three-day
        // preset starts selected, matching the initial amount set further down.
        JsonMap threeDays = new JsonMap();
        threeDays.put("day", 3);
        threeDays.put("select", true);
        threeDays.put("unitPrice", unitPrice * 3);
        JsonMap fiveDays = new JsonMap();
        fiveDays.put("day", 5);
        fiveDays.put("select", false);
        fiveDays.put("unitPrice", unitPrice * 5);
        JsonMap sevenDays = new JsonMap();
        sevenDays.put("day", 7);
        sevenDays.put("select", false);
        sevenDays.put("unitPrice", unitPrice * 7);
        dayOptions.add(threeDays);
        dayOptions.add(fiveDays);
        dayOptions.add(sevenDays);
        // Each row shows its day count, styled as selected or not from its select flag.
        adapter = new BaseQuickAdapter<JsonMap, BaseViewHolder>(R.layout.item_appointment_time, dayOptions) {
            @Override
            protected void convert(BaseViewHolder helper, JsonMap item) {
                helper.setText(R.id.tv_content, item.getInteger("day") + "天");
                if (item.getBoolean("select")) {
                    helper.setBackgroundRes(R.id.tv_content, R.drawable.shape_appointmentbtn_select);
                    helper.setTextColor(R.id.tv_content, ContextCompat.getColor(ChoosePaymentMethodActivity.this, R.color.color_main));
                } else {
                    helper.setBackgroundRes(R.id.tv_content, R.drawable.shape_appointmentbtn_blue);
                    helper.setTextColor(R.id.tv_content, ContextCompat.getColor(ChoosePaymentMethodActivity.this, R.color.color_main_tab_select));
                }
            }
        };
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Presets are laid out as a single horizontal row.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Starts in scanning mode; clBtnConfirm compares this exact text, so the button label also
        // records the current mode.
        btn_confirm.setText("立即扫码");
        // Set before bindListeners runs, so no watcher fires yet and the day field stays as laid
        // out.
        etInputQ.setText(NumberFormats.formatDoubleSimple(dayOptions.get(0).getDouble("unitPrice")));
        // The highlighted range 37 to 45 is a fixed character position in this message and must be
        // moved if the wording changes.
        SpannableStringBuilder tvBLabelText = SpanUtils.buildSpanWithClick(this,
                "生成后的收款码在微信内不支持长按以及从相册选择识别付款，如需远程缴费请使用【客户远程付款】方式",
                R.color.color_main_red, 37, 45, 13, true, true, true);
        tvBLabel.setClickable(true);
        tvBLabel.setMovementMethod(LinkMovementMethod.getInstance());
        tvBLabel.setText(tvBLabelText);
        // Bound last, after the initial texts are set, so that setup does not trigger the
        // conversion watchers.
        bindListeners();
    }

    /**
     * Closes this screen and posts POP_UP_PAYMENT_LINK for whichever subscriber handles the
     * remote-payment option.
     */
    @Subscriber(tag = "CLICKABLE_SPAN")
    void clickable_span(Object o) {
        finish();
        EventBus.getDefault().post(new Object(), "POP_UP_PAYMENT_LINK");
    }

    /**
     * The two checkmarks are kept mutually exclusive, and the chosen type is stored in scanInfo
     * for the scan branch.
     */
    @OnClick
    void clWeChat() {
        ivWeChatCheck.setVisibility(View.VISIBLE);
        ivAliPayCheck.setVisibility(View.GONE);
        scanInfo.setPayType(PayType.WECHAT_PAY.getPay());
    }

    @OnClick
    void clAliPay() {
        ivWeChatCheck.setVisibility(View.GONE);
        ivAliPayCheck.setVisibility(View.VISIBLE);
        scanInfo.setPayType(PayType.PAY_BY_ALIPAY.getPay());
    }

    /**
     * Scanning mode shows the pay type chooser and hides the remote-payment notice.
     */
    @OnClick
    void clSm() {
        clPayType.setVisibility(View.VISIBLE);
        cl_smsk.setBackgroundResource(R.drawable.shape_roundcorners_6_green);
        tvBLabel.setVisibility(View.GONE);
        clSm.setBackgroundResource(R.drawable.shape_roundcorners_6_green_4);
        clEwm.setBackground(null);
        view_sm.setVisibility(View.VISIBLE);
        view_ewm.setVisibility(View.GONE);
        btn_confirm.setCompoundDrawables(null, null, null, null);
        btn_confirm.setText("立即扫码");
    }

    /**
     * Code mode hides the pay type chooser; its branch in clBtnConfirm passes only the amount,
     * order id and patient name, so the scanInfo pay type is unused there.
     */
    @OnClick
    void clEwm() {
        clPayType.setVisibility(View.GONE);
        cl_smsk.setBackgroundResource(R.drawable.shape_roundcorners_6_blue);
        tvBLabel.setVisibility(View.VISIBLE);
        clEwm.setBackgroundResource(R.drawable.shape_roundcorners_6_blue_4);
        clSm.setBackground(null);
        view_ewm.setVisibility(View.VISIBLE);
        view_sm.setVisibility(View.GONE);
        DrawableUtils.setCompoundDrawable(this, btn_confirm, 7, "left", R.mipmap.app_btn_scan);
        btn_confirm.setText("生成微信收款码");
    }

    /**
     * The amount must match two-decimal format and lie in the range above 0 up to 9999.99, so
     * "10000" is rejected.
     */
    @OnClick
    void clBtnConfirm() {
        EscortSession escortSession;
        String btn_confirm_text = btn_confirm.getText().toString();
        String amount = etInputQ.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            showMessage("请输入收款金额！");
            return;
        } else {
            if (!StringValidator.isDecimalWithTwoPlaces(amount) || Float.valueOf(amount) <= 0 || Float.valueOf(amount) > 9999.99F) {
                showMessage("只能输入0-10000的金额！");
                return;
            }
        }
        // The button text selects the branch, and any other text does nothing after validation.
        if (btn_confirm_text.equals("立即扫码")) {
            scanInfo.setPrice(amount);
            Intent intent = new Intent(this, ScanCodeActivity.class);
            intent.putExtra("scanInfo", scanInfo);
            startActivity(intent);
            // A session task with a fixed identifier starts after the scan activity is launched;
            // the code branch below uses a different identifier.
            escortSession = new EscortSession("npmauw");
            escortSession.initTask();
        } else if (btn_confirm_text.equals("生成微信收款码")) {
            Intent intent = new Intent(this, QRCodeCollectionActivity.class);
            intent.putExtra("amount", amount);
            if (order != null) {
                intent.putExtra("orderId", order.getOrderId());
                intent.putExtra("patientName", order.getPatientName());
            }
            startActivity(intent);
            escortSession = new EscortSession("15f961");
            escortSession.initTask();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initView, so this activity does not stay subscribed after
        // it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
