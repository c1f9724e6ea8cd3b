/*
 * Lets the user pick new protocols and print them. Agreements are loaded through
 * ProtocolPresenter, and only those with isNew set are listed. Child clicks toggle selection and
 * show the confirm button while anything is selected. confirmPrinting checks which selected
 * protocols already have an image in the print directory and opens ProtocolPrintDialog for those
 * without one. The dialog's onPrintFinished callback then runs confirmPrinting again. Once every
 * selected protocol has an image, their paths go to SelectPrintingDeviceActivity.
 */
package com.tormedex.manager.activitys.ProtocolManagement;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.Print.SelectPrintingDeviceActivity;
import com.tormedex.manager.adapter.agreement.ProtocolCheckAdapter;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.presenter.ProtocolPresenter;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.view.dialog.ProtocolPrintDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_protocol_print)
public class ProtocolPrintActivity extends BaseActivity implements ToolBarBackListener, ProtocolView, ProtocolPrintDialog.OnPrintListener {

    private Activity activity;
    private ProtocolPresenter presenter;
    /**
     * Holds only protocols with isNew() true. Their selected and screenshot flags live on these
     * objects and drive confirmPrinting.
     */
    private List<ProtocolList> protocols = new ArrayList<>();
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    ConstraintLayout clBtn;
    private ProtocolCheckAdapter adapter;
    ProtocolPrintDialog printDialog;
    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);
        adapter = new ProtocolCheckAdapter(protocols);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);

        presenter = new ProtocolPresenter();
        presenter.addView(this);
        presenter.loadAgreements(activity, 0);
        setupListeners();
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onProtocolListLoaded(List<ProtocolList> data) {
        // Matches are appended to protocols without clearing it first, then handed to the adapter.
        for (ProtocolList protocol : data) {
            if (protocol.isNew()) {
                protocols.add(protocol);
            }
        }
        adapter.setNewData(protocols);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.removeView(this);
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the preview without a pageType extra, unlike the management list does.
                startActivity(new Intent(activity, ProtocolTicketPreviewActivity.class)
                        .putExtra("protocolList", protocols.get(position)));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the row, then scans every row, so clBtn is visible exactly while at
                // least one row is selected.
                boolean isSelect = protocols.get(position).isSelected();
                protocols.get(position).setSelected(!isSelect);
                boolean anySelected = false;
                for (ProtocolList protocol : protocols) {
                    if (protocol.isSelected()) {
                        anySelected = true;
                    }
                }

                clBtn.setVisibility(anySelected ? View.VISIBLE : View.GONE);
                adapter.setNewData(protocols);
            }
        });
    }

    /**
     * Images are matched by file name: the part before the first dot is compared with each
     * protocol id. For example, a file named 1024.jpg marks protocol 1024 as having a screenshot.
     */
    @OnClick
    void confirmPrinting() {
        String directory = PathHelper.getDirPath("tormedex/协议票据打印");
        File dir = new File(directory);
        File[] files = dir.listFiles();
        List<String> imageIds = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                imageIds.add(file.getName().split("\\.")[0]);
            }
        }

        // Flags are reset before matching, so an image removed since the last call no longer
        // counts.
        for (ProtocolList protocolList : protocols) {
            protocolList.setScreenshot(false);
        }
        for (ProtocolList protocolList : protocols) {
            for (String imageId : imageIds) {
                if (protocolList.getProtocolId().equals(imageId)) {
                    protocolList.setScreenshot(true);
                }
            }
        }
        // num ends equal to array.size(). A non-zero count means at least one selected protocol
        // still has no image.
        List<ProtocolList> array = new ArrayList<>();
        int num = 0;
        for (ProtocolList protocolList : protocols) {
            if (protocolList.isSelected() && !protocolList.isScreenshot()) {
                array.add(protocolList);
                num++;
            }
        }
        if (num > 0) {
            // An open print dialog is closed before a new one replaces it.
            if (printDialog != null && printDialog.isShowing()) {
                printDialog.dismiss();
            }
            printDialog = new ProtocolPrintDialog(activity, array);
            printDialog.initView();
            // The dialog reports back through onPrintFinished, which reruns this method. Images
            // written in between then match, so the next pass can reach the else branch.
            printDialog.setListener(this);
        } else {
            // Paths are built the same way ProtocolTicketPreviewActivity names its print images:
            // directory, then protocol id, then .jpg.
            ArrayList<String> saveImages = new ArrayList<>();
            for (ProtocolList protocolList : protocols) {
                if (protocolList.isSelected()) {
                    saveImages.add(directory + protocolList.getProtocolId() + ".jpg");
                }
            }
            startActivity(new Intent(this, SelectPrintingDeviceActivity.class)
                    .putStringArrayListExtra("saveImage", saveImages));
            new EscortSession("tfmx0t").initTask();
        }
    }

    /**
     * Called by ProtocolPrintDialog; rerunning confirmPrinting repeats the directory scan from
     * scratch.
     */
    @Override
    public void onPrintFinished() {
        confirmPrinting();
    }
}
