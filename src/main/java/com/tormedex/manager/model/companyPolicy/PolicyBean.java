/*
 * Holds a list of PolicyItem records inside a response object, and build() returns a new bean
 * filled with fixed sample entries. build() creates each item with setters and stamps its creation
 * time from the current clock, with an expiry one year later. It then stores its local list
 * through setList and casts the bean to the type the caller asks for. The bean that build() is
 * called on is left unchanged; only the returned instance carries the entries.
 */
package com.tormedex.manager.model.companyPolicy;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PolicyBean extends BaseResponse implements BaseModel {

    /**
     * Starts as an empty list, so a bean that is never given a list returns an empty one. setList
     * can still replace it with null, and getList returns that null as is.
     */
    private List<PolicyItem> list = new ArrayList<>();

    /**
     * Returns a fresh bean rather than filling this one. The cast to T is unchecked: if the caller
     * asks for a type that PolicyBean does not fit, the ClassCastException appears where the
     * result is assigned.
     */
    @Override
    public <T extends BaseModel> T build() {
        PolicyBean bean = new PolicyBean();
        bean.setSuccess(true);
        List<PolicyItem> list = new ArrayList<>();
        PolicyItem item1 = new PolicyItem();
        item1.setPolicyId("P01");
        item1.setTitle("新员工入职通知新员工入职通知新员工入职通知自行车周星驰自行车周星驰自行车周星驰自行车周星驰自行车周星驰");
        item1.setNeedSign(false); //制度不需要签名
        item1.setCompleteCount(10);
        item1.setCreationTime(System.currentTimeMillis());
        // 1000L forces long arithmetic: 1000*60*60*24*365 = 31,536,000,000 ms, or 365 days. In int
        // arithmetic this would overflow, since an int holds only about 2.1 billion.
        item1.setInvalidationTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
        item1.setInvalid(false);
        item1.setPolicyUrl("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        item1.setSignType(3);
        list.add(item1);

        PolicyItem item2 = new PolicyItem();
        item2.setPolicyId("P02");
        item2.setTitle("公司制度A");
        item2.setNeedSign(true); //制度需要签名
        item2.setCompleteCount(10);
        item2.setCreationTime(System.currentTimeMillis());
        item2.setInvalidationTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
        item2.setInvalid(false);
        item2.setSignType(3);
        item2.setPolicyUrl("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        list.add(item2);

        PolicyItem item3 = new PolicyItem();
        item3.setPolicyId("P03");
        item3.setTitle("公司制度B");
        item3.setNeedSign(false); //制度不需要签名
        item3.setCompleteCount(10);
        item3.setCreationTime(System.currentTimeMillis());
        item3.setInvalidationTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
        item3.setInvalid(false);
        item3.setPolicyUrl("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        // This entry gets a sign time one year ahead but no sign type, so getSignType reads 0 for
        // it.
        item3.setSignTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
        list.add(item3);


        PolicyItem item4 = new PolicyItem();
        item4.setPolicyId("P04");
        item4.setTitle("新员工入职通知2");
        item4.setNeedSign(true); //制度需要签名
        item4.setCompleteCount(10);
        item4.setCreationTime(System.currentTimeMillis());
        item4.setInvalidationTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
        item4.setInvalid(false);
        item4.setPolicyUrl("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        item4.setSignType(1);
        item4.setSignTime(System.currentTimeMillis()  + (1000L * 60 * 60 * 24 * 365));
        list.add(item4);

        PolicyItem item5 = new PolicyItem();
        item5.setPolicyId("P05");
        item5.setTitle("公司制度C");
        item5.setNeedSign(false); //制度不需要签名
        item5.setCompleteCount(10);
        item5.setCreationTime(System.currentTimeMillis());
        item5.setInvalidationTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));
        // Only this entry is marked invalid, so the list mixes voided and active policies.
        item5.setInvalid(true);
        item5.setPolicyUrl("https://files.example/policy_records/20231206/20231206113435_policy_7829233.pdf");
        // item5 is added five times as one shared object, so the list ends with nine entries. A
        // change made through any of the last five changes all of them.
        list.add(item5);
        list.add(item5);
        list.add(item5);
        list.add(item5);
        list.add(item5);
        bean.setList(list);
        return (T) bean;
    }

    public List<PolicyItem> getList() {
        return list;
    }

    public void setList(List<PolicyItem> list) {
        this.list = list;
    }
}
