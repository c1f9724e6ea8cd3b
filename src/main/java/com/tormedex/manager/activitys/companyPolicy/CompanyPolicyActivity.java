/*
 * Shows a static company-policy screen: the toolbar back button closes it, tapping the image opens
 * it full size, and the copy action puts a fixed address string on the clipboard and shows a
 * confirmation message.
 */
package com.tormedex.manager.activitys.companyPolicy;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_company_policy)
public class CompanyPolicyActivity extends BaseActivity implements ToolBarBackListener {


    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // Sets this activity as the toolbar's back listener, so toolbar back taps reach BackClick
        // below.
        mSimpleToolBar.setBackListener(this);

    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 查看大图
     */
    @OnClick
    void ivIv() {
        // Passes the drawable resource id, not decoded image data, under the "bigImage" key for
        // BigImageActivity to display.
        startActivity(new Intent(this, BigImageActivity.class)
                .putExtra("bigImage", R.mipmap.ic_company_policy));
    }

    /**
     * 复制
     */
    @OnClick
    void tvCopy() {
        copyToClipboard("http://admin.example/");
    }


    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // setText replaces whatever the clipboard held with this plain text before the success
        // message is shown.
        clipboard.setText(text);
        showMessage("复制成功！");
    }


}
