/*
 * Creates a new standard package, or edits the one passed in as the standardPackageList extra;
 * initView either fills the form from that extra or resets it to its empty placeholders. Picking a
 * cover or details image goes through ImagePicker, then authTask fetches upload credentials, and
 * startUpload hands the file to OssUploadQueue, whose onSuccess stores the returned URL in
 * coverUrl or builds the introduces HTML. The category and the included items arrive through
 * EventBus subscribers, which update typeId, selectedItemIds and their labels. btnSave validates
 * the form and runs saveTask, which posts the collected fields and, on success, broadcasts refresh
 * events and closes the screen.
 */
package com.tormedex.manager.activitys.packageManagement;

import android.content.Intent;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.packageManagement.ItemList;
import com.tormedex.manager.model.packageManagement.PackageManagementList;
import com.tormedex.manager.model.packageManagement.ProjectBean;
import com.tormedex.manager.model.packageManagement.ProjectList;
import com.tormedex.manager.model.packageManagement.StandardPackageList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileSizeUtils;
import com.tormedex.manager.utils.ImagePicker;
import com.tormedex.manager.utils.OssUploadQueue;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_add_standard_plan)
public class AddStandardPlanActivity extends BaseActivity implements ImagePicker.ImagePickCallback, OssUploadQueue.UploadCallback, ToolBarBackListener {

    /**
     * Recreated by each openImagePicker call, so its crop or compress settings match the most
     * recent pick.
     */
    private ImagePicker imagePicker;
    /**
     * Starts as an empty string so the equals check in onSuccess can run before any cover has been
     * chosen.
     */
    private String coverPath = "";
    private String detailsImagePath;

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ConstraintLayout clAddCoverNull;

    @BindView
    ImageView ivCover;

    @BindView
    ImageView ivDeleteImg;

    @BindView
    ConstraintLayout clDetailsPageNull;

    @BindView
    ImageView ivDeleteHtml;

    @BindView
    TextView tv_html;

    @BindView
    TextView tvCategory;

    @BindView
    EditText tvPackageNameC;

    @BindView
    EditText etDescribe;

    @BindView
    TextView tvIncludeItemC;

    @Extra("standardPackageList")
    StandardPackageList standardPackageList;

    private String mealName;
    private String mealDes;
    private String typeId;
    /**
     * An empty string means no cover; btnSave rejects the form in that state, and clearCover
     * resets it to this value.
     */
    private String coverUrl = "";
    private String introduces;
    /**
     * Rebuilt by select_service_item from the checked items; btnSave joins these ids into
     * itemListJson.
     */
    private ArrayList<String> selectedItemIds;
    private String itemListJson;

    /**
     * Sent to SelectServiceItemActivity so it can show the current selection, and replaced
     * whenever a non-empty SELECT_SERVICE_ITEM list arrives.
     */
    private List<ProjectList> selectedItemLists = new ArrayList<>();
    private OssUploadQueue uploader;
    /**
     * Set by the tap handlers before picking, so onImageSelected knows whether the image is the
     * cover or the details page.
     */
    private boolean detailsPageSelected;
    private AliAuth aliAuth;
    private String detailsImageUrl = "";
    /**
     * Path of the most recently picked image, which startUpload reads when it builds the upload
     * task.
     */
    private String imageFilePath;
    private Task<AliAuth> authTask;
    private Task<BaseResponse> saveTask;

    /**
     * Creates a new queue with the fresh credentials for every upload and assigns it to uploader,
     * which onDestroy stops.
     */
    private void startUpload(AliAuth aliAuth) {
        uploader = new OssUploadQueue(this, aliAuth, this);
        OssUploadQueue.UploadTask uploadTask = new OssUploadQueue.UploadTask(
                new File(imageFilePath),
                "tormedex-image"
        );
        uploader.enqueue(uploadTask);
    }

    //上传回调
    @Override
    public void onProgress(OssUploadQueue.UploadTask uploadTask, double progressPercent) {
    }

