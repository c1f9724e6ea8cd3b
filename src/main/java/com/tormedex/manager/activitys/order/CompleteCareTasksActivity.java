/*
 * Runs the screen for finishing one care-plan task of an order. The `type` extra picks one of
 * three forms: "normal" sends only a time, "supervise" needs a written report plus one to three
 * photos, and "vitalSignsMonitor" loads the item's unit when it opens and needs a measured value.
 * initView fills the header from intent extras, sets the start time into saveDate, and builds the
 * time picker and the photo grid. initData builds the two background tasks. The toolbar menu
 * button checks the input and, for supervise, runs upload, then onUploadFinished, then
 * submitCallback. On success the screen posts two EventBus events, one carrying the incremented
 * progress, and then closes.
 */
package com.tormedex.manager.activitys.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.AdapterUtils;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.adapter.item.PictureItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.Unit;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.Picture;
import com.tormedex.manager.model.SaveDate;
import com.tormedex.manager.model.VitaSignBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.MediaUploadManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.CustomDialog;
import com.tormedex.manager.view.ImagePreviewDialog;
import app.sysinfo.DisplayUtils;
import com.tormedex.widget.pickerview.TimePickerView;
import com.tormedex.widget.single.NoScrollGridView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_complete_care_tasks)
public class CompleteCareTasksActivity extends BaseActivity implements ToolBarMenuListener , ToolBarBackListener , DragSwipeListener , MediaUploadManager.UploadCallback, ImagePicker.ImagePickCallback {

    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Injected intent extras. `type` chooses the layout and the request payload, and
     * execution_progress must look like "2/5" because the submit result splits it on '/'.
     */
    @Extra
    String orderId;
    @Extra
    String name;
    @Extra
    String service_point;
    @Extra
    String project_name;
    @Extra
    String project_instruction;
    @Extra
    String claim;
    @Extra
    String execution_progress;
    @Extra
    String type;
    @Extra
    boolean isExpanded;

    @BindView
    LinearLayout ll_reporting_instructions;
    @BindView
    NoScrollGridView mPictureGrid;
    @BindView
    RelativeLayout rl_sign_supervision;
    @BindView
    TextView tv_name;
    @BindView
    TextView tv_service_point;
    @BindView
    TextView tv_project_name;
    @BindView
    TextView tv_project_instruction;
    @BindView
    TextView tv_claim;
    @BindView
    TextView tv_execution_progress;
    @BindView
    TextView tv_date_time;
    @BindView
    TextView tv_unit;

    @BindView
    EditText et_content;
    @BindView
    EditText et_unit;

    /**
     * Backs mPictureGrid with pictureUrls, so every change to that list needs notifyDataSetChanged
     * to show.
     */
    BaseAdapter pictureAdapter;

    ImagePreviewDialog picturePreviewDialog;

    private TimePickerView timePicker;
    /**
     * Current time at open, with only the fields DateUtil2.minutePattern prints. It seeds both
     * saveDate and the picker's initial position.
     */
    private long startTime;

    /**
     * Holds the chosen submit time that submitCallback sends as dateTime. It changes only through
     * setStartDate.
     */
    private SaveDate saveDate;
    /**
     * unitValue and directions are copied from the EditTexts in MenuClick before the task starts,
     * so compute reads the text as it was at click time.
     */
    private String unitValue;

    private String directions;
    private ImagePicker photoHelper;

    /**
     * pictureUrls holds the grid entries: photo paths followed by the trailing "" add entry.
     * localPicturePaths holds the same photos without that entry and is the list uploaded.
     * pictures holds the uploaded name/URL pairs that the supervise payload is built from.
     */
    List<String> pictureUrls = new ArrayList<>();
    List<String> localPicturePaths = new ArrayList<>();
    List<Picture> pictures = new ArrayList<Picture>();

    /**
     * Payload posted under the "REFRESH_SCHEME_MONITORING" tag after a successful submit, so a
     * listing screen can show the new finished/total count for this order item and keep its
     * expanded state.
     */
    public class SchemeProgressEvent{
        private String orderId;
        private String projectName;

        public String getOrderId() {
            return orderId;
        }

