/*
 * Collects a caregiver's name, phone, ID card number, service fee rate and minimum salary in a
 * full-width bottom dialog. With an existing record it is prefilled for editing; with null it
 * starts blank for adding. After construction the caller must call initView, which inflates the
 * layout, shows the dialog, fills the fields and binds the buttons. A confirm click checks the
 * name and phone, then hands the phone to PhoneNumberChecker. The remaining checks run in
 * onResult, which reuses the name and phone stored in fields during the click. Valid input goes to
 * the SubmitListener as a new CaregiverInformationList, with the edit flag and list position; the
 * dialog does not dismiss itself.
 */
package com.tormedex.manager.view.dialog.caregiver;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringValidator;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.excel.CaregiverInformationList;
import com.tormedex.manager.utils.PhoneNumberChecker;

import java.util.Objects;

public class CaregiverEditDialog extends Dialog implements PhoneNumberChecker.ResultCallback{


    /**
     * Used both to inflate the layout and, cast to BaseActivity, to show validation messages, so
     * it must be a BaseActivity.
     */
    private final Context context;
    private EditText nameEdit,phoneEdit,idCardEdit,feeRateEdit,minSalaryEdit;
    private ImageView closeIcon;
    private Button confirmButton;
    private TextView titleView;
    private SubmitListener submitListener;
    /**
     * Null selects add mode; non-null selects edit mode and supplies the prefilled values and the
     * hospital id.
     */
    private final CaregiverInformationList caregiver;
    private boolean isEdit;
    /**
     * Passed back unchanged through onSubmit so the caller can locate the edited row; nothing else
     * in this class reads it.
     */
    private int position;

    /**
     * name and phone are set by the confirm click, feeRate and minSalary by onResult, so onResult
     * relies on the click having run first for the same submit.
     */
    private String name,phone,feeRate,minSalary;

    public CaregiverEditDialog(Context context, CaregiverInformationList caregiver,int position) {
        super(context, R.style.DialogTrans);
        this.context = context;
        this.caregiver = caregiver;
        this.position = position;
        // Only positions the window at the bottom; its width and content are set later in
        // initView.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindListeners(){
        closeIcon.setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                ((BaseActivity)context).showMessage("请输入名字！");
                return;
            }

            phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)){
                ((BaseActivity)context).showMessage("请输入手机号！");
                return;
            }

            // Validation continues in onResult through this callback; the name and phone fields
            // must keep the values set above until it arrives.
            PhoneNumberChecker.checkPhoneHead(phone,this);
        });
    }

    private void fillData(){
        // isEdit follows whether caregiver is non-null and is reported to the listener unchanged.
        if (caregiver != null){
            titleView.setText("修改信息");
            confirmButton.setText("确认修改");
            nameEdit.setText(caregiver.getName());
            phoneEdit.setText(caregiver.getTel());
            idCardEdit.setText(caregiver.getIdCardNum());
            // The stored rate and salary are strings; they are parsed to float and reformatted for
            // display, so edit mode expects numeric text in both.
            feeRateEdit.setText(NumberFormats.formatMinDecimals(Float.parseFloat(caregiver.getServiceFeeRate())));
            minSalaryEdit.setText(NumberFormats.formatMinDecimals(Float.parseFloat(caregiver.getMinSalary())));

            isEdit = true;
        }else {
            titleView.setText("添加护工");
            confirmButton.setText("确认添加");
            isEdit = false;
        }
    }

    @Override
    public void onResult(boolean status, String msg) {
        if (!status){
            ((BaseActivity)context).showMessage("请输入正确的手机号！");
            return;
        }

        String idCard = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)){
            ((BaseActivity)context).showMessage("请输入身份证！");
            return;
        }

        // Checks the same trimmed text as idCard above, so a non-empty string can still be
        // rejected here.
        if (!StringValidator.isIdCardNumber(idCardEdit.getText().toString().trim())){
            ((BaseActivity)context).showMessage("请输入正确的身份证号！");
            return;
        }

        feeRate = feeRateEdit.getText().toString().trim();
        // A blank fee rate is allowed and stored as "0"; otherwise the bounds are inclusive, e.g.
        // "100" passes and "100.5" fails.
        if (!TextUtils.isEmpty(feeRate)){
            float rate = Float.parseFloat(feeRate);
            if (rate < 0 || rate > 100){
                ((BaseActivity)context).showMessage("请输入0-100！");
                return;
            }
        }else feeRate = "0";

        minSalary = minSalaryEdit.getText().toString().trim();
        // Same rule for the minimum salary with inclusive bounds 0 and 100000: blank becomes "0",
        // "100000" passes, "-1" fails.
        if (!TextUtils.isEmpty(minSalary)){
            float minWage = Float.parseFloat(minSalary);
            if (minWage < 0 || minWage > 100000){
                ((BaseActivity)context).showMessage("请输入0-100000！");
                return;
            }
        }else minSalary = "0";

        // Without a listener every check still runs, but nothing is submitted.
        if (submitListener != null){
            CaregiverInformationList employee = new CaregiverInformationList();
            // in add mode there is no existing caregiver to take the hospital from
            if (caregiver != null){
                employee.setHospitalId(caregiver.getHospitalId());
            }
            employee.setName(name);
            employee.setTel(phone);
            employee.setIdCardNum(idCard);
            employee.setServiceFeeRate(feeRate);
            employee.setMinSalary(minSalary);

            // No dismiss is called here, so closing the dialog after a successful submit is left
            // to the listener.
            submitListener.onSubmit(employee,isEdit,position);

        }
    }

    public void setSubmitListener(SubmitListener submitListener){
        this.submitListener = submitListener;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_caregiver_add_layout, null);
        nameEdit = view.findViewById(R.id.name_edit);
        phoneEdit = view.findViewById(R.id.phone_edit);
        idCardEdit = view.findViewById(R.id.id_card_edit);
        feeRateEdit = view.findViewById(R.id.fee_rate_edit);
        confirmButton = view.findViewById(R.id.confirm_button);
        closeIcon = view.findViewById(R.id.close_icon);
        minSalaryEdit = view.findViewById(R.id.min_salary_edit);
        titleView = view.findViewById(R.id.title_view);
        setContentView(view);

        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // show runs before fillData and bindListeners, so the fields are filled and the buttons
        // wired after the dialog is already on screen.
        show();

        fillData();

        bindListeners();

    }

    public interface SubmitListener{
        void onSubmit(CaregiverInformationList caregiver, boolean isEdit,int index);
    }

}
