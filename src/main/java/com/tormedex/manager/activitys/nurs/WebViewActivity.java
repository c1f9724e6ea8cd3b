/*
 * Shows a web page inside the app: the URL comes from the mUrl extra or from a data URI on the
 * Intent, load progress drives a progress bar, and page scripts can call into Java through a
 * JavaScript bridge. onCreate runs a fixed setup order: read extras, find views, start the
 * progress bar, wire the back icon, configure WebView settings and clients, then load. The chrome
 * and web view clients both receive this activity, which implements the WebPageView callbacks for
 * progress, page finish, URL interception, fullscreen custom views and file-chooser launches. Each
 * finished page gets scripts that send image and list-item clicks and the page source to the
 * bridge. Leaving goes through exitPage, whose follow-up depends on the type extra.
 */
package com.tormedex.manager.activitys.nurs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AboutYhbActivity;
import com.tormedex.manager.activitys.StartActivity;
import com.tormedex.manager.contract.WebPageView;
import com.tormedex.manager.view.WebProgress.CustomWebViewClient;
import com.tormedex.manager.view.WebProgress.FullscreenContainer;
import com.tormedex.manager.view.WebProgress.JsBridge;
import com.tormedex.manager.view.WebProgress.WebContentUtils;
import com.tormedex.manager.view.WebProgress.WebLoadChecker;
import com.tormedex.manager.view.WebProgress.WebProgress;
import com.tormedex.manager.view.WebProgress.WebProgressChromeClient;

public class WebViewActivity extends AppCompatActivity implements WebPageView {

    private WebView webView;
    private String url, pageTitle;
    private ImageView backIcon;
    private TextView titleView;
    private int pageType;
    private WebProgress progressBar;
    private WebProgressChromeClient customChromeClient;
    private FrameLayout customViewContainer;

