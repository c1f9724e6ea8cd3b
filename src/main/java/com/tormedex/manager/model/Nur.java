/*
 * Holds one nurse's profile, pay, wallet, certification, insurance and location data as a mutable,
 * serializable bean that extends BaseResponse. Most String getters turn null into an empty string,
 * but a few return the field raw, so callers must know which kind they use. Two getters also write
 * state: getEducation fills educationStr from the numeric code, and getInsureList recomputes
 * hasInsure. Until those run, getEducationStr and isHasInsure return older values. build() returns
 * a sample instance filled through the setters.
 */
package com.tormedex.manager.model;

import android.text.TextUtils;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.insuranceServices.InsurancePackageList;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 护士信息
 */
public class Nur extends BaseResponse implements BaseModel, Serializable {

    /**
     * Read back raw through getcId, so it stays null when never set, unlike most String fields
     * here.
     */
    String cId;
    String name;
    /**
     * Its getter treats both null and an empty string as missing and returns "".
     */
    String avater;
    String headUrl;
    /**
     * cityId
     */
    private String cityId;
    /**
     * areaId
     */
    String areaId;
    String location;
    /**
     * 属地
     */
    String area;
    /**
     * 地址
     */
    String address;
    /**
     * getHospital returns this raw, so it can be null.
     */
    String hospital;
    int age;
    /**
     * 宗教信仰
     */
    String religion = "无";
    int certificate;
    int level;
    /**
     * 性别
     */
    int gender;
    int reward;
    int skill;
    int train;
    int workAge;
    /**
     * Stored apart from workAge; no method here derives one from the other.
     */
    private int workYear;
    /**
     * getPhone returns this raw, so it may be null, while the separate tel field gets an
     * empty-string default in getTel.
     */
    String phone;

    /**
     * 学历
     */
    int education;
    /**
     * Holds the text for education; only getEducation and setEducationStr write it, and
     * setEducation does not.
     */
    private String educationStr;
    int canPth;

    /**
     * One of several separate verification flags, along with CertificationStatus, isAuthentication
     * and isVerify; each has its own accessor and none is computed from another.
     */
    private boolean isCert;
    /**
     * 是不是自己
     */
    private boolean isOwn;
    /**
     * 是否认证
     */
    private boolean isAuthentication;
    private boolean isEnough;

    /**
     * May stay null; getIntentionHospital then hands out a new empty list without storing it.
     */
    private List<IntentionHospitalChosenBean> intentionHospital;
    private float availableAmount;
    /**
     * Kept apart from nurseGoodEvaluationRate; the sample in build sets both to 56, but no code
     * here keeps them equal.
     */
    private float goodEvaluationRate;
    private String qrCode;

    private float escortFeeRate;
    private boolean CertificationStatus;
    private boolean bindWeixin;

    /**
     * Stored as given by the setter; null and empty lists both read back as an empty list.
     */
    private List<InsurancePackageList> insureList;
    /**
     * Derived from insureList on each getInsureList call, which overwrites whatever was set or
     * loaded before.
     */
    private boolean hasInsure;

    /**
     * 此护士是否签约
     */
    private boolean hasContract;

    /**
     * 个人简介
     */
    private String personalProfile;

    /**
     * 护士形象视频
     */
    private String videoUrl;
    /**
     * 是否可以编辑
     */
    private boolean canEdit;
    /**
     * 基本工资
     */
    private float baseIncome;
    /**
     * 服务费比例
     */
    private float servieceFeeRate;
    /**
     * 保底工资
     */
    private float guaranteedWage;
    /**
     * 是否绑定陪诊端app微信
     */
    private boolean bindWeixinEscortApp;
    /**
     * 所属陪诊公司id
     */
    private String escortCompanyId;
    private boolean hasSafe;
    /**
     * 礼物数量
     */
    private int giftNum;
    /**
     * 未打开礼物数量
     */
    private int unOpenGiftNum;
    /**
     * 陪诊师id
     */
    String escorterId;
    /**
     * 紧急联系人
     */
    private String emergencyName;
    /**
     * 紧急联系方式
     */
    private String emergencyTel;
    /**
     * 钱包id
     */
    private String walletId;
    /**
     * 钱包金额
     */
    private float walletAmount;
    private String remark;
    /**
     * 证件号码
     */
    private String idNumber;

