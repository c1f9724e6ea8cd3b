/*
 * Collects and checks the data for an escorter contract, then submits it through
 * ContractDataManager. The data covers the linked Nur, the name and ID number, both ID card
 * images, the contract name, the start and end times, PDFs and photos, the contract type and the
 * bank details. With a non-empty contractId the screen works as a renewal: showContractDetail
 * fills and locks the person fields and moves the start time to the day after the old contract
 * ends. Results arrive through the view interfaces this activity implements, and the Nur and bank
 * choices come back as EventBus events. Registration happens in initView and initData and is
 * undone in onDestroy. ImagePresenter fills the ID card slots via showKeyValue,
 * MediaUploadPresenter adds photos via showDetailPhotos, and PdfUploader adds PDFs via
 * onPdfUploaded; all three are fed from onActivityResult.
 */
package com.tormedex.manager.activitys.contracts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.DateUtil2;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.SelectNurActivity;
import com.tormedex.manager.activitys.nurs.SelectBankActivity;
import com.tormedex.manager.adapter.contract.DetailPhotoAdapter;
import com.tormedex.manager.adapter.contract.FileNameAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ContractView;
import com.tormedex.manager.contract.ContractViewUtils;
import com.tormedex.manager.contract.DetailPhotoView;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.contract.TextView2;
import com.tormedex.manager.presenter.ContractDataManager;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.presenter.MediaUploadPresenter;
import com.tormedex.manager.presenter.PdfUploader;
import com.tormedex.manager.model.Avatar;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.model.contract.PersonalContractFileList;
import com.tormedex.manager.model.housePatrol.DetailPhotoBean;
import com.tormedex.manager.utils.BankCardUtils;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EditTextTouchHelper;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.BottomMenuDialog;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.VideoEventLogger;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_edit_contract_file)
public class EditContractFileActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, KeyValueView, TextView2, DetailPhotoView, ContractView {

    /**
     * Non-empty only when the screen is opened to renew an existing contract; initView and
     * onSignSuccess branch on it, and it decides which refresh events are posted.
     */
    @Extra("contractId")
    String contractId = "";
    /**
     * Compared in onSignSuccess with the marker for entry from the details page; only that value
     * makes the close-details event get posted.
     */
    @Extra("tags")
    String tags = "";

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    EditText etNurName, emergencyContactTel, etAccountName, etBankNum, etBranchBankName;

    @BindView
    RelativeLayout rlSelectNur;

    private BottomMenuDialog uploadTypeDialog;

    /**
     * Recreated on each ID card tap with that side's tag; the latest instance receives
     * onActivityResult and reports the uploaded URL back through showKeyValue.
     */
    private ImagePresenter photoUploader;

    /**
     * Created when the add tile is tapped and dropped in showDetailPhotos once photos arrive, so
     * onActivityResult forwards to it only while a pick is pending.
     */
    private MediaUploadPresenter imagePicker;

    private String nurName, idCardNumber, contractName, pdfFileName;

    @BindView
    ImageView ivDeletePositively, ivDeleteNegative, ivPositively, ivNegative, ivSelectNur;

    @BindView
    RelativeLayout llCardPositively, llCardNegative;

    @BindView
    TextView tvSelectNur, tvStartTime, tvEndTime, etContractNum, etContractName, tvUserBank;

    @BindView
    RecyclerView mUploadListView, ContractPhotoListView;

    private FileNameAdapter pdfFileAdapter;

    private PdfUploader pdfUploader;

    /**
     * Uploaded PDFs as name and URL pairs; rlUploadPdfBtn caps them at three, and the list is
     * passed unchanged to createEscorterContract.
     */
    private List<Avatar> pdfFiles = new ArrayList<>();

    /**
     * Holds the contract photos plus one add tile flagged by isAddImage; the tile counts in every
     * size check, so a size of 1 means no photos.
     */
    private List<DetailPhotoBean> photoList = new ArrayList<>();

    private DetailPhotoAdapter photoAdapter;

    /**
     * Empty until a Nur is picked or a renewal contract loads; MenuClick refuses to submit while
     * it is empty.
     */
    private String nurId = "";

    /**
     * An empty string means no front image; MenuClick blocks submission while it is empty, and the
     * delete handler resets it to empty.
     */
    private String frontIdCardUrl = "";

    private String backIdCardUrl = "";

    /***选择的开始时间与结束时间*/
    private long startTime, endTime;

