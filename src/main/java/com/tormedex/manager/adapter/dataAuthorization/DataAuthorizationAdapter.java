package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationBean;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;

import java.util.List;

/**
 * Outer list of titled sections, each holding a two-column grid of its own items.
 */
public class DataAuthorizationAdapter extends b_2<DataAuthorizationBean, c_2> {

    private ChildClickListener childClickListener;

    public DataAuthorizationAdapter(@Nullable List<DataAuthorizationBean> data) {
        super(R.layout.data_authorization_rv, data);
    }

    @Override
    protected void q(final c_2 helper, DataAuthorizationBean item) {
        helper.n(R.id.tv_title, item.getTitle());
        List<DataAuthorizationList> list = item.getList();
        RecyclerView recyclerView = helper.e(R.id.rv);
        // A new layout manager and inner adapter are made on every bind, since each section
        // carries its own list.
        recyclerView.setLayoutManager(new GridLayoutManager(Z, 2));
        b_2<DataAuthorizationList, c_2> adapter = new b_2<DataAuthorizationList, c_2>(R.layout.data_authorization_rv_item, list) {
            @Override
            protected void q(c_2 helper, DataAuthorizationList item) {
                helper.n(R.id.tv_title, item.getTitle());
                helper.k(R.id.iv_icon, item.getImageIcon());

                if (TextUtils.isEmpty(item.getValue())) {
                    // INVISIBLE rather than GONE keeps the value's space in the cell when it is
                    // empty.
                    helper.e(R.id.tv_value).setVisibility(View.INVISIBLE);
                } else {
                    helper.e(R.id.tv_value).setVisibility(View.VISIBLE);
                }
                helper.n(R.id.tv_value, item.getValue());

                // With auth the arrow shows. Without it, the iv_already icon shows instead.
                if (item.isHasAuth()) {
                    helper.e(R.id.iv_already).setVisibility(View.GONE);
                    helper.e(R.id.iv_arrow).setVisibility(View.VISIBLE);
                } else {
                    helper.e(R.id.iv_already).setVisibility(View.VISIBLE);
                    helper.e(R.id.iv_arrow).setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.c0(new b_2.g_2() {
            @Override
            public void a(b_2 adapter, View view, int position) {
                if (childClickListener != null) {
                    // The parent position is read at click time, not bind time, so it stays
                    // current if sections shift.
                    childClickListener.onChildClick(helper.getAdapterPosition(), position, view);
                }
            }
        });
    }

    public void setChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * 子级点击监听事件
     */
    public interface ChildClickListener {
        void onChildClick(int parentPosition, int childPosition, View view);
    }
}
