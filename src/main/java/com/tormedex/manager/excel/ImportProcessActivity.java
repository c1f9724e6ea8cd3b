/*
 * Lets the user pick an .xls or .xlsx file, parses it into rows, and opens
 * ImportDetailsListActivity with them. It also fetches a template file URL and shows it in
 * ImportDialog. Picking requires storage permission first. The chooser result returns through
 * onActivityResult with request code 1, where the file is copied to cache, checked and read by
 * ExcelUserReader. The template URL comes from loadTask, which initData builds and btnDown runs
 * under a loading message that deliverResult dismisses.
 */
package com.tormedex.manager.excel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.ReadUserData;
import com.tormedex.manager.model.invoice.Invoice;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.ExcelUserReader;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.dialog.ImportDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.io.Serializable;
import java.util.List;

@ContentView(R.layout.activity_import_process)
public class ImportProcessActivity extends BaseActivity implements ToolBarBackListener {

    /**
     * Storage permission is requested first. When it is granted the picker opens, and when it is
     * denied a dialog offers to open the app's permission page instead.
     */
    @OnClick
    void cl_add_video() {
        AndPermission.with(this).runtime().permission(Group.STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                openFilePicker();
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> deniedPermissions) {
                ConfirmDialog.create(ImportProcessActivity.this, "温馨提示", "我需要读写权限才能上传文件！", "开启存储卡读写权限", () -> PermissionPageManager.getInstance(ImportProcessActivity.this).openPermissionPage()).show();
            }
        }).start();
    }

    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setType gives a single base type, and EXTRA_MIME_TYPES widens the filter to both the
        // legacy .xls and the .xlsx spreadsheet types.
        intent.setType("application/vnd.ms-excel");
        String[] mimeTypes =
                {
                        "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                };

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // Request code 1 is the value onActivityResult checks for. When no app can handle the
            // chooser, a toast asks the user to install a file manager.
            startActivityForResult(Intent.createChooser(intent, "请选择文件"), 1);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, missing data or uri, or a failed cache copy ends silently. Only a
        // non-Excel file or an empty or null parse result shows a message.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        File file = MediaFileUtils.copyUriToCache(uri, this);
                        if (file != null) {
                            if (ExcelUserReader.isExcelFile(file)) {
                                List<ReadUserData> readUserData = ExcelUserReader.readUsers(file);
                                // A null or empty parse result is reported as an empty or badly
                                // formatted file.
                                if (readUserData != null && !readUserData.isEmpty())
                                    startActivity(new Intent(this, ImportDetailsListActivity.class).putExtra("readUserData", (Serializable) readUserData));
                                else
                                    showMessage("文件为空或格式错误，请检查！");
                            } else {
                                showMessage("请选择.xls和.xlsx文件！");
                            }
                        }
                    }
                }
            }
        }
    }

    @BindView
    SimpleToolBar mSimpleToolBar;

    @Override
    public void BackClick(View v) {
        finish();
    }

    private ImportDialog importDialog;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
    }

    Task<Invoice> loadTask;
    private String fileUrl;

    @Override
    protected void initData() {
        // The result of compute goes to deliverResult, which closes the loading message shown by
        // btnDown before acting on it.
        loadTask = new Task<Invoice>() {
            @Override
            public Invoice compute() {
                return StringUtils.isNullOrBlank("http://api.example") ?
                        ModelUtils.buildModel(Invoice.class) :
                        new SecureRequest<>(Invoice.class).execute("http://api.example/api/buz/get/batch/add/escorter/template/url", null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(Invoice invoice) {
                dismissLoadingSafe();
                // On success the URL is kept in fileUrl, and a fresh ImportDialog replaces any one
                // already showing. Otherwise the server message is shown.
                if (invoice.isSuccess()) {
                    fileUrl = invoice.getFileUrl();

                    if (importDialog != null && importDialog.isShowing()) importDialog.dismiss();
                    importDialog = new ImportDialog(ImportProcessActivity.this, fileUrl);
                    importDialog.showDialog();
                } else showMessage(invoice.getMessage());
            }
        };
    }

    @OnClick
    void btnDown() {
        // Relies on initData having built loadTask. Each tap passes the same loadTask instance to
        // executeTasks.
        showLoadingMessage("");
        executeTasks(loadTask);
        new EscortSession("78f47j").initTask();
    }
}