    /**
     * Read once when the activity is created; the picker defaults below and the renewal end
     * default are all derived from it.
     */
    private long currentTimeMillis = ClockTimer.getInstance().getTime();

    /***时间选择器打开时的初始时间*/
    private long dayStartMillis = DateUtil2.getDayStart(currentTimeMillis), dayEndMillis = DateUtil2.getDayEnd(currentTimeMillis);

    private Calendar calendar;

    @BindView
    private RadioButton rbHalfYear, rbOneMonth;

    @BindView
    private RadioGroup rgLabel;

    /**
     * Set to 2 by the half-year button and 1 by the one-month button; it stays 0 until one of
     * those click handlers runs.
     */
    private int contractTerm;

    private int previousBankNumLength;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Needed for the SELECT_NUR_RETURN and SELECT_BANK subscribers below; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        /*** pdf ---单独处理adapter*/
        pdfFileAdapter = new FileNameAdapter(pdfFiles);
        mUploadListView.setLayoutManager(new LinearLayoutManager(this));
        mUploadListView.setAdapter(pdfFileAdapter);

        /*** photo*/
        DetailPhotoBean addItem = new DetailPhotoBean();
        addItem.setImageUrl("");
        addItem.setAddImage(true);
        photoList.add(addItem);

        photoAdapter = new DetailPhotoAdapter(photoList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        ContractPhotoListView.setLayoutManager(gridLayoutManager);
        ContractPhotoListView.setAdapter(photoAdapter);

        //续签合同
        if (!TextUtils.isEmpty(contractId)) {
            ContractDataManager.getInstance().loadContractDetail(contractId);
            mSimpleToolBar.setTitleText("续签合同");
            ivSelectNur.setVisibility(View.GONE);
            new EscortSession("k41ar5").initTask();
        }

        // Shared with tvSelectTime as the picker's initial date; rlStartTime and rlEndTime reset
        // it before each opening.
        calendar = Calendar.getInstance();
        //初始化列表与输入框监听
        initListeners();
    }

    @Override
    protected void initData() {
        // Registers this activity to receive ContractDataManager results through its view
        // interfaces; onDestroy removes it again.
        ContractDataManager.getInstance().addView(this);
        new EscortSession("qcu4ub").initTask();
    }

    /**
     * Builds a fresh ImagePresenter tagged with cardSide ("Positively" or "Negative") and replaces
     * any earlier one, so the uploaded URL returns to showKeyValue with the side that was tapped.
     * A dialog that is still showing is dismissed before the new menu is built.
     */
    private void showUploadTypeDialog(String cardSide) {
        photoUploader = new ImagePresenter(this,false, cardSide);
        photoUploader.setCallback(this);
        if (uploadTypeDialog != null && uploadTypeDialog.isShowing()) {
            uploadTypeDialog.dismiss();
        }

        uploadTypeDialog = new BottomMenuDialog(this, "选择上传方式");
        uploadTypeDialog.build();
        uploadTypeDialog.setListener(new BottomMenuDialog.BottomMenuListener() {
            @Override
            public void onFirstOption() {
                photoUploader.pickImage();
            }

            @Override
            public void onSecondOption() {
                photoUploader.takePhoto();
            }

            @Override
            public void onThirdOption() {
                VideoEventLogger.onVideo(this);
            }
        });

    }

    @OnClick
    void ivDeletePositively() {
        ivDeletePositively.setVisibility(View.GONE);
        ivPositively.setVisibility(View.GONE);
        // Re-enabling the card area lets a tap open the upload dialog again; the stored URL is
        // cleared.
        llCardPositively.setEnabled(true);
        frontIdCardUrl = "";
    }

    /**
     * Same reset as the front side, applied to the back ID card slot.
     */
    @OnClick
    void ivDeleteNegative() {
        ivDeleteNegative.setVisibility(View.GONE);
        ivNegative.setVisibility(View.GONE);
        llCardNegative.setEnabled(true);
        backIdCardUrl = "";
    }

    @OnClick
    void llCardPositively() {
        showUploadTypeDialog("Positively");
    }

    @OnClick
    void llCardNegative() {
        showUploadTypeDialog("Negative");
    }

