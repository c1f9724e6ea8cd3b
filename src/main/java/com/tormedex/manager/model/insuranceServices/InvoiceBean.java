/*
 * Wraps a list of InvoiceItem records, and build() assembles five items with fixed ids, counts,
 * amounts, links and states into a new instance. getList() never returns null and hands back a
 * fresh, unstored empty list when the field is null.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class InvoiceBean extends BaseResponse implements BaseModel {
    private List<InvoiceItem> list;

    @Override
    public <T extends BaseModel> T build() {
        // Each item is a new InvoiceItem that reads System.currentTimeMillis() on its own, so the
        // five dateTime values can differ by a few milliseconds and rise in list order. The state
        // values run 1, 2, 3, 1, 2, and the order counts total 5+3+7+2+6=23.
        InvoiceBean bean=new InvoiceBean();
        bean.setSuccess(true);
        List<InvoiceItem> items=new ArrayList<>();
        InvoiceItem item=new InvoiceItem();
        item.setDateTime(System.currentTimeMillis());
        item.setOrderCount(5);
        item.setAmount(123.45f);
        item.setInvoiceUrl("https://example.com/invoice/12345");
        item.setInvoiceId("2323");
        item.setState(1);
        items.add(item);
        item=new InvoiceItem();
        item.setDateTime(System.currentTimeMillis());
        item.setOrderCount(3);
        item.setAmount(98.76f);
        item.setInvoiceUrl(
                "https://storage.example/" +
                        "policy_records/20231206/20231206113435_policy_7829233.pdf");
        item.setInvoiceId("4567");
        item.setState(2);
        items.add(item);
        item=new InvoiceItem();
        item.setDateTime(System.currentTimeMillis());
        item.setOrderCount(7);
        item.setAmount(234.56f);
        item.setInvoiceUrl("https://example.com/invoice/54321");
        item.setInvoiceId("7890");
        item.setState(3);
        items.add(item);
        item=new InvoiceItem();
        item.setDateTime(System.currentTimeMillis());
        item.setOrderCount(2);
        item.setAmount(78.90f);
        item.setInvoiceUrl("https://example.com/invoice/98765");
        item.setInvoiceId("1234");
        item.setState(1);
        items.add(item);
        item=new InvoiceItem();
        item.setDateTime(System.currentTimeMillis());
        item.setOrderCount(6);
        item.setAmount(150.00f);
        item.setInvoiceUrl("https://example.com/invoice/13579");
        item.setInvoiceId("5678");
        item.setState(2);
        items.add(item);
        bean.setList(items);
        return (T) bean;
    }

    public List<InvoiceItem> getList() {
        if (this.list==null){
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getList().
     */
    public void setList(List<InvoiceItem> list) {
        this.list = list;
    }
}
