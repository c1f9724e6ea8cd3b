/*
 * Shows the details of one personal contract, identified by the "contractId" intent extra, and
 * lets the user act on it. initView builds two list adapters over shared list fields, and initData
 * registers with ContractDataManager and requests the detail. The manager answers through the
 * ContractView callbacks; showContractDetail fills the text fields, ID-card images, document list
 * and photo grid. Button handlers open dialogs whose confirmations call update methods on
 * ContractDataManager, and several later callbacks reload the detail and post EventBus tags so
 * other screens refresh. Downloads first request storage permission, then use FileDownloader, and
 * end in a PDF preview, a WeChat share or a media-scanner broadcast.
 */
package com.tormedex.manager.activitys.contracts;

import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.activitys.order.CircleShowPictureActivity;
import com.tormedex.manager.adapter.contract.PdfFileAdapter;
import com.tormedex.manager.adapter.contract.PhotoAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ContractView;
import com.tormedex.manager.contract.ContractViewUtils;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.presenter.ContractDataManager;
import com.tormedex.manager.model.Avatar;
import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.model.contract.PersonalContractFileList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.view.dialogs.order.SendContractDialog;
import com.tormedex.manager.view.g3.contract.BankCardDialog;
import com.tormedex.manager.view.g3.contract.ContractTypeDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements ContractView so ContractDataManager can push results into this screen; it is added to
 * the manager in initData and removed in onDestroy.
 */
@ContentView(R.layout.activity_contract_file_details)
public class ContractFileDetailsActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, ContractView  {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mUploadListView;
    /**
     * These are rewritten on every showContractDetail call; clBtn and the visibility of tvNullify,
     * tvElectronicPolicy and clSurplusDay follow the contract state.
     */
    @BindView
    TextView tvStatus, tvHtLabel, tvElectronicPolicy, tvNullify, contractType, contractNo, startTime, endTime, relationEscorterName, escorterName, idCard, bankName, bankCardNumber, bankUserName, bankBranchName, tvSurplusDay, tvDateLabel;
    @BindView
    RecyclerView ContractPhotoListView;
    @BindView
    ImageView ivPositively, ivNegative;
    @BindView
    ConstraintLayout clSurplusDay, clBtn;
    @BindView
    TextView tvHospital;
    /**
     * Read from the launching intent and sent with every load and update request to the manager.
     */
    @Extra("contractId")
    String contractId;

    /**
     * Backing list handed to uploadAdapter in initView; showContractDetail clears and refills this
     * same list, and the item click listener indexes into it by adapter position.
     */
    private List<Avatar> documents = new ArrayList<>();
    private PdfFileAdapter uploadAdapter;
    /**
     * Cached from the last loaded detail for use by the click handlers: ID-card downloads and the
     * contract-number dialog.
     */
    private String frontIdCardUrl, backIdCardUrl, escorterNameValue, contractNumber;
    /**
     * idCardUrls is rebuilt on each load with the front URL at index 0 and the back at index 1,
     * matching the indices used by ivPositively and ivNegative; pictureUrls is the photo adapter's
     * backing list and is refilled in place.
     */
    private ArrayList<String> idCardUrls, pictureUrls = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private BankCardDialog bankInfoDialog;
    private ContractTypeDialog contractTypeDialog;
    private ConfirmDialog2 nullifyDialog;
    /**
     * Raw contract type from the last detail: 1 is shown as 劳动合同, 2 as 劳务合同, any other value as an
     * empty name; passed to ContractTypeDialog as the current selection.
     */
    private int contractTypeCode = 0;
    /**
     * Last loaded contract, passed to BankCardDialog when the bank info is edited.
     */
    private PersonalContractFileList contractFile;
    /**
     * Captured once when the activity is constructed, so the remaining-days text is computed
     * against that moment on every later reload, not against the time of the reload.
     */
    long nowMillis = ClockTimer.getInstance().getTime(); //获取当前时间

    @Override
    public void BackClick(View v) {
        //返回键
        finish();
    }

    @Override
    public void MenuClick(View v) {
        //点击菜单
    }

    @Override
    public void onSignSuccess() {
        //签约成功的回调
        ContractViewUtils.onSignSuccess(this);
    }

