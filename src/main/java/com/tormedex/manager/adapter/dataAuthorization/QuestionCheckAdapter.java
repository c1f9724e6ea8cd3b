package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.QuestionList;

import java.util.List;

/**
 * describe:选择问卷
 */
public class QuestionCheckAdapter extends b_2<QuestionList, c_2> {

    public QuestionCheckAdapter(@Nullable List<QuestionList> data) {
        super(R.layout.item_question_by, data);
    }

    @Override
    protected void q(c_2 helper, QuestionList item) {
        helper.n(R.id.tv_name, item.getTitle());
        // This adapter reads title and createDate, unlike QuestionAdapter, which shows
        // questionName and createTime from the same model.
        helper.n(R.id.tv_time,
                "创建时间：" + DateUtil2.formatDateOrZeros(item.getCreateDate(), DateUtil2.minutePattern));
        // The icon reflects isChecked at bind time only.
        helper.k(R.id.iv_select, item.isChecked() ? R.mipmap.icon_selected : R.mipmap.icon_unselected);
    }
}
