/*
 * Binds policy list rows for a BaseMultiItemQuickAdapter that uses two row types: a policy card
 * and a no-data placeholder. For a card, convert builds a title that ends in an inline icon, fills
 * the counts, times and names, and switches the labels, icon and colors between a signing mode and
 * a viewing mode. It also shows either the voided panels or the count panel. Every view that
 * changes with the item is set on both sides of each check, so a recycled row never keeps the
 * previous item's state.
 */
package com.tormedex.manager.adapter.policy;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.companyPolicy.PolicyItem;
import app.sysinfo.DisplayUtils;

import java.util.List;

public class PolicyAdapter extends BaseMultiItemQuickAdapter<PolicyItem, BaseViewHolder> {
    /**
     * The type of each row comes from the list entry itself (the library requires PolicyItem to
     * supply it), and the type is mapped to its layout here. Type 1 uses the policy card and type
     * 2 the no-data layout.
     */
    public PolicyAdapter(List<PolicyItem> data) {
        super(data);
        addItemType(1, R.layout.item_policy);
        addItemType(2, R.layout.layout_nodata);
    }

    @Override
    protected void convert(BaseViewHolder helper, PolicyItem item) {
        // Only type 1 fills fields; a type 2 row shows its layout as inflated.
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 1) {
            TextView tv = (TextView) helper.getView(R.id.tv_title);
            // The builder starts from the raw title, and two spaces are appended so that spans can
            // be placed on them without covering any title text.
            SpannableStringBuilder style = new SpannableStringBuilder(item.getTitle());
            //定义要给title添加的图片对象
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.policy_img_bg);
            //设置图片的大小
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            //创建ImageSpan对象
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            //使用 LeadingMarginSpan 设置标题的左边距
            int space = (int) DisplayUtils.dpToPx(mContext, 10);
            // The first space carries a 10dp leading margin, converted to pixels by DisplayUtils.
            style.append(" ");
            style.setSpan(new LeadingMarginSpan.Standard(space), style.length()-1, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //在标题末尾追加小图标
            style.append(" ");
            // This second space is the last character, so the ImageSpan draws the icon in its
            // place. For example, a 5-character title becomes 7 characters long, and the icon
            // covers index 6 to 7.
            style.setSpan(imageSpan, style.length()-1, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(style);


            // Counts are shown with the 人 suffix, so a complete count of 5 becomes "5人".
            helper.setText(R.id.tv_signed_people_num,item.getCompleteCount()+"人");
            helper.setText(R.id.tv_unSigned_people_num,item.getUnCompleteCount()+"人");

            helper.setText(R.id.tv_create_time,"创建时间："+DateUtil2.formatDateTime(item.getCreationTime(), DateUtil2.minutePattern));
            helper.setText(R.id.tv_voided_time,"作废时间："+DateUtil2.formatDateTime(item.getInvalidationTime(), DateUtil2.minutePattern));

            // The signing and viewing branches both set the icon, both hint labels and both count
            // colors, so a reused row always matches the current item.
            if (item.isNeedSign()) {
                helper.setImageResource(R.id.iv_state,R.drawable.policy_img_signature);
                helper.setText(R.id.tv_signed_num_hint,"已签：");
                helper.setText(R.id.tv_unSigned_num_hint,"未签：");
                helper.setTextColor(R.id.tv_signed_people_num,ContextCompat.getColor(mContext,R.color.purple));
                helper.setTextColor(R.id.tv_unSigned_people_num, ContextCompat.getColor(mContext,R.color.gray_solid));
            } else {
                helper.setImageResource(R.id.iv_state,R.drawable.bg_radius_blue);
                helper.setText(R.id.tv_signed_num_hint,"已查看：");
                helper.setText(R.id.tv_unSigned_num_hint,"未查看：");
                helper.setTextColor(R.id.tv_signed_people_num,ContextCompat.getColor(mContext,R.color.blue));
                helper.setTextColor(R.id.tv_unSigned_people_num,ContextCompat.getColor(mContext,R.color.gray_solid));
            }

            // For a voided policy, the two voided panels replace the signed/unsigned count panel,
            // so the counts set above are hidden.
            if (item.isInvalid()) {
                helper.getView(R.id.rl_policy_voided).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_deprecate_hint).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_signed_unSigned_num).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.rl_policy_voided).setVisibility(View.GONE);
                helper.getView(R.id.rl_deprecate_hint).setVisibility(View.GONE);
                helper.getView(R.id.rl_signed_unSigned_num).setVisibility(View.VISIBLE);
            }
            String uploaderName = item.getUploaderName();
            String voiderName = item.getVoiderName();
            // Both names go into one line. Java string concatenation writes a null name as the
            // text "null".
            helper.setText(R.id.tv_co_name,"发布人："+uploaderName + "    " + "作废人："+voiderName);

            helper.setText(R.id.tv_voided_reason,"作废原因："+item.getVoidReason());

        }
        // This runs for both row types, so one list of child ids covers the card's title, its
        // count panel and the no-data view.
        helper.addOnClickListener(R.id.tv_title,R.id.cl_nodata,R.id.rl_signed_unSigned_num);
    }
}
