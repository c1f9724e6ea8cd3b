/*
 * Loads one invoice by the invoiceId extra, shows its details and related orders, and downloads
 * the invoice file either to a public Downloads subfolder or to app storage for sharing through
 * WeChat. initData builds the loader task that initView runs; deliverResult hands a successful
 * result to bindInvoice, which stores the invoice and fileUrl and sets up the order list. Both
 * action buttons set shareMode and then ask for storage permission; on grant, prepareDownload
 * picks the folder and starts an AsyncTask that resumes or writes the file and then shares it or
 * reports success. The download relies on invoice and fileUrl, which only bindInvoice sets.
 */
package com.tormedex.manager.activitys.invoice;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.OrderNoAdapter;
import com.tormedex.manager.model.invoice.Invoice;
import com.tormedex.manager.model.invoice.OrderNumList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************
 * 发票详情
 *
 */
@ContentView(R.layout.activity_invoice_detail)
public class InvoiceDetailActivity extends BaseActivity implements ToolBarBackListener {

    @Extra("invoiceId")
    String invoiceId;

    @BindView
    ConstraintLayout mButtonGroup;
    @BindView
    ConstraintLayout mButton;
    @BindView
    ConstraintLayout mExpressGroup;
    @BindView
    TextView mAmount;
    @BindView
    TextView mStatus;
    @BindView
    TextView mExpress;
    @BindView
    TextView mExpressNo;
    @BindView
    TextView mCusName;
    @BindView
    TextView mCusTel;
    @BindView
    TextView mAddress;
    @BindView
    TextView mType;
    @BindView
    TextView mRise;
    @BindView
    TextView mTaxNumber;
    @BindView
    TextView mDate;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;


    @BindView
    TextView view10;
    @BindView
    ConstraintLayout view;
    @BindView
    TextView tvShareWeChat;

    /**
     * The adapter built in initRecyclerView holds this same list instance, and deliverResult
     * clears and refills it.
     */
    private List<OrderNumList> orderNums = new ArrayList<>();;
    private MessageDialog2 dialog;
    private Task<Invoice> invoiceLoader;
    private OrderNoAdapter adapter;
    private String fileUrl;

    /**
     * Chosen by which button was tapped; read in doInBackground to pick the folder and again in
     * onPostExecute to pick share or success dialog.
     */
    private boolean shareMode = false;

    /*v------------下载发票开始------------------*/

    Invoice invoice;

    /**
     * Kept so onDestroy can cancel a running download.
     */
    AsyncTask<String, Integer, String> downloadTask;

