/*
 * Lets the user pick care service items grouped by category and returns them to the previous
 * screen. initData builds the request task, and initView wires the toolbar and RecyclerView and
 * runs it. deliverResult loads the groups and pre-checks every item whose id appears in the
 * projectBean extra. Item taps toggle a checked flag in projectLists, and the menu button posts
 * all checked items on the default EventBus under the tag SELECTED_SERVICES before finishing.
 */
package com.tormedex.manager.activitys.housePatrol;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.housepatrol.ProjectGroupAdapter;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.packageManagement.ProjectBean;
import com.tormedex.manager.model.packageManagement.ProjectCategoryBean;
import com.tormedex.manager.model.packageManagement.ProjectList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_care_item)
public class CareItemActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    private ProjectGroupAdapter adapter;
    /**
     * Shared with the adapter; taps and deliverResult change it in place and then hand it back
     * through setNewData.
     */
    private List<ProjectList> projectLists = new ArrayList<>();
    Task<ProjectCategoryBean> categoryRequest;

    /**
     * Items chosen earlier; deliverResult iterates over it, so the extra must not be null.
     */
    @Extra(value = "projectBean")
    List<ProjectBean> projectBean;


    private void initItemClicks() {
        adapter.setCheckListener((ProjectBean bean, int fatherPosition, int sonPosition) -> {
            Log.i("aaaaa", "optionList: " + bean.getItemName());
            Log.i("aaaaa", "fatherPosition: " + fatherPosition);
            Log.i("aaaaa", "sonPosition: " + sonPosition);

            // fatherPosition picks the group and sonPosition the item within it; the flag is
            // inverted and the whole list is redrawn.
            boolean checked = projectLists.get(fatherPosition).getList().get(sonPosition).isChecked();

            projectLists.get(fatherPosition).getList().get(sonPosition).setChecked(!checked);
            adapter.setNewData(projectLists);
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        List<ProjectBean> projectBeanList = new ArrayList<>();
        // Counts the same items that are added to projectBeanList, so it always equals that list's
        // size.
        int flag = 0;
        for (ProjectList projectList : projectLists) {
            for (ProjectBean item : projectList.getList()) {
                if (item.isChecked()) {
                    flag++;
                    projectBeanList.add(item);
                }
            }
        }

        if (flag > 0) {
            // Receivers subscribed to the SELECTED_SERVICES tag get the list of checked beans;
            // with none checked the screen stays open and shows a prompt.
            EventBus.getDefault().post(projectBeanList, "SELECTED_SERVICES");
            finish();
        } else {
            showMessage("请选择服务项目");
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);

        adapter = new ProjectGroupAdapter(projectLists);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        showLoadingDialog();
        // categoryRequest is created in initData, so initData must run before initView or a null
        // task is executed.
        executeTasks(categoryRequest);
        initItemClicks();
    }

    @Override
    protected void initData() {
        categoryRequest = new Task<ProjectCategoryBean>() {
            @Override
            public ProjectCategoryBean compute() {
                // The tested URL literal is non-empty, so this always takes the SecureRequest
                // branch; ModelUtils.buildModel is used only for an empty base URL.
                return TextUtils.isEmpty("http://api.example") ? ModelUtils.buildModel(ProjectCategoryBean.class) : (ProjectCategoryBean) new SecureRequest(ProjectCategoryBean.class).execute("http://api.example/api/escort/setmeal/nursing/item/list", null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ProjectCategoryBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    projectLists.clear();
                    if (!result.getList().isEmpty()) {
                        // When the result list is empty, projectLists stays cleared and the
                        // adapter gets an empty list.
                        projectLists.addAll(result.getList());
                    }

                    //反显
                    for (ProjectList list : projectLists) {
                        for (ProjectBean item1 : list.getList()) {
                            for (ProjectBean item2 : projectBean) {
                                // Matching uses equals on itemId, so each item id from the
                                // response must be non-null; a match checks the item and also
                                // copies the earlier service time.
                                if (item1.getItemId().equals(item2.getItemId())) {
                                    item1.setChecked(true);
                                    item1.setServiceItemTime(item2.getServiceItemTime());
                                }
                            }
                        }
                    }

                    adapter.setNewData(projectLists);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }
}
