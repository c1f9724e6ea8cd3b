/*
 * Lets the user pick one education level from ten check boxes and saves it to the server. The
 * incoming level number checks the matching box in initView. Each box's change handler clears the
 * other nine and records a level number, a server code and a display label. Each row click only
 * toggles its box, so the same change handler runs. The tool bar menu runs updateTask in the
 * background, sending the code with the stored token. On success it posts the number and label as
 * an EducationEvent tagged EDIT_EDUCATION and closes the screen.
 */
package com.tormedex.manager.activitys.nurs;

import android.view.View;
import android.widget.CheckBox;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_alter_nurs_education)
public class EditNurseEducationActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * Ten boxes in the same order as levels 1 to 10, which initView and the change handlers both
     * rely on.
     */
    @BindView
    CheckBox mXiaoXue,mChuZhong,mGaoZhong,mZhongZhuan,mDaZhuan,mBenKe,mMaster,mDoctor,mPostDoctor,mOthers;
    /**
     * Level number, 1 to 10, passed in by the caller and then overwritten by the change handlers;
     * 0 means no box is checked, and MenuClick refuses to save in that case.
     */
    @Extra
    int education;
    /**
     * Label and server code of the checked box, always set together with education by a change
     * handler; they become empty strings when the checked box is cleared and stay null until a
     * handler first runs.
     */
    private String educationLabel;
    private String educationCode;

    @Override
    protected void initView() {
        // Maps the passed number onto its box; any value outside 1 to 10, including 0, leaves
        // every box unchecked.
        switch (education) {
            case 1:
                mXiaoXue.setChecked(true);
                break;
            case 2:
                mChuZhong.setChecked(true);
                break;
            case 3:
                mGaoZhong.setChecked(true);
                break;
            case 4:
                mZhongZhuan.setChecked(true);
                break;
            case 5:
                mDaZhuan.setChecked(true);
                break;
            case 6:
                mBenKe.setChecked(true);
                break;
            case 7:
                mMaster.setChecked(true);
                break;
            case 8:
                mDoctor.setChecked(true);
                break;
            case 9:
                mPostDoctor.setChecked(true);
                break;
            case 10:
                mOthers.setChecked(true);
                break;
        }
        // The tool bar calls back BackClick and MenuClick on this activity.
        mSimpleToolBar.setListeners(this, this);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // education drops to 0 when the checked box is cleared, so the user must have a level
        // selected before anything is sent.
        if (education == 0) {
            showMessage("请选择学历！");
            return ;
        }
        showLoadingDialog();
        // updateTask is created in initData; the menu relies on it being set by the time a save is
        // requested.
        executeTasks(updateTask);
    }

    Task<BaseResponse> updateTask;
    @Override
    protected void initData() {
        updateTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                // no host configured: report success without a request
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                }else {
                    // The server receives only the code string, such as UNDERGRADUATE for level 6,
                    // not the level number or the label.
                    Map<String,Object> param = new HashMap<String, Object>();
                    param.put("education", educationCode);
                    baseResponse = new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://api.example/api/escorter/update/education", param, UserPrefs.getDesToken());
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // Closes the dialog opened in MenuClick before either outcome is shown.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The event carries the number and label for listeners subscribed to the
                    // EDIT_EDUCATION tag, not the server code.
                    EducationEvent educationEvent = new EducationEvent();
                    educationEvent.setEducation(education);
                    educationEvent.setEducationLabel(educationLabel);
                    EventBus.getDefault().post(educationEvent,"EDIT_EDUCATION");
                    finish();
                }else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * Change handler for the first box; the nine handlers below follow the same pattern, each with
     * its own number, code and label.
     */
    @OnCheckedChange
    void mXiaoXue(boolean b) {
        if (b) {
            // Clearing another box that is checked fires that box's handler with false, which
            // resets education, code and label to 0 and empty. Android only fires on a real state
            // change, so at most one of these nine calls triggers a reset.
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mMaster.setChecked(false);
            mDoctor.setChecked(false);
            mPostDoctor.setChecked(false);
            mOthers.setChecked(false);
            // These assignments must come after the clears above, or the reset from the box being
            // cleared would overwrite them. Example: with level 6 checked, tapping this box sets
            // box 6 to false, its handler sets education to 0, and then this line sets it to 1.
            education = 1;
            educationCode = "PRIMARY";
            educationLabel = "小学";
        }else {
            // Runs when the user unchecks the only checked box, leaving nothing selected. It also
            // runs when another box's handler clears this one, just before that handler writes its
            // own values.
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    /**
     * Row click for the first box flips its state, and the resulting change event runs mXiaoXue,
     * so the selection logic stays in the change handlers.
     */
    @OnClick
    void mXiaoXueLay() {
        if (mXiaoXue.isChecked()) {
            mXiaoXue.setChecked(false);
        }else {
            mXiaoXue.setChecked(true);
        }
    }

    @OnCheckedChange
    void mChuZhong(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mMaster.setChecked(false);
            mDoctor.setChecked(false);
            mPostDoctor.setChecked(false);
            mOthers.setChecked(false);
            education = 2;
            educationCode = "MIDDLE";
            educationLabel = "初中";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    @OnClick
    void mChuZhongLay() {
        if (mChuZhong.isChecked()) {
            mChuZhong.setChecked(false);
        }else {
            mChuZhong.setChecked(true);
        }
    }

    @OnCheckedChange
    void mGaoZhong(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mMaster.setChecked(false);
            mDoctor.setChecked(false);
            mPostDoctor.setChecked(false);
            mOthers.setChecked(false);
            education = 3;
            educationCode = "HIGH";
            educationLabel = "高中";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    @OnClick
    void mGaoZhongLay() {
        if (mGaoZhong.isChecked()) {
            mGaoZhong.setChecked(false);
        }else {
            mGaoZhong.setChecked(true);
        }
    }

    @OnCheckedChange
    void mZhongZhuan(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mMaster.setChecked(false);
            mDoctor.setChecked(false);
            mPostDoctor.setChecked(false);
            mOthers.setChecked(false);
            education = 4;
            educationCode = "POLYTECHNIC";
            educationLabel = "中专";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    @OnClick
    void mZhongZhuanLay() {
        if (mZhongZhuan.isChecked()) {
            mZhongZhuan.setChecked(false);
        }else {
            mZhongZhuan.setChecked(true);
        }
    }
    @OnCheckedChange
    void mDaZhuan(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mMaster.setChecked(false);
            mDoctor.setChecked(false);
            mPostDoctor.setChecked(false);
            mOthers.setChecked(false);
            education = 5;
            educationCode = "JUNIOR";
            educationLabel = "大专";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    /**
     * Row click for the fifth box; like the others, it only toggles the box and lets mDaZhuan do
     * the rest.
     */
    @OnClick
    void mDaZhongLay() {
        if (mDaZhuan.isChecked()) {
            mDaZhuan.setChecked(false);
        }else {
            mDaZhuan.setChecked(true);
        }
    }

    @OnCheckedChange
    void mBenKe(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mMaster.setChecked(false);
            mDoctor.setChecked(false);
            mPostDoctor.setChecked(false);
            mOthers.setChecked(false);
            education = 6;
            educationCode = "UNDERGRADUATE";
            educationLabel = "本科";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    @OnClick
    void mBenKeLay() {
        if (mBenKe.isChecked()) {
            mBenKe.setChecked(false);
        }else {
            mBenKe.setChecked(true);
        }
    }

    @OnCheckedChange
    void mMaster(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mDoctor.setChecked(false);
            mPostDoctor.setChecked(false);
            mOthers.setChecked(false);
            // Level 7 maps to code MASTER; the numbers here must match the cases in initView, or a
            // reopened screen would check the wrong box.
            education = 7;
            educationCode = "MASTER";
            educationLabel = "硕士";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    @OnClick
    void rl_master() {
        if (mMaster.isChecked()) {
            mMaster.setChecked(false);
        }else {
            mMaster.setChecked(true);
        }
    }

    @OnCheckedChange
    void mDoctor(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mMaster.setChecked(false);
            mPostDoctor.setChecked(false);
            mOthers.setChecked(false);
            education = 8;
            educationCode = "DOCTORS";
            educationLabel = "博士";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    @OnClick
    void rl_doctor() {
        if (mDoctor.isChecked()) {
            mDoctor.setChecked(false);
        }else {
            mDoctor.setChecked(true);
        }
    }

    @OnCheckedChange
    void mPostDoctor(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mMaster.setChecked(false);
            mDoctor.setChecked(false);
            mOthers.setChecked(false);
            education = 9;
            educationCode = "POSTDOCTOR";
            educationLabel = "博士后";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    @OnClick
    void rl_post_doctor() {
        if (mPostDoctor.isChecked()) {
            mPostDoctor.setChecked(false);
        }else {
            mPostDoctor.setChecked(true);
        }
    }
    @OnCheckedChange
    void mOthers(boolean b) {
        if (b) {
            mXiaoXue.setChecked(false);
            mChuZhong.setChecked(false);
            mGaoZhong.setChecked(false);
            mZhongZhuan.setChecked(false);
            mDaZhuan.setChecked(false);
            mBenKe.setChecked(false);
            mMaster.setChecked(false);
            mDoctor.setChecked(false);
            mPostDoctor.setChecked(false);
            // Level 10, the last case initView handles.
            education = 10;
            educationCode = "OTHERS";
            educationLabel = "其他";
        }else {
            education = 0;
            educationCode = "";
            educationLabel = "";
        }
    }
    @OnClick
    void rl_others() {
        if (mOthers.isChecked()) {
            mOthers.setChecked(false);
        }else {
            mOthers.setChecked(true);
        }
    }

    /**
     * Event posted after a successful save. It is an inner class of the activity and keeps its own
     * copies of the number and label.
     */
    public class EducationEvent{
        private  int education;

        /**
         * Returns an empty string instead of null when no label was set.
         */
        public String getEducationLabel() {
            if (educationLabel == null) {
                return "";
            }
            return educationLabel;
        }

        public void setEducationLabel(String educationLabel) {
            this.educationLabel = educationLabel;
        }

        private  String educationLabel;

        public  void setEducation(int e){
            education = e;
        }

        public  int getEducation(){
            return education;
        }


    }
}