        public int getFinishedCount() {
            return finishedCount;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        private int finishedCount;
        private int totalCount;
        private boolean isExpanded;

        public SchemeProgressEvent(String orderId,String projectName, int finishedCount, int totalCount, boolean isExpanded){
            this.orderId = orderId;
            this.projectName = projectName;
            this.finishedCount = finishedCount;
            this.totalCount = totalCount;
            this.isExpanded = isExpanded;
        }
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so the bus does not keep a reference to a
        // finished activity.
        EventBus.getDefault().register(this);
        saveDate = new SaveDate();
        mSimpleToolBar.setListeners(this,this);
        tv_name.setText(name);
        tv_service_point.setText(service_point);
        tv_project_name.setText(project_name);
        tv_project_instruction.setText(project_instruction);
        tv_claim.setText(claim);
        tv_execution_progress.setText(execution_progress);

        long currentTime = System.currentTimeMillis();
        String currentTimeStr = DateUtil2.formatDateTime(currentTime,DateUtil2.minutePattern);
        // Formatting and then re-parsing with the same pattern keeps only the fields the pattern
        // prints. The stored start time therefore equals what tv_date_time displays.
        startTime = DateUtil2.parseDate(currentTimeStr, DateUtil2.minutePattern).getTime();

        setStartDate(startTime);
        updateDateTimeText();
        initDatePicker();
        // For vital-sign tasks this executes vitalSignsCallback, which is assigned in initData, so
        // that assignment must already have happened when initView reaches here.
        setupTypeViews();

        pictureAdapter = new HolderAdapter<>(pictureUrls, PictureItem.class, this);
        mPictureGrid.setAdapter(pictureAdapter);
        // empty entry is the "add picture" item
        pictureUrls.add("");
        pictureAdapter.notifyDataSetChanged();

        picturePreviewDialog = new ImagePreviewDialog(this,true);
        photoHelper = ImagePicker.create(this);
        photoHelper.enableCompress(3);
        photoHelper.setCallback(this);
    }

    private void setupTypeViews(){
        // Only these three type values change visibility. Any other value leaves the layout's
        // default visibility.
        if(type.equals("normal")){
            ll_reporting_instructions.setVisibility(View.GONE);
            rl_sign_supervision.setVisibility(View.GONE);
        }
        else if(type.equals("supervise")){
            ll_reporting_instructions.setVisibility(View.VISIBLE);
            ll_reporting_instructions.setPadding(0,0,0,(int) DisplayUtils.dpToPx(this,20.0F));
            rl_sign_supervision.setVisibility(View.GONE);
        }
        else if(type.equals("vitalSignsMonitor")){
            ll_reporting_instructions.setVisibility(View.GONE);
            rl_sign_supervision.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_sign_supervision.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
            rl_sign_supervision.setLayoutParams(layoutParams);

            // The loading dialog opened here is closed in vitalSignsCallback.deliverResult.
            showLoadingDialog();
            executeTasks(vitalSignsCallback);
        }
    }

    private void updateDateTimeText(){
        tv_date_time.setText(DateUtil2.formatDateTime(saveDate.getStartDate(), DateUtil2.minutePattern));
    }

