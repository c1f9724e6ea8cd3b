/*
 * Lists questionnaires with their name and a creation time to the minute, and registers tv_delete
 * as a child-click target so the owning screen can handle deletion.
 */
package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.QuestionList;

import app.sysinfo.DateUtil2;

import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<QuestionList, BaseViewHolder> {

    public QuestionAdapter(@Nullable List<QuestionList> data) {
        super(R.layout.item_data_authorization_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionList item) {
        helper.setText(R.id.tv_name, item.getQuestionName());
        helper.setText(R.id.tv_time,
                "创建时间：" + DateUtil2.formatDateOrZeros(item.getCreateTime(), DateUtil2.minutePattern));
        // Only tv_delete is registered; taps elsewhere on the row go to the item click listener,
        // if one is set.
        helper.addOnClickListener(R.id.tv_delete);
    }
}
