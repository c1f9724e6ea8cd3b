/*
 * Bottom-anchored dialog that takes one value for a caregiver's billing and submits it for that
 * billing's operation records. The value is either a percentage of the order total or a plain
 * amount. initView inflates the layout, fills it from the CaregiverBillingList, builds the submit
 * task and only then attaches listeners. The listeners share the input field, the mode flag and
 * the running totals. Each text change is validated and turned into "total minus the entered
 * share", which is shown below the field. Switching mode converts the current value into the other
 * unit. Confirming runs the task, which on success posts a refresh event carrying the settlement
 * id and closes the dialog.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.CaregiverBillingList;
import com.tormedex.manager.model.OperationRecordList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class CaregiverFeeDialog extends Dialog {
    private Context context;
    private CaregiverBillingList billing;
    private ImageView closeButton, avatarView;
    private TextView nurseNameView, orderTotalView, rateView, percentView;
    private TextView modeToggleView, unitView, amountLabelView, deductionView;
    private EditText inputField;
    private Button confirmButton;

    private boolean inputAsAmount; // true 为输入具体金额，false 为输入百分比
    private List<OperationRecordList> records = new ArrayList<>();
    /**
     * Comma-joined ids of the billing's records, sent as recordIds; stays empty when the billing
     * has no records.
     */
    private String recordIds = "";
    /**
     * Used only as the payload of the refresh event posted after a successful submit.
     */
    private int settlementId;
    /**
     * totalAmount is copied from the billing in fillData. Each deduction field holds the last
     * "total minus entered share" worked out in its own mode, and setInputMode reads these to
     * convert between units.
     */
    private float totalAmount, fixedDeduction, percentDeduction;
    /**
     * Built once in initApiTask and run on every confirm click; the value it sends is read from
     * the field when the task runs, not when it is built.
     */
    Task<BaseResponse> apiTask;

    public CaregiverFeeDialog(Context ctx, CaregiverBillingList billingList, int settlementId) {
        super(ctx, R.style.customDialog);
        context = ctx;
        billing = billingList;
        this.settlementId = settlementId;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * With totalAmount 200: in percent mode an input of 80 gives 200 - 80/100*200 = 40, and in
     * amount mode an input of 150 gives 200 - 150 = 50. Only the field for the current mode is
     * updated.
     */
    private void updateDeduction(float value) {
        if (!inputAsAmount) {
            percentDeduction = totalAmount - value / 100 * totalAmount;
            deductionView.setText(NumberFormats.formatFloatSimple(percentDeduction));
        } else {
            fixedDeduction = totalAmount - value;
            deductionView.setText(NumberFormats.formatFloatSimple(fixedDeduction));
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(v -> dismiss());

        // Flips the mode and rewrites the field in the new unit from the stored deduction, so the
        // shown remainder stays the same.
        modeToggleView.setOnClickListener(v -> setInputMode(!inputAsAmount));

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than the Editable argument. Because setText below fires
                // this watcher again, each shortened text goes through the same checks.
                String inputText = inputField.getText().toString().trim();
                // A leading "." cannot be parsed as intended, so the field is simply emptied.
                if (inputText.startsWith(".")) {
                    inputField.setText("");
                    return;
                }
                if (!TextUtils.isEmpty(inputText)) {
                    float inputVal = Float.parseFloat(inputText);
                    // Over-limit input drops its last character, e.g. "1005" in percent mode
                    // becomes "100", and the cursor is moved to the end.
                    if (!inputAsAmount && inputVal > 100) {
                        ((BaseActivity) context).showMessage("不能大于100%！");
                        String str = inputText.substring(0, inputText.length() - 1);
                        inputField.setText(str); // 重新设置文本框内容
                        inputField.setSelection(inputField.getText().length());
                        return;
                    } else if (inputAsAmount && inputVal > totalAmount) {
                        ((BaseActivity) context).showMessage("不能大于订单总额！");
                        String str = inputText.substring(0, inputText.length() - 1);
                        inputField.setText(str); // 重新设置文本框内容
                        inputField.setSelection(inputField.getText().length());
                        return;
                    }
                    updateDeduction(Float.parseFloat(inputText));
                } else {
                    // An empty field counts as 0, so the shown remainder equals the whole order
                    // total.
                    updateDeduction(0f);
                }
            }
        });

        confirmButton.setOnClickListener(v -> {
            // Only emptiness is checked here; range checks already happened while typing.
            if (TextUtils.isEmpty(inputField.getText().toString().trim())) {
                ((BaseActivity) context).showMessage("请输入管理费！");
                return;
            }

            ((BaseActivity) context).showLoadingMessage("");
            ((BaseActivity) context).executeTasks(apiTask);

            new EscortSession("oi43h2").initTask();
        });
    }

    private void setInputMode(boolean isAmount) {
        // Percent mode limits input to 5 characters, enough for "99.99"; amount mode removes all
        // filters.
        if (isAmount == false) {
            inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        } else {
            inputField.setFilters(new InputFilter[0]);
        }
        inputAsAmount = isAmount;
        modeToggleView.setText(isAmount ? "输入百分比" : "输入具体金额");
        unitView.setText(isAmount ? "元" : "%");
        if (isAmount) {
            // Converts the percent-mode remainder back into the entered amount: total 200 with
            // percentDeduction 40 puts "160" in the field.
            float val = totalAmount - percentDeduction;
            DecimalFormat df = new DecimalFormat("##.##");
            String formatVal = df.format(val);
            inputField.setText(formatVal);
            inputField.setSelection(inputField.getText().length());
        } else {
            // Converts the amount-mode remainder into the entered percentage: fixedDeduction 50 of
            // total 200 is 25%, so the field shows "75". "##.##" keeps at most two decimals.
            float deductionPercent = fixedDeduction / (totalAmount / 100);
            float remainingPercent = 100 - deductionPercent;
            DecimalFormat df = new DecimalFormat("##.##");
            String str = df.format(remainingPercent);
            inputField.setText(str); // 计算百分比, 注意, 分母是/100
            inputField.setSelection(inputField.getText().length());
        }
    }

    private void initApiTask() {
        if (billing == null) return;

        // Records are appended to the existing list; ids are joined with a trailing comma that is
        // then cut, so ids 3 and 7 give "3,7".
        records.addAll(billing.getList());
        if (!records.isEmpty()) {
            StringBuilder recordIdsBuilder = new StringBuilder();
            for (OperationRecordList record : records) {
                recordIdsBuilder.append(record.getRecordId());
                recordIdsBuilder.append(",");
            }
            if (!TextUtils.isEmpty(recordIdsBuilder)) {
                recordIds = recordIdsBuilder.substring(0, recordIdsBuilder.length() - 1);
            }
        }

        apiTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resp;
                // 服务器地址为空时直接视为成功
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    resp = new BaseResponse();
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "019");
                    params.put("recordIds", recordIds);
                    params.put("value", inputField.getText().toString().trim());
                    // The server gets type 2 for a plain amount and 1 for a percentage, alongside
                    // the raw field text as value.
                    params.put("type", inputAsAmount ? 2 : 1);
                    resp = new SecureRequest<BaseResponse>(BaseResponse.class)
                            .execute("http://api.example/api/escorter/settlement/update/fee/info", params, UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Tagged post on the simple EventBus: only subscribers registered for this tag
                    // receive the settlement id.
                    EventBus.getDefault().post(settlementId, "REFRESH_VOID_SETTLEMENT_RECORD");
                    dismiss();
                } else {
                    ((BaseActivity)context).showMessage(result.getMessage());
                }
            }
        };
    }

    private void fillData() {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.logo_3);
        Glide.with(context)
                .load(billing.getHeadUrl())
                .apply(options)
                .into(avatarView);

        nurseNameView.setText(billing.getNurseName());

        // Runs while totalAmount is still unset. The text it writes is replaced on the next lines
        // by the billing's rate, which is also used as the starting percentage.
        setInputMode(false);

        DecimalFormat df = new DecimalFormat("##.##");
        String str = df.format(billing.getRate());
        // The text watcher is not attached yet, so this setText skips validation; the deduction is
        // therefore computed explicitly after totalAmount is loaded.
        inputField.setText(str);

        totalAmount = billing.getTotalAmount();
        updateDeduction(billing.getRate());

        inputField.setSelection(inputField.getText().length());
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_caregiver_fee_dialog, null);

        closeButton = view.findViewById(R.id.img_close);
        avatarView = view.findViewById(R.id.img_head_portrait);
        nurseNameView = view.findViewById(R.id.txt_caregiver_name);
        orderTotalView = view.findViewById(R.id.txt_price);
        rateView = view.findViewById(R.id.txt_caregiver_amount_before);
        percentView = view.findViewById(R.id.txt_caregiver_amount_after);
        amountLabelView = view.findViewById(R.id.text_input_caregiver_amount_label);
        deductionView = view.findViewById(R.id.txt_caregiver_amount);
        confirmButton = view.findViewById(R.id.btn_confirm);
        modeToggleView = view.findViewById(R.id.txt_change_caregiver_fee_mode);
        unitView = view.findViewById(R.id.txt_caregiver_input_unit);
        inputField = view.findViewById(R.id.edt_caregiver_fee_input);

        // Order matters: fillData needs the views, initApiTask needs the billing, and
        // bindListeners needs apiTask to exist before any confirm click.
        setContentView(view);
        fillData();
        initApiTask();
        bindListeners();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        show();
    }
}
