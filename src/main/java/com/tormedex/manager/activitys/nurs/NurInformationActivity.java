/*
 * Shows one caregiver's profile, identified by the nurId extra. The main data comes from
 * nurLoader, a Task that sends nurId and the stored token to escorterInfo and passes the Nur to
 * bindNurInfo. Certificates and skills come separately through SkillPresenter, which calls back
 * showSkillCertificates and showSkills. Swipe refresh and several EventBus tags re-run all or part
 * of these loads. Row taps open other screens, most of them behind a PermissionUtils code with a
 * ConfirmDialog3 notice otherwise. Removal goes through RemoveConfirmDialog, whose buttons call
 * onClick, then fireLoader, which posts FIRE_NUR and closes the screen.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.WeChatBindingCodeActivity;
import com.tormedex.manager.activitys.accounts.HomepageCodeActivity;
import com.tormedex.manager.activitys.contracts.PersonalContractFileActivity;
import com.tormedex.manager.activitys.form.MInvestmentDetailsActivity;
import com.tormedex.manager.activitys.globalview.NurInformationInfo;
import com.tormedex.manager.activitys.insuranceServices.TaInsuranceActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.SkillView;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Skill;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.SkillPresenter;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.RemoveConfirmDialog;
import com.tormedex.manager.wxapi.MiniProgramLauncher;
import com.tormedex.widget.single.CornerImageView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import app.sysinfo.NumberFormats;
import app.sysinfo.ScreenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 护工资料页面
 */
