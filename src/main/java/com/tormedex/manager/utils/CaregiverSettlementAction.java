/*
 * Keeps everything an export needs until the permission action fires, then hands the table name,
 * the twelve headers, the records, the context, the share type and the granted permissions to
 * ExportHelper.writeCaregiverSettlementExcel in one call.
 */
package com.tormedex.manager.utils;

import android.content.Context;

import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Once storage access is granted, writes the carer settlement table (its name, twelve column
 * headers and the settlement records) and, when the export was asked for WeChat, shares it.
 */
public class CaregiverSettlementAction implements Action<List<String>> {
    private final String tableName;
    private final String[] headers;
    private final List<?> records;
    private final Context context;
    private final String shareType;

    public CaregiverSettlementAction(String tableName, String header1, String header2, String header3, String header4,
                                     String header5, String header6, String header7, String header8, String header9,
                                     String header10, String header11, String header12, List<?> records,
                                     Context context, String shareType) {
        this.tableName = tableName;
        // The twelve headers are packed in argument order, and onAction unpacks them by index in
        // that same order, so headerN leaves as the Nth header argument.
        this.headers = new String[]{header1, header2, header3, header4, header5, header6, header7, header8, header9,
                header10, header11, header12};
        this.records = records;
        this.context = context;
        this.shareType = shareType;
    }

    @Override
    public void onAction(List<String> permissions) {
        // The permissions the action receives are forwarded unchanged as the last argument.
        ExportHelper.writeCaregiverSettlementExcel(tableName, headers[0], headers[1], headers[2], headers[3], headers[4],
                headers[5], headers[6], headers[7], headers[8], headers[9], headers[10], headers[11], records, context,
                shareType, permissions);
    }
}
