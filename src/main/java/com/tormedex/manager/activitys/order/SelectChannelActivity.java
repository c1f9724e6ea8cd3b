/*
 * Lets the user pick a hospital from a list loaded from the server, then passes the choice on
 * according to the HospitalSelectScene extra. initData builds hospitalTask, and initView shows a
 * loading dialog and runs it. deliverResult then refills the hospitals list, which both the list
 * adapter and the search popup were given. onItemSelected either posts the chosen Hospital on
 * EventBus under a scene-specific tag and finishes, or opens MInvestmentsActivity. In the channel
 * scene an expired hospital leads through a confirm dialog to a package purchase dialog, and a
 * successful payment reruns hospitalTask so the list reloads.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.form.MInvestmentsActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.HospitalSelectItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.manager.view.membership.PackagePurchaseDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_selectchannel)
public class SelectChannelActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, OnItemClickListener, PackagePurchaseDialog.PayCallback, PaymentManager.PayCallback {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mSelect_lv_channel;
    /**
     * Backing list for both the ListView adapter and the search popup; deliverResult clears and
     * refills this same list rather than replacing it.
     */
    List<Hospital> hospitals = new ArrayList<>();
    BaseAdapter adapter;
    Task<HospitalsRes> hospitalTask;
    /**
     * When true, the channel scene skips the expiry check and the search popup is put in
     * choose-only mode.
     */
    @Extra("isCanUseN")
    boolean isCanUseN;
    @BindView
    RelativeLayout mChoseNon;

    /**
     * Decides how deliverResult filters the list, whether the non-contract entry is visible, and
     * what a tap on a row does.
     */
    @Extra("SelectHospitalSceneTag")
    HospitalSelectScene selectHospitalScene;
    private ConfirmDialog2 confirmDialog;
    private PackagePurchaseDialog packageDialog;
    /**
     * When true, the synthetic all-hospitals row is not added at the top of the list.
     */
    @Extra("notShowAllH")
    boolean notShowAllH;
    private HospitalSearchPopup hospitalPopup;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // The popup exists only after initView, and setChooseOnly is applied each time it is
        // shown.
        if (hospitalPopup != null) {
            hospitalPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
            hospitalPopup.setChooseOnly(isCanUseN);
        }
    }

    private void showExpiredDialog(String hospitalName, String hospitalId) {
        // Only one purchase dialog is kept: an open one is dismissed before a new one is built.
        if (packageDialog != null && packageDialog.isShowing())
            packageDialog.dismiss();
        // The level passed to the dialog is 2 when the "Ultimate" preference is true, otherwise 1,
        // which includes when the preference is missing.
        int id = UserPrefs.getBoolean2("Ultimate", false) ? 2 : 1;
        packageDialog = new PackagePurchaseDialog(this, hospitalName, "已到期", hospitalId, id);

        packageDialog.buildContent();
        packageDialog.setPayCallback(this);
    }


    @Override
    public void onPayResult(PaymentManager.PayStatus status, String hintMessage) {
        // On success the purchase dialog closes and the hospital list is fetched again, so
        // availability is read anew; any other status only shows the hint message.
        if (status == PaymentManager.PayStatus.SUCCESS) {
            packageDialog.dismiss();
            showLoadingDialog();
            executeTasks(hospitalTask);
        } else {
            showMessage(hintMessage);
        }
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        adapter = new HolderAdapter<>(hospitals, HospitalSelectItem.class, this);
        mSelect_lv_channel.setAdapter(adapter);
        showLoadingDialog();
        // hospitalTask is created in initData, so initData must have run before this point.
        executeTasks(hospitalTask);
        // The non-contract entry stays visible only when choosing a care place.
        if (selectHospitalScene != HospitalSelectScene.SELECT_CARE_PLACE_RETURN) {
            mChoseNon.setVisibility(View.GONE);
        }
        hospitalPopup = new HospitalSearchPopup(this, hospitals, selectHospitalScene, null);
    }

    @Override
    protected void initData() {
        // compute requests the hospital list with the user's token and no parameters, and
        // deliverResult receives its result.
        hospitalTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                return new SecureRequest<>(HospitalsRes.class)
                        .execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                // The loading dialog is dismissed on both outcomes; on failure the list is left as
                // it was.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    hospitals.clear();
                    // Placeholder row with an empty cId that is always usable.
                    if (!notShowAllH) {
                        Hospital h = new Hospital();
                        h.setName("全部医院");
                        h.setcId("");
                        h.setCanUse(true);
                        hospitals.add(h);
                    }

                    // Care-place selection lists every returned hospital; other scenes keep only
                    // hospitals whose isType() is true.
                    if (selectHospitalScene == HospitalSelectScene.SELECT_CARE_PLACE_RETURN) {
                        hospitals.addAll(result.getHospitals());
                    } else {
                        for (Hospital h : result.getHospitals()) {
                            if (h.isType())
                                hospitals.add(h);
                        }
                    }

                    // This is a stable sort: usable hospitals move ahead of unusable ones and each
                    // group keeps its server order, e.g. [A no, B yes, C no, D yes] becomes [B, D,
                    // A, C]. The placeholder is first and usable, so it stays first.
                    Collections.sort(hospitals, new Comparator<Hospital>() {
                        @Override
                        public int compare(Hospital o1, Hospital o2) {
                            if (o1.isCanUse() && !o2.isCanUse())
                                return -1;
                            else if (!o1.isCanUse() && o2.isCanUse())
                                return 1;
                            else
                                return 0;
                        }
                    });
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onPay(PayType payType, String productId, float price, int vipId, int amount) {
        // Starts payment with the chosen package details and reports back to onPayResult.
        PaymentManager manager = new PaymentManager(this, true, price, vipId, this, amount);
        manager.pay2(payType.getPay(), productId);
    }

    @Override
    public void onItemSelected(final int position) {
        switch (selectHospitalScene) {
            case SELECT_CHANNEL_RETURN:
                // With isCanUseN the expiry check is skipped and any hospital is returned, whether
                // usable or not.
                if (isCanUseN) {
                    EventBus.getDefault().post(hospitals.get(position), "NUR_CHOSE_HOSPITAL");
                    finish();
                    return;
                }
                // An unusable hospital is not returned; a confirm dialog is shown instead and the
                // screen stays open.
                if (!hospitals.get(position).isCanUse()) {
                    if (confirmDialog != null && confirmDialog.isShowing())
                        confirmDialog.dismiss();
                    confirmDialog = new ConfirmDialog2(this, "当前医院已经到期，请前往续费吧。");
                    confirmDialog.initView();
                    confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                        // The cancel action is the one that opens the renewal purchase dialog for
                        // the tapped hospital; onConfirm does nothing.
                        @Override
                        public void onCancel() {
                            showExpiredDialog(hospitals.get(position).getName(), hospitals.get(position).getcId());
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                    return;
                }
                EventBus.getDefault().post(hospitals.get(position), "NUR_CHOSE_HOSPITAL");
                finish();
                break;
            // Marks the hospital with setSign(true) before posting it; SelectNurAddressActivity
            // copies that flag into its address.
            case SELECT_CARE_PLACE_RETURN:
                Hospital h = hospitals.get(position);
                h.setSign(true);
                EventBus.getDefault().post(h, "CHOSE_NURADDRESS_HOSPITAL");
                finish();
                break;
            // No action: the tap is ignored and the screen stays open.
            case SELECT_HOSPITAL_JURISDICTION_OTHER:
                break;
            case SELECT_CARE_PLAN:
                EventBus.getDefault().post(hospitals.get(position), "REFRESH_SELECT_CARE_PLAN");
                finish();
                break;
            case DEPARTMENT_MANAGEMENT:
                EventBus.getDefault().post(hospitals.get(position), "REFRESH_DEPARTMENT_MANAGEMENT");
                finish();
                break;
            case SELECT_CHANNEL_GO_MINVESTMENTS_ACTIVITY:
                // Opens the investments form with the chosen hospital as the "hospital" extra,
                // then closes this screen.
                Intent intent = new Intent(this, MInvestmentsActivity.class);
                intent.putExtra("hospital", hospitals.get(position));

                startActivity(intent);
                finish();

                new EscortSession("fcg4jm").initTask();
                break;
        }


    }

    /**
     * Opens NonContractActivity without closing this screen.
     */
    @OnClick
    void mChoseNon() {
        startActivity(new Intent(this, NonContractActivity.class));
    }

    /**
     * Passed in under the SelectHospitalSceneTag extra.
     */
    public enum HospitalSelectScene {
        SELECT_CARE_PLACE_RETURN,
        SELECT_CHANNEL_RETURN,
        SELECT_CHANNEL_GO_MINVESTMENTS_ACTIVITY,
        SELECT_HOSPITAL_JURISDICTION_OTHER,
        SELECT_CARE_PLAN,
        DEPARTMENT_MANAGEMENT,
        SKIP_HOSPITAL_EXPIRY_CHECK
    }
}
