/*
 * Shows a bottom-sheet dialog where the user picks a membership package, a payment method and
 * agrees to terms before payment is handed to a caller-supplied PayCallback. Callers construct it,
 * set the callback, then call buildContent, which binds the views, shows the window, fills static
 * text, starts the price request and wires the click handlers, in that order. The price task fills
 * packageList, which the adapter shares by reference, and picks a default package. Click handlers
 * keep selectedAmount, selectedMonths, payType and agreed in step with what is on screen, and the
 * pay button reads all four.
 */
package com.tormedex.manager.view.membership;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.WebViewActivity;
import com.tormedex.manager.adapter.hospital.PackagePriceAdapter;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.projectServer.ProjectPackagePriceBean;
import com.tormedex.manager.model.projectServer.ProjectPackagePriceList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.TopAnimatedToast;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 套餐购买弹窗
 */
public class PackagePurchaseDialog extends Dialog {

    private ImageView closeButton;
    private TextView titleText;
    private TextView expireText;
    private ConstraintLayout wechatLayout;
    private ConstraintLayout alipayLayout;
    private ImageView wechatCheck;
    private ImageView alipayCheck;
    private RecyclerView recycler;
    private TextView priceText;
    private TextView validityText;
    private Button payButton;
    private Context context;

    private String title;
    private String expireStatus;
    private int vipLevel;
    private String bizId;

    private List<ProjectPackagePriceList> packageList = new ArrayList<>();
    private PackagePriceAdapter adapter;
    private PayType payType; // 当前选中的支付类型
    private PayCallback payCallback; // 支付回调接口
    private String selectedAmount = ""; // 本地保存的选中金额
    private int selectedMonths = 12; // 本地保存的选中月数，默认12个月
    private String validUntil; // 有效期至时间
    private ConstraintLayout agreementLayout;
    private ImageView agreeCheckBox;
    private TextView packageTypeText;
    private TextView packageLabelText;
    private TextView discountText;
    boolean agreed = false;

