/*
 * A response bean wrapping a list of TransactionDetailList records. build() creates three records
 * whose times are offsets from ClockTimer's current reading and attaches them to a new bean
 * flagged as successful.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.enums.PaymentType;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.ClockTimer;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailBean extends BaseResponse implements BaseModel {

    private List<TransactionDetailList> list;

    @Override
    public <T extends BaseModel> T build() {
        TransactionDetailBean data = new TransactionDetailBean();
        data.setSuccess(true);

        List<TransactionDetailList> list = new ArrayList<>();
        TransactionDetailList data1 = new TransactionDetailList();
        data1.setType(1);
        data1.setHospitalName("南机医院");
        // payTime is 99999999 below the clock reading and orderTime 6666666 below it, so each
        // record's payTime comes 93333333 units before its orderTime; each offset uses its own
        // getTime call, so the gap can shift if the clock advances between calls.
        data1.setPayTime(ClockTimer.getInstance().getTime() - 99999999);
        data1.setPayType("ONLINE");
        data1.setPayWay(PaymentType.微信.getType());
        data1.setAmount(345);
        data1.setOrderNo("039034");
        data1.setOrderId("35345");
        data1.setPatientName("南昌哥");
        data1.setOrderTime(ClockTimer.getInstance().getTime() - 6666666);
        data1.setRemark("纷纷为发");
        // Only the first record sets payOrderNo; the other two read back "" through getPayOrderNo.
        data1.setPayOrderNo("464564567345765756");
        list.add(data1);

        TransactionDetailList data2 = new TransactionDetailList();
        data2.setType(2);
        data2.setHospitalName("成都医院");
        data2.setPayTime(ClockTimer.getInstance().getTime() - 99999999);
        // The second record uses the UNDERLINE payType, the other two ONLINE.
        data2.setPayType("UNDERLINE");
        data2.setPayWay(PaymentType.支付宝.getType());
        data2.setAmount(335);
        data2.setOrderNo("039034");
        data2.setOrderId("35345");
        data2.setPatientName("张三");
        data2.setOrderTime(ClockTimer.getInstance().getTime() - 6666666);
        data2.setRemark("个废人一个人亚特人也");
        list.add(data2);

        TransactionDetailList data3 = new TransactionDetailList();
        data3.setType(1);
        data3.setHospitalName("西南医院");
        data3.setPayTime(ClockTimer.getInstance().getTime() - 99999999);
        data3.setPayType("ONLINE");
        data3.setPayWay(PaymentType.微信直付.getType());
        // amount is a float, so this record can carry 250.5, while 345 and 335 above are ints
        // widened to float.
        data3.setAmount(250.5f);
        data3.setOrderNo("0390340390340390340390");
        data3.setOrderId("35345");
        data3.setPatientName("张三");
        data3.setOrderTime(ClockTimer.getInstance().getTime() - 6666666);
        data3.setRemark("合适的他忽然他说他");
        list.add(data3);
        data.setList(list);
        return (T) data;
    }

    public List<TransactionDetailList> getList() {
        // An unset list yields a new empty list that is not stored on the bean.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<TransactionDetailList> list) {
        this.list = list;
    }
}
