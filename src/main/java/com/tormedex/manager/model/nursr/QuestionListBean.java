/*
 * Wraps a list of QuestionList reasons. build() returns a new instance with the success value set,
 * holding three reasons in a fixed order.
 */
package com.tormedex.manager.model.nursr;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionListBean extends BaseResponse implements BaseModel {

    private List<QuestionList> list;

    /**
     * None of the three entries calls setChecked, so each reads as unchecked, unlike the single
     * entry that QuestionList.build() returns.
     */
    @Override
    public <T extends BaseModel> T build() {
        QuestionListBean bean = new QuestionListBean();
        bean.setSuccess(true);
        List<QuestionList> list = new ArrayList<>();
        QuestionList questionList1 = new QuestionList();
        questionList1.setReasonContent("计算错误");
        list.add(questionList1);
        QuestionList questionList2 = new QuestionList();
        questionList2.setReasonContent("对扣除费有疑问");
        list.add(questionList2);
        QuestionList questionList3 = new QuestionList();
        questionList3.setReasonContent("总收入不对");
        list.add(questionList3);
        bean.setList(list);
        return (T) bean;
    }

    /**
     * A missing list yields a fresh empty list that is not kept, so callers must use setList to
     * store items.
     */
    public List<QuestionList> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<QuestionList> list) {
        this.list = list;
    }
}
