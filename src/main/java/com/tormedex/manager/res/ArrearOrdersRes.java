/*
 * Response holding a list of ArrearOrder entries. build() creates four orders with every field set
 * by hand: two under hospital id "01" and two under "02". Each order has status false and
 * openOrder true. The type field is 0 for the first order and 1 for the rest. Only the first order
 * has expediting set to false.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.ArrearOrder;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class ArrearOrdersRes extends BaseResponse implements BaseModel {
    List<ArrearOrder> arrearOrders;


    @Override
    public <T extends BaseModel> T build() {
        ArrearOrdersRes res = new ArrearOrdersRes();
        res.setSuccess(true);
        // Orders are appended in order1 to order4 sequence, and the getter returns them in that
        // order.
        List<ArrearOrder> arrearOrders = new ArrayList<>();
        ArrearOrder order1 = new ArrearOrder();
        order1.setOrderId("ksfhkshfas");
        order1.setPatientName("张三");
        order1.setArrears(150f);
        // Each order reads System.currentTimeMillis() on its own, so the lastTime values can
        // differ by a few milliseconds across the four orders.
        order1.setLastTime(System.currentTimeMillis());
        order1.setServiceAddress("成都市第五人民医院脑科34床");
        order1.setType(0);
        order1.setStatus(false);
        order1.setPhone("13000000000");
        order1.setOpenOrder(true);
        order1.setHospitalId("01");
        order1.setHospitalName("长安医院");
        order1.setDepartmentId("001");
        order1.setDepartmentName("心血管科");
        order1.setBedNum("10");
        order1.setExpediting(false);
        order1.setChannel("USER_WEIXIN");
        arrearOrders.add(order1);


        // This order keeps order1's hospital id "01" and department id "001" but has a different
        // department name, arrears of 250 and type 1.
        ArrearOrder order2 = new ArrearOrder();
        order2.setOrderId("1533");
        order2.setPatientName("张三儿子");
        order2.setArrears(250f);
        order2.setLastTime(System.currentTimeMillis());
        order2.setServiceAddress("成都市第五人民医院脑科34床");
        order2.setType(1);
        order2.setStatus(false);
        order2.setPhone("13000000001");
        order2.setOpenOrder(true);
        order2.setHospitalId("01");
        order2.setHospitalName("长安医院");
        order2.setDepartmentId("001");
        order2.setDepartmentName("脑科");
        order2.setBedNum("1");
        order2.setExpediting(true);
        order2.setChannel("USER_XCX");
        arrearOrders.add(order2);

        // From here the two orders use hospital id "02" and department id "002", each with arrears
        // of 150.
        ArrearOrder order3 = new ArrearOrder();
        order3.setOrderId("grgrd");
        order3.setPatientName("李四");
        order3.setArrears(150f);
        order3.setLastTime(System.currentTimeMillis());
        order3.setServiceAddress("成都市第五人民医院脑科34床");
        order3.setType(1);
        order3.setStatus(false);
        order3.setPhone("13000000002");
        order3.setOpenOrder(true);
        order3.setHospitalId("02");
        order3.setHospitalName("郑州医院");
        order3.setDepartmentId("002");
        order3.setDepartmentName("神经科");
        order3.setBedNum("1");
        order3.setExpediting(true);
        order3.setChannel("MANAGER_APP");
        arrearOrders.add(order3);
        ArrearOrder order4 = new ArrearOrder();
        // This reuses order3's order id, so any lookup or map keyed by order id finds only one of
        // order3 and order4.
        order4.setOrderId("grgrd");
        order4.setPatientName("李四儿子");
        order4.setArrears(150f);
        order4.setLastTime(System.currentTimeMillis());
        order4.setServiceAddress("成都市第五人民医院脑科34床");
        order4.setType(1);
        order4.setStatus(false);
        order4.setPhone("13000000003");
        order4.setOpenOrder(true);
        order4.setHospitalId("02");
        order4.setHospitalName("郑州医院");
        order4.setDepartmentId("002");
        order4.setDepartmentName("心内科");
        order4.setBedNum("1");
        order4.setExpediting(true);
        order4.setChannel("MANAGER_APP");
        arrearOrders.add(order4);


        res.setArrearOrders(arrearOrders);
        return (T) res;
    }

    public List<ArrearOrder> getArrearOrders() {
        // When the list is null this returns a fresh empty list on each call, and that list is not
        // stored back into the response.
        return arrearOrders == null ? new ArrayList<>() : arrearOrders;
    }

    public void setArrearOrders(List<ArrearOrder> arrearOrders) {
        this.arrearOrders = arrearOrders;
    }
}
