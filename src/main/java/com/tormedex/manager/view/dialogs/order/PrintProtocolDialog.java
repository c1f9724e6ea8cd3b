/*
 * Bottom dialog that lets the user pick new protocols to print for a list of payment records.
 * initView shows the dialog, creates the adapter over newProtocols and asks ProtocolPresenter to
 * load agreements, and onProtocolsLoaded keeps only the protocols flagged as new. The confirm
 * button makes sure each selected protocol has a saved screenshot image. If some lack one, it
 * opens ProtocolPrintDialog for them, and that dialog's onPrintFinished callback clicks confirm
 * again. On that second pass the images are found and SelectPrintingDeviceActivity opens with
 * their paths. The print button skips selection and opens that activity with the records only.
 */
package com.tormedex.manager.view.dialogs.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.Print.SelectPrintingDeviceActivity;
import com.tormedex.manager.adapter.agreement.ProtocolSelectAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.contract.ProtocolViewUtils;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.presenter.ProtocolPresenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.view.dialog.ProtocolPrintDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PrintProtocolDialog extends Dialog implements ProtocolView,
        ProtocolPrintDialog.OnPrintListener {
    private final Context context;
    List<PaymentRecord> paymentRecords;
    private RecyclerView recyclerView;
    private Button printButton, confirmButton;
    private ProtocolSelectAdapter adapter;
    private ProtocolPresenter presenter;
    ProtocolPrintDialog screenshotDialog;
    /**
     * Shared with the adapter and changed in place for the selection and screenshot flags.
     * Positions from click callbacks index straight into it.
     */
    private List<ProtocolList> newProtocols = new ArrayList<>();

    public PrintProtocolDialog(Context context, List<PaymentRecord> paymentRecords) {
        super(context, R.style.MyAlertDialogStyle);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.paymentRecords = paymentRecords;

    }


    private void bindListeners() {

        // A tap flips the item's selected flag and rebinds the whole list.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            boolean isSelected = newProtocols.get(position).isSelected();
            newProtocols.get(position).setSelected(!isSelected);
            baseQuickAdapter.setNewData(newProtocols);
        });

        // Casting paymentRecords to Serializable requires the caller's list to be a serializable
        // implementation, as ArrayList is.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                context.startActivity(new Intent(context, SelectPrintingDeviceActivity.class)
                        .putExtra("paymentRecord", (Serializable) paymentRecords));
                new EscortSession("zt8f5q").initTask();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = 0;
                for (ProtocolList protocol : newProtocols) {
                    if (protocol.isSelected()) num += 1;
                }

                // With nothing selected the user gets a message, and no screenshot or print step
                // starts.
                if (num <= 0) {
                    ((BaseActivity) context).showMessage("请选择需要打印的协议！");
                    return;
                }

                String path = PathHelper.getDirPath("tormedex/协议票据打印");
                File[] files = new File(path).listFiles();
                List<String> fileNames = new ArrayList<>();
                if (files != null) {
                    for (File file : files) {
                        // File names are cut to the text before the first dot, so 'P100.jpg'
                        // becomes 'P100' and matches a protocol whose id is 'P100'.
                        fileNames.add(file.getName().split("\\.")[0]);
                    }
                }
                // Mark the protocols that already have a saved screenshot
                for (ProtocolList protocol : newProtocols) protocol.setScreenshot(false);
                // All flags were cleared just above, so a protocol whose image was removed since
                // the last pass is treated as unsaved again.
                for (ProtocolList protocol : newProtocols) {
                    for (String fileName : fileNames) {
                        if (protocol.getProtocolId().equals(fileName)) {
                            protocol.setScreenshot(true);
                        }
                    }
                }

                int snapshotNum = 0;
                List<ProtocolList> unsavedProtocols = new ArrayList<>();
                for (ProtocolList protocol : newProtocols) {
                    if (protocol.isSelected() && !protocol.isScreenshot()) {
                        unsavedProtocols.add(protocol);
                        snapshotNum += 1;
                    }
                }
                // Example: with P100 and P200 selected and only P100.jpg on disk, one protocol is
                // unsaved. A screenshot dialog then opens for [P200], and printing waits for
                // onPrintFinished.
                if (snapshotNum > 0) {
                    if (screenshotDialog != null && screenshotDialog.isShowing())
                        screenshotDialog.dismiss();
                    // Any screenshot dialog still showing is closed first so only one is open.
                    // This dialog stays open while the screenshots are taken.
                    screenshotDialog = new ProtocolPrintDialog(context, unsavedProtocols);
                    screenshotDialog.initView();
                    screenshotDialog.setListener(PrintProtocolDialog.this);
                } else {
                    ArrayList<String> imagePaths = new ArrayList<>();
                    for (ProtocolList protocol : newProtocols) {
                        if (protocol.isSelected()) {
                            // Each path appends the id and '.jpg' directly to the directory path,
                            // matching the names scanned above.
                            imagePaths.add(path + protocol.getProtocolId() + ".jpg");
                        }

                    }
                    dismiss();
                    context.startActivity(new Intent(context, SelectPrintingDeviceActivity.class)
                            .putExtra("paymentRecord", (Serializable) paymentRecords)
                            .putStringArrayListExtra("saveImage", imagePaths));
                }
                new EscortSession("zt8f5q").initTask();
            }
        });
    }

    @Override
    public void dismiss() {
        // Removes this view from the presenter that initRecyclerView registered it with.
        super.dismiss();
        if (presenter != null)
            presenter.removeView(this);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.print_protocol_dialog, null);
        recyclerView = view.findViewById(R.id.recyclerview);
        printButton = view.findViewById(R.id.print_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        show();
        initRecyclerView();
        bindListeners();
    }

    private void initRecyclerView() {
        adapter = new ProtocolSelectAdapter(newProtocols);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The presenter is created only after the adapter exists, because onProtocolsLoaded feeds
        // that adapter.
        presenter = new ProtocolPresenter();
        presenter.addView(this);
        presenter.loadAgreements(context, 0);


    }

    @Override
    public void onProtocolsLoaded(List<ProtocolList> protocols) {
        for (ProtocolList protocol : protocols) {
            // Loaded protocols are appended to the list, not swapped in, and only those whose
            // isNew is true are offered.
            if (protocol.isNew()) newProtocols.add(protocol);
        }
        adapter.setNewData(newProtocols);
    }

    @Override
    public void onPrintFinished() {
        // Re-running confirm makes it rescan the directory now that the screenshots exist, and
        // then go on to printing.
        confirmButton.performClick();
    }

    /**
     * This and the remaining loading, empty and error callbacks only delegate to BaseViewHelper or
     * ProtocolViewUtils, passing this dialog as the view.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onProtocolsLoadStarted() {
        ProtocolViewUtils.onProtocolsLoadStarted(this);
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
    public void onProtocolsLoadFinished() {
        ProtocolViewUtils.onProtocolsLoadFinished(this);
    }

    @Override
    public void showError(String e) {
        BaseViewHelper.showErrorMessage(this, e);
    }
}
