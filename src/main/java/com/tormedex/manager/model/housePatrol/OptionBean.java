/*
 * Plain pair of an option name and a checked flag, without the response base type; the name getter
 * returns an empty string for null.
 */
package com.tormedex.manager.model.housePatrol;

public class OptionBean {

    /**
     * 选项名称
     */
    private String itemName;

    /**
     * 是否选中
     */
    private boolean isCheck;

    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
