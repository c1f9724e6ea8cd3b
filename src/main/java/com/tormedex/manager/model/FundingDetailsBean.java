/*
 * Holds a funding-details list plus a rollCount, on top of the BaseResponse fields. build()
 * returns a new, separate instance with rollCount 2 and three FundingDetailsList entries, one for
 * each of the ChangeType labels INCREASE, REDUCE and NON.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.api.ChangeType;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金明细Bean
 */


public class FundingDetailsBean extends BaseResponse implements BaseModel {

    private List<FundingDetailsList> list;
    /**
     * Stored and returned as given. build puts 2 here while adding three entries, so this value is
     * not the list size.
     */
    private int rollCount;


    /**
     * Builds three entries in order and attaches the list. The cast to T is unchecked, so the
     * caller must expect a FundingDetailsBean-compatible type.
     */
    @Override
    public <T extends BaseModel> T build() {
        FundingDetailsBean bean = new FundingDetailsBean();
        bean.setSuccess(true);
        bean.setRollCount(2);
        List<FundingDetailsList> list =  new ArrayList<>();
        FundingDetailsList bean1 = new FundingDetailsList();
        // The type field stores the int label taken from ChangeType, not the enum constant itself.
        bean1.setType(ChangeType.INCREASE.getLabel());
        bean1.setAmount(100.21F);
        bean1.setCreateTime(1602580201000L);
        bean1.setDiscription("推广佣金");
        list.add(bean1);

        // The variable is reused, but each time it points to a new object, so the three list
        // elements are separate instances.
        bean1 = new FundingDetailsList();
        bean1.setType(ChangeType.REDUCE.getLabel());
        // The int literal widens to a float amount, so 1 is stored as 1.0f.
        bean1.setAmount( 1);
        bean1.setCreateTime(1602580201000L);
        bean1.setDiscription("推广");
        list.add(bean1);

        bean1 = new FundingDetailsList();
        bean1.setType(ChangeType.NON.getLabel());
        bean1.setAmount( 10);
        bean1.setCreateTime(1602580201000L);
        bean1.setDiscription("拉人推广");
        list.add(bean1);

        bean.setList(list);
        return (T)bean;
    }

    /**
     * Returns the raw field, so this is null until setList is called.
     */
    public List<FundingDetailsList> getList() {
        return list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<FundingDetailsList> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }
}
