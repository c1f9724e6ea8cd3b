/*
 * Models one selectable entry inside a group as a name and a checked flag; build() produces a new
 * checked sample entry.
 */
package com.tormedex.manager.model.nursr.order;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class PackageDetailsItemContent extends BaseResponse implements BaseModel {
    private String itemName;
    private boolean cheked;

    public String getItemName() {
        // Unlike the String getters in the neighbouring models, this returns null unchanged when
        // no name was set.
        return itemName;
    }

    public boolean isCheked() {
        return cheked;
    }

    public void setCheked(boolean cheked) {
        this.cheked = cheked;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public <T extends BaseModel> T build() {
        PackageDetailsItemContent packageDetailsItemContent = new PackageDetailsItemContent();
        packageDetailsItemContent.setItemName("洗袜子");
        packageDetailsItemContent.setCheked(true);
        return (T) packageDetailsItemContent;
    }
}
