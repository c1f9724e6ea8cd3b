/*
 * Pairs a key string with a value string and a selected flag that starts false; the constructor
 * sets the pair.
 */
package com.tormedex.manager.model;

public class OrderMethodBean {
    private String keys;
    private String values;
    private boolean selected;

    public OrderMethodBean(String keys, String values) {
        this.keys = keys;
        this.values = values;
    }

    public String getKeys() {
        // Only the key is null-safe; getValues can still return null.
        return null == keys ? "" : keys;
    }

    public String getValues() {
        return values;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
