/*
 * Bottom dialog that lists protocol tickets for a named recipient and offers ways to deliver them.
 * initView inflates and shows it, initData reads the stored order and builds the list, and
 * bindListeners wires the actions. Sending opens SendContractDialog for the same recipient, and
 * the share row sends a WeChat mini program link for the stored order. Tapping a row opens
 * ProtocolTicketPreviewActivity for that protocol. The current order comes from JSON saved under
 * 'orderInfo' in UserPrefs.
 */
package com.tormedex.manager.view.dialogs.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.ProtocolManagement.ProtocolTicketPreviewActivity;
import com.tormedex.manager.adapter.misc.ProtocolAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ProtocolView;
import com.tormedex.manager.contract.ProtocolViewUtils;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.ProtocolManagement.ProtocolList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;

import java.util.List;
import java.util.Objects;

public class ProtocolTicketDialog extends Dialog implements ProtocolView {
    SendContractDialog sendDialog;
    private final Context context;
    private RecyclerView recyclerView;
    private ProtocolAdapter adapter;
    private TextView titleView;
    private LinearLayout sendLayout;
    private RelativeLayout miniProgramLayout;
    private ImageView closeButton;
    /**
     * Supplied by the caller and used both by the adapter and by item clicks, so adapter positions
     * index straight into it.
     */
    private List<ProtocolList> protocols;
    String targetName;
    Order order;

    public ProtocolTicketDialog(Context context, String targetName, List<ProtocolList> protocols) {
        super(context, R.style.MyAlertDialogStyle);
        this.context = context;
        this.protocols = protocols;
        this.targetName = targetName;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }


    private void bindListeners() {

        // This dialog closes before the send dialog opens. Any send dialog still showing is
        // replaced, so only one is open.
        sendLayout.setOnClickListener(view -> {
            dismiss();
            if (sendDialog != null && sendDialog.isShowing()) sendDialog.dismiss();
            sendDialog = new SendContractDialog(context, targetName);
            sendDialog.initView();
        });

        // The order is parsed again from preferences on each tap into a local variable. It
        // therefore reflects the value stored at tap time, not the order field set in initData.
        miniProgramLayout.setOnClickListener(view -> {
            String orderInfo = UserPrefs.getString("orderInfo");
            Order order = new Gson().fromJson(orderInfo, Order.class);

            WeChatShare wxShare = WeChatShare.getInstance((Activity) context);
            // If WeChat is not installed the tap stops here, and no EscortSession task starts.
            if (!wxShare.checkWeChatInstalled()) return;
            new EscortSession("dzi515").initTask();
            String miniProgramId = "YOUR_MINI_PROGRAM_ID";
            // The order id becomes a query parameter, so an order id of 8801 gives
            // '/pages/index/home/home?type=6&id=8801'. That string is passed as both path
            // arguments.
            String wxPath = "/pages/index/home/home?type=6&id=" + order.getOrderId();
            wxShare.shareAgreementMiniProgram(context, miniProgramId, wxPath, wxPath);

        });

        closeButton.setOnClickListener(view -> dismiss());

        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The pageType extra tells the preview which page opened it; the selected protocol is
            // passed whole as the 'protocolList' extra.
            context.startActivity(new Intent(context, ProtocolTicketPreviewActivity.class)
                    .putExtra("protocolList", protocols.get(i))
                    .putExtra("pageType", "ProtocolManagementActivity"));
        });
    }

    private void initData() {

        String orderInfo = UserPrefs.getString("orderInfo");
        order = new Gson().fromJson(orderInfo, Order.class);

        // The title puts a 'send to' label before the recipient name.
        titleView.setText("发至：" + targetName);

        adapter = new ProtocolAdapter(protocols);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.protocol_ticket_dialog, null);
        recyclerView = view.findViewById(R.id.recyclerview);
        titleView = view.findViewById(R.id.title_txt);
        sendLayout = view.findViewById(R.id.send_layout);
        // The share row is looked up under the print_btn id in this layout.
        miniProgramLayout = view.findViewById(R.id.print_btn);
        closeButton = view.findViewById(R.id.iv_cancel);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        show();
        // Data and listeners are set after show, and listeners come after initData because they
        // use the adapter it creates.
        initData();
        bindListeners();
        afterInit();
    }


    @Override
    public void show() {
        super.show();
        // Each call to show, including the one from initView, also starts an EscortSession task.
        new EscortSession("es6owj").initTask();
    }

    private void afterInit() {

    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void onProtocolsLoadStarted() {
        ProtocolViewUtils.onProtocolsLoadStarted(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void onProtocolsLoaded(List<ProtocolList> lists) {
        // Loaded lists are handed to ProtocolViewUtils.applyProtocolList instead of being set on
        // the adapter here.
        ProtocolViewUtils.applyProtocolList(this, lists);
    }

    @Override
    public void onProtocolsLoadFinished() {
        ProtocolViewUtils.onProtocolsLoadFinished(this);
    }

    @Override
    public void showError(String e) {
        BaseViewHelper.showErrorMessage(this, e);
    }
}
