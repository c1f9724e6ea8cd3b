package com.tormedex.manager.model;

/**
 * A date range choice of the report screens ("本周", "本月", "本年") and whether it is picked.
 */
public class DateTypeBean {
    private String name;
    private boolean select;

    public DateTypeBean(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
