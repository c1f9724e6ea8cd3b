/*
 * One entry holding a name and a letters string. getIllnessName returns a fixed placeholder when
 * the name is null, while getLetters returns the raw value, which may be null. build() returns a
 * sample entry with a fixed name.
 */
package com.tormedex.manager.model.ai;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class SelectiveConditionList extends BaseResponse implements BaseModel{
    private String illnessName;

    /**
     * Package-private with no initialiser, so code in this package can set it directly, and it
     * stays null until something sets it.
     */
    String letters;

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public String getIllnessName() {
        return illnessName == null ? "未知" : illnessName;
    }

    public void setIllnessName(String illnessName) {
        this.illnessName = illnessName;
    }


    @Override
    public <T extends BaseModel> T build() {
        SelectiveConditionList bean = new SelectiveConditionList();
        bean.setIllnessName("脑瘫");
        return (T) bean;
    }

}