@ContentView(R.layout.activity_nur_information)
public class NurInformationActivity extends BaseActivity implements ToolBarBackListener,
        ToolBarMenuListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SkillView {
    @BindView
    ConstraintLayout clGif;
    @BindView
    RelativeLayout mMain;
    @BindView
    RelativeLayout mTopLay;
    @BindView
    CornerImageView mAvater;
    @BindView
    TextView mName;
    @BindView
    LinearLayout mEditLay;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    NurInformationInfo mNurInformationInfo;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Sent as cId to every request and passed on to the skill, certificate, edit and estimate
     * screens.
     */
    @Extra
    String nurId;
    /**
     * When true, bindNurInfo passes it to mNurInformationInfo and initView hides the edit row and
     * toolbar menu.
     */
    @Extra
    boolean onlyShow;
    @BindView
    TextView tv_my_profile;
    @BindView
    TextView tvAge;
    @BindView
    TextView tvGoodEvaluationRate;
    @BindView
    TextView tvAuthentication;
    @BindView
    TextView tvWlq;
    @BindView
    ImageView ivInsure;
    /**
     * Both tasks are built in initData and reused for every run, so each run reads nurId and the
     * current fields at that time.
     */
    Task<NurRes> nurLoader;
    Task<BaseResponse> fireLoader;
    RemoveConfirmDialog firePopup;
    /**
     * Copied from the loaded Nur on each successful nurLoader result.
     */
    int rewardCount;
    int trainCount;
    private SkillPresenter presenter;
    /**
     * Null until nurLoader succeeds. tvReplace and the rows that hand it to another screen
     * (mInsure, elWeChatBindingCode, llViewHomepage) do nothing while it is null; the other click
     * handlers that read it expect a load to have completed.
     */
    Nur nur;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // Editing is offered only when permission code 014002 is granted.
        if (PermissionUtils.isPermissionGranted("014002")) {
            startEditProfile();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    protected void initView() {
        // Registration lets the @Subscriber methods below receive posts, and onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.login_btn, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        // Sets the header to half of the first value from getScreenSize; for example 1080 gives
        // 540, with the int cast dropping any fraction.
        mTopLay.getLayoutParams().height = (int) (ScreenUtils.getScreenSize(this)[0] * 0.5);
        // The profile request runs only with a non-empty nurId and relies on initData having
        // already assigned nurLoader. The presenter loads below run either way.
        if (!TextUtils.isEmpty(nurId)) {
            this.showLoadingDialog();
            this.executeTasks(nurLoader);
        }
        if (onlyShow) {
            mEditLay.setVisibility(View.GONE);
            mSimpleToolBar.getMoreView().setVisibility(View.GONE);
        } else {
            mEditLay.setVisibility(View.VISIBLE);
            mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
        }
        // The presenter is created and attached here, so onRefresh and the EventBus handlers that
        // use it expect initView to have run.
        presenter = new SkillPresenter(this);
        presenter.addView(this);
        presenter.loadCertificates(nurId);
        presenter.loadSkills(nurId);
    }

    @Override
    protected void initData() {
        nurLoader = new Task<NurRes>() {
            @Override
            public NurRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", nurId);
                return new SecureRequest<>(NurRes.class).execute(ApiUrls.escorterInfo, params, UserPrefs.getDesToken());
            }

            // Dismissal and spinner stop come before the success check, so a failed response
            // clears both and leaves the last nur and its views unchanged.
            @Override
            public void deliverResult(NurRes nurRes) {
                dismissLoadingSafe();
                // Stops the swipe spinner, because onRefresh starts this task without
                // showLoadingDialog.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (nurRes.isSuccess()) {
                    // nur is set before bindNurInfo so that the click handlers guarded by a null
                    // check work as soon as the views show data.
                    nur = nurRes.getNurs();
                    bindNurInfo(nur);
                    rewardCount = nurRes.getNurs().getReward();
                    trainCount = nurRes.getNurs().getTrain();
                }
            }
        };
        fireLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                // Sends the same function code that mFire checks before showing the removal
                // dialog.
                params.put("appFunctionCode", "014003");
                params.put("cId", nurId);
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.fireEscorter, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                dismissLoadingSafe();
                if (baseResponse.isSuccess()) {
                    showMessage("移除成功");
                    // Posts the removed nurId under FIRE_NUR before finishing, so subscribers can
                    // drop that caregiver.
                    EventBus.getDefault().post(nurId, "FIRE_NUR");
                    finish();
                } else {
                    showMessage(baseResponse.getMessage());
                }
            }
        };
    }

    @OnClick
    void clGif() {
        // clGif is made visible only by bindNurInfo when the gift count is above zero, which
        // happens after nur has been set.
        MiniProgramLauncher.openGiftListMiniProgram(this, nur.getcId());
    }

    @OnClick
    void contractFiles() {
        if (PermissionUtils.isPermissionGranted("033001")) {
            // Contract files need permission code 033001 and are opened with the loaded
            // caregiver's cId and name.
            startActivity(new Intent(this, PersonalContractFileActivity.class)
                    .putExtra("escorterId", nur.getcId())
                    .putExtra("name", nur.getName()));
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    /**
     * A deleted certificate reloads only the certificate list, and only when nurId is present.
     */
    @Subscriber(tag = "DELETE_CERTIFICATE")
    void onCertificateDeleted(Object notUsed) {
        if (!TextUtils.isEmpty(nurId)) {
            presenter.loadCertificates(nurId);
        }
    }

    @OnClick
    void elWeChatBindingCode() {
        if (nur == null) return;
        startActivity(new Intent(this, WeChatBindingCodeActivity.class)
                .putExtra("nurse", nur));
        // Each navigation here and below also starts an EscortSession task with its own code
        // string.
        new EscortSession("02zerv").initTask();
    }

    @Subscriber(tag = "NUR_EDIT_PERSONAL_PROFILE")
    void getNurEditPersonalProfile(String profile) {
        // Shows the posted profile text at once, then reloads the full record with the loading
        // dialog.
        tv_my_profile.setText(profile);
        showLoadingDialog();
        executeTasks(nurLoader);
    }

    @OnClick
    void llViewHomepage() {
        if (nur == null) return;
        Intent intent = new Intent(this, HomepageCodeActivity.class);
        intent.putExtra("nurs", nur);
        intent.putExtra("pageType", "NurInformationActivity");
        startActivity(intent);
        new EscortSession("8hfk88").initTask();
    }

    @OnClick
    void mCertificateLay() {
        Intent intent = new Intent(this, CertificateActivity.class);
        intent.putExtra("isEdit", false);
        intent.putExtra("nurId", nurId);
        startActivity(intent);
    }

    @OnClick
    void mEstimate() {
        // The estimate screen requires permission code 015.
        if (PermissionUtils.isPermissionGranted("015")) {
            startEstimateActivity();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void mFire() {
        if (PermissionUtils.isPermissionGranted("014003")) {
            showFireDialog();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void mInsure() {
        if (nur == null) return;
        // Needs both a loaded nur and permission code 030.
        if (PermissionUtils.isPermissionGranted("030")) {
            startActivity(new Intent(this, TaInsuranceActivity.class)
                    .putExtra("pageType", "NurInformationActivity")
                    .putExtra("nurs", nur));
            new EscortSession("9y0m4d").initTask();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void mPhone() {
        // Dials whatever number mNurInformationInfo holds, which setNurInfo filled from the loaded
        // record.
        UiUtils.callPhone(this, mNurInformationInfo.getPhone());
        new EscortSession("el55sz").initTask();
    }

    @OnClick
    void mSkillLay() {
        Intent intent = new Intent(this, SetSkillsActivity.class);
        intent.putExtra("nurId", nurId);
        intent.putExtra("show", true);
        startActivity(intent);
    }

    /**
     * Any added video reloads the caregiver record, which bindNurInfo then rebinds.
     */
    @Subscriber(tag = "NURSE_ADD_VIDEO_SUCCESS")
    void nurseAddVideoSuccess(Object o) {
        if (!TextUtils.isEmpty(nurId)) {
            showLoadingDialog();
            executeTasks(nurLoader);
        }
    }

    @Override
    public void showSkills(List<Skill> skills) {
        mNurInformationInfo.setSkillTags(skills);
    }

    @Override
    public void onClick(View v) {
        // RemoveConfirmDialog was given this activity as its click listener, so its button ids
        // arrive here. Tapping the background or cancel closes the dialog, and confirming starts
        // fireLoader.
        switch (v.getId()) {
            case R.id.mMain:
            case R.id.mCancel:
                if (null != firePopup) firePopup.dismiss();
                break;
            case R.id.mSure:
                showLoadingDialog();
                this.executeTasks(fireLoader);
                new EscortSession("jv553s").initTask();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.removeView(this);
        }
    }

    /**
     * Unlike initView, no loading dialog is shown and nurId is not checked. The swipe spinner is
     * stopped in nurLoader's deliverResult.
     */
    @Override
    public void onRefresh() {
        this.executeTasks(nurLoader);
        presenter.loadCertificates(nurId);
        presenter.loadSkills(nurId);
    }

    @Subscriber(tag = "ADD_EDIT_NUR")
    public void refresh(Object notUsed) {
        // Edits posted under ADD_EDIT_NUR trigger the same full reload as a swipe.
        onRefresh();
    }

    @OnClick
    void tvExpandAll() {
        mNurInformationInfo.showAllSkills();
    }

    @OnClick
    void tvReplace() {
        if (nur != null) {
            Intent intent = new Intent(NurInformationActivity.this, EditNurseTelActivity.class);
            intent.putExtra("NurseInfo", nur);
            startActivity(intent);
            new EscortSession("qhcqwd").initTask();
        }
    }

    /**
     * Fills the header and info block from one Nur. For example, gender "男" and age 45 give "男
     * 45岁" with two spaces. The certificate badge switches text, color and left icon together. A
     * gift count of 3 shows "共收到 3 份礼物", and 0 or less hides the gift row.
     */
    private void bindNurInfo(Nur nur) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.bg_default_head);
        Glide.with(this).load(nur.getAvater()).apply(requestOptions).into(mAvater);
        mName.setText(nur.getName());
        tvAge.setText(nur.getGender() + "  " + nur.getAge() + "岁");
        // The rate goes through NumberFormats.formatMinDecimals before "%" is appended.
        tvGoodEvaluationRate.setText("好评率：" + NumberFormats.formatMinDecimals(nur.getGoodEvaluationRate()) + "%");
        if (nur.isCertificationStatus()) {
            tvAuthentication.setTextColor(ContextCompat.getColor(this, R.color.theme_green));
            tvAuthentication.setText("已实名");
            DrawableUtils.setCompoundDrawable(this, tvAuthentication, 1, "left", R.drawable.ic_nur_information_status1);
        } else {
            tvAuthentication.setTextColor(ContextCompat.getColor(this, R.color.theme_red));
            tvAuthentication.setText("未实名");
            DrawableUtils.setCompoundDrawable(this, tvAuthentication, 1, "left", R.drawable.ic_nur_information_status2);
        }
        boolean hasSafe = nur.isHasSafe();
        ivInsure.setVisibility(hasSafe ? View.VISIBLE : View.GONE);
        mNurInformationInfo.setNurInfo(nur, onlyShow);
        if (nur.getGiftNum() > 0) {
            clGif.setVisibility(View.VISIBLE);
            tvWlq.setText("共收到 " + nur.getGiftNum() + " 份礼物");
        } else {
            clGif.setVisibility(View.GONE);
        }
    }

    private void showFireDialog() {
        // The dialog shows the name currently displayed, which is empty until a record has loaded.
        firePopup = new RemoveConfirmDialog(this, mName.getText().toString(), this);
        firePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        new EscortSession("mzw4zy").initTask();
    }

    private void startEditProfile() {
        Intent intent = new Intent(this, EditNurInformationActivity.class);
        intent.putExtra("nurId", nurId);
        intent.putExtra("types", "修改资料");
        startActivity(intent);
        new EscortSession("lx7i9v").initTask();
    }

    private void startEstimateActivity() {
        Intent intent = new Intent(this, MInvestmentDetailsActivity.class);
        intent.putExtra("nurseId", nurId);
        // Passes ClockTimer's current time as the date extra for the estimate screen.
        intent.putExtra("date", ClockTimer.getInstance().getTime());
        startActivity(intent);
        new EscortSession("viz5q0").initTask();
    }

    /**
     * The SkillView loading, error and empty callbacks are handed to BaseViewHelper with this
     * activity.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showSkillCertificates(CertificatesRes certificates) {
        mNurInformationInfo.setCertificate(certificates);
    }
}
