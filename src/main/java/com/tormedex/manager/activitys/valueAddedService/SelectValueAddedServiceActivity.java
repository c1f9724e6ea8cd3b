/*
 * Lists three value-added services and opens the screen for whichever one is tapped, starting an
 * EscortSession task for each choice. initView builds the entries and the adapter, and
 * initItemClicks maps list positions to target activities, so the positions depend on the order in
 * which entries are added. initData registers this activity with a MainInfoPresenter and loads
 * main info; showMainInfo binds it and toggles the free badge for identity checks. onDestroy
 * removes the listener.
 */
package com.tormedex.manager.activitys.valueAddedService;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.instantService.IdentityVerificationActivity;
import com.tormedex.manager.activitys.instantService.InstantServiceActivity;
import com.tormedex.manager.adapter.misc.NoteTypeAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.MainInfoView;
import com.tormedex.manager.contract.MainInfoViewUtils;
import com.tormedex.manager.model.Print.NoteTypeBean;
import com.tormedex.manager.presenter.MainInfoPresenter;
import com.tormedex.manager.res.MainInfoRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择增值服务界面
 */
@ContentView(R.layout.activity_select_value_added_service)
public class SelectValueAddedServiceActivity extends BaseActivity implements ToolBarBackListener, MainInfoView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RelativeLayout rlFree;

    private List<NoteTypeBean> noteTypes = new ArrayList<>();
    private NoteTypeAdapter adapter;
    private MainInfoPresenter presenter;

    private void initItemClicks() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions follow the add order in initView: 0 is vertical screen, 1 instant service
            // and 2 identity verification; any other position does nothing.
            if (position == 0) {
                startActivity(new Intent(SelectValueAddedServiceActivity.this, ValueAddedServiceActivity.class));
                new EscortSession("lcterd").initTask();
            } else if (position == 1) {
                startActivity(new Intent(SelectValueAddedServiceActivity.this, InstantServiceActivity.class));
                new EscortSession("gs0ncv").initTask();
            } else if (position == 2) {
                startActivity(new Intent(SelectValueAddedServiceActivity.this, IdentityVerificationActivity.class));
                new EscortSession("0hi835").initTask();
            }
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        NoteTypeBean verticalScreen = new NoteTypeBean(2131624647, "立式屏服务", "Vertical screen");
        NoteTypeBean instantService = new NoteTypeBean(2131624646, "短时服务", "Instant service");
        NoteTypeBean identityCheck = new NoteTypeBean(2131624641, "身份查验", "Identity verification");

        // This add order fixes the positions that initItemClicks switches on, so reordering here
        // needs the same change there.
        noteTypes.add(verticalScreen);
        noteTypes.add(instantService);
        noteTypes.add(identityCheck);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoteTypeAdapter(noteTypes);
        mRecyclerView.setAdapter(adapter);

        initItemClicks();
    }

    @Override
    protected void initData() {
        presenter = new MainInfoPresenter();
        // The listener is added before loading so that showMainInfo can receive the result;
        // onDestroy removes it.
        presenter.addListener(this);
        presenter.loadMainInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // presenter is null if initData never ran.
        if (presenter != null) {
            presenter.removeListener(this);
        }
    }

    @Override
    public void showMainInfo(MainInfoRes mainInfo) {
        MainInfoViewUtils.bindMainInfo(this, mainInfo);
        rlFree.setVisibility(mainInfo.isRealNameIdNumberCheckFree() ? View.VISIBLE : View.GONE); // 身份验证是否免单
    }

    /**
     * Loading, empty and error states delegate to BaseViewHelper with this activity.
     */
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
