/*
 * Shows one insurance package, selected by the "mealId" extra, and lets the user buy it for a set
 * of escorters. initView builds two tabs (a caregiver list and a product-detail image page) and
 * runs productDetailTask, which fills the header, the price, the agreement list and the detail
 * images. That task is assigned in initData, so initData has to run before initView executes it.
 * An EventBus message tagged RETURNED_INSURANCE_NURSE_NUM carries the chosen escorters, dates and
 * start time into fields; those fields trigger priceTask and are later read by orderTask's
 * compute. The buy button passes a chain of checks before submitOrder serializes the escorters and
 * runs orderTask, whose success opens the policy details page.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.accounts.CertificationActivity;
import com.tormedex.manager.adapter.TabPagerAdapter;
import com.tormedex.manager.adapter.insurance.InsuringAgreementAdapter;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.contract.InsureView;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.insurance.ui.CaregiverListFragment;
import com.tormedex.manager.insurance.ui.ImageTripleFragment;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.model.insuranceServices.EscorterList;
import com.tormedex.manager.model.insuranceServices.InsurancePackageDetailBean;
import com.tormedex.manager.model.insuranceServices.InsureBean;
import com.tormedex.manager.model.insuranceServices.InsuringAgreementList;
import com.tormedex.manager.model.insuranceServices.TaInsuranceList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.promoter.PlaylistView;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.IdCardUtils;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialogs.insurance.CompanyRegisterDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements InsureView so the presenter attached in onResume can report BasicInsuranceInfo back
 * through onInsuranceInfo; ToolBarBackListener lets the toolbar's back control close the screen.
 */
@ContentView(R.layout.activity_product_detail)
public class ProductDetailActivity extends BaseActivity implements ToolBarBackListener, InsureView {

    /**
     * Package id; it is sent as "mealId" in all three requests, to fetch details, calculate the
     * price and create the order.
     */
    @Extra("mealId")
    String mealId;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout clAgreement;
    @BindView
    ConstraintLayout clBtn;
    @BindView
    TextView tvPrice, dateUnit,
            tv_package_title, tv_description, tvPerson, tvTotalPrice,
            tvInsureCompany;
    @BindView
    TabLayout mTabLayout;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    ViewPager mViewPager;
    @BindView
    ImageView iv_package_bg, mIv_bottom_icon;
    @BindView
    Button btnConfirmPayment;
    /**
     * Built in initData and executed once from initView; its deliverResult is what sets
     * productInfo and the agreement list.
     */
    Task<InsurancePackageDetailBean> productDetailTask;
    private ImageTripleFragment packageDetailFragment;
    private TabPagerAdapter tabAdapter;

    private InsuringAgreementAdapter agreementAdapter;
    /**
     * Shared with agreementAdapter; after a successful detail load, index 0 holds a synthetic
     * title entry, so protocol i sits at adapter position i + 1.
     */
    private List<InsuringAgreementList> agreements = new ArrayList<>();

    /**
     * Toggled only by the checkbox icon handler; btnConfirmPayment stops with a prompt while this
     * is false.
     */
    boolean agreementChecked = false;
    /**
     * Its compute reads dateNum and escorterCount when it runs, so getNurseNum assigns those
     * fields before calling loadPriceData.
     */
    Task<TaInsuranceList> priceTask;
    /**
     * Null until the first onResume, which is why onPause checks it before use.
     */
    private PlaylistView pageLifecycle;
    /**
     * Stays null until the detail request succeeds; clLook reads the insurer name from it.
     */
    private InsurancePackageDetailBean productInfo;
    /**
     * Both lists are rebuilt from the same event payload in the same order; escorterList is
     * serialized into the order, while nurseList only feeds the real-name check.
     */
    private List<EscorterList> escorterList;
    private List<Nur> nurseList;
    private int escorterCount, dateNum;
    Task<InsureBean> orderTask;
    /**
     * Written by submitOrder just before orderTask executes, so compute sends the current escorter
     * selection.
     */
    private String escorterListJson;
    private long startTime;
    /**
     * Assigned by the presenter callback; btnConfirmPayment reads isCanBuySafe and
     * isHasCompanyInsureInfo from it.
     */
    private BasicInsuranceInfo insuranceInfo;
    private Activity activity;
    /**
     * Dialogs are kept in fields so a repeated tap can dismiss a still-showing instance before a
     * new one is created.
     */
    private ConfirmDialog2 certificationDialog, companyNotSupportDialog;
    private CompanyRegisterDialog companyInsureDialog;
    private com.tormedex.manager.view.dialog.ConfirmDialog realNameDialog;
    private boolean lastIsSenior;

