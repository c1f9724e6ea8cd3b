/*
 * Offers two ways to sign or re-sign a company policy in a bottom sheet. Re-sign is handed back to
 * the caller through ChooseListener. Offline signing picks and uploads a photo with
 * ImagePresenter, whose result reaches showKeyValue. showKeyValue then creates a PolicyPresenter
 * to submit the offline signature, and onSubmitSuccess posts two refresh events and closes the
 * sheet. The remaining view callbacks only forward to PolicyViewUtils or BaseViewHelper. Call
 * showDialog after construction to inflate, show and wire the views.
 */
package com.tormedex.manager.view.dialog.signature;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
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

import java.util.List;
import java.util.Objects;

import org.simple.eventbus.EventBus;

/*
 * 选择签字方式（或重签方式）的弹窗
 */

public class SignatureChoiceDialog extends Dialog implements KeyValueView, PolicyView {

    // 关闭页面
    private ImageView closeButton;
    private TextView reSignButton;
    private TextView signButton;
    // 签字方式
    private TextView titleText;

    /**
     * Passed to both presenters and to the layout inflater.
     */
    private Context context;

    /**
     * Null until setChooseListener is called.
     */
    private ChooseListener chooseListener;

    /**
     * Created on each sign tap and kept so that dismiss and onActivityResult reach the latest
     * instance.
     */
    private ImagePresenter signPresenter;

    private PolicyPresenter policyPresenter;

    /**
     * Only changes the title text; both options are offered in either mode.
     */
    private boolean reSign = false;
    private String policyName;
    private String policyId;

    public SignatureChoiceDialog(boolean reSign, @NonNull Context context, String policyId, String policyName) {
        super(context, 2131886291);
        this.context = context;
        this.policyId = policyId;
        this.policyName = policyName;
        this.reSign = reSign;

        // requireNonNull throws right away if the dialog has no window, rather than failing later
        // in showDialog.
        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        reSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the re-sign tap does nothing, and this handler never closes
                // the dialog itself.
                if (null != chooseListener) {
                    chooseListener.onChoose();
                }
            }
        });

        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo result only reaches this presenter through onActivityResult below,
                // which the hosting activity has to call. The uploaded URL then arrives in
                // showKeyValue.
                signPresenter = new ImagePresenter(context, false, "");
                signPresenter.setCallback(SignatureChoiceDialog.this);
                signPresenter.pickImage();
            }
        });
    }

    private void setTitleByMode() {
        if (reSign) {
            titleText.setText("选择重签方式");
        } else {
            titleText.setText("选择签字方式");
        }
    }

    @Override
    public void showKeyValue(String url, String tag) {
        // The url is passed on as received, together with policyId and policyName, as an offline
        // signature.
        policyPresenter = new PolicyPresenter(context);
        policyPresenter.setView(this);
        policyPresenter.submitOfflineSign(policyId, policyName, url);
    }

    @Override
    public void onSubmitSuccess() {
        // The shared helper runs first, then the two list refresh events, and the dialog closes
        // last.
        PolicyViewUtils.onSubmitSuccess(this);

        // Both events carry an empty Object and are told apart only by their tags.
        EventBus.getDefault().post(new Object(), "REFRESH_UNSIGNED_LIST");
        EventBus.getDefault().post(new Object(), "REFRESH_COMPANY_PUBLISHING_LIST");

        dismiss();
    }

    @Override
    public void dismiss() {
        // After closing, the dialog removes itself from the image presenter's callback. This is
        // skipped when no sign tap ever created the presenter.
        super.dismiss();
        if (signPresenter != null)
            signPresenter.clearCallback(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the user never tapped the sign option there is no presenter yet, and the result is
        // dropped.
        if (signPresenter != null) {
            signPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set this before the user taps re-sign, because the click handler checks the field at tap
     * time.
     */
    public void setChooseListener(ChooseListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public void showDialog() {
        // The views must be found before bindListeners and setTitleByMode use them, and both run
        // only after show().
        View dialogView = LayoutInflater.from(context).inflate(2131493437, null);
        closeButton = dialogView.findViewById(R.id.iv_close);
        titleText = dialogView.findViewById(R.id.tv_signature_choice_title);
        reSignButton = dialogView.findViewById(R.id.tv_signature_choice_resign);
        signButton = dialogView.findViewById(R.id.tv_signature_choice_sign);
        setContentView(dialogView);
        WindowManager.LayoutParams dialogParams =
                this.getWindow().getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.alpha = 1.0f;
        this.getWindow().setAttributes(dialogParams);
        show();
        // The title follows the reSign flag given to the constructor.
        setTitleByMode();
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
    public void onSignedSuccess() {
        PolicyViewUtils.onSignedSuccess(this);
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
    public void showToBeChecked(ToBeChecked policyBean) {
        PolicyViewUtils.showToBeChecked(this, policyBean);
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

    public interface ChooseListener {
        void onChoose();
    }
}
