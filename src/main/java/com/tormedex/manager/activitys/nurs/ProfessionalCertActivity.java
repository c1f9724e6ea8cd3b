/*
 * Manages a nurse's certificate images under two tabs: nursing qualification (certificate type 1)
 * and health certificate (type 3). CertificatePresenter loads the list. showCertificates splits it
 * into one list per tab, appends an upload slot (item type 2) while a tab has fewer than five
 * entries, and copies the current tab into certs, the list the image adapter shows. An upload goes
 * from the bottom menu through ImagePresenter and the activity result to showKeyValue, then
 * presenter.uploadPicture. A delete goes from the confirm dialog to deleteCertificate, then
 * onCertificateDeleted. The counts of real images (item type 1) are posted on EventBus under
 * "NURSE_SUBMIT_CERTIFICATES".
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.CircleShowPictureActivity;
import com.tormedex.manager.adapter.nurse.CertificateAdapter;
import com.tormedex.manager.contract.CertificatesView;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.model.Certificate;
import com.tormedex.manager.presenter.CertificatePresenter;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.view.BottomMenuDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_professional_cert)
public class ProfessionalCertActivity extends BaseActivity implements ToolBarBackListener, CertificatesView, KeyValueView {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RecyclerView mRecyclerLeft;

    @BindView
    RecyclerView mRecyclerImage;

    /**
     * Defaults to an empty string when the extra is absent; it is handed to the image adapter.
     */
    @Extra("ActivityPage")
    String ActivityPage = "";

    /**
     * Nurse id sent with every load and upload call to the presenter.
     */
    @Extra("nurId")
    String nurId;

    private CertificatePresenter presenter;
    private List<JsonMap> typeList;
    /**
     * URLs of real images in the current tab only, in list order, handed to the picture viewer.
     */
    private ArrayList<String> pictureUrls = new ArrayList<>();

    private BaseQuickAdapter typeAdapter;
    private CertificateAdapter imageAdapter;
    /**
     * The list the image adapter displays. It is always rebuilt from escorterCerts or healthCerts,
     * so its indexes line up with the current tab's list.
     */
    List<Certificate> certs = new ArrayList<>();

    /**
     * Every loaded certificate, including types that fit neither tab.
     */
    List<Certificate> allCerts = new ArrayList<>();
    private List<Certificate> escorterCerts = new ArrayList<>();
    private List<Certificate> healthCerts = new ArrayList<>();
    // 1: escorter card tab, 2: health card tab
    private int certType = 1;


    private ImagePresenter uploadHelper;
    private BottomMenuDialog uploadDialog;

    private ConfirmDialog2 deleteDialog;
    /**
     * Adapter position of the entry last tapped for upload or delete, read later by
     * onCertificateDeleted.
     */
    private int selectedPosition;
    /**
     * Set once an upload completes, so every later showCertificates also posts the image count.
     */
    boolean submitted = false;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        // The first tab starts checked, to match the initial certType of 1.
        typeList = new ArrayList<>();
        JsonMap escorterTab = new JsonMap();
        escorterTab.put("title", "护理从业资格证");
        escorterTab.put("checked", true);
        typeList.add(escorterTab);

        JsonMap healthTab = new JsonMap();
        healthTab.put("title", "健康证明");
        healthTab.put("checked", false);

        typeList.add(healthTab);

        typeAdapter = new BaseQuickAdapter<JsonMap, BaseViewHolder>(R.layout.adapter_text_item, typeList) {
            @Override
            protected void convert(BaseViewHolder helper, JsonMap item) {
                helper.setText(R.id.tv_text, item.getString("title"));
                // The checked tab gets the dominant background, white text and a visible red dot;
                // the others get a white background, grey text and no dot.
                if (item.getBoolean("checked")) {
                    helper.setBackgroundColor(R.id.rl_item, ContextCompat.getColor(mContext, R.color.colorDominant));
                    helper.setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.colorWhite));
                    helper.getView(R.id.v_red_point).setVisibility(View.VISIBLE);
                } else {
                    helper.setBackgroundColor(R.id.rl_item, ContextCompat.getColor(mContext, R.color.colorBgWhite));
                    helper.setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.colorText66));
                    helper.getView(R.id.v_red_point).setVisibility(View.GONE);
                }
            }
        };

        mRecyclerLeft.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerLeft.setAdapter(typeAdapter);

        mRecyclerImage.setLayoutManager(new LinearLayoutManager(this));
        imageAdapter = new CertificateAdapter(certs);
        imageAdapter.setSourceActivity(ActivityPage);
        mRecyclerImage.setAdapter(imageAdapter);

        bindListeners();
    }

    private void bindListeners() {
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tab index 0 maps to certType 1 and index 1 to certType 2; showKeyValue and
                // onCertificateDeleted read this value.
                certType = position + 1;
                for (JsonMap jsonMap : typeList) {
                    jsonMap.put("checked", false);
                }
                typeList.get(position).put("checked", true);
                // The checked flags are reset first, so exactly one tab stays highlighted.
                typeAdapter.setNewData(typeList);

                certs.clear();
                switch (position) {
                    case 0:
                        // Until showCertificates has run, these lists and pictureUrls are empty.
                        certs.addAll(escorterCerts);
                        break;
                    case 1:
                        certs.addAll(healthCerts);
                        break;
                }

                pictureUrls.clear();
                // Only real images (item type 1) are collected, so upload slots never reach the
                // picture viewer.
                for (Certificate cert : certs) {
                    if (cert.getItemType() == 1) {
                        pictureUrls.add(cert.getPicture());
                    }
                }

                imageAdapter.setNewData(certs);
            }
        });

        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.header_add:
                        selectedPosition = position;
                        // Any upload menu still showing is closed before a new one replaces it.
                        if (uploadDialog != null && uploadDialog.isShowing()) {
                            uploadDialog.dismiss();
                        }
                        uploadDialog = new BottomMenuDialog(ProfessionalCertActivity.this,
                                "上传证书");
                        uploadDialog.build();
                        uploadDialog.setListener(new BottomMenuDialog.BottomMenuListener() {
                            @Override
                            public void onFirstOption() {
                                // The picked or captured image comes back through
                                // onActivityResult, and its URL then reaches showKeyValue.
                                uploadHelper.pickImage();
                            }

                            @Override
                            public void onSecondOption() {
                                uploadHelper.takePhoto();
                            }

                            @Override
                            public void onThirdOption() {
                                BottomMenuDialog.BottomMenuListener.super.onThirdOption();
                            }
                        });

                        break;
                    case R.id.is_delete:
                        selectedPosition = position;
                        // Any open confirm dialog is closed before a new one replaces it.
                        if (deleteDialog != null && deleteDialog.isShowing()) {
                            deleteDialog.dismiss();
                        }

                        deleteDialog = new ConfirmDialog2(ProfessionalCertActivity.this, "是否确认删除？");
                        deleteDialog.initView();
                        // Sends the entry's id, type and picture. onCertificateDeleted then removes
                        // the entry at selectedPosition.
                        deleteDialog.setOnConfirmListener(() -> deleteCert(position));
                        break;
                    case R.id.health_care_icon:
                        // Uses the adapter position as the viewer's start index. showCertificates
                        // adds the upload slot after the real images, so the real entries come
                        // first.
                        openPictureViewer(position, pictureUrls);
                        break;
                }

            }

            public void deleteCert(int position) {
                // Reads the entry from certs, the list of the tab that is currently shown.
                presenter.deleteCertificate(certs.get(position).getId(), certs.get(position).getType(), certs.get(position).getPicture());
            }

        });
    }

    public void openPictureViewer(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, CircleShowPictureActivity.class);
        intent.putStringArrayListExtra("imagelist", urls);
        intent.putExtra("position", position);
        startActivity(intent);
    }


    @Override
    protected void initData() {
        // The presenter calls this activity back through CertificatesView; onDestroy clears that
        // callback.
        presenter = new CertificatePresenter(this);
        presenter.setCallback(this);
        presenter.loadCertificates(nurId);
        // The tag "vocationalCert" must equal the tag that showKeyValue checks.
        uploadHelper = new ImagePresenter(this, false, "vocationalCert");
        uploadHelper.setCallback(this);
    }

    @Override
    public void showCertificatesLoading() {
        CertificatesView.super.showCertificatesLoading();
    }

    @Override
    public void showCertificates(CertificatesRes certificates) {
        CertificatesView.super.showCertificates(certificates);
        // Both lists are emptied first, so a reload replaces earlier data instead of adding to it.
        certs.clear();
        allCerts.clear();

        certs.addAll(certificates.getCertificates());
        allCerts.addAll(certificates.getCertificates());

        escorterCerts = new ArrayList<>();
        healthCerts = new ArrayList<>();
        // Only types 1 and 3 go into a tab. Entries of other types are kept only in allCerts.
        // Example: three type-1 and five type-3 entries give escorterCerts 3 and healthCerts 5
        // before the upload slots are added.
        for (Certificate cert : certs) {
            switch (cert.getType()) {
                case 1:
                    escorterCerts.add(cert);
                    break;
                case 3:
                    healthCerts.add(cert);
                    break;
            }
        }

        // Continuing the example, escorterCerts grows to 4 with a slot, while healthCerts already
        // has 5 and gets none.
        addPlaceholder(escorterCerts);
        addPlaceholder(healthCerts);

        certs.clear();

        // Shows whichever tab is selected, so a reload keeps the user on that tab.
        switch (certType) {
            case 1:
                certs.addAll(escorterCerts);
                break;
            case 2:
                certs.addAll(healthCerts);
                break;
        }

        // A new list object is made here, while the tab click clears the existing one in place.
        pictureUrls = new ArrayList<>();
        for (Certificate cert : certs) {
            if (cert.getItemType() == 1) {
                pictureUrls.add(cert.getPicture());
            }
        }

        imageAdapter.setNewData(certs);

        // Counts real images in both tabs; with the example above, 3 + 5 gives 8, which is then
        // posted.
        if (submitted) {
            List<Certificate> list = new ArrayList<>();
            list.addAll(escorterCerts);
            list.addAll(healthCerts);
            int count = 0;
            for (Certificate cert : list) {
                if (cert.getItemType() == 1) {
                    count++;
                }
            }

            EventBus.getDefault().post(count, "NURSE_SUBMIT_CERTIFICATES");
        }
    }

    @Override
    public void showKeyValue(String url, String tag) {
        // url is the uploaded image's URL, which is passed on as the picture.
        if (tag.equals("vocationalCert")) {
            // certType 1 uploads as ESCORTER_CARD and 2 as HEALTH_CARD.
            String type = "";
            switch (certType) {
                case 1:
                    type = "ESCORTER_CARD";
                    break;
                case 2:
                    type = "HEALTH_CARD";
                    break;
            }
            presenter.uploadPicture(nurId, type, url);
        }
    }

    // Appends an empty upload slot while the list holds fewer than five items
    private void addPlaceholder(List<Certificate> list) {
        // A list with 0 to 4 entries gains one slot; with 5 or more it gains none. Example: 4
        // images become 4 images plus 1 slot.
        if (list.size() < 5) {
            Certificate certificate = new Certificate();
            certificate.setItemType(2);
            list.add(certificate);
        }
    }

    @Override
    public void onCertificateDeleted() {
        CertificatesView.super.onCertificateDeleted();
        switch (certType) {
            case 1:
                // The same position is removed from the tab list and from certs; this works
                // because certs is a copy of that tab list in the same order.
                escorterCerts.remove(selectedPosition);
                break;
            case 2:
                healthCerts.remove(selectedPosition);
                break;
        }
        certs.remove(selectedPosition);
        // Adds back an upload slot only when the list is below five and has none. Example: five
        // real images and no slot; after one is deleted, 4 remain and a slot is appended.
        if (certs.size() < 5) {
            int count = 0;
            for (Certificate cert : certs) {
                if (cert.getItemType() == 2) {
                    count++;
                }
            }
            if (count == 0) {
                addPlaceholder(certs);
                switch (certType) {
                    case 1:
                        // The same slot object is appended to the tab list, so a later tab switch
                        // still shows it.
                        escorterCerts.add(certs.get(certs.size() - 1));
                        break;
                    case 2:
                        healthCerts.add(certs.get(certs.size() - 1));
                        break;
                }
            }
        }
        imageAdapter.setNewData(certs);
        showMessage("删除成功");

        // Posts the same DELETE_CERTIFICATE event that hideCertificatesLoading sends after an
        // upload.
        EventBus.getDefault().post(new Object(), "DELETE_CERTIFICATE");

        // Counts real images in both tabs after the delete and posts the total under the same tag
        // that showCertificates uses.
        List<Certificate> list = new ArrayList<>();
        list.addAll(escorterCerts);
        list.addAll(healthCerts);
        int count = 0;
        for (Certificate cert : list) {
            if (cert.getItemType() == 1) {
                count++;
            }
        }

        EventBus.getDefault().post(count, "NURSE_SUBMIT_CERTIFICATES");

    }

    @Override
    public void onShowNurseToUserChanged() {
        CertificatesView.super.onShowNurseToUserChanged();
    }

    @Override
    public void hideCertificatesLoading() {
        CertificatesView.super.hideCertificatesLoading();
        // Treated as the end of an upload: the list is reloaded, a success message is shown, the
        // event is posted, and submitted is set so the reload posts the image count.
        presenter.loadCertificates(nurId);
        showMessage("添加成功");
        EventBus.getDefault().post(new Object(), "DELETE_CERTIFICATE");
        submitted = true;
    }

    @Override
    public void showLoading() {
        CertificatesView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        CertificatesView.super.hideLoading();
    }

    @Override
    public void showError(String message) {
        CertificatesView.super.showError(message);
    }

    @Override
    public void showEmpty() {
        CertificatesView.super.showEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadHelper != null) {
            // Hands camera and gallery results to the upload helper, which turns them into an
            // upload that ends in showKeyValue.
            uploadHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches this activity from the presenter, so late callbacks do not reach a
            // destroyed screen.
            presenter.clearCallback(this);
        }
    }

    /**
     * Runs the action on one certificate (ProfessionalCertConfirmListener hands it the index).
     */
    public interface CertItemHandler {
        void onItemAction(int index);
    }
}
