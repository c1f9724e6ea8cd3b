/*
 * Holds a response whose list of month-and-amount price entries can be read without null checks,
 * and builds a sample response for use without a server; each entry is a PriceMenuList.
 */
package com.tormedex.manager.model.valueAddedService;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PriceMenuBean extends BaseResponse implements BaseModel {
    private List<PriceMenuList> list;

    @Override
    public <T extends BaseModel> T build(){
        PriceMenuBean testBean = new PriceMenuBean();
        testBean.setSuccess(true);
        List<PriceMenuList> list1 = new ArrayList<>();
        PriceMenuList m1 = new PriceMenuList();
        m1.setMonth(2);
        m1.setAmount(3364f);

        PriceMenuList m2 = new PriceMenuList();
        m2.setMonth(6);
        m2.setAmount(3365f);

        PriceMenuList m3 = new PriceMenuList();
        m3.setMonth(12);
        m3.setAmount(3366f);

        list1.add(m1);

        testBean.setList(list1);
        return (T) testBean;
    }

    public List<PriceMenuList> getList() {
        // A missing list yields a new empty list on each call, so adding to the returned list does
        // not change this bean until setList is called.
        if(list==null)
            return new ArrayList<>();
        return list;
    }

    public void setList(List<PriceMenuList> list) {
        this.list = list;
    }
}
