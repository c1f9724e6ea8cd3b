/*
 * One surcharge item: a name, an id and a suggested price as a float, with string getters mapping
 * null to an empty string. build returns a new item equal to the first entry that
 * AdditionalFee.build puts in its list, with id "11" and price 45.
 */
package com.tormedex.manager.model.surcharge;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class AdditionalFeeList extends BaseResponse implements BaseModel {
    //附加费项目名称
    private String itemName;
    //附加费项目ID
    private String itemId;
    //建议金额
    private float suggestPrice;


    public String getItemId() {
        return itemId==null?"":itemId;
    }

    public String getItemName() {
        return itemName==null?"":itemName;
    }

    public float getSuggestPrice() {
        return suggestPrice;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSuggestPrice(float suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    @Override
    public <T extends BaseModel> T build() {
        AdditionalFeeList list1 = new AdditionalFeeList();
        list1.setItemName("洗头");
        list1.setItemId("11");
        // The int literal 45 widens to the float 45.0 when passed to setSuggestPrice.
        list1.setSuggestPrice(45);
        return (T) list1;
    }
}
