/*
 * Shows a signature that was drawn earlier and lets the user delete it, redraw it in
 * SignatureActivity, or submit it. signatureUrl is the state the handlers share: delete clears it,
 * submit refuses while it is empty, and loadSignatureImage only fills the preview when it is set.
 * After the sign call succeeds, onSignedSuccess posts a refresh event, closes the dialog and
 * finishes the host activity, so the context must be an Activity. dismiss detaches this dialog
 * from both presenters.
 */
package com.tormedex.manager.view.dialog.signature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.companyPolicy.SignatureActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.contract.PolicyView;
import com.tormedex.manager.contract.PolicyViewUtils;
import com.tormedex.manager.model.MapApikey;
import com.tormedex.manager.model.companyPolicy.PolicyBean;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import com.tormedex.manager.model.companyPolicy.SystemNurseList;
import com.tormedex.manager.model.companyPolicy.ToBeChecked;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.presenter.PolicyPresenter;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;

/**
 * Bottom dialog for signing a policy. Submitting uploads the signature at signatureUrl; the
 * resulting URL arrives in showKeyValue and is submitted against policyId. The PolicyView methods
 * below only forward to the shared helpers.
 */
public class SignatureDialog extends Dialog implements KeyValueView, PolicyView {
    /**
     * Used for colors, Glide, toasts, starting SignatureActivity and the presenters, and cast to
     * Activity in onSignedSuccess.
     */
    private Context context;
    // 签名区域
    private RelativeLayout signatureArea;
    // 提交按钮
    private Button submitButton;
    // 返回
    private ImageView backButton;
    // 签名
    private ImageView signatureImage;
    // 删除
    private ImageView deleteButton;

    // 签名url
    private String signatureUrl = "";
    /**
     * Sent with the uploaded URL in submitSign.
     */
    private String policyId;

    private ImagePresenter signPresenter;

    /**
     * Set only when an upload returns a non-empty URL, and kept so dismiss can detach it.
     */
    private PolicyPresenter releasePresenter;

    /**
     * An empty signatureUrl leaves the signing area blank and clickable.
     */
    public SignatureDialog(@NonNull Context context, String signatureUrl, String policyId) {
        super(context, 2131886291);
        this.context = context;
        this.signatureUrl = signatureUrl;
        this.policyId = policyId;
        // requireNonNull throws right away if the dialog has no window.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This undoes each change made by loadSignatureImage. Re-enabling the area lets
                // the next tap open the drawing screen, and the cleared URL makes submit show
                // "请签字！".
                signatureUrl = "";
                signatureImage.setVisibility(View.GONE);
                signatureArea.setEnabled(true);
                deleteButton.setVisibility(View.GONE);
                signatureArea.setBackgroundColor(ContextCompat.getColor(context, 2131099777));
            }
        });
        // While a signature is shown the area is disabled, so this only runs after a delete or
        // when there was no URL from the start.
        signatureArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before SignatureActivity starts. The plain startActivity call
                // returns no result to this dialog.
                dismiss();
                Intent signatureIntent = new Intent(context, SignatureActivity.class);
                context.startActivity(signatureIntent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so a missing URL is rejected the
                // same way as a deleted one.
                if (TextUtils.isEmpty(signatureUrl)) {
                    TopAnimatedToast.create(context).setMessage("请签字！").show();
                    return;
                }
                // The previous presenter is detached before it is replaced, so repeated taps leave
                // only the newest one reporting back.
                if (signPresenter != null)
                    signPresenter.clearCallback(SignatureDialog.this);
                signPresenter = new ImagePresenter(context, false, "");
                signPresenter.setCallback(SignatureDialog.this);
                // The upload result comes back through showKeyValue.
                signPresenter.startUpload(signatureUrl);
            }
        });
    }

    private void loadSignatureImage() {
        // With no URL nothing here runs, and the image, delete button and area keep their layout
        // defaults.
        if (!TextUtils.isEmpty(signatureUrl)) {
            signatureImage.setVisibility(View.VISIBLE);
            signatureArea.setEnabled(false);
            signatureArea.setBackgroundColor(ContextCompat.getColor(context, 2131100007));
            // Glide loads the image at the given URL into the preview.
            Glide.with(context).load(signatureUrl).into(signatureImage);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showKeyValue(String url, String tag) {
        // An empty url is ignored: nothing is submitted and no message is shown.
        if (!TextUtils.isEmpty(url)) {
            releasePresenter = new PolicyPresenter(context);
            releasePresenter.setView(this);
            releasePresenter.submitSign(policyId, url);
        }
    }

    @Override
    public void onSignedSuccess() {
        // The shared helper runs first. The event carries an empty Object, and the dialog closes
        // before the host activity finishes.
        PolicyViewUtils.onSignedSuccess(this);
        EventBus.getDefault().post(new Object(), "REFRESH_NURSE_COMPANY_RELEASE");
        dismiss();
        ((Activity) context).finish();
    }

    @Override
    public void dismiss() {
        // Both presenters are detached only if they were ever created, because either field can
        // still be null here.
        super.dismiss();
        if (signPresenter != null)
            signPresenter.clearCallback(this);
        if (releasePresenter != null)
            releasePresenter.clearView(this);
    }

    public void showDialog() {
        // The five views must be found before loadSignatureImage and bindListeners use them.
        View dialogView = LayoutInflater.from(context).inflate(2131493434, null);
        signatureArea = dialogView.findViewById(R.id.rl_signature_layout);
        submitButton = dialogView.findViewById(R.id.bt_signature_submit);
        backButton = dialogView.findViewById(R.id.iv_signature_back);
        signatureImage = dialogView.findViewById(R.id.iv_signature);
        deleteButton = dialogView.findViewById(R.id.iv_signature_delete);
        setContentView(dialogView);
        WindowManager.LayoutParams dialogParams =
                Objects.requireNonNull(getWindow()).getAttributes();
        // MATCH_PARENT stretches the bottom sheet across the screen, and an alpha of 1.0 keeps it
        // fully opaque.
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.alpha = 1.0f;
        this.getWindow().setAttributes(dialogParams);
        show();

        // The preview is filled after show(), from the signatureUrl given to the constructor.
        loadSignatureImage();
        bindListeners();
    }


    @Override
    public void showPolicy(PolicyBean policyBean) {
        PolicyViewUtils.showPolicy(this, policyBean);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showSystemNurses(List<SystemNurseList> systemNurseList) {
        PolicyViewUtils.showSystemNurses(this, systemNurseList);
    }

    @Override
    public void onSubmitSuccess() {
        // Here this only forwards, because a signing success arrives through onSignedSuccess
        // instead.
        PolicyViewUtils.onSubmitSuccess(this);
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
    public void showPolicyItem(PolicyItem item) {
        PolicyViewUtils.showPolicyItem(this, item);
    }

    @Override
    public void showError(String errorMessage) {
        BaseViewHelper.showErrorMessage(this, errorMessage);
    }

    @Override
    public void showToBeChecked(ToBeChecked toBeChecked) {
        PolicyViewUtils.showToBeChecked(this, toBeChecked);
    }

    @Override
    public void showMapApikey(MapApikey mapApikey) {
        PolicyViewUtils.showMapApikey(this, mapApikey);
    }

    @Override
    public void showPolicyDetail(PolicyBean policyBean) {
        PolicyViewUtils.showPolicyDetail(this, policyBean);
    }

    @Override
    public void showNurses(List<SystemNurseList> systemNurseList) {
        PolicyViewUtils.showNurses(this, systemNurseList);
    }
}
