/*
 * Loads one nurse record from the server by nurId, shows every field, lets the user edit them, and
 * sends the whole record back in a single save request. Most fields are edited in separate
 * activities whose results come back as EventBus events. The subscribers here write each result
 * into the nurse model and its view, and most of them also set changed. The two address fields
 * share one AddressPicker, and addressType decides which address a pick updates. The avatar comes
 * through ImagePresenter. The intro video goes through VideoPresenter and then OssUploadQueue,
 * which exists only after credentials arrive. nurseTask and saveTask are built in initData and run
 * from initView, MenuClick and the certificate-delete subscriber; most click handlers read nurse,
 * so they expect the load to have delivered.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.AliAuthCallback;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.contract.ProvinceView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.AddressPresenter;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.presenter.VideoPresenter;
import com.tormedex.manager.model.Adress.City;
import com.tormedex.manager.model.Adress.District;
import com.tormedex.manager.model.Adress.Province;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.Avatar;
import com.tormedex.manager.model.Certificate;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.Picture;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.utils.AddressManager;
import com.tormedex.manager.utils.EditTextTouchHelper;
import com.tormedex.manager.utils.FileSizeUtils;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.Adress.AddressPicker;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.ConfirmPopup2;
import com.tormedex.manager.view.ProgressDialog;
import com.tormedex.widget.single.CornerImageView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Activity that edits or adds a nurse. It acts as toolbar, picker, presenter-view, upload and
 * popup-click listener at once, so many callbacks here come from the helper objects it creates in
 * initView and on clicks.
 */
@ContentView(2131492999)
public class EditNurInformationActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, AddressPicker.AddressPickerListener, View.OnClickListener, KeyValueView, ProvinceView, AliAuthCallback, OssUploadQueue.UploadCallback {
    /**
     * Server id of the nurse; when empty, initView starts no load, nurse stays null, and MenuClick
     * proceeds straight to the hospital check and save.
     */
    @Extra
    String nurId;
    /**
     * True when adding: the loaded record is used as a template with hospital cleared and canPth
     * forced to 1, and the success message differs.
     */
    @Extra
    boolean addEdit;
    /**
     * Shown as the toolbar title; fillData also compares it with "修改资料" to decide whether the
     * management fee field is filled from the record.
     */
    @Extra("types")
    String types;


    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    CornerImageView mAvater;
    @BindView
    TextView mName;
    @BindView
    TextView mWorkAge;
    @BindView
    TextView mKills;
    @BindView
    TextView mCertificate;
    @BindView
    TextView mEducation;
    @BindView
    TextView mReligion;
    @BindView
    TextView mLocation;
    @BindView
    TextView mAddress;
    @BindView
    RadioButton mCan;
    @BindView
    RadioButton mDis;
    @BindView
    TextView mHospital;
    //身份证的地址
    @BindView
    TextView tvArea;//户籍所在地
    //详细地址
    @BindView
    TextView tvAddr;//详细地址
    @BindView
    EditText etManagementFee; //管理费比例
    @BindView
    EditText etGuaranteedWage; //育儿嫂保底工资
    @BindView
    TextView emergencyContact;//紧急联系人姓名
    @BindView
    TextView emergencyContactTel;//紧急联系人电话
    @BindView
    TextView tvIntroductoryVideo;//介绍视频
    @BindView
    TextView tv_my_profile;
    //备注
    @BindView
    TextView tvRemark;


