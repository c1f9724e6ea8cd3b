/*
 * Pairs a text key with an int value, both given to the constructor; getKeys turns a null key into
 * an empty string.
 */
package com.tormedex.manager.model;

public class ServiceOrderTimeBean {
    private String keys;
    private int values;

    /**
     * The only constructor, so every instance gets both values at creation and can still change
     * them later through the setters.
     */
    public ServiceOrderTimeBean(String key, int values) {
        this.keys = key;
        this.values = values;
    }

    public String getKeys() {
        return keys == null ? "" : keys;
    }

    public int getValues() {
        return values;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public void setValues(int values) {
        this.values = values;
    }
}
