/*
 * Carries an array of epoch-millisecond timestamps. build() fills five of them from a Calendar,
 * and the getter never returns null.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.Calendar;

public class WorkDayRes extends BaseResponse implements BaseModel {

    long[] data;

    @Override
    public <T extends BaseModel> T build() {
        WorkDayRes workDayRes=new WorkDayRes();
        workDayRes.setSuccess(true);

        // The single Calendar is reused for all five values, so each set call overwrites only the
        // year, month and day before the next timestamp is read.
        long[] longs=new long[5];
        Calendar calendar= Calendar.getInstance();
        // Calendar months are zero-based, so 4 is the fifth month. Hour, minute and second keep
        // the current time of day from getInstance, so the timestamps vary between runs.
        calendar.set(2017,4,5);
        longs[0]=calendar.getTime().getTime();
        calendar.set(2017,4,8);
        longs[1]=calendar.getTime().getTime();
        calendar.set(2017,4,16);
        longs[2]=calendar.getTime().getTime();
        calendar.set(2017,4,20);
        longs[3]=calendar.getTime().getTime();
        calendar.set(2017,4,26);
        longs[4]=calendar.getTime().getTime();
        workDayRes.setData(longs);
        return (T) workDayRes;
    }

    /**
     * A null array is replaced by a new zero-length array that is not stored.
     */
    public long[] getData() {
        return data==null? new long[0] :data;
    }

    public void setData(long[] data) {
        this.data = data;
    }
}
