/*
 * Holds one hospital row: id, name, logo link, two integer counts (num and safingNum) and a float
 * percentage. build() returns a new instance with fixed values, and the three string getters map
 * null to an empty string so the row can be shown without null checks.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class SafeHospitalList extends BaseResponse implements BaseModel {
    private String hospitalId;
    private String hospitalName;
    private String logoUrl;
    private int num;
    private float percentage;
    private int safingNum;

    @Override
    public <T extends BaseModel> T build() {
        SafeHospitalList bean=new SafeHospitalList();
        bean.setLogoUrl(
                "https://upload-images.jianshu.io/upload_images/" +
                        "5809200-736bc3917fe92142.jpg?imageMogr2/auto-orient/strip%7C" +
                        "imageView2/2/w/1240");
        bean.setHospitalId("001");
        bean.setHospitalName("长江医院");
        bean.setNum(4565);
        bean.setSafingNum(555);
        return (T) bean;
    }

    public String getHospitalId() {
        if (this.hospitalId==null){
            return "";
        }
        return hospitalId;
    }

    public String getHospitalName() {
        if (this.hospitalName==null){
            return "";
        }
        return hospitalName;
    }

    public String getLogoUrl() {
        if (this.logoUrl==null){
            return "";
        }
        return logoUrl;
    }

    public int getNum() {
        return num;
    }

    public float getPercentage() {
        return percentage;
    }

    public int getSafingNum() {
        return safingNum;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * percentage is stored as given, and nothing here derives it from num or safingNum, so a
     * caller must set it directly.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setSafingNum(int safingNum) {
        this.safingNum = safingNum;
    }
}
