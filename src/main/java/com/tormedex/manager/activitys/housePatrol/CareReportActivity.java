/*
 * Shows a care report web page in a WebView, taking its address from the "mUrl" extra or from the
 * intent's data URI, and lets the user share a screenshot of it. onCreate wires the buttons,
 * progress bar and WebSettings, then loads the page. WebProgressChromeClient and
 * CustomWebViewClient call back through the WebPageView methods here for progress, page finish,
 * fullscreen video and file chooser results. When a page finishes, click scripts are injected and,
 * 600 ms later, the WebView is captured to a JPEG whose path and saved flag gate the share button.
 * A LoadingDialog shown at progress 10 is dismissed after that capture, and cancelling it finishes
 * the activity.
 */
package com.tormedex.manager.activitys.housePatrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;

import com.tormedex.manager.R;
import com.tormedex.manager.contract.WebPageView;
import com.tormedex.manager.utils.BitmapSaver;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ViewCapture;
import com.tormedex.manager.utils.StorageUtils.PathHelper;
import com.tormedex.manager.view.LoadingDialog;
import com.tormedex.manager.view.DialogReadyListener;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.view.WebProgress.WebProgress;
import com.tormedex.manager.view.WebProgress.WebLoadChecker;
import com.tormedex.manager.view.WebProgress.FullscreenContainer;
import com.tormedex.manager.view.WebProgress.JsBridge;
import com.tormedex.manager.view.WebProgress.WebProgressChromeClient;
import com.tormedex.manager.view.WebProgress.CustomWebViewClient;
import com.tormedex.manager.view.WebProgress.WebContentUtils;
import com.tormedex.manager.view.questionnaire.dialog.ShareDialog;

import java.io.File;
import java.util.UUID;

