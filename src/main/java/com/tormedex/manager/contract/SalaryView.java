package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.MySalaryBean;
import com.tormedex.manager.model.nursr.QuestionList;

import java.util.List;

/**
 * The separate showSalaryEmpty coexists with the inherited showEmpty; implement both.
 */
public interface SalaryView extends BaseView {

    void showSalary(MySalaryBean salary);

    void showQuestions(List<QuestionList> questions);

    void showSalaryEmpty();
}
