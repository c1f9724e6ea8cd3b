/*
 * Bottom dialog for collecting payment on a care order. The user picks a 3, 5 or 7 day bundle, or
 * types a day count or an amount, and the other field is recalculated from a per-day unit price.
 * initView shows the dialog and then calls setupData, which picks the unit price, builds the day
 * options and creates the adapter. Only after that does it call setupListeners, because the
 * handlers use that adapter. The editingAmount flag records which input is driving, so the two
 * text watchers do not rewrite each other in a loop. Payment goes out either as a shared
 * mini-program link or through QRCodeCollectionActivity, and a static helper formats the arrears
 * line.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringValidator;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QRCodeCollectionActivity;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderInfo;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CollectionDialog extends Dialog {
    private final Context context;
    private ImageView closeIcon;
    private TextView titleView, unitPriceView;
    private EditText dayCountInput;
    private RecyclerView dayList;
    /**
     * Created in setupData and null until then, so setupListeners must run after it.
     */
    private BaseQuickAdapter<JsonMap, BaseViewHolder> dayAdapter;
    private EditText amountInput;
    private ConstraintLayout wechatPayLayout, qrCodeLayout;
    /**
     * Holds three options, each a JsonMap with day, select and unitPrice keys; unitPrice holds the
     * bundle total (per-day price times days), not the per-day price.
     */
    private List<JsonMap> dayOptions = new ArrayList<>();
    private boolean editingAmount;//是输入具体金额,否则是输入天数
    /**
     * Per-day price chosen in setupData; stays 0 when no positive price is found and order is
     * null.
     */
    private double unitPrice;
    private TextView arrearsView;
    /**
     * For nurse accounts, "二维码收款" or "客户在线付款" picks which single payment option is visible.
     */
    private String payType;
    Order order;
    String orderId;

    public CollectionDialog(@NonNull Context context, Order order, String orderId, String payType) {
        super(context, R.style.RightDialog);
        this.context = context;
        this.order = order;
        this.payType = payType;
        this.orderId = orderId;
        // 设置对话框显示在底部
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    public void initView() {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_collection, null);
        closeIcon = view.findViewById(R.id.iv_close_collection);
        titleView = view.findViewById(R.id.tv_pay_day_title);
        unitPriceView = view.findViewById(R.id.tv_current_price);
        dayCountInput = view.findViewById(R.id.et_day_count);
        dayList = view.findViewById(R.id.rv_list);
        amountInput = view.findViewById(R.id.et_amount);
        wechatPayLayout = view.findViewById(R.id.cl_wechat_pay);
        qrCodeLayout = view.findViewById(R.id.cl_qr_code);
        arrearsView = view.findViewById(R.id.tv_arrears);
        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1f; // 完全不透明
        getWindow().setAttributes(params);
        show();
        setupData();
        setupListeners();
    }

    private void setupListeners() {
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });
        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dayCountInput.clearFocus();
                amountInput.clearFocus();
                // Cleared before setText so the amount watcher returns early instead of
                // recomputing the day count from the bundle total.
                editingAmount = false;
                JsonMap picked = dayOptions.get(position);
                // Fills the amount with the bundle total; e.g. the 5-day option at 150 per day
                // gives 750.
                amountInput.setText(NumberFormats.formatDoubleSimple(picked.getDouble("unitPrice")));
                for (JsonMap option : dayOptions) {
                    option.put("select", false);
                }
                picked.put("select", true);
                // Only the picked option stays marked; the list is set again so the adapter
                // redraws every row.
                dayAdapter.setNewData(dayOptions);
            }
        });
        dayCountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing either input clears the bundle selection, since a typed value no
                    // longer matches a preset.
                    highlightInput(dayOptions, dayAdapter, dayCountInput, context);
                    editingAmount = false;
                } else {
                    dayCountInput.setBackgroundResource(R.drawable.input_bg_normal);
                    dayCountInput.setTextColor(ContextCompat.getColor(context, R.color.textColor2));
                    UiUtils.hideKeyboard(dayCountInput);
                }
            }
        });
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    highlightInput(dayOptions, dayAdapter, dayCountInput, context);
                    editingAmount = true;
                } else {
                    dayCountInput.setBackgroundResource(R.drawable.input_bg_normal);
                    dayCountInput.setTextColor(ContextCompat.getColor(context, R.color.textColor2));
                    UiUtils.hideKeyboard(amountInput);
                }
            }
        });
        dayCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = dayCountInput.getText().toString().trim();
                // Returns when the field is empty or the amount field is driving, so the amount
                // watcher's setText on this field does not echo back.
                if (TextUtils.isEmpty(text) || editingAmount) {
                    return;
                }
                int dayCount = Integer.parseInt(text);
                // Example: 4 days at a unit price of 150 gives 600.
                double amount = dayCount * unitPrice;
                amountInput.setText(NumberFormats.formatDoubleSimple(amount));
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = amountInput.getText().toString().trim();
                // A leading dot clears the field and returns before any parsing.
                if (text.startsWith(".")) {
                    amountInput.setText("");
                    return;
                }
                if (TextUtils.isEmpty(text) || !editingAmount) {
                    return;
                }
                float amount = Float.parseFloat(text);
                // The cast truncates: 500 at 150 per day gives 3 days, not 4.
                int day = (int) (amount / unitPrice);
                dayCountInput.setText(String.valueOf(day));
            }
        });
        wechatPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String amount = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    ((BaseActivity) context).showMessage("请输入收款金额！");
                    return;
                }
                // Accepts only a value that passes the two-decimal check and lies above 0 and at
                // most 9999.99; e.g. 10000 fails the upper bound.
                if (!StringValidator.isDecimalWithTwoPlaces(amount) || Float.valueOf(amount) <= 0 || Float.valueOf(amount) > 9999.99f) {
                    ((BaseActivity) context).showMessage("只能输入0-10000的金额！");
                    return;
                }
                // The order id and amount are embedded as percent-encoded quoted key-value pairs
                // (%3A is a colon, %2C a comma) between the fixed H_K_Q and H_K_H markers.
                String url = "https://weixin.manager.example/page/to/all/order/scanCodePay/" +
                        "H_K_Q" + "\"id\"%3A" + "\"" + orderId + "\"%2C" + "\"price\"%3A" +
                        "\"" + amount + "\"" + "H_K_H";
                //分享小程序
                WeChatShare weChatShare = WeChatShare.getInstance((Activity) context);
                // When WeChat is not installed nothing is shared and no message is shown, but the
                // tracking event below still runs.
                if (weChatShare.checkWeChatInstalled()) {
                    weChatShare.shareWebpage(context,
                            R.drawable.pay_mini_program,
                            url,
                            "护理订单缴费通知",
                            "请点击进入订单详情，核对信息后完成付款",
                            SendMessageToWX.Req.WXSceneSession
                    );
                }
                //埋点
                EscortSession escortSession = new EscortSession("2qfnpj");
                escortSession.initTask();
            }
        });
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //生成二维码
                String amount = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    ((BaseActivity) context).showMessage("请输入收款金额！");
                    return;
                }
                if (!StringValidator.isDecimalWithTwoPlaces(amount) || Float.valueOf(amount) <= 0 || Float.valueOf(amount) > 9999.99f) {
                    ((BaseActivity) context).showMessage("只能输入0-10000的金额！");
                    return;
                }
                // The amount is passed on as the validated string, not as a parsed number.
                Intent intent = new Intent(context, QRCodeCollectionActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("amount", amount);
                intent.putExtra("patientName", order.getPatientName());
                intent.putExtra("pageType", "CollectionDialog");
                context.startActivity(intent);
                //埋点
                EscortSession escortSession = new EscortSession("b687iz");
                escortSession.initTask();
            }
        });
    }

    /**
     * 显示高亮输入框，并清除天数选项的已被选择状态
     */
    private void highlightInput(List<JsonMap> options, BaseQuickAdapter dayAdapter, EditText dayCountInput, Context context) {
        for (JsonMap option : options) {
            option.put("select", false);
        }
        dayAdapter.setNewData(options);
        dayCountInput.setBackgroundResource(R.drawable.input_bg_selected);
        dayCountInput.setTextColor(ContextCompat.getColor(context, R.color.manager_theme_color));
    }

    /**
     * index must equal the label's length so the coloured span starts at the price; the span ends
     * one past the formatted price to include the 元 character. Example: a 5-character label and a
     * price formatted as 150 colour the range 5 to 9.
     */
    private void setUnitPriceHint(String label, double unitPrice, int index) {
        SpannableStringBuilder spannableString = SpanUtils.buildColoredSpan(context,
                label + NumberFormats.formatDoubleSimple(unitPrice) + "元", R.color.colorFF9326,
                index, index + NumberFormats.formatDoubleSimple(unitPrice).length() + 1, 15, true);
        unitPriceView.setText(spannableString);
    }

    private void setupData() {
        titleView.setText("选择客户付款天数");
        Gson gson = new Gson();
        // Order totals come from JSON stored in preferences, not from the order field;
        // setArrearsText parses its four string values.
        String orderRelatedInfo = UserPrefs.getString("orderRelatedInfo");
        OrderInfo orderInfo = gson.fromJson(orderRelatedInfo, OrderInfo.class);
        setArrearsText(orderInfo.getCope(), orderInfo.getPaid(), orderInfo.getArrears(), orderInfo.getUnitPrice(), arrearsView);
        // Only nurse accounts switch between the two payment layouts; other accounts keep the
        // layout's default visibility.
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            if (payType.equals("二维码收款")) {
                wechatPayLayout.setVisibility(View.GONE);
                qrCodeLayout.setVisibility(View.VISIBLE);
            } else if (payType.equals("客户在线付款")) {
                qrCodeLayout.setVisibility(View.GONE);
                wechatPayLayout.setVisibility(View.VISIBLE);
            }
        }
        // Price priority is a positive stored today price, then the order's positive package
        // price, then a fixed estimate of 150; each label index passed to setUnitPriceHint matches
        // that label's length.
        String todayPrice = UserPrefs.getString("unitPrice");
        double unit = Double.parseDouble(todayPrice);
        if (unit > 0) {
            this.unitPrice = unit;
            setUnitPriceHint("今日单价：", unit, 5);
        } else {
            if (order != null) {
                if (order.getMealPrice() > 0) {
                    this.unitPrice = order.getMealPrice();
                    setUnitPriceHint("套餐价：", this.unitPrice, 4);
                } else {
                    //预估价
                    this.unitPrice = 150;
                    setUnitPriceHint("预估价：", this.unitPrice, 4);
                }
            }
        }
        // The 3-day option starts selected, and the amount field is prefilled with its total at
        // the end of this method to match.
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
        // The adapter shares the dayOptions list, so changes to the select flags appear once
        // setNewData is called.
        dayAdapter = new BaseQuickAdapter<JsonMap, BaseViewHolder>(R.layout.item_pay_day, dayOptions) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, JsonMap item) {
                LinearLayout layout = helper.getView(R.id.ll_day);
                // A 17dp right padding spaces out the horizontal row of day chips.
                layout.setPadding(0, 0, (int) DisplayUtils.dpToPx(context, 17), 0);

                helper.setText(R.id.tv_day,
                        item.getInteger("day") + "天"
                );
                if (item.getBoolean("select")) {
                    helper.setBackgroundRes(R.id.tv_day, R.drawable.input_bg_selected);
                    helper.setTextColor(R.id.tv_day, ContextCompat.getColor(context, R.color.manager_theme_color));
                } else {
                    helper.setBackgroundRes(R.id.tv_day, R.drawable.input_bg_normal);
                    helper.setTextColor(R.id.tv_day, ContextCompat.getColor(context, R.color.textColor2));
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dayList.setLayoutManager(layoutManager);
        dayList.setAdapter(dayAdapter);
        // Runs before setupListeners attaches the watchers, so the day count field is not filled
        // from this amount.
        amountInput.setText(NumberFormats.formatDoubleSimple(dayOptions.get(0).getDouble("unitPrice")));
    }

    /**
     * Static and independent of dialog state; all four values are parsed with Double.parseDouble,
     * so a non-numeric string throws NumberFormatException.
     */
    public static void setArrearsText(String cope, String paid, String arrears, String price, TextView arrearsView) {
        double copeAmount = Double.parseDouble(cope);
        double paidAmount = Double.parseDouble(paid);
        double arrearsAmount = Double.parseDouble(arrears);
        double unitPrice = Double.parseDouble(price);
        if (unitPrice > 0) {
            if (arrearsAmount > 0) {
                // Owed days round up: arrears 250 at 100 per day gives 3 days, shown as 300 元, so
                // the figure shown can exceed the actual arrears.
                int overdueDays = (int) Math.ceil(arrearsAmount / unitPrice);
                arrearsView.setText("已欠费" + overdueDays + "天（" + NumberFormats.formatDoubleSimple(overdueDays * unitPrice) + "元）");
            } else {
                // Prepaid days truncate and are clamped to at least 1: paid 500, due 200 and price
                // 100 give 3, while paid 250 gives 0, shown as 1.
                int prepaidDays = (int) ((paidAmount - copeAmount) / unitPrice);
                if (prepaidDays < 1) {
                    prepaidDays = 1;
                }
                arrearsView.setText("预估" + prepaidDays + "天后将产生欠费");
            }
        } else {
            arrearsView.setText("订单尚未开始计费或计费已停止");
        }
    }
}
