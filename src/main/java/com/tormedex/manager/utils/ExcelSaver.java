/*
 * Writes a list of rows to a timestamped .xls file in a folder named after the title, then can
 * hand the file to WeChatShare. saveListToExcel runs every step on the calling thread between
 * showing and dismissing the loading dialog: it creates the folder, creates the sheet with the
 * given headers, exports the rows, shows a success message and then shares. The context is cast
 * without checks, so it must be a BaseActivity, and also an Activity when sharing.
 */
package com.tormedex.manager.utils;

import android.app.Activity;
import android.content.Context;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.AppConstants;

import java.io.File;
import java.util.List;

public class ExcelSaver {

    public static <T> void saveListToExcel(Context context, List<T> listData, boolean isShare, String title, String[] headers) {
        ((BaseActivity)context).showLoadingDialog();
        // 创建文件夹
        String mFolderPath = AppConstants.empty + title;
        File mFolder = new File(mFolderPath);
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        // 创建 Excel 文件
        String time = DateUtil2.formatDateOrZeros(
                ClockTimer.getInstance().getTime(),
                DateUtil2.compactMinutePattern
        );
        // fileName has a leading slash so it can be appended to the folder path. mFileName is the
        // same name without the slash or the extension, and it is used as the share title.
        String fileName = "/" + title + "-" + time + ".xls";
        String mFileName = title + "-" + time;
        String mFilePath = mFolderPath + fileName;

        // 使用传入的 headers 创建 sheet
        ExcelExportUtils.createSheetWithHeaders(mFilePath, title, headers);

        // 导出数据
        ExcelExportUtils.exportGiftRecords(listData, mFilePath, context, headers);

        // 关闭加载动画
        ((BaseActivity) context).dismissLoadingSafe();
        ((BaseActivity) context).showMessage("保存成功！");

        // 分享文件
        if (isShare) {
            shareExcelFile(mFilePath, mFileName, context);
        }
    }

    private static void shareExcelFile(String filePath, String title, Context context) {
        WeChatShare instance = WeChatShare.getInstance((Activity) context);
        // When checkWeChatInstalled returns false, the file is not shared and no message is shown.
        if (instance.checkWeChatInstalled()) {
            instance.shareFile(filePath, title);
        }
    }
}
