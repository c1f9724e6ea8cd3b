/*
 * Lists questionnaires for selection, showing title, creation date to the minute, and a selected
 * or unselected icon chosen by the checked flag. No child-click views are registered, so taps
 * reach only the adapter's item click listener.
 */
package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.QuestionList;

import java.util.List;

/**
 * describe:选择问卷
 */
public class QuestionCheckAdapter extends BaseQuickAdapter<QuestionList, BaseViewHolder> {

    public QuestionCheckAdapter(@Nullable List<QuestionList> data) {
        super(R.layout.item_question_by, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionList item) {
        helper.setText(R.id.tv_name, item.getTitle());
        // Uses getTitle() and getCreateDate(), whereas QuestionAdapter reads getQuestionName() and
        // getCreateTime() from the same QuestionList type.
        helper.setText(R.id.tv_time,
                "创建时间：" + DateUtil2.formatDateOrZeros(item.getCreateDate(), DateUtil2.minutePattern));
        helper.setImageResource(R.id.iv_select, item.isChecked() ? R.mipmap.icon_selected : R.mipmap.icon_unselected);
    }
}
