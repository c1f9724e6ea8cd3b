package com.tormedex.manager.adapter.permission;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.permission.GetPermissionList;

import java.util.List;

/**
 * 权限树形列表 Adapter
 */
public class PermissionTreeAdapter extends b_2<GetPermissionList, c_2> {
  /**
   * This listener is optional. Rows check it for null when clicked, so it can be set after
   * binding.
   */
  private OnChildClickListener childClickListener;

  public PermissionTreeAdapter(List<GetPermissionList> data) {
    super(R.layout.item_manage_permission_parent_list, data);
  }

  @Override
  protected void q(c_2 helper, GetPermissionList item) {

    helper.i(R.id.img_select, item.isHas());
    helper.n(R.id.tv_permission, item.getName());
    helper.e(R.id.tv_expand).setVisibility(item.isHaveSubclasses() ? View.VISIBLE : View.GONE);//仅有子列表时，显示展开箭头

    // Every bind gives the parent row its own layout manager and child adapter, built from that
    // item's son list.
    RecyclerView recyclerView = helper.e(R.id.recycler_view_child);
    recyclerView.setLayoutManager(new LinearLayoutManager(Z));
    b_2<GetPermissionList, c_2> childAdapter = new b_2<GetPermissionList, c_2>(R.layout.item_check_permission_child_list, item.getSonList()) {

      @Override
      protected void q(c_2 helper, GetPermissionList item) {

        helper.i(R.id.img_select_child, item.isHas());
        helper.n(R.id.tv_permission_child, item.getName());
        helper.c(R.id.img_select_child);

      }
    };

    recyclerView.setAdapter(childAdapter);
    // helper.getAdapterPosition() is read when the click happens, so it gives the parent's current
    // position rather than its position at bind time.
    childAdapter.c0((adapter, view, position) -> {if (childClickListener != null) childClickListener.onChildClick(adapter, view, helper.getAdapterPosition(), position);});
    // This forwards only clicks on img_select_child and ignores other child views.
    childAdapter.a0((adapter, view, position) -> {if (R.id.img_select_child == view.getId()) if (childClickListener != null) childClickListener.onChildClick(adapter, view, helper.getAdapterPosition(), position);});


    // isExpand decides both the arrow icon and whether the child list shows.
    if (item.isExpand()) { //展开
      helper.k(R.id.tv_expand, R.mipmap.ic_arrow_up_permission);
      recyclerView.setVisibility(View.VISIBLE);

    } else {
      helper.k(R.id.tv_expand, R.mipmap.ic_arrow_down_permission);
      recyclerView.setVisibility(View.GONE);

    }
    helper.c(R.id.img_select);

  }

  public void setChildClickListener(OnChildClickListener childClickListener) {
    this.childClickListener = childClickListener;
  }

  public interface OnChildClickListener{
    void onChildClick(b_2 adapter, View view,int position,int childPosition);
  }
}