    /**
     * The three city id/name pairs are independent fields; each getter maps null to "", and
     * nothing keeps an id consistent with its name.
     */
    private String city1Id;
    private String city1Name;
    private String city2Id;
    private String city2Name;
    private String city3Id;
    private String city3Name;
    /**
     * Independent of walletAmount and availableAmount; build sets 3654 here and 454 for
     * walletAmount, and no method relates the three.
     */
    private float payAmount;
    private float nurseGoodEvaluationRate;


    /**
     * Separate from phone; no method copies one into the other.
     */
    String tel;
    /**
     * 状态
     */
    private int state;
    /**
     *是否广告屏蔽
     */
    private boolean isAdShield;
    /**
     * 是否忙碌
     */
    boolean isBusy;

    /**
     * 标签名
     */
    private String tagName;



    /**
     * 首字母
     */
    String letters;

    /**
     * 是否审核
     */
    private boolean isVerify;

    /**
     * 是否到期
     */
    private boolean isDue;

    /**
     * 身份证地址
     */
    private String idCardAddress;

    /**
     * 身份证地区代码
     */
    private String idCardAreaCode;

    /**
     * 身份证所在地
     */
    private String idCardLocation;

    /**
     * 身份证号
     */
    private String idCardNum;

    /**
     * 身份证所在城市1id
     */
    private String idCity1Id;

    /**
     * 身份证所在城市2id
     */
    private String idCity2Id;

    /**
     * 身份证所在城市3id
     */
    private String idCity3Id;

    /**
     * 是否选中
     */
    private boolean isChecked;

    /**
     * Builds a fresh sample nurse through the setters and returns it with an unchecked cast, so a
     * caller that binds T to a type other than Nur gets a ClassCastException at the assignment.
     * Fields it leaves untouched keep their defaults: insureList stays null, so getInsureList on
     * the sample returns an empty list and sets hasInsure to false, and headUrl reads back as "".
     * Education is set to 3, so getEducation later fills educationStr with "高中". Gender 1 makes
     * getGender return "男".
     */
    @Override
    public <T extends BaseModel> T build() {
        Nur nur = new Nur();
      nur.setcId("QF00326");
       nur.setName("陈晓红");
        nur.setAvater("https://img-blog.csdnimg.cn/20190323161535761.png");
        nur.setLocation("四川成都");
        nur.setAddress("和平路一号");
        nur.setAge(28);
        nur.setCertificate(3);
        nur.setGender(1);
        nur.setHospital("前锋医院");
        nur.setLevel(1);
        nur.setPhone("13800000000");
        nur.setReward(3);
        nur.setSkill(10);
        nur.setTrain(8);
        nur.setWorkAge(5);
        nur.setEducation(3);
        nur.setCanPth(1);
        nur.setReligion("佛教");
        nur.setBusy(true);
        nur.setPersonalProfile("这是介绍");
        nur.setVideoUrl("https://www.w3schools.com/html/movie.mp4");
        nur.setCanEdit(false);
        // A raw ArrayList is assigned to a typed list; the two entries keep insertion order and
        // are stored by reference through setIntentionHospital.
        List<IntentionHospitalChosenBean> list = new ArrayList();
        IntentionHospitalChosenBean msg = new IntentionHospitalChosenBean();
        msg.setHospitalId("a001");
        msg.setHospitalName("四川华西医院");
        list.add(msg);
        IntentionHospitalChosenBean msg1 = new IntentionHospitalChosenBean();
        msg1.setHospitalId("a002");
        msg1.setHospitalName("南充川北医院");
        list.add(msg1);
        nur.setIntentionHospital(list);
        nur.setAvailableAmount(520f);
        nur.setOwn(true);
        nur.setEscortFeeRate(10);
        nur.setGuaranteedWage(1000);
        nur.setBindWeixin(true);
        nur.setCertificationStatus(false);
        nur.setQrCode("https://www.baidu.com/");
        nur.setGoodEvaluationRate(56);
        nur.setNurseGoodEvaluationRate(56);

        nur.setCityId("/*成都id*/");
        nur.setArea("四川成都青羊区");
        nur.setAreaId("00001");
        nur.setCert(true);
        nur.setIdCardNum("11111111");
        nur.setEnough(false);
        nur.setWalletAmount(454);
        nur.setPayAmount(3654);
       nur.setHasSafe(false);
       nur.setUnOpenGiftNum(1);
       nur.setGiftNum(4);
       nur.setEmergencyName("张三丰");
       nur.setEmergencyTel("13900000000");
       nur.setRemark("的符合公司的分裂国家扩大的风格和阿斯顿噶大润发两个客户收到两个都是");
       nur.setAdShield(true);

        return (T) nur;
    }

