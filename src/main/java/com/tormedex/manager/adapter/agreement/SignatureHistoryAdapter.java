/*
 * Shows a patient's signature history as a multi-type list, binding rows of the offline-agreement
 * and online-protocol types. Online rows build a nested list of their signed agreements. In that
 * list, the download text fetches the signed PDF after a storage permission check, and the signed
 * mark opens a download dialog. A finished download is saved under a fixed folder and opened in
 * PreviewPDFActivity. mContext is cast to BaseActivity for the loading and message calls, so using
 * this adapter with any other context throws ClassCastException when those calls run.
 */
package com.tormedex.manager.adapter.agreement;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission.Group;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.ProtocolManagement.SignAgreementList;
import com.tormedex.manager.model.ProtocolManagement.SignatureHistoryList;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.dialog.SignedPdfDownloadDialog;
import com.tormedex.manager.contract.MessageView;

import app.sysinfo.DateUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 签署记录适配器
 */

public class SignatureHistoryAdapter extends BaseMultiItemQuickAdapter<SignatureHistoryList, BaseViewHolder> {
    /**
     * Holds the nested adapter most recently built by setupAgreementList, so each online row bind
     * replaces it.
     */
    private BaseQuickAdapter<SignAgreementList, BaseViewHolder> agreementAdapter;

    /**
     * Reassigned on each online row bind just before setupAgreementList reads it, so that order
     * has to be kept.
     */
    List<SignAgreementList> signAgreements;

    /**
     * Keeps at most one download dialog in view: tapping another signed mark dismisses a showing
     * dialog before this field is replaced.
     */
    private SignedPdfDownloadDialog pdfDialog;

    /**
     * Each type constant is mapped to its own layout, and BaseMultiItemQuickAdapter picks the
     * layout from each item's type.
     */
    public SignatureHistoryAdapter(List<SignatureHistoryList> data) {
        super(data);
        addItemType(SignatureHistoryList.ONLINE_PROTOCOL, R.layout.list_item_signature_history_once);
        addItemType(SignatureHistoryList.OFFLINE_AGREEMENT, R.layout.list_item_signature_history_pic);
        addItemType(SignatureHistoryList.HISTORIC_PROTOCOL, R.layout.list_item_signature_history_waiver);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignatureHistoryList item) {
        // Stays empty for relationship values outside 1 to 5, so the text then reads '患者已签字' with
        // no relation in it.
        String signerShipStr = "";

        switch (item.getRelationship()) {
            case 1:
                signerShipStr = "本人";
                break;

            case 2:
                signerShipStr = "子女";
                break;

            case 3:
                signerShipStr = "父母";
                break;

            case 4:
                signerShipStr = "亲属";
                break;

            case 5:
                signerShipStr = "第三者";
        }

        // Formatted once and shared by both row types, which differ only in the label placed in
        // front.
        String time = DateUtil2.formatDateOrZeros(item.getSignTime(), DateUtil2.minutePattern);

        // Switches on the view type the multi-item adapter derived from the item. Only the offline
        // and online types are bound here.
        switch (helper.getItemViewType()) {
            case SignatureHistoryList.OFFLINE_AGREEMENT:
                helper.setText(R.id.tvSignatureHistoryTime, "上传时间：" + time);
                Glide.with(mContext).load(item.getSignPicUrl()).into((ImageView) helper.getView(R.id.ivSignaturePic));
                // The newline puts '患者' on its own line. For example, relationship 2 gives '患者'
                // followed by '子女已签字' on the next line.
                helper.setText(R.id.tvTypeDesc, "患者\n" + signerShipStr + "已签字");
                helper.setText(R.id.tvCaseType, item.isOnline() ? "线上协议" : "线下协议");
                if (item.isNew()) {
                    helper.setTextColor(R.id.tvSignatureHistoryTime, ContextCompat.getColor(mContext, R.color.color_blue_sky));
                    helper.setTextColor(R.id.tvCaseType, ContextCompat.getColor(mContext, R.color.theme_colorAccent));
                } else {
                    helper.setTextColor(R.id.tvSignatureHistoryTime, ContextCompat.getColor(mContext, R.color.color_gray_7f));
                    helper.setTextColor(R.id.tvCaseType, ContextCompat.getColor(mContext, R.color.color_gray_7f));
                }
                // The look-case button and the signature picture are reported to the host as child
                // clicks.
                helper.addOnClickListener(R.id.btnLookCase, R.id.ivSignaturePic);
                break;

            case SignatureHistoryList.ONLINE_PROTOCOL:
                helper.setText(R.id.tvSignatureHistoryTime, "签字时间：" + time);               //签字时间
                helper.setText(R.id.tvTypeDesc, "患者" + signerShipStr + "已签字");
                Glide.with(mContext).load(item.getSignPicUrl()).into((ImageView) helper.getView(R.id.ivSignaturePic));
                // The new list holds the record's own agreement objects, so setting the new flag
                // below also changes them inside item.getList().
                signAgreements = new ArrayList<>();
                signAgreements.addAll(item.getList());
                // Each agreement takes the record's new flag, which the nested rows use to grey
                // themselves out and hide the signed mark.
                for (SignAgreementList agreement : signAgreements) {
                    agreement.setNew(item.isNew());
                }
                // Has to come after the list is filled, because setupAgreementList reads the
                // signAgreements field rather than taking the list as an argument.
                setupAgreementList(helper.getView(R.id.rvList));
                helper.setText(R.id.tvCaseType, item.isOnline() ? "线上协议" : "线下协议");
                if (item.isNew()) {
                    helper.setTextColor(R.id.tvSignatureHistoryTime, ContextCompat.getColor(mContext, R.color.color_blue_sky));
                    helper.setTextColor(R.id.tvCaseType, ContextCompat.getColor(mContext, R.color.color_blue_sky));
                } else {
                    helper.setTextColor(R.id.tvSignatureHistoryTime, ContextCompat.getColor(mContext, R.color.color_gray_7f));
                    helper.setTextColor(R.id.tvCaseType, ContextCompat.getColor(mContext, R.color.color_gray_7f));
                }
                helper.addOnClickListener(R.id.ivSignaturePic);
                break;
        }
    }

