/*
 * Response bean for a list of questionnaires: an int rollCount and a list of Questionnaire
 * summaries. getList never returns null, and it gives a new empty list that is not stored when
 * none is set. build() returns a sample of twelve slots built from three Questionnaire objects,
 * with rollCount set to 2.
 */
package com.tormedex.manager.model.questionnaire;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 *问卷调查问卷列表信息
 */
public class QuestionnaireList extends BaseResponse implements BaseModel {

    //滚动标题数量
    private int rollCount;
    //问卷调查列表
    private List<Questionnaire> list;

    public List<Questionnaire> getList() {
        // The fallback list is created on each call and not kept, so anything added to it is lost
        // while the field is null.
        return list==null?new ArrayList<>():list;
    }

    public int getRollCount() {
        return rollCount;
    }

    public void setList(List<Questionnaire> list) {
        this.list = list;
    }

    public void setRollCount(int rollCount) {
        this.rollCount = rollCount;
    }

    @Override
    public <T extends BaseModel> T build() {
        QuestionnaireList questionnaireList = new QuestionnaireList();
        questionnaireList.setSuccess(true);
        // Here rollCount does not follow the list size (2 against 12 entries), and nothing in this
        // class ties the two together.
        questionnaireList.setRollCount(2);
        List<Questionnaire> questionnaires = new ArrayList<>();
        // The sample entries get no setSuccess call; only the outer list bean does.
        Questionnaire questionnaire = new Questionnaire();
        questionnaire.setCid("01");
        questionnaire.setTitle("个人隔热隔热尔赫特河生态和儿胡同赫特河实体化视图然后突");
        questionnaire.setTarget("hfdhdfsh hgfhtrfjytjtyjfsdrha atrjstjfykdgh");
        questionnaire.setCreateDate(1585014352000L);
        questionnaire.setShares(45);
        questionnaire.setRecoveries(12);
        questionnaire.setShowHospitalNum(5);
        questionnaires.add(questionnaire);
        Questionnaire questionnaire2 = new Questionnaire();
        questionnaire2.setCid("02");
        questionnaire2.setTitle("好多天合同斯图加特");
        questionnaire2.setTarget("如同居然调节人体 hgfhtrfjytjtyjfsd爱人哈突然hatrha 爱人优化try哈");
        questionnaire2.setCreateDate(1584927952000L);
        questionnaire2.setShares(22);
        questionnaire2.setRecoveries(15);
        questionnaire2.setShowHospitalNum(6);
        questionnaires.add(questionnaire2);
        Questionnaire questionnaire3 = new Questionnaire();
        questionnaire3.setCid("03");
        questionnaire3.setTitle("热热热");
        questionnaire3.setTarget("各怀鬼胎然后突然优惠金额的引入退货金额");
        questionnaire3.setCreateDate(1584927952000L);
        questionnaire3.setShares(22);
        questionnaire3.setRecoveries(15);
        questionnaire3.setShowHospitalNum(0);
        // The third entry is appended nine times in all, then the second entry once more, which
        // gives 1 + 2 + 9 = 12 slots; repeated slots share one object, so a setter called on one
        // of them changes them all.
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire3);
        questionnaires.add(questionnaire2);
        questionnaireList.setList(questionnaires);
        return (T) questionnaireList;
    }
}
