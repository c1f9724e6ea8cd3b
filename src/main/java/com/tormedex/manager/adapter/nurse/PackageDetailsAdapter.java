/*
 * Shows package details: each PackageDetailsItem gets its type name and one line built from its
 * content items. Checked names come first in rgb(0,193,136), then unchecked names as plain text
 * given to strikeLast, each name followed by 、. setNewData copies incoming data into a private
 * list that becomes the adapter's backing data.
 */
package com.tormedex.manager.adapter.nurse;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.order.PackageDetailsItem;
import com.tormedex.manager.model.nursr.order.PackageDetailsItemContent;
import com.tormedex.manager.utils.SpanUtils2;

import java.util.ArrayList;
import java.util.List;

//(套餐）套餐详情
public class PackageDetailsAdapter extends BaseQuickAdapter<PackageDetailsItem, BaseViewHolder> {
    /**
     * This is the list the base adapter holds, and setNewData refills it in place.
     */
    private List<PackageDetailsItem> items = new ArrayList<>();

    public PackageDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    public void setNewData(List<PackageDetailsItem> data) {
        // Null input is ignored and the current rows stay. Otherwise the list is copied into
        // items, and that copy goes to super.setNewData.
        if (data != null) {
            items.clear();
            items.addAll(data);
            super.setNewData(items);
            notifyDataSetChanged();
        }

    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PackageDetailsItem packageDetailsItem) {
        viewHolder.setText(R.id.tv_title, packageDetailsItem.getTypeName());
        // A null content list throws in the loop below.
        List<PackageDetailsItemContent> itemContents = packageDetailsItem.getChekedItemList();

        StringBuilder trueItem = new StringBuilder();
        StringBuilder falseItem = new StringBuilder();
        for (PackageDetailsItemContent itemContent : itemContents) {
            if (itemContent.isCheked()) {
                trueItem.append(itemContent.getItemName()).append("、");
            } else {
                falseItem.append(itemContent.getItemName()).append("、");
            }
        }
        // The checked text keeps its trailing 、 as a separator before the unchecked part, while
        // the unchecked text loses its last 、. For example, A checked with B and C unchecked gives
        // "A、" then "B、C".
        String cheked = trueItem.toString();
        String unCheked = falseItem.toString();
        if (!TextUtils.isEmpty(unCheked)) {
            unCheked = unCheked.substring(0, unCheked.length() - 1);
        } else {
            unCheked = "";
        }
        SpanUtils2.SpanBuilder builder = SpanUtils2.newBuilder();
        // When nothing is checked, the coloured part is empty and only the unchecked list appears.
        builder.appendColor(cheked, Color.rgb(0, 193, 136));
        builder.appendText(unCheked);
        builder.strikeLast(unCheked);
        builder.applyTo((TextView) viewHolder.getView(R.id.tv_package_details_content));

    }
}
