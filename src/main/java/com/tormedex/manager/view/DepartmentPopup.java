/*
 * A dimmed full-screen popup lists the departments of a category and reports the chosen one
 * through DepartmentSelectListener. bindViews attaches an adapter over the shared departments
 * list, and initData builds the background task. loadDepartments either fills a single
 * all-departments entry at once or submits the task with the category id. Each successful load
 * replaces the list with two fixed entries followed by the server's departments, resizes the list
 * and selects the first entry; tapping a row selects that row.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.network.HolderAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.DepartmentHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.DepartmentsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.DimmedPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科室选择弹出窗口
 */
@LayoutRes(R.layout.view_department_popup)
public class DepartmentPopup extends DimmedPopupWindow implements AdapterView.OnItemClickListener {

    @BindView
    ListView mDateList;

    BaseAdapter adapter;

    /**
     * Raw list shared with the adapter. It is cleared and refilled in place so the adapter always
     * sees the current entries.
     */
    private List departments;

    DepartmentSelectListener callback;

    private String currentCategoryId;

    public interface DepartmentSelectListener{
        void onDepartmentSelected(Object department);
    }

    /**
     * A single Task instance is created in initData and resubmitted for every non-empty
     * loadDepartments call. It reads currentCategoryId when compute runs.
     */
    Task<DepartmentsRes> departmentLoader;


    public DepartmentPopup(Context context,DepartmentSelectListener departmentSelectListener) {
        super(context);
        this.callback = departmentSelectListener;
    }

    @Override
    protected void bindViews(Context context) {
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupSelectTypeAnimation);
        departments = new ArrayList();

        adapter = new HolderAdapter(departments, DepartmentHolder.class);

        mDateList.setAdapter(adapter);
        mDateList.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Context context) {
        departmentLoader = new Task<DepartmentsRes>() {
            @Override
            public DepartmentsRes compute() {
                // The request sends currentCategoryId as cId together with the stored DES token.
                Map<String,Object> param = new HashMap<>();
                param.put("cId",currentCategoryId);
                SecureRequest<DepartmentsRes> secureRequest = new SecureRequest<>(DepartmentsRes.class);
                return secureRequest.execute(ApiUrls.departmentList, param,UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DepartmentsRes departmentsRes) {
                ((BaseActivity) context).dismissLoadingSafe();
                // The loading dialog is dismissed on success and on failure alike. On failure the
                // list and the selection are left unchanged.
                if(departmentsRes.isSuccess()){
                    departments.clear();
                    // Two fixed entries lead the list: all departments with cId "" and an external
                    // one with cId "-1". After a success the list therefore always has at least
                    // two rows.
                    Department allDepartment = new Department();
                    allDepartment.setcId("");
                    allDepartment.setName("全部科室");
                    departments.add(allDepartment);

                    Department exterDepartment = new Department();
                    exterDepartment.setcId("-1");
                    exterDepartment.setName("外派");
                    departments.add(exterDepartment);

                    departments.addAll(departmentsRes.getDepartments());
                    adapter.notifyDataSetChanged();
                    // Below four rows the height is px90 per row; otherwise it is a fixed two
                    // px120 rows. One server department gives three rows and 3 × px90, while five
                    // give seven rows and 2 × px120.
                    if (departments.size() < 4){
                        mDateList.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.px90) * departments.size();
                    }else{
                        mDateList.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.px120) * 2;
                    }
                    // The all-departments entry is reported at once, so callers get a selection
                    // after every successful load.
                    callback.onDepartmentSelected(departments.get(0));
                }
            }
        };
    }

    /**
     * A null or empty id skips the request and selects an all-departments entry at once. The entry
     * replaces whatever the list held before.
     */
    public void loadDepartments(String categoryId){
        if (TextUtils.isEmpty(categoryId)){
            Department allDepartment = new Department();
            allDepartment.setcId("");
            allDepartment.setName("全部科室");
            departments.clear();
            departments.add(allDepartment);
            adapter.notifyDataSetChanged();
            callback.onDepartmentSelected(allDepartment);
        }else {
            // The id is stored before submitting because the task reads it when it runs.
            // departmentLoader exists only once initData has run.
            currentCategoryId = categoryId;
            ((BaseActivity)context).showLoadingDialog();
            MyApplication.getAppCache().submit(departmentLoader);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes departments directly, including the two fixed entries at 0 and 1.
        callback.onDepartmentSelected(departments.get(position));
    }
}
