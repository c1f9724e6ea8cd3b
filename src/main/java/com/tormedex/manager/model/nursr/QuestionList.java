/*
 * One selectable reason with its text and a checked flag. build() returns a new instance with a
 * fixed reason marked checked.
 */
package com.tormedex.manager.model.nursr;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class QuestionList extends BaseResponse implements BaseModel {

    private String reasonContent;
    private boolean isChecked;

    @Override
    public <T extends BaseModel> T build() {
        QuestionList object = new QuestionList();
        object.setReasonContent("计算错误");
        object.setChecked(true);
        return (T) object;
    }

    /**
     * An unset reason reads as an empty string.
     */
    public String getReasonContent() {
        return reasonContent == null ? "" : reasonContent;
    }

    /**
     * The flag defaults to false, so entries built without setChecked, as in
     * QuestionListBean.build(), read as unchecked.
     */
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
