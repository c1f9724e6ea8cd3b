/*
 * Dropdown-style list dialog pinned to the top of the screen, pushed down by offsetDp, that shows
 * OrderMethodBean entries and reports the one tapped. initView inflates, positions and shows the
 * window, then builds the list and wires the clicks. showBottomForStatus uses bottomLayout, so it
 * only works after initView. A row tap goes to the selection listener, and a tap on the bottom
 * area goes to the confirm callback; either one dismisses the dialog only when its listener is
 * set.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.sysinfo.DisplayUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OrderMethodAdapter;
import com.tormedex.manager.model.OrderMethodBean;

import java.util.List;
import java.util.Objects;

public class OrderMethodDialog2 extends Dialog {

    private final Context context;
    List<OrderMethodBean> methods;
    private RecyclerView recyclerView;
    private OrderMethodAdapter adapter;
    /**
     * Vertical offset in dp from the top edge; the constructor always replaces this default.
     */
    private float offsetDp = 105f;
    private OnMethodConfirmListener cancelListener;
    private OrderMethodDialog.OnMethodSelectedListener confirmListener;
    private ConstraintLayout bottomLayout;

    public OrderMethodDialog2(@NonNull Context context, float offsetDp, List<OrderMethodBean> methods) {
        super(context, R.style.customDialog);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.TOP);
        this.context = context;
        this.offsetDp = offsetDp;
        this.methods = methods;
        // Leaves the screen behind undimmed so the dropdown looks attached to the page.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderMethodAdapter(methods);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, the tap does nothing and the dialog stays open.
                if (confirmListener != null) {
                    // position indexes methods directly because the adapter was built from this
                    // same list.
                    confirmListener.onSelected(methods.get(position));
                    dismiss();
                }
            }
        });

        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onConfirm();
                    dismiss();
                }
            }
        });
    }

    public void setCancelListener(OnMethodConfirmListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(OrderMethodDialog.OnMethodSelectedListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * 根据状态决定是否有底部
     * 服务状态
     * 投保状态
     * 合同状态
     */
    public void showBottomForStatus(String type){
        // The bottom area is made visible only for these three types and only if at least one bean
        // is selected; nothing here hides it again, so otherwise it keeps the layout's visibility.
        if (type.equals("服务状态") || type.equals("投保状态") || type.equals("合同状态")){
            for (OrderMethodBean bean : methods){
                if (bean.isSelected()){
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_popup_one_editable, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        setContentView(view);
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With TOP gravity, y is the distance from the top edge, converted from offsetDp to
        // pixels.
        lp.y = (int) DisplayUtils.dpToPx(context, offsetDp);
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        show();
        initRecycler();
        bindListeners();
    }


    public interface OnMethodConfirmListener {
        void onConfirm();
    }
}
