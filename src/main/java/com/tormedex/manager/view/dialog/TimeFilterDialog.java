/*
 * Drop-down dialog anchored to the top of the window and shifted down, listing fixed date-range
 * filters for service orders. initView inflates the list, positions and shows the window, fills
 * seven options and attaches the click handler. A click passes the chosen ServiceOrderTimeBean to
 * the listener and closes the dialog.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import app.sysinfo.DisplayUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.ServiceOrderTimeAdapter;
import com.tormedex.manager.model.ServiceOrderTimeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TimeFilterDialog extends Dialog {
    private OnTimeSelectedListener listener;
    private ServiceOrderTimeAdapter adapter;
    private RecyclerView recyclerView;
    List<ServiceOrderTimeBean> timeOptions = new ArrayList<>();
    /**
     * Distance in dp below the top edge; the constructor always replaces the 105 default, and
     * initView converts the value to pixels for params.y.
     */
    private float yOffset = 105; // 下移距离
    private Context context;

    public interface OnTimeSelectedListener {
        /**
         * The default onTimeSelected forwards to onSelected, so an implementer may override either
         * one; with neither overridden, a selection does nothing.
         */
        default void onTimeSelected(ServiceOrderTimeBean listBean) { onSelected(listBean); }

        default void onSelected(ServiceOrderTimeBean listBean) { }
    }

    public TimeFilterDialog(@NonNull Context context, float yOff) {
        super(context, R.style.RightDialog);
        this.context = context;
        this.yOffset = yOff;
        // 设置对话框显示在顶部
        Objects.requireNonNull(getWindow()).setGravity(Gravity.TOP);
        // 取消系统默认的遮罩
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public void initView() {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_filter, null);
        recyclerView = view.findViewById(R.id.rv_list);
        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 根据需要调整宽度
        // With TOP gravity, y moves the window down from the top edge; e.g. 105 dp on a screen
        // with a density of 3 gives 315 px.
        params.y = (int) DisplayUtils.dpToPx(context, yOffset);

        // 设置不透明
        params.alpha = 1.0f; // 完全不透明
        getWindow().setAttributes(params);
        show();
        setupList();
        setupListener();
    }

    private void setupList() {
        // The number passed with each label equals its list position, 0 to 6, so the list index
        // and the code match.
        timeOptions.add(new ServiceOrderTimeBean("全部日期", 0));
        timeOptions.add(new ServiceOrderTimeBean("今天", 1));
        timeOptions.add(new ServiceOrderTimeBean("昨天", 2));
        timeOptions.add(new ServiceOrderTimeBean("前天", 3));
        timeOptions.add(new ServiceOrderTimeBean("近7天", 4));
        timeOptions.add(new ServiceOrderTimeBean("近15天", 5));
        timeOptions.add(new ServiceOrderTimeBean("近30天", 6));
        // 设置布局方向为垂直（默认）
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 初始化并设置适配器
        adapter = new ServiceOrderTimeAdapter(timeOptions);
        recyclerView.setAdapter(adapter);
    }

    private void setupListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener, a click neither reports the choice nor closes the dialog.
                if (listener != null) {
                    listener.onTimeSelected(timeOptions.get(position));
                    dismiss();
                }
            }
        });
    }
}
