/*
 * Shows a full-screen list popup of filter choices and reports the chosen entry to an
 * OnHospitalSelectListener. The type decides the list: 0 fills fixed date ranges and 2 fills fixed
 * status choices, both as OrTime items, while 1 loads hospitals in the background and fills
 * Hospital items when the response arrives. All choices live in one shared list that the adapter
 * reads, so each loader clears it, refills it and then notifies the adapter.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.TimeOrHospitalHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.OrTime;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.DimmedPopupWindow;

import java.util.ArrayList;
import java.util.List;

@LayoutRes(R.layout.dialog_list_layout)
public class FilterPopupWindow extends DimmedPopupWindow implements AdapterView.OnItemClickListener {
    @BindView
    ListView mDateList;

    BaseAdapter adapter;

    /**
     * Raw list holding OrTime or Hospital objects, depending on type. It is created in bindViews,
     * so the loaders and the hospital task rely on bindViews having run.
     */
    private List items;

    int type;  // 0-time 1-hospital 2-status

    OnHospitalSelectListener listener;

    Task<HospitalsRes> hospitalTask;

    /**
     * initData builds hospitalTask, which bindViews submits for type 1, so it has to exist before
     * that submission.
     */
    public FilterPopupWindow(Context context, int type, OnHospitalSelectListener listener) {
        super();
        this.type = type;
        this.listener = listener;
        this.context = context;
        initData(context);
        initWindow(context);
    }

    @Override
    protected void initData(Context context) {
        // Requests the hospital list with the stored token. The context must be a BaseActivity,
        // because deliverResult casts it to hide the loading dialog that bindViews showed.
        hospitalTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                return new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                ((BaseActivity)context).dismissLoadingSafe();
                // A failed result leaves the list as it was.
                if (result.isSuccess()) {
                    items.clear();
                    if (result.getHospitals().size() > 0) {
                        List<Hospital> viewItems = new ArrayList<>();
                        for (Hospital h : result.getHospitals()) {
                            // Only hospitals whose isType is true are listed.
                            if (h.isType()) {
                                viewItems.add(h);
                            }
                        }
                        // 医院列表数据
                        items.addAll(viewItems);
                        // The 全部医院 entry, with an empty cId and marked as chosen, goes on top only
                        // when at least two hospitals remain, so a single hospital is shown alone.
                        if (viewItems.size() > 1) {
                            // 全部医院选项（手工加）
                            Hospital emptyHospital = new Hospital();
                            emptyHospital.setName("全部医院");
                            emptyHospital.setcId("");
                            emptyHospital.setChose(true);
                            items.add(0, emptyHospital);
                        }

                        // The first entry is reported at once as the default selection: 全部医院 when
                        // there are several hospitals, otherwise the only one.
                        if (listener != null && !items.isEmpty()) {
                            listener.onHospitalSelected(items.get(0));
                        }
                        adapter.notifyDataSetChanged();
                        // The list grows one dp_50 per row for up to 3 rows, then stops at two
                        // dp_100 units. For example, 3 items give 3 × dp_50, and 7 items give 2 ×
                        // dp_100 with the rest scrolling.
                        if (items.size() < 4) {
                            mDateList.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.dp_50) * items.size();
                        } else {
                            mDateList.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.dp_100) * 2;
                        }
                    }
                }
            }
        };
    }

    private void loadStatusOptions() {
        items.clear();
        items.add(new OrTime(0, "全部状态"));
        items.add(new OrTime(1, "已处理"));
        items.add(new OrTime(2, "未处理"));
        adapter.notifyDataSetChanged();
    }

    private void loadTimeOptions() {
        items.clear();
        items.add(new OrTime(0, "全部日期"));
        items.add(new OrTime(1, "今天"));
        items.add(new OrTime(2, "昨天"));
        items.add(new OrTime(3, "前天"));
        items.add(new OrTime(4, "近7天"));
        items.add(new OrTime(5, "近15天"));
        items.add(new OrTime(6, "近30天"));

        adapter.notifyDataSetChanged();
    }

    /**
     * Sets up the window, creates items and the adapter, then fills the list for the type. Type 1
     * shows the loading dialog before submitting hospitalTask. Any type other than 0, 1 or 2
     * leaves the list empty.
     */
    @Override
    protected void bindViews(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.WindowAnimation);
        items = new ArrayList();
        mDateList.setAdapter(adapter = new HolderAdapter(items, TimeOrHospitalHolder.class));
        mDateList.setOnItemClickListener(this);

        switch (type) {
            case 0:
                loadTimeOptions();
                break;
            case 1:
                // 拉取医院数据列表
                ((BaseActivity)context).showLoadingDialog();
                MyApplication.getAppCache().submit(hospitalTask);
                break;
            case 2:
                loadStatusOptions();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly. listener must be non-null here, unlike in
        // deliverResult, where it is checked.
        listener.onHospitalSelected(items.get(position));
    }

    /**
     * Receives Object because the list holds OrTime or Hospital depending on type, so implementers
     * check the runtime type.
     */
    public interface OnHospitalSelectListener {
        void onHospitalSelected(Object h);
    }
}