    /**
     * Decides which slot the upload belongs to by comparing the uploaded file's path with the
     * saved cover and details paths.
     */
    @Override
    public void onSuccess(OssUploadQueue.UploadTask uploadTask, String objectUrl) {
        if (coverPath.equals(uploadTask.getFile().toString())) {
            coverUrl = objectUrl;
            showCover();
        } else if (detailsImagePath.equals(uploadTask.getFile().toString())) {
            detailsImageUrl = objectUrl;
            // Wraps the uploaded URL in a paragraph holding a full-width image followed by a
            // zero-width space; this HTML is what showDetails renders and saveTask sends as
            // introduces.
            introduces = "<p><img alt=\"\" src=\"" + detailsImageUrl + "\" style=\"width: 100%;height: auto;\"/>" + '\u200b' + "</p>";
            showDetails();
        }
    }

    @Override
    public void onFailure(OssUploadQueue.UploadTask uploadTask, String error) {
        showMessage(error);
    }

    @Override
    public void onCompleted(boolean allSuccess) {

    }

    /**
     * The cover is cropped to 710 by 460, while the details image is only compressed, with large
     * images allowed.
     */
    private void openImagePicker(boolean forCover) {
        if (forCover) {
            imagePicker = ImagePicker.create(this);
            imagePicker.enableCrop(710, 460);
        } else {
            imagePicker = ImagePicker.create(this);
            imagePicker.enableCompress(3);
            imagePicker.setCompressLarge(true);
        }
        // Must be set before pickImage so the result reaches onImageSelected.
        imagePicker.setCallback(AddStandardPlanActivity.this);
    }

    private void showCover() {
        clAddCoverNull.setVisibility(View.GONE);
        ivCover.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(coverUrl)
                .into(ivCover);
        ivDeleteImg.setVisibility(View.VISIBLE);
    }

