/*
 * Carries a flat set of customer statistics: patient totals split by sex, an average age, several
 * named counts and three groups of numA_B counts, each in its own primitive field. build fills a
 * new sample instance field by field. Every getter returns the stored value as is, so any field
 * build or a caller never sets reads back as 0 or 0.0.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * All statistics are primitives and there are no list fields, so no field can hold null and
 * nothing needs a null default.
 */
public class CustomerAnalysisBean extends BaseResponse implements BaseModel {
    private float avgAge;
    private int femalePatientNum;
    private int malePatientNum;
    private int managerAppNum;
    private int managerWebNum;
    /**
     * The numA_B fields form three groups, which build sets in separate runs: num0_30 to num61_75
     * with num7600; num0_3 to num22_24; and num0_10 to num241_480 with num48100. Fields here are
     * declared in alphabetical order, not by group.
     */
    private int num0_10;
    private int num0_3;
    private int num0_30;
    private int num10_12;
    private int num11_30;
    private int num121_240;
    private int num13_15;
    private int num16_18;
    private int num19_21;
    private int num22_24;
    private int num241_480;
    private int num31_45;
    private int num31_60;
    private int num46_60;
    private int num48100;
    private int num4_6;
    private int num61_120;
    private int num61_75;
    private int num7600;
    private int num7_9;
    private int payNum;
    private int screenNum;
    private int servicePatientNum;
    private int userWxNum;
    private int userXcxNum;


    /**
     * Builds and returns a new instance and leaves this one unchanged. The cast to T is unchecked,
     * so callers must request CustomerAnalysisBean or a supertype.
     */
    @Override
    public <T extends BaseModel> T build() {
        CustomerAnalysisBean bean = new CustomerAnalysisBean();
        // Sets the success flag inherited from BaseResponse to true on the sample.
        bean.setSuccess(true);
        // The sample totals agree: servicePatientNum 100 equals malePatientNum 20 plus
        // femalePatientNum 80.
        bean.setServicePatientNum(100);
        bean.setMalePatientNum(20);
        bean.setFemalePatientNum(80);
        // avgAge is the only fractional field, which lets the sample carry 45.5; every other field
        // is a whole count.
        bean.setAvgAge(45.5f);

        List<AgeList> ageList = new ArrayList<>();
        AgeList bean1 = new AgeList();
        bean1.setLabel("30岁以下");
        bean1.setNum(1000);
        bean1.setPercent(10);

        AgeList bean2 = new AgeList();
        bean2.setLabel("30~45");
        bean2.setNum(1200);
        bean2.setPercent(20);

        AgeList bean3 = new AgeList();
        bean3.setLabel("45~50");
        bean3.setNum(1300);
        bean3.setPercent(30);

        AgeList bean4 = new AgeList();
        bean4.setLabel("50~55");
        bean4.setNum(1400);
        bean4.setPercent(40);

        AgeList bean5 = new AgeList();
        bean5.setLabel("55以上");
        bean5.setNum(1900);
        bean5.setPercent(90);

        ageList.add(bean1);
        ageList.add(bean2);
        ageList.add(bean3);
        ageList.add(bean4);
        ageList.add(bean5);

        List<ChannelList> channelList = new ArrayList<>();
        ChannelList channelList1 = new ChannelList();
        channelList1.setChannel(OrderChannel.用户在小程序下单.getType());
        channelList1.setNum(2000);
        channelList1.setPercent(45);

        ChannelList channelList2 = new ChannelList();
        channelList2.setChannel(OrderChannel.公众号下单.getType());
        channelList2.setNum(5000);
        channelList2.setPercent(80);

        ChannelList channelList3 = new ChannelList();
        channelList3.setChannel(OrderChannel.管理员APP端录入.getType());
        channelList3.setNum(1000);
        channelList3.setPercent(10);

        channelList.add(channelList1);
        channelList.add(channelList2);
        channelList.add(channelList3);

        // First group: five fields, each set to 100, summing to 500.
        bean.setNum0_30(100);
        bean.setNum31_45(100);
        bean.setNum46_60(100);
        bean.setNum61_75(100);
        bean.setNum7600(100);
        // managerWebNum is never set here, so the sample reports 0 for it.
        bean.setUserXcxNum(25);
        bean.setUserWxNum(45);
        bean.setManagerAppNum(65);
        bean.setScreenNum(85);
        bean.setPayNum(100);
        // Second group: all of the sample's weight sits in num0_3, so the eight fields sum to 100.
        bean.setNum0_3(100);
        bean.setNum4_6(0);
        bean.setNum7_9(0);
        bean.setNum10_12(0);
        bean.setNum13_15(0);
        bean.setNum16_18(0);
        bean.setNum19_21(0);
        bean.setNum22_24(0);
        // Third group: seven fields summing to 227 (31+30+36+34+34+34+28).
        bean.setNum0_10(31);
        bean.setNum11_30(30);
        bean.setNum31_60(36);
        bean.setNum61_120(34);
        bean.setNum121_240(34);
        bean.setNum241_480(34);
        bean.setNum48100(28);
        return (T) bean;
    }

