/*
 * Binds each hospital nursing-rate record to one list row, showing the hospital name, a review
 * count and the overall good-rating rate. The adapter base calls convert for each row it shows.
 * convert builds the review-count text and passes it to buildJudgeCountText, which tints the
 * leading part of that text.
 */
package com.tormedex.manager.adapter.evaluation;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.evaluation.HospitalNursingRateList;

import java.util.List;

public class HospitalNursingRateAdapter extends BaseQuickAdapter<HospitalNursingRateList, BaseViewHolder> {

    public HospitalNursingRateAdapter(List<HospitalNursingRateList> data) {
        super(R.layout.evaluation_item_hospital_nursing_rate, data);
    }

    /**
     * The tinted span runs from index 0 for as many characters as the judge number has digits. For
     * example, with judge number 128 the text "128条评价" gets its first three characters coloured
     * and the suffix keeps the default colour. The prefix text must therefore begin with that
     * number for the colour to fall on it.
     */
    private SpannableString buildJudgeCountText(String prefixText, HospitalNursingRateList item) {
        SpannableString spannable = new SpannableString(prefixText);
        int spanLen = String.valueOf(item.getJudgeNum()).length();
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FF4F00)), 0, spanLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalNursingRateList item) {
        TextView tvHospitalTitle = helper.getView(R.id.tvHospitalTitle);
        tvHospitalTitle.setText(item.getHospitalName());

        // 显示条评价
        TextView tvJudgeCount = helper.getView(R.id.tvJudgeCount);
        tvJudgeCount.setText(buildJudgeCountText(item.getJudgeNum() + "条评价", item));

        // 显示综合好评率
        TextView tvGoodRateText = helper.getView(R.id.tvGoodRateText);
        // The rate is passed to formatMinDecimals as it comes and then suffixed with "%", so the
        // record's value is shown as a percentage without any scaling.
        tvGoodRateText.setText("综合好评率：" + NumberFormats.formatMinDecimals(item.getGoodEvaluationRate()) + "%");
    }
}