    private void initDatePicker() {
        timePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        Date now = new Date(startTime);
        timePicker.setDate(now);
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                String timeText = DateUtil2.formatDateTime(date.getTime(), DateUtil2.minutePattern);
                long time = DateUtil2.parseDate(timeText, DateUtil2.minutePattern).getTime();
                setStartDate(time);
                updateDateTimeText();
            }
        });
    }

    private void setStartDate(long date){
        saveDate.setStartDate(date);
    }

    Task<BaseResponse> submitCallback;
    Task<VitaSignBean> vitalSignsCallback;

    @Override
    protected void initData() {
        vitalSignsCallback = new Task<VitaSignBean>() {
            @Override
            public VitaSignBean compute() {
                if (TextUtils.isEmpty("http://server.example")) {
                    return ModelUtils.buildModel(VitaSignBean.class);
                }
                // Asks for the unit of this order's item, identified by project_name.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("orderId", orderId);
                params.put("itemName", project_name);
                return new SecureRequest<VitaSignBean>(VitaSignBean.class).execute(ApiUrls.escortSchemeItemUnit, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(VitaSignBean vitaSignBean) {
                dismissLoadingSafe();
                // On failure the label keeps its layout text and no message is shown.
                if (vitaSignBean.isSuccess()) {

                    if(TextUtils.isEmpty(vitaSignBean.getUnit())) {
                        tv_unit.setText("本次监测数值");
                    } else {
                        // The server string must match a Unit constant name exactly, because
                        // Enum.valueOf throws IllegalArgumentException otherwise.
                        Unit unit = Unit.valueOf(vitaSignBean.getUnit());
                        String unitLabel = "";
                        // Maps the unit to a suffix, e.g. TEMP makes the label "本次监测数值 (℃)". A
                        // constant not listed leaves the suffix empty, giving "本次监测数值 ()".
                        switch (unit) {
                            case BP:
                                unitLabel = "mmHg";
                                break;
                            case TEMP:
                                unitLabel = "℃";
                                break;
                            case TIMES:
                                unitLabel = "次";
                                break;
                            case NONE:
                                unitLabel = "-";
                                break;
                            case TRUE_FALSE:
                                unitLabel = "true/false";
                                break;
                            case GE:
                                unitLabel = "个";
                                break;
                            case YUAN:
                                unitLabel = "￥";
                                break;
                            case HOUR:
                                unitLabel = "hor";
                                break;
                            case MINUTE:
                                unitLabel = "min";
                                break;
                            case METER:
                                unitLabel = "m";
                                break;
                            case PERCENT:
                                unitLabel = "%";
                                break;
                        }
                        tv_unit.setText("本次监测数值" + " (" + unitLabel + ")");
                    }
                }
            }
        };
        submitCallback = new Task<BaseResponse>() {


            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://server.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                }
                Map<String, Object> params = new HashMap<String, Object>();
                // Every type sends dateTime, title and orderId. Supervise adds directions and
                // images, and vital signs adds value.
                if(type.equals("normal")){
                    params.put("dateTime", saveDate.getStartDate());
                    params.put("title", project_name);
                    params.put("orderId", orderId);
                }
                if(type.equals("supervise")){
                        // Joins the uploaded URLs with commas and then drops the last one, e.g.
                        // URLs a and b give "a,b," and then "a,b".
                        StringBuffer sb = new StringBuffer();
                        for(int i=0;i<pictures.size();i++){
                            sb.append(pictures.get(i).getUrl()+",");
                        }
                        String picturesUrl = sb.substring(0,sb.toString().length()-1);
                    params.put("dateTime", saveDate.getStartDate());
                    params.put("title", project_name);
                    params.put("directions", directions);
                    params.put("images",picturesUrl);
                    params.put("orderId", orderId);
                }
                if(type.equals("vitalSignsMonitor")){
                    params.put("dateTime", saveDate.getStartDate());
                    params.put("title", project_name);
                    params.put("value", unitValue);
                    params.put("orderId", orderId);
                }
                // Admins and nurses post to different endpoints. Other account types send no
                // request.
                if (UserPrefs.getAccountType() == AccountType.Admin) {
                    return new SecureRequest<BaseResponse>(BaseResponse.class).execute(ApiUrls.taskSubmit, params, UserPrefs.getDesToken());
                } else if (UserPrefs.getAccountType() == AccountType.Nurse) {
                    return new SecureRequest<BaseResponse>(BaseResponse.class).execute(ApiUrls.escortorTaskSubmit, params,  UserPrefs.getDesToken());
                }
                return null;
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                dismissLoadingSafe();
                if (baseResponse.isSuccess()) {
                    // Posted with an empty Object, so subscribers react only to the
                    // "COMMIT_SUCCESS" tag.
                    EventBus.getDefault().post(new Object(),"COMMIT_SUCCESS");

                    // E.g. "2/5" gives finishedCount 3 and totalCount 5. This counts the task just
                    // submitted before the event is posted.
                    String[] splitStr = execution_progress.split("/");
                    int finishedCount = Integer.parseInt(splitStr[0]);
                    finishedCount = finishedCount + 1;
                    int totalCount = Integer.parseInt(splitStr[1]);

                    EventBus.getDefault().post(new SchemeProgressEvent(orderId,project_name,finishedCount,totalCount,isExpanded),"REFRESH_SCHEME_MONITORING");
                    showMessage("提交成功");

                    // After a supervise submit, empties the careapp/tmp folder under external
                    // storage.
                    if(type.equals("supervise")){
                        String path = Environment.getExternalStorageDirectory() + "/careapp/tmp";
                        StorageUtils.PathHelper.clearDir(path);
                    }
                    finish();
                } else {
                    showMessage(baseResponse.getMessage());
                    // Lets the user press submit again after a server-side rejection.
                    mSimpleToolBar.setMoreEnable(true);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands camera results to photoHelper, whose callback, set in initView, is this activity.
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick
    void tv_date_time(){
        // The chosen time reaches saveDate and tv_date_time through the listener set in
        // initDatePicker.
        timePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onItemSwipe(int pos) {
        AdapterUtils.setupDrag(this, pos);
    }

    @Override
    public void onItemMove(int pos, int state) {
        // 0: add a photo, 1: preview, 2: delete
        switch (state) {
            case 0:
                photoHelper.takePhotoWithPermission();
                break;
            case 1:
                // The preview is given pictureUrls and the tapped position.
                picturePreviewDialog.removeLastImage(pictureUrls);
                picturePreviewDialog.setImageIndex(pos);
                picturePreviewDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case 2:
                // Removes every local path equal to the tapped entry, so the upload list matches
                // the grid. The grid entry is then removed by position.
                String selectUrl= pictureUrls.get(pos);
                Iterator<String> iterator = localPicturePaths.iterator();
                while (iterator.hasNext()) {
                    if(selectUrl.equals(iterator.next())){
                        iterator.remove();
                    }
                }
                pictureUrls.remove(pos);
                pictureAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }
    @Override
    public void MenuClick(View v) {
        // `type` equals at most one of these strings, so at most one branch runs per click.
        if(type.equals("normal")){
            showLoadingDialog();
            executeTasks(submitCallback);
        }
        if(type.equals("supervise")){
            directions = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(directions)) {
                showMessage("请输入监督汇报说明");
                return;
            }
            // Supervise reports require at least one photo. Submission goes through the upload and
            // continues in onUploadFinished.
            if (localPicturePaths.size() > 0) {
                // Clears pairs from an earlier attempt, so a resubmit does not send duplicate
                // URLs.
                pictures.clear();
                showLoadingDialog();
                // Stops repeated submits while uploading. It is turned back on only when the upload
                // or the submit fails, because success ends the activity.
                mSimpleToolBar.setMoreEnable(false);
                MediaUploadManager.OssUploader.getInstance().upload(ApiUrls.imageBucket, null, localPicturePaths, this);
            } else {
                showMessage("请拍摄照片");
            }
        }

        if(type.equals("vitalSignsMonitor")){
            unitValue = et_unit.getText().toString().trim();
            if (TextUtils.isEmpty(unitValue)) {
                showMessage("请输入监测数值");
                return;
            }
            showLoadingDialog();
            executeTasks(submitCallback);
        }

    }

    @Override
    public void onCompressStart() {

    }

    @Override
    public void onCompleted(boolean success) {

    }

    @Override
    public void onImageSelected(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            // The list also holds the add entry, so sizes 1, 2 and 3 accept a photo (ending at 3
            // photos), and size 4 refuses.
            if (pictureUrls.size() <= 3) {
                // Inserts just before the trailing add entry, so that entry stays last.
                pictureUrls.add(pictureUrls.size() - 1, imagePath);
                pictureAdapter.notifyDataSetChanged();
                localPicturePaths.add(imagePath);
            } else {
                showMessage("最多添加3张图片");
            }
        }
    }

    @Override
    public void onUploadFinished(final Map<String, Object> uploadedUrls, final List<String> failedPaths) {
        dismissLoadingSafe();
        // Submits only when no path failed. Every uploaded name/URL pair becomes a Picture for the
        // images parameter.
        if (failedPaths.size() <= 0) {
            for (Map.Entry<String, Object> entry : uploadedUrls.entrySet()) {
                Picture picture = new Picture();
                picture.setName(entry.getKey());
                picture.setUrl(String.valueOf(entry.getValue()));
                pictures.add(picture);
            }
            showLoadingDialog();
            executeTasks(submitCallback);
        } else {
            dismissLoadingSafe();
            // The toolbar is re-enabled before asking, so declining the retry still allows a later
            // submit.
            mSimpleToolBar.setMoreEnable(true);
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("图片上传失败，是否重试？");
            builder.setTitle("提示");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Retries with the URLs already uploaded plus only the failed paths. The
                    // result comes back to onUploadFinished again.
                    MediaUploadManager.OssUploader.getInstance()
                            .upload(ApiUrls.imageBucket, uploadedUrls, failedPaths, CompleteCareTasksActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining cancels the uploader's pending work and leaves the form as it is.
                    MediaUploadManager.OssUploader.getInstance().cancelAll();
                    dialog.dismiss();
                }
            });
            CustomDialog dialog = builder.create();
            dialog.showFullWidth(this);
        }
    }
}