    //data
    Nur nurse;
    Avatar avatar = new Avatar();
    ArrayList<Certificate> certificates = new ArrayList<>();
    /**
     * Holds the fee text exactly as typed once the watcher accepts it, and falls back to "0" when
     * the field is empty; saveTask sends this string as is.
     */
    private String escortFeeRate = "0"; //管理费
    /**
     * Set by its watcher to any text not starting with "."; an emptied field stores the empty
     * string here, not "0".
     */
    private String guaranteedWage = "0"; //保底工资
    /**
     * Stays null until an EDIT_SKILLS event arrives; saveTask sends skills only when this is
     * non-null.
     */
    String[] skills;
    /**
     * Set only by the NUR_CHOSE_HOSPITAL subscriber; saveTask sends it as channelId only when
     * non-empty, so an unchanged hospital is not sent.
     */
    String hospitalId;
    /**
     * Copied from the loaded record in fillData; while true, mName refuses to open the name
     * editor.
     */
    boolean certificationStatus = false;//是否已实人认证
    /**
     * Set by showVideoUrl for a loaded non-empty URL and by onSuccess after an upload; sent by
     * saveTask only when non-empty.
     */
    String videoUrl;//视频上传成功的链接
    //网络
    Task<BaseResponse> saveTask;//保存任务
    Task<NurRes> nurseTask;
    ConfirmPopup2 exitPopup;
    //获取地区
    String cityId;
    //身份证地址
    String idCityId;
    private List<Province> provinces;
    private AddressPresenter addressPresenter;
    /**
     * Must be set before the picker opens: showProvinces and onAddressSelected read it to choose
     * which address ids and texts to use.
     */
    private int addressType = 1;//1身份证地址 2所在地
    AddressPicker addressPicker;
    //是否有改变
    boolean changed;
    Task<BaseResponse> picturesTask;
    private ProgressDialog progressDialog;
    private VideoPresenter videoPresenter;
    String videoPath;
    private OssUploadQueue uploadQueue;
    private ImagePresenter imagePresenter;


    /**
     * Undoes what initView set up: the EventBus registration, the presenter views, and any running
     * upload queue. videoPresenter is not null-checked, so initView must have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addressPresenter != null)
            addressPresenter.removeView(this);
        videoPresenter.detachView(this);
        if (uploadQueue != null) {
            uploadQueue.stop();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Builds a fresh ImagePresenter on each tap with this as callback. The picked image returns
     * through onActivityResult, which forwards to it, and ends in showKeyValue.
     */
    @OnClick
    void mAvater() {
        imagePresenter = new ImagePresenter(this, true, "staffAvatar");
        imagePresenter.setCallback(this);
        imagePresenter.pickImage();
    }

    /**
     * Passes the current education code so the editor can preselect it; the result arrives through
     * the EDIT_EDUCATION subscriber.
     */
    @OnClick
    void mEducation() {
        Intent intent = new Intent(this, EditEducationActivity.class);
        intent.putExtra("education", nurse.getEducation());
        startActivity(intent);
    }

    @OnClick
    void mReligionLay() {
        Intent intent = new Intent(this, EditReligionActivity.class);
        intent.putExtra("religion", nurse.getReligion());
        startActivity(intent);
    }

    @OnClick
    void mHospital() {
        // Opens channel selection in the mode that returns the choice; "notShowAllH" is passed as
        // true for the target activity to read.
        Intent intent = new Intent(this, SelectChannelActivity.class);
        intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
        intent.putExtra("notShowAllH", true);
        startActivity(intent);
    }

    @OnClick
    void mCertificate() {
        startActivity(new Intent(this, ProfessionalCertActivity.class)
                .putExtra("nurId", nurId));
    }

    /**
     * The same ChangeNurBaseMsgActivity serves several fields, chosen by "type": 0 name, 1 work
     * age, 2 address, 3 profile, 4 ID detailed address, 5 remark.
     */
    @OnClick
    void mName() {
        //已实人认证就不让修改
        if (certificationStatus) {
            showMessage("已实人认证不允许修改！");
            return;
        }
        Intent intent = new Intent(this, ChangeNurBaseMsgActivity.class);
        intent.putExtra("type", 0);
        String name = mName.getText().toString();
        // A purely numeric displayed name is handed over as empty content, so "12345" opens a
        // blank editor while "abc" is prefilled.
        intent.putExtra("content", StringUtils.isNumericString(name) ? "" : name);
        startActivity(intent);
    }

    /**
     * Only the button that becomes checked writes canPth, so the unchecking callback of the other
     * button in the pair never overwrites it.
     */
    @OnCheckedChange
    void mCan(boolean on) {
        if (on)
            nurse.setCanPth(1);
    }

    @OnCheckedChange
    void mDis(boolean on) {
        if (on)
            nurse.setCanPth(0);
    }

