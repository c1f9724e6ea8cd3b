/*
 * Loads the department list for a cId in the background and pushes it to every registered
 * DepartmentView. Each registered view must also be a BaseActivity. Views join through attachView
 * or addView and are kept in a list without duplicates. loadDepartments shows a loading dialog on
 * each view and hands the task to each view's executeTasks. deliverResult then hides loading on
 * all views and either publishes the filtered list or shows the server message.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.DepartmentView;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.DepartmentsRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentPresenter implements DataCallback {

    /**
     * Each view is cast to BaseActivity for dialogs, messages and task execution, so a view that
     * is not a BaseActivity fails with ClassCastException.
     */
    private List<DepartmentView> views = new ArrayList<>();
    /**
     * This list is cleared and refilled in place on each successful load and passed to views by
     * reference, so every view holds the same instance that the next load rebuilds.
     */
    List<Department> departments = new ArrayList<>();
    Task<DepartmentsRes> task;

    @Override
    public void attachView(Object view) {
        addView((DepartmentView) view);
    }

    @Override
    public void detachView(Object view) {
        removeView((DepartmentView) view);
    }

    /**
     * Nothing is requested when no view is registered, because the task is only started inside the
     * loop over views; with several views, the same task object is handed to each view's
     * executeTasks.
     */
    public void loadDepartments(final String cId) {
        task = new Task<DepartmentsRes>() {
            @Override
            public DepartmentsRes compute() {
                DepartmentsRes res;
                if (TextUtils.isEmpty("http://api.example")) {
                    res = ModelUtils.buildModel(DepartmentsRes.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("cId", cId);
                    SecureRequest<DepartmentsRes> request = new SecureRequest<>(DepartmentsRes.class);
                    res = request.execute(ApiUrls.departmentList, params, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(final DepartmentsRes res) {
                for (DepartmentView view : views) {
                    ((BaseActivity) view).dismissLoadingSafe();
                }
                if (res.isSuccess()) {
                    departments.clear();
                    Department allItem = new Department();
                    allItem.setcId("");
                    allItem.setName("全部科室");
                    // The entry with cId "-1" is always first. For a response with three
                    // departments, one of them stopped, the views receive three entries: this one
                    // plus the two active ones.
                    Department dispatchedItem = new Department();
                    dispatchedItem.setcId("-1");
                    dispatchedItem.setName("外派");
                    departments.add(dispatchedItem);
                    for (Department department : res.getDepartments()) {
                        if (!department.isStop()) {
                            departments.add(department);
                        }
                    }
                    for (DepartmentView view : views) {
                        view.showDepartments(departments);
                    }
                } else {
                    for (DepartmentView view : views) {
                        ((BaseActivity) view).showMessage(res.getMessage());
                    }
                }
            }
        };

        for (DepartmentView view : views) {
            BaseActivity base = ((BaseActivity) view);
            base.showLoadingDialog();
            base.executeTasks(task);
        }
    }

    /**
     * Null and duplicate views are ignored, so attaching the same activity twice still gives one
     * loading dialog per load.
     */
    public void addView(DepartmentView view) {
        if (view != null && !views.contains(view))  views.add(view);
    }

    public void removeView(DepartmentView view) {
        if (view != null) views.remove(view);
    }

}
