/*
 * Shows the care diary for one order inside an embedded AgentWeb page. initData builds a request
 * that fetches the diary page address and the report address for the current role. initView
 * registers for bus events and runs that request, and deliverResult either loads the diary page
 * into llWeb or adds an empty placeholder there. Each time a page finishes loading, the account
 * role and id are passed into the page through a JavaScript call. The stored careDetailsUrl and
 * viewReportUrl are shared by the first load, the reload on the SELECTING_STAFF_FOR_TOUR event and
 * the report button.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.WebViewClient;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.housePatrol.CareReportActivity;
import com.tormedex.manager.activitys.housePatrol.NewEventActivity;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.careDetails.CareDetails;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_care_plan_management)
public class CarePlanManagementActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {
    /**
     * Order number passed in the launching Intent; sent to the server as orderId and forwarded to
     * NewEventActivity.
     */
    @Extra
    String orderNum;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    LinearLayout llWeb;
    @BindView
    ImageView ivButton;
    /**
     * Built in initData and run from initView, so it must already exist when initView executes it.
     */
    Task<CareDetails> detailsRequest;
    /**
     * Stays null until a response carries a non-empty diary address; every lifecycle and reload
     * method checks for null before using it.
     */
    private AgentWeb agentWeb;
    private String careDetailsUrl;
    /**
     * Taken from the last successful response and used only when the report button opens the
     * report screen.
     */
    private String viewReportUrl;
    /**
     * reloadWebPage schedules its delayed second reload only when this is non-null.
     */
    Handler handler;

    /**
     * Runs after every finished page load, reloads included, so the page always receives the
     * caller's role and account id.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            String accountId = "";
            String accountType = "";
            // Admin accounts are reported as the company manager with the stored adminId; any
            // other account type is reported as the escorter with the stored NursesId.
            if (AccountType.Admin == UserPrefs.getAccountType()) {
                accountType = "ESCORT_COMPANY_MANAGER";
                accountId = UserPrefs.getString("adminId");
            } else {
                accountType = "ESCORTER";
                accountId = UserPrefs.getString("NursesId");
            }
            agentWeb.getJsAccessEntrace().quickCallJs("getStatusId", accountType, accountId);
        }
    };

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // Opens the new-event screen for the same order.
        Intent newEvent = new Intent(this, NewEventActivity.class);
        newEvent.putExtra("orderNum", orderNum);
        startActivity(newEvent);

        new EscortSession("gmy31w").initTask();
    }

    @Override
    protected void initView() {
        // Registration lets refresh_care_details_page receive bus events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        // The dialog is closed again in deliverResult through dismissLoadingSafe.
        showLoadingDialog();
        executeTasks(detailsRequest);

        new EscortSession("co48sx").initTask();
    }

    @Override
    protected void initData() {
        // compute performs the blocking request and deliverResult handles its result. Both
        // endpoints take the same orderId parameter and token and differ only by role.
        detailsRequest = new Task<CareDetails>() {
            @Override
            public CareDetails compute() {
                CareDetails returnData = null;
                String url = "http://backend.example";
                // Without a server address, a locally built model is used
                if (TextUtils.isEmpty(url)) {
                    returnData = ModelUtils.buildModel(CareDetails.class);
                } else {
                    Map<String, Object> param = new HashMap<>();
                    param.put("orderId", orderNum);
                    if (UserPrefs.getAccountType() == AccountType.Admin) {
                        returnData = (CareDetails) new SecureRequest(CareDetails.class).execute("http://backend.example/api/escort/diary/detail/page/url", param, UserPrefs.getDesToken());
                    } else {
                        returnData = (CareDetails) new SecureRequest(CareDetails.class).execute("http://backend.example/api/escorter/escort/diary/detail/page/url", param, UserPrefs.getDesToken());
                    }
                }
                return returnData;
            }

            @Override
            public void deliverResult(CareDetails careDetails) {
                dismissLoadingSafe();
                // On a failed response nothing is added to llWeb, so the screen stays blank apart
                // from the toolbar.
                if (careDetails.isSuccess()) {
                    careDetailsUrl = careDetails.getCareDetailsUrl();
                    viewReportUrl = careDetails.getViewReportUrl();
                    // The report button is shown only together with a diary page; with an empty
                    // page address it is hidden and the placeholder is added instead.
                    if (!TextUtils.isEmpty(careDetailsUrl)) {
                        ivButton.setVisibility(View.VISIBLE);
                        loadWebPage(careDetailsUrl);
                    } else {
                        ivButton.setVisibility(View.GONE);
                        showEmptyView();
                    }
                }
            }
        };
    }

    /**
     * Inflates the empty-list layout and appends it to llWeb. Nothing removes an earlier copy, so
     * a second call would stack a second placeholder.
     */
    private void showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.order_item_empty_list, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.empty_text);
        RelativeLayout rlEmpty = (RelativeLayout) emptyView.findViewById(R.id.rl_empty);
        rlEmpty.setVisibility(View.VISIBLE);
        TextView btnEmpty = (TextView) emptyView.findViewById(2131299230);
        btnEmpty.setOnClickListener(v -> {
        });
        tvEmpty.setText("暂无照护记录，前往新增吧！");
        llWeb.addView(emptyView);
    }

    /**
     * AgentWeb creates its WebView inside llWeb at full size, with the default progress indicator
     * and webViewClient. It then opens the address with "#app?" and the current ClockTimer time
     * appended, so "page" becomes "page#app?" followed by that time.
     */
    private void loadWebPage(String webUrl) {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(llWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(webViewClient)
                .createAgentWeb()
                .ready()
                .go(webUrl + "#app?" + ClockTimer.getInstance().getTime());
    }

    /**
     * Asks for the storage permission group first. When it is granted, CareReportActivity opens
     * with viewReportUrl plus the same "#app?" time suffix. When it is denied, a toast is shown
     * and the app's permission settings page is opened.
     */
    @OnClick
    void ivButton() {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .onGranted(permissions -> {
                    CareReportActivity.launch(this, viewReportUrl + "#app?" + ClockTimer.getInstance().getTime());
                })
                .onDenied(permissions -> {
                    TopAnimatedToast.create(this).setMessage("相册权限被拒绝，前往开启权限！").show();
                    PermissionPageManager.getInstance(this).openPermissionPage();
                }).start();
    }

    /**
     * Unregisters from the bus and destroys the WebView, if one was ever created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause runs, and is resumed before
        // super.onResume in the same way.
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        if (agentWeb != null)
            agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Reloads the diary page whenever SELECTING_STAFF_FOR_TOUR is posted; it does nothing if no
     * page was ever loaded.
     */
    @Subscriber(tag = "SELECTING_STAFF_FOR_TOUR")
    void refresh_care_details_page(Object obj) {
        reloadWebPage();
    }

    @OnClick
    void rlTutorial() {
        new TutorialLoader(this, "017").loadTutorialList();
    }

    /**
     * Reads the current address first, because loadUrl below changes it. Stops any running load
     * and clears all cookies and the disk cache so the page is fetched afresh. It then loads
     * careDetailsUrl without the "#app?" time suffix.
     */
    public void reloadWebPage() {
        if (agentWeb == null)
            return;
        String url = agentWeb.getWebCreator().getWebView().getUrl();
        agentWeb.getUrlLoader().stopLoading();
        AgentWebConfig.removeAllCookies();
        AgentWebConfig.clearDiskCache(this);
        agentWeb.getUrlLoader().loadUrl(careDetailsUrl);
        // The delayed reload runs only when the WebView was already at exactly careDetailsUrl. On
        // the first reload the old address still ends in "#app?" plus a time, so no delayed reload
        // happens. After that first reload the WebView sits at careDetailsUrl, so a later reload
        // also schedules a second reload 150 ms later.
        if (handler != null && url != null && url.equals(careDetailsUrl)) {
            handler.postDelayed(() -> agentWeb.getWebCreator().getWebView().reload(), 150);
        }
    }
}