    /**
     * Routes file-chooser results to the chrome client by request code; other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == WebProgressChromeClient.PICK_REQUEST_CODE) {
            customChromeClient.handleSingleFileResult(intent, resultCode);
        } else if (requestCode == WebProgressChromeClient.CHOOSER_REQUEST_CODE) {
            customChromeClient.handleMultiFileResult(intent, resultCode);
        }
    }

    /**
     * A new Intent for a running instance is handled like the launch Intent: its data URI, if any,
     * is loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        // Order matters here. pageTitle must be read before initViews sets the title, and
        // initProgressBar also looks up webView, which configureWebSettings and loadPage then use.
        readExtras();
        initViews();
        initProgressBar();
        setupBackButton();
        configureWebSettings();
        loadPage();
        // Runs after loadPage, so a data URI on the launch Intent replaces the page loaded from
        // the mUrl extra.
        handleIntent(getIntent());
    }

    private void readExtras() {
        url = getIntent().getStringExtra("mUrl");
        pageTitle = getIntent().getStringExtra("mTitle");
        // Defaults to 0 when absent, which matches no special case in exitPage.
        pageType = getIntent().getIntExtra("type", 0);
    }

    private void initViews() {
        backIcon = findViewById(R.id.back_icon);
        titleView = findViewById(R.id.title_top);
        setTitleText(pageTitle);
    }

    private void initProgressBar() {
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setColor(ContextCompat.getColor(this, R.color.thin_green));
        progressBar.start();
        webView = findViewById(R.id.webView_html);
    }

    private void setupBackButton() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webView.setInitialScale(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // setMixedContentMode only exists from API 21; compatibility mode lets an HTTPS page load
        // some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);

        // Kept in a field because onActivityResult, onKeyDown and hideCustomView call it.
        customChromeClient = new WebProgressChromeClient(this);
        webView.setWebChromeClient(customChromeClient);
        // The page reaches JsBridge as window.injectedObject, and every injected script below
        // calls it by that name.
        webView.addJavascriptInterface(new JsBridge(this), "injectedObject");
        webView.setWebViewClient(new CustomWebViewClient(this));

        // Long presses on images are consumed to show a menu; other long presses return false and
        // fall through to the WebView's default handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return showImageMenu();
            }
        });
    }

    private boolean showImageMenu() {
        // Declared final so the dialog's click handler can read the hit result after this method
        // returns.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            new AlertDialog.Builder(this).setItems(new String[]{"查看大图", "保存图片到相册"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final String picUrl = hitTestResult.getExtra();
                    Log.e("picUrl", picUrl);
                }
            }).show();
            return true;
        }
        return false;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        if (data == null) return;

        try {
            String scheme = data.getScheme();
            String host = data.getHost();
            String path = data.getPath();
            Log.e("data", "Scheme: " + scheme + "\n" + "host: " + host + "\n" + "path: " + path);

            String realUrl = scheme + "://" + host + path;
            webView.loadUrl(realUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 旧系统上的 mp4 地址包装成网页后加载
    private void loadPage() {
        // Only applies up to API 22 and when the URL ends in "mp4"; every other URL goes straight
        // to loadUrl.
        if (!TextUtils.isEmpty(url) && url.endsWith("mp4") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            webView.loadData(WebContentUtils.buildVideoHtml(url), "text/html", "UTF-8");
        } else {
            webView.loadUrl(url);
        }
    }


    @Override
    public void onPageFinished(WebView view, String linkUrl) {
        // A failed load check switches the progress bar to its error state, but the scripts below
        // are still injected.
        if (!WebLoadChecker.isLoaded(this)) {
            progressBar.showError();
        }
        injectImageClickScript();
        injectItemClickScript();
        injectPageScripts();
        injectSourceScript();
    }

    private void injectItemClickScript() {
        // Overwrites the onclick of each li present at that moment so it sends its type and
        // item_pk attributes to textClick; items added later get no handler.
        String js = "javascript:(function()" +
                "{" +
                "var objs =document.getElementsByTagName(\"li\");" +
                "for(var i=0;i<objs.length;i++)" +
                "{" +
                "objs[i].onclick=function()" +
                "{" +
                "window.injectedObject.textClick(this.getAttribute(\"type\"),this.getAttribute(\"item_pk\"));" +
                "}" +
                "}" +
                "})()";
        runJavascript(js);
    }

    private void injectImageClickScript() {
        // Same pattern for img elements: each click passes the src attribute to imageClick.
        String js = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++)" +
                "{" +
                "objs[i].onclick=function()" +
                "{" +
                "window.injectedObject.imageClick(this.getAttribute(\"src\"));" +
                "}" +
                "}" +
                "})()";
        runJavascript(js);
    }

    private void injectPageScripts() {
        // Calls functions the page itself must define; on pages without them the calls fail inside
        // the page only.
        runJavascript("javascript:javacalljs()");
        runJavascript("javascript:javacalljswithargs('android传入到网页里的数据，有参')");
    }

    private void injectSourceScript() {
        // Passes the html element's full innerHTML to the bridge's showSource.
        runJavascript("javascript:window.injectedObject.showSource(document.getElementsByTagName('html')[0].innerHTML);");
    }

    /**
     * evaluateJavascript exists from API 19, and its result is discarded by the null callback.
     * Older versions run the same string through loadUrl, which is why each script keeps its
     * javascript: prefix.
     */
    private void runJavascript(String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    @Override
    public void onPageStarted(WebView view, String linkUrl) {
    }

    @Override
    public boolean shouldOverrideUrl(String linkUrl) {
        return WebContentUtils.shouldIntercept(this, linkUrl);
    }

    @Override
    public void onProgressChanged(int currentProgress) {
        // Progress values from the chrome client drive the custom progress bar.
        progressBar.setWebProgress(currentProgress);
    }

    @Override
    public FrameLayout getCustomViewContainer() {
        return customViewContainer;
    }

    @Override
    public void showCustomViewContainer() {
        customViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCustomViewContainer() {
        customViewContainer.setVisibility(View.GONE);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public View createLoadingView() {
        return LayoutInflater.from(this).inflate(R.layout.web_load_error, null);
    }

    @Override
    public void fullViewAddView(View view) {
        // Each call wraps the view in a new FullscreenContainer added on top of the window's decor
        // view, replacing the reference to any earlier container.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new FullscreenContainer(this);
        customViewContainer.addView(view);
        decor.addView(customViewContainer);
    }

    @Override
    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void hideCustomView() {
        // Lets the chrome client tear down the fullscreen view, then forces portrait again.
        customChromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void start(Context context, String url, String title, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("mUrl", url);
        // A null title becomes the placeholder "加载中...".
        String safeTitle = title == null ? "加载中..." : title;
        intent.putExtra("mTitle", safeTitle);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 退出 WebView 统一处理
     */
    public void exitPage() {
        // The page is finished first in every case. Type 2 then opens StartActivity and type 4
        // opens AboutYhbActivity, each only while that class's isFirstLaunch flag is false. Type 5
        // calls finish again, and other types do nothing more.
        supportFinishAfterTransition();
        if (pageType == 2) {
            if (!StartActivity.isFirstLaunch) {
                StartActivity.start(this); // 走启动页
            }
        } else if (pageType == 4) {
            if (!AboutYhbActivity.isFirstLaunch) {
                AboutYhbActivity.launch(this); // 关于页
            }
        } else if (pageType == 5) {
            finish(); // 直接关闭
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a fullscreen custom view, then steps back in web history, and only
        // when neither applies exits the page. That last path returns false, leaving the key
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customChromeClient.isCustomViewShowing()) {
                hideCustomView();
                return true;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                exitPage();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // resumeTimers affects all WebViews in the process, not just this one.
        webView.resumeTimers();
        // Any requested orientation other than landscape is reset to portrait on each resume.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 恢复为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        if (customViewContainer != null) {
            customViewContainer.removeAllViews();
            customViewContainer = null;
        }
        if (webView != null) {
            // The WebView is detached from its parent, emptied, stopped and stripped of its
            // clients before destroy, and the field is cleared; super.onDestroy runs last.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
