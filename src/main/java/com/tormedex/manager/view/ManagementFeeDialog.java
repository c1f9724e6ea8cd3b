/*
 * Bottom sheet for assigning the selected nurses to a hospital with a management fee and a rate.
 * initView inflates the layout, registers with the event bus and shows the sheet. Tapping the
 * hospital row opens SelectChannelActivity, and a REFRESH_DEPARTMENT_MANAGEMENT event fills
 * hospitalId and the label. Submit checks the inputs and runs a DistributionTask, which reads this
 * dialog's package-visible fields and calls the SubmitCallback on success.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Hospital;

import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ManagementFeeDialog extends Dialog {
    private EditText feeInput;
    private EditText rateInput;
    private ImageView closeView;
    private ConstraintLayout hospitalLayout;
    private TextView hospitalName;
    private TextView countText;
    private Button submitButton;

    /**
     * Must be a BaseActivity, because messages, the loading dialog and task execution all go
     * through a cast to it.
     */
    Context context;
    private int selectedCount;
    String nurseIds;
    String hospitalId;
    /**
     * Optional rate, reset to "0" when the rate input is left empty.
     */
    String rate = "0";
    Task<BaseResponse> distributionTask;

    SubmitCallback callback;

    public ManagementFeeDialog(Context context, int selectedCount, String nurseIds) {
        super(context, R.style.CustomDialog);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.selectedCount = selectedCount;
        this.nurseIds = nurseIds;
    }

    /**
     * Colors from index 4 up to, but not including, the last character. For the text built in
     * updateSelectedCount with a count of 12, that covers the digits and the character after them,
     * and leaves the four-character prefix and the closing bracket plain. Text shorter than five
     * characters would make setSpan throw.
     */
    private SpannableString buildSelectedText(String text) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_theme_blue));
        spannableString.setSpan(foregroundColorSpan, 4, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void bindListeners() {
        closeView.setOnClickListener(view -> dismiss());
        hospitalLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, SelectChannelActivity.class);
            intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.DEPARTMENT_MANAGEMENT);
            context.startActivity(intent);
        });

        submitButton.setOnClickListener(view -> {
            String hospital = hospitalName.getText().toString();
            // The label changes only in the event subscriber below, so while it still reads the
            // prompt no hospitalId has been set.
            if (hospital.equals("请选择")) {
                ((BaseActivity) context).showMessage("请选择所属医院！");
                return;
            }

            String rateStr = feeInput.getText().toString().trim();
            if (TextUtils.isEmpty(rateStr)) {
                ((BaseActivity) context).showMessage("请输入管理费！");
                return;
            }

            // The rate field is overwritten on every submit, before the task that reads it is
            // built.
            rate = rateInput.getText().toString().trim();
            if(TextUtils.isEmpty(rate)) {
                rate = "0";
            }

            // The loading dialog shown here is dismissed in DistributionTask.deliverResult.
            distributionTask = new DistributionTask(this, rateStr);
            ((BaseActivity) context).showLoadingMessage("");
            ((BaseActivity) context).executeTasks(distributionTask);
        });
    }

    private void updateSelectedCount() {
        String text = "（已选择" + selectedCount + "人）";
        countText.setText(buildSelectedText(text));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        super.show();

    }

    public void setCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_manege, null);
        countText = view.findViewById(R.id.tv_count);
        closeView = view.findViewById(R.id.iv_manage_close);
        hospitalLayout = view.findViewById(R.id.cl_hospital);
        hospitalName = view.findViewById(R.id.tv_hospital_name);
        submitButton = view.findViewById(R.id.bt_submit);
        feeInput = view.findViewById(R.id.et_service_fee);
        rateInput = view.findViewById(R.id.et_rate);
        setContentView(view);

        // Registration lets the hospital event reach this dialog. dismiss undoes it.
        EventBus.getDefault().register(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        updateSelectedCount();
        bindListeners();
        // Width and opacity are set, and listeners bound, before show(), so the sheet works as
        // soon as it appears.
        Objects.requireNonNull(getWindow()).getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
        show();
    }

    @Subscriber(tag = "REFRESH_DEPARTMENT_MANAGEMENT")
    void refresh_department_management(Object o) {
        // The payload must be a Hospital, or the cast throws. Its cId becomes the hospitalId sent
        // with the distribution.
        Hospital managementInfo = (Hospital) o;
        hospitalId = managementInfo.getcId();
        hospitalName.setText(managementInfo.getName());
    }

    public interface SubmitCallback {
        void onSubmitted();
    }
}
