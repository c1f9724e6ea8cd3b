/*
 * Holds one invoice record as a response model: company and contact fields, title and tax number,
 * amount, issuing status, delivery details, an import type and file, and the orders the invoice
 * covers as OrderNumList entries. String getters turn a null field into an empty string and the
 * list getter into an empty list, so readers can skip null checks. The status is kept as a string
 * and converted to and from InvoiceStatus by getState and setState. build() returns a new, fully
 * populated Invoice without reading or changing the instance it is called on.
 */
package com.tormedex.manager.model.invoice;

import android.text.TextUtils;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Invoice extends BaseResponse implements BaseModel{

    //发票类型【0-公司，1-个人】
    public static final int COMPANY = 0;
    public static final int PERSONAL = 1;

    /*****************************************************************发票列表**/
    private String cid;         //  企业id
    private String orderId;     //  订单id
    private String orderNum;    //  发票订单
    private String cusName;     //  公司名称
    private String cusTel;      //  公司电话
    /**
     * Returned unchanged by getCreateDate; build() fills it from System.currentTimeMillis(), so
     * there it holds epoch milliseconds and differs between calls.
     */
    private long createDate;    //  创建时间

    private int type;           //  发票类型【0-公司，1-个人】
    private String rise;        //  公司名称
    private String taxNumber;   //  税号
    private float amount;       //  开票金额
    /**
     * Holds an InvoiceStatus constant name; only setState writes it, and getState parses it back.
     */
    private String state;       //  开票状态

    //收货人信息
    private String receiver;        //收货人
    private String receiverTel;     //收货人电话
    private String receiverAddress; //收货人地址
    private String expressName;     //快递公司名称
    private String expressNo;       //物流单号
    private int invoiceType;        //导入类型
    private String fileUrl;         //导入文件

    private List<OrderNumList> orderList;   //  订单列表

    public float getAmount() {
        return amount;
    }

    public String getCid() {
        if (cid == null) {
            return "";
        }
        return cid;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCusName() {
        if (cusName == null) {
            return "";
        }
        return cusName;
    }

    public String getCusTel() {
        if (cusTel == null) {
            return "";
        }
        return cusTel;
    }

    public String getExpressName() {
        if (expressName == null) {
            return "";
        }
        return expressName;
    }

    public String getExpressNo() {
        if (expressNo == null) {
            return "";
        }
        return expressNo;
    }

    public String getFileUrl() {
        if (fileUrl == null) {
            return "";
        }
        return fileUrl;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public String getOrderId() {
        if (orderId == null) {
            return "";
        }
        return orderId;
    }

    /**
     * When the field is null a fresh empty ArrayList is returned and not stored, so items added to
     * it are lost; when set, the stored list itself is returned and changes to it reach this
     * invoice.
     */
    public List<OrderNumList> getOrderList() {
        if (orderList == null) {
            return new ArrayList<>();
        }
        return orderList;
    }

    public String getOrderNum() {
        if (orderNum == null) {
            return "";
        }
        return orderNum;
    }

    public String getReceiver() {
        if (receiver == null) {
            return "";
        }
        return receiver;
    }

    public String getReceiverAddress() {
        if (receiverAddress == null) {
            return "";
        }
        return receiverAddress;
    }

    public String getReceiverTel() {
        if (receiverTel == null) {
            return "";
        }
        return receiverTel;
    }

    public String getRise() {
        if (rise == null) {
            return "";
        }
        return rise;
    }

    /**
     * A null or empty state reads as SENT, so a record that never got a status shows as sent.
     * Otherwise the stored name goes through InvoiceStatus.valueOf, and a name it does not accept
     * is not caught here and reaches the caller.
     */
    public InvoiceStatus getState() {
        if (TextUtils.isEmpty(state)){
            return InvoiceStatus.SENT;
        }
        return InvoiceStatus.valueOf(state);
    }

    public String getTaxNumber() {
        if (taxNumber == null) {
            return "";
        }
        return taxNumber;
    }

    public int getType() {
        return type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public void setCusTel(String cusTel) {
        this.cusTel = cusTel;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderList(List<OrderNumList> orderList) {
        this.orderList = orderList;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverTel(String receiverTel) {
        this.receiverTel = receiverTel;
    }

    public void setRise(String rise) {
        this.rise = rise;
    }


    /**
     * Stores the constant's name, so the argument must not be null: calling name() on null throws
     * NullPointerException. Returns this so calls can be chained.
     */
    public Invoice setState(InvoiceStatus state) {
        this.state = state.name();
        return this;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The cast to T is unchecked: a caller that asks for a type other than Invoice gets a
     * ClassCastException where the result is assigned, not inside this method.
     */
    @Override
    public <T extends BaseModel> T build() {
        Invoice invoice = new Invoice();
        invoice.setSuccess(true);
        invoice.setCid("123123");
        invoice.setOrderId("213123");
        invoice.setOrderNum("20190228125632112");
        invoice.setCusName("赵某某");
        invoice.setCusTel("13800000001");
        invoice.setCreateDate(System.currentTimeMillis());
        invoice.setType(PERSONAL);
        invoice.setRise("赵某某");
        invoice.setTaxNumber("5678941");
        invoice.setAmount(4000);
        invoice.setState(InvoiceStatus.SENT);
        invoice.setReceiver("陈某某");
        invoice.setReceiverTel("13800000002");
        invoice.setReceiverAddress("成都市xxx街道地址");
        invoice.setExpressName("申通快递");
        invoice.setExpressNo("6876878485418541564");
        invoice.setInvoiceType(COMPANY);
        invoice.setFileUrl("http://files.example/2023-02-13/59768026c2864713b7a7131e6a8d2a81_escorterInfoTemplate.xlsx");
        // Two separate OrderNumList objects, so editing one entry does not change the other.
        List<OrderNumList> orderList = new ArrayList<>();
        OrderNumList list = new OrderNumList();
        list.setOrderId("012");
        list.setOrderNo("1212");
        orderList.add(list);
        OrderNumList list1 = new OrderNumList();
        list1.setOrderId("456");
        list1.setOrderNo("4545");
        orderList.add(list1);
        invoice.setOrderList(orderList);
        return (T) invoice;
    }
}
