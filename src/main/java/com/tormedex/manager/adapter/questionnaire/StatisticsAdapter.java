package com.tormedex.manager.adapter.questionnaire;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import c.d.a.c.a.a;
import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.questionnaire.SelectAnswers;
import com.tormedex.manager.model.questionnaire.StatisticsList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticsAdapter extends a<StatisticsList, c_2> {

    private Context context;
    private List<SelectAnswers> answers;
    private List<String> blankAnswers;
    private List<String> blankPreview;

    public StatisticsAdapter(List<StatisticsList> list, Context context) {
        super(list);
        this.context = context;
        // The view-type numbers 1 and 2 here are the same values the switch in q branches on.
        f0(1, R.layout.statistics_select_layout);
        f0(2, R.layout.statistics_blank_layout);
    }

    @Override
    protected void q(c_2 helper, StatisticsList item) {
        switch (helper.getItemViewType()) {
            case 1:
                String type = item.getType();
                String typeDescription = "";
                // The type must be non-null. Any type other than SINGLE or MULTIPLE gets no
                // suffix.
                if (type.equals("SINGLE")) {
                    typeDescription = "（单选）";
                }
                if (type.equals("MULTIPLE")) {
                    typeDescription = "（多选）";
                }
                helper.n(R.id.question_label_view, item.getSerialNumber() + ". "
                        + item.getQuestion() + typeDescription);
                // answers and blankPreview are fields that the setup methods read, so each must be
                // assigned just before its setup call.
                answers = new ArrayList<>();
                answers.addAll(item.getSelectAnswers());
                setupSelectList(helper.e(R.id.select_answer_list));
                break;
            case 2:
                helper.n(R.id.blank_question, item.getSerialNumber() + ". "
                        + item.getQuestion());
                blankAnswers = new ArrayList<>();
                blankAnswers = Arrays.asList(item.getBlankAnswers());
                // Only the first five answers are previewed. subList is a view over the
                // array-backed list, not a copy.
                if (blankAnswers.size() > 5) {
                    blankPreview = blankAnswers.subList(0, 5);
                } else {
                    blankPreview = blankAnswers;
                }
                setupBlankList(helper.e(R.id.blank_list));
                helper.c(R.id.see_all_answer);
                break;
        }
    }

    //显示填空题答案列表
    private void setupBlankList(View view) {
        b_2 blankAdapter =
                new b_2<String, c_2>(R.layout.blank_answer_item_layout, blankPreview) {
                    @Override
                    protected void q(c_2 helper, String item) {
                        String number = String.valueOf(helper.getAdapterPosition() + 1);
                        // Single-digit numbers get a leading zero: position 0 shows "01", position
                        // 9 shows "10".
                        if (number.length() == 1) {
                            helper.n(R.id.answer_num, "0" + number);
                        } else {
                            helper.n(R.id.answer_num, "" + (helper.getAdapterPosition() + 1));
                        }
                        helper.n(R.id.blank_answer, item);
                    }
                };
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(blankAdapter);
    }

    //显示选择题答案列表
    private void setupSelectList(View view) {
        b_2 selectAdapter =
                new b_2<SelectAnswers, c_2>(R.layout.select_answers_layout, answers) {
                    @Override
                    protected void q(c_2 helper, SelectAnswers item) {
                        helper.n(R.id.selected_option, item.getOption());
                        // The cast truncates rather than rounds, so a percent of 0.666 shows 66%
                        // and sets the bar to 66.
                        helper.n(R.id.percent_view, (int) (item.getPercent() * 100) + "%");
                        helper.n(R.id.peoples_view, item.getPeoples() + "人");
                        ProgressBar bar = helper.e(R.id.percent_bar);
                        bar.setProgress((int) (item.getPercent() * 100));
                    }
                };
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(selectAdapter);
    }

}
