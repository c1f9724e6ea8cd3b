/*
 * Response bean with one long field; build() returns a new sample instance that has the success
 * flag set and a fixed value, and it ignores the receiver's own state.
 */
package com.tormedex.manager.model.promoter;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 最晚收款时间
 */
public class CollectionTimeBean extends BaseResponse implements BaseModel {

    //最晚收款时间
    private long collectionTime;

    @Override
    public <T extends BaseModel> T build() {
        CollectionTimeBean bean = new CollectionTimeBean();
        bean.setSuccess(true);
        bean.setCollectionTime(1628135093000L);
        return (T) bean;
    }

    public long getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.collectionTime = collectionTime;
    }


}