    @OnClick
    void mAddress() {
        Intent intent = new Intent(this, ChangeNurBaseMsgActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("content", mAddress.getText().toString());
        startActivity(intent);
    }

    /**
     * addressType is set first because, when the province list is still empty, loadCity answers
     * asynchronously and showProvinces then opens the picker with the location ids.
     */
    @OnClick
    void mLocation() {
        addressType = 2;
        if (provinces.isEmpty()) {
            addressPresenter.loadCity();
        } else {
            showAddressPicker(nurse.getCity1Id(), nurse.getCity2Id(), nurse.getCity3Id());
        }
    }

    @OnClick
    void mWorkAge() {
        Intent intent = new Intent(this, ChangeNurBaseMsgActivity.class);
        intent.putExtra("type", 1);
        // Work age is passed as text and comes back as text that getWorkAge parses to an int.
        intent.putExtra("content", nurse.getWorkAge() + "");
        startActivity(intent);
    }

    @OnClick
    void mKills() {
        Intent intent = new Intent(this, SetSkillsActivity.class);
        intent.putExtra("nurId", nurId);
        intent.putExtra("show", false);
        startActivity(intent);
    }

    @OnClick
        //简介
    void rl_my_profile() {
        Intent intent = new Intent(this, ChangeNurBaseMsgActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("content", nurse.getPersonalProfile());
        startActivity(intent);
    }

    @OnClick
    void tvAddr() {
        //详细地址
        Intent intent = new Intent(this, ChangeNurBaseMsgActivity.class);
        intent.putExtra("type", 4);
        // Content is read from the view and trimmed rather than from nurse, so it matches what
        // saveTask sends as idCardAddress.
        intent.putExtra("content", tvAddr.getText().toString().trim());
        startActivity(intent);
    }

    /**
     * Mirrors mLocation with addressType 1, so the picker is preselected with the ID-card city
     * ids.
     */
    @OnClick
    void tvArea() {
        //户籍所在地
        addressType = 1;
        if (provinces.isEmpty()) {
            addressPresenter.loadCity();
        } else {
            showAddressPicker(nurse.getIdCity1Id(), nurse.getIdCity2Id(), nurse.getIdCity3Id());
        }

    }

    @OnClick
        //备注
    void rlRemark() {
        // The remark edit comes back through REMARKS_INFORMATION, which updates only tvRemark.
        Intent intent = new Intent(this, ChangeNurBaseMsgActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("content", nurse.getRemark());
        startActivity(intent);
    }

    @OnClick
    void rlIntroductoryVideo() {
        //介绍视频
        videoPresenter.showPicker();
    }

    /**
     * The province list is set on every call because showProvinces may have replaced it since the
     * picker was created; the picker opens at the bottom of the decor view.
     */
    private void showAddressPicker(String city1, String city2, String city3) {
        addressPicker.setProvinces(provinces);
        addressPicker.setSelectedIds(city1, city2, city3);
        addressPicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //选择头像回调
    @Subscriber(tag = "EDIT_AVATAR")
    void getAvatar(Map<String, Object> kv) {
        // Each entry overwrites the avatar, so only the last entry iterated is kept; with the
        // single-entry map a name-to-URL pair gives exactly that pair.
        for (Map.Entry<String, Object> entry : kv.entrySet()) {
            avatar.setName(entry.getKey());
            avatar.setUrl((String) entry.getValue());
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(2131624041);
        Glide.with(this).load(avatar.getUrl()).apply(requestOptions).into(mAvater);
        // The URL is also stored as a keyed tag on the image view, alongside the loaded image.
        mAvater.setTag(2131297257, avatar.getUrl());
        nurse.setAvater(avatar.getUrl());
        changed = true;
    }

    @Subscriber(tag = "EDIT_NAME")
    void getName(String name) {
        nurse.setName(name);
        mName.setText(name);
        changed = true;
    }

    @Subscriber(tag = "EDIT_WORKAGE")
    void getWorkAge(String age) {
        // Integer.parseInt throws NumberFormatException on non-integer text; "5" stores 5 and
        // shows "5年".
        nurse.setWorkAge(Integer.parseInt(age));
        mWorkAge.setText(age + "年");
        changed = true;
    }

    @Subscriber(tag = "EDIT_SKILLS")
    void setSKills(ArrayList<String> skills) {
        // Copies the list into an array for saveTask; three skills show "3项".
        this.skills = new String[skills.size()];
        for (int i = 0; i < skills.size(); i++)
            this.skills[i] = skills.get(i);
        mKills.setText(String.valueOf(this.skills.length) + "项");
        changed = true;
    }

    @Subscriber(tag = "DELETE_CERTIFICATE")
        //删除证书  检测证书改变
    void deleteNumber(Object object) {
        //有id需重新请求数据
        if (!TextUtils.isEmpty(nurId)) {
            showLoadingDialog();
            executeTasks(nurseTask);
        }
    }

    @Subscriber(tag = "DELETE_NUMBER")
        //证书数量
    void getCertificatesNumber(int count) {
        // Counts above 3 are ignored and leave both the label and the model unchanged.
        if (count <= 3) {
            mCertificate.setText(count + "项");
            nurse.setCertificate(count);
        }
    }

    @Subscriber(tag = "EDIT_EDUCATION")
    void getEducation(int education) {
        // showEducation runs after the write and may remap code 0 to 1 in the model.
        nurse.setEducation(education);
        showEducation();
        changed = true;
    }

    @Subscriber(tag = "EDIT_REGLISON")
    void getReglison(String religion) {
        nurse.setReligion(religion);
        showReligion();
    }

    @Subscriber(tag = "EDIT_ADDRESS")
    void getAddress(String address) {
        nurse.setAddress(address);
        mAddress.setText(address);
        changed = true;
    }

    @Subscriber(tag = "MODIFY_ID_CARD_DETAILED_ADDRESS")
    void getCardAddress(String address) {
        nurse.setIdCardAddress(address);
        tvAddr.setText(address);
        changed = true;
    }

    @Subscriber(tag = "EDIT_PERSONAL_PROFILE")
    void getEditPersonalProfile(String profile) {
        nurse.setPersonalProfile(profile);
        tv_my_profile.setText(profile);
        changed = true;
    }

    @Subscriber(tag = "EDIT_CERTIFICATE")
    void getCertificates(Map<String, Picture> map) {
        certificates.clear();
        for (Map.Entry<String, Picture> entry : map.entrySet()) {
            Certificate certificate = new Certificate();
            Picture picture = entry.getValue();
            certificate.setType(Integer.parseInt(picture.getTag()));
            certificate.setName(picture.getName());
            certificate.setPicture(picture.getUrl());
            certificates.add(certificate);
        }
        changed = true;
    }


    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void getHospital(Hospital hospital) {
        // Only the id and the label change; the id is sent as channelId, and the label now differs
        // from the placeholder that MenuClick checks.
        hospitalId = hospital.getcId();
        mHospital.setText(hospital.getName());
        changed = true;
    }


    @Override
    protected void initView() {
        // Registration here pairs with the unregister in onDestroy; the subscribers can fire as
        // soon as this runs, including before the load completes.
        mSimpleToolBar.setListeners(this, this);
        mSimpleToolBar.setTitleText(types);
        addressPicker = new AddressPicker(this);
        addressPicker.setListener(this);
        exitPopup = new ConfirmPopup2(this, this);
        exitPopup.showFireMessage(4);
        EventBus.getDefault().register(this);
        // Loading starts only with an id; the dialog is closed in nurseTask's deliverResult.
        if (!TextUtils.isEmpty(nurId)) {
            showLoadingDialog();
            executeTasks(nurseTask);
        }
        //限制管理费范围
        etManagementFee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();

                //禁止输入以小数点或0.开头的
                if (text.startsWith(".") || text.startsWith("0.")) {
                    // Setting empty text re-enters this watcher with an empty string, which skips
                    // the parse and resets escortFeeRate to "0", the value saveTask then sends.
                    etManagementFee.setText("");
                    return;
                }

                // Values from 0 to 100 are kept, e.g. "12.5" stores "12.5", while "150" clears the
                // field and shows a range message. Because "0." is rejected above, fractions below
                // 1 cannot be typed.
                if (!TextUtils.isEmpty(text)) {
                    float floatRate = Float.parseFloat(text);
                    if (floatRate > 100) {
                        etManagementFee.setText("");
                        showMessage("请输入0~100！");
                        return;
                    }
                    escortFeeRate = text;
                } else {
                    escortFeeRate = "0";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入金额添加
        etGuaranteedWage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Only a leading "." is rejected; anything else, including "", is stored verbatim
                // for saveTask.
                if (text.startsWith(".")) {
                    etGuaranteedWage.setText("");
                    return;
                }
                guaranteedWage = text; //保底工资
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cached list that mLocation and tvArea check before deciding whether to call loadCity.
        provinces = AddressManager.getInstance().getProvinces();
        addressPresenter = new AddressPresenter(this);
        addressPresenter.setView(this);
        // VideoPresenter is shared; attachView makes this activity its callback, and fetchAuth
        // ends in onAliAuthLoaded, which creates uploadQueue.
        videoPresenter = VideoPresenter.getInstance();
        videoPresenter.attachView(this);
        videoPresenter.fetchAuth();
    }

    @Override
    protected void initData() {

        // Fetches the record by cId on a worker thread; deliverResult runs the UI update.
        nurseTask = new Task<NurRes>() {
            @Override
            public NurRes compute() {
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("cId", nurId);
                return new SecureRequest<NurRes>(NurRes.class).execute(ApiUrls.escorterInfo, parameters, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NurRes res) {
                dismissLoadingSafe();
                // On failure an already loaded record is kept without a message; only a first load
                // that fails closes the screen.
                if (res.isSuccess()) {
                    nurse = res.getNurs();
                    if (addEdit) {
                        nurse.setHospital("");//添加时默认不传所在医院
                        nurse.setCanPth(1);//添加时默认可pth
                    }
                    fillData();
                } else if (nurse == null) {
                    showMessage("获取信息失败");
                    finish();
                }
            }
        };

        // Builds the full update payload, mixing values from nurse, from fields kept by the
        // watchers and pickers, and text read directly from views.
        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("appFunctionCode", "014002");
                parameters.put("cId", nurId);
                // avatar starts empty and fillData never fills it, so the avatar is sent only
                // after a new pick in this session.
                if (avatar != null && !TextUtils.isEmpty(avatar.getName()) && !TextUtils.isEmpty(avatar.getUrl())) {
                    parameters.put("avater", avatar);
                }

                parameters.put("name", nurse.getName());
                if (!TextUtils.isEmpty(cityId)) {
                    parameters.put("cityId", cityId);
                }
                if (!TextUtils.isEmpty(idCityId)) {
                    parameters.put("idCityId", idCityId);
                }
                parameters.put("address", nurse.getAddress());

                if (!TextUtils.isEmpty(hospitalId)) {
                    parameters.put("channelId", hospitalId);
                }
                parameters.put("workAge", nurse.getWorkAge() + "");
                // Skills are joined with a comma after each entry, so ["a","b"] becomes "a,b,".
                String skill = "";
                if (skills != null) {
                    for (String s : skills) {
                        skill += s + ",";
                    }
                    parameters.put("skills", skill);
                }

                parameters.put("education", nurse.getEducation());
                parameters.put("canPth", nurse.getCanPth());
                parameters.put("religion", nurse.getReligion());
                parameters.put("personalProfile", nurse.getPersonalProfile());

                parameters.put("escortFeeRate", escortFeeRate); //管理费比例
                parameters.put("guaranteedWage", guaranteedWage);//保底工资
                parameters.put("idCardAddress", tvAddr.getText().toString().trim());//身份证的详细地址
                if (!TextUtils.isEmpty(emergencyContact.getText().toString()))
                    parameters.put("emergencyName", emergencyContact.getText().toString());
                if (!TextUtils.isEmpty(emergencyContactTel.getText().toString()))
                    parameters.put("emergencyTel", emergencyContactTel.getText().toString());

                if (!TextUtils.isEmpty(tvRemark.getText().toString()))
                    parameters.put("remark", tvRemark.getText().toString());

                if (!TextUtils.isEmpty(videoUrl))
                    parameters.put("videoUrl", videoUrl);

                return new SecureRequest<BaseResponse>(BaseResponse.class).execute(ApiUrls.updateEscorter, parameters, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse res) {
                dismissLoadingSafe();
                mSimpleToolBar.setEnabled(true);
                if (res.isSuccess()) {
                    EventBus.getDefault().post(new Object(), "ADD_EDIT_NUR");
                    if (addEdit) {
                        showMessage("添加成功");
                    } else {
                        showMessage("编辑成功");
                    }
                    finish();
                } else
                    ConfirmDialog3.create(EditNurInformationActivity.this, res.getMessage(), "我知道了", null);
            }
        };

        // Collects the avatar URL and every certificate picture URL and posts them to
        // savePictures; with none it sends nothing and returns null, and the result is ignored.
        picturesTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                ArrayList<String> pictures = new ArrayList<>();
                if (!TextUtils.isEmpty(avatar.getUrl())) {//头像
                    pictures.add(avatar.getUrl());
                }
                for (Certificate certificate : certificates) {//证件
                    pictures.add(certificate.getPicture());
                }
                if (pictures.size() > 0) {
                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("pictures", pictures.toArray());
                    return new SecureRequest<BaseResponse>(BaseResponse.class).execute(ApiUrls.savePictures, parameters, UserPrefs.getDesToken());
                }
                return null;
            }

            @Override
            public void deliverResult(BaseResponse item) {

            }
        };
    }

    /**
     * Copies the loaded record into every view, using a hint instead of text for empty values so
     * the views stay visually blank.
     */
    private void fillData() {
        RequestOptions options = new RequestOptions();
        options.placeholder(2131624295);
        Glide.with(this).load(nurse.getAvater()).apply(options).into(mAvater);
        mAvater.setTag(2131297257, nurse.getAvater());
        mName.setText(nurse.getName());

        String idCity = nurse.getIdCardLocation();
        if (TextUtils.isEmpty(idCity)) {
            tvArea.setHint("请选择");
        } else {
            tvArea.setText(idCity);
        }
        String idAddr = nurse.getIdCardAddress();
        if (TextUtils.isEmpty(idAddr)) {
            tvAddr.setHint("请输入");
        } else {
            tvAddr.setText(idAddr);
        }

        if (TextUtils.isEmpty(nurse.getLocation()))
            mLocation.setHint("请选择");
        else
            mLocation.setText(nurse.getLocation());
        if (TextUtils.isEmpty(nurse.getAddress()))
            mAddress.setHint("请输入");
        else
            mAddress.setText(nurse.getAddress());
        if (TextUtils.isEmpty(nurse.getHospital())) {
            // The placeholder is built as a span over the same text MenuClick compares with, so
            // the displayed string still equals "请选择（必选）" and blocks saving.
            mHospital.setText(SpanUtils.buildColoredSpan(this, "请选择（必选）", 2131099993, 4, 7, 16, false));
        } else {
            mHospital.setText(nurse.getHospital());
        }
        mWorkAge.setText(nurse.getWorkAge() + "年");
        mKills.setText(nurse.getSkill() + "项");
        mCertificate.setText(nurse.getCertificate() + "项");
        showEducation();
        showReligion();
        if (nurse.getCanPth() == 0)
            mDis.setChecked(true);
        else
            mCan.setChecked(true);

        if (tv_my_profile != null) {//简介
            if (!TextUtils.isEmpty(nurse.getPersonalProfile())) {
                tv_my_profile.setText(nurse.getPersonalProfile());
            } else {
                tv_my_profile.setHint("请输入");
            }
        }

        //管理费
        if (types.equals("修改资料")) {
            // Setting this text runs the fee watcher, so escortFeeRate is updated from the loaded
            // value too; other titles leave it at "0".
            etManagementFee.setText(NumberFormats.formatFloatSimple(nurse.getEscortFeeRate()));
        }

        //保底工资
        float loadedWage = nurse.getGuaranteedWage();
        // A zero wage shows only a hint, so guaranteedWage keeps its initial "0" unless the user
        // types.
        if (loadedWage == 0) {
            etGuaranteedWage.setHint("没有可输0");
        } else {
            etGuaranteedWage.setText(NumberFormats.formatFloatSimple(loadedWage));
        }

        certificationStatus = nurse.isCertificationStatus();

        //视频回填
        showVideoUrl(nurse.getVideoUrl());
        //紧急联系人
        emergencyContact.setText(nurse.getEmergencyName());
        //紧急联系人电话
        emergencyContactTel.setText(nurse.getEmergencyTel());

        //添加备注
        if (!TextUtils.isEmpty(nurse.getRemark())) {
            tvRemark.setText(nurse.getRemark());
            tvRemark.setTextColor(ContextCompat.getColor(this, 2131099658));
        }
    }

    /**
     * 显示视频的上传情况
     */
    private void showVideoUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            tvIntroductoryVideo.setText("请上传");
            tvIntroductoryVideo.setTextColor(ContextCompat.getColor(this, 2131099658));
            tvIntroductoryVideo.setGravity(Gravity.START);
        } else {
            this.videoUrl = videoUrl;
            tvIntroductoryVideo.setText("已上传");
            tvIntroductoryVideo.setTextColor(ContextCompat.getColor(this, 2131099791));
            tvIntroductoryVideo.setGravity(Gravity.END);
        }
    }


    /**
     * 学历
     */
    void showEducation() {
        // Codes 1 to 6 map to a label; code 0 is shown as code 1 and written back as 1, so a save
        // sends 1; any other code shows blank.
        switch (nurse.getEducation()) {
            case 0:
                mEducation.setText("小学");
                nurse.setEducation(1);
                break;
            case 1:
                mEducation.setText("小学");
                break;
            case 2:
                mEducation.setText("初中");
                break;
            case 3:
                mEducation.setText("高中");
                break;
            case 4:
                mEducation.setText("中专");
                break;
            case 5:
                mEducation.setText("大专");
                break;
            case 6:
                mEducation.setText("本科");
                break;
            default:
                mEducation.setText("");
                break;
        }
    }

    /**
     * 宗教信仰
     */
    private void showReligion() {
        // An empty religion is shown as "无" but the model keeps the empty value.
        if (!TextUtils.isEmpty(nurse.getReligion()))
            mReligion.setText(nurse.getReligion());
        else
            mReligion.setText("无");
    }

    @Override
    public void MenuClick(View view) {
        //没有数据时重新查询
        if (nurse == null && !TextUtils.isEmpty(nurId)) {
            showLoadingDialog();
            executeTasks(nurseTask);
            return;
        }
        if (mHospital.getText().toString().equals("请选择（必选）")) {
            showMessage("请选择所在医院");
            return;
        }
        // Disabling the toolbar stops repeat taps from starting a second save; deliverResult
        // re-enables it.
        mSimpleToolBar.setEnabled(false);
        showLoadingDialog();
        executeTasks(saveTask);
    }

    @Override
    public void BackClick(View view) {
        handleBack();
    }

    /**
     * The exit confirmation appears only when something changed and the toolbar's getMoreEnable is
     * true; otherwise the screen closes at once.
     */
    private void handleBack() {
        if (exitPopup != null && changed && mSimpleToolBar.getMoreEnable()) {
            exitPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            return;
        }
        finish();
    }

    //头像上传回调
    @Override
    public void showKeyValue(String url, String tag) {
        // The url is the uploaded URL and the tag is the picked file's name.
        avatar.setName(tag);
        avatar.setUrl(url);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(2131624041);
        Glide.with(this).load(avatar.getUrl()).apply(requestOptions).into(mAvater);
        mAvater.setTag(2131297257, avatar.getUrl());
        nurse.setAvater(avatar.getUrl());
        changed = true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showProvinces(List<Province> provinces) {
        this.provinces = provinces;
        if (addressType == 1) {
            showAddressPicker(nurse.getIdCity1Id(), nurse.getIdCity2Id(), nurse.getIdCity3Id());
        } else if (addressType == 2) {
            showAddressPicker(nurse.getCity1Id(), nurse.getCity2Id(), nurse.getCity3Id());
        }
    }

    @Override
    public void onAddressSelected(Province p, City c, District d) {
        if (d != null) {
            if (addressType == 1) {
                nurse.setIdCardLocation(p.getName() + c.getName() + d.getName());
                tvArea.setText(p.getName() + c.getName() + d.getName());
                idCityId = "" + d.getId();
            } else if (addressType == 2) {
                nurse.setLocation(p.getName() + c.getName() + d.getName());
                mLocation.setText(p.getName() + c.getName() + d.getName());
                cityId = "" + d.getId();
            }
        } else {
            if (addressType == 1) {
                nurse.setIdCardLocation(p.getName() + c.getName());
                tvArea.setText(p.getName() + c.getName());
                idCityId = "" + c.getId();
            } else if (addressType == 2) {
                nurse.setLocation(p.getName() + c.getName());
                mLocation.setText(p.getName() + c.getName());
                cityId = "" + c.getId();
            }
        }

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePresenter != null)
            imagePresenter.onActivityResult(requestCode, resultCode, data);


        videoPresenter.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAliAuthLoaded(AliAuth aliAuth) {
        uploadQueue = new OssUploadQueue(this, aliAuth, this);
    }

    @Override
    public void onVideoCompressed(String path) {
        uploadVideo(path);
    }

    @Override
    public void onVideoSelected(String path) {
        if (!TextUtils.isEmpty(path)) {
            this.videoPath = path;
            //小于15M直接上传，否则压缩
            if (FileSizeUtils.getFileSize(videoPath, 3) < 15) {
                uploadVideo(videoPath);
            } else {
                videoPresenter.compressVideo(videoPath);
            }
        }
    }

    /**
     * 阿里云上传视频
     */
    private void uploadVideo(final String videoPath) {
        // Any earlier progress dialog is dismissed before a new one is made, so only one is shown
        // per upload.
        if (uploadQueue == null) {
            showMessage("上传失败");
            videoPresenter.fetchAuth();
            return;
        }

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        progressDialog = new ProgressDialog(this);
        progressDialog.initView();
        OssUploadQueue.UploadTask uploadTask = new OssUploadQueue.UploadTask(new File(videoPath), "tormedex-vedio");
        // uploadQueue is created only in onAliAuthLoaded; without it the upload fails above and
        // the credentials are asked for again.
        uploadQueue.enqueue(uploadTask);
    }

    @Override
    public void onSuccess(OssUploadQueue.UploadTask task, String url) {
        progressDialog.dismiss();
        videoUrl = url;
        Log.i("aaaaa", "视频: " + videoUrl);
        showVideoUrl(videoUrl);
    }

    @Override
    public void onProgress(OssUploadQueue.UploadTask task, double percent) {
        progressDialog.updateProgress((int) percent, "上传媒体文件");
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask task, String message) {
        showMessage("上传失败" + message);
        progressDialog.dismiss();
    }

    @Subscriber(tag = "REMARKS_INFORMATION")
    void remarks_information(String content) {
        tvRemark.setText(content);
        tvRemark.setTextColor(ContextCompat.getColor(this, 2131099658));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //当有焦点,且点击到非EditText时,清除焦点
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (EditTextTouchHelper.isTouchOutside(getCurrentFocus(), event)) {
                etManagementFee.clearFocus();
                etGuaranteedWage.clearFocus();
                emergencyContact.clearFocus();
                emergencyContactTel.clearFocus();
                //仅仅失去焦点和隐藏软键盘无法生效，必须两个一起用
                UiUtils.hideKeyboard(etGuaranteedWage);//隐藏软键盘
                UiUtils.hideKeyboard(etManagementFee);//隐藏软键盘
                UiUtils.hideKeyboard(emergencyContact);//隐藏软键盘
                UiUtils.hideKeyboard(emergencyContactTel);//隐藏软键盘
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showEmpty() {

    }


    @Override
    public void finish() {
        super.finish();
    }


    @Override//温馨提示dialog 监听
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSure:
                this.finish();
                //添加头像进行同步 事件
                executeTasks(picturesTask);
                break;
        }
    }
}