    /**
     * 获取权限并下载文件
     */
    private void checkPermissionAndDownload(String path, String pdfName) {
        // Asks for Group.STORAGE at runtime and downloads when it is granted. On denial, a dialog offers
        // to open the permission page.
        AndPermission.with(mContext).runtime().permission(Group.STORAGE)
                .onGranted(data -> downloadPdf(pdfName, path))
                .onDenied(data -> {
                    // The confirm action only opens the permission page. The download is not
                    // retried afterwards, so the user has to tap download again.
                    ConfirmDialog.create(
                            mContext, "申请权限", "需要储存权限才能使用!",
                            "开启权限", () -> PermissionPageManager.getInstance(mContext).openPermissionPage())
                            .show();
                }).start();
    }

    /**
     * 下载PDF
     */
    private void downloadPdf(String pdfName, String path) {
        // The extension is read from a File built on the download URL string, not from pdfName,
        // and the loading message shown next is dismissed by both callbacks.
        String suffix = MediaFileUtils.getFileExtension(new File(path));
        ((BaseActivity) mContext).showLoadingMessage("下载中...");
        // dirPath is the folder handed to the downloader, and filePath is the full target. For pdfName
        // "A", filePath is that folder followed by "A" and the extension.
        String dirPath = StorageUtils.PathHelper.getDirPath("tormedex/签署的PDF文件");
        String filePath = StorageUtils.PathHelper.getDirPath("tormedex/签署的PDF文件") + pdfName + suffix;
        // Both callbacks post to the UI thread before touching views or starting an activity. Here
        // showMessage is the success path and dismiss is the failure path, and msg is ignored.
        FileDownloader.download(path, filePath, dirPath, new MessageView() {

            @Override
            public void showMessage(String msg) {
                ((BaseActivity) mContext).runOnUiThread(() -> {
                    ((BaseActivity) mContext).dismissLoadingSafe();
                    // Opens the preview on the saved file, with pdfName used as both the file name
                    // and the title.
                    mContext.startActivity(new Intent(mContext, PreviewPDFActivity.class)
                            .putExtra("filePath", filePath)
                            .putExtra("fileName", pdfName)
                            .putExtra("title", pdfName));
                });
            }

            // The failure path hides the loading indicator and shows a download-failed message.
            @Override
            public void dismiss() {
                ((BaseActivity) mContext).runOnUiThread(() -> {
                    ((BaseActivity) mContext).dismissLoadingSafe();
                    ((BaseActivity) mContext).showMessage("下载失败！");
                });
            }
        });
    }

