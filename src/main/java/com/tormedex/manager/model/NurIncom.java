/*
 * A small income record with a name, a day count and an amount, all kept as text; build() returns
 * a filled sample instance.
 */
package com.tormedex.manager.model;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * 护士收入
 */
public class NurIncom implements BaseModel {
    String inCome;
    String name;
    String days;
    @Override
    public <T extends BaseModel> T build() {
        NurIncom nur = new NurIncom();
        nur.setName("赵明");
        nur.setDays("5.5");
        nur.setInCome("550");

        return (T) nur;
    }

    public String getDays() {
        return days;
    }

    public String getInCome() {
        return inCome;
    }

    public String getName() {
        return name;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setInCome(String inCome) {
        this.inCome = inCome;
    }

    public void setName(String name) {
        this.name = name;
    }
}
