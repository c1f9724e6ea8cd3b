/*
 * Holds a display-screen purchase record response: a total amount, a month and a list of
 * DisplayPurchaseRecordItem entries, plus the success state inherited from BaseResponse. build()
 * ignores the receiving instance and returns a new bean marked successful with three hand-filled
 * items, each carrying one project and one company TemplateItem, so screens can be filled without
 * a server reply. getList() shields readers from a null list, while setList() stores whatever
 * reference it is given.
 */
package com.tormedex.manager.model.displayScreen;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DisplayPurchaseRecordBean extends BaseResponse implements BaseModel {

    /**
     * build() never sets amount or month, so the sample bean reports 0.0 and 0.
     */
    private float amount;
    private List<DisplayPurchaseRecordItem> list;
    private int month;


    @Override
    public <T extends BaseModel> T build() {
        // A fresh instance is built instead of filling this one, so calling build() on any bean,
        // even a populated one, gives the same sample and leaves the receiver untouched.
        DisplayPurchaseRecordBean testBean = new DisplayPurchaseRecordBean();
        testBean.setSuccess(true);
        // This local list shadows the field of the same name and is attached through setList at
        // the end.
        List<DisplayPurchaseRecordItem> list = new ArrayList<>();


        // Create an instance of DisplayPurchaseRecordItem and set its properties
        DisplayPurchaseRecordItem item1 = new DisplayPurchaseRecordItem();
        item1.setRemark("Example Remark");
        item1.setSourceType(0);
        item1.setDateType(1);
        item1.setHospitalId("H12345");
        item1.setHospitalName("Example Hospital");
        item1.setDepartmentId("D12345");
        item1.setDepartmentName("Example Department");
        item1.setLinkUrl("https://example.com/link");
        item1.setCode("ABC123");
        // 86400000 ms is 24 × 60 × 60 × 1000, so at current time t the deadline is t + 86400000,
        // and the next line's 172800000 is twice that, t plus two days.
        item1.setDeadline(System.currentTimeMillis() + 86400000); // Add 1 day to the current time
        item1.setInvaildTime(System.currentTimeMillis() + 172800000); // Add 2 days to the current time
        item1.setInvaildName("Admin");

        // Create a list of TemplateItem objects and set its properties
        List<TemplateItem> templateList1 = new ArrayList<>();
        TemplateItem templateItem1 = new TemplateItem();
        templateItem1.setTemplateCode("T123");
        templateItem1.setContent("https://example.com/template1.jpg");
        templateList1.add(templateItem1);
        item1.setProjectTemplateList(templateList1);

        // Create a list of company TemplateItem objects and set its properties
        List<TemplateItem> companyTemplateList1 = new ArrayList<>();
        TemplateItem companyTemplateItem1 = new TemplateItem();
        companyTemplateItem1.setTemplateCode("T456");
        companyTemplateItem1.setContent("https://example.com/template2.jpg");
        companyTemplateList1.add(companyTemplateItem1);
        item1.setCompanyTemplateList(companyTemplateList1);

        item1.setScreenId("S12345");



        // Create another instance of DisplayPurchaseRecordItem
        DisplayPurchaseRecordItem item2 = new DisplayPurchaseRecordItem();
        item2.setRemark("Example Remark");
        item2.setSourceType(0);
        item2.setDateType(1);
        item2.setHospitalId("H12345");
        item2.setHospitalName("Example Hospital");
        item2.setDepartmentId("D12345");
        item2.setDepartmentName("Example Department");
        item2.setLinkUrl("https://example.com/link");
        item2.setCode("ABC123");
        item2.setDeadline(System.currentTimeMillis() + 86400000); // Add 1 day to the current time
        // item2 and item3 use invalidation time 0 and an empty name, unlike item1, so the sample
        // holds entries both with and without invalidation data.
        item2.setInvaildTime(0);
        item2.setInvaildName("");

        List<TemplateItem> templateList3 = new ArrayList<>();
        TemplateItem templateItem3 = new TemplateItem();
        templateItem3.setTemplateCode("T123");
        templateItem3.setContent("http://g.hiphotos.baidu.com/image/pic/item/6d81800a19d8bc3e770bd00d868ba61ea9d345f2.jpg");
        templateList3.add(templateItem3);
        item2.setProjectTemplateList(templateList3);

        // Create a list of company TemplateItem objects and set its properties
        List<TemplateItem> companyTemplateList3 = new ArrayList<>();
        TemplateItem companyTemplateItem3 = new TemplateItem();
        companyTemplateItem3.setTemplateCode("T456");
        companyTemplateItem3.setContent("http://b.hiphotos.baidu.com/image/pic/item/e824b899a9014c08878b2c4c0e7b02087af4f4a3.jpg");
        companyTemplateList3.add(companyTemplateItem3);
        item2.setCompanyTemplateList(companyTemplateList3);

        item2.setScreenId("S12345");

        // Create another instance of DisplayPurchaseRecordItem
        DisplayPurchaseRecordItem item3 = new DisplayPurchaseRecordItem();
        item3.setRemark("各地如果和人导航地图");
        // item3 differs from the other two by sourceType 1 and dateType 2 instead of 0 and 1, and
        // by its remark.
        item3.setSourceType(1);
        item3.setDateType(2);
        item3.setHospitalId("H12345");
        item3.setHospitalName("Example Hospital");
        item3.setDepartmentId("D12345");
        item3.setDepartmentName("Example Department");
        item3.setLinkUrl("https://example.com/link");
        item3.setCode("ABC123");
        item3.setDeadline(System.currentTimeMillis() + 86400000); // Add 1 day to the current time
        item3.setInvaildTime(0);
        item3.setInvaildName("");


        // Create a list of TemplateItem objects and set its properties
        List<TemplateItem> templateList4 = new ArrayList<>();
        TemplateItem templateItem4 = new TemplateItem();
        templateItem4.setTemplateCode("T123");
        templateItem4.setContent("http://a.hiphotos.baidu.com/image/pic/item/8d5494eef01f3a292d2472199d25bc315d607c7c.jpg");
        templateList4.add(templateItem4);
        item3.setProjectTemplateList(templateList4);

        // Create a list of company TemplateItem objects and set its properties
        List<TemplateItem> companyTemplateList4 = new ArrayList<>();
        TemplateItem companyTemplateItem4 = new TemplateItem();
        companyTemplateItem4.setTemplateCode("T456");
        companyTemplateItem4.setContent("http://b.hiphotos.baidu.com/image/pic/item/359b033b5bb5c9ea5c0e3c23d139b6003bf3b374.jpg");
        companyTemplateList4.add(companyTemplateItem4);

        item3.setCompanyTemplateList(companyTemplateList4);

        item3.setScreenId("S12345");
        // Insertion order is item2, item3, item1, and getList() returns them in that order, so
        // index 0 is item2.
        list.add(item2);
        list.add(item3);
        list.add(item1);


        testBean.setList(list);
        // Unchecked cast: the caller's T fixes the static type, and assigning the result to
        // anything other than DisplayPurchaseRecordBean or a supertype fails with
        // ClassCastException at the call site.
        return (T) testBean;
    }

    public float getAmount() {
        return amount;
    }

    public List<DisplayPurchaseRecordItem> getList() {
        // When list is null a new empty ArrayList is returned each time and not stored, so entries
        // added to it are lost; attach entries with setList instead.
        return list == null ? new ArrayList<>() : list;
    }

    public int getMonth() {
        return month;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setList(List<DisplayPurchaseRecordItem> list) {
        // Keeps the reference as given, so later changes to the caller's list show through
        // getList(), and null brings back the empty-list fallback.
        this.list = list;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
