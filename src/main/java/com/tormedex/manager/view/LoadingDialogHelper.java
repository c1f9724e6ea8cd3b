/*
 * Keeps one shared LoadingDialog. showMessage creates it on first use and reuses it afterwards
 * whatever context is passed, and dismissDialog drops the reference once it no longer reports
 * showing.
 */
package com.tormedex.manager.view;

import android.content.Context;

import com.tormedex.manager.R;

public class LoadingDialogHelper {
    private static LoadingDialog dialog;

    public static void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
            if (!dialog.isShowing()) {
                dialog = null;
            }
        }
    }
    public static void showMessage(Context context,String message){
        if (dialog == null) {
            dialog = new LoadingDialog(context,R.style.LoadingProgressDialog);
        }
        dialog.showWithMessage(message);
    }
}