    private void showDetails() {
        // Empty or null introduces, for example from an edited package that has no details page,
        // falls back to the empty-state view.
        if (TextUtils.isEmpty(introduces)) {
            clearDetails();
        } else {
            clDetailsPageNull.setVisibility(View.GONE);
            tv_html.setVisibility(View.VISIBLE);
            // Renders the introduces HTML into tv_html with the RichText library.
            com.zzhoujay.richtext.RichText.from(introduces).into(tv_html);
            ivDeleteHtml.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the cover URL as well as the views, so a deleted cover also fails btnSave's cover
     * check.
     */
    private void clearCover() {
        coverUrl = "";
        clAddCoverNull.setVisibility(View.VISIBLE);
        ivCover.setVisibility(View.GONE);
        ivDeleteImg.setVisibility(View.GONE);
    }

    private void clearDetails() {
        introduces = "";
        clDetailsPageNull.setVisibility(View.VISIBLE);
        tv_html.setVisibility(View.GONE);
        ivDeleteHtml.setVisibility(View.GONE);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Checks the form in display order and stops at the first problem with a message; mealName and
     * mealDes are stored only when they are non-blank after trimming.
     */
    @OnClick
    void btnSave() {
        // The category and item labels still show the placeholder text set in initView until a
        // selection event replaces it.
        if (tvCategory.getText().toString().equals("请选择")) {
            showMessage("请选择所属分类！");
            return;
        }

        if (TextUtils.isEmpty(coverUrl)) {
            showMessage("请添加封面图！");
            return;
        }

        String name = tvPackageNameC.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入套餐名称！");
            return;
        }
        mealName = name;

        String des = etDescribe.getText().toString().trim();
        if (TextUtils.isEmpty(des)) {
            showMessage("请输入套餐描述！");
            return;
        }
        mealDes = des;

        if (tvIncludeItemC.getText().toString().equals("请选择")) {
            showMessage("请选择包含项目！");
            return;
        }

        // Joins the ids with commas, so ["12","15"] becomes "12,15", which saveTask sends as
        // itemList; the join is guarded by an API level 26 (O) check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            itemListJson = String.join(",", selectedItemIds);
        }

        showLoadingMessage("");
        executeTasks(saveTask);

        // The toolbar title set in initView tells edit mode from add mode, and each mode starts an
        // EscortSession with its own code.
        if (mSimpleToolBar.getTitleView().getText().equals("修改套餐")) {
            new EscortSession("c98g4i").initTask();
        } else if (mSimpleToolBar.getTitleView().getText().equals("添加套餐")) {
            new EscortSession("600t9l").initTask();
        }
    }

    @OnClick
    void clAddCoverNull() {
        detailsPageSelected = false;
        openImagePicker(true);
        imagePicker.pickImage();
    }

    @OnClick
    void clChooseCategory() {
        Intent intent = new Intent(this, ChooseCategoryActivity.class);
        startActivity(intent);

        new EscortSession("kjh7d6").initTask();
    }

    /**
     * Sets the flag before picking so the upload result is stored as the details page and not as
     * the cover.
     */
    @OnClick
    void clDetailsPageNull() {
        detailsPageSelected = true;
        openImagePicker(false);
        imagePicker.pickImage();
    }

    //跳转到勾选服务项目界面
    @OnClick
    void clIncludeItems() {
        Intent intent = new Intent(this, SelectServiceItemActivity.class);
        // The list is cast to Serializable so it can travel as an intent extra.
        intent.putExtra("projectList", (Serializable) selectedItemLists);
        startActivity(intent);
    }

    //删除详情页
    @OnClick
    void ivDeleteHtml() {
        clearDetails();
    }

    //删除封面
    @OnClick
    void ivDeleteImg() {
        clearCover();
    }

    @Override
    public void onCompressStart() {
    }

    @Override
    public void onImageSelected(String imagePath) {
        // A size of zero or less is treated as a failed selection.
        double imageSize = FileSizeUtils.getFileSize(imagePath, 2);
        if (imageSize > 0) {
            if (!detailsPageSelected) {
                coverPath = imagePath;
            } else {
                detailsImagePath = imagePath;
            }
            imageFilePath = imagePath;
            showLoadingDialog();
            // Each pick fetches new credentials first; the upload starts only from authTask's
            // deliverResult.
            executeTasks(authTask);
        } else {
            showMessage("选择图片失败！");
        }
    }

    /**
     * Forwards activity results to the picker that openImagePicker created, which then calls
     * onImageSelected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        // A non-null extra means edit mode: every field is prefilled from the existing package.
        if (standardPackageList != null) {
            mSimpleToolBar.setTitleText("修改套餐");

            //所属分类
            tvCategory.setText(standardPackageList.getType());
            typeId = standardPackageList.getTypeId();

            //封面
            coverUrl = standardPackageList.getCoverUrl();
            showCover();

            //套餐名称
            tvPackageNameC.setText(standardPackageList.getName());

            //套餐描述
            etDescribe.setText(standardPackageList.getDes());

            //详情页
            introduces = standardPackageList.getIntroduces();
            showDetails();

            // Rebuilds the item selection from the package: each item is marked checked and each
            // group becomes a ProjectList whose selected count equals its size.
            for (ItemList itemList : standardPackageList.getItemList()) {
                for (ProjectBean projectBean : itemList.getItemMapList()) {
                    projectBean.setChecked(true);
                }
                ProjectList projectList = new ProjectList();
                projectList.setMap(itemList.getItemTypeName());
                projectList.setList(itemList.getItemMapList());
                projectList.setSelectItem(itemList.getItemMapList().size());
                selectedItemLists.add(projectList);
            }
            // Reuses the event handler to fill selectedItemIds and the summary label from the
            // prefilled groups.
            select_service_item(selectedItemLists);

            new EscortSession("h9dz2h").initTask();
        } else {
            mSimpleToolBar.setTitleText("添加套餐");
            tvCategory.setText("请选择");
            clearCover();
            clearDetails();

            new EscortSession("rgihbm").initTask();
        }
    }

    @Override
    protected void initData() {
        authTask = new Task<AliAuth>() {
            @Override
            public AliAuth compute() {
                if (TextUtils.isEmpty("http://eoms.example")) {
                    return ModelUtils.buildModel(AliAuth.class);
                }

                SecureRequest<AliAuth> request = new SecureRequest<>(AliAuth.class);
                return request.execute(ApiUrls.aliAccess, null, UserPrefs.getDesToken());
            }

            // Copies the four credential fields into a fresh AliAuth and starts the upload; when
            // the call fails, it only dismisses the loading dialog.
            @Override
            public void deliverResult(AliAuth result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    aliAuth = new AliAuth();
                    aliAuth.setAccessKeyId(result.getAccessKeyId());
                    aliAuth.setAcessKeySecret(result.getAccessKeySecret());
                    aliAuth.setSecurityToken(result.getSecurityToken());
                    aliAuth.setExpiration(result.getExpiration());

                    startUpload(aliAuth);
                }
            }
        };

        saveTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }

                // One endpoint serves both add and update: setMealCId is included only in edit
                // mode.
                Map<String, Object> map = new HashMap<>();
                map.put("appFunctionCode", "011001");
                if (standardPackageList != null) {
                    map.put("setMealCId", standardPackageList.getMealId());
                }
                map.put("typeId", typeId);
                map.put("coverUrl", coverUrl);
                map.put("mealName", mealName);
                map.put("mealDes", mealDes);
                map.put("itemList", itemListJson);
                // The details HTML is optional, so it is left out when empty.
                if (!TextUtils.isEmpty(introduces)) {
                    map.put("introduces", introduces);
                }

                SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                return request.execute(
                        "http://eoms.example/api/escort/setmeal/and/or/update",
                        map,
                        UserPrefs.getDesToken()
                );
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Tells listening screens to refresh their package list and details before
                    // this screen closes.
                    EventBus.getDefault().post(new Object(), "ADD_MODIFY_PACKAGE_RETURN_REFRESH");
                    EventBus.getDefault().post(new Object(), "REFRESH_STANDARD_PACKAGE_DETAILS");
                    finish();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * Receives the category that ChooseCategoryActivity posts when a row is tapped.
     */
    @Subscriber(tag = "SELECT_CATEGORY_RETURN")
    void select_category_return(PackageManagementList bean) {
        tvCategory.setText(bean.getTypeName());
        typeId = bean.getTypeId();
    }

    /**
     * Builds the id list and the summary text from the groups; for example, group "A" with 2
     * checked and "B" with none gives ids for A's two items and the label "A(2)".
     */
    @Subscriber(tag = "SELECT_SERVICE_ITEM")
    void select_service_item(List<ProjectList> projectLists) {
        selectedItemIds = new ArrayList<>();
        // An empty list leaves the previous selection and label unchanged, but selectedItemIds has
        // already been reset above.
        if (!projectLists.isEmpty()) {
            selectedItemLists = projectLists;
            StringBuilder selectItem = new StringBuilder();
            for (ProjectList projectList : projectLists) {
                for (ProjectBean projectBean : projectList.getList()) {
                    if (projectBean.isChecked()) {
                        selectedItemIds.add(projectBean.getItemId());
                    }
                }
                // Only groups with at least one selected item appear in the label, each followed
                // by the "、" separator.
                if (projectList.getSelectItem() > 0) {
                    selectItem.append(projectList.getMap()).append("(").append(projectList.getSelectItem()).append(")").append("、");
                }
            }
            // Drops the trailing separator.
            String select = selectItem.substring(0, selectItem.length() - 1);
            tvIncludeItemC.setText(select);
        }
    }

    /**
     * Unregisters from EventBus and stops the upload queue if an upload was ever started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (uploader != null) uploader.stop();
    }
}