    @Override
    public void showSignedContract(PersonalContractFileList signedContract) {
        //检索个人合同
        ContractViewUtils.showSignedContract(this, signedContract);
    }

    @Override
    public void showError(String message) {
        //展示错误
        BaseViewHelper.showErrorMessage(this, message);
    }

    /**
     * Besides the shared helper, this fills every field on the page and refreshes both lists; it
     * runs on the first load and again after each successful update.
     */
    @Override
    public void showContractDetail(PersonalContractFileList personalContract) {
        //展示合同详情
        ContractViewUtils.showContractDetail(this, personalContract);
        contractFile = personalContract;
        // States 1 to 4 are shown as in effect, pending, voided and expired; any other state
        // leaves the status text and button visibility as they were before.
        switch (personalContract.getState()) {
            case 1: {
                tvStatus.setText("生效中...");
                clBtn.setVisibility(View.VISIBLE);
                tvNullify.setVisibility(View.VISIBLE);
                tvElectronicPolicy.setVisibility(View.VISIBLE);
                clSurplusDay.setVisibility(View.VISIBLE);
                //计时器 判断
                tvSurplusDay.setText(DateUtil2.formatElapsed(nowMillis, personalContract.getEndTime()));
                // Remaining time until the end date is coloured with the main colour while the
                // contract is not due and red once isDue reports true.
                if(!personalContract.isDue()){
                    tvSurplusDay.setTextColor(ContextCompat.getColor(this, R.color.main));
                }else{
                    tvSurplusDay.setTextColor(ContextCompat.getColor(this, R.color.red));
                }
            }
            break;
            case 2: {
                tvStatus.setText("待生效...");
                clBtn.setVisibility(View.VISIBLE);
                tvNullify.setVisibility(View.VISIBLE);
                tvElectronicPolicy.setVisibility(View.GONE);
                clSurplusDay.setVisibility(View.VISIBLE);
                tvDateLabel.setText("剩余生效天数");
                //计时器 判断
                int days = DateUtil2.countPeriods(nowMillis, personalContract.getStartTime(),0);
                tvSurplusDay.setText(DateUtil2.formatElapsed(nowMillis, personalContract.getStartTime()));
                if(days>30){
                    tvSurplusDay.setTextColor(ContextCompat.getColor(this, R.color.main));
                }else{
                    tvSurplusDay.setTextColor(ContextCompat.getColor(this, R.color.red));
                }
            }
            break;
            case 3: {
                tvStatus.setText("已作废...");
                // A voided contract hides the whole button bar, so no nullify, edit or
                // electronic-contract action is offered.
                clBtn.setVisibility(View.GONE);
            }
            break;
            case 4: {
                tvStatus.setText("已到期...");
                clBtn.setVisibility(View.VISIBLE);
                tvNullify.setVisibility(View.GONE);
                tvElectronicPolicy.setVisibility(View.VISIBLE);
            }
            break;
        }
        tvHtLabel.setText(personalContract.getContractName());
        String typeName = "";
        if(personalContract.getContractType()==1){
            typeName = "劳动合同";
        }else if(personalContract.getContractType()==2){
            typeName = "劳务合同";
        }
        contractTypeCode = personalContract.getContractType();
        contractType.setText("合同类型：" + typeName);
        contractNo.setText("合同编号：" + personalContract.getContractNo());
        contractNumber = personalContract.getContractNo();
        // formatDateOrZeros formats both times with the full date-time pattern for display.
        String startT = DateUtil2.formatDateOrZeros(personalContract.getStartTime(), DateUtil2.fullDateTimePattern);
        String endT = DateUtil2.formatDateOrZeros(personalContract.getEndTime(), DateUtil2.fullDateTimePattern);
        startTime.setText("开始时间：" + startT);
        endTime.setText("截至时间：" + endT);
        relationEscorterName.setText("关联护工：" + personalContract.getRelationEscorterName());
        tvHospital.setText("所属：" + personalContract.getHospitalName());
        escorterNameValue = personalContract.getEscorterName();
        escorterName.setText("护工姓名：" + escorterNameValue);
        idCard.setText("身份证号码：" + personalContract.getIdCard());
        frontIdCardUrl = personalContract.getFrontIdCardUrl();
        backIdCardUrl = personalContract.getBackIdCardUrl();
        // A new list is made on every load, so showPictures always receives the current front and
        // back URLs.
        idCardUrls = new ArrayList<>();
        idCardUrls.add(frontIdCardUrl);
        idCardUrls.add(backIdCardUrl);
        // Glide loads both ID-card images asynchronously into their ImageViews.
        Glide.with(this).load(frontIdCardUrl).into(ivPositively);
        Glide.with(this).load(backIdCardUrl).into(ivNegative);
        List<Avatar> docs = new ArrayList<>();
        Gson gson = new Gson();
        // Calls getDoc1 through getDoc10 by reflection; each is expected to return a JSON string
        // whose escaped quotes are unescaped before Gson parses it, e.g. {\"url\":\"a.pdf\"}
        // becomes {"url":"a.pdf"}. A missing getter ends the loop, while any other failure, such
        // as a null string failing on replace or malformed JSON, skips only that index.
        for (int i = 1; i <= 10; i++) {
            String getterName = "getDoc" + i;
            try {
                // 使用反射动态调用每个doc方法
                Method getDocMethod = PersonalContractFileList.class.getMethod(getterName);
                String docJson = (String) getDocMethod.invoke(personalContract); // 获取doc的JSON字符串

                // 移除转义字符
                docJson = docJson.replace("\\\"", "\"");

                // 将JSON字符串转换为Avatar对象
                Avatar avatar = gson.fromJson(docJson, Avatar.class);
                docs.add(avatar);
            } catch (NoSuchMethodException nsme) {
                break; // 如果没有对应的方法了，就跳出循环
            } catch (Exception e) {
                e.printStackTrace(); // 打印异常信息
            }
        }
        // Refilled in place so the adapter keeps the same list; entries with a null Avatar or a
        // null or empty URL are dropped, so adapter positions match this list exactly.
        documents.clear();
        for (Avatar avatar : docs) {
            // 确保URL不为空且不为空字符串后再添加到列表
            if (avatar != null && avatar.getUrl() != null && !avatar.getUrl().isEmpty()) {
                documents.add(avatar);
            }
        }
        uploadAdapter.setNewData(documents);

        // The ten picture getters are read in order, and TextUtils.isEmpty drops null and empty
        // paths, so a grid position indexes pictureUrls directly.
        List<String> pictures = new ArrayList<>();
        pictures.add(personalContract.getPic1());
        pictures.add(personalContract.getPic2());
        pictures.add(personalContract.getPic3());
        pictures.add(personalContract.getPic4());
        pictures.add(personalContract.getPic5());
        pictures.add(personalContract.getPic6());
        pictures.add(personalContract.getPic7());
        pictures.add(personalContract.getPic8());
        pictures.add(personalContract.getPic9());
        pictures.add(personalContract.getPic10());
        pictureUrls.clear();
        for (String path : pictures) {
            // 确保路径不为空且不为空字符串后再添加到列表
            if (!TextUtils.isEmpty(path)) {
                pictureUrls.add(path);
            }
        }
        photoAdapter.setNewData(pictureUrls);
        bankUserName.setText("户名：" + personalContract.getBankUserName());
        bankCardNumber.setText("银行卡号：" + personalContract.getBankCardNumber());
        bankName.setText("开户银行：" + personalContract.getBankName());
        bankBranchName.setText("开户支行：" + personalContract.getBankBranchName());
        // Applied after the state switch, so when this preference is true the electronic-contract
        // button is hidden whatever the state.
        boolean isDimission = UserPrefs.getBoolean("isDimission");
        if(isDimission){
            tvElectronicPolicy.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the bank-card dialog and reloads the detail so the new bank fields appear.
     */
    @Override
    public void showSubmitting() {
        //展示提交
        ContractViewUtils.showSubmitting(this);
        bankInfoDialog.dismiss();
        ContractDataManager.getInstance().loadContractDetail(contractId);
    }

    @Override
    public void showPersonalContracts(List<PersonalContractFileList> personalContracts) {
        //展示个人合同
        ContractViewUtils.showPersonalContracts(this, personalContracts);
    }

    @Override
    public void showContractList(List<ContractFileList> contracts) {
        //展示合同列表
        ContractViewUtils.showContractList(this, contracts);
    }

    /**
     * Closes the contract-number dialog, reloads the detail and posts a tag so the nurse contract
     * list refreshes elsewhere.
     */
    @Override
    public void onRetry() {
        //展示重新加载
        ContractViewUtils.onRetry(this);
        contractNoDialog.dismiss();
        ContractDataManager.getInstance().loadContractDetail(contractId);
        EventBus.getDefault().post(new Object(), "REFRESH_DESIGNATION_NURSE_CONTRACT_LIST");
    }

    @Override
    protected void initView() {
        // Registration is needed for the CLOSE_CONTRACT_DETAILS_PAGE subscriber below; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        // Both adapters wrap the field lists that showContractDetail later mutates, so they must
        // be created before the first detail arrives.
        uploadAdapter = new PdfFileAdapter(documents);
        mUploadListView.setLayoutManager(new LinearLayoutManager(this));
        mUploadListView.setAdapter(uploadAdapter);
        photoAdapter = new PhotoAdapter(pictureUrls);
        // Photos are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        ContractPhotoListView.setLayoutManager(gridLayoutManager);
        ContractPhotoListView.setAdapter(photoAdapter);
        setListeners();
    }

    @Override
    protected void initData() {
        // The view is added before the load request so the manager has a view to deliver the
        // result to.
        ContractDataManager.getInstance().addView(this);
        ContractDataManager.getInstance().loadContractDetail(contractId);
        new EscortSession("g3roej").initTask();
    }

    @OnClick
    void tvNullify(){
        // The nullify action needs this permission code; without it only an information dialog is
        // shown.
        boolean hasPermission = PermissionUtils.isPermissionGranted("033003");
        if(hasPermission) {
            // Any dialog still showing is dismissed before a new one replaces the reference.
            if(nullifyDialog!=null) {
                if(nullifyDialog.isShowing()) {
                    nullifyDialog.dismiss();
                }
            }
            nullifyDialog = new ConfirmDialog2(this, "是否确认作废该合同？");
            nullifyDialog.initView();
            // The cancel request to the manager is sent from the listener's onCancel callback,
            // while onConfirm passes the listener to DialogListenerBinder.
            nullifyDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                @Override
                public void onCancel() {
                    ContractDataManager.getInstance().cancelContract(contractId);
                }

                @Override
                public void onConfirm() {
                    DialogListenerBinder.bindListener(this);
                }
            });
        }else{
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void tvZIdCard(){
        // Saves the front ID-card image named after the carer plus 正面, without opening a preview.
        downloadWithPermission(escorterNameValue+"正面", frontIdCardUrl, false);
    }

    @OnClick
    void tvFIdCard(){
        downloadWithPermission(escorterNameValue+"反面", backIdCardUrl, false);
    }

    @OnClick
    void tvModifyBankInfo(){
        // Dismisses any earlier bank dialog, then opens a new one built from contractFile; on
        // confirm the four entered fields are sent to the manager with the contract id.
        if (bankInfoDialog!=null) {
            if(bankInfoDialog.isShowing()) {
                bankInfoDialog.dismiss();
            }
        }
        bankInfoDialog = new BankCardDialog(this,contractFile);
        bankInfoDialog.showDialog();
        bankInfoDialog.setOnConfirmListener(new BankCardDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String bankAccountName, String bankAccountCardNo, String bankAccountBank, String bankAccountBranch) {
                ContractDataManager.getInstance().updateBankInfo(contractId, bankAccountName, bankAccountCardNo, bankAccountBank, bankAccountBranch);
            }
        });
    }

