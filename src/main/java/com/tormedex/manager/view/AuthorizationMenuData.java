/*
 * Builds the fixed catalogue of data-permission menu entries. The constructor fills three sections
 * (revenue, caregiver, customer satisfaction), each a DataAuthorizationBean holding a title and a
 * list of DataAuthorizationList items with an icon, a function code and, for some items, a
 * sub-title and sub-function code. Function codes run from 001 to 010 across the sections in
 * order, and each sub-function code is its parent code followed by 001. The static create methods
 * each return a fresh single-section bean with exactly one item that matches one entry of the full
 * menu under the same section title. Those methods never touch the instance list.
 */
package com.tormedex.manager.view;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationBean;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;

import java.util.ArrayList;
import java.util.List;

public class AuthorizationMenuData {
    /**
     * Holds the sections built by the constructor. It is created once, and getBeans returns this
     * same list rather than a copy.
     */
    private final List<DataAuthorizationBean> beans = new ArrayList<>();

    /**
     * The three init calls append to beans, so their order fixes each section's index for callers:
     * 0 revenue, 1 caregiver, 2 satisfaction.
     */
    public AuthorizationMenuData() {
        // 数据初始化
        initBusinessDataSection();
        initWorkerProfileSection();
        initSatisfactionSection();
    }

    /**
     * Adds the revenue section with two items, 001 and 002. Both carry a detail sub-entry and set
     * the IsisAuthDeptStartDate flag, which no item in the other two sections sets.
     */
    private void initBusinessDataSection() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("营收数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("营业数据");
        item.setImageIcon(R.drawable.ic_turnover_statistics);
        item.setFunctionCode("001");
        item.setSonTitle("详情数据");
        item.setSonFunctionCode("001001");
        item.setIsisAuthDeptStartDate(true);
        items.add(item);

        item = new DataAuthorizationList();
        item.setTitle("订单数据");
        item.setImageIcon(R.drawable.ic_order_statistics);
        item.setFunctionCode("002");
        item.setSonTitle("详情数据");
        item.setSonFunctionCode("002001");
        item.setIsisAuthDeptStartDate(true);
        items.add(item);
        
        bean.setList(items);
        beans.add(bean);
    }

    /**
     * Adds the caregiver section with six items, 003 to 008. Only 003 and 004 get a sub-title and
     * sub-function code; for 005 to 008 those setters are not called, so those fields keep
     * whatever default DataAuthorizationList gives them.
     */
    private void initWorkerProfileSection() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("护工数据");
        List<DataAuthorizationList> items = new ArrayList<>();

        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("护工资料");
        item.setImageIcon(R.drawable.ic_nursing_staff_discipline);
        item.setFunctionCode("003");
        item.setSonTitle("资料详情");
        item.setSonFunctionCode("003001");
        items.add(item);

        item = new DataAuthorizationList();
        item.setTitle("持证率");
        item.setImageIcon(R.drawable.ic_certificate_holding_rate);
        item.setFunctionCode("004");
        item.setSonTitle("持证详情");
        item.setSonFunctionCode("004001");
        items.add(item);

        item = new DataAuthorizationList();
        item.setTitle("投保率");
        item.setImageIcon(R.drawable.ic_insured_te);
        item.setFunctionCode("005");
        items.add(item);

        item = new DataAuthorizationList();
        item.setTitle("实名认证率");
        item.setImageIcon(R.drawable.ic_real_name);
        item.setFunctionCode("006");
        items.add(item);

        item = new DataAuthorizationList();
        item.setTitle("流失率");
        item.setImageIcon(R.drawable.ic_turnover);
        item.setFunctionCode("007");
        items.add(item);

        item = new DataAuthorizationList();
        item.setTitle("护工好评率");
        item.setImageIcon(R.drawable.ic_satisfaction);
        item.setFunctionCode("008");
        items.add(item);
        
