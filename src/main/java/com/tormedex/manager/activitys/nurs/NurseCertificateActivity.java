/*
 * Lets the user view, upload and delete three certificate pictures for the escort given by nurId.
 * Type 1 maps to slot 0 (employ views), type 2 to slot 1 (nurse) and type 3 to slot 2 (health).
 * certificates holds one Certificate per slot, and each slot's Picture string and Uploaded flag
 * mirror it; refreshPictures redraws all three slots from those strings. certificatesLoader fills
 * the slots from the server, and CertificateUploadPresenter uploads new images and submits the
 * list. The delete handlers pick deleteStoredLoader for pictures stored on the server and
 * deleteLoader for fresh uploads. These tasks read the shared fields type, picture and
 * pictureUrls, so each click handler sets them before running a task.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.CircleShowPictureActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.contract.ResultCallback;
import com.tormedex.manager.presenter.CertificateUploadPresenter;
import com.tormedex.manager.model.Certificate;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.res.CertificatesRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

//陪伴师资质证书界面
@ContentView(R.layout.activity_nurse_certificate)
public class NurseCertificateActivity extends BaseActivity implements
        ToolBarBackListener, ToolBarMenuListener, ResultCallback {

    /**
     * Sent as cId by both the certificate list request and the stored-picture delete request.
     */
    @Extra
    String nurId;
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ImageView mNurse_iv_img;
    @BindView
    ImageView mNurse_iv_delete;
    @BindView
    ImageView mEmploy_iv_delete;
    @BindView
    ImageView mEmploy_iv_img;
    @BindView
    ImageView mHealth_iv_delete;
    @BindView
    ImageView mHealth_iv_img;


    /**
     * The picture URL sent by deleteStoredLoader; each delete click handler sets it.
     */
    String picture;
    /**
     * The slot type, 1 to 3, read by clearCertificate and sent by deleteStoredLoader. The delete
     * handlers and onCertificateUploaded both set it, so it holds whichever of them ran last.
     */
    private int type;
    private CertificateUploadPresenter presenter;
    /**
     * These single-entry lists are handed to CircleShowPictureActivity. Clearing a slot does not
     * empty them, so the image click handlers also check visibility.
     */
    private ArrayList<String> employImages = new ArrayList<>();
    private ArrayList<String> nurseImages = new ArrayList<>();
    private ArrayList<String> healthImages = new ArrayList<>();
    /**
     * An empty string means the slot has no picture: refreshPictures hides that slot's views, and
     * the commit handlers allow a new upload.
     */
    private String employPicture = "";
    private String nursePicture = "";
    private String healthPicture = "";
    /**
     * Set only after a successful deleteStoredLoader result; it decides whether leaving posts the
     * certificate count.
     */
    private boolean storedCertificateDeleted;
    /**
     * Created in initData and first run by initView, so initData must have run before initView.
     */
    Task<CertificatesRes> certificatesLoader;
    Task<BaseResponse> deleteStoredLoader;
    Task<BaseResponse> deleteLoader;
    List<Certificate> certificates = new ArrayList<>();
    /**
     * The picture list sent by deleteLoader; each delete handler sets it to that slot's one URL.
     */
    private String[] pictureUrls;
    /**
     * True when the slot's picture came from the server list, which sends deletion through
     * deleteStoredLoader. clearCertificate does not reset these flags.
     */
    private boolean employUploaded, nurseUploaded, healthUploaded;

    /**
     * Counts the slots that have a non-empty picture, 0 to 3, posts that count and closes, without
     * calling the presenter. For example, with employ and health pictures set, the value posted is
     * 2.
     */
    private void submitCertificates() {
        ArrayList<Certificate> withPicture = new ArrayList<>();
        for (Certificate certificate : certificates) {
            if (!TextUtils.isEmpty(certificate.getPicture())) {
                withPicture.add(certificate);
            }
        }
        EventBus.getDefault().post(withPicture.size(), "NURSE_SUBMIT_CERTIFICATES");
        finish();
    }

    /**
     * Replaces the slot chosen by type with an empty Certificate of the same type, which keeps the
     * list at three entries. It also blanks that slot's picture string so refreshPictures hides
     * it. For example, type 2 empties nursePicture and index 1. A type outside 1 to 3 changes
     * nothing but still redraws.
     */
    private void clearCertificate() {
        switch (type) {
            case 1:
                employPicture = "";
                Certificate employ = new Certificate();
                employ.setName("");
                employ.setPicture("");
                employ.setType(type);
                certificates.set(0, employ);
                break;
            case 2:
                nursePicture = "";
                Certificate nurse = new Certificate();
                nurse.setName("");
                nurse.setPicture("");
                nurse.setType(type);
                certificates.set(1, nurse);
                break;
            case 3:
                healthPicture = "";
                Certificate health = new Certificate();
                health.setName("");
                health.setPicture("");
                health.setType(type);
                certificates.set(2, health);
                break;
        }
        refreshPictures();
    }

    @Override
    public void BackClick(View v) {
        // Posts the count only when a server-stored picture was deleted, so the previous screen
        // learns of the change; otherwise the screen just closes.
        if (storedCertificateDeleted)
            submitCertificates();
        else
            finish();
    }

    /**
     * Each call resets that slot's preview list to the current URL; the lists are also cleared
     * when certificates load from the server.
     */
    private void refreshPictures() {
        if (!TextUtils.isEmpty(employPicture)) {
            mEmploy_iv_img.setVisibility(View.VISIBLE);
            mEmploy_iv_delete.setVisibility(View.VISIBLE);
            // The placeholder logo shows while Glide loads the URL.
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.yhb_logo);
            Glide.with(this).load(employPicture).apply(options).into(mEmploy_iv_img);
            employImages.clear();
            employImages.add(employPicture);
        } else {
            mEmploy_iv_img.setVisibility(View.GONE);
            mEmploy_iv_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(nursePicture)) {
            mNurse_iv_img.setVisibility(View.VISIBLE);
            mNurse_iv_delete.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.yhb_logo);
            Glide.with(this).load(nursePicture).apply(options).into(mNurse_iv_img);
            nurseImages.clear();
            nurseImages.add(nursePicture);
        } else {
            mNurse_iv_img.setVisibility(View.GONE);
            mNurse_iv_delete.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(healthPicture)) {
            mHealth_iv_img.setVisibility(View.VISIBLE);
            mHealth_iv_delete.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.yhb_logo);
            Glide.with(this).load(healthPicture).apply(options).into(mHealth_iv_img);
            healthImages.clear();
            healthImages.add(healthPicture);
        } else {
            mHealth_iv_img.setVisibility(View.GONE);
            mHealth_iv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 to 3 maps to slot certificateType - 1, for example type 2 goes to index 1; any other
     * type is out of range for the three slots.
     */
    private void setCertificate(int certificateType, String url, String fileName) {
        Certificate certificate = new Certificate();
        certificate.setName(fileName);
        certificate.setPicture(url);
        certificate.setType(certificateType);
        // certificates must already hold three entries, which initView adds.
        certificates.set(certificateType - 1, certificate);
    }

    public void showPictures(int position, ArrayList<String> imagelist) {
        Intent intent = new Intent(this, CircleShowPictureActivity.class);
        intent.putStringArrayListExtra("imagelist", imagelist);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    //上传证书返回结果 只展示一张图 每种证书保留一张
    @Override
    public void onCertificateUploaded(int certificateType, String url, String fileName) {
        // A fresh upload is marked not uploaded, so deleting it runs deleteLoader rather than
        // deleteStoredLoader.
        switch (certificateType) {
            case 1:
                employPicture = url;
                employUploaded = false;
                type = 1;
                setCertificate(certificateType, url, fileName);
                break;
            case 2:
                nursePicture = url;
                nurseUploaded = false;
                type = 2;
                setCertificate(certificateType, url, fileName);
                break;
            case 3:
                healthPicture = url;
                healthUploaded = false;
                type = 3;
                setCertificate(certificateType, url, fileName);
                break;
        }
        // A type outside 1 to 3 updates no slot but still triggers a redraw.
        refreshPictures();
    }

    @Override
    public void MenuClick(View v) {
        // Only slots with a picture are submitted and empty placeholders are dropped. If no slot
        // has a picture, a prompt asks for an upload instead of calling the presenter.
        ArrayList<Certificate> withPicture = new ArrayList<>();
        for (Certificate certificate : certificates) {
            if (!TextUtils.isEmpty(certificate.getPicture())) {
                withPicture.add(certificate);
            }
        }
        if (!withPicture.isEmpty())
            presenter.submitCertificates(withPicture);
        else
            showMessage("请上传资格证！");
    }


    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);

        showLoadingDialog();
        // The loader starts before the placeholders below are added. Its deliverResult writes to
        // indexes 0 to 2, so the three entries must be in place by the time it delivers.
        executeTasks(certificatesLoader);
        presenter = new CertificateUploadPresenter(this);
        presenter.setCallback(this);
        // Three empty placeholders of types 1 to 3 keep indexes 0 to 2 valid for the set calls
        // made by setCertificate, clearCertificate and the loader.
        for (int i = 0; i < 3; i++) {
            Certificate placeholder = new Certificate();
            placeholder.setName("");
            placeholder.setPicture("");
            placeholder.setType(i + 1);
            certificates.add(placeholder);
        }
        // Every picture string is still empty here, so this call hides all image and delete views
        // until data arrives.
        refreshPictures();
    }

    @Override
    protected void initData() {
        certificatesLoader = new Task<CertificatesRes>() {
            @Override
            public CertificatesRes compute() {
                CertificatesRes response;
                // With a blank base address, a locally built model marked successful is returned
                // instead of sending a request.
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = ModelUtils.buildModel(CertificatesRes.class);
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("cId", nurId);
                    SecureRequest<CertificatesRes> request = new SecureRequest<>(
                            CertificatesRes.class);
                    response = request.execute(ApiUrls.escorterCertificates, params,
                            UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(CertificatesRes result) {
                dismissLoadingSafe();
                // On failure the slots are left unchanged and a message asks the user to check the
                // network.
                if (result.isSuccess()) {
                    // The preview lists are cleared first so that refreshPictures rebuilds them
                    // only for slots that have a picture.
                    employImages.clear();
                    nurseImages.clear();
                    healthImages.clear();
                    // Each returned certificate replaces the slot for its type and is marked as
                    // stored. Types outside 1 to 3 are skipped, and for a repeated type the later
                    // one wins. Slots missing from the result keep their current content.
                    for (Certificate c : result.getCertificates()) {
                        if (c.getType() == 1) {
                            certificates.set(0, c);
                            employPicture = c.getPicture();
                            employUploaded = true;
                        }
                        if (c.getType() == 2) {
                            certificates.set(1, c);
                            nursePicture = c.getPicture();
                            nurseUploaded = true;
                        }
                        if (c.getType() == 3) {
                            certificates.set(2, c);
                            healthPicture = c.getPicture();
                            healthUploaded = true;
                        }
                    }
                    refreshPictures();
                } else
                    showMessage("请检查网络连接！");
            }
        };
        // Removes a picture already stored for this escort, sending cId, type and picture from the
        // fields set by the delete handler.
        deleteStoredLoader = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (TextUtils.isEmpty("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("cId", nurId);
                    params.put("type", type);
                    params.put("picture", picture);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(
                            BaseResponse.class);
                    response = request.execute(ApiUrls.deleteEscorterPicture,
                            params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Recorded so that leaving the screen posts the new certificate count.
                    storedCertificateDeleted = true;
                    clearCertificate();
                } else
                    showMessage("请检查网络连接！");
            }
        };

        // Removes a just-uploaded picture by sending pictureUrls. It leaves
        // storedCertificateDeleted unchanged, since nothing stored was removed.
        deleteLoader = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else {
                    if (pictureUrls.length <= 0)
                        return null;
                    Map<String,Object> params = new HashMap<>();
                    params.put("pictures",pictureUrls);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(
                            BaseResponse.class);
                    return request.execute(ApiUrls.aliDelAccess,
                            params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    clearCertificate();
                } else
                    showMessage("请检查网络连接！");
            }
        };
    }

    @Override
    public void onCertificatesSubmitted(int count) {
        // Uses the same event tag as submitCertificates, with the count as the value.
        EventBus.getDefault().post(count, "NURSE_SUBMIT_CERTIFICATES");
        finish();
    }

    @OnClick
    void mEmploy_iv_img() {
        // The visibility check matters because the preview list keeps its last URL after the slot
        // is cleared.
        if (mEmploy_iv_img.getVisibility() == View.VISIBLE)
            if (employImages.size() > 0)
                showPictures(0, employImages);
    }

    @OnClick
    void mEmploy_iv_delete() {
        showLoadingDialog();
        // pictureUrls, type and picture are the inputs read by deleteStoredLoader, deleteLoader and
        // clearCertificate.
        pictureUrls = new String[]{employPicture};
        // Reads the slot's own type, which is 1 whether the entry is the placeholder or a loaded
        // certificate.
        type = certificates.get(0).getType();
        picture = employPicture;
        // A stored picture goes through deleteStoredLoader and a fresh upload through
        // deleteLoader; on success either one ends in clearCertificate.
        if (employUploaded)
            executeTasks(deleteStoredLoader);
        else
            executeTasks(deleteLoader);
    }

    @OnClick
    void mNurse_iv_img() {
        if (mNurse_iv_img.getVisibility() == View.VISIBLE)
            if (nurseImages.size() > 0)
                showPictures(1, nurseImages);
    }

    @OnClick
    void mNurse_iv_delete() {
        // Sets the same task inputs as the employ handler, here for slot 1.
        pictureUrls = new String[]{nursePicture};
        type = certificates.get(1).getType();
        picture = nursePicture;
        if (nurseUploaded)
            executeTasks(deleteStoredLoader);
        else
            executeTasks(deleteLoader);
    }

    @OnClick
    void mHealth_iv_img() {
        if (mHealth_iv_img.getVisibility() == View.VISIBLE)
            if (healthImages.size() > 0)
                showPictures(2, healthImages);
    }

    @OnClick
    void mHealth_iv_delete() {
        // Sets the same task inputs for slot 2, the health certificate.
        pictureUrls = new String[]{healthPicture};
        type = certificates.get(2).getType();
        picture = healthPicture;
        if (healthUploaded)
            executeTasks(deleteStoredLoader);
        else
            executeTasks(deleteLoader);
    }

    @OnClick
    void mEmploy_tv_commit() {
        // Opens the image source picker only when the slot is empty, so a picture must be deleted
        // before a new one of that type can be added.
        if (TextUtils.isEmpty(employPicture) && (presenter != null))
            presenter.showImageSourceDialog(1);
    }

    @OnClick
    void mNurse_tv_commit() {
        if (TextUtils.isEmpty(nursePicture) && (presenter != null))
            presenter.showImageSourceDialog(2);
    }

    @OnClick
    void mHealth_tv_commit() {
        if (TextUtils.isEmpty(healthPicture) && (presenter != null))
            presenter.showImageSourceDialog(3);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter turns the picked or captured image into an upload and reports back through
        // onCertificateUploaded.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed; a stored deletion still posts the count before the
        // screen closes.
        if (storedCertificateDeleted)
            submitCertificates();
        else
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setCallback made in initView.
        if (presenter != null)
            presenter.clearCallback(this);
    }
}
