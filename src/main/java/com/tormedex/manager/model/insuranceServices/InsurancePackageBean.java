/*
 * Wraps a list of InsurancePackageList entries as one response object. getList never returns null
 * and gives a fresh empty list when none was set. build() returns a sample holding two packages.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class InsurancePackageBean extends BaseResponse implements BaseModel {

    private List<InsurancePackageList> list;

    @Override
    public <T extends BaseModel> T build() {
        InsurancePackageBean bean=new InsurancePackageBean();
        bean.setSuccess(true);
        List<InsurancePackageList> list=new ArrayList<>();

        InsurancePackageList tempBean=new InsurancePackageList();
        tempBean.setMealId("e123");
        tempBean.setMealName("而我个人");
        tempBean.setCover("https://images.example/logo.jpg");
        tempBean.setDes("个沙特和土壤和肉体和人");
        tempBean.setYearAmount(null);
        tempBean.setMonthAmount(123f);
        tempBean.setInsureCompany("携保");
        list.add(tempBean);

        InsurancePackageList tempBean2=new InsurancePackageList();
        tempBean2.setMealId("fer");
        tempBean2.setMealName("个个人");
        tempBean2.setCover("https://images.example/logo.jpg");
        tempBean2.setDes("摄入挺好玩Seth热个人");
        tempBean2.setYearAmount(111f);
        tempBean2.setMonthAmount(334f);
        tempBean2.setInsureCompany("关爱保险");
        list.add(tempBean2);

        bean.setList(list);
        return (T) bean;
    }

    public List<InsurancePackageList> getList() {
        // The empty list is not stored, so adding to it leaves this object unchanged.
        return list==null?new ArrayList<>():list;
    }

    public void setList(List<InsurancePackageList> list) {
        this.list = list;
    }
}
