/*
 * Holds one option string, with a null-safe getter and equality based on content.
 */
package com.tormedex.manager.model.questionnaire;

public class MultipleChoiceBean {

    //做选择
    //选项内容
    private String Option;

    public String getOption() {
        return Option==null?"":Option;
    }

    public void setOption(String option) {
        Option = option;
    }

    @Override
    public String toString() {
        return "MultipleChoiceBean{" +
                "Option='" + Option + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, because instanceof is false for null.
        if (!(obj instanceof MultipleChoiceBean)) {
            return false;
        }
        // Compares through getOption on both sides, so a null option is equal to an empty one and
        // equals is never called on null.
        return  ((MultipleChoiceBean)obj).getOption().equals(getOption());
    }
}
