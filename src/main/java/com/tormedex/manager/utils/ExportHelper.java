/*
 * Builds fixed-column Excel reports for caregiver settlements and transaction details, and can
 * pass each file to WeChatShare. The public export methods reject an empty item list with a
 * message and then request the runtime storage permission group. On grant they run a
 * CaregiverSettlementAction or TransactionDetailsAction built from their arguments. On denial they
 * show a dialog whose confirm button opens the device permission page through
 * PermissionPageManager. The package-private write methods do the file work: create the report
 * folder, build a date-stamped .xls path, write the header row, export the rows, show a message,
 * and share only when shareType equals the literal 微信.
 */
package com.tormedex.manager.utils;

import android.app.Activity;
import android.content.Context;

import app.sysinfo.DateUtil2;

import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.AppConstants;
import com.tormedex.manager.view.ConfirmDialog;

import java.io.File;
import java.util.List;

public class ExportHelper {
    /**
     * The cast requires an Activity context. When checkWeChatInstalled is false, nothing is shared
     * and the caller is not told.
     */
    static void shareFile(String filePath, Context context,String title) {
        //分享
        WeChatShare instance = WeChatShare.getInstance((Activity) context);
        if (instance.checkWeChatInstalled()) {
            instance.shareFile(filePath, title);
        }
    }

    //护工结算
    static void writeCaregiverSettlementExcel(String fileName, String header1, String header2, String header3, String header4,
            String header5, String header6, String header7, String header8, String header9, String header10, String header11,
            String header12, List dataList, Context context, String shareType, List permissions) {
        // The folder is AppConstants.empty followed by a fixed subfolder. mkdirs runs only when
        // the folder is missing, and its result is not checked.
        String folderPath = AppConstants.empty + "/护工结算";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The name is fileName, a dash, the current ClockTimer time formatted with
        // DateUtil2.datePattern, and then .xls. Two exports with the same fileName whose formatted
        // times are equal therefore resolve to the same filePath.
        String excelName = fileName + "-" + DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.datePattern) + ".xls";
        // The headers array keeps argument order, with header1 first, and it is the only header
        // input given to createSheetWithHeaders.
        String[] headers = {header1, header2, header3, header4, header5, header6, header7, header8, header9, header10, header11, header12};
        String filePath = folderPath + "/" + excelName;
        ExcelExportUtils.createSheetWithHeaders(filePath, fileName, headers);
        ExcelExportUtils.exportCaregiverBillings(dataList, filePath, context);
        ((BaseActivity) context).showMessage("导出成功！");
        // 仅在选择微信时分享
        if (shareType.equals("微信")) {
            // This is reached only when shareType equals the literal exactly, and any other value
            // skips sharing. A null shareType throws at the equals call, after the file has
            // already been written.
            shareFile(filePath, context, "护工结算");
        }
    }

    //交易明细
    static void writeTransactionDetailsExcel(String fileName, String header1, String header2, String header3, String header4,
            String header5, String header6, String header7, String header8, String header9, String header10, String header11,
            List dataList, Context context, String shareType, List permissions) {
        // Follows the same steps as the settlement writer, but with its own subfolder, eleven
        // headers, and exportTransactions for the rows.
        String folderPath = AppConstants.empty + "/交易明细";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String excelName = fileName + "-" + DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.datePattern) + ".xls";
        String[] headers = {header1, header2, header3, header4, header5, header6, header7, header8, header9, header10, header11};
        String filePath = folderPath + "/" + excelName;
        ExcelExportUtils.createSheetWithHeaders(filePath, fileName, headers);
        ExcelExportUtils.exportTransactions(dataList, filePath, context);
        ((BaseActivity) context).showMessage("导出成功！");
        // 仅在选择微信时分享
        if (shareType.equals("微信")) {
            shareFile(filePath, context, "交易明细");
        }
    }

    /**
     * Generic over the item type. Only isEmpty is called on workItemSet here, so a null list
     * throws before any permission request is made.
     */
    public static <T> void exportCaregiverSettlement (String fileName, Context context, String caregiverCode, List<T> workItemSet, String employeeName, String caregivername
            , String customerCode, String customerName, String customerAddress, String efectiveStartTime, String effectiveEndTime, String shouldTotal, String realTotal
            ,String factoryCode, String appraiseScore, String appraiseText) {
        if (workItemSet.isEmpty()) {
            ((BaseActivity)context).showMessage("空数据无法导出！");
            return;
        }
        // The callbacks registered below run only after start() and the permission answer, not
        // while this chain is being built.
        AndPermission.with(context)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(new CaregiverSettlementAction(caregiverCode, employeeName,caregivername,customerCode,customerName,customerAddress,efectiveStartTime,effectiveEndTime,shouldTotal,realTotal,factoryCode,appraiseScore,appraiseText,workItemSet,context,fileName))
                .onDenied(permissions -> {
                    // On denial the user is only offered the permission settings page. This code
                    // does not retry the export afterwards.
                    ConfirmDialog.create(context, "申请权限", "我们需要储存权限才能使用!", "开启权限", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void open() {
                            PermissionPageManager.getInstance(context).openPermissionPage();
                        }
                    }).show();
                })
                .start();
    }

    //交易明细
    public static <T> void exportTransactionDetails(String fileName, Context context,String orderCode, List<T> workItemSet, String customerName, String customerAddress
            , String caregiverCode, String caregiverName, String caregiverAddress, String createTime, String serviceStartTime, String serviceEndTime, String timeCount,
                                        String hourPrice, String shouldTotal) {
        // Like the settlement export, an empty list stops here with a message, and a null list
        // throws.
        if (workItemSet.isEmpty()) {
            ((BaseActivity)context).showMessage("空数据无法导出！");
            return;
        }
        AndPermission.with(context)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(new TransactionDetailsAction(orderCode, customerName,customerAddress, caregiverCode, caregiverName,caregiverAddress, createTime,serviceStartTime,serviceEndTime,timeCount,hourPrice,shouldTotal, workItemSet,context,fileName))
                .onDenied(permissions -> {
                    ConfirmDialog.create(context, "申请权限", "我们需要储存权限才能使用!", "开启权限", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void open() {
                            PermissionPageManager.getInstance(context).openPermissionPage();
                        }
                    }).show();
                })
                .start();
    }
}
