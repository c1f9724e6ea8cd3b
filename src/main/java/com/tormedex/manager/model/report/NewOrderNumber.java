/*
 * Pairs a count with a date string and, when the date is read, reformats it from one DateUtil2
 * pattern to another. build() gives a fixed sample entry.
 */
package com.tormedex.manager.model.report;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.text.ParseException;

public class NewOrderNumber extends BaseResponse implements BaseModel {

    private int count;
    private String dateTime;

    /**
     * This is the only constructor, so every instance, including build's sample, must be given a
     * count and date text up front.
     */
    public NewOrderNumber(int count, String dateTime) {
        this.count = count;
        this.dateTime = dateTime;
    }

    @Override
    public <T extends BaseModel> T build() {

        NewOrderNumber fakeModel = new NewOrderNumber(0, "1");
        fakeModel.setCount(10);
        fakeModel.setDateTime("20-11-11");
        return (T) fakeModel;
    }

    public int getCount() {
        return count;
    }

    public String getDateTime() {
        //返回 格式化后的日期
        long dateTime = DateUtil2.parseToMillis(this.dateTime, DateUtil2.isoDatePattern);
        String time = "";
        // Only the formatting call sits inside the try, so a failure there prints its stack trace
        // and the method returns an empty string.
        try {
            time = DateUtil2.formatDateTime(dateTime, DateUtil2.shortSlashDatePattern);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }


    public void setCount(int count) {
        this.count = count;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
