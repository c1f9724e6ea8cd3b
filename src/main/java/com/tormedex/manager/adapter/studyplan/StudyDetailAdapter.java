package com.tormedex.manager.adapter.studyplan;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.studyPlan.OwnStudyDetailList;

import java.util.List;

/**
 * The nurse's own courses in a plan. Without an own video (approveState "0") the row offers 学习
 * (tv_upload: watch the standard video) and 上传视频 (tv_confirm); with one it shows its review
 * state on tv_operation_center: "1" 待审核 and "3" 合格 play it, "2" 不合格 uploads again. All three
 * are child clicks.
 */
public class StudyDetailAdapter extends BaseQuickAdapter<OwnStudyDetailList, BaseViewHolder> {

    public StudyDetailAdapter(List<OwnStudyDetailList> data) {
        super(R.layout.item_study_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnStudyDetailList item) {
        Glide.with(mContext).load(item.getStandardVideoCover()).into((ImageView) helper.getView(R.id.iv_study_cover));
        helper.setText(R.id.tv_study_course, item.getCourseName());
        helper.setText(R.id.tv_study_progress, "已观看" + item.getCurrentDuration() + "/" + item.getStandardDuration() + "秒");
        String state = item.getApproveState() == null ? "0" : item.getApproveState();
        boolean uploaded = !"0".equals(state);
        helper.setGone(R.id.tv_upload, !uploaded);
        helper.setGone(R.id.tv_confirm, !uploaded);
        helper.setGone(R.id.tv_operation_center, uploaded);
        switch (state) {
            case "1":
                helper.setText(R.id.tv_study_state, "待审核");
                helper.setText(R.id.tv_operation_center, "查看视频");
                break;
            case "2":
                helper.setText(R.id.tv_study_state, "不合格");
                helper.setText(R.id.tv_operation_center, "重新上传");
                break;
            case "3":
                helper.setText(R.id.tv_study_state, "合格");
                helper.setText(R.id.tv_operation_center, "查看视频");
                break;
            default:
                helper.setText(R.id.tv_study_state, "未上传");
                break;
        }
        helper.addOnClickListener(R.id.tv_upload, R.id.tv_confirm, R.id.tv_operation_center);
    }
}
