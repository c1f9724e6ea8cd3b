/*
 * Response holding one price string. build() returns a successful instance whose price is a fixed
 * non-numeric label.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class DepartPriceRangeRes extends BaseResponse implements BaseModel {
    String price;

    @Override
    public <T extends BaseModel> T build() {
        DepartPriceRangeRes priceRes = new DepartPriceRangeRes();
        priceRes.setSuccess(true);
        priceRes.setPrice("暂未公示");
        return (T) priceRes;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The price is free text, so callers must not assume it parses as a number.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
