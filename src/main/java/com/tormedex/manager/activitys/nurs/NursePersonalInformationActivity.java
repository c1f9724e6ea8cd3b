/*
 * Shows a nurse's personal profile and lets it be edited. initData copies the serialized Nur from
 * the "Nur" intent extra into plain fields and creates one presenter per editable part.
 * refreshViews redraws every widget from those fields. Clicks open editor screens. Edited values
 * come back as EventBus events, and each event either updates a field directly or goes to a
 * presenter. The presenter's callback then updates the field, calls refreshViews, and posts
 * "NURSE_INFORMATION_REFRESH". Address changes reload the whole nurse through the shared status
 * view and arrive back through showNur.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.authentication.RechargeActivity;
import com.tormedex.manager.contract.ActionCallback;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.CodeCallback;
import com.tormedex.manager.contract.IndexCallback;
import com.tormedex.manager.contract.NurOrderView;
import com.tormedex.manager.contract.ProvinceView;
import com.tormedex.manager.contract.StateHelper;
import com.tormedex.manager.contract.TextCallback;
import com.tormedex.manager.contract.TipView;
import com.tormedex.manager.contract.ValueCallback2;
import com.tormedex.manager.presenter.AddressPresenter;
import com.tormedex.manager.presenter.AvatarPresenter;
import com.tormedex.manager.presenter.EscorterInfoPresenter;
import com.tormedex.manager.presenter.FeeRequestPresenter;
import com.tormedex.manager.presenter.ReligionPresenter;
import com.tormedex.manager.presenter.SkillsPresenter;
import com.tormedex.manager.presenter.VideoUploadPresenter2;
import com.tormedex.manager.presenter.promoter.StatusView;
import com.tormedex.manager.model.Adress.Province;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;
import com.tormedex.manager.model.nursr.order.NumberMessageBean;
import com.tormedex.manager.model.nursr.order.OrderProgressBean;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.utils.AddressManager;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.JiaoZiVideoPlayer.JZMediaExo;
import com.tormedex.manager.view.JiaoZiVideoPlayer.NurseInfVideo;
import com.tormedex.manager.view.dialog.AddressSelectDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(2131493081)
public class NursePersonalInformationActivity extends BaseActivity implements ToolBarBackListener, TipView, TextCallback, CodeCallback, ValueCallback2, ActionCallback, IndexCallback, NurOrderView, ProvinceView {
    /**
     * addressTitle holds the title of the address dialog most recently asked for, so showProvinces
     * can reuse it once provinces finish loading. nurseId comes from the Nur extra and is handed
     * to the video presenter.
     */
    private String name, gender, addressTitle, nurseId;
    /**
     * religion starts as an empty string so the equals check in refreshViews has a non-null value
     * when no Nur extra was given.
     */
    private String personalProfile, religion = "", videoUrl, idCardLocation, idCardAddress, hospital, avatarUrl, currentCity, currentAddress;
    private Nur nurse;
    private int workAge, education, certificateCount, skillCount, age;
    private String educationStr;
    private boolean canEdit, certified;
    private int mandarinStatus;
    /**
     * Filled from AddressManager in initView and replaced in showProvinces. An empty list makes
     * checkProvincesAndShow load cities instead of opening the dialog.
     */
    private List<Province> provinces;
    /**
     * Only its size is shown, and only while the profile is editable. initData clears it and
     * refills it from the nurse.
     */
    private List<IntentionHospitalChosenBean> intentionHospitals = new ArrayList<>();
    private VideoUploadPresenter2 videoPresenter;
    private AvatarPresenter avatarPresenter;
    private EscorterInfoPresenter escorterInfoPresenter;
    private FeeRequestPresenter feeRequestPresenter;
    private ReligionPresenter religionPresenter;
    private SkillsPresenter skillsPresenter;
    private AddressPresenter addressPresenter;
    private StatusView statusView;
    /**
     * Kept so a dialog that is still showing can be dismissed before a new one is built.
     */
    private AddressSelectDialog addressDialog;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    CircleImageView iv_avatar, tv_not_certified_avatar;
    @BindView
    RadioGroup rg_mandarin;
    @BindView
    RadioButton rb_will_not, rb_meeting;
    @BindView
    TextView tv_name, tv_work_age, tv_education, tv_skill, tv_religion, tv_certificate, tv_personal_profile, tv_profile_label, tv_intention_hospital;
    @BindView
    ConstraintLayout nurse_add_video, cl_verified, not_certified;
    @BindView
    NurseInfVideo video_player;
    @BindView
    ImageView iv_verified_back, iv_work_age, iv_skill, iv_religion, iv_certificate, iv_education, iv_back;
    @BindView
    TextView sex_male, tvIdRegion, tvIdRegionAdd, tvCurrentCity, tvCurrentCityAdd, tvServiceAreaLabel;
    @BindView
    EditText etCurrentDetailedAddress;
    private String serviceArea;


    /**
     * Dismisses any visible dialog first, so two dialogs never stack. A new dialog is built each
     * time from the current title, province list and nurse.
     */
    private void showAddressDialog(String addressTitle) {
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
        addressDialog = new AddressSelectDialog(this, addressTitle, provinces, nurse);
        addressDialog.initView();

    }

    /**
     * The certified and not-certified layouts are mutually exclusive. When editing is not allowed,
     * the arrow icons are hidden, and nothing here sets them visible again.
     */
    private void updateVerifiedViews() {
        if (certified) {
            cl_verified.setVisibility(View.VISIBLE);
            not_certified.setVisibility(View.GONE);
        } else {
            cl_verified.setVisibility(View.GONE);
            not_certified.setVisibility(View.VISIBLE);
        }
        if (!canEdit) {
            //工作年限
            iv_work_age.setVisibility(View.GONE);
            // 认证状态
            iv_verified_back.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);

        }

    }

    /**
     * With no provinces cached, this only requests a load. The dialog then opens from
     * showProvinces using the addressTitle field, not this parameter.
     */
    private void checkProvincesAndShow(String addressTitle) {
        if (provinces.isEmpty()) {
            addressPresenter.loadCity();
        } else {
            showAddressDialog(addressTitle);
        }
    }

    /**
     * Rebuilds every widget from the current fields and can be called repeatedly. Each update
     * callback calls it after changing one field. Most views are null-checked before use.
     */
    private void refreshViews() {

        //视频
        if (tv_personal_profile != null) {
            // A non-empty URL shows the player and configures it. An empty or null URL shows the
            // add-video placeholder instead. Deleting a video sets the URL to "" so this branch
            // switches back.
            if (!TextUtils.isEmpty(videoUrl)) {
                nurse_add_video.setVisibility(View.GONE);
                video_player.setVisibility(View.VISIBLE);
                setupVideoPlayer();
            } else {
                nurse_add_video.setVisibility(View.VISIBLE);
                video_player.setVisibility(View.GONE);
            }
        }

        //头像
        if (tv_not_certified_avatar != null) {
            // The placeholder shows until Glide finishes loading. The same avatarUrl goes into
            // both the certified and not-certified avatar views.
            RequestOptions options = new RequestOptions();
            options.placeholder(2131624285);
            Glide.with(this).load(avatarUrl).apply(options).into(tv_not_certified_avatar);
        }
        if (iv_avatar != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(2131624285);
            Glide.with(this).load(avatarUrl).apply(options).into(iv_avatar);
        }
        //个人简介
        if (!TextUtils.isEmpty(personalProfile)) {
            if (tv_personal_profile != null) {
                tv_personal_profile.setVisibility(View.VISIBLE);
                tv_profile_label.setVisibility(View.GONE);
                tv_personal_profile.setText(personalProfile);
            }
        }

        //工龄
        if (tv_work_age != null) {
            // The suffix means years, e.g. workAge 3 shows "3年".
            tv_work_age.setText(workAge + "年");
        }

        //学历
        if (tv_education != null) {
            tv_education.setText(educationStr);
        }

        //宗教信仰
        if (tv_religion != null) {
            // The value "无" (none) is displayed as a blank field rather than as text.
            if (religion.equals("无")) {
                tv_religion.setText("");
            } else {
                tv_religion.setText(religion);
            }
        }

        //技能
        if (tv_skill != null) {
            // Zero shows blank, and any other count gets the "项" (items) suffix, e.g. 5 shows
            // "5项". The certificate count below follows the same rule.
            if (skillCount == 0) {
                tv_skill.setText("");
            } else {
                tv_skill.setText(skillCount + "项");
            }
        }
        //证书
        if (tv_certificate != null) {
            if (certificateCount == 0) {
                tv_certificate.setText("");
            } else {
                tv_certificate.setText(certificateCount + "项");
            }
        }
        //意向医院
        if (tv_intention_hospital != null) {
            // Read-only profiles show the hospital string. Editable ones show a count, e.g. 2
            // chosen hospitals give "已选2家", and none gives blank.
            if (!canEdit) {
                tv_intention_hospital.setText(hospital);
            } else if (intentionHospitals.size() <= 0) {
                tv_intention_hospital.setText("");
            } else {
                tv_intention_hospital.setText("已选" + intentionHospitals.size() + "家");
            }

        }

        //是否会普通话
        if (rb_meeting != null) {
            // mandarinStatus 1 checks rb_meeting and 0 checks rb_will_not. Any other value leaves
            // both buttons as they are.
            if (mandarinStatus == 1) {
                rb_meeting.setChecked(true);
            }
        }
        if (rb_will_not != null) {
            if (mandarinStatus == 0) {
                rb_will_not.setChecked(true);

            }
        }

        //基本信息
        if (tv_name != null) {
            tv_name.setText(name);
        }
        if (sex_male != null) {
            // Only "男" (male) selects the first background and icon. Any other gender value,
            // including an empty one, gets the second pair.
            if (gender.equals("男")) {
                sex_male.setBackgroundResource(2131231411);
                Drawable genderIcon = getResources().getDrawable(2131624293);
                sex_male.setCompoundDrawablesWithIntrinsicBounds(genderIcon, null, null, null);
                sex_male.setCompoundDrawablePadding(4);
            } else {
                sex_male.setBackgroundResource(2131231462);
                Drawable genderIcon = getResources().getDrawable(2131624305);
                sex_male.setCompoundDrawablesWithIntrinsicBounds(genderIcon, null, null, null);
                sex_male.setCompoundDrawablePadding(4);
            }
        }

        if (sex_male != null) {
            // The gender badge's text is the age, e.g. 30 shows "30".
            sex_male.setText(age + "");
        }
        if (tvIdRegion != null) {
            tvIdRegion.setText(idCardLocation);
        }
        if (tvIdRegionAdd != null) {
            tvIdRegionAdd.setText(idCardAddress);
        }
        tvCurrentCity.setText(currentCity);
        tvCurrentCityAdd.setText(currentAddress);

    }


    private void setupRadioListener() {
        // A listener call records the new status and sends it to the server through
        // escorterInfoPresenter.
        rg_mandarin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The values 1 and 0 mirror the mandarinStatus mapping in refreshViews. Any other
                // checked id sends nothing.
                switch (checkedId) {
                    case R.id.rb_meeting:
                        mandarinStatus = 1;
                        escorterInfoPresenter.updateMandarin(1);
                        break;
                    case R.id.rb_will_not:
                        mandarinStatus = 0;
                        escorterInfoPresenter.updateMandarin(0);
                        break;
                }

            }
        });
    }

    private void setupVideoPlayer() {
        // JZMediaExo is the playback engine class passed to the player. The empty string is the
        // title.
        video_player.setUp(videoUrl, "", 0, JZMediaExo.class);
        // The poster is the frame 4,000,000 microseconds (four seconds) into the video,
        // centre-cropped.
        Glide.with(this).setDefaultRequestOptions(new RequestOptions().frame(4000000).centerCrop()).load(videoUrl).into(video_player.posterImageView);
        // After a delete succeeds, clearing videoUrl and refreshing brings the add-video
        // placeholder back. The refresh event tells other screens the profile changed.
        video_player.setDeleteSuccessListener(new NurseInfVideo.DeleteSuccessListener() {
            @Override
            public void onDeleteSuccess() {
                videoUrl = "";
                refreshViews();
                EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
            }
        });

    }


    @Override
    public void BackClick(View view) {
        finish();

    }

    @Override
    public void showNur(NurRes nurRes) {
        nurse = nurRes.getNurs();
        // 覆盖为最新值
        idCardLocation = nurRes.getNurs().getIdCardLocation();
        idCardAddress = nurRes.getNurs().getIdCardAddress();
        currentCity   = nurRes.getNurs().getLocation();
        currentAddress = nurRes.getNurs().getAddress();

        if (tvIdRegion != null) {
            tvIdRegion.setText(idCardLocation);
        }
        if (tvIdRegionAdd != null) {
            tvIdRegionAdd.setText(idCardAddress);
        }
        tvCurrentCity.setText(currentCity);
        tvCurrentCityAdd.setText(currentAddress);
    }

    @Override
    protected void initView() {
        // Registration lets the @Subscriber methods receive their tagged events. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        // refreshViews runs before the radio listener is attached, so the initial setChecked does
        // not send a Mandarin update. Later refreshes re-check an already checked button, which
        // does not change the group and sends nothing.
        refreshViews();
        setupRadioListener();
        updateVerifiedViews();
        provinces = AddressManager.getInstance().getProvinces();
        // The status view comes from ServiceRegistry rather than being created here. Attaching
        // routes its results, such as showNur, to this activity.
        statusView = ServiceRegistry.getInstance().getEscortPresenter();
        statusView.attach(this);
        addressPresenter = new AddressPresenter(this);
        addressPresenter.setView(this);

    }

    @Override
    public void onReligionUpdated(String religion) {
        // Called by the religion presenter after getReglison forwards an edited value.
        this.religion = religion;
        refreshViews();
        // Every successful change posts this tag with an empty Object payload, so subscribers only
        // learn that something changed.
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");

    }

    @Override
    protected void initData() {
        // Without the extra, the fields keep their defaults (0, false, null, religion ""), and a
        // null nurseId goes to the video presenter.
        nurse = (Nur) getIntent().getSerializableExtra("Nur");
        if (nurse != null) {
            personalProfile = nurse.getPersonalProfile();
            videoUrl = nurse.getVideoUrl();
            avatarUrl = nurse.getAvater();
            workAge = nurse.getWorkAge();
            education = nurse.getEducation();
            educationStr = nurse.getEducationStr();
            religion = nurse.getReligion();
            skillCount = nurse.getSkill();
            certificateCount = nurse.getCertificate();
            mandarinStatus = nurse.getCanPth();
            canEdit = nurse.isCanEdit();
            name = nurse.getName();
            gender = nurse.getGender();
            age = nurse.getAge();
            nurse.getAddress();
            hospital = nurse.getHospital();
            certified = nurse.isCertificationStatus();
            // Clearing first keeps the list equal to the nurse's hospitals if initData runs again.
            intentionHospitals.clear();
            intentionHospitals.addAll(nurse.getIntentionHospital());
            nurseId = nurse.getcId();
            nurse.getIntentionHospital();
            idCardLocation = nurse.getIdCardLocation();
            idCardAddress = nurse.getIdCardAddress();
            currentCity   = nurse.getLocation();
            currentAddress = nurse.getAddress();
        }
        // The presenters are created whether or not a nurse was passed. Each is bound to this
        // activity and released in onDestroy.
        videoPresenter = new VideoUploadPresenter2(this, nurseId);
        videoPresenter.setCallback(this);
        avatarPresenter = new AvatarPresenter(this);
        avatarPresenter.setCallback(this);
        feeRequestPresenter = new FeeRequestPresenter(this);
        feeRequestPresenter.setView(this);
        religionPresenter = new ReligionPresenter(this);
        religionPresenter.setView(this);
        escorterInfoPresenter = new EscorterInfoPresenter(this);
        escorterInfoPresenter.setView(this);
        skillsPresenter = new SkillsPresenter(this);
        skillsPresenter.setView(this);

    }

    /**
     * The number of skills the skills presenter saved becomes the new skill count.
     */
    @Override
    public void onSkillCountUpdated(int skillCount) {
        this.skillCount = skillCount;
        refreshViews();
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
    }

    @Override
    public void onVideoUploaded(String url) {
        // A non-empty URL makes refreshViews swap the placeholder for the player.
        videoUrl = url;
        refreshViews();
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
    }

    @Override
    public void onCityUpdated() {

        // serviceArea is written to the label as it stands when the callback arrives.
        tvServiceAreaLabel.setText(serviceArea);
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");

    }

    @Subscriber(tag = "CHANGE_CURRENT_CITY")
    void change_current_city(Object object) {
        // Both address events reload the full nurse for the stored user id. The result arrives in
        // showNur.
        statusView.loadNurseInfo(UserPrefs.getUserId());
    }

    @Subscriber(tag = "CHANGE_ID_REGION")
    void change_id_region(Object object) {
        statusView.loadNurseInfo(UserPrefs.getUserId());
    }


    @OnClick
    void clIdRegion(){
        // The title is stored in the field before the check, because the province load may finish
        // later and showProvinces reads it from there. "身份证地区" means ID card region.
        addressTitle = "身份证地区";
        checkProvincesAndShow(addressTitle);
    }

    @OnClick void clServiceArea(){
        // "当前所在城市" means current city. The same deferred-title rule applies.
        addressTitle = "当前所在城市";
        checkProvincesAndShow(addressTitle);
    }

    @OnClick
    void cl_certificate() {
        // This uses the nurse's id directly, so a nurse must be set when the click happens.
        startActivity(new Intent(this, ProfessionalCertActivity.class)
                .putExtra("nurId", nurse.getcId())
                .putExtra("ActivityPage", "NursePersonalInformationActivity"));
    }

    @OnClick
    void cl_education() {
        // Only the numeric education code is passed. The new value comes back through the
        // EDIT_EDUCATION event.
        startActivity(new Intent(this, EditNurseEducationActivity.class)
                .putExtra("education", education));
    }

    @OnClick
    void cl_personal_profile() {
        Intent intent = new Intent(this, ChangeNurBaseMsgActivity.class);
        // Type 3 selects the profile editor. A new profile is applied when
        // NUR_EDIT_PERSONAL_PROFILE is posted.
        intent.putExtra("type", 3);
        intent.putExtra("onlyShow", true);
        intent.putExtra("content", personalProfile);
        startActivity(intent);
    }

    @OnClick
    void cl_religion() {
        Intent intent = new Intent(this, EditReligionActivity.class);
        intent.putExtra("religion", religion);
        startActivity(intent);
    }

    @OnClick
    void cl_skill() {
        Intent intent = new Intent(this, SetSkillsActivity.class);
        intent.putExtra("nurId", nurse.getcId());
        intent.putExtra("show", false);
        startActivity(intent);
    }

    @OnClick
    void cl_work_age() {
        // The editor opens only for editable profiles. Type 1 selects the work-age editor, and the
        // content is the current age as text.
        if (canEdit) {
            Intent intent = new Intent(this, ChangeNurBaseMsgActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("onlyShow", true);
            intent.putExtra("content", String.valueOf(workAge));
            startActivity(intent);
        }
    }

    @Override
    public void onAvatarUpdated(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        refreshViews();
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");

    }

    @Override
    public void showProvinces(List<Province> provinces) {
        // The province list is cached so later address clicks open the dialog at once.
        this.provinces = provinces;
        showAddressDialog(addressTitle);
    }

    @Override
    public void onWorkAgeUpdated(int workAge) {
        this.workAge = workAge;
        refreshViews();
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
    }

    @Subscriber(tag = "EDIT_EDUCATION")
    void getEducation(EditNurseEducationActivity.EducationEvent event) {
        // Updates the label, the numeric code and the nurse object together, so the next click on
        // education passes the new code.
        educationStr = event.getEducationLabel();
        nurse.setEducation(event.getEducation());
        education = event.getEducation();
        refreshViews();
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
    }

    @Subscriber(tag = "NUR_EDIT_PERSONAL_PROFILE")
    void getNurEditPersonalProfile(String profile) {
        personalProfile = profile;
        // The nurse object is updated as well as the field, so the nurse held for later dialogs
        // carries the new profile.
        nurse.setPersonalProfile(personalProfile);
        refreshViews();
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
    }

    @Subscriber(tag = "EDIT_REGLISON")
    void getReglison(String s) {
        // This only forwards the value to the presenter. The religion field is reassigned in
        // onReligionUpdated.
        religionPresenter.updateReligion(s);
    }

    @Subscriber(tag = "EDIT_WORKAGE")
    void getWorkAge(String s) {
        // The string must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException. The stored value changes only when onWorkAgeUpdated is called.
        feeRequestPresenter.updateWorkAge(Integer.parseInt(s));
    }

    @OnClick
    void iv_avatar() {
        // Avatar changes are allowed only on editable profiles. The chosen image comes back
        // through onActivityResult and then onAvatarUpdated.
        if (canEdit) {
            if (avatarPresenter != null) {
                avatarPresenter.showImageChooser();
            }
        }

    }

    @Subscriber(tag = "NURSE_SUBMIT_CERTIFICATES")
    void nurse_submit_certificates(int count) {
        // The count is stored directly without a presenter, e.g. 2 shows "2项".
        certificateCount = count;
        refreshViews();
        EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both presenters receive every result, and this method does no filtering by request code.
        videoPresenter.onActivityResult(requestCode, resultCode, data, this);
        avatarPresenter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the back press, and then the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Each presenter is null-checked because onDestroy can run even if initData or initView
        // did not create it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoPresenter != null) {
            videoPresenter.clearCallback(this);
        }
        if (avatarPresenter != null) {
            avatarPresenter.clearCallback(this);
        }
        if (feeRequestPresenter != null) {
            feeRequestPresenter.detachView(this);
        }
        if (religionPresenter != null) {
            religionPresenter.detachView(this);
        }
        if (escorterInfoPresenter != null) {
            escorterInfoPresenter.detachView(this);
        }
        if (skillsPresenter != null) {
            skillsPresenter.detachView(this);
        }
        if (statusView != null) {
            statusView.onFailure(this);
        }
        if (addressPresenter != null) {
            addressPresenter.detachView(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every player stops playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @OnClick
    void rl_add_video() {
        if (videoPresenter != null) {
            videoPresenter.showPicker();
        }
    }

    @Subscriber(tag = "EDIT_SKILLS")
    void setSKills(ArrayList<String> skills) {
        if (skillsPresenter != null) {
            // The skill count changes only when the presenter calls onSkillCountUpdated.
            skillsPresenter.updateSkills(skills);
        }
    }

    @OnClick
    void tv_certified() {
        startActivity(new Intent(this, RechargeActivity.class));
    }

    @OnClick
    void tv_not_certified_avatar() {
        // Same rule as the main avatar: only editable profiles can pick a new image.
        if (canEdit) {
            if (avatarPresenter != null) {
                avatarPresenter.showImageChooser();
            }
        }
    }

    @Override
    public void showLoading() {
        StateHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        StateHelper.hideLoading(this);
    }

    /**
     * No-op, since this screen shows no order progress.
     */
    @Override
    public void showOrderProgress(OrderProgressBean bean) {

    }

    @Override
    public void showEmpty() {
        StateHelper.loadData(this);
    }

    @Override
    public void showError(String s) {
        StateHelper.showErrorMessage(this, s);
    }

    @Override
    public void onIdCityUpdated() {
        BaseViewHelper.resetState(this);
    }
    @Override
    public void showNumberMessage(NumberMessageBean bean) {

    }
}
