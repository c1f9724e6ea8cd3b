/*
 * BaseView extension for salary that shows a MySalaryBean and its QuestionList items and reports a
 * submitted dissent; all three methods are abstract.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.nursr.MySalaryBean;
import com.tormedex.manager.model.nursr.QuestionList;

import java.util.List;

public interface SalaryView extends BaseView {

    void showSalary(MySalaryBean salary);

    void showQuestions(List<QuestionList> questions);

    void onDissentSubmitted();
}
