package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.BaseView2;
import com.tormedex.manager.contract.DataCallback;

/**
 * Edit contract with name and text display plus cancel and save callbacks.
 */
public interface EditView extends DataCallback<BaseView2> {
    void showName(String name);

    void showText(String reason);

    public void onCancel();

    public void onSave();
}
