/*
 * Single feature entry holding a function code, a display name and an orderIndex; the string
 * getters turn null into an empty string, so callers can compare or show them without null checks.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AiFeatureList extends BaseResponse implements BaseModel {
    private String functionCode;
    private String name;
    private int orderIndex;

    public String getFunctionCode() {
        return functionCode == null ? "" : functionCode;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Plain int that stays 0 when the field was never set.
     */
    public int getOrderIndex() {
        return orderIndex;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public <T extends BaseModel> T build() {
        return null;
    }
}
