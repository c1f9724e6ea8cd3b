/*
 * Carries the details of one insurance package: name, cover and picture URLs, description, monthly
 * and yearly amounts as nullable Float, insuring company, company name, tax number, email, and a
 * list of InsuringAgreementList entries. String getters return an empty string instead of null and
 * the agreement getter returns an empty list. The two amounts come back as stored and may be null.
 * build() returns a sample with a monthly amount only and four agreement entries.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class InsurancePackageDetailBean extends BaseResponse implements BaseModel {

    private String claimsUrl;

    private String companyName;

    private String cover;

    private String des;

    private String detailPicUrl;

    private String email;

    private String featureUrl;

    private String insureCompany;

    private String mealName;

    /**
     * Boxed so that a missing amount stays null rather than becoming 0; unboxing it without a null
     * check throws NullPointerException.
     */
    private Float monthAmount;

    /**
     * May be null when never set; getProtocolList substitutes an empty list.
     */
    private List<InsuringAgreementList> protocolList;

    private String taxNo;

    /**
     * Nullable in the same way as monthAmount; the sample sets it to null.
     */
    private Float yearAmount;

    @Override
    public <T extends BaseModel> T build() {
        InsurancePackageDetailBean bean=new InsurancePackageDetailBean();
        bean.setSuccess(true);
        bean.setMealName("护工标准版本");
        bean.setCover("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        bean.setDes("适用于医院护工和家庭护工");
        // Yearly amount is null and monthly amount is 150, which exercises the case where only
        // monthAmount is present.
        bean.setYearAmount(null);
        bean.setMonthAmount(150f);
        bean.setDetailPicUrl("http://e.hiphotos.baidu.com/image/pic/item/a1ec08fa513d2697e542494057fbb2fb4316d81e.jpg");
        bean.setFeatureUrl("https://fuss10.elemecdn.com/8/27/f01c15bb73e1ef3793e64e6b7bbccjpeg.jpeg");
        bean.setClaimsUrl("http://c.hiphotos.baidu.com/image/pic/item/30adcbef76094b36de8a2fe5a1cc7cd98d109d99.jpg");
        bean.setTaxNo("000000000000000000");
        bean.setCompanyName("示例企业");
        bean.setEmail("user@mail.example");
        bean.setInsureCompany("关爱保险");

        // Four agreement entries are added in order, each with a display name and a link; all four
        // links are the same address.
        List<InsuringAgreementList> list=new ArrayList<>();
        InsuringAgreementList tempBean=new InsuringAgreementList();
        tempBean.setName("《投保须知》");
        tempBean.setUrl("https://www.baidu.com/");
        list.add(tempBean);

        InsuringAgreementList tempBean2=new InsuringAgreementList();
        tempBean2.setName("《保险条款》");
        tempBean2.setUrl("https://www.baidu.com/");
        list.add(tempBean2);

        InsuringAgreementList tempBean3=new InsuringAgreementList();
        tempBean3.setName("《个人信息共享协议》");
        tempBean3.setUrl("https://www.baidu.com/");
        list.add(tempBean3);

        InsuringAgreementList tempBean4=new InsuringAgreementList();
        tempBean4.setName("《投保人申明》");
        tempBean4.setUrl("https://www.baidu.com/");
        list.add(tempBean4);

        bean.setProtocolList(list);
        return (T) bean;
    }

    public String getClaimsUrl() {
        return claimsUrl==null?"":claimsUrl;
    }

    public String getCompanyName() {
        return companyName==null?"":companyName;
    }

    public String getCover() {
        return cover==null?"":cover;
    }

    public String getDes() {
        return des==null?"":des;
    }

    public String getDetailPicUrl() {
        return detailPicUrl==null?"":detailPicUrl;
    }

    public String getEmail() {
        return email==null?"":email;
    }

    public String getFeatureUrl() {
        return featureUrl==null?"":featureUrl;
    }

    public String getInsureCompany() {
        return insureCompany==null?"":insureCompany;
    }

    public String getMealName() {
        return mealName==null?"":mealName;
    }

    public Float getMonthAmount() {
        // Returned as stored, so it may be null; see the note on the field.
        return monthAmount;
    }

    public List<InsuringAgreementList> getProtocolList() {
        // A fresh empty list is returned without being stored, so additions to it are lost.
        return protocolList==null?new ArrayList<>():protocolList;
    }

    public String getTaxNo() {
        return taxNo==null?"":taxNo;
    }

    public Float getYearAmount() {
        return yearAmount;
    }

    public void setClaimsUrl(String claimsUrl) {
        this.claimsUrl = claimsUrl;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setDetailPicUrl(String detailPicUrl) {
        this.detailPicUrl = detailPicUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeatureUrl(String featureUrl) {
        this.featureUrl = featureUrl;
    }

    public void setInsureCompany(String insureCompany) {
        this.insureCompany = insureCompany;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public void setMonthAmount(Float monthAmount) {
        this.monthAmount = monthAmount;
    }

    public void setProtocolList(List<InsuringAgreementList> protocolList) {
        this.protocolList = protocolList;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setYearAmount(Float yearAmount) {
        this.yearAmount = yearAmount;
    }
}
