/*
 * Shows package detail rows, each with a type name and a remark line that joins the item's strings
 * with "、". setNewData copies incoming data into the adapter's own list before handing that list
 * to the base adapter, so later changes to the caller's list do not alter the rows.
 */
package com.tormedex.manager.adapter.packages;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.order.PackageDetailsItem;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailsAdapter extends BaseQuickAdapter<PackageDetailsItem, BaseViewHolder> {

    /**
     * Backing list passed to the base adapter; each setNewData call clears and refills it in
     * place.
     */
    private List<PackageDetailsItem> items = new ArrayList<>();

    public PackageDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void setNewData(List<PackageDetailsItem> list) {
        // A null list is ignored, leaving the current rows as they are.
        if (null != list) {
            items.clear();
            items.addAll(list);
            super.setNewData(items);
            notifyDataSetChanged();
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, PackageDetailsItem item) {
        helper.setText(R.id.name_tv, item.getTypeName());
        List<String> list = item.getList();
        StringBuilder sb = new StringBuilder();

        for (String str : list) {
            sb.append(str).append("、");
        }
        String content = sb.toString();
        // Drops the single trailing separator: ["a","b"] builds "a、b、" and becomes "a、b"; an empty
        // list gives "", which is left alone.
        if (!TextUtils.isEmpty(content)) {
            content = content.substring(0, content.length() - 1);
        }

        helper.setText(R.id.remark_tv, content);
        helper.setTextColor(R.id.remark_tv, mContext.getResources().getColor(R.color.common_emp_name));
    }
}