    /**
     * trigger is the number of escorters flagged by age in getNurseNum. Any positive count
     * disables the button, greys it and asks the user to check caregiver ages; zero restores the
     * blue "insure now" state. Example: three escorters with one minor gives trigger 1, so the
     * button is disabled.
     */
    private void updatePaymentButton(int trigger) {
        if (trigger > 0) {
            btnConfirmPayment.setEnabled(false);
            btnConfirmPayment.setBackgroundResource(R.drawable.btn_unalterable_bg);
            btnConfirmPayment.setText("请检查护工年龄");
        } else {
            btnConfirmPayment.setEnabled(true);
            btnConfirmPayment.setBackgroundResource(R.drawable.btn_blue_bg);
            btnConfirmPayment.setText("立即投保");
        }
    }

    private void setupListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is the product-detail tab (the second fragment added in initView), where
                // the agreement row and the buy bar are hidden; every other page shows them.
                if (position == 1) {
                    clAgreement.setVisibility(View.GONE);
                    clBtn.setVisibility(View.GONE);
                } else {
                    clAgreement.setVisibility(View.VISIBLE);
                    clBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        agreementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position 0 is the title row
                if (position > 0) {
                    requestStoragePermissionAndDownload(
                            agreements.get(position).getName(),
                            agreements.get(position).getUrl()
                    );
                }
            }
        });
    }

    /**
     * Serializes escorterList with Gson before executing orderTask, because compute reads
     * escorterListJson rather than the list itself.
     */
    private void submitOrder() {
        Gson gson = new Gson();
        escorterListJson = gson.toJson(escorterList);
        showLoadingMessage("投保中...");
        executeTasks(orderTask);
        new EscortSession("j63jk5").initTask();
    }

    /**
     * Asks at runtime for the storage permission group. When it is granted the PDF is downloaded.
     * When it is denied, nothing is downloaded and a dialog offers a button that opens the system
     * permission page through PermissionPageManager.
     */
    private void requestStoragePermissionAndDownload(String agreementName, String pdfUrl) {
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(Group.STORAGE)
                .onGranted(permissions -> downloadPdf(agreementName, pdfUrl))
                .onDenied(permissions -> {
                    ConfirmDialog confirmDialog = ConfirmDialog.create(
                            activity,
                            "申请权限",
                            "需要储存权限才能使用!",
                            "开启权限",
                            () -> PermissionPageManager.getInstance(activity).openPermissionPage());
                    confirmDialog.show();
                })
                .start();
    }

    /**
     * FileDownloader reports through MessageView: showMessage carries the saved path and leads to
     * the PDF preview, while dismiss means failure. Both callbacks post to runOnUiThread so the
     * loading dialog and the toasts are touched on the main thread whichever thread the downloader
     * calls from.
     */
    private void downloadPdf(String fileName, String pdfUrl) {
        showLoadingMessage("下载中...");
        String directory = StorageUtils.PathHelper.getDirPath("appdata/保险相关");
        // The path is the directory string followed directly by the file name and ".pdf", with no
        // separator added here; for example, a name "Terms" gives directory + "Terms.pdf".
        String filePath = StorageUtils.PathHelper.getDirPath("appdata/保险相关") + fileName + ".pdf";
        FileDownloader.download(pdfUrl, filePath, directory, new MessageView() {
            @Override
            public void showMessage(String msg) {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    ProductDetailActivity.this.showMessage("下载成功！");
                    // The downloader's msg is passed on as the file path; the agreement name
                    // serves as both the file name and the preview title.
                    startActivity(new Intent(activity, PreviewPDFActivity.class)
                            .putExtra("filePath", msg)
                            .putExtra("fileName", fileName)
                            .putExtra("title", fileName)
                    );
                });

            }

            @Override

            public void dismiss() {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    ProductDetailActivity.this.showMessage("下载失败！");
                });
            }
        });
    }

    /**
     * Shows the loading message, which priceTask's deliverResult dismisses whether or not the
     * request succeeded.
     */
    private void loadPriceData() {
        showLoadingMessage("加载中...");
        executeTasks(priceTask);
    }


    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Public so code holding this activity can open certification; the institution bean travels as
     * the "informationBean" extra.
     */
    public void startCertification(InstitutionInformationBean bean) {
        startActivity(new Intent(this, CertificationActivity.class).putExtra("informationBean", bean));
    }

    @Override
    public void onInsuranceInfo(BasicInsuranceInfo info, boolean success) {
        // Runs the interface's default handling first, then caches the info for the checks in
        // btnConfirmPayment.
        InsureView.super.onInsuranceInfo(info, success);
        insuranceInfo = info;
    }

    @Override
    protected void initView() {
        // Stored so lambdas and anonymous listeners can reach the activity without qualifying
        // this.
        activity = this;
        // Registration is needed for getNurseNum to receive escorter selections; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        List<String> topTabList = new ArrayList<>();
        List<BaseFragment> fragments = new ArrayList<>();

        topTabList.add("我要投保");
        topTabList.add("产品详情");

        // Tab order fixes the page indices: 0 is the caregiver list and 1 is the image detail
        // page, which onPageSelected depends on.
        fragments.add(new CaregiverListFragment());
        packageDetailFragment = new ImageTripleFragment();
        fragments.add(packageDetailFragment);

        tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), topTabList, fragments);

        mViewPager.setAdapter(tabAdapter);
        // A limit above the page count keeps both fragments alive, so switching tabs does not
        // recreate the caregiver list.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);

        // Flexbox wrapping lets the agreement names flow onto several lines instead of one
        // scrolling row.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mRecyclerView.setLayoutManager(flexboxLayoutManager);
        agreementAdapter = new InsuringAgreementAdapter(agreements);
        mRecyclerView.setAdapter(agreementAdapter);

        // The dialog is closed by dismissLoadingSafe in productDetailTask's deliverResult.
        showLoadingDialog();
        executeTasks(productDetailTask);

        // Called last because the listeners use agreementAdapter, which is created above.
        setupListeners();
    }

    @Override
    protected void initData() {
        // 获取套餐详情：
        productDetailTask = new Task<InsurancePackageDetailBean>() {
            @Override
            public InsurancePackageDetailBean compute() {
                if (!StringUtils.isNullOrBlank("http://api.example")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("mealId", mealId);
                    return new SecureRequest<>(InsurancePackageDetailBean.class)
                            .execute("http://api.example/api/escorter/insure/get/product/info", params, UserPrefs.getDesToken());
                } else {
                    return ModelUtils.buildModel(InsurancePackageDetailBean.class);
                }
            }

            @Override
            public void deliverResult(InsurancePackageDetailBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    Glide.with(ProductDetailActivity.this).load(result.getCover()).into(iv_package_bg);
                    float amount;
                    String unit;
                    // The yearly amount wins whenever it is present; the monthly amount is used
                    // only when the yearly one is null. For example, a year amount of 120 shows
                    // "120" with "/年".
                    if (result.getYearAmount() != null) {
                        amount = result.getYearAmount();
                        unit = "/年";

                    } else {
                        amount = result.getMonthAmount();
                        unit = "/月";

                    }
                    tvPrice.setText(NumberFormats.formatFloatSimple(amount));
                    dateUnit.setText(unit);
                    tv_package_title.setText(result.getMealName());
                    tv_description.setText(result.getDes());
                    // Rebuilds the list in place: clear it, add the protocols, then insert the
                    // title entry at 0. Two protocols give a list of three with the title first,
                    // matching the click handler that skips position 0.
                    agreements.clear();
                    agreements.addAll(result.getProtocolList());
                    InsuringAgreementList insuringAgreementList = new InsuringAgreementList();
                    insuringAgreementList.setTitle(true);
                    agreements.add(0, insuringAgreementList);
                    agreementAdapter.setNewData(agreements);
                    // Hands the feature, detail and claims image URLs to the detail tab in that
                    // order.
                    packageDetailFragment.loadImages(
                            result.getFeatureUrl(),
                            result.getDetailPicUrl(),
                            result.getClaimsUrl()
                    );
                    tvInsureCompany.setText("由" + result.getInsureCompany() + "提供保险服务");

                    productInfo = result;
                    // Saves the insurer name in the "insureCompany" preference file under
                    // "insureCompanyName".
                    UserPrefs.putStringInFile("insureCompany", "insureCompanyName", productInfo.getInsureCompany());


                } else {
                    showMessage(result.getMessage());

                }
            }
        };


        // 配置价格：
        priceTask = new Task<TaInsuranceList>() {
            @Override
            public TaInsuranceList compute() {
                // Same pattern as the detail task, adding dateNum and escorterNum so the server
                // calculates the total price.
                if (!StringUtils.isNullOrBlank("http://api.example")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("mealId", mealId);
                    params.put("dateNum", dateNum);
                    params.put("escorterNum", escorterCount);
                    return new SecureRequest<>(TaInsuranceList.class)
                            .execute("http://api.example/api/escorter/insure/calculate/price", params, UserPrefs.getDesToken());
                } else {
                    return ModelUtils.buildModel(TaInsuranceList.class);
                }
            }

            @Override
            public void deliverResult(TaInsuranceList result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Shows the headcount as read when the result is delivered, next to the
                    // server's total.
                    tvPerson.setText("（共" + escorterCount + "人）");
                    tvTotalPrice.setText(NumberFormats.formatFloatSimple(result.getAmount()));

                } else {
                    showMessage(result.getMessage());

                }
            }
        };


        //生成投保单：
        orderTask = new Task<InsureBean>() {
            @Override
            public InsureBean compute() {
                // The function code "030001" sent here is the same code checked by PermissionUtils
                // before the order is allowed.
                if (!StringUtils.isNullOrBlank("http://api.example")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "030001");
                    params.put("mealId", mealId);
                    params.put("dateNum", dateNum);
                    params.put("startTime", startTime);
                    params.put("escorterList", escorterListJson);
                    return new SecureRequest<>(InsureBean.class)
                            .execute("http://api.example/api/escorter/insure/crate/order", params, UserPrefs.getDesToken());
                } else {
                    return ModelUtils.buildModel(InsureBean.class);
                }
            }

            @Override
            public void deliverResult(InsureBean result) {
                dismissLoadingSafe();
                // On success it opens the policy details with the new orderId and finishes, so
                // going back does not return to this purchase page.
                if (result.isSuccess()) {
                    startActivity(new Intent(ProductDetailActivity.this, MyPolicyDetailsActivity.class)
                            .putExtra("orderId", result.getOrderId())
                            .putExtra("pageType", "ProductDetailActivity")
                    );
                    finish();

                } else {
                    showMessage(result.getMessage());

                }
            }
        };

    }


    @OnClick
    void btnConfirmPayment() {
        if (!PermissionUtils.isPermissionGranted("030001")) {
            ConfirmDialog3.create(
                    ProductDetailActivity.this,
                    "暂无权限，请联系本公司管理员授权",
                    "我知道了",
                    null
            );
            return;
        }


        if (!agreementChecked) {
            showMessage("请阅读并同意协议！");
            return;
        }

        // The institution data is read from a JSON string in preferences and parsed with Gson on
        // every tap.
        String informationJson = UserPrefs.getString("informationBean");
        Gson gson = new Gson();
        InstitutionInformationBean bean = gson.fromJson(informationJson, InstitutionInformationBean.class);

        // Only certification state 2 lets the purchase go on; any other value builds the "go to
        // certification" dialog.
        if (bean.getCertificationState() != 2) {
            if (certificationDialog != null && certificationDialog.isShowing()) {
                certificationDialog.dismiss();
            }
            certificationDialog = new ConfirmDialog2(this, "当前公司暂未认证或认证未通过，\n请认证通过后再次投保。");
            certificationDialog.initView();
            certificationDialog.setConfirmText("取消");
            certificationDialog.setCancelText("前往认证");
            // The listener receives the activity and the parsed bean, which is what
            // startCertification needs.
            certificationDialog.setOnConfirmListener(new ProductDetailListener(ProductDetailActivity.this, bean));
            return;
        }

        if (!insuranceInfo.isCanBuySafe()) {
            if (companyNotSupportDialog != null && companyNotSupportDialog.isShowing()) {
                companyNotSupportDialog.dismiss();
            }
            companyNotSupportDialog = new ConfirmDialog2(this, "贵公司暂不支持购买保险业务\n如有需要，请联系平台处理");
            companyNotSupportDialog.initView();
            companyNotSupportDialog.showCancelButton("我知道了");
            companyNotSupportDialog.setCloseVisible(true);
            return;
        }
        boolean hasInsureInfo = insuranceInfo.isHasCompanyInsureInfo();
        if (!hasInsureInfo) {
            if (companyInsureDialog != null && companyInsureDialog.isShowing()) {
                companyInsureDialog.dismiss();
            }
            companyInsureDialog = new CompanyRegisterDialog(this, insuranceInfo);
            companyInsureDialog.displayDialog();
            // After the company registers successfully, the flag is set locally so the next tap
            // passes this gate without reloading the insurance info.
            companyInsureDialog.setOnSuccessListener(() -> {
                insuranceInfo.setHasCompanyInsureInfo(true);
            });
            return;
        }
        if (escorterList == null || escorterList.isEmpty()){
            showMessage("请添加保障人员！");
            return;
        }

        // 收集未实人认证的护工名字
        StringBuilder unverifiedNames = new StringBuilder();
        int unverifiedCount = 0;
        // nurseList is checked here instead of escorterList because only Nur carries the isCert
        // flag.
        for (Nur nurse : nurseList) {
            if (!nurse.isCert()) {
                unverifiedNames.append(nurse.getName()).append(" 、");
                unverifiedCount++;
            }
        }
        if (unverifiedCount > 0) {
            // Removes the final character of the joined names. For example, "A" and "B" build "A
            // 、B 、", which becomes "A 、B ".
            String unverifiedNameText = !TextUtils.isEmpty(unverifiedNames) ?
                    unverifiedNames.substring(0, unverifiedNames.length() - 1) : "";
            if (realNameDialog != null && realNameDialog.isShowing()) {
                realNameDialog.dismiss();
            }
            realNameDialog = new com.tormedex.manager.view.dialog.ConfirmDialog(this);
            realNameDialog.showDialog();
            realNameDialog.setContent("以下护工：" + unverifiedNameText);
            realNameDialog.setHint("等未进行实人认证，如信息错误，可能会影响理赔服务，是否继续购买？");
            realNameDialog.setPositiveText("返回确认");
            realNameDialog.setNegativeText("继续购买");
            // onConfirm is the handler wired to the "继续购买" (continue buying) button, so the order
            // is submitted from the negative action; "返回确认" only closes the dialog.
            realNameDialog.setListener(new com.tormedex.manager.view.dialog.ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    submitOrder();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            // When every nurse is certified, the order goes out without a prompt.
            submitOrder();
        }
    }

    @OnClick
    void clLook() {
        // Passes the insurer name so the sample page can show that company's sample.
        startActivity(new Intent(this, ViewSampleActivity.class)
                .putExtra("insureCompany", productInfo.getInsureCompany())
        );

    }

    @Subscriber(tag = "RETURNED_INSURANCE_NURSE_NUM")
    void getNurseNum(JsonMap messageBody) {
        escorterCount = messageBody.getInteger("escorterNum");
        dateNum = messageBody.getInteger("dateNum");
        startTime = messageBody.getLong("startTime");
        List<JsonMap> nurseData = messageBody.getList("escorterList");

        escorterList = new ArrayList<>();
        nurseList = new ArrayList<>();

        // Counts the escorters whose ID card marks them as senior or minor; it is passed to
        // updatePaymentButton.
        int trigger = 0;

        for (JsonMap data : nurseData) {
            EscorterList nurse = new EscorterList();
            nurse.setEscorterId(data.getString("escorterId"));
            nurse.setEscorterName(data.getString("escorterName"));
            nurse.setIdCardNum(data.getString("idCardNum"));
            nurse.setTagName(data.getString("tagName"));
            escorterList.add(nurse);
            String idCard = data.getString("idCardNum");
            // Each ID card is checked for both the senior and the minor cases; any match raises
            // trigger, and one match is enough to disable payment. lastIsSenior keeps only the
            // result for the last escorter in the list.
            lastIsSenior = IdCardUtils.isSenior(idCard);
            boolean isMinor = IdCardUtils.isMinor(idCard);

            if (lastIsSenior || isMinor) {
                trigger++;
            }

        }
        // A second pass over the same payload builds the Nur entries, so their order matches
        // escorterList.
        for (JsonMap data : nurseData) {

            Nur nurse = new Nur();
            nurse.setName(data.getString("escorterName"));
            nurse.setCert(data.getBoolean("isCert"));
            nurseList.add(nurse);

        }
        // Refreshes the price for the new headcount and dates, then enables or disables the buy
        // button based on the age count.
        loadPriceData();
        updatePaymentButton(trigger);
    }

    @OnClick
    void mIv_bottom_icon() {
        if (!agreementChecked) {
            mIv_bottom_icon.setImageResource(R.mipmap.select_box_checked);
        } else {
            mIv_bottom_icon.setImageResource(R.mipmap.select_box_icon);
        }
        agreementChecked = !agreementChecked;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //页面生命周期：
    @Override
    protected void onPause() {
        super.onPause();
        if (pageLifecycle != null) {
            // Hands this activity to the presenter's onFailure on every pause; the null check
            // covers a pause before any resume.
            pageLifecycle.onFailure(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is fetched, attached and asked for basic info on every resume, so
        // insuranceInfo is refreshed through onInsuranceInfo each time the page returns.
        pageLifecycle = ServiceRegistry.getInstance().getInsurancePresenter();
        pageLifecycle.attach(this);
        pageLifecycle.loadBasicInfo();
    }
}