    /**
     * Kept as a field so onRetry can dismiss it after the update.
     */
    SendContractDialog contractNoDialog;
    @OnClick
    void tvModifyContractNo(){
        if(contractNoDialog!=null) {
            if(contractNoDialog.isShowing()) {
                contractNoDialog.dismiss();
            }
        }
        // The dialog is built with the current contract number, and the submitted text is sent as
        // the new number.
        contractNoDialog = new SendContractDialog(this, contractNumber);
        contractNoDialog.initView();
        contractNoDialog.setActionText("修改合同编号");
        contractNoDialog.setTitle("确认修改");
        contractNoDialog.setListener(new SendContractDialog.OnContractSubmitListener() {
            @Override
            public void onSubmit(String result) {
                ContractDataManager.getInstance().updateContractNo(contractId,result);
            }
        });

    }

    @OnClick
    void tvModifyContractType(){
        if(contractTypeDialog!=null){
            if(contractTypeDialog.isShowing()) {
                contractTypeDialog.dismiss();
            }
        }
        // Built with the current type code and the contract id; the chosen type is sent to the
        // manager.
        contractTypeDialog = new ContractTypeDialog(this,contractTypeCode, contractId);
        contractTypeDialog.showDialog();
        contractTypeDialog.setOnTypeSelectedListener(new ContractTypeDialog.OnTypeSelectedListener() {
            @Override
            public void onTypeSelected(int type) {
                ContractDataManager.getInstance().updateContractType(type, contractId);
            }
        });

    }

