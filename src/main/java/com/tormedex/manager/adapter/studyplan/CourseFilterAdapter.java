package com.tormedex.manager.adapter.studyplan;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.OwnStudyDetailList;

import java.util.List;

/**
 * The courses of a plan as chips to filter the nurses' videos by; the checked course is
 * highlighted. Each chip is a child click.
 */
public class CourseFilterAdapter extends BaseQuickAdapter<OwnStudyDetailList, BaseViewHolder> {

    public CourseFilterAdapter(List<OwnStudyDetailList> data) {
        super(R.layout.item_course_filter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnStudyDetailList item) {
        helper.setText(R.id.tv_course_filter, item.getCourseName());
        helper.setTextColor(R.id.tv_course_filter, ContextCompat.getColor(mContext,
                item.isCheck() ? R.color.theme_colorAccent : R.color.textColor2));
        helper.addOnClickListener(R.id.tv_course_filter);
    }
}
