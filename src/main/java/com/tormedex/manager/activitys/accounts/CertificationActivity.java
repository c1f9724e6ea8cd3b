/*
 * Edits and submits an institution's certification form. When a bean is passed in, its values
 * prefill the form, and the bean's certification state decides whether the form stays editable and
 * which badge is shown. Submitting is split in two: btn_save checks the contact name and phone,
 * PhoneNumberChecker returns its verdict through onResult, and onResult validates the remaining
 * fields before running applyCallback. The business licence URL comes from ImagePresenter through
 * showKeyValue. A successful apply locks the form and asks InstitutionInfoPresenter to reload, and
 * the reloaded bean is saved as JSON in UserPrefs by showInstitutionInfo.
 */
package com.tormedex.manager.activitys.accounts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.contract.InstitutionView;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.presenter.InstitutionInfoPresenter;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.utils.EmailUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_certification)
public class CertificationActivity extends BaseActivity implements KeyValueView, ToolBarBackListener,
        InstitutionView, PhoneNumberChecker.ResultCallback {

    @BindView SimpleToolBar mSimpleToolBar;
    @BindView TextView mTitle;
    @BindView TextView tvUploadImg;

    @BindView EditText etTel24;
    @BindView EditText etCompanyPhone;
    @BindView EditText etCorporate;
    @BindView EditText etEmail;
    @BindView EditText etCreditCode;

    @BindView Button btn_save;
    @BindView ImageView ivCover;
    @BindView ImageView ivDeleteImg;
    @BindView ImageView ivCertification;

    @BindView RadioGroup rgGender;
    @BindView RadioButton rb_male;
    @BindView RadioButton rb_female;

    @BindView RadioGroup egLegalPerson;
    @BindView RadioButton rbLegalPersonMale;
    @BindView RadioButton rbLegalPersonFemale;

    private ImagePresenter imagePicker;
    /**
     * Empty means no licence is attached. It is set by the prefill and by showKeyValue, cleared by
     * ivDeleteImg, and onResult refuses to submit while it is empty.
     */
    private String businessLicenseUrl = "";

    //联系人
    private String contactorName;
    //联系人电话
    private String contactTelNumber;
    //公司法人
    private String legalPersonName;
    //邮箱
    private String emailAddress;
    //统一信用代码
    private String creditCode;

    private InstitutionInfoPresenter certificationPresenter;
    @Extra("informationBean") InstitutionInformationBean informationBean;

    /**
     * Built in initData and executed from onResult once all fields pass.
     */
    Task<BaseResponse> applyCallback;
    /**
     * Both genders are encoded as 1 for male and 0 for female, and both default to 1 until a radio
     * change or the prefill sets them.
     */
    private int contactGender = 1;
    private int legalGender = 1;

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * 选择性别的监听
     */
    private void initRadioListeners() {
        // Keeps the integer codes in step with the radio groups; an id matching neither case
        // leaves the code unchanged.
        rgGender.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_male:
                    contactGender = 1;
                    break;
                case R.id.rb_female:
                    contactGender = 0;
                    break;
            }
        });

        egLegalPerson.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbLegalPersonMale:
                    legalGender = 1;
                    break;
                case R.id.rbLegalPersonFemale:
                    legalGender = 0;
                    break;
            }
        });
    }

    /**
     * Locks or unlocks every input, including the upload prompt and the radio buttons. The save
     * button and the delete icon are hidden separately by callers. Note that etTel24 holds the
     * contact name, as btn_save shows.
     */
    private void setFormEnabled(boolean enabled) {
        etTel24.setEnabled(enabled);
        etCompanyPhone.setEnabled(enabled);
        etCorporate.setEnabled(enabled);
        tvUploadImg.setEnabled(enabled);
        rb_male.setEnabled(enabled);
        rb_female.setEnabled(enabled);
        rbLegalPersonMale.setEnabled(enabled);
        rbLegalPersonFemale.setEnabled(enabled);
        etEmail.setEnabled(enabled);
        etCreditCode.setEnabled(enabled);
    }

    @Override
    public void showKeyValue(String url, String tag) {
        // Called back by ImagePresenter with the uploaded image URL; the tag is ignored. The
        // upload prompt is swapped for the preview and the delete icon.
        businessLicenseUrl = url;
        tvUploadImg.setVisibility(View.GONE);
        ivCover.setVisibility(View.VISIBLE);
        ivDeleteImg.setVisibility(View.VISIBLE);
        Glide.with(this).load(businessLicenseUrl).into(ivCover);
    }

    @Override
    public void onResult(boolean ok, String value) {
        // Second half of the validation started in btn_save. On success the checker's returned
        // value, not the raw field text, is cached as the contact phone.
        if (!ok) {
            showMessage("请输入正确的手机号！");
            return;
        }

        /**
         * 检查数据是否正确填写
         */
        contactTelNumber = value;

        // Fields are checked in a fixed order, and the first failure shows its message and stops.
        // Values that already passed stay cached in the fields.
        String corporate = etCorporate.getText().toString().trim();
        if (TextUtils.isEmpty(corporate)) {
            showMessage("请输入公司法人！");
            return;
        }
        legalPersonName = corporate;

        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showMessage("请输入邮件！");
            return;
        }

        // The format is tested only after emptiness, so an empty field gets the "请输入邮件！" message
        // rather than the format error.
        if (!EmailUtils.isValidEmail(email)) {
            showMessage("邮件格式有误！");
            return;
        }
        emailAddress = email;

        String creditCode = etCreditCode.getText().toString().trim();
        if (TextUtils.isEmpty(creditCode)) {
            showMessage("请输入信用代码！");
            return;
        }
        // The local variable shadows the field, so "this." is required to store it.
        this.creditCode = creditCode;

        // The licence is checked last, after all typed fields.
        if (TextUtils.isEmpty(businessLicenseUrl)) {
            showMessage("请上传营业执照！");
            return;
        }
        // The loading message opened here is closed by dismissLoadingSafe in
        // applyCallback.deliverResult.
        showLoadingMessage("");
        executeTasks(applyCallback);
        new EscortSession("2g34l7").initTask();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        /**
         * 获取原有的数据
         */
        if (informationBean != null) {
            String contactor = informationBean.getContactor();
            if (!TextUtils.isEmpty(contactor)) {
                etTel24.setText(contactor);
                contactorName = contactor;
            }

            String contactTel = informationBean.getContactTel();
            if (!TextUtils.isEmpty(contactTel)) {
                etCompanyPhone.setText(contactTel);
                contactTelNumber = contactTel;
            }

            String legalPerson = informationBean.getLegalPerson();
            if (!TextUtils.isEmpty(legalPerson)) {
                etCorporate.setText(legalPerson);
                legalPersonName = legalPerson;
            }

            String email = informationBean.getEmail();
            if (!TextUtils.isEmpty(email)) {
                etEmail.setText(email);
                emailAddress = email;
            }

            String taxNo = informationBean.getTaxNo();
            if (!TextUtils.isEmpty(taxNo)) {
                etCreditCode.setText(taxNo);
                creditCode = taxNo;
            }

            String businessLicense = informationBean.getBusinessLicense();
            // With a stored licence, businessLicenseUrl is set so the form can be resubmitted
            // without uploading again.
            if (TextUtils.isEmpty(businessLicense)) {
                tvUploadImg.setVisibility(View.VISIBLE);
                ivCover.setVisibility(View.GONE);
                ivDeleteImg.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(businessLicense).into(ivCover);
                tvUploadImg.setVisibility(View.GONE);
                ivDeleteImg.setVisibility(View.VISIBLE);
                businessLicenseUrl = businessLicense;
            }

            // Any gender value other than 0 is treated as male: for example 2 selects rb_male and
            // gives the code 1. The code is set explicitly because initRadioListeners runs only
            // after this prefill, so check() fires no listener yet.
            RadioButton radioButton = informationBean.getContactGender() == 0 ? rb_female : rb_male;
            rgGender.check(radioButton.getId());
            contactGender = informationBean.getContactGender() == 0 ? 0 : 1;

            RadioButton legalRadioButton = informationBean.getLegalGender() == 0 ?
                    rbLegalPersonFemale : rbLegalPersonMale;
            egLegalPerson.check(legalRadioButton.getId());
            legalGender = informationBean.getLegalGender() == 0 ? 0 : 1;
            // 根据认证状态切换界面
            switch (informationBean.getCertificationState()) {
                // State 0 leaves the form editable with no badge.
                case 0:
                    setFormEnabled(true);
                    ivCertification.setVisibility(View.GONE);
                    mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                    break;
                // State 1 shows the pending badge and locks the form. It hides save and delete, so
                // nothing can be resubmitted.
                case 1:
                    setFormEnabled(false);
                    ivCertification.setVisibility(View.VISIBLE);
                    ivCertification.setImageResource(R.drawable.bg_certification_ing);
                    btn_save.setVisibility(View.GONE);
                    ivDeleteImg.setVisibility(View.GONE);
                    mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                    break;
                // State 2 is the same as state 1 but with the success badge, and it also shows the
                // toolbar's more view.
                case 2:
                    setFormEnabled(false);
                    ivCertification.setVisibility(View.VISIBLE);
                    ivCertification.setImageResource(R.drawable.bg_certification_success);
                    btn_save.setVisibility(View.GONE);
                    ivDeleteImg.setVisibility(View.GONE);
                    mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
                    break;
                // State 3 only hides the more view and leaves the form as laid out. Any other
                // value changes nothing.
                case 3:
                    mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        //设置单选框的监听
        initRadioListeners();

        // Registers this activity so showInstitutionInfo receives results from loadCompanyInfo;
        // the registration is removed in onDestroy.
        certificationPresenter = new InstitutionInfoPresenter(this);
        certificationPresenter.addView(this);
        new EscortSession("2rklh5").initTask();
    }


    @Override
    protected void initData() {
        // compute sends the cached form values, and deliverResult updates the screen with the
        // response.
        applyCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }

                // The parameters are read from the cached fields when compute runs, so they hold
                // the values stored during the last validation. The genders are sent as the
                // integer codes 1 or 0.
                Map<String, Object> params = new HashMap<>();
                params.put("contactor", contactorName);
                params.put("contactTel", contactTelNumber);
                params.put("legalPerson", legalPersonName);
                params.put("businessLicense", businessLicenseUrl);
                params.put("contactGender", contactGender);
                params.put("legalGender", legalGender);
                params.put("taxNo", creditCode);
                params.put("email", emailAddress);
                // The request is authorised with the token from UserPrefs.getDesToken.
                return new SecureRequest(BaseResponse.class).
                        execute("http://api.example/api/escort/company/certification/apply", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // The loading message is closed first, whatever the outcome.
                dismissLoadingSafe();
                // Success applies the same locked, pending view as state 1 in initView, then
                // reloads the company info.
                if (result.isSuccess()) {
                    ivCertification.setVisibility(View.VISIBLE);
                    ivCertification.setImageResource(R.drawable.bg_certification_ing);
                    btn_save.setVisibility(View.GONE);
                    setFormEnabled(false);
                    ivDeleteImg.setVisibility(View.GONE);
                    /**
                     刷新数据
                     */
                    certificationPresenter.loadCompanyInfo();
                } else {
                    // On failure the server's message is shown and the form stays editable.
                    showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * 提交数据
     */
    @OnClick
    void btn_save() {
        // The first stage only requires that the contact name and phone are non-empty.
        String contactor = etTel24.getText().toString().trim();
        if (TextUtils.isEmpty(contactor)) {
            showMessage("请输入联系人！");
            return;
        }
        contactorName = contactor;

        String contactTel = etCompanyPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contactTel)) {
            showMessage("请输入联系电话！");
            return;
        }

        // The verdict comes back through onResult, which carries on the submission.
        PhoneNumberChecker.checkPhoneHead(contactTel, this);
    }

    @Override
    public void showInstitutionInfo(InstitutionInformationBean institutionInformationBean) {
        // Replaces the current bean and stores it as JSON under "informationBean". The form is not
        // redrawn from it.
        informationBean = institutionInformationBean;
        UserPrefs.putString("informationBean", new Gson().toJson(institutionInformationBean));

    }

    /**
     * 执行删除图片的操做
     */
    @OnClick
    void ivDeleteImg() {
        // Clearing the URL makes onResult demand a new upload before the next submit.
        businessLicenseUrl = "";
        tvUploadImg.setVisibility(View.VISIBLE);
        ivCover.setVisibility(View.GONE);
        ivDeleteImg.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker results only when an upload was started with tvUploadImg.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity as the picker's callback and removes it from the presenter's
        // views.
        if (imagePicker != null) {
            imagePicker.clearCallback(this);
        }
        if (certificationPresenter != null) {
            certificationPresenter.removeView(this);
        }
    }

    /**
     * 上传营业执照
     */
    @OnClick
    void tvUploadImg() {
        // A new picker is created on every tap and replaces the previous one, which
        // onActivityResult and onDestroy then use.
        imagePicker = new ImagePresenter(this, false, "logo");
        imagePicker.setCallback(this);
        imagePicker.pickImage();
    }

    /**
     * Left empty: progress is shown by showLoadingMessage and dismissLoadingSafe instead.
     */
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
    public void showError(String msg) {
    }

}
