/*
 * Lists the experience accounts fetched from the server and lets the user pick one. initData
 * builds the accountLoader task. initView sets up the list, runs that task behind a loading
 * message and registers the activity with a LoginPresenter. When the task delivers, the shared
 * accounts list is refilled and handed back to the adapter. Tapping a row either logs in at once
 * through the presenter or opens a dialog holding that row's credentials, depending on a stored
 * flag, and onDestroy undoes the observer registration.
 */
package com.tormedex.manager.activitys.accounts;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.account.AdminAccountAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.UserView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.presenter.LoginPresenter;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.AdminBean;
import com.tormedex.manager.model.permission.AdminList;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.experience.ExperienceAccountDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_experience_account)
public class ChooseExperienceAccountActivity extends BaseActivity implements ToolBarBackListener, UserView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    private AdminAccountAdapter accountAdapter;
    private ExperienceAccountDialog dialog;
    private Activity activity;
    private LoginPresenter presenter;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place on each successful
     * load, and row clicks index into it by position.
     */
    private List<AdminList> accounts = new ArrayList<>();

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        activity = this;
        mSimpleToolBar.setBackListener(this);

        accountAdapter = new AdminAccountAdapter(accounts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(accountAdapter);

        showLoadingMessage("");
        // accountLoader is only assigned in initData, so that method must already have run when
        // this executes.
        executeTasks(accountLoader);

        // The presenter is created before the click listener that calls it is installed.
        presenter = new LoginPresenter(activity);
        presenter.addObserver(this);

        setItemClickListener();
    }

    /**
     * 设置条目点击事件
     */
    private void setItemClickListener() {
        accountAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The ExperienceAccount flag defaults to false, so the dialog branch is taken until
            // the flag is set.
            boolean b = UserPrefs.getBoolean2("ExperienceAccount",false);
            if (b){
                presenter.login(accounts.get(position).getAccount(), accounts.get(position).getPwd());
            }else {
                // Any dialog still on screen from an earlier tap is dismissed first, so only one
                // is shown at a time.
                if (null != dialog && dialog.isShowing()){
                    dialog.dismiss();
                }
                dialog = new ExperienceAccountDialog(activity, accounts.get(position).getAccount(), accounts.get(position).getPwd());
                dialog.setupView();
            }
        });
    }

    Task<AdminBean> accountLoader;

    @Override
    protected void initData() {
        accountLoader = new Task<AdminBean>() {
            @Override
            public AdminBean compute() {
                AdminBean res;
                // A locally built AdminBean is returned only when the checked address is blank;
                // the non-blank literal sends the request.
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    res = ModelUtils.buildModel(AdminBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    SecureRequest<AdminBean> request = new SecureRequest<>(AdminBean.class);
                    // The list endpoint is called with no parameters and the stored token.
                    res = request.execute("http://eoms.example/api/experience/user/get/account/list", null, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(AdminBean data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Clearing before adding means a successful reply with an empty list empties
                    // the screen instead of leaving earlier rows.
                    accounts.clear();
                    if (!data.getList().isEmpty()) {
                        accounts.addAll(data.getList());
                    }
                    accountAdapter.setNewData(accounts);
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter){
            // presenter is null only if initView never ran; unregistering stops the presenter from
            // calling back into this destroyed activity.
            presenter.removeObserver(this);
        }
    }

    @Override
    public void showUser(UserRes res) {

    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }


}
