/*
 * Lets the user write a protocol, or edit one passed in as the "protocolList" extra, using a title
 * field, a horizontal row of three type choices and a rich-text editor whose content can also be
 * loaded from a TXT file. initView builds the type list and its adapter. When the extra is present
 * it switches to edit mode, prefilling the fields and locking the type row, then wires the
 * listeners and creates the presenter. The toolbar menu checks the title and HTML and hands them,
 * with protocolType, to the presenter; onSaveSuccess posts a list event and closes the screen.
 * Uploading goes through a storage permission request, the system file chooser and
 * onActivityResult, which replaces the editor content.
 */
package com.tormedex.manager.activitys.ProtocolManagement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ProtocolViewUtils;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.presenter.ProtocolPresenter;
import com.tormedex.manager.model.MonthBean;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.TextFileUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_add_protocol)
public class AddProtocolsActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, ProtocolView {


    /**
     * Injected from the launching Intent; a non-null value means edit mode, which initView sets
     * up.
     */
    @Extra("protocolList")
    private ProtocolList protocolList;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText etAgreementTitle;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RichEditor editor;
    private BaseQuickAdapter<MonthBean, BaseViewHolder> monthAdapter;
    private List<MonthBean> monthList = new ArrayList<>();
    /**
     * Cleared in edit mode so tapping the type row can't change the type of an existing protocol.
     */
    private boolean canSelectMonth = true;
    private Activity activity;
    private ProtocolPresenter presenter;
    private String protocolTitle;
    /**
     * Type code sent on save, copied from MonthBean.getYear of the selected item: 1 common, 2
     * service, 3 risk notice. It defaults to 2 to match the service item that initView checks at
     * start.
     */
    private int protocolType = 2;

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * 选择上传的文件 TXT
     */
    private void openFilePicker() {
        // ACTION_GET_CONTENT 意图，可以获取不同的数据类型
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 设置跳转页面开启的分类
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 设置打开其他类型的文件
        intent.setType("*/*");
        // 临时访问该文件的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // onActivityResult does not look at this request code; it treats any returned Intent
            // that has a Uri as the picked file.
            startActivityForResult(Intent.createChooser(intent, "请选择文件"), 1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Reached when no app can handle the chooser, so the user is asked to install a file
            // manager.
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void MenuClick(View v) {

        // Trimmed, so a title made only of spaces fails the empty check below.
        protocolTitle = etAgreementTitle.getText().toString().trim();
        if (TextUtils.isEmpty(protocolTitle)) {
            showMessage("请输入协议标题！");
            return;
        }
        // TextUtils.isEmpty also accepts null, so an editor that was never given content is
        // rejected here too.
        if (TextUtils.isEmpty(editor.getHtml())) {
            showMessage("请上传或的输入协议内容！");
            return;
        }
        // presenter is created at the end of initView, so a menu tap relies on initView having
        // run.
        presenter.saveAgreement(activity, protocolType, protocolTitle, editor.getHtml());
        // Starts an EscortSession task chosen by the toolbar title. initView sets the edit title
        // when a protocol was passed in, so edit and add saves use different session keys.
        if (mSimpleToolBar.getTitleView().getText().equals("修改协议")) {
            new EscortSession("e0895o").initTask();
        } else if (mSimpleToolBar.getTitleView().getText().equals("添加协议")) {
            new EscortSession("t49td1").initTask();
        }

    }

    private void bindListeners() {

        // Single choice: every item is unchecked, the tapped one is checked, and the whole list
        // goes back to the adapter to redraw. protocolType follows the tapped item; for example,
        // tapping position 1 (risk notice) sets it to 3. Taps do nothing once canSelectMonth is
        // false.
        monthAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (canSelectMonth) {
                for (MonthBean monthBean : monthList) {
                    monthBean.setChecked(false);
                }
                monthList.get(position).setChecked(true);
                adapter.setNewData(monthList);
                protocolType = monthList.get(position).getYear();
            }
        });


        //图片
        findViewById(R.id.action_insert_image).setOnClickListener(v -> {
            // Each insert button first asks for an address; the editor call runs only after a
            // non-empty address is confirmed.
            promptAddress("图片地址", url -> editor.insertImage(url, ""));
        });

        findViewById(R.id.action_insert_video).setOnClickListener(v -> {
            promptAddress("视频地址", url -> editor.insertVideo(url));
        });
        findViewById(R.id.action_insert_audio).setOnClickListener(v -> {
            promptAddress("音频地址", url -> editor.insertAudio(url));
        });

        findViewById(R.id.action_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The URL serves as both the link target and the visible text.
               promptAddress("链接地址", url -> editor.insertLink(url, url));
            }
        });

        //上标
        findViewById(R.id.action_superscript).setOnClickListener(v -> editor.setSuperscript());

        //下标
        findViewById(R.id.action_subscript).setOnClickListener(v -> editor.setSubscript());

        //标题
        findViewById(R.id.action_heading1).setOnClickListener(v -> editor.setHeading(1));
        //标题
        findViewById(R.id.action_heading2).setOnClickListener(v -> editor.setHeading(2));
        //标题
        findViewById(R.id.action_heading3).setOnClickListener(v -> editor.setHeading(3));
        //标题
        findViewById(R.id.action_heading4).setOnClickListener(v -> editor.setHeading(4));
        //标题
        findViewById(R.id.action_heading5).setOnClickListener(v -> editor.setHeading(5));
        //标题
        findViewById(R.id.action_heading6).setOnClickListener(v -> editor.setHeading(6));

        findViewById(R.id.action_insert_checkbox).setOnClickListener(v -> editor.insertTodo());

        // The assignment flips redText before the test, so the first tap turns text red and the
        // next tap turns it back to black.
        findViewById(R.id.action_txt_color).setOnClickListener(v -> editor.setTextColor((redText = !redText) ? Color.RED : Color.BLACK));

        findViewById(R.id.action_bold).setOnClickListener(v -> editor.setBold());

        findViewById(R.id.action_italic).setOnClickListener(v -> editor.setItalic());

        findViewById(R.id.action_underline).setOnClickListener(v -> editor.setUnderline());

        findViewById(R.id.action_strikethrough).setOnClickListener(v -> editor.setStrikeThrough());

        findViewById(R.id.action_justify_center).setOnClickListener(v -> editor.setAlignCenter());

    }

    @Override
    protected void initView() {
        // Used inside the anonymous permission callbacks, where this refers to the callback object
        // rather than the activity.
        activity = this;
        mSimpleToolBar.setListeners(this, this);
        MonthBean commonMonth = new MonthBean();
        commonMonth.setMonthName("通用协议");
        commonMonth.setYear(1);
        commonMonth.setChecked(false);

        MonthBean serviceMonth = new MonthBean();
        serviceMonth.setMonthName("服务协议");
        serviceMonth.setYear(2);
        serviceMonth.setChecked(true);


        MonthBean riskMonth = new MonthBean();
        riskMonth.setMonthName("风险告知书");
        riskMonth.setYear(3);
        riskMonth.setChecked(false);

        // List order sets screen order and item positions: service (2), risk notice (3), common
        // (1).
        monthList.add(serviceMonth);
        monthList.add(riskMonth);
        monthList.add(commonMonth);
        monthAdapter = new BaseQuickAdapter<MonthBean, BaseViewHolder>(R.layout.item_agreement_month, monthList) {
            @Override
            protected void convert(BaseViewHolder helper, MonthBean item) {
                // 设置月份名称
                helper.setText(R.id.tv_month, item.getMonthName());
                // 根据选中状态设置背景 Drawable
                helper.setBackgroundRes(R.id.bg, item.isChecked() ? R.drawable.agreement_background : R.drawable.month_unselect_bg);
                // 根据选中状态切换文字颜色
                helper.setTextColor(R.id.tv_month, ContextCompat.getColor(mContext, item.isChecked() ? R.color.white : R.color.item_month_un_check));
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(monthAdapter);
        // Edit mode retitles the toolbar, takes the stored type and checks only the item whose
        // code matches it. If no item matches, none is shown as checked, but protocolType still
        // keeps the stored value.
        if (protocolList != null) {
            mSimpleToolBar.setTitleText("修改协议");
            protocolType = protocolList.getProtocolType();
            for (MonthBean monthBean : monthList) {
                monthBean.setChecked(false);
            }
            for (MonthBean monthBean : monthList) {
                int type = monthBean.getYear();
                if (type == protocolType) {
                    monthBean.setChecked(true);
                }
            }
            // setNewData redraws the row with the new check state.
            monthAdapter.setNewData(monthList);
            editor.setHtml(protocolList.getContent());
            etAgreementTitle.setText(protocolList.getProtocolTitle());
            canSelectMonth = false;
        }
        // Must come after the adapter is built, because the item click listener is attached to
        // monthAdapter.
        bindListeners();
        editor.setEditorHeight(200);
        editor.setPadding(10, 10, 10, 10);
        editor.setPlaceholder("在此处插入文本...");
        presenter = new ProtocolPresenter();
        presenter.addView(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSaveSuccess() {
        // Posts an empty event under the list tag so its subscribers can refresh, then closes this
        // screen.
        EventBus.getDefault().post(new Object(), "PROTOCOL_MANAGEMENT_LIST");
        finish();
    }


    /***
     * 选择返回后处理事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns when no Intent came back, leaving the editor unchanged.
        if (data == null) return;
        Uri uri = data.getData();
        if (uri != null) {
            // The content Uri is copied to a cache File so it can be read by path; a null result
            // ends handling.
            File file = MediaFileUtils.copyUriToCache(uri, this);
            if (file == null) return;
            // Only the path suffix of the copied file is checked; anything other than .txt is
            // rejected with a message.
            if (!file.getPath().endsWith(".txt")) {
                showMessage("请选择TXT文档！");
                return;
            }
            // The cached file is converted to UTF-8 by its path before readAsHtml reads that same
            // path. The resulting HTML then replaces the editor content after the WebView cache is
            // cleared.
            TextFileUtils.convertToUtf8(file.getPath());
            String htmlContent = TextFileUtils.readAsHtml(file.getPath());
            editor.clearCache(true);
            editor.setHtml(htmlContent);
        }
    }

    /**
     * 上传电子版协议
     */
    @OnClick
    void tvUploadWordFile() {
        // The picker opens only after storage permission is granted; on denial, a dialog offers to
        // open the permission settings page instead.
        AndPermission.with(activity).runtime().permission(Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        openFilePicker();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ConfirmDialog.create(activity, "温馨提示", "我需要读写权限才能上传文件！", "开启存储卡读写权限", () -> PermissionPageManager.getInstance(activity).openPermissionPage()).show();
            }
        }).start();
    }

    /**
     * The ProtocolView callbacks from here on are passed to shared helpers.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void onProtocolListLoaded(List<ProtocolList> agreements) {
        ProtocolViewUtils.applyProtocolList(this, agreements);
    }

    @Override
    public void showNetworkError() {
        ProtocolViewUtils.showNetworkError(this);
    }

    @Override
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this, errorMsg);
    }

    /**
     * Whether the editor's text colour button last switched to red; the next tap switches back.
     */
    private boolean redText;

    /**
     * Asks for the address an editor toolbar button inserts; an empty entry inserts nothing.
     */
    private void promptAddress(String hint, ValueCallback<String> insert) {
        EditText input = new EditText(this);
        input.setHint(hint);
        new AlertDialog.Builder(this).setView(input).setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Trimmed, so input made only of whitespace counts as empty.
                    String address = input.getText().toString().trim();
                    if (!address.isEmpty()) insert.onReceiveValue(address);
                }).show();
    }
}
