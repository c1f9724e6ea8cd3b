/*
 * Holds one institution's profile as a response payload. It extends BaseResponse, which is where
 * the success flag set in build comes from, and it implements BaseModel through build. Every
 * String getter turns a null field into an empty string, while every setter stores its argument as
 * given, null included. Numeric and boolean fields have no such guard and read as 0 or false until
 * they are set. build ignores the receiver's state and returns a fresh instance filled with fixed
 * sample values.
 */
package com.tormedex.manager.model.permission;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class InstitutionInformationBean extends BaseResponse implements BaseModel {

    private String icon;
    private String organId;
    private String name;
    /**
     * A plain int with no range check; any value passed to the setter is kept, and the sample in
     * build uses 0.
     */
    private int certificationState;
    private String contactor;
    private String contactTel;
    private String legalPerson;
    /**
     * contactGender and legalGender are stored as raw ints; no mapping to labels happens in this
     * class.
     */
    private int contactGender;
    private int legalGender;
    private String taxNo;
    private String walletId;
    private String businessLicense;
    private String brandName;
    private String tel;
    private String email;
    private String address;
    private String companyImage;
    /**
     * setLon and setLat accept any double without a range check, and the sample in build stores
     * 123456.00 and 789456.00 unchanged.
     */
    private double lon;
    private double lat;
    private int vipLevel;
    private String companyDes;
    private String introduce;
    private String weixinBusinessNum;
    private boolean onlinePay;//判断是否支持在线支付
    /**
     * Kept separately from realNameDdNumberCheckFee, and nothing in this class derives one from
     * the other, so the sample can pair a fee of 1 with false.
     */
    private boolean realNameDdNumberCheckFeeEnough;
    private String mpName;
    private String mpQrcodePicUrl;
    /**
     * Held as a float, so fractional amounts are binary approximations; for example, 0.1f is not
     * exactly 0.1.
     */
    private float realNameDdNumberCheckFee;

    /**
     * A null field yields "" and never null, so callers can call length() or equals on the result
     * without a check. The same pattern is used by every String getter below.
     */
    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public String getBusinessLicense() {
        return businessLicense == null ? "" : businessLicense;
    }

    /**
     * Primitive getters have no fallback, so certificationState reads 0 until
     * setCertificationState is called.
     */
    public int getCertificationState() {
        return certificationState;
    }

    public String getCompanyDes() {
        return companyDes == null ? "" : companyDes;
    }

    public String getCompanyImage() {
        return companyImage == null ? "" : companyImage;
    }

    public int getContactGender() {
        return contactGender;
    }

    public String getContactTel() {
        return contactTel == null ? "" : contactTel;
    }

    public String getContactor() {
        return contactor == null ? "" : contactor;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getIntroduce() {
        return introduce == null ? "" : introduce;
    }

    public double getLat() {
        return lat;
    }

    public int getLegalGender() {
        return legalGender;
    }

    public String getLegalPerson() {
        return legalPerson == null ? "" : legalPerson;
    }

    public double getLon() {
        return lon;
    }

    public String getMpName() {
        return mpName == null ? "" : mpName;
    }

    public String getMpQrcodePicUrl() {
        return mpQrcodePicUrl == null ? "" : mpQrcodePicUrl;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getOrganId() {
        return organId == null ? "" : organId;
    }

    public float getRealNameDdNumberCheckFee() {
        return realNameDdNumberCheckFee;
    }

    public String getTaxNo() {
        return taxNo == null ? "" : taxNo;
    }

    public String getTel() {
        return tel == null ? "" : tel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getWalletId() {
        return walletId == null ? "" : walletId;
    }

    public String getWeixinBusinessNum() {
        return weixinBusinessNum == null ? "" : weixinBusinessNum;
    }

    /**
     * Reads false until setOnlinePay is called, because a boolean field defaults to false.
     */
    public boolean isOnlinePay() {
        return onlinePay;
    }

    public boolean isRealNameDdNumberCheckFeeEnough() {
        return realNameDdNumberCheckFeeEnough;
    }

    /**
     * Setters keep null as given, and the null is hidden only on the way out by the matching
     * getter. A maintainer who reads the field directly inside this class must therefore still
     * handle null.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setCertificationState(int certificationState) {
        this.certificationState = certificationState;
    }

    public void setCompanyDes(String companyDes) {
        this.companyDes = companyDes;
    }

    public void setCompanyImage(String companyImage) {
        this.companyImage = companyImage;
    }

    public void setContactGender(int contactGender) {
        this.contactGender = contactGender;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLegalGender(int legalGender) {
        this.legalGender = legalGender;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMpName(String mpName) {
        this.mpName = mpName;
    }

    public void setMpQrcodePicUrl(String mpQrcodePicUrl) {
        this.mpQrcodePicUrl = mpQrcodePicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlinePay(boolean onlinePay) {
        this.onlinePay = onlinePay;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setRealNameDdNumberCheckFee(float realNameDdNumberCheckFee) {
        this.realNameDdNumberCheckFee = realNameDdNumberCheckFee;
    }

    public void setRealNameDdNumberCheckFeeEnough(boolean realNameDdNumberCheckFeeEnough) {
        this.realNameDdNumberCheckFeeEnough = realNameDdNumberCheckFeeEnough;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public void setWeixinBusinessNum(String weixinBusinessNum) {
        this.weixinBusinessNum = weixinBusinessNum;
    }

    // Mock instance filled with sample data
    @Override
    public <T extends BaseModel> T build() {
        // A new object is built rather than this one being filled, so the receiver's fields stay
        // untouched and each call returns a distinct instance.
        InstitutionInformationBean institutionInformationBean=new InstitutionInformationBean();
        // setSuccess is inherited from BaseResponse, so the sample carries a success flag of true
        // alongside its profile fields.
        institutionInformationBean.setSuccess(true);
        institutionInformationBean.setIcon("https://images.example/avatar1.jpg");
        institutionInformationBean.setName("我是公司示例机构");
        institutionInformationBean.setOrganId("01");
        institutionInformationBean.setCertificationState(0);
        institutionInformationBean.setContactor("张三");
        institutionInformationBean.setContactTel("13000000000");
        institutionInformationBean.setLegalPerson("李四");
        // An empty business licence and brand name read the same through the getters as fields
        // that were left null.
        institutionInformationBean.setBusinessLicense("");
        institutionInformationBean.setBrandName("");
        institutionInformationBean.setTel("13000000000");
        institutionInformationBean.setAddress("示例路");
        institutionInformationBean.setLon(123456.00);
        institutionInformationBean.setLat(789456.00);
        // One long plain-text value made by concatenating the same sentence ten times after a
        // short prefix, which gives a description far longer than the other fields.
        institutionInformationBean.setCompanyDes("我是公司介绍！呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染" +
                "呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染");
        // Unlike companyDes, this value is HTML markup with p, img and br tags and embedded
        // newlines. getIntroduce returns it verbatim, so the caller must render or strip the tags.
        institutionInformationBean.setIntroduce("<p class=\"child-node-is-text\">1、呼吸道感染一般是细菌性和病毒性两种。因为儿童、老人体质偏弱，免疫力差，通常很容易被感染。尤其是在人多的公共场合或者学校里面交叉感染。\n" +
                "\n" +
                "2、儿童平时在多发季节少去公共场合。尤其是是室内空气不流通的地方，比如室内儿童游乐区，往往是高发地，儿童通过呼吸、手、口细菌而传染。\n" +
                "\n" +
                "3、儿童、老人出门最好带好口罩。尤其是冬天雾霾天，减少呼吸道的刺激和感染。\n" +
                "\n" +
                "4、加强体育锻炼。增强体质抵抗力，减少被传染的几率。</p><p class=\"child-node-is-img\" contenteditable=\"false\"><img src=\"http://cdn.example/2021-01-20/140db29a-f261-4c8d-ab40-797f23984ea3.jpg\" width=\"100%\" height=\"auto\" id=\"zxeditor_img_1611109419649\"><i class=\"__remove\"></i></p><p>呼吸道感染怎么护理好得快？呼吸道感染主要表现为气道痰液增多，咳嗽、气喘加重。</p><p><br></p><p>1.护理方面要加强气道痰液的引流，加强气道的湿化，促进痰液咳出。</p><p><br></p><p>2.同时要保持一定的体位，促进痰液体位引流。</p><p><br></p><p>3.加强全身护理，加强全身营养支持，改善患者营养状况状态，促进患者康复。</p><p><br></p><p>4.加强翻身，拍背，促进痰液振动向体外排出。</p><p><br></p><p>5.早期配合患者积极下床活动，也有利于患者呼吸道症状的改善，和整体情况的康复，预后一般较好。</p><p><br></p><p>6.保持室内通风换气，不要闷在房间里，定期开窗通风，呼吸新鲜空气。</p><p><br></p><p>7、利用生理盐水喷鼻子、遵医嘱吃药、做好保暖工作。</p><p><br></p><p>8、多喝温水，加快人体代谢，有利于药物的吸收和恢复体力。</p><p class=\"child-node-is-img\" contenteditable=\"false\"><img src=\"http://cdn.example/2021-01-20/7a3432e5-a3e8-4ca1-85da-d408a83c7e1a.jpg\" width=\"100%\" height=\"auto\" id=\"zxeditor_img_1611109585669\"><i class=\"__remove\"></i></p><p><br></p>");
        institutionInformationBean.setVipLevel(1);
        // Stored as a String, so the digits are kept as text and not parsed into a number.
        institutionInformationBean.setWeixinBusinessNum("12312312");
        institutionInformationBean.setOnlinePay(true);
        institutionInformationBean.setMpName("公众号名称哦哦");
        institutionInformationBean.setMpQrcodePicUrl("https://images.example/avatar1.jpg");
        // The fee of 1f and the false flag on the next line are independent sample values, and no
        // check in this class ties them together.
        institutionInformationBean.setRealNameDdNumberCheckFee(1f);
        institutionInformationBean.setRealNameDdNumberCheckFeeEnough(false);
        // The tax number is a String rather than a numeric type, so long digit runs and any
        // leading zeros survive exactly.
        institutionInformationBean.setTaxNo("5645736576587456");
        institutionInformationBean.setCompanyImage("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        // The cast to T is unchecked, so the compiler accepts any BaseModel subtype that the
        // caller requests. Assigning the result to a type other than InstitutionInformationBean
        // throws ClassCastException at the call site.
        return (T) institutionInformationBean;
    }
}
