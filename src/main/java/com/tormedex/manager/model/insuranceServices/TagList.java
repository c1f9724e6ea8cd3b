/*
 * Holds one tag with a name and a selected flag; getTagName() maps null to an empty string.
 */
package com.tormedex.manager.model.insuranceServices;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

/**
 * 标签类
 * tagName 标签名称
 * selected 是否选中
 */
public class TagList extends BaseResponse implements BaseModel {
    private String tagName;
    private boolean selected;

    @Override
    public <T extends BaseModel> T build() {
        TagList bean=new TagList();
        bean.setTagName("纷纷为");
        return (T) bean;
    }

    public String getTagName() {
        if (this.tagName==null){
            return "";
        }
        return tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

}
