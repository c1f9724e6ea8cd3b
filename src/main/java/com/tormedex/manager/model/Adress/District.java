/*
 * Holds an id and a name exactly as set. build() returns a fixed sample; its unchecked cast means
 * a caller expecting another type gets a ClassCastException at the call site.
 */
package com.tormedex.manager.model.Adress;

import com.tormedex.manager.model.modelUtils.BaseModel;

/**
 * Bottom of the address tree, Province to City to District.
 */
public class District implements BaseModel {
    private String id;
    private String name;

    /**
     * Unlike most models here, these getters have no null guard and return null until set.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseModel> T build() {
        District bean = new District();
        bean.setId("121");
        bean.setName("武侯区");
        return (T) bean;
    }
}
