/*
 * Shows a list of material entries fetched from the server and opens template selection for a
 * tapped entry. initView sets up the list and adapter, runs templateTask and attaches the click
 * handler. templateTask, which initData builds, appends the fetched entries to materialLists, the
 * same list the adapter displays. A tap passes that entry's template list to
 * SelectTemplateActivity as a Serializable extra.
 */
package com.tormedex.manager.activitys.material;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.material.MaterialBean;
import com.tormedex.manager.model.material.MaterialList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.ac_material_center)
public class MaterialCenterActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<MaterialList, BaseViewHolder> adapter;
    /**
     * The adapter is created over this same list, and clicks read it by position, so rows and
     * entries stay index-aligned.
     */
    private List<MaterialList> materialLists = new ArrayList<>();
    @Override
    public void BackClick(View v) {
        finish();
    }
    private void bindItemClick() {
        // The cast lets the template list travel as an intent extra; it throws at run time unless
        // the list's class implements Serializable.
        adapter.setOnItemClickListener((adapter1, view, position) -> startActivity(new Intent(this, SelectTemplateActivity.class)
                                                                       .putExtra("templateList", (Serializable) materialLists.get(position).getTemplateList())));
        new EscortSession("vd9uvt").initTask();
    }
    
    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Every row shows the same fixed name, size and logo; the item itself is used only on
        // click.
        adapter = new BaseQuickAdapter<MaterialList, BaseViewHolder>(R.layout.item_material_list, materialLists){
            @Override
            protected void convert(BaseViewHolder helper, MaterialList item) {
                helper.setText(R.id.tv_material_name,"桌牌(贴)物料");
                helper.setText(R.id.tv_specifications,"尺寸:10.5X14.8cm(A6）");
                helper.setImageResource(R.id.iv_material,R.mipmap.app_logo);
            }
        };
        mRecyclerView.setAdapter(adapter);
        // The loading message is dismissed in deliverResult on both success and failure.
        showLoadingMessage("");
        // templateTask is assigned in initData, which must have run before this line.
        executeTasks(templateTask);
        bindItemClick();
    }
    
    @Override
    protected void initData() {
        templateTask = new Task<MaterialBean>() {
            @Override
            public MaterialBean compute() {
                MaterialBean value;
                // With a blank base address, ModelUtils builds the model locally; otherwise the
                // list comes from the server with no parameters.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    value = ModelUtils.buildModel(MaterialBean.class);
                }else {
                    Map<String,Object> params = new HashMap<>();
                    value = new SecureRequest<>(MaterialBean.class).execute("http://api.example/api/material/get/template/list", null, UserPrefs.getDesToken());
                }
                return value;
            }
    
            @Override
            public void deliverResult(MaterialBean value) {
                dismissLoadingSafe();
                if (value.isSuccess()) {
                    // An empty result leaves the adapter untouched. Results are appended, so
                    // running the task again would add to the existing rows.
                    if (!value.getList().isEmpty()){
                        materialLists.addAll(value.getList());
                        adapter.setNewData(materialLists);
                    }
                } else {
                    // On failure the list stays as it was and only the server's message is shown.
                    showMessage(value.getMessage());
                }
            }
        };
    
    }

    Task<MaterialBean> templateTask;
}
