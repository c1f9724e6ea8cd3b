/*
 * Shows answer statistics for each question in a list with two kinds of row: choice questions with
 * a bar for each option, and fill-in questions with up to five sample answers. For each row,
 * convert copies that item's answers into a field and then builds a nested vertical RecyclerView
 * whose adapter is created from that field. The field therefore only needs to hold the current
 * row's data while that row is being bound.
 */
package com.tormedex.manager.adapter.questionnaire;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.questionnaire.SelectAnswers;
import com.tormedex.manager.model.questionnaire.StatisticsList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatisticsAdapter extends BaseMultiItemQuickAdapter<StatisticsList, BaseViewHolder> {

    private Context context;
    /**
     * Reassigned on each bind of a choice row; each nested adapter is built from the list that is
     * current at that moment.
     */
    private List<SelectAnswers> answers;
    private List<String> blankAnswers;
    private List<String> blankPreview;

    public StatisticsAdapter(List<StatisticsList> list, Context context) {
        super(list);
        this.context = context;
        // The view-type numbers 1 and 2 here are the same values the switch in convert branches on.
        addItemType(1, R.layout.statistics_select_layout);
        addItemType(2, R.layout.statistics_blank_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsList item) {
        // Branches on the view type of the item; rows of any other type are left unbound.
        switch (helper.getItemViewType()) {
            case 1:
                String type = item.getType();
                // A type other than SINGLE or MULTIPLE gets no label after the question text.
                String typeDescription = "";
                if (type.equals("SINGLE")) {
                    typeDescription = "（单选）";
                }
                if (type.equals("MULTIPLE")) {
                    typeDescription = "（多选）";
                }
                helper.setText(R.id.question_label_view, item.getSerialNumber() + ". "
                        + item.getQuestion() + typeDescription);
                // A fresh list for each bind, so the adapter built for an earlier row keeps its
                // own answers.
                answers = new ArrayList<>();
                answers.addAll(item.getSelectAnswers());
                setupSelectList(helper.getView(R.id.select_answer_list));
                break;
            case 2:
                helper.setText(R.id.blank_question, item.getSerialNumber() + ". "
                        + item.getQuestion());
                blankAnswers = new ArrayList<>();
                // Arrays.asList wraps the item's array in a fixed-size list backed by that array.
                blankAnswers = Arrays.asList(item.getBlankAnswers());
                // Only the first five answers are previewed; with 8 answers, subList(0, 5) is a
                // view of indexes 0 to 4.
                if (blankAnswers.size() > 5) {
                    blankPreview = blankAnswers.subList(0, 5);
                } else {
                    blankPreview = blankAnswers;
                }
                setupBlankList(helper.getView(R.id.blank_list));
                // The see-all view is registered as a child click, which leaves the full list of
                // answers to whoever handles this adapter's child clicks.
                helper.addOnClickListener(R.id.see_all_answer);
                break;
        }
    }

    //显示填空题答案列表
    private void setupBlankList(View view) {
        BaseQuickAdapter blankAdapter =
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.blank_answer_item_layout, blankPreview) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        // Answers are numbered with two digits: position 0 shows "01", and from
                        // position 9 the number already has two digits and is shown as it is, e.g.
                        // "10".
                        String number = String.valueOf(helper.getAdapterPosition() + 1);
                        if (number.length() == 1) {
                            helper.setText(R.id.answer_num, "0" + number);
                        } else {
                            helper.setText(R.id.answer_num, "" + (helper.getAdapterPosition() + 1));
                        }
                        helper.setText(R.id.blank_answer, item);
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
        BaseQuickAdapter selectAdapter =
                new BaseQuickAdapter<SelectAnswers, BaseViewHolder>(R.layout.select_answers_layout, answers) {
                    @Override
                    protected void convert(BaseViewHolder helper, SelectAnswers item) {
                        helper.setText(R.id.selected_option, item.getOption());
                        // The percent is a fraction scaled by 100 and truncated, so 0.456 shows
                        // "45%" and also sets the bar's progress to 45.
                        helper.setText(R.id.percent_view, (int) (item.getPercent() * 100) + "%");
                        helper.setText(R.id.peoples_view, item.getPeoples() + "人");
                        ProgressBar bar = helper.getView(R.id.percent_bar);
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
