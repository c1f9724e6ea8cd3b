/*
 * Loads and shows one care-price entry of a hospital, identified by the escortId and hospital
 * extras. initView checks the extras and starts priceRequest. Its result maps numeric codes to
 * labels, and an expired entry triggers a reload of the price list through the event bus before
 * this screen closes.
 */
package com.tormedex.manager.activitys.form;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.PriceRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 价格管理详细信息
 */
@ContentView(R.layout.activity_pricing_detail)
public class PricingDetailActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    TextView mHospitalName;
    @BindView
    TextView mType;
    @BindView
    TextView mTarget;
    @BindView
    TextView mPrice;

    //需要从上一个页面传过来一个Id
    @Extra
    String escortId;
    @Extra
    Hospital hospital;
    Task<PriceRes> priceRequest;

    @BindView
    SimpleToolBar mSimpleToolBar;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Without a hospital or an id the request cannot be built, so the screen closes with a
        // message instead.
        if (hospital == null || TextUtils.isEmpty(escortId)) {
            showMessage("数据异常，请重试");
            finish();
        } else {
            mHospitalName.setText(hospital.getName());
            showLoadingDialog();
            executeTasks(priceRequest);
        }
    }

    @Override
    protected void initData() {
        priceRequest = new Task<PriceRes>() {
            @Override
            public PriceRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", hospital.getcId());
                params.put("escortId", escortId);
                return (PriceRes) new SecureRequest(PriceRes.class).execute(ApiUrls.escortPriceManagerDetail, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PriceRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    int type = result.getType();
                    // Type 0 and type 1 each have a label; any other value leaves the text
                    // unchanged.
                    switch (type) {
                        case 0:
                            mType.setText("班组轮巡");
                            break;
                        case 1:
                            mType.setText("专人陪护");
                            break;
                    }

                    int time = result.getTime();
                    // Time 0 means a half-day rate and 1 a full-day rate. The price is shown as a
                    // range; for example, lowest 100 and highest 200 give "100-200" followed by
                    // the unit.
                    switch (time) {
                        case 0:
                            mPrice.setText(result.getLowest() + "-" + result.getHighest() + "元/半天");
                            break;
                        case 1:
                            mPrice.setText(result.getLowest() + "-" + result.getHighest() + "元/全天");
                            break;
                    }

                    mTarget.setText(result.getApplicable());
                } else if (result.getCode().equals("203")) {
                    showMessage("数据已过期");
                    EventBus.getDefault().post(new Object(), "ADD_EDIT_PRICING");
                    finish();
                }
            }
        };
    }
}