    /**
     * Getters return the stored primitive directly, with no defaulting and no derived values.
     */
    public float getAvgAge() {
        return avgAge;
    }

    public int getFemalePatientNum() {
        return femalePatientNum;
    }

    public int getMalePatientNum() {
        return malePatientNum;
    }

    public int getManagerAppNum() {
        return managerAppNum;
    }

    public int getManagerWebNum() {
        return managerWebNum;
    }

    public int getNum0_10() {
        return num0_10;
    }

    public int getNum0_3() {
        return num0_3;
    }

    public int getNum0_30() {
        return num0_30;
    }

    public int getNum10_12() {
        return num10_12;
    }

    public int getNum11_30() {
        return num11_30;
    }

    public int getNum121_240() {
        return num121_240;
    }

    public int getNum13_15() {
        return num13_15;
    }

    public int getNum16_18() {
        return num16_18;
    }

    public int getNum19_21() {
        return num19_21;
    }

    public int getNum22_24() {
        return num22_24;
    }

    public int getNum241_480() {
        return num241_480;
    }

    public int getNum31_45() {
        return num31_45;
    }

    public int getNum31_60() {
        return num31_60;
    }

    public int getNum46_60() {
        return num46_60;
    }

    public int getNum48100() {
        return num48100;
    }

    public int getNum4_6() {
        return num4_6;
    }

    public int getNum61_120() {
        return num61_120;
    }

    public int getNum61_75() {
        return num61_75;
    }

    public int getNum7600() {
        return num7600;
    }

    public int getNum7_9() {
        return num7_9;
    }

    public int getPayNum() {
        return payNum;
    }

    public int getScreenNum() {
        return screenNum;
    }

    public int getServicePatientNum() {
        return servicePatientNum;
    }

    public int getUserWxNum() {
        return userWxNum;
    }

    public int getUserXcxNum() {
        return userXcxNum;
    }

    /**
     * Setters store the value without range checks, so negative or inconsistent counts, such as
     * sex totals that do not add up to servicePatientNum, are kept as given.
     */
    public void setAvgAge(float avgAge) {
        this.avgAge = avgAge;
    }

    public void setFemalePatientNum(int femalePatientNum) {
        this.femalePatientNum = femalePatientNum;
    }

    public void setMalePatientNum(int malePatientNum) {
        this.malePatientNum = malePatientNum;
    }

    public void setManagerAppNum(int managerAppNum) {
        this.managerAppNum = managerAppNum;
    }

    public void setManagerWebNum(int managerWebNum) {
        this.managerWebNum = managerWebNum;
    }

    public void setNum0_10(int num0_10) {
        this.num0_10 = num0_10;
    }

    public void setNum0_3(int num0_3) {
        this.num0_3 = num0_3;
    }

    public void setNum0_30(int num0_30) {
        this.num0_30 = num0_30;
    }

    public void setNum10_12(int num10_12) {
        this.num10_12 = num10_12;
    }

    public void setNum11_30(int num11_30) {
        this.num11_30 = num11_30;
    }

    public void setNum121_240(int num121_240) {
        this.num121_240 = num121_240;
    }

    public void setNum13_15(int num13_15) {
        this.num13_15 = num13_15;
    }

    public void setNum16_18(int num16_18) {
        this.num16_18 = num16_18;
    }

    public void setNum19_21(int num19_21) {
        this.num19_21 = num19_21;
    }

    public void setNum22_24(int num22_24) {
        this.num22_24 = num22_24;
    }

    public void setNum241_480(int num241_480) {
        this.num241_480 = num241_480;
    }

    public void setNum31_45(int num31_45) {
        this.num31_45 = num31_45;
    }

    public void setNum31_60(int num31_60) {
        this.num31_60 = num31_60;
    }

    public void setNum46_60(int num46_60) {
        this.num46_60 = num46_60;
    }

    public void setNum48100(int num48100) {
        this.num48100 = num48100;
    }

    public void setNum4_6(int num4_6) {
        this.num4_6 = num4_6;
    }

    public void setNum61_120(int num61_120) {
        this.num61_120 = num61_120;
    }

    public void setNum61_75(int num61_75) {
        this.num61_75 = num61_75;
    }

    public void setNum7600(int num7600) {
        this.num7600 = num7600;
    }

    public void setNum7_9(int num7_9) {
        this.num7_9 = num7_9;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public void setScreenNum(int screenNum) {
        this.screenNum = screenNum;
    }

    public void setServicePatientNum(int servicePatientNum) {
        this.servicePatientNum = servicePatientNum;
    }

    public void setUserWxNum(int userWxNum) {
        this.userWxNum = userWxNum;
    }

    public void setUserXcxNum(int userXcxNum) {
        this.userXcxNum = userXcxNum;
    }
}
