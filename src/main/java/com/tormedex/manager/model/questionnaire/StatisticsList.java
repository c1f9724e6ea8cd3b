/*
 * Holds one question's results inside QuestionnaireStatistics: its id, text, type string and
 * serial number, plus either free-text answers or SelectAnswers rows. As a MultiItemEntity it lets
 * a multi-item list adapter ask getItemType() which layout to use, and setType keeps that item
 * type in step with the type string. The getters return empty arrays, lists or strings in place of
 * null, and build() returns null.
 */
package com.tormedex.manager.model.questionnaire;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class StatisticsList  extends BaseResponse implements BaseModel , MultiItemEntity {

    private String cid;

    private String question;//问题

    private String type;//问题类型 SINGLE（单选）MULTIPLE（多选）BLANK（填空）

    /**
     * Set for BLANK questions; choice questions leave it null.
     */
    private String[] blankAnswers;

    /**
     * Set for SINGLE and MULTIPLE questions.
     */
    private List<SelectAnswers> selectAnswers;

    private int serialNumber;//序号
    /**
     * Only setType writes this. It stays 0, which matches neither constant, until a known type is
     * set.
     */
    private int itemType;
    public final static int TYPE_SINGLE_MULTIPLE = 1;//单多选
    public final static int TYPE_BLANK = 2;//填空

    @Override
    public <T extends BaseModel> T build() {
        // Unlike the other models in this package, build() returns null, not an instance.
        return null;
    }

    public String[] getBlankAnswers() {
        // A null array becomes a new zero-length array, so loops over the result need no null
        // check.
        return blankAnswers==null? new String[]{}:blankAnswers;
    }

    public String getCid() {
        return cid==null?"":cid;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getQuestion() {
        return question==null?"":question;
    }

    public List<SelectAnswers> getSelectAnswers() {
        // A null selectAnswers yields a fresh empty list on each call, so adding to the result
        // changes nothing stored.
        return selectAnswers==null?new ArrayList<>():selectAnswers;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setBlankAnswers(String[] blankAnswers) {
        this.blankAnswers = blankAnswers;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setSelectAnswers(List<SelectAnswers> selectAnswers) {
        this.selectAnswers = selectAnswers;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setType(String type) {
        this.type = type;
        // "BLANK" gives TYPE_BLANK (2), and "SINGLE" or "MULTIPLE" gives TYPE_SINGLE_MULTIPLE (1).
        // The match is case-sensitive, and since there is no default case, any other string leaves
        // itemType at its previous value.
        switch (type){
            case "BLANK":itemType = TYPE_BLANK;break;
            case "SINGLE":
            case "MULTIPLE":itemType = TYPE_SINGLE_MULTIPLE;break;
        }
    }
}
