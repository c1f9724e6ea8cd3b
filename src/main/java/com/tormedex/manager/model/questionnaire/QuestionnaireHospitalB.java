/*
 * Response bean that wraps a list of hospital entries. getList never returns null: when no list is
 * set, it returns a new empty ArrayList that is not stored. build() fills a sample list of
 * fourteen slots from four entry objects, and several of those objects are reused.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionnaireHospitalB extends BaseResponse implements BaseModel {

    /**
     * Null until setList is called; getList hides that.
     */
    private List<QuestionnaireHospitalL> list;

    @Override
    public <T extends BaseModel> T build() {
        QuestionnaireHospitalB questionnaireHospitalB = new QuestionnaireHospitalB();
        questionnaireHospitalB.setSuccess(true);
        // All four sample entries share the hospitalId 001, so the id alone cannot tell them
        // apart.
        List<QuestionnaireHospitalL>  questionnaireHospitalLS = new ArrayList<>();
        QuestionnaireHospitalL questionnaireHospitalL = new QuestionnaireHospitalL();
        questionnaireHospitalL.setHospitalId("001");
        questionnaireHospitalL.setHospitalName("华西医院");
        questionnaireHospitalL.setEscortOpen(false);
        questionnaireHospitalL.setImmediatelyOpen(false);
        questionnaireHospitalLS.add(questionnaireHospitalL);
        QuestionnaireHospitalL questionnaireHospitalL2 = new QuestionnaireHospitalL();
        questionnaireHospitalL2.setHospitalId("001");
        questionnaireHospitalL2.setHospitalName("成都幼儿医院");
        questionnaireHospitalL2.setEscortOpen(true);
        questionnaireHospitalL2.setImmediatelyOpen(true);
        questionnaireHospitalLS.add(questionnaireHospitalL2);
        QuestionnaireHospitalL questionnaireHospitalL3 = new QuestionnaireHospitalL();
        questionnaireHospitalL3.setHospitalId("001");
        questionnaireHospitalL3.setHospitalName("成都五医院");
        questionnaireHospitalL3.setEscortOpen(true);
        questionnaireHospitalL3.setImmediatelyOpen(false);
        questionnaireHospitalLS.add(questionnaireHospitalL3);
        QuestionnaireHospitalL questionnaireHospitalL4 = new QuestionnaireHospitalL();
        questionnaireHospitalL4.setHospitalId("001");
        questionnaireHospitalL4.setHospitalName("武汉长江医院");
        questionnaireHospitalL4.setEscortOpen(false);
        questionnaireHospitalL4.setImmediatelyOpen(true);
        // From here the fourth entry is appended ten times in a row, and the third entry once more
        // at the end, which gives 14 slots for 4 distinct objects; changing one of the repeated
        // slots changes every slot that holds that object.
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL4);
        questionnaireHospitalLS.add(questionnaireHospitalL3);
        questionnaireHospitalB.setList(questionnaireHospitalLS);
        return (T) questionnaireHospitalB;
    }

    public List<QuestionnaireHospitalL> getList() {
        // The empty list returned for a null field is a new object on each call, so items added to
        // it are not kept in the bean.
        return list==null?new ArrayList<>():list;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setList(List<QuestionnaireHospitalL> list) {
        this.list = list;
    }
}
