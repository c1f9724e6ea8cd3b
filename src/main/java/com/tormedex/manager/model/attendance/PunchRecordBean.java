/*
 * Models a punch-record response: a company name and coordinates, a user tag, a list of per-person
 * PunchRecordList entries and a list of punch locations. Getters turn null strings into empty
 * strings and null lists into fresh empty lists. build() creates a new instance filled with sample
 * records and addresses, reads the current time from ClockTimer for two timestamps, and returns it
 * through an unchecked cast to the caller's BaseModel type.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class PunchRecordBean extends BaseResponse implements BaseModel {


    /**
     * companyName : string
     * companyLatitude : 0
     * companyLongitude : 0
     * userTag :
     * list : [{}]
     */

    private String companyName;
    /**
     * Coordinates are primitive doubles, so an absent value reads as 0.0 rather than null. build()
     * leaves the company fields and user tag unset, so its result reports 0.0 for both coordinates
     * and empty strings for the name and tag.
     */
    private double companyLatitude;
    private double companyLongitude;
    private String userTag;
    /**
     * Each PunchRecordList in list carries its own go-to-work and after-work WorkList lists.
     */
    private List<PunchRecordList> list;
    private List<AddressList> addressList;

    public String getCompanyName() {
        return companyName == null ? "" : companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public double getCompanyLatitude() {
        return companyLatitude;
    }

    public void setCompanyLatitude(double companyLatitude) {
        this.companyLatitude = companyLatitude;
    }

    public double getCompanyLongitude() {
        return companyLongitude;
    }

    public void setCompanyLongitude(double companyLongitude) {
        this.companyLongitude = companyLongitude;
    }

    public String getUserTag() {
        return userTag == null ? "" : userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public List<PunchRecordList> getList() {
        // A null field yields a new empty list that is not stored, so changes to it are lost; a
        // non-null field is returned as is, so changes write through to this object.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<PunchRecordList> list) {
        this.list = list;
    }

    public List<AddressList> getAddressList() {
        return addressList == null ? new ArrayList<>() : addressList;
    }

    public void setAddressList(List<AddressList> addressList) {
        this.addressList = addressList;
    }

    /**
     * build() leaves the instance it is called on untouched. It builds three records with status
     * values 0, 2 and 3 and differing exception and missed-punch flags, so each sample record has
     * a distinct state.
     */
    @Override
    public <T extends BaseModel> T build() {
        PunchRecordBean bean = new PunchRecordBean();
        bean.setSuccess(true);
        List<PunchRecordList> punchRecordList = new ArrayList<>();
        PunchRecordList punchRecord = new PunchRecordList();
        punchRecord.setName("张三");
        punchRecord.setHeadUrl("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        punchRecord.setDay(1);
        punchRecord.setHasException(false);
        punchRecord.setMissGotoWork(false);
        punchRecord.setMissAfterWork(false);
        punchRecord.setStatus(0);
        punchRecord.setStartlongitude(104.001415);
        punchRecord.setStartlatitude(30.674568);
        punchRecord.setEndlongitude(103.979);
        punchRecord.setEndlatitude(30.686213);
    
        // Each WorkList carries a clock time, an address and an exception type. The go-to-work and
        // after-work times used throughout, 1723507254000 and 1723540337000, are 33,083,000 apart,
        // about 9 hours 11 minutes if read as milliseconds.
        List<WorkList> gotoWorkList = new ArrayList<>();
        WorkList workList = new WorkList();
        workList.setClockTime(1723507254000L);
        workList.setAddress("蓝光coco金沙三期");
        workList.setExceptionType(1);
        gotoWorkList.add(workList);

        List<WorkList> afterWorkList = new ArrayList<>();
        WorkList workList2 = new WorkList();
        workList2.setClockTime(1723540337000L);
        workList2.setAddress("万瑞中心");
        workList2.setExceptionType(1);
        afterWorkList.add(workList2);
        // The same workList2 object is added twenty times in all, so the list has twenty entries
        // that are one shared instance; setting a field on any entry changes every entry.
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);
        afterWorkList.add(workList2);

        punchRecord.setGotoWorkList(gotoWorkList);
        punchRecord.setAfterWorkList(afterWorkList);
        punchRecordList.add(punchRecord);

        PunchRecordList punchRecord2 = new PunchRecordList();
        punchRecord2.setName("王麻子");
        punchRecord2.setHeadUrl("https://fuss10.elemecdn.com/e/5d/4a731a90594a4af544c0c25941171jpeg.jpeg");
        punchRecord2.setDay(14);
        punchRecord2.setHasException(false);
        punchRecord2.setMissGotoWork(false);
        punchRecord2.setMissAfterWork(false);
        punchRecord2.setStatus(2);
        punchRecord2.setStartlongitude(104.002845);
        punchRecord2.setStartlatitude(30.670275);
        // The start time is the current ClockTimer reading minus 336699, so unlike the fixed
        // literals it changes with every build() call; for a reading of 1723600000000 it becomes
        // 1723599663301.
        punchRecord2.setStartTime(ClockTimer.getInstance().getTime() - 336699);
        punchRecord2.setStartPoint("金沙万瑞中心C座");
        punchRecord2.setEndlongitude(103.984205);
        punchRecord2.setEndlatitude(30.688451);
        
        List<WorkList> gotoWorkList2 = new ArrayList<>();
        WorkList workList3 = new WorkList();
        workList3.setClockTime(1723507254000L);
        workList3.setAddress("蓝光coco金沙三期");
        workList3.setExceptionType(2);
        gotoWorkList2.add(workList3);

        List<WorkList> afterWorkList2 = new ArrayList<>();
        WorkList workList4 = new WorkList();
        workList4.setClockTime(1723540337000L);
        workList4.setAddress("万瑞中心");
        workList4.setExceptionType(3);
        afterWorkList2.add(workList4);

        punchRecord2.setGotoWorkList(gotoWorkList2);
        punchRecord2.setAfterWorkList(afterWorkList2);
        punchRecordList.add(punchRecord2);


        PunchRecordList punchRecord3 = new PunchRecordList();
        punchRecord3.setName("王麻子");
        punchRecord3.setHeadUrl("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        punchRecord3.setDay(13);
        punchRecord3.setHasException(true);
        punchRecord3.setMissGotoWork(false);
        punchRecord3.setMissAfterWork(true);
        punchRecord3.setStatus(3);
        punchRecord3.setStartlongitude(103.988571);
        punchRecord3.setStartlatitude(30.680642);
        punchRecord3.setEndlongitude(103.993101);
        punchRecord3.setEndlatitude(30.692058);
        // The third record gets an end time and end point instead of a start time and start point,
        // using the same ClockTimer reading minus 336699.
        punchRecord3.setEndTime(ClockTimer.getInstance().getTime() - 336699);
        punchRecord3.setEndPoint("金沙万瑞中心C座");

        List<WorkList> gotoWorkList3 = new ArrayList<>();
        WorkList workList5 = new WorkList();
        workList5.setClockTime(1723507254000L);
        workList5.setAddress("蓝光coco金沙三期");
        workList5.setExceptionType(2);
        gotoWorkList3.add(workList5);

        List<WorkList> afterWorkList3 = new ArrayList<>();
        WorkList workList6 = new WorkList();
        workList6.setClockTime(1723540337000L);
        workList6.setAddress("万瑞中心");
        workList6.setExceptionType(3);
        afterWorkList3.add(workList6);
        punchRecord3.setGotoWorkList(gotoWorkList3);
        punchRecordList.add(punchRecord3);
        bean.setList(punchRecordList);




        // Each AddressList sets its inherited success flag to true before its address, short name,
        // range and coordinates.
        List<AddressList> addressArray = new ArrayList<>();
        AddressList address = new AddressList();
        address.setSuccess(true);
        address.setAddress("青羊区金沙万瑞中心C座");
        address.setPosName("金沙万瑞中心C座");
        address.setRange(500);
        address.setLongitude(103.99842834472656);
        address.setLatitude(30.674222946166992);
        addressArray.add(address);

        AddressList address2 = new AddressList();
        address2.setSuccess(true);
        address2.setAddress("锦江区春熙路步行街");
        address2.setPosName("春熙路步行街");
        address2.setRange(300);
        address2.setLongitude(104.07279205322266);
        address2.setLatitude(30.658601760864258);

        AddressList address3 = new AddressList();
        address3.setSuccess(true);
        address3.setAddress("武侯区天府三街");
        address3.setPosName("天府三街");
        address3.setRange(400);
        address3.setLongitude(104.06958770751953);
        address3.setLatitude(30.54924774169922);

        bean.setAddressList(addressArray);

        return (T) bean;
    }
}
