/*
 * Describes one inspection item: an integer type, an id, a name, a comma-separated options string
 * and an answer. The string getters return an empty string for null, and build() returns one item
 * with fixed literal values.
 */
package com.tormedex.manager.model.housePatrol;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class ItemList extends BaseResponse implements BaseModel {

    /**
     * 检查模块类型
     */
    private int itemType;

    /**
     * 检查项目ID
     */
    private String itemId;

    /**
     * 检查项目名称
     */
    private String itemName;

    /**
     * 选项描述，以逗号分隔（"合格,不合格"）
     */
    private String options;

    /**
     * 检查项目结果
     */
    private String answer;

    public String getAnswer() {
        return answer == null ? "" : answer;
    }

    public String getItemId() {
        return itemId == null ? "" : itemId;
    }

    public String getItemName() {
        return itemName == null ? "" : itemName;
    }

    public int getItemType() {
        // itemType is a primitive int, so an unset type reads as 0, the same value
        // ContentBean.build() uses for one of its two item kinds.
        return itemType;
    }

    public String getOptions() {
        // Splitting on commas gives the choices; for example, a string with one comma yields two
        // entries. An unset value returns an empty string, and splitting that yields a single
        // empty entry, not zero.
        return options == null ? "" : options;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return "ItemList{" +
                "itemType=" + itemType +
                ", itemId='" + itemId + '\'' +
                ", itemName='" + itemName + '\'' +
                ", options='" + options + '\'' +
                ", answer='" + answer + '\'' +
                '}';
    }

    @Override
    public <T extends BaseModel> T build() {
        ItemList item = new ItemList();
        item.setItemType(1);
        item.setItemId("01");
        item.setItemName("着装规范");
        item.setOptions("合格");
        item.setAnswer("不合格");
        return (T) item;
    }
}