        bean.setList(items);
        beans.add(bean);
    }

    /**
     * Adds the satisfaction section. Item 009 has a detail sub-entry, while 010 has none and is
     * the only item in the full menu with the AuthQues flag set.
     */
    private void initSatisfactionSection() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("客户满意度数据");
        List<DataAuthorizationList> items = new ArrayList<>();

        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("服务好评率");
        item.setImageIcon(R.drawable.ic_order_demographics);
        item.setFunctionCode("009");
        item.setSonTitle("详情数据");
        item.setSonFunctionCode("009001");
        items.add(item);

        item = new DataAuthorizationList();
        item.setTitle("问卷调查");
        item.setImageIcon(R.drawable.ic_supervision);
        item.setFunctionCode("010");
        item.setAuthQues(true);
        items.add(item);
        
        bean.setList(items);
        beans.add(bean);
    }

    /**
     * Builds a standalone caregiver-section bean holding only the 004 item, with the same values
     * as in initWorkerProfileSection. Each call creates new objects, so changing a result affects
     * neither other results nor any instance menu.
     */
    public static DataAuthorizationBean createCertificateBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("护工数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("持证率");
        item.setImageIcon(R.drawable.ic_certificate_holding_rate);
        item.setFunctionCode("004");
        item.setSonTitle("持证详情");
        item.setSonFunctionCode("004001");
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone revenue-section bean with only the 002 item, including its IsisAuthDeptStartDate
     * flag, as in initBusinessDataSection.
     */
    public static DataAuthorizationBean createOrderBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("营收数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("订单数据");
        item.setImageIcon(R.drawable.ic_order_statistics);
        item.setFunctionCode("002");
        item.setSonTitle("详情数据");
        item.setSonFunctionCode("002001");
        item.setIsisAuthDeptStartDate(true);
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone satisfaction-section bean with only the 009 item and its 009001 sub-entry.
     */
    public static DataAuthorizationBean createServiceRatingBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("客户满意度数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("服务好评率");
        item.setImageIcon(R.drawable.ic_order_demographics);
        item.setFunctionCode("009");
        item.setSonTitle("详情数据");
        item.setSonFunctionCode("009001");
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone caregiver-section bean with only the 008 item, which has no sub-entry, as in the
     * full menu.
     */
    public static DataAuthorizationBean createWorkerRatingBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("护工数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("护工好评率");
        item.setImageIcon(R.drawable.ic_satisfaction);
        item.setFunctionCode("008");
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone caregiver-section bean with only the 003 item and its 003001 sub-entry.
     */
    public static DataAuthorizationBean createWorkerProfileBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("护工数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("护工资料");
        item.setImageIcon(R.drawable.ic_nursing_staff_discipline);
        item.setFunctionCode("003");
        item.setSonTitle("资料详情");
        item.setSonFunctionCode("003001");
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone caregiver-section bean with only the 007 item, which has no sub-entry.
     */
    public static DataAuthorizationBean createChurnRateBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("护工数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("流失率");
        item.setImageIcon(R.drawable.ic_turnover);
        item.setFunctionCode("007");
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone caregiver-section bean with only the 006 item, which has no sub-entry.
     */
    public static DataAuthorizationBean createRealNameRateBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("护工数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("实名认证率");
        item.setImageIcon(R.drawable.ic_real_name);
        item.setFunctionCode("006");
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone caregiver-section bean with only the 005 item, which has no sub-entry.
     */
    public static DataAuthorizationBean createInsuranceRateBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("护工数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("投保率");
        item.setImageIcon(R.drawable.ic_insured_te);
        item.setFunctionCode("005");
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone satisfaction-section bean with only the 010 item. Unlike the 010 item built in
     * initSatisfactionSection, this one also gets sub-function code 010001, though it still has no
     * sub-title.
     */
    public static DataAuthorizationBean createSurveyBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("客户满意度数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("问卷调查");
        item.setImageIcon(R.drawable.ic_supervision);
        item.setFunctionCode("010");
        item.setSonFunctionCode("010001");
        item.setAuthQues(true);
        items.add(item);
        bean.setList(items);
        return bean;
    }

    /**
     * Standalone revenue-section bean with only the 001 item, its 001001 sub-entry and the
     * IsisAuthDeptStartDate flag.
     */
    public static DataAuthorizationBean createBusinessDataBean() {
        DataAuthorizationBean bean = new DataAuthorizationBean();
        bean.setTitle("营收数据");
        List<DataAuthorizationList> items = new ArrayList<>();
        DataAuthorizationList item = new DataAuthorizationList();
        item.setTitle("营业数据");
        item.setImageIcon(R.drawable.ic_turnover_statistics);
        item.setFunctionCode("001");
        item.setSonTitle("详情数据");
        item.setSonFunctionCode("001001");
        item.setIsisAuthDeptStartDate(true);
        items.add(item);
        bean.setList(items);
        return bean;
    }
    
    /**
     * Returns the live section list, so changes made through it show up in later calls on the same
     * instance.
     */
    public List<DataAuthorizationBean> getBeans() {
        return beans;
    }
}
