/*
 * Response model holding a normal value and a unit. build returns a new successful sample with
 * fixed values.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class VitaSignBean extends BaseResponse implements BaseModel {

    /**
     * Kept as text, so a range such as "12-15" is one string and is not parsed here.
     */
    private String normalValue;//正常值
    private String unit;//单位

    @Override
    public <T extends BaseModel> T build() {
        VitaSignBean vitaSignBean = new VitaSignBean();
        vitaSignBean.setSuccess(true);
        vitaSignBean.setNormalValue("12-15");
        vitaSignBean.setUnit("TEMP");
        return (T) vitaSignBean;
    }

    public String getNormalValue() {
        // Unlike getUnit, this returns null when normalValue was never set.
        return normalValue;
    }

    public String getUnit() {
        return unit == null ? "" : unit;
    }

    public void setNormalValue(String normalValue) {
        this.normalValue = normalValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
