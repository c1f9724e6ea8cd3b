/*
 * Models one person's attendance record for a day: name and avatar, day number and status,
 * exception and missed-punch flags, an exception state for each punch period, start and end times,
 * places and coordinates, a period and weekend flag, and the go-to-work and after-work WorkList
 * lists. Getters replace null strings with empty strings and null lists with new empty lists, and
 * primitive fields read as 0 or false when unset. build() returns a separate instance with fixed
 * sample values through an unchecked cast.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PunchRecordList extends BaseResponse implements BaseModel {


    /**
     * name : string
     * headUrl : string
     * day : 0
     * status : 0
     * hasException : true
     * missGotoWork : true
     * missAfterWork : true
     * gotoWorkExceptionState : 0
     * afterWorkExceptionState : 0
     * startTime : 0
     * endTime : 0
     * startPoint : string
     * endPoint : string
     * gotoWorkList : [{}]
     * afterWorkList : [{}]
     * startlongitude : 0
     * startlatitude : 0
     * endlongitude : 0
     * endlatitude : 0
     */

    private String name;
    private String headUrl;
    private int day;
    private int status;
    private boolean hasException;
    private boolean missGotoWork;
    private boolean missAfterWork;
    /**
     * The field name starts with is, but its accessors are isAnomalous() and setAnomalous(), so
     * JavaBeans introspection derives the property name anomalous, not isAnomalous.
     */
    private boolean isAnomalous;
    private int gotoWorkExceptionState;
    private int afterWorkExceptionState;
    /**
     * startTime and endTime are longs that read as 0 when unset; nothing here checks that endTime
     * is later than startTime.
     */
    private long startTime;
    private long endTime;
    private String startPoint;
    private String endPoint;
    private double startlongitude;
    private double startlatitude;
    private double endlongitude;
    private double endlatitude;
    /**
     * period and weekend are not among the keys in the comment above, but they are stored and
     * exposed the same way as the other fields.
     */
    private int period;
    private boolean weekend;
    private List<WorkList> gotoWorkList;
    private List<WorkList> afterWorkList;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl == null ? "" : headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHasException() {
        return hasException;
    }

    public void setHasException(boolean hasException) {
        this.hasException = hasException;
    }

    public boolean isMissGotoWork() {
        return missGotoWork;
    }

    public void setMissGotoWork(boolean missGotoWork) {
        this.missGotoWork = missGotoWork;
    }

    public boolean isMissAfterWork() {
        return missAfterWork;
    }

    public void setMissAfterWork(boolean missAfterWork) {
        this.missAfterWork = missAfterWork;
    }

    public boolean isAnomalous() {
        return isAnomalous;
    }

    public void setAnomalous(boolean anomalous) {
        isAnomalous = anomalous;
    }

    public int getGotoWorkExceptionState() {
        return gotoWorkExceptionState;
    }

    public void setGotoWorkExceptionState(int gotoWorkExceptionState) {
        this.gotoWorkExceptionState = gotoWorkExceptionState;
    }

    public int getAfterWorkExceptionState() {
        return afterWorkExceptionState;
    }

    public void setAfterWorkExceptionState(int afterWorkExceptionState) {
        this.afterWorkExceptionState = afterWorkExceptionState;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStartPoint() {
        return startPoint == null ? "" : startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint == null ? "" : endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public double getStartlongitude() {
        return startlongitude;
    }

    public void setStartlongitude(double startlongitude) {
        this.startlongitude = startlongitude;
    }

    public double getStartlatitude() {
        return startlatitude;
    }

    public void setStartlatitude(double startlatitude) {
        this.startlatitude = startlatitude;
    }

    public double getEndlongitude() {
        return endlongitude;
    }

    public void setEndlongitude(double endlongitude) {
        this.endlongitude = endlongitude;
    }

    public double getEndlatitude() {
        return endlatitude;
    }

    public void setEndlatitude(double endlatitude) {
        this.endlatitude = endlatitude;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public boolean isWeekend() {
        return weekend;
    }

    public void setWeekend(boolean weekend) {
        this.weekend = weekend;
    }

    public List<WorkList> getGotoWorkList() {
        // A null field gives a fresh empty list that is not stored, so adding to it has no effect
        // on this record; attach a list with setGotoWorkList first. A stored list is returned
        // itself and shared with the caller.
        return gotoWorkList == null ? new ArrayList<>() : gotoWorkList;
    }

    public void setGotoWorkList(List<WorkList> gotoWorkList) {
        this.gotoWorkList = gotoWorkList;
    }

    public List<WorkList> getAfterWorkList() {
        // Same rule as getGotoWorkList: an empty result may mean the field is null, and only a
        // stored list keeps additions.
        return afterWorkList == null ? new ArrayList<>() : afterWorkList;
    }

    public void setAfterWorkList(List<WorkList> afterWorkList) {
        this.afterWorkList = afterWorkList;
    }

    /**
     * build() makes a new record rather than filling this one. It sets the times, points, name,
     * avatar, coordinates, status 0 and exception states 2 and 3, and leaves both WorkList lists
     * null, so their getters return empty lists.
     */
    @Override
    public <T extends BaseModel> T build() {
        PunchRecordList bean = new PunchRecordList();
        bean.setSuccess(true);
        // The end time 1723528854000 minus the start time 1723506234000 is 22,620,000, which is 6
        // hours 17 minutes if read as milliseconds.
        bean.setStartTime(1723506234000L);
        bean.setStartPoint("华信大厦");
        bean.setEndTime(1723528854000L);
        bean.setEndPoint("万瑞中心");
        bean.setName("分分分");
        bean.setHeadUrl("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
        bean.setStartlongitude(30.670839309692383);
        bean.setStartlatitude(104.080677);
        bean.setEndlongitude(30.670839309692383);
        bean.setEndlatitude(104.080677);
        bean.setStatus(0);
        bean.setGotoWorkExceptionState(2);
        bean.setAfterWorkExceptionState(3);
        return (T) bean;
    }
}
