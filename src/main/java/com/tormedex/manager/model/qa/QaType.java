/*
 * Four QA kinds labelled 1 to 4, each one above its ordinal; setLabel rewrites the label on the
 * shared enum constant for all callers.
 */
package com.tormedex.manager.model.qa;

public enum QaType {

    INPUT_CHAT_QA(1),
    SPECIFIED_DEPARTMENT_QA(2),
    QA_WORD_JUDGMENT(3),
    INPUT_CHAT_QA_IMAGE(4);
    private int Label;

    QaType(int label) {
        this.Label = label;
    }

    public int getLabel() {
        return Label;
    }

    public void setLabel(int label) {
        Label = label;
    }
}