    /**
     * Wraps the current signAgreements in a new nested adapter and attaches it with a vertical
     * LinearLayoutManager. The view has to be a RecyclerView, or the cast below throws.
     */
    private void setupAgreementList(View view) {
        agreementAdapter = new BaseQuickAdapter<SignAgreementList, BaseViewHolder>(R.layout.list_item_choose_agreement_small, signAgreements) {
            @Override
            protected void convert(BaseViewHolder helper, SignAgreementList item) {
                helper.setText(R.id.tvSelectProtocolTitle, item.getName());
                // Types 1 to 3 style the badge. An unknown type leaves the badge as the recycled
                // nested row had it.
                switch (item.getType()) {
                    case 1://通用协议
                        helper.setBackgroundRes(R.id.tvSelectProtocolType, R.drawable.markblue);
                        helper.setTextColor(R.id.tvSelectProtocolType, ContextCompat.getColor(mContext, R.color.theme_colorAccent));
                        helper.setText(R.id.tvSelectProtocolType, "通用协议");
                        break;

                    case 2://服务协议
                        helper.setBackgroundRes(R.id.tvSelectProtocolType, R.drawable.markyellow);
                        helper.setTextColor(R.id.tvSelectProtocolType, ContextCompat.getColor(mContext, R.color.main_theme_color));
                        helper.setText(R.id.tvSelectProtocolType, "服务协议");
                        break;

                    case 3://风险告知书
                        helper.setBackgroundRes(R.id.tvSelectProtocolType, R.drawable.markred);
                        helper.setTextColor(R.id.tvSelectProtocolType, ContextCompat.getColor(mContext, R.color.color_red));
                        helper.setText(R.id.tvSelectProtocolType, "风险告知书");
                        break;
                }

                // Agreements that are not new are greyed after the type styling, overriding it,
                // and their signed mark is hidden, so the dialog cannot be opened from them.
                if (!item.isNew()) {
                    helper.setBackgroundRes(R.id.tvSelectProtocolType, R.drawable.mark_grey);
                    helper.setTextColor(R.id.tvSelectProtocolType, ContextCompat.getColor(mContext, R.color.color_gray_7f));
                    helper.setTextColor(R.id.tvSelectProtocolTitle, ContextCompat.getColor(mContext, R.color.color_gray_7f));
                    helper.getView(R.id.ivSignedMark).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.ivSignedMark).setVisibility(View.VISIBLE);
                }

                // The listener is set again on every bind, replacing the earlier one, so a
                // recycled row always downloads the item it currently shows.
                helper.getView(R.id.tvDownloadProtocol).setOnClickListener((v) -> {
                    checkPermissionAndDownload(item.getPdfUrl(), item.getName());
                });

                // A dialog that is still showing is dismissed before a new one replaces the field,
                // so only one stays open.
                helper.getView(R.id.ivSignedMark).setOnClickListener((v) -> {
                    if (pdfDialog != null && pdfDialog.isShowing()) {
                        pdfDialog.dismiss();
                    }
                    pdfDialog = new SignedPdfDownloadDialog(mContext, item.getPdfUrl(), item.getName());
                    pdfDialog.initView();
                });
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(agreementAdapter);
    }

}
