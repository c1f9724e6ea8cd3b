/*
 * Renders each clock-in group as a row with its name, member count, place count and clock type,
 * and registers five child views as click targets. A zero count switches that field into a prompt
 * state with a left icon and light grey text. A non-zero count shows the number in green and
 * strips the icon. Each branch sets text, colour and drawable together, so a recycled row never
 * keeps the look of the previous item.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.ClockGroupBean;
import com.tormedex.manager.utils.DrawableUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClockGroupAdapter extends BaseQuickAdapter<ClockGroupBean, BaseViewHolder> {
    public ClockGroupAdapter(List<ClockGroupBean> data) {
        super(R.layout.item_clock_group_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockGroupBean item) {
        int memberNum=item.getPersonNum();
        int siteNum=item.getPlaceNum();
        helper.setText(R.id.tv_content,item.getName());
        // With no members the field prompts the user to choose clock-in staff and gets the
        // unchosen icon on its left.
        if(memberNum==0){
            helper.setText(R.id.tv_group_member_num,"请选择打卡人员");
            TextView memberText=(TextView)helper.getView(R.id.tv_group_member_num);
            DrawableUtils.setCompoundDrawable(mContext,memberText,5,"left",R.drawable.ic_product_un_choose2);
            helper.setTextColor(R.id.tv_group_member_num,ContextCompat.getColor(mContext,R.color.color_e6e6e6));
        }else{
            // For example, 3 members reads (3人) in green.
            helper.setText(R.id.tv_group_member_num,"("+memberNum+"人"+")");
            helper.setTextColor(R.id.tv_group_member_num,ContextCompat.getColor(mContext,R.color.color_05c160));
            TextView memberText=(TextView) helper.getView(R.id.tv_group_member_num);
            // Clearing the compound drawables removes the prompt icon that a recycled row may
            // still carry from an empty group.
            memberText.setCompoundDrawables(null,null,null,null);
        }
        // Places follow the same zero and non-zero rule as members. With zero places the field
        // prompts for a clock-in location, and otherwise it shows the count, for example (2处).
        if(siteNum==0){
            helper.setText(R.id.tv_group_mem_site,"请选择打卡地点");
            TextView memberText=(TextView)helper.getView(R.id.tv_group_mem_site);
            DrawableUtils.setCompoundDrawable(mContext,memberText,5,"left",R.drawable.ic_product_un_choose2);
            helper.setTextColor(R.id.tv_group_mem_site,ContextCompat.getColor(mContext,R.color.color_e6e6e6));
        }else{
            helper.setText(R.id.tv_group_mem_site,"("+item.getPlaceNum()+"处"+")");
            helper.setTextColor(R.id.tv_group_mem_site,ContextCompat.getColor(mContext,R.color.color_05c160));
            TextView memberText=(TextView) helper.getView(R.id.tv_group_mem_site);
            memberText.setCompoundDrawables(null,null,null,null);
        }
        // Type 1 reads as non-fixed on/off-duty clocking and type 2 as fixed. Any other value
        // leaves this text untouched.
        if(item.getType()==1){
            helper.setText(R.id.tv_group_mem_time,"不固定上下班打卡");
        }else if(item.getType()==2){
            helper.setText(R.id.tv_group_mem_time,"固定上下班打卡");
        }
        // The delete, rename, staff, address and clock-type views all report taps through the
        // item-child-click listener.
        helper.addOnClickListener(R.id.delete_group,R.id.edit_group_name,R.id.punche_officer,R.id.punche_address,R.id.punche_type);
    }
}
