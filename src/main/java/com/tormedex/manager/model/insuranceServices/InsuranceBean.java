/*
 * Holds an insurance response made of a list of InsuranceItem entries and a total amount, plus the
 * success flag inherited from BaseResponse. Plain getters and setters expose the two fields.
 * build() does not fill the current object: it returns a new populated instance, so callers must
 * use its return value.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class InsuranceBean extends BaseResponse implements BaseModel {

    /**
     * Starts as an empty ArrayList, so a new bean returns non-null from getList(); setList does
     * not check its argument and can replace this with null.
     */
    private List<InsuranceItem> list = new ArrayList<>();
    /**
     * Defaults to 0.0f until setTotalAmount is called, and nothing in this class keeps it in step
     * with the item amounts.
     */
    private float totalAmount;

    public List<InsuranceItem> getList() {
        return list;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setList(List<InsuranceItem> list) {
        this.list = list;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    // Builds sample data; only the first three items are put into the list
    @Override
    public <T extends BaseModel> T build() {
        // A separate instance is filled, so the object build() is called on stays unchanged.
        InsuranceBean insuranceBean = new InsuranceBean();
        // setSuccess is inherited from BaseResponse and marks the sample as a successful response.
        insuranceBean.setSuccess(true);
        List<InsuranceItem> insuranceItemList = new ArrayList<>();
        //添加多个InsuranceItem
        InsuranceItem item1 = new InsuranceItem();
        item1.setSafeOrderNo("SO123456");
        item1.setOrderNo("56345645645");
        item1.setInsureCompany("平安保险有限公司");
        item1.setEscorterNum(10);
        item1.setAmount(500.0f);
        item1.setOrderId("ORD12345");
        insuranceItemList.add(item1);

        InsuranceItem item2 = new InsuranceItem();
        item2.setSafeOrderNo("SO654321");
        item2.setOrderNo("1434645765765");
        item2.setInsureCompany("携保");
        item2.setEscorterNum(15);
        item2.setAmount(750.0f);
        item2.setOrderId("ORD67890");
        insuranceItemList.add(item2);

        InsuranceItem item3 = new InsuranceItem();
        item3.setSafeOrderNo("SO112233");
        item3.setOrderNo("234564654645");
        item3.setInsureCompany("关爱保险");
        item3.setEscorterNum(20);
        item3.setAmount(1000.0f);
        item3.setOrderId("ORD54321");
        insuranceItemList.add(item3);

        InsuranceItem item4 = new InsuranceItem();
        item4.setSafeOrderNo("SO445566");
        item4.setEscorterNum(25);
        item4.setAmount(1250.0f);
        item4.setOrderId("ORD98765");

        InsuranceItem item5 = new InsuranceItem();
        item5.setSafeOrderNo("SO778899");
        item5.setEscorterNum(30);
        item5.setAmount(1500.0f);
        item5.setOrderId("ORD13579");

        InsuranceItem item6 = new InsuranceItem();
        item6.setSafeOrderNo("SO123456");
        item6.setEscorterNum(10);
        item6.setAmount(500.0f);
        item6.setOrderId("ORD12345");

        InsuranceItem item7 = new InsuranceItem();
        item7.setSafeOrderNo("SO654321");
        item7.setEscorterNum(15);
        item7.setAmount(750.0f);
        item7.setOrderId("ORD67890");

        InsuranceItem item8 = new InsuranceItem();
        item8.setSafeOrderNo("SO112233");
        item8.setEscorterNum(20);
        item8.setAmount(1000.0f);
        item8.setOrderId("ORD54321");

        InsuranceItem item9 = new InsuranceItem();
        item9.setSafeOrderNo("SO445566");
        item9.setEscorterNum(25);
        item9.setAmount(1250.0f);
        item9.setOrderId("ORD98765");

        InsuranceItem item10 = new InsuranceItem();
        item10.setSafeOrderNo("SO778899");
        item10.setEscorterNum(30);
        item10.setAmount(1500.0f);
        item10.setOrderId("ORD13579");


        insuranceBean.setList(insuranceItemList);
        insuranceBean.setTotalAmount(500f);
        // The cast is unchecked: T is inferred from the caller's assignment target. A target that
        // is not InsuranceBean or one of its supertypes fails with ClassCastException at the call
        // site.
        return (T) insuranceBean;
    }
}
