/*
 * Lists the package categories, lets the user add, edit, delete and drag-reorder them, and returns
 * a tapped category to the caller. listTask loads the categories into the shared categories list
 * that backs the adapter; a pull-to-refresh and the add/edit dialog's callback both run it again.
 * Tapping a row posts the category under SELECT_CATEGORY_RETURN and closes the screen. Deletion
 * stores the row's position and typeId in pending fields that deleteTask reads, and removes that
 * row when the server reports success.
 */
package com.tormedex.manager.activitys.packageManagement;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.packages.PackageManagementAdapter;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchCallback;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.packageManagement.PackageManagementBean;
import com.tormedex.manager.model.packageManagement.PackageManagementList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.dialog.CategoryEditDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_choose_category)
public class ChooseCategoryActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, CategoryEditDialog.OnCategoryAddedListener, DragStarter, PackageManagementAdapter.OnItemEventListener {

    @BindView
    RecyclerView mRecyclerView;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    @BindView
    SimpleToolBar mSimpleToolBar;

    Task<PackageManagementBean> listTask;
    Task<BaseResponse> deleteTask;
    private CategoryEditDialog editDialog;
    private PackageManagementAdapter categoryAdapter;
    /**
     * Final, because the adapter holds this same list; it is refilled in place instead of
     * replaced.
     */
    private final List<PackageManagementList> categories = new ArrayList<>();

    /**
     * Captured by deleteCategory and read by deleteTask, so the row removed on success is the one
     * chosen at that moment.
     */
    private int pendingDeletePosition;
    private String pendingTypeId;
    private ConfirmDialog2 deleteDialog;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Closes any dialog that is still showing before opening a new one; a null model opens the add
     * form, and an existing category opens it for editing.
     */
    private void showCategoryDialog(String title, PackageManagementList model) {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        editDialog = new CategoryEditDialog(this, title, model);
        editDialog.initView();
        editDialog.setOnCategoryAddedListener(this);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void onEditClick(int position) {
        showCategoryDialog("修改类别", categories.get(position));
    }

    @Override
    public void MenuClick(View view) {
        // Saves the current number of categories under "category_quantity" before the add dialog
        // opens.
        UserPrefs.putInt("category_quantity", categories.size());
        showCategoryDialog("添加类别", null);
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);

        mRefreshLayout.setColorSchemeResources(R.color.color_007AFF, R.color.colorPrimaryDark);
        mRefreshLayout.setOnRefreshListener(this);
        //设置RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        // A zero change duration makes item changes apply without the crossfade animation.
        animator.setChangeDuration(0);
        categoryAdapter = new PackageManagementAdapter(categories, ChooseCategoryActivity.this);
        mRecyclerView.setAdapter(categoryAdapter);

        //item拖动
        ItemTouchCallback touchCallback = new ItemTouchCallback(categoryAdapter);
        touchCallback.setCustomBackground(true, R.drawable.rectangle_add_planning_option);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        //监听
        categoryAdapter.setListener(this);

        // The first load runs once the views are ready; initData must have created listTask by
        // then.
        showLoadingDialog();
        executeTasks(listTask);
    }

    @Override
    protected void initData() {
        listTask = new Task<PackageManagementBean>() {
            @Override
            public PackageManagementBean compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    return ModelUtils.buildModel(PackageManagementBean.class);
                }

                SecureRequest<PackageManagementBean> request = new SecureRequest<>(PackageManagementBean.class);
                return request.execute("http://eoms.example/api/escort/setmeal/type/list", null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PackageManagementBean result) {
                // Also stops the pull-to-refresh spinner, since this task serves both the first
                // load and refreshes.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    // Replaces the whole list and redraws every row, so a refresh drops any local
                    // order that the server did not return.
                    categories.clear();
                    categories.addAll(result.getList());
                    categoryAdapter.notifyDataSetChanged();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        deleteTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                // The server call carries only the category id saved by deleteCategory.
                Map<String, Object> map = new HashMap<>();
                map.put("typeId", pendingTypeId);
                SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                return request.execute("http://eoms.example/api/escort/setmeal/del/type", map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Removes the row by its saved position and animates only that row.
                    categories.remove(pendingDeletePosition);
                    categoryAdapter.notifyItemRemoved(pendingDeletePosition);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    public void onItemClick(int position) {
        // AddStandardPlanActivity receives this object through its SELECT_CATEGORY_RETURN
        // subscriber and shows its type name and typeId.
        EventBus.getDefault().post(categories.get(position), "SELECT_CATEGORY_RETURN");
        finish();
    }

    @Override
    public void onRefresh() {
        showLoadingDialog();
        executeTasks(listTask);
    }

    /**
     * Any added or edited category triggers a full reload instead of a local insert.
     */
    @Override
    public void onCategoryAdded(String typeName) {
        onRefresh();
    }

    /**
     * Saves the position and typeId before the task runs, because deleteTask reads them later on
     * its own.
     */
    public void deleteCategory(int position) {
        pendingDeletePosition = position;
        pendingTypeId = categories.get(position).getTypeId();
        showLoadingDialog();
        executeTasks(deleteTask);
    }

    @Override
    public void onDeleteClick(int position) {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new ConfirmDialog2(this, "是否确定删除该类别？");
        deleteDialog.initView();
        // The confirm listener is given this activity and the tapped position.
        deleteDialog.setOnConfirmListener(new CategoryPickListener(this, position));
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
}
