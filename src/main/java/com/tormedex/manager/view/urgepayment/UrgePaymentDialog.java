/*
 * Shows a bottom sheet describing an urge-payment request for the given orders and lets the user
 * go on to pay. showDialog inflates and shows the layout, then loads billing info from the server
 * through the host BaseActivity. When the load succeeds, the fees, a highlighted template message
 * and an avatar strip of the customers are filled in. The pay button closes this sheet, opens a
 * PasswordConfirmDialog for the same order ids and then notifies the optional PayListener.
 */
package com.tormedex.manager.view.urgepayment;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.discussionavatarview.DiscussionAvatarView;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.reminder.GetBillingInformationBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class UrgePaymentDialog extends Dialog {

    private Context context;
    private String orderIds;
    private ImageView closeButton;
    private TextView countText, contentText, totalFeeText, serviceFeeText;
    private DiscussionAvatarView avatarView;
    private Button payButton;
    private PasswordConfirmDialog paymentDialog;
    /**
     * Starts empty; replaced by the split head-URL list when the load succeeds.
     */
    private List<String> headUrls = new ArrayList<>();
    private PayListener listener;
    /**
     * Set only when there are more than six heads; refreshView reads it only under the same
     * condition.
     */
    private List<String> displayedHeads;
    private Task<GetBillingInformationBean> loader;

    public UrgePaymentDialog(Context context, String orderIds) {
        super(context, 2131886291);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.orderIds = orderIds;
    }

    /**
     * The template's four "**" pairs are coloured by fixed character offsets. For example, "尊敬的"
     * takes indices 0–2, so the first pair sits at 3–4 and the span is [3,5). Editing the label
     * text means recomputing all four ranges.
     */
    private SpannableString buildWarningText() {
        String label = "尊敬的**用户，您在**医院由**公司提供的护理服务已经欠费**元，请您及时补充费用，我们会一如既往为您提供优质服务，如已经缴清费用请忽略本条提示。";
        SpannableString spannableString = new SpannableString(label);
        // Highlight the four ** placeholders
        ForegroundColorSpan userSpan = new ForegroundColorSpan(context.getResources().getColor(2131099999));
        spannableString.setSpan(userSpan, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan hospitalSpan = new ForegroundColorSpan(context.getResources().getColor(2131099999));
        spannableString.setSpan(hospitalSpan, 10, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan companySpan = new ForegroundColorSpan(context.getResources().getColor(2131099999));
        spannableString.setSpan(companySpan, 15, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan amountSpan = new ForegroundColorSpan(context.getResources().getColor(2131099999));
        spannableString.setSpan(amountSpan, 30, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void setListeners() {
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        // This sheet is dismissed first, then any showing password dialog is closed before a new
        // one is created. The listener is called after the password dialog is shown, not after
        // payment succeeds.
        payButton.setOnClickListener(v -> {
            dismiss();
            if (paymentDialog != null && paymentDialog.isShowing()) {
                paymentDialog.dismiss();
            }
            paymentDialog = new PasswordConfirmDialog(context, orderIds);
            paymentDialog.showDialog();
            if (listener != null) {
                listener.onPay();
            }
        });
    }

    /**
     * The task is created fresh on each call, and the loading indicator is shown before it runs;
     * deliverResult hides the indicator on both outcomes.
     */
    private void loadData() {
        loader = new Task<GetBillingInformationBean>() {
            @Override
            public GetBillingInformationBean compute() {
                // When the base address is blank, a model built locally replaces the network
                // response.
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    return ModelUtils.buildModel(GetBillingInformationBean.class);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("appFunctionCode", "005001");
                    params.put("orderIds", orderIds);
                    return new SecureRequest<GetBillingInformationBean>(GetBillingInformationBean.class).
                            execute("http://api.service.example/api/urgePayment/order/info/list", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(GetBillingInformationBean result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    serviceFeeText.setText("（服务费：" + result.getServiceFee() + "元/条）");
                    totalFeeText.setText(NumberFormats.formatFloatSimple(result.getTotalFee()));
                    // The comma-separated URLs are split into a fixed-size list; an empty string
                    // yields one empty entry, so the count would read 1.
                    headUrls = Arrays.asList(result.getCustomHeadUrls().split(","));
                    if (headUrls.size() > 6) {
                        // subList(0, 7) keeps indices 0–6. With 10 URLs, seven avatars are shown
                        // and the count text reads "... 10人".
                        displayedHeads = headUrls.subList(0, 7);
                    }
                    refreshView();
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(loader);
    }

    private void refreshView(){
        contentText.setText(buildWarningText());
        // The same six-item threshold as in deliverResult chooses the trimmed list, so
        // displayedHeads is never read while null.
        avatarView.initDatas(headUrls.size() > 6 ? displayedHeads : headUrls);
        countText.setText("... " + headUrls.size() + "人");
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(2131493440, null);
        closeButton = view.findViewById(R.id.closeButton);
        countText = view.findViewById(R.id.countText);
        contentText = view.findViewById(R.id.contentText);
        totalFeeText = view.findViewById(R.id.totalFeeText);
        avatarView = view.findViewById(R.id.avatarView);
        payButton = view.findViewById(R.id.payButton);
        serviceFeeText = view.findViewById(R.id.serviceFeeText);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        show();
        loadData();
        setListeners();
    }

    /**
     * Fired from the pay click right after the password dialog opens.
     */
    public interface PayListener {
        void onPay();
    }
}