    @OnClick
    void tvElectronicPolicy(){
        // Requires its own permission code; when granted it opens the edit screen with the
        // contract id and a tag saying it came from the details page.
        boolean hasPermission = PermissionUtils.isPermissionGranted("033002");
        if(hasPermission) {
            startActivity(new Intent(this, EditContractFileActivity.class)
                    .putExtra("contractId", contractId)
                    .putExtra("tags","详情进入")
            );
        }else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void tvSaveAll(){
        // Each photo gets its own permission request and download, saved under its URL's file name
        // without the extension.
        for(String pictureUrl : pictureUrls) {
            String fileName = MediaFileUtils.getFileNameWithoutExtension(pictureUrl);
            downloadWithPermission(fileName, pictureUrl, false);
        }
    }

    @OnClick
    void ivPositively() {
        //查看身份证正面
        showPictures(0, idCardUrls);
    }

    @OnClick
    void ivNegative() {
        //查看身份证反面
        showPictures(1, idCardUrls);
    }

    /**
     * Wires list clicks: in the document list, tapping the content downloads then previews, and
     * tapping the WeChat area downloads then shares or scans; tapping a photo opens the picture
     * viewer at that position.
     */
    private void setListeners() {
        //设置监听器
        uploadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String fileName = documents.get(position).getName();
                switch (view.getId()){
                    case R.id.tv_content:
                        downloadWithPermission(fileName, documents.get(position).getUrl(), true);
                        break;
                    case R.id.clWeChat:
                        downloadWithPermission(fileName, documents.get(position).getUrl(), false);
                        break;
                }
            }
        });
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showPictures(position, pictureUrls);
            }
        });
    }

    private void downloadWithPermission(String fileName, String fileUrl, boolean isPreview) {
        // Asks at runtime for the storage permission group; if granted the download starts, and if
        // denied a toast is shown and the app's permission page is opened.
        com.yanzhenjie.permission.AndPermission.with(this).runtime()
            .permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
            .onGranted(list -> downloadFile(fileName, fileUrl, isPreview))
            .onDenied(list -> {
                TopAnimatedToast.create(this).setMessage("存储权限被拒绝，前往开启权限！").show();
                PermissionPageManager.getInstance(this).openPermissionPage();
            })
            .start();
    }

    private void downloadFile(String fileName, String fileUrl, boolean isPreview) {
        // The extension is taken from the URL path; only exactly .pdf or .PDF counts as PDF, so a
        // file ending in .Pdf is saved with the images.
        String extension = MediaFileUtils.getFileExtension(new File(fileUrl));
        String savePath;
        String dirPath;
        showLoadingMessage("下载中...");
        // For example, a URL ending in contract.pdf is saved in the pdf folder as fileName plus
        // .pdf, while front.jpg goes to the ID-card image folder as fileName plus .jpg.
        if (extension.equals(".pdf") || extension.equals(".PDF")) {
            dirPath = StorageUtils.PathHelper.getDirPath("tormedex/合同相关/pdf");
            savePath = StorageUtils.PathHelper.getDirPath("tormedex/合同相关/pdf") + fileName + ".pdf";
        } else {
            dirPath = StorageUtils.PathHelper.getDirPath("tormedex/合同相关/身份证图片");
            savePath = StorageUtils.PathHelper.getDirPath("tormedex/合同相关/身份证图片") + fileName + extension;
        }

        // Both callbacks switch to the UI thread with runOnUiThread and dismiss the loading
        // message shown above before touching any views.
        FileDownloader.download(fileUrl, savePath, dirPath, new MessageView() {
            @Override
            public void showMessage(final String filePath) {
                //下载成功，展示文件
                runOnUiThread(()->{
                    dismissLoadingSafe();
                    ContractFileDetailsActivity.this.showMessage("下载成功！");
                    // Preview mode opens PreviewPDFActivity on the downloaded path and uses the
                    // file name as the title.
                    if(isPreview) {
                        startActivity(new Intent(ContractFileDetailsActivity.this, PreviewPDFActivity.class)
                                .putExtra("filePath", filePath)
                                .putExtra("fileName", fileName)
                                .putExtra("title", fileName)
                        );
                    }else{
                        // Without preview, PDFs go to WeChat sharing; other files are announced
                        // with a media-scanner broadcast so the gallery picks them up.
                        if(extension.equals(".pdf") || extension.equals(".PDF")){
                            tvShareWeChat(savePath, fileName);
                        }else{
                            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            File scannedFile = new File(savePath);
                            scanIntent.setData(Uri.fromFile(scannedFile));
                            sendBroadcast(scanIntent);
                        }
                    }
                });
            }

            @Override
            public void dismiss() {
                //下载失败
                runOnUiThread(()->{
                    dismissLoadingSafe();
                    ContractFileDetailsActivity.this.showMessage("下载失败！");
                });
            }
        });
    }

    /**
     * Opens the picture viewer on the given list, starting at index.
     */
    public void showPictures(int index, ArrayList<String> imageUrls) {
        Intent intent = new Intent(this, CircleShowPictureActivity.class);
        intent.putStringArrayListExtra("imagelist", imageUrls);
        intent.putExtra("position", index);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Undoes the manager and EventBus registrations made in initData and initView.
        super.onDestroy();
        ContractDataManager.getInstance().removeView(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EventBus post with this tag closes the page.
     */
    @Subscriber(tag = "CLOSE_CONTRACT_DETAILS_PAGE")
    void close_contract_details_page(Object info) {
        finish();
    }

    @Override
    public void hideLoading() {
        //隐藏加载
        BaseViewHelper.hideLoading(this);
    }

    /**
     * After the shared helper, reloads the detail and posts three refresh tags so the contract
     * lists and the expiration screen update.
     */
    @Override
    public void hideLoading3() {
        //隐藏加载
        ContractViewUtils.hideLoading3(this);
        ContractDataManager.getInstance().loadContractDetail(contractId);
        EventBus.getDefault().post(new Object(), "REFRESH_CONTRACT_LIST");
        EventBus.getDefault().post(new Object(), "REFRESH_DESIGNATION_NURSE_CONTRACT_LIST");
        EventBus.getDefault().post(new Object(), "REFRESH_EXPIRATION_CONTRACT");
    }

    /**
     * Reloads the detail after the shared helper has run.
     */
    @Override
    public void showEmpty3() {
        //展示空
        ContractViewUtils.showEmpty3(this);
        ContractDataManager.getInstance().loadContractDetail(contractId);

    }

    @Override
    public void setRefreshing(boolean show) {
        //设置刷新
        ContractViewUtils.setRefreshing(this, show);
    }

    @Override
    public void showLoading() {
        //展示加载
        BaseViewHelper.clearData(this);

    }

    @Override
    public void showEmpty() {
        //展示空
        BaseViewHelper.loadData(this);
    }

    /**
     * Shares only when WeChat is installed, otherwise nothing happens; .pdf is appended to the
     * shared name because callers pass it without an extension.
     */
    @OnClick
    void tvShareWeChat(String path, String fileName) {
        WeChatShare weChatShare = WeChatShare.getInstance(this);
        if (weChatShare.checkWeChatInstalled()) {
            weChatShare.shareFile(path, fileName+".pdf");
        }
    }
}
