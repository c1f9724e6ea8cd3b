/*
 * Screen that signs the user up as a promoter. Tapping the promote area opens a BindPhoneDialog.
 * When that succeeds, a promoter flag is stored for the current account type and the agent id is
 * requested from AgentIdRepository, which answers through showAgentId. That callback may open the
 * business list, and it always closes this screen.
 */
package com.tormedex.manager.activitys.promote;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.AgentView;
import com.tormedex.manager.dialog.BindPhoneDialog;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.AgentIdBean;
import com.tormedex.manager.presenter.AgentIdRepository;
import com.tormedex.manager.utils.UserPrefs;

@ContentView(R.layout.activity_become_promoter)
public class BecomePromoterActivity extends BaseActivity implements AgentView {

    private RelativeLayout promoteLayout;
    private ImageView backButton;
    private AgentIdRepository repository;

    private BindPhoneDialog confirmDialog;

    @Override
    protected void initData() {
    }

    /**
     * The back icon closes the screen; the promote area opens the confirm dialog.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        promoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });
    }

    private void showConfirmDialog() {
        // Any dialog still showing is closed before a new one is made, so repeated taps leave only
        // one on screen.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog = new BindPhoneDialog(this);
        confirmDialog.initView();
        confirmDialog.setOnSuccessListener(
                new BindPhoneDialog.OnBindSuccessListener() {
            @Override
            public void onSuccess() {
                confirmDialog.dismiss();
                // Admin accounts set admin_promoter, and every other account type sets
                // nurse_promoter.
                if (UserPrefs.getAccountType() == AccountType.Admin) {
                    UserPrefs.putBoolean("admin_promoter", true);
                } else {
                    UserPrefs.putBoolean("nurse_promoter", true);
                }
                // The loading dialog stays up until showAgentId dismisses it.
                showLoadingDialog();
                repository.loadAgentId();
            }
        });
    }

    @Override
    protected void initView() {
        // Views are looked up by id here and must exist before bindListeners attaches to them.
        backButton = (ImageView)findViewById(R.id.ibBack);
        promoteLayout = (RelativeLayout)findViewById(R.id.promote_layout);
        bindListeners();
        repository = AgentIdRepository.getInstance(this);
        // Added as a listener so the repository can call showAgentId; onDestroy removes it again.
        repository.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (repository != null) {
            repository.removeListener(this);
        }
    }

    @Override
    public void showAgentId(AgentIdBean agentIdBean) {
        dismissLoadingSafe();
        // Only a successful response with a non-empty agentId opens the business list. Either way
        // the screen closes here, once the result has come (onDestroy removes this listener).
        if (agentIdBean != null && agentIdBean.isSuccess() && !TextUtils.isEmpty(agentIdBean.getAgentId()))  {
            BusinessListActivity.start(this, agentIdBean.getAgentId());
        }
        finish();
    }
}
