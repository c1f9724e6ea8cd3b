/*
 * Wraps a list of EarlyMonthEndList rows, one per month number. build supplies sample rows with
 * fixed start and end counts and varying entry, turnover and ratio values.
 */
package com.tormedex.manager.model.report;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class EarlyMonthEndBean extends BaseResponse implements BaseModel {
    /**
     * The field is package-private and has no null default; read it through getList to get an
     * empty list instead of null.
     */
    List<EarlyMonthEndList> list;

    /**
     * Returns a new instance. Each row is a separate EarlyMonthEndList with its own success flag,
     * and rows are appended in month order, so the row at index 0 is month 1.
     */
    @Override
    public <T extends BaseModel> T build() {
        EarlyMonthEndBean bean = new EarlyMonthEndBean();
        // Sets the inherited success flag on the wrapper; each row sets its own flag below.
        bean.setSuccess(true);

        List<EarlyMonthEndList> list = new ArrayList<>();
        EarlyMonthEndList bean1 = new EarlyMonthEndList();
        bean1.setSuccess(true);
        // Every sample row uses startNum 123 and endNum 436; only month, the ratio, entryNum and
        // turnoverNum vary.
        bean1.setMonth(1);
        bean1.setStartNum(123);
        bean1.setEndNum(436);
        // humanEfficiencyRate is a text ratio such as "4:5" and is stored exactly as given, not
        // parsed into numbers.
        bean1.setHumanEfficiencyRate("4:5");
        bean1.setEntryNum(78);
        bean1.setTurnoverNum(12);
        list.add(bean1);

        EarlyMonthEndList bean2 = new EarlyMonthEndList();
        bean2.setSuccess(true);
        bean2.setMonth(2);
        bean2.setStartNum(123);
        bean2.setEndNum(436);
        bean2.setHumanEfficiencyRate("1:2");
        bean2.setEntryNum(34);
        bean2.setTurnoverNum(55);
        list.add(bean2);

        EarlyMonthEndList bean3 = new EarlyMonthEndList();
        bean3.setSuccess(true);
        bean3.setMonth(3);
        bean3.setStartNum(123);
        bean3.setEndNum(436);
        bean3.setHumanEfficiencyRate("3:2");
        bean3.setEntryNum(56);
        bean3.setTurnoverNum(56);
        list.add(bean3);

        EarlyMonthEndList bean4 = new EarlyMonthEndList();
        bean4.setSuccess(true);
        bean4.setMonth(4);
        bean4.setStartNum(123);
        bean4.setEndNum(436);
        bean4.setHumanEfficiencyRate("3:2");
        bean4.setEntryNum(65);
        bean4.setTurnoverNum(9);
        list.add(bean4);

        EarlyMonthEndList bean5 = new EarlyMonthEndList();
        bean5.setSuccess(true);
        bean5.setMonth(5);
        bean5.setStartNum(123);
        bean5.setEndNum(436);
        bean5.setHumanEfficiencyRate("3:2");
        bean5.setEntryNum(54);
        bean5.setTurnoverNum(8);
        list.add(bean5);

        EarlyMonthEndList bean6 = new EarlyMonthEndList();
        bean6.setSuccess(true);
        bean6.setMonth(6);
        bean6.setStartNum(123);
        bean6.setEndNum(436);
        bean6.setHumanEfficiencyRate("3:2");
        bean6.setEntryNum(69);
        bean6.setTurnoverNum(7);
        list.add(bean6);

        EarlyMonthEndList bean7 = new EarlyMonthEndList();
        bean7.setSuccess(true);
        bean7.setMonth(7);
        bean7.setStartNum(123);
        bean7.setEndNum(436);
        bean7.setHumanEfficiencyRate("3:2");
        bean7.setEntryNum(99);
        bean7.setTurnoverNum(6);
        list.add(bean7);

        EarlyMonthEndList bean8 = new EarlyMonthEndList();
        bean8.setSuccess(true);
        bean8.setMonth(8);
        bean8.setStartNum(123);
        bean8.setEndNum(436);
        bean8.setHumanEfficiencyRate("3:2");
        bean8.setEntryNum(44);
        bean8.setTurnoverNum(5);
        list.add(bean8);

        EarlyMonthEndList bean9 = new EarlyMonthEndList();
        bean9.setSuccess(true);
        bean9.setMonth(9);
        bean9.setStartNum(123);
        bean9.setEndNum(436);
        bean9.setHumanEfficiencyRate("3:2");
        bean9.setEntryNum(45);
        bean9.setTurnoverNum(4);
        list.add(bean9);

        EarlyMonthEndList bean10 = new EarlyMonthEndList();
        bean10.setSuccess(true);
        bean10.setMonth(10);
        bean10.setStartNum(123);
        bean10.setEndNum(436);
        bean10.setHumanEfficiencyRate("3:2");
        bean10.setEntryNum(56);
        bean10.setTurnoverNum(3);
        list.add(bean10);

        EarlyMonthEndList bean11 = new EarlyMonthEndList();
        bean11.setSuccess(true);
        bean11.setMonth(11);
        bean11.setStartNum(123);
        bean11.setEndNum(436);
        bean11.setHumanEfficiencyRate("3:2");
        bean11.setEntryNum(98);
        bean11.setTurnoverNum(2);

        EarlyMonthEndList bean12 = new EarlyMonthEndList();
        bean12.setSuccess(true);
        bean12.setMonth(12);
        bean12.setStartNum(123);
        bean12.setEndNum(436);
        bean12.setHumanEfficiencyRate("3:2");
        bean12.setEntryNum(86);
        bean12.setTurnoverNum(1);

        // setList keeps the list reference rather than a copy, and getList returns that same
        // reference, so later changes made through either show up in this bean.
        bean.setList(list);
        return (T) bean;
    }

    /**
     * When list is null, a new empty list is returned on each call and not stored, so additions to
     * it are lost.
     */
    public List<EarlyMonthEndList> getList() {
        return list==null?new ArrayList<>():list;
    }

    /**
     * Accepts null; getList then falls back to an empty list.
     */
    public void setList(List<EarlyMonthEndList> list) {
        this.list = list;
    }
}
