/*
 * Shows the current user's first-level and second-level promotion counts. initData takes a shared
 * presenter from ServiceRegistry, attaches this activity as its BaseView2 and asks it to load data
 * for the user id stored in UserPrefs. The presenter reports back through the BaseView2 callbacks,
 * and only onMyPromotionLoaded changes the screen; the other data callbacks are left empty.
 * onDestroy detaches this activity from the shared presenter.
 */
package com.tormedex.manager.activitys.promote;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseView2;
import com.tormedex.manager.model.promoter.CollectionTimeBean;
import com.tormedex.manager.model.promoter.MyPromotionBean;
import com.tormedex.manager.model.promoter.RedEnvelopeAmountBean;
import com.tormedex.manager.model.promoter.TransshipmentPromotionBean;
import com.tormedex.manager.presenter.promoter.EditView;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import app.widget.shadow.CardStyler;
import app.sysinfo.DisplayUtils;

@ContentView(R.layout.activity_my_promotion)
public class MyPromotionActivity extends BaseActivity implements ToolBarBackListener, BaseView2 {

    /**
     * Shared instance from ServiceRegistry; attached in initData and detached in onDestroy, so the
     * pair must stay balanced.
     */
    private EditView presenter;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    LinearLayout ll_layout;
    @BindView
    TextView secondLevel;
    @BindView
    TextView firstLevel;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyPromotionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void onMyPromotionLoaded(MyPromotionBean data) {
        // String concatenation turns each count into a String, so the CharSequence overload of
        // setText is chosen rather than setText(int), which would treat a number as a resource id.
        firstLevel.setText(data.getFirstLevel() + "");
        secondLevel.setText(data.getSecondLevel()+ "");

    }

    /**
     * Required by BaseView2 but not used on this screen, like the callbacks below it.
     */
    @Override
    public void onRedEnvelopeAmountLoaded(RedEnvelopeAmountBean data) {
    }

    @Override
    public void onTransshipmentRefreshed(TransshipmentPromotionBean data) {

    }

    @Override
    public void onCollectionTimeLoaded(CollectionTimeBean data) {
    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void initView() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Only the back listener is set here; this toolbar has no menu handler.
        mSimpleToolBar.setBackListener(this);


        // Sizes are given in dp, passed through DisplayUtils.dpToPx and cast to int, which drops
        // any fractional pixel.
        CardStyler.apply(ll_layout,
                getResources().getColor(R.color.white_color),
                (int) DisplayUtils.dpToPx(this, 12),
                getResources().getColor(R.color.app_main_color),
                (int) DisplayUtils.dpToPx(this, 12),0,0);
    }

    @Override
    protected void initData() {
        presenter = ServiceRegistry.getInstance().getPromotionPresenter();
        presenter.attachView(this);

        if (presenter != null) {
            // Requests data for the signed-in user id read from UserPrefs.
            presenter.loadMyPromotion(UserPrefs.getUserId());
        }

    }

    @Override
    public void hideLoading() {
        showLoadingDialog();
    }

    @Override
    public void showEmpty() {
        dismissLoadingSafe();
    }

    @Override
    public void showError(String error) {
        showMessage(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches on destroy so the shared presenter no longer holds this activity as its view.
        if (presenter != null) {
            presenter.detachView(this);
        }
    }
}
