/*
 * Response wrapping a list of Price under the name escortTypes; build returns a separate
 * successful instance whose list holds eight results of ModelUtils.buildModel(Price.class), none
 * altered afterwards.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.model.Price;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class PricesRes extends BaseResponse implements BaseModel {
    List<Price> escortTypes;

    /**
     * A null field is returned as a new empty list on each call, and that list is not kept, so the
     * field must be set with setEscortTypes for adds to persist.
     */
    public List<Price> getEscortTypes() {
        return escortTypes == null ? new ArrayList<>() : escortTypes;
    }

    public void setEscortTypes(List<Price> escortTypes) {
        this.escortTypes = escortTypes;
    }

    @Override
    public <T extends BaseModel> T build() {
        PricesRes res = new PricesRes();
        res.setSuccess(true);
        List<Price> prices = new ArrayList<>();
        // Eight entries in all, each exactly as buildModel produced it.
        prices.add(ModelUtils.buildModel(Price.class));
        prices.add(ModelUtils.buildModel(Price.class));
        prices.add(ModelUtils.buildModel(Price.class));
        prices.add(ModelUtils.buildModel(Price.class));
        prices.add(ModelUtils.buildModel(Price.class));
        prices.add(ModelUtils.buildModel(Price.class));
        prices.add(ModelUtils.buildModel(Price.class));
        prices.add(ModelUtils.buildModel(Price.class));
        res.setEscortTypes(prices);
        return (T) res;
    }
}
