/*
 * Shows identity details received as extras (name, gender, birthday, ID number, address) for
 * editing, then submits them with the imgPath extra through IdentityAuthPresenter. The birthday
 * picker belongs to the shared MediaUploadPresenter2, which reports back through onDateSelected
 * into the single birthDate object. Both presenters are attached in initView and released in
 * onDestroy. When onCloseRequest fires, a cached Nur record is updated and the screen named by
 * pageTags is brought back.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.contract.AliAuthView2;
import com.tormedex.manager.contract.RetryCallback;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.User;
import com.tormedex.manager.presenter.IdentityAuthPresenter;
import com.tormedex.manager.presenter.MediaUploadPresenter2;
import com.tormedex.manager.utils.AgeCalculator;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.Date;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_submit_certification)
public class SubmitCertificationActivity extends BaseActivity implements ToolBarBackListener, RetryCallback, AliAuthView2 {

    /**
     * Injected from the launching Intent. sex, birt and pageTags must be non-null because initView
     * and onCloseRequest dereference them.
     */
    @Extra
    String realaddr,idcard,sex,realname,birt,imgPath,pageTags;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RadioButton rb_male, rb_female;
    @BindView
    ImageView icon_birthday;
    @BindView
    RadioGroup mCareTypeGroup;
    @BindView
    TextView tv_birthday_time;
    @BindView
    EditText et_name, et_identification, tv_address;

    /**
     * One Date instance serves the whole screen: it is created by parsing birt, then changed in
     * place by updateBirthdayView rather than replaced.
     */
    private Date birthDate ;
    private IdentityAuthPresenter certificationPresenter;
    private MediaUploadPresenter2 datePickerPresenter; // 日期选择器
    private Nur nur;
    /**
     * Only assigned in onCloseRequest. If the age calculation throws, the previous value
     * (initially 0) is stored on the Nur.
     */
    private int age ;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Only the exact value "男" selects the male button; any other value selects female. The
        // group listener is attached later, so this does not rewrite sex.
        if (sex.equals("男")){
            rb_male.setChecked(true);
        }else {
            rb_female.setChecked(true);
        }
        et_name.setText(realname);
        birthDate = DateUtil2.parseDate(birt, DateUtil2.isoDatePattern);
        updateBirthdayView(birthDate.getTime());

        et_identification.setText(idcard);
        tv_address.setText(realaddr);

        certificationPresenter = new IdentityAuthPresenter(this);
        certificationPresenter.setView(this);
        datePickerPresenter = MediaUploadPresenter2.getInstance();
        datePickerPresenter.addView(this);

        setupCareTypeListener();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onAliAuthResult(AliAuth info) {

    }

    @Override
    public void onDateSelected(long dateMillis) {
        updateBirthdayView(dateMillis);
    }

    @Override
    public void onVoiceUploaded(String voiceUrl) {

    }

    @Override
    public void onVideoUploaded(String videoUrl) {

    }

    @Override
    public void onImagePicked(String imagePath) {

    }

    @Override
    public void onFileUploaded(String fileUrl) {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void onUserInfoLoaded(User userInfo) {

    }

    @Override
    public void BackClick(View v) {
        finish();
    }


    @Override
    public void onCloseRequest() {
        //认证成功跳转
        String nurJson = UserPrefs.getString("nursStr");
        // Starts from the nurse record cached as JSON under "nursStr". If that is empty or parses
        // to null, an empty Nur built from "{}" is used, so the setters below always have a
        // target.
        if (!TextUtils.isEmpty(nurJson)){
          nur = new Gson ().fromJson (nurJson,Nur.class);
        }
        if (nur == null){
          nur = new Gson ().fromJson ("{}",Nur.class);
        }
        // The two tags are checked separately; any other pageTags value posts nothing and opens
        // nothing.
        if (pageTags.equals("NurseMainActivity")){
            EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
            nur.setCertificationStatus(true);
            startActivity(new Intent (this,NurseMainActivity.class).setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        if (pageTags.equals("NursePersonalInformationActivity")){
            EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
            nur.setCertificationStatus(true);
            nur.setName(realname);
            // Gender is stored as 1 when sex is "男" and 0 otherwise.
            nur.setGender(sex.equals("男") ? 1 : 0);
            try {
                age = AgeCalculator.calculateAge(birthDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nur.setAge(age);
            nur.setAddress(realaddr);
            // If the target is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
            // activities above it, and the Intent carries the updated record as the "Nur" extra.
            startActivity(new Intent (this,NursePersonalInformationActivity.class).setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("Nur",nur));
        }

    }

    @OnClick
    void tv_re_identify() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在 onDestroy 中解绑
        if (certificationPresenter != null) {
            certificationPresenter.detachView(this);
        }
        if (datePickerPresenter != null) {
            datePickerPresenter.removeView(this);
        }
    }
    @OnClick
    void tv_birthday_time() {
        // Opens the picker preset to ClockTimer's current time, and the choice comes back via
        // onDateSelected.
        datePickerPresenter.showDatePicker(ClockTimer.getInstance().getTime());

    }
    @OnClick
    void tv_submit() {
        if (certificationPresenter != null) {
            // Checks run in the order address, ID number, birthday, name, and stop at the first
            // failure. Fields that already passed are copied into realaddr and idcard even when a
            // later check fails.
            if (TextUtils.isEmpty(tv_address.getText().toString().trim())){
                showMessage("请输入地址！");
                return;
            }
            realaddr = tv_address.getText().toString().trim();
            if (TextUtils.isEmpty(et_identification.getText().toString().trim())){
                showMessage("请输入身份证号码！");
                return;
            }
            idcard = et_identification.getText().toString().trim();
            // The birthday counts as missing only while the label shows the placeholder that
            // updateBirthdayView writes for 0 millis.
            if (tv_birthday_time.getText().toString().equals("请选择")){
                showMessage("请选择生日！");
                return;
            }

            if (TextUtils.isEmpty(et_name.getText().toString().trim())){
                showMessage("请输入姓名！");
                return;
            }
            realname = et_name.getText().toString().trim();
            certificationPresenter.submitAuthInfo(realname,birthDate.getTime(),idcard,realaddr,imgPath);
        }
    }

    // ========== 视图更新方法 ==========
    private void setupCareTypeListener() {
        // Keeps sex in step with the radio group, so onCloseRequest sees the user's choice;
        // unknown ids leave it unchanged.
        mCareTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_female:
                    sex = "女";
                    break;
                case R.id.rb_male:
                    sex = "男";
                    break;
            }
        });
    }
    /**
     * Non-zero millis, including those from onDateSelected, show the formatted date, hide the icon
     * and update birthDate. A value of 0 restores the right-aligned grey placeholder and leaves
     * birthDate as it was.
     */
    private void updateBirthdayView(long dateMillis) {
        if (dateMillis != 0) {
            tv_birthday_time.setGravity(Gravity.START);
            tv_birthday_time.setTextColor(ContextCompat.getColor(this, R.color.kong999));
            tv_birthday_time.setText(DateUtil2.formatDateTime(dateMillis, DateUtil2.datePattern));
            icon_birthday.setVisibility(View.GONE);
            birthDate.setTime(dateMillis);
        } else {
            tv_birthday_time.setGravity(Gravity.END);
            tv_birthday_time.setTextColor(ContextCompat.getColor(this, R.color.gray));
            tv_birthday_time.setText("请选择");
            icon_birthday.setVisibility(View.VISIBLE);
        }
    }

}