    private void initListeners() {
        //pdf文件移除
        pdfFileAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter, so the removed entry is the row whose child
                // view was clicked; notifyItemRemoved animates only that row.
                pdfFiles.remove(position);
                pdfFileAdapter.notifyItemRemoved(position);  // 动画
            }
        });

        photoAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the add tile opens the picker; taps on photos do nothing. The size includes the
            // tile, so 9 entries (8 photos) still allow picking, and 10 entries show the limit
            // message.
            if (photoList.get(position).isAddImage()) {
                if (photoList.size() < 10) {
                    imagePicker = new MediaUploadPresenter(this);
                    imagePicker.addListener(EditContractFileActivity.this);
                    imagePicker.pickMediaOfType("选择上传方式");
                } else {
                    showMessage("只能上传10张图片！");
                }
            }
        });
        //图片移除
        photoAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Removes the tapped photo and rebinds the whole list so the grid redraws with the
                // remaining entries.
                photoList.remove(position);
                photoAdapter.setNewData(photoList);
            }
        });

        etNurName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the contract name in step with the typed name: typing X makes it "X的合同",
                // and clearing the name clears it too.
                if (!TextUtils.isEmpty(editable)) {
                    etContractName.setText(editable + "的合同");
                } else {
                    etContractName.setText("");
                }
            }
        });
        etBankNum.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: etBankNum.setText below fires afterTextChanged again, and
            // this flag makes that nested call return at once.
            private boolean formatting = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit, so the bank label reflects the digits as they were before
                // the keystroke; the lookup starts only once six digits are present with spaces
                // removed.
                previousBankNumLength = s.length();
                String cardNo = etBankNum.getText().toString().replace(" ", "");
                if (cardNo.length() >= 6) {
                    char[] ch = cardNo.toCharArray();
                    String bankName = BankCardUtils.getBankName(ch, 0);
                    tvUserBank.setText(bankName);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }

                formatting = true;
                String currentText = s.toString();
                String formattedText = formatBankNum(currentText);

                // The text is rewritten only when the grouping changed, and the cursor then moves
                // to the end, even when the edit was in the middle.
                if (!currentText.equals(formattedText)) {
                    etBankNum.setText(formattedText);
                    etBankNum.setSelection(formattedText.length());
                }
                formatting = false;
            }
        });
    }

    /**
     * Strips existing spaces and puts one space before every fourth character after the first
     * group: "6222021234567" (13 digits) becomes "6222 0212 3456 7". An empty input returns an
     * empty string.
     */
    private String formatBankNum(String cardNo) {
        String cleaned = cardNo.replace(" ", "");
        StringBuilder formatted = new StringBuilder();

        for (int i = 0; i < cleaned.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(" ");
            }
            formatted.append(cleaned.charAt(i));
        }

        return formatted.toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //点击输入框外部时收起键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN && EditTextTouchHelper.isTouchOutside(getCurrentFocus(), event)) {
            etNurName.clearFocus();
            UiUtils.hideKeyboard(etNurName);
        }
        // The event is always passed on to super, so the tap still reaches the view under it after
        // the keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void showKeyValue(String url, String tag) {
        // The tag is the one passed to showUploadTypeDialog, which selects the front or back ID
        // card slot.
        if (tag.equals("Positively")) {
            showFrontIdCard(url, true);
        } else if (tag.equals("Negative")) {
            showBackIdCard(url, true);
        }
    }

    @Override
    public void onSignSuccess() {
        ContractViewUtils.onSignSuccess(this);
        //合同创建成功，通知数据刷新
        if (TextUtils.isEmpty(contractId)) {
            EventBus.getDefault().post(new Object(), "REFRESH_CONTRACT_LIST");
        } else {
            if (tags.equals("详情进入")) {
                EventBus.getDefault().post(new Object(), "CLOSE_CONTRACT_DETAILS_PAGE");
            }
            EventBus.getDefault().post(new Object(), "REFRESH_CONTRACT_LIST");
            EventBus.getDefault().post(new Object(), "REFRESH_DESIGNATION_NURSE_CONTRACT_LIST");
        }

        EventBus.getDefault().post(new Object(), "REFRESH_EXPIRATION_CONTRACT");
        finish();
    }

    @Override
    public void showDetailPhotos(List<DetailPhotoBean> detailPhotoBeans) {
        Collections.reverse(photoList);
        photoList.addAll(detailPhotoBeans);
        Collections.reverse(photoList);
        photoAdapter.setNewData(photoList);

        // Dropping the picker stops later onActivityResult calls from reaching it; the next tap on
        // the add tile builds a new one.
        if (imagePicker != null) {
            imagePicker.removeListener(this);
            imagePicker = null;
        }
    }

    /**
     * deletable is false for images loaded from an existing contract, so no delete icon is shown.
     * The card area is disabled so a tap cannot start another upload until the image is deleted.
     */
    private void showBackIdCard(String url, Boolean deletable) {
        ivDeleteNegative.setVisibility(deletable ? View.VISIBLE : View.GONE);
        ivNegative.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).into(ivNegative);
        llCardNegative.setEnabled(false);
        backIdCardUrl = url;
    }

    /**
     * Front-side counterpart of showBackIdCard; the URL stored here is what MenuClick submits.
     */
    private void showFrontIdCard(String url, Boolean deletable) {
        ivDeletePositively.setVisibility(deletable ? View.VISIBLE : View.GONE);
        ivPositively.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).into(ivPositively);
        llCardPositively.setEnabled(false);
        frontIdCardUrl = url;
    }

    @Override
    public void onPdfUploaded(String url) {
        // pdfFileName was set in onActivityResult when this file was picked, so the new entry
        // takes that name.
        dismissLoadingSafe();
        Avatar avatar = new Avatar();
        avatar.setName(pdfFileName);
        avatar.setUrl(url);
        pdfFiles.add(avatar);
        pdfFileAdapter.setNewData(pdfFiles);

        ///上传完成后，调用释放
        if (pdfUploader != null) {
            pdfUploader.clearView(this);
        }
    }

    @OnClick
    void rbHalfYear() {
        rbHalfYear.setChecked(true);
        contractTerm = 2;
    }

    @OnClick
    void rbOneMonth() {
        rbOneMonth.setChecked(true);
        contractTerm = 1;
    }

    @OnClick
    void rlEndTime() {
        // The flag tells the shared picker callback which field to update; the picker opens on
        // today's end-of-day time.
        selectingStartTime = false;
        calendar.setTimeInMillis(dayEndMillis);
        tvSelectTime();
    }

    @OnClick
    void rlSelectBank() {
        startActivity(new Intent(this, SelectBankActivity.class));
    }

    @OnClick
    void rlSelectNur() {
        startActivity(new Intent(this, SelectNurActivity.class));
    }

    @OnClick
    void rlStartTime() {
        // In renewal mode showContractDetail has moved dayStartMillis to the day after the old
        // contract's end, so the picker opens there.
        selectingStartTime = true;
        calendar.setTimeInMillis(dayStartMillis);
        tvSelectTime();
    }

    @OnClick
    void rlUploadPdfBtn() {
        // At most three files; the count is checked before the storage permission is requested.
        if (pdfFiles.size() < 3) {
            checkPermissionAndPickPdf();
        } else {
            showMessage("只能上传3个文件！");
        }
    }

    Nur selectedNur = null;

    @Subscriber(tag = "SELECT_NUR_RETURN")
    void select_nur_return(Nur nur) {
        selectedNur = nur;
        nurId = nur.getcId();
        ContractDataManager.getInstance().loadLastContract(nurId);
    }

    @Subscriber(tag = "SELECT_BANK")
    void select_bank(String bank) {
        // Overwrites the label that the card-number lookup also sets; whichever ran last is the
        // value MenuClick submits.
        tvUserBank.setText(bank);
    }

    @Override
    public void showEmpty3() {
        ContractViewUtils.showEmpty3(this);
    }

    @Override
    public void showContractList(List<ContractFileList> list) {
        ContractViewUtils.showContractList(this, list);
    }

    @Override
    public void showSignedContract(PersonalContractFileList contract) {
        ContractViewUtils.showSignedContract(this, contract);
        if (!TextUtils.isEmpty(contract.getContractName())) {
            tvSelectNur.setText(contract.getEscorterName());
            etNurName.setText(contract.getEscorterName());
            etNurName.setEnabled(false);
            emergencyContactTel.setText(contract.getIdCard());
            emergencyContactTel.setEnabled(false);
            showFrontIdCard(contract.getFrontIdCardUrl(), false);
            showBackIdCard(contract.getBackIdCardUrl(), false);
        } else {
            clearIdCards();
            tvSelectNur.setText(selectedNur.getName());
            etNurName.setText(selectedNur.getName());
            etNurName.setEnabled(true);
            emergencyContactTel.setText(selectedNur.getIdCardNum());
            emergencyContactTel.setEnabled(true);
        }
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void onRetry() {
        ContractViewUtils.onRetry(this);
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
    public void hideLoading3() {
        ContractViewUtils.hideLoading3(this);
    }

    @Override
    public void showContractDetail(PersonalContractFileList contract) {
        ContractViewUtils.showContractDetail(this, contract);
        nurId = contract.getRelationEscorterId();
        rlSelectNur.setEnabled(false);
        tvSelectNur.setText(contract.getEscorterName());
        etNurName.setText(contract.getEscorterName());
        etNurName.setEnabled(false);
        emergencyContactTel.setText(contract.getIdCard());
        emergencyContactTel.setEnabled(false);
        showFrontIdCard(contract.getFrontIdCardUrl(), false);
        showBackIdCard(contract.getBackIdCardUrl(), false);
        long dayAfterEnd = DateUtil2.addDays(1, contract.getEndTime());
        long renewalStart = DateUtil2.getDayStart(dayAfterEnd);
        tvStartTime.setText(DateUtil2.formatDateOrZeros(renewalStart, DateUtil2.fullDateTimePattern));
        startTime = renewalStart;
        dayStartMillis = renewalStart;
        dayEndMillis = DateUtil2.getDayEnd(currentTimeMillis);
    }

    @Override
    public void showSubmitting() {
        ContractViewUtils.showSubmitting(this);
    }

    @Override
    public void showPersonalContracts(List<PersonalContractFileList> contracts) {
        ContractViewUtils.showPersonalContracts(this, contracts);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        ContractViewUtils.setRefreshing(this, refreshing);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
    }

    /**
     * The picker opens only once storage access is granted; on denial a dialog offers to open the
     * permission settings page.
     */
    public void checkPermissionAndPickPdf() {
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE).onGranted(grantedPermissions -> {
            openPdfPicker();
        }).onDenied(deniedPermissions -> {
            // 权限被拒绝，引导用户去设置页面开启权限
            ConfirmDialog.create(this, "申请权限", "需要储存权限才能使用!", "开启权限", () -> {
                PermissionPageManager.getInstance(EditContractFileActivity.this).openPermissionPage();
            }).show();
        }).start();
    }

    /**
     * onActivityResult recognizes the PDF pick by request code 1. If no app can handle the chooser
     * intent, a message asks the user to install a file manager.
     */
    private void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择 PDF 文件"), 1);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            showMessage("请安装文件管理器！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUploader != null) {
            photoUploader.onActivityResult(requestCode, resultCode, data);
        }

        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                // 获取用户选择的 PDF 文件
                Uri pdfUri = data.getData();
                if (pdfUri != null) {
                    String realPath = MediaFileUtils.getRealPathFromUri(this, pdfUri);
                    if (!TextUtils.isEmpty(realPath)) {
                        String extension = MediaFileUtils.getExtensionWithDot(realPath);
                        // The name is kept before upload so onPdfUploaded can label the entry
                        // when the upload finishes.
                        pdfFileName = MediaFileUtils.getFileNameWithoutExtension(realPath);
                        // Only the exact extensions ".pdf" and ".PDF" pass; a mixed case such as
                        // ".Pdf" gets the format message.
                        if (extension.equals(".pdf") || extension.equals(".PDF")) {
                            // Each file gets a new uploader; its result arrives in onPdfUploaded,
                            // which also detaches it.
                            pdfUploader = new PdfUploader();
                            pdfUploader.setView(this);
                            pdfUploader.uploadFile(this, realPath);
                        } else {
                            showMessage("仅可上传pdf格式文件！");
                        }
                    } else {
                        showMessage("无效文件请检查！");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (photoUploader != null) {
            photoUploader.clearCallback(this);
        }
        EventBus.getDefault().unregister(this);

        if (pdfUploader != null) {
            pdfUploader.clearView(this);
        }

        ContractDataManager.getInstance().removeView(this);
    }

    @Override
    public void MenuClick(View view) {

        if (TextUtils.isEmpty(nurId)) {
            showMessage("请选择关联护工！");
            return;
        }

        nurName = etNurName.getText().toString().trim();
        if (TextUtils.isEmpty(nurName)) {
            showMessage("请输入护工姓名！");
            return;
        }

        idCardNumber = emergencyContactTel.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNumber)) {
            showMessage("请输入身份证号码！");
            return;
        }

        if (TextUtils.isEmpty(frontIdCardUrl)) {
            showMessage("请添加身份证正面！");
            return;
        }

        if (TextUtils.isEmpty(backIdCardUrl)) {
            showMessage("请添加身份证背面！");
            return;
        }

        contractName = etContractName.getText().toString().trim();
        if (TextUtils.isEmpty(contractName)) {
            showMessage("请输入合同名称！");
            return;
        }

       // A time label keeps its placeholder prompt until a time is picked, which is how an unset
       // start or end is detected; startTime and endTime stay 0 until then.
       String timeText = tvStartTime.getText().toString();
        if (timeText.equals("请选择  (必选)")){
            showMessage("请选择开始时间！");
            return;
        }

        timeText = tvEndTime.getText().toString();
        if (timeText.equals("请选择  (必选)")){
            showMessage("请选择结束时间！");
            return;
        }

        if (DateUtil2.isAfter(new Date(startTime), new Date(endTime))) {
            showMessage("开始时间不能大于截至时间！");
            return;
        }

        // A size of 1 means only the add tile is present, so at least one PDF or one photo is
        // required.
        if (pdfFiles.isEmpty() && photoList.size() == 1) {
            showMessage("请上传合同PDF或者拍照！");
            return;
        }

        int selectedId = rgLabel.getCheckedRadioButtonId();
        // -1 is the value RadioGroup returns when no button is checked.
        if (selectedId == -1) {
            showMessage("请选择合同类型！");
            return;
        }

        //合同编号
        String contractNum = etContractNum.getText().toString().trim();

        //银行卡
        String bankUserName = etAccountName.getText().toString().trim();
        // trim removes only outer spaces, so the number is submitted with the grouping spaces
        // added by formatBankNum.
        String bankCardNumber = etBankNum.getText().toString().trim();
        String bankName = "";
        String bankText = tvUserBank.getText().toString();
        // The placeholder label means no bank was chosen or looked up, and an empty bank name is
        // sent in that case.
        if (!bankText.equals("请选择银行")) {
            bankName = tvUserBank.getText().toString();
        }

        String branchBankName = etBranchBankName.getText().toString().trim();

        ContractDataManager.getInstance().createEscorterContract(this, nurId, nurName, idCardNumber,
                frontIdCardUrl, backIdCardUrl, contractName, contractNum, startTime, endTime, pdfFiles, photoList, bankUserName, bankCardNumber, bankName, branchBankName, contractTerm);

        new EscortSession("jg54qj").initTask();
    }

    /**
     * 清空身份证
     */
    private void clearIdCards() {
        // Reuses the delete handlers to hide both images, re-enable both card areas and clear both
        // URLs.
        ivDeletePositively();
        ivDeleteNegative();
    }

    /**
     * 判断开始时间与截至时间是否需要更新
     */
    private boolean selectingStartTime = true;

    /**
     * Builds a new picker on each call, limited to ten years either side of now. On confirm, the
     * callback writes the label and the millis of whichever field selectingStartTime names. The
     * value keeps the picked hour, minute and second and is not moved to a day boundary.
     */
    void tvSelectTime() {
        Calendar earliestCalendar = Calendar.getInstance();
        earliestCalendar.add(Calendar.YEAR, -10);

        Calendar latestCalendar = Calendar.getInstance();
        latestCalendar.add(Calendar.YEAR, 10);

        TimePickerBuilder builder = new TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (selectingStartTime) {
                    tvStartTime.setText(DateUtil2.formatDateOrZeros(date.getTime(), DateUtil2.fullDateTimePattern));
                    startTime = date.getTime();
                } else {
                    tvEndTime.setText(DateUtil2.formatDateOrZeros(date.getTime(), DateUtil2.fullDateTimePattern));
                    endTime = date.getTime();
                }
            }
        });
        //设置文字
        builder.setOutSideCancelable(false);
        builder.setCancelText("取消");
        builder.setSubmitText("确认");
        builder.setType(new boolean[]{true, true, true, true, true, true});// 默认全部显示
        builder.isCenterLabel(false);//默认设置false
        //设置年月日时分秒的显示
        builder.setLabel("年", "月", "日", "时", "分", "秒");
        builder.setDividerColor(Color.WHITE);
        builder.setLineSpacingMultiplier(2);
        // calendar holds the value prepared by rlStartTime or rlEndTime, and setRangDate keeps the
        // picker within the bounds built above.
        builder.setDate(calendar);
        builder.setRangDate(earliestCalendar, latestCalendar);
        builder.build().show();
    }
}
