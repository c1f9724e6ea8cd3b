/*
 * Shows a profile from a Nur: fee rate, wage, identity, addresses, Mandarin ability, education,
 * religion, WeChat binding, introductory video, emergency contact, certificates and skill tags.
 * setNurInfo fills the text fields and click handlers, setCertificate summarizes the uploaded
 * certificates, and setSkillTags loads the checked skills. Three lists work together for the tags:
 * malSkills keeps every checked skill, mlimitedSkills keeps the first six, and skills is the list
 * the adapter displays. showAllSkills swaps the full set back into skills. Each setter can be
 * called on its own.
 */
package com.tormedex.manager.activitys.globalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.ui.InjectLinearLayout;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.PresentVideoActivity;
import com.tormedex.manager.activitys.nurs.ProfessionalCertActivity;
import com.tormedex.manager.model.Certificate;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Skill;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@LayoutRes(R.layout.layout_nur_information)
public class NurInformationInfo extends InjectLinearLayout {
    @BindView
    ImageView ivIntroductoryVideo;
    @BindView
    TextView tvPlayL;
    @BindView
    TextView mKills;
    @BindView
    TextView emergencyTel;
    @BindView
    RelativeLayout mEductionLay;
    @BindView
    RelativeLayout mIntroductionLabel;
    @BindView
    TextView mIntroduction;
    @BindView
    TextView mHospital;
    @BindView
    TextView mEducation;
    @BindView
    TextView mWorkAge;
    @BindView
    TextView mCertificate;
    @BindView
    TextView emergencyName;
    @BindView
    TextView mReligion;
    @BindView
    ConstraintLayout clIntroductoryVideo;
    @BindView
    ConstraintLayout clVideo;
    @BindView
    TextView mPhone;
    @BindView
    TextView mRemark;
    @BindView
    TextView mPth;
    @BindView
    RelativeLayout rlBindWx;
    @BindView
    TextView mGuaranteedWage;
    @BindView
    TextView tvManagementFee;
    @BindView
    TextView tvId;
    @BindView
    TextView tvIdAddress;
    @BindView
    TextView tvCurrentCity;
    @BindView
    TextView tvExpandAll;
    @BindView
    RecyclerView rvSkillTags;
    @BindView
    TextView tvCertificateInfo;
    @BindView
    TextView tvViewAction;
    @BindView
    TextView tv_bind_text;

    BaseQuickAdapter skillAdapter;
    List<Certificate> certificates = new ArrayList<>();
    List<Skill> skills = new ArrayList<>();
    List<Skill> mlimitedSkills = new ArrayList<>();
    List<Skill> malSkills = new ArrayList<>();

    private Context context;

