package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.QuestionList;

import app.sysinfo.DateUtil2;

import java.util.List;

public class QuestionAdapter extends b_2<QuestionList, c_2> {

    public QuestionAdapter(@Nullable List<QuestionList> data) {
        super(R.layout.item_data_authorization_question, data);
    }

    @Override
    protected void q(c_2 helper, QuestionList item) {
        // This adapter reads questionName and createTime. QuestionCheckAdapter shows the same
        // model through title and createDate instead.
        helper.n(R.id.tv_name, item.getQuestionName());
        helper.n(R.id.tv_time,
                "创建时间：" + DateUtil2.formatDateOrZeros(item.getCreateTime(), DateUtil2.minutePattern));
        helper.c(R.id.tv_delete);
    }
}