public class CareReportActivity extends AppCompatActivity
    implements WebPageView {
  private WebView webView;
  private String url;
  LoadingDialog loadingDialog;
  private WebProgress progressBar;
  private FrameLayout fullscreenContainer;
  /**
   * Bound to the main looper so that dismissLoading always touches the dialog on the UI thread,
   * whatever thread calls it.
   */
  protected Handler handler = new Handler(Looper.getMainLooper());
  private ImageView shareButton;
  private WebProgressChromeClient chromeClient;
  private ImageView backButton;
  private ShareDialog shareDialog;
  /**
   * Set by the delayed capture in onPageFinished and overwritten on every finished page, so
   * sharing always uses the latest page's file.
   */
  private Bitmap screenshot;
  private boolean screenshotSaved;
  private String screenshotPath;



  /**
   * Passed to the LoadingDialog, so cancelling the "please wait" dialog closes the whole page, not
   * just the dialog.
   */
  DialogReadyListener finishListener = new DialogReadyListener() {
    @Override
    public void onCancel(LoadingDialog dialog) {
      CareReportActivity.this.finish();
    }
  };

  /**
   * Loads the intent's data URI as given, replacing whatever loadPage started; it does nothing
   * when the intent carries no data, and any exception is only printed.
   */
  private void loadIntentUrl(Intent intent) {
    Uri uri = intent.getData();
    if (uri != null) {
      try {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();
        Log.e("data", "Scheme: " + scheme + "\n" + "host: " + host + "\n" + "path: " + path);

        String url = uri.toString();

        webView.loadUrl(url);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void readUrlExtra() {
    url = this.getIntent().getStringExtra("mUrl");
  }

  private void loadPage() {
    // On API 22 or lower, a URL ending in "mp4" is wrapped in HTML from
    // WebContentUtils.buildVideoHtml and loaded as data. For example, ".../a.mp4" on API 21 takes
    // this branch, while the same URL on API 23 goes to loadUrl.
    if (!TextUtils.isEmpty(url) && url.endsWith("mp4") && Build.VERSION.SDK_INT <= 22) {
      webView.loadData(WebContentUtils.buildVideoHtml(url),
          "text/html", "UTF-8");
    }
    else {
      webView.loadUrl(url);
    }
  }

  private void bindBackButton() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closePage();
      }
    });
  }

  private void shareScreenshot() {
    // the screenshot path is only set once the page has finished loading
    File file = screenshotPath == null ? null : new File(screenshotPath);
    if (screenshotSaved && file != null && file.exists()) {
        // Dismisses any earlier dialog before the field is reassigned, so an old dialog cannot
        // stay on screen without a reference to it.
        if (shareDialog != null && shareDialog.isShowing())
            shareDialog.dismiss();

        shareDialog = new ShareDialog(CareReportActivity.this, screenshotPath,2);
        shareDialog.createView();
        // Starts an EscortSession task with a fixed tag each time the dialog opens, and another
        // per share callback below.
        new EscortSession("ef48hr").initTask();
        shareDialog.setShareListener(new ShareDialog.ShareListener(){
        @Override
        public void onTimelineShared() {
          new EscortSession("mldxo5").initTask();
        }
        @Override
        public void onSessionShared() {
          new EscortSession("mw2u8r").initTask();
        }
      });
    }else{
      // Shown when no capture has been saved yet or the file has gone, for example if the share
      // button is tapped before the page has finished.
      TopAnimatedToast.create(this).setMessage("分享的文件不存在！").show();
    }
  }

  private void initWebViews() {
    progressBar = findViewById(R.id.progress);
    progressBar.setColor(ContextCompat.getColor(this, R.color.color_qu_normal));
    progressBar.show();
    webView = findViewById(R.id.webView);
    // The WebView renders in software until a screenshot has been saved, and onPageFinished then
    // switches it to hardware.
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }

  private void initButtons() {
    backButton = findViewById(R.id.back_button);
    shareButton = findViewById(R.id.share_button);
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        shareScreenshot();
      }
    });
    new EscortSession("27uuh0").initTask();
  }

  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  private void configureWebSettings() {
    WebSettings webSetting = webView.getSettings();
    webSetting.setLoadWithOverviewMode(false);
    webSetting.setSaveFormData(true);
    webSetting.setSupportZoom(true);
    webSetting.setBuiltInZoomControls(true);
    webSetting.setDisplayZoomControls(false);
    webSetting.setAppCacheEnabled(true);
    webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSetting.setUseWideViewPort(true);
    webView.setInitialScale(100);
    webSetting.setJavaScriptEnabled(true);
    webSetting.setBlockNetworkImage(false);
    webSetting.setDomStorageEnabled(true);
    webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    webSetting.setTextZoom(100);

    chromeClient = new WebProgressChromeClient(this);
    webView.setWebChromeClient(chromeClient);
    webView.addJavascriptInterface(new JsBridge(this), "injectedObject");
    webView.setWebViewClient(new CustomWebViewClient(this));
  }

  private void injectJsCalls() {
    // Calls functions the loaded page itself must define; the second passes a fixed Chinese test
    // string as its argument.
    evaluateJs("javascript:javacalljs()");
    evaluateJs("javascript:javacalljswithargs('android传入到网页里的数据，有参')");
  }

  private void injectImageClickScript() {
    // Attaches onclick only to the img elements present when this runs, passing each image's src
    // to injectedObject.imageClick; images added later get no handler.
    evaluateJs("javascript:(function(){" +
        "var objs = document.getElementsByTagName(\"img\");" +
        "for(var i=0;i<objs.length;i++)" +
        "{" +
        "objs[i].onclick=function(){" +
        "window.injectedObject.imageClick(this.getAttribute(\"src\"));" +
        "}" +
        "}" +
        "})()");
  }

  private void injectTextClickScript() {
    // Same pattern for li elements, sending their "type" and "item_pk" attributes to
    // injectedObject.textClick.
    evaluateJs("javascript:(function(){" +
        "var objs =document.getElementsByTagName(\"li\");" +
        "for(var i=0;i<objs.length;i++)" +
        "{" +
        "objs[i].onclick=function(){" +
        "window.injectedObject.textClick(this.getAttribute(\"type\"),this.getAttribute(\"item_pk\"));" +
        "}" +
        "}" +
        "})()");
  }

  /**
   * Entry point for other screens; the URL travels as the "mUrl" extra that readUrlExtra reads
   * back in onCreate.
   */
  public static void launch(Context context, String url) {
    Intent intent = new Intent(context,CareReportActivity.class);
    intent.putExtra("mUrl", url);
    context.startActivity(intent);
  }

  private void injectSourceScript() {
    // Sends the markup inside the html element to injectedObject.showSource.
    evaluateJs("javascript:window.injectedObject.showSource(document.getElementsByTagName('html')[0].innerHTML);");
  }

  private void evaluateJs(String script) {
    // The null callback discards the script's return value. WebView requires evaluateJavascript to
    // be called on the UI thread.
    webView.evaluateJavascript(script, null);
  }

  @Override
  public FrameLayout getFullscreenContainer() {
    return fullscreenContainer;
  }

  @Override
  public boolean interceptUrl(String url) {
    return WebContentUtils.shouldIntercept(this, url);
  }

  @Override
  public void showFullscreenView() {
    fullscreenContainer.setVisibility(View.VISIBLE);
  }

  @Override
  public View createLoadingView() {
    // Inflated with a null parent, so layout params on the XML root are not applied.
    return LayoutInflater.from(this).inflate(R.layout.layout_loading_web_view, null);
  }

  @Override
  public void launchForResult(Intent intent, int requestCode) {
    // The result arrives in onActivityResult, which routes it back to chromeClient by request
    // code.
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void onProgressChanged(int newProgress) {
    progressBar.setWebProgress(newProgress);
    // The test is exact equality, so the dialog appears only if the client reports exactly 10; a
    // jump from 5 to 15 shows no dialog.
    if (newProgress == 10) {
      showMessageDialog("请等待页面加载！");
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    if (!WebLoadChecker.isLoaded(this)) {
      progressBar.hide();
    }
    // Runs on every finished page, including back navigation, because each new document starts
    // without the injected handlers.
    injectImageClickScript();
    injectTextClickScript();
    injectJsCalls();
    injectSourceScript();
    //保存并且截屏
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // webView is null once onDestroy has run, so a capture due after the activity closed is
        // skipped.
        if (webView != null) {
          screenshot = ViewCapture.captureWebView(webView);
        }
        if (screenshot != null) {
          String fileAppName = "myapp/照护报告";
          String fileDirs = PathHelper.getDirPath(fileAppName);
          PathHelper.createDir(fileDirs);
          // Each page gets a new random UUID file name inside the "myapp/照护报告" directory, created
          // just above, so earlier captures are never overwritten.
          screenshotPath = PathHelper.getDirPath(fileAppName) +
              UUID.randomUUID().toString()+".jpg";
          screenshotSaved = BitmapSaver.saveBitmap(screenshot, CareReportActivity.this,screenshotPath,fileDirs);

          if(screenshotSaved) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
          }
        }
        // Runs after the delay whether or not the capture or save succeeded, so the loading dialog
        // never waits on the file write.
        dismissLoading();
      }
    }, 600);
  }

  public void dismissLoading() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (loadingDialog != null) {
          loadingDialog.dismiss();
        }
      }
    });
  }

  //关闭当前页面
  public void closePage() {
    // Lets any shared-element exit transition run, and then finish ends the activity regardless.
    supportFinishAfterTransition();
    finish();
  }

  public void exitFullscreen() {
    chromeClient.onHideCustomView();
    // Releases any orientation lock set for fullscreen video.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back first leaves fullscreen video, then steps back through web history, and only then
      // closes the page. The last case still returns false, so the key is reported as unconsumed.
      if (chromeClient.isCustomViewShowing()) {
        exitFullscreen();
        return true;
      }
      else if (webView.canGoBack()) {
        webView.goBack();
        return true;
      }
      closePage();
    }
    return false;
  }

  @Override
  public void hideFullscreenView() {
    fullscreenContainer.setVisibility(View.GONE);
  }

  @Override
  public void fullViewAddView(View view) {
    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
    // A new container is created on every call and added on top of the decor view, and the field
    // always points to the latest one, which getFullscreenContainer and onDestroy use.
    fullscreenContainer = new FullscreenContainer(this);
    fullscreenContainer.addView(view);
    decor.addView(fullscreenContainer);
  }

  @Override
  public void showWebView() {
    webView.setVisibility(View.VISIBLE);
  }

  public void showMessageDialog(String showText) {
    // Created once and reused, so later messages reuse the same dialog and cancel listener.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
      loadingDialog.setCancelListener(finishListener);
    }
    loadingDialog.showWithMessage(showText);
  }

  @Override
  public void hideWebView() {
    webView.setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Routes chooser results back to chromeClient by the request codes it defines; other codes are
    // ignored here.
    if (requestCode == WebProgressChromeClient.PICK_REQUEST_CODE) {
      chromeClient.handleSingleFileResult(intent, resultCode);
    }
    else if (requestCode == WebProgressChromeClient.CHOOSER_REQUEST_CODE) {
      chromeClient.handleMultiFileResult(intent, resultCode);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be called before any WebView exists, so before setContentView inflates one; it lets
    // captures draw the whole document rather than only the visible part.
    WebView.enableSlowWholeDocumentDraw();
    setContentView(R.layout.activity_web);
    ImmersionBar statusBar = ImmersionBar.with(this);
    statusBar.statusBarDarkFont(false);
    statusBar.fitsSystemWindows(true);
    statusBar.addTag("PicAndColor");

    statusBar.init();

    // Order matters: url must be read before loadPage, and configureWebSettings needs the webView
    // assigned in initWebViews. loadIntentUrl runs last, so a data URI overrides the mUrl page.
    readUrlExtra();
    initButtons();
    initWebViews();
    bindBackButton();
    configureWebSettings();
    loadPage();
    loadIntentUrl(getIntent());
  }

  @Override
  protected void onDestroy() {
    if (fullscreenContainer != null) {
      fullscreenContainer.removeAllViews();
      this.fullscreenContainer = null;
    }

    if (webView != null) {
      // The WebView is detached from its parent and blanked before destroy, and both clients are
      // cleared so no callback reaches this activity afterwards.
      ViewGroup viewGroup = (ViewGroup) webView.getParent();
      if (viewGroup != null) {
        viewGroup.removeView(webView);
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

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    loadIntentUrl(intent);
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
    webView.resumeTimers();
    // Clears any forced orientation on return, unless landscape was requested.
    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }



  @Override
  public void onPageStarted(WebView view, String url) {

  }
}
