/*
 * Shows two order links fetched through QrcodePresenter2 and lets the user copy either to the
 * clipboard. The presenter is attached and asked to load in initView and detached in onDestroy;
 * onQrcodeLoaded stores the links in fields that both the text views and the copy handlers read.
 * Until that callback arrives both links are empty strings, and copying then puts an empty string
 * on the clipboard.
 */
package com.tormedex.manager.activitys;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.contract.QrcodeView;
import com.tormedex.manager.presenter.QrcodePresenter2;
import com.tormedex.manager.model.nursr.order.Qrcode;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_public_menu)
public class PublicMenuActivity extends BaseActivity implements ToolBarBackListener, QrcodeView {

    // @Toolbar
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView tvLink;

    @BindView
    TextView tvOrderListLink;

    // @Presenter
    private QrcodePresenter2 presenter;

    // @Flags
    private String orderLink = "";
    private String orderListLink = "";

    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {

        mSimpleToolBar.setBackListener(this);

        presenter = new QrcodePresenter2();
        presenter.addView(this);
        presenter.loadQrcode(false);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @OnClick
    void ivImage() {
        // Passes a drawable resource id, not a URL, under the bigImage extra.
        startActivity(new Intent(this, BigImageActivity.class)
                .putExtra("bigImage", R.drawable.public_number));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is only created in initView, so it is null-checked before removing the
        // view.
        if (presenter != null) {
            presenter.removeView(this);
        }
    }

    @Override
    public void onQrcodeLoaded(Qrcode model) {
        orderLink = model.getOrderLink();
        orderListLink = model.getOrderListLink();
        tvLink.setText(orderLink);
        tvOrderListLink.setText(orderListLink);
    }

    @OnClick
    void tvCopy() {
        copyToClipboard(orderLink);
    }

    @OnClick
    void tvOrderListCopy() {
        copyToClipboard(orderListLink);
    }

    private void copyToClipboard(String content) {
        // Uses the android.content ClipboardManager text call; the success message follows setText
        // with no check.
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        manager.setText(content);
        showMessage("复制成功！");
    }

    //=================ViewModeler================
    @Override
    public void showLoading() {

    }

    /**
     * The presenter's loading, empty and error callbacks change nothing on screen, so a failed
     * load leaves both links blank.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String message) {

    }
}
