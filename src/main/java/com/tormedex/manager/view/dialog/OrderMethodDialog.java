/*
 * Top-anchored, undimmed list dialog for picking an order channel, delivered as an OrderMethodBean
 * to an OnMethodSelectedListener. showDialog() inflates the layout, places the window yOffset dp
 * below the top edge and shows it. Only after that does it build the five fixed entries, the
 * adapter and the item click handler. The adapter and the handler share the methods list, so a
 * clicked position indexes straight into it.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OrderMethodAdapter;
import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.OrderMethodBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.sysinfo.DisplayUtils;

public class OrderMethodDialog extends Dialog {

    private RecyclerView recyclerView;
    private Context context;
    private OrderMethodAdapter adapter;
    private OnMethodSelectedListener listener;
    /**
     * setupList() appends to this on every showDialog() call, so a second call on the same
     * instance lists each entry twice.
     */
    List<OrderMethodBean> methods = new ArrayList<OrderMethodBean>();
    /**
     * Value in dp. The constructor, the only one, always replaces the 105 default.
     */
    private float yOffset = 105f;

    /**
     * 创建下单方式选择对话框构造函数
     * @param context 上下文环境
     * @param yOffset 弹窗的纵向偏移（dp）
     */
    public OrderMethodDialog(Context context, float yOffset) {
        super(context, 2131886291);
        this.context = context;
        this.yOffset = yOffset;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.TOP);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the list undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 初始化方法列表数据并绑定适配器
     */
    private void setupList() {
        // 准备下单方式数据列表
        methods.add(new OrderMethodBean("全部", ""));
        // Each bean pairs a label with a channel type string. The first carries an empty type and
        // the last takes its type from the OrderChannel enum.
        methods.add(new OrderMethodBean("录单", "MANAGER_APP"));
        methods.add(new OrderMethodBean("小程序", "USER_XCX"));
        methods.add(new OrderMethodBean("微信", "USER_WEIXIN"));
        methods.add(new OrderMethodBean("立屏", OrderChannel.立式屏下单.getType()));

        // 配置RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OrderMethodAdapter(methods);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置列表项点击监听器
     */
    private void setupClickListener() {
        // 设置条目点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // With no listener the tap is ignored and the dialog stays open. Otherwise the
                // callback runs before the dialog is dismissed.
                if (listener != null) {
                    // 回调通知外部方法选择结果
                    listener.onSelected(methods.get(position));
                    dismiss();
                }
            }
        });
    }

    /**
     * 设置选择结果监听器
     * @param listener 方法选择回调接口
     */
    public void setOnMethodSelectedListener(OnMethodSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 显示下单方式选择对话框
     */
    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(2131493425, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        setContentView(view);

        // 配置弹窗位置和尺寸
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With TOP gravity, y is an offset down from the top edge, converted from dp to pixels.
        lp.y = (int) DisplayUtils.dpToPx(context, yOffset);
        lp.alpha = 1f;
        getWindow().setAttributes(lp);

        // 显示对话框并初始化数据和监听器
        show();
        // setupList() must come before setupClickListener(), which uses the adapter it creates.
        setupList();
        setupClickListener();
    }

    /**
     * 方法选择结果监听器接口
     */
    public interface OnMethodSelectedListener {
        void onSelected(OrderMethodBean method);
    }

}
