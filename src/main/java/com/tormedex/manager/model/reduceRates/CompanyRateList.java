/*
 * Response model wrapping a list of CompanyRateBean records. build() returns a new instance whose
 * list holds a single populated record with fixed timestamps and state 4. getList() never returns
 * null, and setList stores the caller's list reference as given.
 */
package com.tormedex.manager.model.reduceRates;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class CompanyRateList extends BaseResponse implements BaseModel {
    private List<CompanyRateBean> list;

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        CompanyRateList companyRateList = new CompanyRateList();
        companyRateList.setSuccess(true);
        // A new list is made on each call, so results of separate build() calls never share a
        // list.
        List<CompanyRateBean> list = new ArrayList<>();

        CompanyRateBean bean = new CompanyRateBean();
        bean.setSuccess(true);
        bean.setDue(true);
        bean.setDeadlineTime(1721461162000L);
        bean.setState(4);
        bean.setNextTime(1720597162000L);
        bean.setRate(80f);
        bean.setApplyName("张三");
        bean.setTel("10000000000");
        bean.setApplyTime(1719819562000L);
        bean.setStartTime(1719905962000L);
        bean.setBussinessName("示例商户");
        bean.setBussinessNo("54645756756");
        bean.setFeeRate(18.5f);
        bean.setRemark("公司的人发申通单号电视收视费带她回家的复印件");
        list.add(bean);

        CompanyRateBean bean1 = new CompanyRateBean();
        bean1.setSuccess(true);
        bean1.setDue(true);
        bean1.setDeadlineTime(1720592995000L);
        bean1.setState(0);
        bean1.setNextTime(ClockTimer.getInstance().getTime());
        bean1.setRate(80f);
        bean1.setApplyName("李四");
        bean1.setTel("10000000001");
        bean1.setApplyTime(ClockTimer.getInstance().getTime());
        bean1.setStartTime(ClockTimer.getInstance().getTime());
        bean1.setBussinessName("股东人");
        bean1.setBussinessNo("54645756756");
        bean1.setFeeRate(18.5f);
        bean1.setRemark("人的挥金如土进入索菲特酒店附近饭店");
        companyRateList.setList(list);
        return (T) companyRateList;
    }

    public List<CompanyRateBean> getList() {
        // When no list was set, this returns a new empty ArrayList on each call and does not store
        // it, so items added to it are not kept. Call setList first to get a list that persists.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The reference is kept, not copied, so later changes to the caller's list show through
     * getList().
     */
    public void setList(List<CompanyRateBean> list) {
        this.list = list;
    }
}
