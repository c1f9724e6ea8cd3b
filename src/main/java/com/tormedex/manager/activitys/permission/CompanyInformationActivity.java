/*
 * Edits the company profile, prefilled in initView from the institutionInformationBean extra. The
 * profile is saved by updateTask once permission "002" is granted. Images are chosen through
 * ImagePresenter, whose results come back tagged to showKeyValue. The address arrives as a
 * LocationBean through the COMPANY_ADDRESS event. Handlers and callbacks write the member fields
 * that updateTask.compute reads, and submitInfo copies the text inputs into them just before the
 * task runs. A successful save shows a dialog whose button finishes the activity.
 */
package com.tormedex.manager.activitys.permission;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import com.zzhoujay.richtext.RichText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.contract.KeyValueView;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.model.permission.LocationBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.ImagePresenter;
import com.tormedex.manager.utils.EditTextUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.SingleButtonDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_company_information)
public class CompanyInformationActivity extends BaseActivity implements KeyValueView, ToolBarBackListener, ToolBarMenuListener, View.OnTouchListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView tvSelectAdd;
    @BindView
    CircleImageView iv_avatar;
    @BindView
    ConstraintLayout clPublicQrCode;
    @BindView
    ImageView ivPublicQrCode;
    @BindView
    ImageView ivDeleteHtml;
    @BindView
    TextView tvUploadPublic;
    @BindView
    TextView tv_html;
    @BindView
    EditText etCompanyDes;
    @BindView
    TextView tvCompanyName;
    @BindView
    EditText etPublicName;
    @BindView
    TextView tvCompanyImage;
    @BindView
    EditText etCompanyPhone;
    @BindView
    ImageView ivCompanyImage;
    @BindView
    ImageView ivCompanyImageDel;
    @BindView
    EditText etBrandName;
    @BindView
    TextView tvNoImage;

    @Extra("institutionInformationBean")
    InstitutionInformationBean institutionInformationBean;

    /**
     * iconUrl and introduce start empty, so if nothing ever sets them the update sends empty
     * strings. The other string fields stay null until the bean, a picker or submitInfo sets them.
     */
    private String iconUrl = "";
    private String introduce = "";
    private String mpQrcodePicUrl;
    private String companyImage;
    private String brandName;
    private String telephone;
    private String companyDescription;
    private String address;
    private String mpName;

    /**
     * Filled from the bean or a COMPANY_ADDRESS event. They stay 0.0 when no address was given,
     * and String.valueOf then sends "0.0" for each.
     */
    private double longitude;
    private double latitude;

    /**
     * Holds only the most recent picker; onActivityResult forwards to it and onDestroy detaches
     * it.
     */
    private ImagePresenter imagePicker;
    private SingleButtonDialog successDialog;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        if (PermissionUtils.isPermissionGranted("002")) {
            submitInfo();
        }else {
            ConfirmDialog3.create(CompanyInformationActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    private void submitInfo() {
        // Brand name is the only required field; phone, address, description and mpName may be
        // empty. Values go into member fields because updateTask.compute reads those, not the
        // views.
        brandName = etBrandName.getText().toString().trim();
        if (TextUtils.isEmpty(brandName)) {
            showMessage("请输入品牌缩写！");
            return;
        }
        telephone = etCompanyPhone.getText().toString().trim();
        // Read back from the label, so it holds whatever the bean or the latest COMPANY_ADDRESS
        // event put there.
        address = tvSelectAdd.getText().toString().trim();
        companyDescription = etCompanyDes.getText().toString().trim();
        mpName = etPublicName.getText().toString().trim();
        //执行保存
        showLoadingMessage("");
        executeTasks(updateTask);
        new EscortSession("o9tcrg").initTask();
    }

    private void showPublicQrCode() {
        // A URL shows the QR preview block and hides the upload prompt. An empty or null URL does
        // the reverse, which is how ivPublicQrCodeDel clears it.
        if (!TextUtils.isEmpty(mpQrcodePicUrl)) {
            clPublicQrCode.setVisibility(View.VISIBLE);
            tvUploadPublic.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_banner);
            Glide.with(this)
                    .load(mpQrcodePicUrl)
                    .apply(options)
                    .into(ivPublicQrCode);
        } else {
            clPublicQrCode.setVisibility(View.GONE);
            tvUploadPublic.setVisibility(View.VISIBLE);
        }
    }

    private void showSuccessDialog() {
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        // The button's action finishes the activity, so leaving after a successful save goes
        // through this dialog.
        successDialog = new SingleButtonDialog(this, "公司资料修改成功", "我知道了", () -> finish());
        successDialog.inflateAndShow();
    }

    /**
     * An empty path shows the upload prompt and hides both the image and its delete button. Glide
     * is called with the path in both cases.
     */
    private void showCompanyImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            tvCompanyImage.setVisibility(View.GONE);
            ivCompanyImage.setVisibility(View.VISIBLE);
            ivCompanyImageDel.setVisibility(View.VISIBLE);
        } else {
            tvCompanyImage.setVisibility(View.VISIBLE);
            ivCompanyImage.setVisibility(View.GONE);
            ivCompanyImageDel.setVisibility(View.GONE);
        }
        Glide.with(this)
                .load(imagePath)
                .into(ivCompanyImage);
    }

    /**
     * Renders the HTML with RichText, hides the empty-state prompt and stores the HTML in
     * introduce, so the next save sends it.
     */
    private void showIntroduce(String content) {
        tvNoImage.setVisibility(View.GONE);
        tv_html.setVisibility(View.VISIBLE);
        ivDeleteHtml.setVisibility(View.VISIBLE);
        RichText.fromHtml(content).into(tv_html);
        introduce = content;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showKeyValue(String url, String tag) {
        // The tags match those given to each ImagePresenter below. An unknown tag is ignored.
        switch (tag) {
            case "logo":
                iconUrl = url;
                Glide.with(this)
                        .load(iconUrl)
                        .into(iv_avatar);
                break;
            case "CompanyImage":
                companyImage = url;
                showCompanyImage(url);
                break;
            case "publicQrCode":
                mpQrcodePicUrl = url;
                showPublicQrCode();
                break;
            case "details":
                // Example: url "a.png" becomes <p><img alt="" src="a.png" style="width:
                // 100%;height: auto;"/></p>. The result replaces any earlier introduce content
                // with one full-width image.
                introduce = "<p><img alt=\"\" src=\"" + url + "\" style=\"width: 100%;height: auto;\"/></p>";
                showIntroduce(introduce);
                break;
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        EventBus.getDefault().register(this);
        // The empty address label uses 160 dp left and 0 right; once an address is shown the
        // margins switch to 0 and 16 dp.
        setAddressMargins(160, 0);
        if (institutionInformationBean != null) {
            String companyName = institutionInformationBean.getName();
            tvCompanyName.setText(companyName);
            String companyLogo = institutionInformationBean.getIcon();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.eleour_logo);
            Glide.with(this)
                    .load(companyLogo)
                    .apply(options)
                    .into(iv_avatar);
            iconUrl = institutionInformationBean.getIcon();
            etBrandName.setText(institutionInformationBean.getBrandName());
            etCompanyPhone.setText(institutionInformationBean.getTel());
            etPublicName.setText(institutionInformationBean.getMpName());
            // Coordinates are copied only when the bean has an address, so a blank address leaves
            // them at 0.0.
            if (!TextUtils.isEmpty(institutionInformationBean.getAddress())) {
                setAddressMargins(0, 16);
                tvSelectAdd.setText(institutionInformationBean.getAddress());
                longitude = institutionInformationBean.getLon();
                latitude = institutionInformationBean.getLat();
            }
            etCompanyDes.setText(institutionInformationBean.getCompanyDes());
            if (!TextUtils.isEmpty(institutionInformationBean.getIntroduce())) {
                showIntroduce(institutionInformationBean.getIntroduce());
            }
            mpQrcodePicUrl = institutionInformationBean.getMpQrcodePicUrl();
            showPublicQrCode();
            companyImage = institutionInformationBean.getCompanyImage();
            showCompanyImage(companyImage);
        }
        bindDescriptionTouchListener();
    }

    @Override
    protected void initData() {
        updateTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // Every field is sent on each save, including empty strings for images cleared
                    // by the delete handlers.
                    map.put("appFunctionCode", "002");
                    map.put("icon", iconUrl);
                    map.put("brandName", brandName);
                    map.put("tel", telephone);
                    map.put("address", address);
                    map.put("longitude", String.valueOf(longitude));
                    map.put("latitude", String.valueOf(latitude));
                    map.put("companyDes", companyDescription);
                    map.put("introduce", introduce);
                    map.put("mpName", mpName);
                    map.put("mpQrcodePicUrl", mpQrcodePicUrl);
                    map.put("companyImage", companyImage);
                    result = new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://api.example/api/escort/company/update/info", map, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse bean) {
                dismissLoadingSafe();
                if (bean.isSuccess()) {
                    showSuccessDialog();
                } else {
                    showMessage(bean.getMessage());
                }
            }
        };

    }

    @Subscriber(tag = "COMPANY_ADDRESS")
    void company_address(LocationBean bean) {
        // A null event is ignored. Otherwise the label takes the title, the margins switch to the
        // filled layout, and the coordinates come from the bean's departure longitude and
        // latitude.
        if (bean != null) {
            setAddressMargins(0, 16);
            tvSelectAdd.setText(bean.getTitle());
            longitude = bean.getDepartureLongitude();
            latitude = bean.getDepartureLatitude();
        }
    }

    @OnClick
    void ivCompanyImage() {
        startActivity(new Intent(this, BigImageActivity.class).putExtra("bigImageStr", companyImage));
    }

    @OnClick
    void ivCompanyImageDel() {
        // Set to an empty string rather than null, so the next save sends an empty companyImage.
        companyImage = "";
        showCompanyImage("");
    }

    @OnClick
    void ivDeleteHtml() {
        tvNoImage.setVisibility(View.VISIBLE);
        tv_html.setVisibility(View.GONE);
        ivDeleteHtml.setVisibility(View.GONE);
        introduce = "";
    }

    @OnClick
    void ivPublicQrCodeDel() {
        mpQrcodePicUrl = "";
        showPublicQrCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only to the latest picker, and it is dropped if no picker was ever
        // opened.
        if (imagePicker != null) {
            imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePicker != null) {
            // Removes this activity as the picker's callback before the screen goes away.
            imagePicker.clearCallback(this);
        }
        EventBus.getDefault().unregister(this);
        // Pairs with RichText.fromHtml in showIntroduce.
        RichText.clear(this);
        RichText.recycle();
    }

    @OnClick
    void rlCompanyAdd() {
        // Started without a result request; a chosen address reaches this screen only through
        // company_address.
        startActivity(new Intent(this, SelectBusinessAddressActivity.class));
    }

    @OnClick
    void rl_avatar() {
        // Each tap replaces the picker, so only the latest receives onActivityResult. Its tag
        // comes back in showKeyValue.
        imagePicker = new ImagePresenter(this, true, "logo");
        imagePicker.setCallback(this);
        imagePicker.pickImage();
    }

    @OnClick
    void tvCompanyImage() {
        imagePicker = new ImagePresenter(this, true, "CompanyImage", 750, 520);
        imagePicker.setCallback(this);
        imagePicker.pickImage();
    }

    @OnClick
    void tvUploadPublic() {
        imagePicker = new ImagePresenter(this, false, "publicQrCode");
        imagePicker.setCallback(this);
        imagePicker.pickImage();
    }

    @OnClick
    void tvPreview() {
        startActivity(new Intent(this, DisplayPositionActivity.class));
    }

    @OnClick
    void tvNoImage() {
        imagePicker = new ImagePresenter(this, false, "details");
        imagePicker.setCallback(this);
        imagePicker.pickImage();
    }

    Task<BaseResponse> updateTask;

    public void setAddressMargins(int marginLeft, int marginRight) {
        // The cast requires tvSelectAdd to sit in a RelativeLayout. Margins are given in dp and
        // converted with DisplayUtils.dpToPx; at a density of 2.0, 160 dp becomes 320 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvSelectAdd.getLayoutParams();
        layoutParams.setMargins((int) DisplayUtils.dpToPx(this, marginLeft), 0, (int) DisplayUtils.dpToPx(this, marginRight), 0);
        tvSelectAdd.setLayoutParams(layoutParams);
    }

    private void bindDescriptionTouchListener() {
        etCompanyDes.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the description can scroll, the parent is told not to intercept, so drags scroll
        // the text rather than the page. The flag is released on ACTION_UP. Returning false lets
        // the EditText still handle the event.
        if (v.getId() == R.id.etCompanyDes) {
            if (EditTextUtils.canScroll(etCompanyDes)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        }
        return false;
    }
}