    public String getAddress() {
        // Returns "" for null so views can show the value without a null check; the empty string
        // is not written back into the field.
        return address == null ? "" : address;
    }

    public int getAge() {
        return age;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public String getAreaId() {
        return areaId == null ? "" : areaId;
    }

    public float getAvailableAmount() {
        return availableAmount;

    }

    public String getAvater() {
        // TextUtils.isEmpty covers both null and a zero-length string, so either comes back as "".
        return TextUtils.isEmpty(avater) ? "" : avater;
    }

    public float getBaseIncome() {
        return baseIncome;
    }

    public int getCanPth() {
        return canPth;
    }

    public int getCertificate() {
        return certificate;
    }

    public String getCity1Id() {
        return city1Id == null ? "" : city1Id;
    }

    public String getCity1Name() {
        return city1Name == null ? "" : city1Name;
    }

    public String getCity2Id() {
        return city2Id == null ? "" : city2Id;
    }

    public String getCity2Name() {
        return city2Name == null ? "" : city2Name;
    }

    public String getCity3Id() {
        return city3Id == null ? "" : city3Id;
    }

    public String getCity3Name() {
        return city3Name == null ? "" : city3Name;
    }

    public String getCityId() {
        return cityId == null ? "" : cityId;
    }

    public int getEducation() {
        // Maps the code to Chinese text and stores it in educationStr as a side effect. Codes 1 to
        // 10 each get their own label, and any other value, including the default 0, gets "无". For
        // example, setEducation(6) followed by getEducation() returns 6 and leaves educationStr as
        // "本科".
        switch (education) {
            case 1:
                setEducationStr("小学");
                break;
            case 2:
                setEducationStr("初中");
                break;
            case 3:
                setEducationStr("高中");
                break;
            case 4:
                setEducationStr("中专");
                break;
            case 5:
                setEducationStr("大专");
                break;
            case 6:
                setEducationStr("本科");
                break;
            case 7:
                setEducationStr("硕士");
                break;
            case 8:
                setEducationStr("博士");
                break;
            case 9:
                setEducationStr("博士后");
                break;
            case 10:
                setEducationStr("其他");
                break;
            default:
                setEducationStr("无");
                break;
        }
        // The numeric code is returned unchanged; only educationStr is affected by the switch.
        return education;
    }

    /**
     * Returns "" until getEducation or setEducationStr has run, even when education is set. If
     * getEducation ran on code 6 and setEducation(2) followed, this still returns "本科" until
     * getEducation is called again.
     */
    public String getEducationStr() {
        return educationStr == null ? "" : educationStr;
    }

    public String getEmergencyName() {
        return emergencyName == null ? "" : emergencyName;
    }

    public String getEmergencyTel() {
        return emergencyTel == null ? "" : emergencyTel;
    }

    public String getEscortCompanyId() {
        return escortCompanyId == null ? "" : escortCompanyId;
    }

    public float getEscortFeeRate() {
        return escortFeeRate;
    }

    public String getEscorterId() {
        return escorterId == null ? "" : escorterId;
    }

    public String getGender() {
        // Any value other than 1, including the unset default 0, reads as "女"; the setter takes an
        // int while this getter returns text.
        return gender == 1 ? "男" : "女";
    }

    public int getGiftNum() {
        return giftNum;
    }

    public float getGoodEvaluationRate() {
        return goodEvaluationRate;
    }

    public float getGuaranteedWage() {
        return guaranteedWage;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    /**
     * No null default here, unlike most String getters in this class.
     */
    public String getHospital() {
        return hospital;
    }

    public String getIdCardAddress() {
        return idCardAddress == null ? "" : idCardAddress;
    }

    public String getIdCardAreaCode() {
        return idCardAreaCode == null ? "" : idCardAreaCode;
    }

    public String getIdCardLocation() {
        return idCardLocation == null ? "" : idCardLocation;
    }

    public String getIdCardNum() {
        return idCardNum == null ? "" : idCardNum;
    }

    public String getIdCity1Id() {
        return idCity1Id == null ? "" : idCity1Id;
    }

    public String getIdCity2Id() {
        return idCity2Id == null ? "" : idCity2Id;
    }

    public String getIdCity3Id() {
        return idCity3Id == null ? "" : idCity3Id;
    }

    public String getIdNumber() {
        return idNumber == null ? "" : idNumber;
    }

    public List<InsurancePackageList> getInsureList() {
        // Recomputes hasInsure on each call: true only when the list is non-null and has at least
        // one entry.
        hasInsure = insureList != null && !insureList.isEmpty();

        // Collections.emptyList() is immutable, so adding to the result when no packages are
        // stored throws UnsupportedOperationException. A non-empty stored list is returned itself,
        // so changes to it affect this object.
        return hasInsure ? insureList : Collections.emptyList();
    }

    public List<IntentionHospitalChosenBean> getIntentionHospital() {
        // A new list is made on each call while the field is null and is never stored, so items
        // added to it are lost; setIntentionHospital is needed to keep them.
        if(intentionHospital == null ) return  new ArrayList<IntentionHospitalChosenBean>();

        // The stored list is returned by reference, so changes made through it alter this object.
        return intentionHospital;
    }

    public String getLetters() {
        // Returned raw and may be null; no default is applied.
        return letters;
    }

    public int getLevel() {
        return level;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public float getNurseGoodEvaluationRate() {
        return nurseGoodEvaluationRate;
    }

    public float getPayAmount() {
        return payAmount;
    }

    public String getPersonalProfile() {
        return personalProfile == null ? "" : personalProfile;
    }

    public String getPhone() {
        // Returned raw and may be null, unlike getTel, which maps null to "".
        return phone;
    }

    public String getQrCode() {
        return qrCode == null ? "" : qrCode;
    }

    public String getReligion() {
        // The field starts as "无", so this returns null only if null was set in its place.
        return religion;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }

    public int getReward() {
        return reward;
    }

    public float getServieceFeeRate() {
        return servieceFeeRate;
    }

    public int getSkill() {
        return skill;
    }

    public int getState() {
        return state;
    }

    public String getTagName() {
        return tagName == null ? "" : tagName;
    }

    public String getTel() {
        // Maps null to "", unlike getPhone, which returns its field raw.
        return tel == null ? "" : tel;
    }

    public int getTrain() {
        return train;
    }

    public int getUnOpenGiftNum() {
        return unOpenGiftNum;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public float getWalletAmount() {
        return walletAmount;
    }

    public String getWalletId() {
        return walletId == null ? "" : walletId;
    }

    /**
     * Returns workAge, which build sets to 5; build never fills workYear, so it reads 0.
     */
    public int getWorkAge() {
        return workAge;
    }

    public int getWorkYear() {

        return workYear;
    }

    public String getcId() {
        // Raw value, null when never set.
        return cId;
    }

    public boolean isAdShield() {
        return isAdShield;
    }

    public boolean isAuthentication() {
        return isAuthentication;
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public boolean isBindWeixinEscortApp() {
        return bindWeixinEscortApp;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCert() {
        return isCert;
    }

    public boolean isCertificationStatus() {
        return CertificationStatus;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDue() {
        return isDue;
    }

    public boolean isEnough() {
        return isEnough;
    }

    public boolean isHasContract() {
        return hasContract;
    }

    public boolean isHasInsure() {
        // Reflects the last getInsureList call, setHasInsure, or whatever value was loaded; call
        // getInsureList first if insureList may have changed.
        return hasInsure;
    }

    public boolean isHasSafe() {
        return hasSafe;
    }

    public boolean isOwn() {
        return isOwn;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setAdShield(boolean adShield) {
        isAdShield = adShield;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAuthentication(boolean authentication) {
        isAuthentication = authentication;
    }

    public void setAvailableAmount(float availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public void setBaseIncome(float baseIncome) {
        this.baseIncome = baseIncome;
    }

    public void setBindWeixin(boolean bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public void setBindWeixinEscortApp(boolean bindWeixinEscortApp) {
        this.bindWeixinEscortApp = bindWeixinEscortApp;
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setCanPth(int canPth) {
        this.canPth = canPth;
    }

    public void setCert(boolean cert) {
        isCert = cert;
    }

    public void setCertificate(int certificate) {
        this.certificate = certificate;
    }

    public void setCertificationStatus(boolean certificationStatus) {
        // Writes the capitalized CertificationStatus field, which isCertificationStatus reads
        // back.
        CertificationStatus = certificationStatus;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCity1Id(String city1Id) {
        this.city1Id = city1Id;
    }

    public void setCity1Name(String city1Name) {
        this.city1Name = city1Name;
    }

    public void setCity2Id(String city2Id) {
        this.city2Id = city2Id;
    }

    public void setCity2Name(String city2Name) {
        this.city2Name = city2Name;
    }

    public void setCity3Id(String city3Id) {
        this.city3Id = city3Id;
    }

    public void setCity3Name(String city3Name) {
        this.city3Name = city3Name;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDue(boolean due) {
        isDue = due;
    }

    public void setEducation(int education) {
        // Leaves educationStr as it was; call getEducation afterwards to refresh the text.
        this.education = education;
    }

    public void setEducationStr(String educationStr) {
        this.educationStr = educationStr;
    }

    public void setEmergencyName(String emergencyName) {
        this.emergencyName = emergencyName;
    }

    public void setEmergencyTel(String emergencyTel) {
        this.emergencyTel = emergencyTel;
    }

    public void setEnough(boolean enough) {
        isEnough = enough;
    }

    public void setEscortCompanyId(String escortCompanyId) {
        this.escortCompanyId = escortCompanyId;
    }

    public void setEscortFeeRate(float escortFeeRate) {
        this.escortFeeRate = escortFeeRate;
    }

    public void setEscorterId(String escorterId) {
        this.escorterId = escorterId;
    }

    public void setGender(int gender) {
        // Only 1 has its own meaning in getGender; every other value reads as "女".
        this.gender = gender;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGoodEvaluationRate(float goodEvaluationRate) {
        this.goodEvaluationRate = goodEvaluationRate;
    }

    public void setGuaranteedWage(float guaranteedWage) {
        this.guaranteedWage = guaranteedWage;
    }

    public void setHasContract(boolean hasContract) {
        this.hasContract = hasContract;
    }

    public void setHasInsure(boolean hasInsure) {
        // Overwritten by the next getInsureList call, which derives the flag from insureList.
        this.hasInsure = hasInsure;
    }

    public void setHasSafe(boolean hasSafe) {
        this.hasSafe = hasSafe;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setIdCardAddress(String idCardAddress) {
        this.idCardAddress = idCardAddress;
    }

    public void setIdCardAreaCode(String idCardAreaCode) {
        this.idCardAreaCode = idCardAreaCode;
    }

    public void setIdCardLocation(String idCardLocation) {
        this.idCardLocation = idCardLocation;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setIdCity1Id(String idCity1Id) {
        this.idCity1Id = idCity1Id;
    }

    public void setIdCity2Id(String idCity2Id) {
        this.idCity2Id = idCity2Id;
    }

    public void setIdCity3Id(String idCity3Id) {
        this.idCity3Id = idCity3Id;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setInsureList(List<InsurancePackageList> insureList) {
        // Does not update hasInsure; that happens only when getInsureList runs.
        this.insureList = insureList;
    }

    public void setIntentionHospital(List<IntentionHospitalChosenBean> intentionHospital) {
        // The list is stored by reference, so later edits by the caller show up here; null is
        // accepted and handled by the getter.
        this.intentionHospital = intentionHospital;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNurseGoodEvaluationRate(float nurseGoodEvaluationRate) {
        this.nurseGoodEvaluationRate = nurseGoodEvaluationRate;
    }

    public void setOwn(boolean own) {
        isOwn = own;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public void setPersonalProfile(String personalProfile) {
        this.personalProfile = personalProfile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setReligion(String religion) {
        // Passing null replaces the "无" default and makes getReligion return null.
        this.religion = religion;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setServieceFeeRate(float servieceFeeRate) {
        this.servieceFeeRate = servieceFeeRate;
    }

    public void setSkill(int skill) {
        this.skill = skill;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTrain(int train) {
        this.train = train;
    }

    public void setUnOpenGiftNum(int unOpenGiftNum) {
        this.unOpenGiftNum = unOpenGiftNum;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWalletAmount(float walletAmount) {
        this.walletAmount = walletAmount;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public void setWorkAge(int workAge) {
        this.workAge = workAge;
    }

    public void setWorkYear(int workYear) {
        // Does not touch workAge.
        this.workYear = workYear;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