    /**
     * 下载目录默认下载路径目录
     */
    protected final static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment
            .DIRECTORY_DOWNLOADS) + File.separator;

    /**
     * 文件存储目录
     */
    protected final static String invoiceDirName = "sampleco" + File.separator + "发票文件";

    /**
     * 文件保存目录
     */
    protected File saveDir;
    /**
     * 文件名称
     */
    protected String fileName;
    /**
     * 文件下载地址
     */
    protected String downloadUrl;
    /**
     * Set in prepareDownload from the URL and appended to the generated file name.
     */
    private String fileExtension;
    private File targetDir;
    /**
     * Set by the background task; shareToWeChat reads its path after a successful download.
     */
    private File downloadFile;

    /**
     * 准备下载
     */
    private void prepareDownload() {
        // 默认以Url最后节点的名称作为文件名称
        downloadUrl = fileUrl;
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        // The extension comes from the download URL, so the saved file keeps the server file's
        // type.
        fileExtension = MediaFileUtils.getFileExtension(new File(downloadUrl));
        // 设置默认下载目录
        saveDir = new File(downloadDir + invoiceDirName + "/");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        // The loading dialog opened here is dismissed in onPostExecute on both the failure and
        // success paths.
        showLoadingDialog();
        executeDownload();
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat() {
        WeChatShare wcs = WeChatShare.getInstance(InvoiceDetailActivity.this);
        // When WeChat is not installed this returns without a message, and the downloaded file
        // stays in the share folder.
        if (!wcs.checkWeChatInstalled()) {
            return;
        }

        // The share title is the invoice title (rise) followed by "-发票".
        wcs.shareFile(downloadFile.getPath(), invoice.getRise() + "-"+"发票");
    }

    private void executeDownload() {
        downloadTask = new AsyncTask<String, Integer, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                String location = "";
                // Sets the fileName field from the last URL segment, e.g. ".../a/inv.pdf" gives
                // "inv.pdf".
                fileName = params[0].substring(params[0].lastIndexOf("/") + 1);

                downloadFile = null;

                // Share mode writes to getExternalFilesDir(null)/shareData/, otherwise to saveDir.
                if (shareMode) {
                    targetDir = new File(getExternalFilesDir(null) + "/shareData/");
                } else {
                    targetDir = new File(saveDir.getPath());
                }

                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                // The name is the invoice rise, then the ClockTimer time, then the extension.
                downloadFile = new File(targetDir, invoice.getRise() + ClockTimer.getInstance().getTime() + fileExtension);

                try {
                    // The rise comes from server data and may contain path parts such as "../"; a
                    // file that resolves outside targetDir ends the task with an empty location,
                    // which onPostExecute reports as a failure.
                    if (!isInsideDir(targetDir, downloadFile)) {
                        return location;
                    }
                    long downloadedSize = 0L;
                    // An existing non-empty file gives the resume offset; a zero-length one is
                    // recreated and the download starts from byte 0.
                    if (downloadFile.exists()) {
                        //存在就进行断点下载，获取已经下载的长度
                        downloadedSize = downloadFile.length();
                        if (downloadedSize == 0L) {
                            downloadFile.delete();
                            downloadFile.createNewFile();
                        }
                    } else {
                        downloadFile.createNewFile();
                    }

                    // The URL goes through HttpClient.toBackend before opening; only a 10-second
                    // connect timeout is set.
                    URL url = new URL(com.tormedex.manager.network.HttpClient.toBackend(params[0]));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.connect();
                    // If the reported length equals the bytes already on disk, the body is not
                    // read and the existing file is returned; getContentLength gives -1 when
                    // unknown, which never equals a real offset. The request sends no Range
                    // header, so the body starts at byte 0 and the skip loop below discards the
                    // part already saved.
                    int receiveStatus = connection.getResponseCode();
                    //获取文件大小
                    long filesize = connection.getContentLength();
                    //若文件大小不等于下载的，就继续下载
                    if (filesize != downloadedSize) {
                        //下载成功或者断点续传
                        if (receiveStatus == HttpURLConnection.HTTP_OK || receiveStatus == HttpURLConnection.HTTP_PARTIAL) {
                            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                            //断点续传，跳过已经下载的大小
                            long nSkipSize = downloadedSize;
                            // skip can return fewer bytes than requested, so the loop repeats
                            // until all downloadedSize bytes are skipped.
                            while (nSkipSize > 0) {
                                // A -1 result throws, and the outer catch turns that into an empty
                                // location, i.e. a failed download.
                                long nSkip = inputStream.skip(nSkipSize);
                                if (nSkip == -1) {
                                    throw new RuntimeException(downloadFile + ": unexpected EOF");
                                }
                                nSkipSize -= nSkip;
                            }

                            // Mode "rwd" writes content through to the device; seeking to
                            // downloadedSize appends new bytes after the kept ones.
                            RandomAccessFile randomFile = new RandomAccessFile(downloadFile, "rwd");
                            //移动到已下载的位置写入
                            randomFile.seek(downloadedSize);
                            byte[] buffer = new byte[8192];
                            //已经下载大小
                            long len = 0L;
                            int readLength;
                            while ((readLength = inputStream.read(buffer)) != -1) {
                                randomFile.write(buffer, 0, readLength);
                                len += readLength;
                                //当前大小(原有大小+本次下载大小)
                                long totalSize = downloadedSize + len;
                                // Multiplies before dividing so small fractions do not round to 0,
                                // e.g. filesize 200000, downloadedSize 50000 and len 50000 give
                                // totalSize 100000 and progress 50; an unknown length reports 0.
                                int progress = filesize > 0 ? (int) (totalSize * 100L / filesize) : 0;
                                //publishProgress的progress表示下载百分比
                                publishProgress(progress);
                                // Stops once the expected length is reached; with an unknown
                                // length it reads until end of stream.
                                if (filesize > 0 && totalSize >= filesize) break;
                            }
                            //下载完毕，返回文件路径
                            location = downloadFile.getPath();
                        }
                    } else {
                        location = downloadFile.getPath();
                    }
                } catch (Exception e) {

                }
                // An empty string is the failure signal; any exception above leaves location
                // empty.
                return location;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                // Progress is only logged, not shown in the UI.
                Log.i("dev", "onProgressUpdate: " + values[0]);
            }

            @Override
            protected void onPostExecute(String path) {
                // An empty path shows the failure message and ends without sharing or the success
                // dialog.
                if (TextUtils.isEmpty(path)) {
                    showMessage("下载失败");
                    dismissLoadingSafe();
                    return;
                }

                if (saveDir.exists()) {
                    //重命名
                    saveDir.renameTo(saveDir);
                }

                // shareMode is read at completion, so a button tapped during the download decides
                // the outcome.
                if (shareMode) {
                    shareToWeChat();
                } else {
                    showDownloadSuccess();
                }

                dismissLoadingSafe();
                super.onPostExecute(path);
            }
        }.execute(downloadUrl);
    }


    /**
     * Canonical paths resolve ".." and links; appending the separator stops a sibling such as
     * "/x/shareDataOld" from matching base "/x/shareData". An IOException here propagates to the
     * caller's catch.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void showDownloadSuccess() {
        // Any previous dialog is closed first so only one is on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The text names the public folder built from downloadDir and invoiceDirName; it is only
        // shown outside share mode.
        dialog = new MessageDialog2(this, "下载成功\n下载目录/Download/sampleco/发票文件", "我知道了");
        dialog.showDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmListener(() -> {
            dialog.dismiss();
        });
    }


    private void initRecyclerView() {

        // The list is hidden when the stored flag is true and shown by default (false).
        if (UserPrefs.getBoolean2("itemPurchaseRecordActivity_pageType", false)) {
            //物料采购
            mRecyclerView.setVisibility(View.GONE);
        } else {
            //订单类型
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(InvoiceDetailActivity.this));
        adapter = new OrderNoAdapter(R.layout.item_finish_order, orderNums);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10dp top gap to every item.
                outRect.top = (int) DisplayUtils.dpToPx(InvoiceDetailActivity.this, 10.0F);
            }
        });

        //跳转订单详情
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Order rows only navigate once an invoice has been bound.
            if (invoice == null) {
                return;
            }

            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("orderNum", orderNums.get(position).getOrderId());
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing OrderDetailActivity in the task and
            // closes the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }


    /**
     * Only a grant starts prepareDownload; a denial shows a dialog that can open the app's
     * permission page, and nothing is downloaded.
     */
    private void requestStoragePermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Group.STORAGE)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        prepareDownload();
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ConfirmDialog.create(InvoiceDetailActivity.this, "温馨提示",
                                "我需要获得您的存储卡读写权限，才能正常下载！", "开启存储卡读写权限", () -> PermissionPageManager.getInstance(InvoiceDetailActivity.this).openPermissionPage()).show();

                    }
                }).start();
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {


        mSimpleToolBar.setBackListener(this);

        showLoadingDialog();
        // Runs the task built in initData, so invoiceLoader must already be set when this runs.
        executeTasks(invoiceLoader);
    }

    @Override
    protected void initData() {
        invoiceLoader = new Task<Invoice>() {
            @Override
            public Invoice compute() {
                Invoice data;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    data = ModelUtils.buildModel(Invoice.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The server takes the invoice ID under the key "cid", and the call carries
                    // the stored token.
                    params.put("cid", invoiceId);
                    data = new SecureRequest<>(Invoice.class).execute("http://service.example/api/order/invoice/detail", params, UserPrefs.getDesToken());
                }
                return data;
            }

            @Override
            public void deliverResult(Invoice data) {
                dismissLoadingSafe();
                // Only a success binds the view; otherwise the server's message is shown and
                // invoice stays null, so the download and row clicks have no data.
                if (data.isSuccess()) {
                    bindInvoice(data);
                    // Refills the list shared with the adapter after bindInvoice has created it.
                    orderNums.clear();
                    orderNums.addAll(data.getOrderList());
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
    }


    @OnClick
    void mButton() {
        // The mode is set before the permission request so the grant callback downloads for saving
        // rather than sharing.
        shareMode = false;
        requestStoragePermission();
    }

    @OnClick
    void mLeftBtn() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not deliver onPostExecute, so no dialog or share runs after
        // the activity is gone.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick
    void tvShareWeChat() {
        // Same flow as mButton, but the finished file goes to WeChat instead of the success
        // dialog.
        shareMode = true;
        requestStoragePermission();
    }


    void bindInvoice(Invoice invoice) {

        //0：纸质发票
        //1：电子发票
        if (invoice.getInvoiceType() == 0) {
            view.setVisibility(View.VISIBLE);
            view10.setText("纸质发票");
        } else {
            view.setVisibility(View.GONE);
            view10.setText("电子发票");
        }

        // Stored for the download file name, the share title and the row-click guard.
        this.invoice = invoice;

        mStatus.setText(invoice.getState().getLabel());
        // WAIT_ACCEPT falls through to ACCEPTED, so both hide the express group; states with no
        // case leave the layout's visibility as it is.
        switch (invoice.getState()) {
            case WAIT_ACCEPT:
                //待接收
            case ACCEPTED:
                //已接收
                mExpressGroup.setVisibility(View.GONE);
                break;
            case SENT:
                //已邮寄（只有纸质发票才需要邮寄）
                mButtonGroup.setVisibility(View.VISIBLE);
                mExpress.setText(invoice.getExpressName());
                mExpressNo.setText("运单号：" + invoice.getExpressNo());

                if (invoice.getInvoiceType()==0){
                    //纸质发票才展示
                    mExpressGroup.setVisibility(View.VISIBLE);
                }else{
                    //电子发票是不展示快递Group的。
                    mExpressGroup.setVisibility(View.GONE);
                }

                break;
        }
        mCusName.setText("收货人：" + invoice.getReceiver());
        mCusTel.setText(invoice.getReceiverTel());
        mAddress.setText(invoice.getReceiverAddress());
        // Only company invoices show a tax number; others show "---".
        mType.setText(invoice.getType() == Invoice.COMPANY ? "公司" : "个人");
        mRise.setText(invoice.getRise());
        mTaxNumber.setText(invoice.getType() == Invoice.COMPANY ? invoice.getTaxNumber() : "---");
        mAmount.setText(NumberFormats.formatFloatSimple(invoice.getAmount()) + "元");
        mDate.setText(DateUtil2.formatDateTime(invoice.getCreateDate(), DateUtil2.datePattern));
        // prepareDownload reads this URL, so a download can only start correctly after a
        // successful bind.
        fileUrl = invoice.getFileUrl();

        // Builds the list view and adapter on every bind, after the invoice fields are set.
        initRecyclerView();
    }

}
