/*
 * Holds one option of a choice question and its result: the option text, a float percent and the
 * number of people who picked it. Only option has a null-guarding getter. build() returns a new
 * instance with percent 12 and 15 people.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

public class SelectAnswers extends BaseResponse implements BaseModel {

    private String option;

    /**
     * Stored exactly as given, with no scaling or range check. QuestionnaireStatistics.build()
     * passes fractions such as 0.15f.
     */
    private float percent;

    private int peoples;

    @Override
    public <T extends BaseModel> T build() {
        SelectAnswers build = new SelectAnswers();
        build.setSuccess(true);
        build.setOption("");
        build.setPercent(12);
        build.setPeoples(15);
        return (T) build;
    }

    public String getOption() {
        // A null option reads as "".
        return option==null?"":option;
    }

    public int getPeoples() {
        return peoples;
    }

    public float getPercent() {
        return percent;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setPeoples(int peoples) {
        this.peoples = peoples;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
