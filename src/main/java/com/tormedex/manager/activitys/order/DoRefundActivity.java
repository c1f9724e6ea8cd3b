/*
 * Submits a refund for the Flow passed in as an extra: the screen shows its amount and takes a
 * remark that ByteLimitWatcher limits to 200. The confirm menu runs refundLoader, which sends the
 * flow's cId, its amount and the trimmed remark. Whether the request succeeds or fails, the flow
 * is posted on the EventBus tag DO_REFUND and the screen closes; only the message differs.
 */
package com.tormedex.manager.activitys.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.task.Task;
import app.ui.ByteLimitWatcher;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Flow;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 执行退款
 */

@ContentView(R.layout.activity_do_refund)
public class DoRefundActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView mPrice;

    @BindView
    NOPasteEditText mInputNotice;

    @Extra
    Flow flow;

    Task<BaseResponse> refundLoader;


    /*
     * 返回点击事件
     */
    @Override
    public void BackClick(View v) {
        finish();
    }

    /*
     * 确定点击事件
     */
    @Override
    public void MenuClick(View v) {
        // Each tap starts another request; the loading dialog is dismissed in deliverResult.
        showLoadingDialog();
        executeTasks(refundLoader);
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this,this);
        // Without a flow, the price and the input limit are not set up.
        if (flow!=null){
            mPrice.setText("¥"+flow.getAmount());
            mInputNotice.addTextChangedListener(new ByteLimitWatcher(this,mInputNotice,200,"最多输入200个字符"));
        }
    }

    @Override
    protected void initData() {
        refundLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map dto = new HashMap();
                // Sent with every request, alongside the flow's cId and amount.
                dto.put("appFunctionCode","006");
                dto.put("cId",flow.getcId());
                dto.put("amount",flow.getAmount());

                // A blank remark is sent as an empty string, so the remarks key is always present.
                if (!TextUtils.isEmpty(mInputNotice.getText().toString().trim())){
                    dto.put("remarks",mInputNotice.getText().toString().trim());
                }else {
                    dto.put("remarks","");
                }
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.serialNumberRefund,dto, UserPrefs.getDesToken());
            }
            @Override
            public void deliverResult(BaseResponse res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    showMessage("提交成功");
                    EventBus.getDefault().post(flow,"DO_REFUND");
                    finish();
                }else {
                    showMessage(res.getMessage());
                    EventBus.getDefault().post(flow,"DO_REFUND");
                    finish();
                }
            }
        };
    }
}
