/*
 * Renders a two-level permission tree. Each parent row shows its name and granted state, and
 * inside it a nested list of its sub-permissions built from getSonList on every bind. The parent's
 * isExpand flag decides the arrow and whether the nested list is shown. Taps on a child row or its
 * check box go to the single OnChildClickListener with both the parent position and the child
 * position.
 */
package com.tormedex.manager.adapter.permission;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.GetPermissionList;

import java.util.List;

/**
 * 权限树形列表 Adapter
 */
public class PermissionTreeAdapter extends BaseQuickAdapter<GetPermissionList, BaseViewHolder> {
  /**
   * Set through setChildClickListener; while it is null, child taps are dropped.
   */
  private OnChildClickListener childClickListener;

  public PermissionTreeAdapter(List<GetPermissionList> data) {
    super(R.layout.item_manage_permission_parent_list, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, GetPermissionList item) {

    helper.setChecked(R.id.img_select, item.isHas());
    helper.setText(R.id.tv_permission, item.getName());
    helper.getView(R.id.tv_expand).setVisibility(item.isHaveSubclasses() ? View.VISIBLE : View.GONE);//仅有子列表时，显示展开箭头

    RecyclerView recyclerView = helper.getView(R.id.recycler_view_child);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    BaseQuickAdapter<GetPermissionList, BaseViewHolder> childAdapter = new BaseQuickAdapter<GetPermissionList, BaseViewHolder>(R.layout.item_check_permission_child_list, item.getSonList()) {

      @Override
      protected void convert(BaseViewHolder helper, GetPermissionList item) {

        helper.setChecked(R.id.img_select_child, item.isHas());
        helper.setText(R.id.tv_permission_child, item.getName());
        helper.addOnClickListener(R.id.img_select_child);

      }
    };

    recyclerView.setAdapter(childAdapter);
    // helper.getAdapterPosition() is read when the tap happens, so the parent position stays
    // current even after rows above it move.
    childAdapter.setOnItemClickListener((adapter, view, position) -> {if (childClickListener != null) childClickListener.onChildClick(adapter, view, helper.getAdapterPosition(), position);});
    // Only taps on img_select_child are forwarded here, and the same callback also gets whole-row
    // taps, so the view argument is what tells the two apart.
    childAdapter.setOnItemChildClickListener((adapter, view, position) -> {if (R.id.img_select_child == view.getId()) if (childClickListener != null) childClickListener.onChildClick(adapter, view, helper.getAdapterPosition(), position);});


    if (item.isExpand()) { //展开
      helper.setImageResource(R.id.tv_expand, R.mipmap.ic_arrow_up_permission);
      recyclerView.setVisibility(View.VISIBLE);

    } else {
      helper.setImageResource(R.id.tv_expand, R.mipmap.ic_arrow_down_permission);
      recyclerView.setVisibility(View.GONE);

    }
    // The parent's own check box goes to the outer adapter's item-child click listener, not to
    // OnChildClickListener.
    helper.addOnClickListener(R.id.img_select);

  }

  public void setChildClickListener(OnChildClickListener childClickListener) {
    this.childClickListener = childClickListener;
  }

  public interface OnChildClickListener{
    void onChildClick(BaseQuickAdapter adapter, View view,int position,int childPosition);
  }
}
