/*
 * Shows titled groups, each holding a two-column grid of authorization entries, and reports taps
 * on a grid cell with both the group position and the cell position. Each bind of a group row
 * builds a fresh inner BaseQuickAdapter over that group's list. A single ChildClickListener on the
 * outer adapter receives every cell tap from every group.
 */
package com.tormedex.manager.adapter.dataAuthorization;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationBean;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;

import java.util.List;

public class DataAuthorizationAdapter extends BaseQuickAdapter<DataAuthorizationBean, BaseViewHolder> {

    /**
     * May be null, in which case cell taps are ignored; it is read at tap time, not captured at
     * bind, so it can be set or replaced at any point.
     */
    private ChildClickListener childClickListener;

    public DataAuthorizationAdapter(@Nullable List<DataAuthorizationBean> data) {
        super(R.layout.data_authorization_rv, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, DataAuthorizationBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        List<DataAuthorizationList> list = item.getList();
        RecyclerView recyclerView = helper.getView(R.id.rv);
        // The layout manager and inner adapter are recreated on every bind, so a recycled group
        // row never keeps the previous group's entries.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        BaseQuickAdapter<DataAuthorizationList, BaseViewHolder> adapter = new BaseQuickAdapter<DataAuthorizationList, BaseViewHolder>(R.layout.data_authorization_rv_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, DataAuthorizationList item) {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setImageResource(R.id.iv_icon, item.getImageIcon());

                // A null or empty value hides the text with INVISIBLE rather than GONE, so the
                // view keeps its space and the cell layout does not shift.
                if (TextUtils.isEmpty(item.getValue())) {
                    helper.getView(R.id.tv_value).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.tv_value).setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_value, item.getValue());

                // hasAuth shows the arrow and hides iv_already; otherwise the reverse, so exactly
                // one of the two markers is visible per cell.
                if (item.isHasAuth()) {
                    helper.getView(R.id.iv_already).setVisibility(View.GONE);
                    helper.getView(R.id.iv_arrow).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_already).setVisibility(View.VISIBLE);
                    helper.getView(R.id.iv_arrow).setVisibility(View.GONE);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (childClickListener != null) {
                    // getAdapterPosition() is read when the tap happens, giving the group's
                    // current position; position is the cell's index within that group's list.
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
