/*
 * Shows a data report for one or more hospitals, using the report URL and period type passed in as
 * extras. The user picks hospitals in a selection panel, and the chosen ids are stored in
 * hospitalIds. The panel is then swapped for the statistics view, and reportRequest posts the ids
 * to the URL and hands a successful result to that view. The arrow or the hospital name toggles
 * the panel back, and the collect-detail button passes the same ids and type on to another screen.
 */
package com.tormedex.manager.activitys.form;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.inject.annotation.BindAnim;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.globalview.ReportFromDetailInfo;
import com.tormedex.manager.activitys.globalview.ReportFromHospitalInfo;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.ReportFormRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据报表详细
 */
@ContentView(R.layout.activity_report_form_detail)
public class ReportFromDetailActivity extends BaseActivity implements ToolBarBackListener, ReportFromHospitalInfo.HospitalSelectListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RelativeLayout mTopLay;
    @BindView
    ReportFromHospitalInfo mHospitalInfo;
    @BindView
    ReportFromDetailInfo mReportFormDetailInfo;
    @BindView
    ImageView mArrow;
    @BindView
    TextView mHospitalName;
    @BindView
    Button mCheck;
    @BindView
    ScrollView mInfoLayout;
    @BindAnim(R.anim.rotate)
    Animation rotateAnimation;
    @BindAnim(R.anim.rotate_f)
    Animation rotateFAnimation;
    @Extra
    int type;
    @Extra
    String url;
    /**
     * Chosen hospital ids in the form the selection panel returns. They are sent as the hospitals
     * parameter and passed on to CollectDetailActivity.
     */
    String hospitalIds;
    Task<ReportFormRes> reportRequest;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mHospitalInfo.setLisener(this);
    }

    @Override
    protected void initData() {
        reportRequest = new Task<ReportFormRes>() {
            @Override
            public ReportFormRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("hospitals", hospitalIds);
                return (ReportFormRes) new SecureRequest(ReportFormRes.class).execute(url, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ReportFormRes result) {
                // Failures only close the loading dialog; the previous statistics stay visible.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    //显示数据统计
                    mReportFormDetailInfo.setData(result);
                }
            }
        };
    }

    @Override
    public void onHospitalsChosen(String ids) {
        // The field is overwritten even when ids is empty, but only non-empty ids start a request.
        hospitalIds = ids;
        //如果所选择的医院Id不为空的话就去请求网络填充数值
        if (!TextUtils.isEmpty(ids)) {
            fillHospitalNames();
            toggleHospitalPanel(false);
            showLoadingDialog();
            executeTasks(reportRequest);
        }
    }


    //切换医院布局的可见性
    private void toggleHospitalPanel(boolean show) {
        // Exactly one of two views is visible: the selection panel with its confirm button, or the
        // statistics view. The arrow animation plays in the matching direction.
        if (show) {
            mHospitalInfo.setVisibility(View.VISIBLE);
            mCheck.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            mArrow.startAnimation(rotateAnimation);
        } else {
            mInfoLayout.setVisibility(View.VISIBLE);
            mCheck.setVisibility(View.GONE);
            mHospitalInfo.setVisibility(View.GONE);
            mArrow.startAnimation(rotateFAnimation);
        }
    }

    /**
     * Joins the names of every hospital marked as chosen, each followed by "、", and then drops the
     * final character. For example, chosen A and B give "A、B、", which is shown as "A、B".
     */
    private void fillHospitalNames() {
        String names = "";
        for (Hospital hospital : mHospitalInfo.getHospitals()) {
            if (hospital.isChose()) {
                names += hospital.getName() + "、";
            }
        }
        //去除末尾的、
        mHospitalName.setText(names.substring(0, names.length() - 1));
    }

    @OnClick
    void mArrow() {
        // The panel's current visibility decides the direction, so the arrow works as a toggle.
        if (mHospitalInfo.getVisibility() == View.VISIBLE) {
            toggleHospitalPanel(false);
        } else {
            toggleHospitalPanel(true);
        }

    }

    @OnClick
    void mCheck() {
        // Reads the ids straight from the panel, so pressing with nothing chosen shows a message
        // and sends no request.
        hospitalIds = mHospitalInfo.getData();

        if (TextUtils.isEmpty(hospitalIds)) {
            showMessage("请选择医院");
        } else {
            fillHospitalNames();
            toggleHospitalPanel(false);
            showLoadingDialog();
            executeTasks(reportRequest);
        }

    }

    @OnClick
    void mCollectDetail() {
        Intent intent = new Intent(this, CollectDetailActivity.class);
        // The period type is forwarded unchanged from the extra this screen received.
        intent.putExtra("hospitalIds", hospitalIds);
        //type  0为今日  1为7天 2为1月
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @OnClick
    void mHospitalName() {
        // Tapping the hospital name behaves the same as tapping the arrow.
        mArrow();
    }

}
