/*
 * One reason entry with text and a checked flag, built the same way as QuestionList. build()
 * returns a new entry matching the first entry that ReasonEndBean.build() creates.
 */
package com.tormedex.manager.model.nursr;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class ReasonEndList extends BaseResponse implements BaseModel {

    private String reasonContent;
    private boolean isChecked;

    @Override
    public <T extends BaseModel> T build() {
        ReasonEndList object = new ReasonEndList();
        object.setReasonContent("已完成服务");
        object.setChecked(true);
        return (T) object;
    }

    /**
     * Null text reads as an empty string. The checked flag needs no fallback because it is
     * primitive and starts false.
     */
    public String getReasonContent() {
        return reasonContent == null ? "" : reasonContent;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }
}
