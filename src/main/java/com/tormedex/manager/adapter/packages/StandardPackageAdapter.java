/*
 * Shows standard service packages grouped by type, with each group holding a vertical inner list
 * of packages that have a cover image, name, description and action buttons. Each bind builds a
 * new inner adapter for the group's list and wires its clicks to two optional listeners. The
 * source string decides which controls a package row shows. The listeners are read when a click
 * happens, so they may be set after binding, whereas source only affects rows bound after it
 * changes.
 */
package com.tormedex.manager.adapter.packages;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.packageManagement.StandardPackageBean;
import com.tormedex.manager.model.packageManagement.StandardPackageList;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @ClassName: StandardPackageAdapter
 * @Description: 标准服务包二级列表适配器
 */

public class StandardPackageAdapter extends BaseQuickAdapter<StandardPackageBean, BaseViewHolder> {

    /**
     * Starts as an empty string so the equals check in convert works before setSource is called;
     * the only value tested for is "PackageManagementActivity".
     */
    private String source = ""; //区分来源
    private OnPackageItemClickListener itemClickListener;
    private OnPackageOperateListener operateListener;

    public StandardPackageAdapter(List<StandardPackageBean> list) {
        super(R.layout.item_standard_packages, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, StandardPackageBean item) {
        holder.setText(R.id.tv_parentName, item.getType());

        RecyclerView inner = holder.getView(R.id.recyclerChild);
        inner.setLayoutManager(new LinearLayoutManager(mContext));

        BaseQuickAdapter<StandardPackageList, BaseViewHolder> itemAdapter = new BaseQuickAdapter<StandardPackageList, BaseViewHolder>(R.layout.item_standard_packages_child, item.getList()) {
            @Override
            protected void convert(BaseViewHolder helper, StandardPackageList item) {
                // Recommended packages show the three icon, and all others show the two icon.
                helper.setImageResource(R.id.iv_close, item.isRecommended() ? R.mipmap.three : R.mipmap.two);

                // When the source is "PackageManagementActivity", the row shows the iv_go arrow
                // and hides the ll_edit controls; any other source does the reverse.
                if (source.equals("PackageManagementActivity")) {
                    helper.getView(R.id.iv_go).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_edit).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_go).setVisibility(View.GONE);
                    helper.getView(R.id.ll_edit).setVisibility(View.VISIBLE);
                }

                // The default_icon placeholder is shown until Glide has loaded the cover into
                // iv_cover.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.default_icon);
                Glide.with(mContext).load(item.getCoverUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_cover));

                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_content, item.getDes());
                // Registers the three child views whose taps reach the child-click handler below.
                helper.addOnClickListener(R.id.tv_detail, R.id.tv_select, R.id.iv_close);
            }
        };

        inner.setAdapter(itemAdapter);

        //整体点击事件
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item.getList().get(position));
            }
        });

        //操作点击事件
        itemAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Each case takes the package from the outer group's list at the tapped index;
            // iv_close's onToggle also gets the group's current adapter position, read at tap
            // time.
            switch (view.getId()) {
                case R.id.tv_detail:
                    if (operateListener != null) {
                        operateListener.onDeleteClick(item.getList().get(position));
                    }
                    break;
                case R.id.tv_select:
                    if (operateListener != null) {
                        operateListener.onEditClick(item.getList().get(position));
                    }
                    break;
                case R.id.iv_close:
                    if (operateListener != null) {
                        operateListener.onToggle(holder.getAdapterPosition(), position, item.getList().get(position));
                    }
                    break;
            }
        });

        // A whole-row tap goes to itemClickListener when it is set, and otherwise falls back to
        // operateListener.onItemClick.
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(item.getList().get(position));
            } else if (operateListener != null) {
                operateListener.onItemClick(item.getList().get(position));
            }
        });
    }

    //设置来源
    public void setSource(String source) {
        // Rows already on screen keep their current controls until they are bound again.
        this.source = source;
    }

    //设置点击整体监听
    public void setItemClickListener(OnPackageItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //设置操作点击监听
    public void setOperateListener(OnPackageOperateListener listener) {
        this.operateListener = listener;
    }

    /**
     * When set, this takes precedence over OnPackageOperateListener.onItemClick for whole-row
     * taps.
     */
    public interface OnPackageItemClickListener {
        void onItemClick(StandardPackageList model);
    }

    /**
     * Every callback gets the package object taken from its group's list at the tapped index.
     */
    public interface OnPackageOperateListener {
        void onEditClick(StandardPackageList model); //选择按钮点击

        void onToggle(int parentPosition, int position, StandardPackageList model);

        void onItemClick(StandardPackageList model); //整条点击

        void onDeleteClick(StandardPackageList model);
    }
}
