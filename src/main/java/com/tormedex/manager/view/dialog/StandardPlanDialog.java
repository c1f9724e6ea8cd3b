package com.tormedex.manager.view.dialog;

import android.content.Context;

import com.tormedex.manager.model.packageManagement.StandardPackageList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.SetMealEditDialog;

/**
 * Puts a standard package on the shelf of the hospital the package screen stored in UserPrefs
 * ("hospitalId") before opening the plan list: the package edit sheet of SetMealEditDialog, whose
 * save reports a successful add.
 */
public class StandardPlanDialog extends SetMealEditDialog {

    public interface OnPlanAddListener {
        void onSuccess();
    }

    public StandardPlanDialog(Context context, StandardPackageList packageItem) {
        super(context, packageItem, UserPrefs.getString("hospitalId"));
    }

    public void setOnPlanAddListener(OnPlanAddListener listener) {
        setOnSaveListener(listener::onSuccess);
    }
}
