/*
 * Shows the departments of one hospital and returns the chosen one. initData builds
 * departmentTask, which initView runs behind a loading dialog. Its result replaces the departments
 * list, leaving out departments marked stopped. Moving a list item in direction 1 posts that
 * department on EventBus under CHOSE_DEPARTMENT, and any move closes the screen.
 */
package com.tormedex.manager.activitys.order;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.AdapterUtils;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.adapter.item.DepartmentSelectItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.DepartmentsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_selectdepartment)
public class SelectDepActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, DragSwipeListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mSelect_lv_dep;
    List<Department> departments = new ArrayList<>();
    BaseAdapter adapter;
    Task<DepartmentsRes> departmentTask;
    /**
     * Sent as the cId parameter of the department request.
     */
    @Extra
    String hospitalId;

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * The toolbar menu has no action on this screen.
     */
    @Override
    public void MenuClick(View view) {

    }


    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        adapter = new HolderAdapter<>(departments, DepartmentSelectItem.class, this);
        mSelect_lv_dep.setAdapter(adapter);
        showLoadingDialog();
        // departmentTask is created in initData, which must run first.
        executeTasks(departmentTask);
    }

    @Override
    protected void initData() {
        departmentTask = new Task<DepartmentsRes>() {
            @Override
            public DepartmentsRes compute() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cId", hospitalId);
                return new SecureRequest<>(DepartmentsRes.class)
                        .execute(ApiUrls.servicetypeDepartmentList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DepartmentsRes result) {
                // Dismissed on both outcomes; a failed request leaves the list unchanged.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    departments.clear();
                    for (Department d : result.getDepartments()) {
                        // Departments whose isStop() is true are never offered.
                        if (!d.isStop())
                            departments.add(d);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onItemSwipe(final int position) {
        AdapterUtils.setupDrag(this, position);
    }

    @Override
    public void onItemMove(int position, int direction) {
        // Only direction 1 returns a department; other directions close the screen without a
        // result.
        if (direction == 1) {
            EventBus.getDefault().post(departments.get(position), "CHOSE_DEPARTMENT");
        }
        finish();
    }
}