    /**
     * Only stores the arguments; views do not exist until buildContent runs. getWindow must be
     * non-null here, or requireNonNull throws before any field is set.
     */
    public PackagePurchaseDialog(Context context, String title, String expireStatus, String bizId, int vipLevel) {
        super(context, R.style.BottomDialogStyle);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.title = title;
        this.expireStatus = expireStatus;
        this.bizId = bizId;
        this.vipLevel = vipLevel;

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // The close button and the payment rows are independent; tapping a payment row shows one
        // check mark, hides the other and records the matching PayType, so exactly one mark is
        // visible after any tap.
        closeButton.setOnClickListener(v -> dismiss());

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

        // Marks only the tapped package as checked, then copies its amount and months into the
        // fields the pay button reads. The adapter is notified after the loop so every row redraws
        // with the new check state.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            for (int i = 0; i < packageList.size(); i++) {
                packageList.get(i).setCheck(i == position);
            }
            selectedAmount = packageList.get(position).getAmount();
            selectedMonths = packageList.get(position).getMonths(); // 保存选中的月份
            priceText.setText(selectedAmount);
            adapter.notifyDataSetChanged();
            // 根据所选月数更新有效期
            int months = packageList.get(position).getMonths();
            // New expiry is computed from validUntil, the current expiry as a datePattern string.
            // For example, months 3 adds three calendar months to validUntil, and 12 adds one
            // calendar year. Any other month count leaves the previous validity text unchanged.
            switch (months) {
                case 3:
                    long vailddate3 = DateUtil2.addToDateString(Calendar.MONTH, DateUtil2.datePattern, 3, validUntil);
                    validityText.setText("\u8d2d\u4e70\u540e\u6709\u6548\u671f\u81f3\uff1a" + formatValidUntil(vailddate3));
                    break;
                case 6:
                    long vailddate6 = DateUtil2.addToDateString(Calendar.MONTH, DateUtil2.datePattern, 6, validUntil);
                    validityText.setText("\u8d2d\u4e70\u540e\u6709\u6548\u671f\u81f3\uff1a" + formatValidUntil(vailddate6));
                    break;
                case 12:
                    long vailddate12 = DateUtil2.addToDateString(Calendar.YEAR, DateUtil2.datePattern, 1, validUntil);
                    validityText.setText("\u8d2d\u4e70\u540e\u6709\u6548\u671f\u81f3\uff1a" + formatValidUntil(vailddate12));
                    break;
            }
        });

        // Payment needs the agreement toggle on, a callback and a non-empty amount; otherwise
        // nothing is sent. The amount is parsed with Float.parseFloat, so a non-numeric amount
        // string throws NumberFormatException.
        payButton.setOnClickListener(v -> {
            if (agreed) {
                if (payCallback != null && !TextUtils.isEmpty(selectedAmount)) {
                    payCallback.onPay(payType, bizId, Float.parseFloat(selectedAmount), selectedMonths,vipLevel);
                    EscortSession session = new EscortSession("je1ylv");
                    session.initTask();
                }
            } else {
                ((BaseActivity) context).showMessage("\u8bf7\u540c\u610f\u534f\u8bae\uff01");
            }
        });
        agreementLayout.setOnClickListener(v -> {
            WebViewActivity.start(context, "https://portal.example/public/page/member/agreement", "\u966a\u62a4\u7cfb\u7edf\u670d\u52a1\u534f\u8bae", 5);
        });
        // The image is chosen from the state before the flip, so a tap on an unchecked box shows
        // the checked image and then sets agreed to true.
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreed) {
                    agreeCheckBox.setImageResource(R.mipmap.duigou);
                } else {
                    agreeCheckBox.setImageResource(R.mipmap.weiduigou);
                }
                agreed = !agreed;
            }
        });
    }

    /**
     * Held in a field so the submitted task stays referenced after loadPackagePrices returns.
     */
    Task<ProjectPackagePriceBean> priceLoader;
    private void loadPackagePrices() {
        // compute builds the ProjectPackagePriceBean result, sending vipLevel and the user's token
        // with the request; deliverResult then dismisses the loading message shown before
        // submission and updates the list.
        priceLoader = new Task<ProjectPackagePriceBean>() {
            @Override
            public ProjectPackagePriceBean compute() {
                ProjectPackagePriceBean packagePriceBean;
                if (StringUtils.isNullOrBlank("https://portal.example")) {
                    packagePriceBean = ModelUtils.buildModel(ProjectPackagePriceBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("vipLevel", vipLevel);
                    SecureRequest request = new SecureRequest(ProjectPackagePriceBean.class);
                    String url = "https://portal.example/api/buz/get/hospital/price/list";
                    packagePriceBean = (ProjectPackagePriceBean) request.execute(url, params, UserPrefs.getDesToken());
                }
                return packagePriceBean;
            }

            @Override
            public void deliverResult(ProjectPackagePriceBean result) {
                ((BaseActivity) context).dismissLoadingSafe();
                // The server order is rearranged before display. With two entries they swap and
                // the new first one is preselected. With more entries items 1 and 2 swap and
                // position 1 is preselected, e.g. [A, B, C] becomes [A, C, B] with C selected.
                // This branch needs at least three entries, or the swap throws
                // IndexOutOfBoundsException.
                if (result.isSuccess()) {
                    packageList.clear();
                    if (!result.getList().isEmpty()) {
                        packageList.addAll(result.getList());
                        int defaultPosition = 0;
                        if (packageList.size() == 2) {
                            Collections.swap(packageList, 0, 1);
                        } else {
                            Collections.swap(packageList, 1, 2);
                            defaultPosition = 1;
                        }
                        // 默认选中
                        packageList.get(defaultPosition).setCheck(true);
                        // Only the amount is copied here; selectedMonths keeps its earlier value,
                        // which is 12 unless a package was tapped.
                        selectedAmount = packageList.get(defaultPosition).getAmount();
                        priceText.setText(selectedAmount);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    TopAnimatedToast.create(context).setMessage(result.getMessage()).show();
                }
            }
        };

        ((BaseActivity) context).showLoadingMessage("");
        MyApplication.getAppCache().submit(priceLoader);
    }

    /**
     * 更新优惠显示/隐藏
     */
    private void updateDiscountVisibility() {
        // Compares the ClockTimer time against a fixed cutoff instant; after it the discount line
        // is hidden, otherwise shown.
        long serverTime = ClockTimer.getInstance().getTime();
        Date promoEnd = new Date(1699718399000L);
        if (DateUtil2.isAfter(new Date(serverTime), promoEnd)) {
            discountText.setVisibility(View.GONE);
        } else {
            discountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleText.setText(title);
        long serverTime = ClockTimer.getInstance().getTime();
        validUntil = "";
        // 根据有效期状态设置文字颜色和起始日期
        if (expireStatus.equals("\u5df2\u5230\u671f")) {
            expireText.setTextColor(context.getResources().getColor(R.color.red));
            validUntil = formatValidUntil(serverTime);
        } else if (expireStatus.startsWith("\u6709\u6548\u671f\u81f3")) {
            expireText.setTextColor(context.getResources().getColor(R.color.black));
            validUntil = formatValidUntil(DateUtil2.parseToMillis(expireStatus.substring(5), DateUtil2.chineseDatePattern));// 截去前5个字符的前缀
        } else if (expireStatus.startsWith("\u5373\u5c06\u5230\u671f")) {
            expireText.setTextColor(context.getResources().getColor(R.color.orange));
            validUntil = formatValidUntil(DateUtil2.parseToMillis(expireStatus.substring(5), DateUtil2.chineseDatePattern));
        }
        expireText.setText(expireStatus);

        // 初始化RecyclerView（三列布局）
        recycler.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new PackagePriceAdapter(packageList);
        recycler.setAdapter(adapter);

        // 初始化支付类型，默认微信支付
        payType = PayType.WECHAT_PAY;

        // 设置有效期时间，默认1年
        long vailddate12 = DateUtil2.addToDateString(Calendar.YEAR, DateUtil2.datePattern, 1, validUntil);
        validityText.setText("\u8d2d\u4e70\u540e\u6709\u6548\u671f\u81f3\uff1a" + formatValidUntil(vailddate12));

        // 设置特殊文本样式
        discountText.setText(SpanUtils.buildColoredSpan(context, "\u5f53\u524d\u6b63\u5728\u4eab\u53d75\u6298\u4f18\u60e0", R.color.ff2C338e, 6, 8, 18, true));
        // Level 1 always hides the discount and level 2 hides it only after the cutoff. Other
        // levels keep the labels and discount visibility from the layout.
        switch (vipLevel) {
            case 1:
                packageTypeText.setText("\u8d2d\u4e70\u5957\u9910");
                packageLabelText.setText("\u8d2d\u4e70\u5957\u9910\uff1a");
                discountText.setVisibility(View.GONE);
                break;
            case 2:
                packageTypeText.setText("\u8d2d\u4e70\u5957\u9910");
                packageLabelText.setText("\u8d2d\u4e70\u5957\u9910\uff1a");
                updateDiscountVisibility();
                break;

        }
    }

    /**
     * 格式化有效期时间
     */
    private String formatValidUntil(long currentTimeMillis) {
        // Any exception from formatting is printed and turned into an empty string, so callers
        // never see a failure, only blank date text.
        try {
            return DateUtil2.formatDateTime(currentTimeMillis, DateUtil2.datePattern);
        } catch (Exception e) {
            e.printStackTrace();
            return ""; // 解析失败时返回空字符串，避免显示错误
        }
    }

    /**
     * 支付回调接口
     */
    public interface PayCallback {
        /**
         * price is the selected amount string parsed to float, and months is the last tapped
         * package's month count.
         */
        void onPay(PayType payType, String bizId, float price, int months, int vipLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Must be set before the user taps pay; without it the pay button does nothing.
     */
    public void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }

    /**
     * Must run once after construction. initViews needs the views bound here, and bindListeners
     * needs the adapter that initViews creates, so the three calls cannot be reordered.
     */
    public void buildContent() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_package_purchase, null);
        closeButton = contentView.findViewById(R.id.close_button);
        titleText = contentView.findViewById(R.id.title_text);
        expireText = contentView.findViewById(R.id.expire_text);
        wechatLayout = contentView.findViewById(R.id.wechat_layout);
        alipayLayout = contentView.findViewById(R.id.alipay_layout);
        wechatCheck = contentView.findViewById(R.id.wechat_check);
        alipayCheck = contentView.findViewById(R.id.alipay_check);
        recycler = contentView.findViewById(R.id.recycler);
        priceText = contentView.findViewById(R.id.price_text);
        payButton = contentView.findViewById(R.id.pay_button);
        validityText = contentView.findViewById(R.id.validity_text);
        agreementLayout = contentView.findViewById(R.id.agreement_layout);
        agreeCheckBox = contentView.findViewById(R.id.agree_checkbox);
        packageTypeText = contentView.findViewById(R.id.package_type_text);
        packageLabelText = contentView.findViewById(R.id.package_label_text);
        discountText = contentView.findViewById(R.id.discount_text);

        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        show();

        initViews();

        loadPackagePrices();

        bindListeners();
    }

}
