/*
 * Wraps a response holding the list of surcharge items, and getList substitutes an empty list for
 * null. build produces a new successful response with 16 AdditionalFeeList entries: two distinct
 * items, then a third item added fourteen times.
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class AdditionalFee extends BaseResponse implements BaseModel {

    private List<AdditionalFeeList> list;

    public List<AdditionalFeeList> getList() {
        // The empty list is new on every call and is not stored, so writes to it are lost.
        return list==null?new ArrayList<>():list;
    }

    public void setList(List<AdditionalFeeList> list) {
        this.list = list;
    }

    @Override
    public <T extends BaseModel> T build() {
        AdditionalFee fee = new AdditionalFee();
        fee.setSuccess(true);

        List<AdditionalFeeList> list = new ArrayList<>();
        AdditionalFeeList list1 = new AdditionalFeeList();
        list1.setItemName("洗头");
        list1.setItemId("11");
        list1.setSuggestPrice(45);
        list.add(list1);

        AdditionalFeeList list2 = new AdditionalFeeList();
        list2.setItemName("床位费");
        list2.setItemId("22");
        list2.setSuggestPrice(222);
        list.add(list2);

        AdditionalFeeList list3 = new AdditionalFeeList();
        list3.setItemName("某某某物品损坏");
        list3.setItemId("33");
        list3.setSuggestPrice(300);
        // These fourteen adds put the same list3 object into the list, so entries 3 to 16 share
        // state: a setter called on any one of them changes all fourteen.
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);
        list.add(list3);


        fee.setList(list);
        return (T) fee;
    }
}