    /**
     * Runs after super, so it relies on the superclass having already bound rvSkillTags. The
     * context is kept for starting activities and for loading resources and images.
     */
    public NurInformationInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initSkillTags();
        initPlaceholder();
    }

    private void initSkillTags() {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // FlexWrap.WRAP lets tags flow onto new lines instead of one long row.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rvSkillTags.setLayoutManager(layoutManager);
        // The adapter is built on the skills list itself, and every later setNewData call passes
        // that same list, so changing its contents changes what is drawn.
        skillAdapter = new BaseQuickAdapter<Skill, BaseViewHolder>(R.layout.layout_skill_tag_item, skills) {

            @Override
            protected void convert(BaseViewHolder helper, Skill item) {
                helper.setText(R.id.tv_tag, item.getName());
            }
        };
        rvSkillTags.setAdapter(skillAdapter);
    }

    /**
     * Hides the expand link and puts every checked skill, kept in malSkills by setSkillTags, back
     * into skills; before any setSkillTags call, malSkills is empty and the tag list ends up
     * empty.
     */
    public void showAllSkills() {
        tvExpandAll.setVisibility(View.GONE);
        skills.clear();
        skills.addAll(malSkills);
        skillAdapter.setNewData(skills);
    }

    public void setNurInfo(Nur nur, final boolean episodicInfo) {
        EventBus.getDefault().register(this);
        // The fee rate is shown as a formatted number with a percent sign; a guaranteed wage of
        // exactly 0 shows the "不保底" label instead of an amount.
        tvManagementFee.setText(NumberFormats.formatFloatSimple(nur.getEscortFeeRate()) + "%");
        mGuaranteedWage.setText(nur.getGuaranteedWage() == 0 ? "不保底" : NumberFormats.formatFloatSimple(nur.getGuaranteedWage()) + "元");
        tvId.setText(nur.getIdNumber());
        // Location and detail strings are joined with no separator, and a null part prints as
        // "null" by Java string concatenation.
        tvIdAddress.setText(nur.getIdCardLocation() + nur.getIdCardAddress());
        tvCurrentCity.setText(nur.getLocation() + nur.getAddress());
        mHospital.setText(nur.getHospital());

        // Only 0 shows "不会"; any other value shows "会".
        if (nur.getCanPth() == 0) {
            mPth.setText("不会");
        } else {
            mPth.setText("会");
        }

        mIntroduction.setText(nur.getPersonalProfile());
        mWorkAge.setText(nur.getWorkAge() + "年");
        mEductionLay.setVisibility(View.VISIBLE);
        // Education codes 1 to 6 index education_array from zero; for example, code 3 shows entry
        // 2. Any other code, including 0, shows "无". The array needs at least six entries.
        if (nur.getEducation() >= 1 && nur.getEducation() <= 6) {
            mEductionLay.setVisibility(View.VISIBLE);
            mEducation.setText(getResources().getStringArray(R.array.education_array)[nur.getEducation() - 1]);
        } else {
            mEducation.setText("无");
        }
        // A null or empty religion shows "无".
        if (!TextUtils.isEmpty(nur.getReligion()))
            mReligion.setText(nur.getReligion());
        else
            mReligion.setText("无");
        mPhone.setText(nur.getPhone());

        // Both the bound and unbound branches set the background and the label, so a rebind never
        // leaves a mix of the two states.
        if (nur.isBindWeixin()) {
            rlBindWx.setBackgroundColor(context.getResources().getColor(R.color.translucent_gray));
            tv_bind_text.setText("已绑定");
        } else {
            rlBindWx.setBackgroundColor(context.getResources().getColor(R.color.white));
            tv_bind_text.setText("未绑定");
        }

        // Glide loads the video URL itself into the thumbnail, with ic_default_guide while
        // loading. Tapping the video area opens PresentVideoActivity with that URL as "pathUrl".
        if (!TextUtils.isEmpty(nur.getVideoUrl())) {
            ivIntroductoryVideo.setVisibility(View.VISIBLE);
            tvPlayL.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.mipmap.ic_default_guide);
            Glide.with(context).load(nur.getVideoUrl()).apply(requestOptions).into(ivIntroductoryVideo);
            clIntroductoryVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PresentVideoActivity.class).putExtra("pathUrl", nur.getVideoUrl()));
                }
            });
        } else {
            ivIntroductoryVideo.setVisibility(View.GONE);
            tvPlayL.setVisibility(View.GONE);
        }

        emergencyName.setText(nur.getEmergencyName());
        if (!TextUtils.isEmpty(nur.getEmergencyTel())) {
            // The number is wrapped in parentheses and then underlined across the whole string.
            // emergencyTel.length() is read after the plain setText, so for "(123)" the span
            // covers all 5 characters. Dialing uses the bare number, not the shown text.
            String content = "(" + nur.getEmergencyTel() + ")";
            emergencyTel.setText(content);
            SpannableString ss = new SpannableString(content);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            ss.setSpan(underlineSpan, 0, emergencyTel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            emergencyTel.setText(ss);
            emergencyTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the context to Activity, so this view must live in an Activity.
                    UiUtils.callPhone((Activity) context, nur.getEmergencyTel());
                }
            });
        }

        mRemark.setText(nur.getRemark());
        tvViewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes getcId as "nurId"; the link itself is made visible only by
                // setCertificate, when at least one certificate exists.
                context.startActivity(new Intent(context, ProfessionalCertActivity.class).putExtra("nurId", nur.getcId()));
            }
        });
    }

    /**
     * Returns the shown phone with surrounding whitespace trimmed, so it reflects the last
     * setNurInfo call.
     */
    public String getPhone() {
        return mPhone.getText().toString().trim();
    }

    /**
     * Replaces the certificate list and counts which of types 1, 2 and 3 are present; each type
     * counts once, however many certificates it has. For example, two type-1 certificates and one
     * type-3 certificate give confirmed = 2 and the label "已上传2/2". Other types are ignored. An
     * empty list shows 0/2 and leaves tvViewAction's visibility unchanged.
     */
    public void setCertificate(CertificatesRes certificatesRes) {
        certificates.clear();
        certificates.addAll(certificatesRes.getCertificates());
        if (certificates.isEmpty()) {
            tvCertificateInfo.setText("已上传0/2");
        } else {
            tvViewAction.setVisibility(View.VISIBLE);
            int nurseQualificationNum = 0;
            int companyQualificationNum = 0;
            int officeCertNum = 0;
            for (Certificate certificate : certificates) {
                if (certificate.getType() == 1) {
                    nurseQualificationNum += 1;
                }
                if (certificate.getType() == 2) {
                    companyQualificationNum += 1;
                }
                if (certificate.getType() == 3) {
                    officeCertNum += 1;
                }
            }
            int confirmed = 0;
            if (nurseQualificationNum > 0) {
                confirmed = 1;
            }
            if (companyQualificationNum > 0) {
                confirmed += 1;
            }
            if (officeCertNum > 0) {
                confirmed += 1;
            }
            tvCertificateInfo.setText("已上传" + confirmed + "/2");
        }
    }

    /**
     * Keeps only checked skills. With more than six, the expand link appears and skills is cut to
     * the first six through mlimitedSkills, while malSkills keeps them all. For example, 9 checked
     * skills show 6 until showAllSkills shows all 9. With six or fewer, all are shown and the link
     * is hidden.
     */
    public void setSkillTags(List<Skill> tags) {
        malSkills.clear();
        skills.clear();
        mlimitedSkills.clear();
        for (Skill tag : tags) {
            if (tag.isCheck()) {
                skills.add(tag);
                malSkills.add(tag);
            }
        }
        if (skills.size() > 6) {
            tvExpandAll.setVisibility(VISIBLE);
            for (int i = 0; i < 6; i++) {
                if (i < skills.size()) {
                    mlimitedSkills.add(skills.get(i));
                }
            }
            // skills is refilled in place rather than replaced, because the adapter was built on
            // this list object.
            skills.clear();
            skills.addAll(mlimitedSkills);
        } else {
            tvExpandAll.setVisibility(GONE);
        }
        skillAdapter.setNewData(skills);
    }

    private void initPlaceholder() {
    }
}
