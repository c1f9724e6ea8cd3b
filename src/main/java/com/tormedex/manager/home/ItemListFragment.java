/*
 * Shows the scheme items for one service mode and opens a plan editor for the tapped item.
 * newInstance stores the mode in the arguments. createContentView inflates and keeps the root
 * view, and initViews then finds the RecyclerView in it, turns the mode into a request string and
 * attaches the adapter. loadData later fetches the list on a background task and refills the
 * shared items list that the adapter and the click handler both read. The order matters: initViews
 * needs rootView from createContentView, and loadData needs the adapter built in initViews.
 */
package com.tormedex.manager.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.LazyLoadFragment;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.ServiceMode;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.dialog.PlanEditDialog;
import com.tormedex.manager.model.GetListItemBean;
import com.tormedex.manager.model.GetListItemList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.task.Task;
import app.ui.inject.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentLayout(R.layout.fragment_item_list)
public class ItemListFragment extends LazyLoadFragment{

    private RecyclerView recyclerView;
    /**
     * loadData clears and refills this same instance and then calls notifyDataSetChanged, so it
     * stays the list that was handed to the adapter.
     */
    private List<GetListItemList> items = new ArrayList<>();
    private Task<GetListItemBean> listCallback;
    /**
     * At most one editor is kept; a new tap dismisses the one still showing before opening
     * another.
     */
    private PlanEditDialog schemeDialog;
    private BaseQuickAdapter<GetListItemList, BaseViewHolder> adapter;
    private View rootView;
    /**
     * Sent as the itemType request parameter. It stays null when there are no arguments, no mode,
     * or a mode other than the three mapped in initViews.
     */
    private String itemType;
    private ServiceMode type;

    private void initAdapter() {
        adapter = new BaseQuickAdapter<GetListItemList, BaseViewHolder>(R.layout.item_money, items) {
            @Override
            protected void convert(BaseViewHolder helper, GetListItemList item) {
            // Each row shows only the item's name in its title view.
            helper.setText(R.id.title, item.getName());

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Closing the previous editor first keeps repeated taps from stacking several
                // dialogs.
                if (schemeDialog != null&&schemeDialog.isShowing()) {
                    schemeDialog.dismiss();

                }
                // position indexes items directly, so items must hold exactly what the adapter is
                // showing.
                schemeDialog = new PlanEditDialog(getContext(), items.get(position).getSchemeItemId(), 1, null);
                schemeDialog.initAndShow();
                schemeDialog.setCallback(new PlanEditDialog.Callback() {
                    @Override
                    public void onCreated() {
                        // After a successful create, the host activity closes and an event is
                        // posted under the ADD_ORDER_PLAN_ITEMS tag for subscribers.
                        getActivity().finish();
                        EventBus.getDefault().post(new Object(), "ADD_ORDER_PLAN_ITEMS");
                    }

                    @Override
                    public void onUpdated() {

                    }
                });

            }

        });
    }

    /**
     * The mode travels in the arguments bundle under "type", which initViews reads back, so it is
     * still there when Android recreates the fragment.
     */
    public static ItemListFragment newInstance(ServiceMode type){
        ItemListFragment fragment = new ItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initViews() {


        // rootView is assigned in createContentView, so this lookup relies on that method having
        // run first.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.item_recycle);
        if (getArguments()!=null){
            type = (ServiceMode) getArguments().get("type");
            if (type != null) {
                // For example, SUPERVISE gives "supervise" and VITALSIGNSMONITOR gives
                // "vitalSignsMonitor".
                if (type.equals(ServiceMode.NORMAL)) {
                    itemType = "normal";
                }
                if (type.equals(ServiceMode.SUPERVISE)) {
                    itemType = "supervise";
                }
                if(type.equals(ServiceMode.VITALSIGNSMONITOR)){
                    itemType = "vitalSignsMonitor";
                }
            }
        }

        // The layout manager and adapter are set here, so that loadData's notifyDataSetChanged has
        // an adapter to update.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        initAdapter();
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_item_list, container, false);
        return rootView;
    }



    @Override
    public void loadData() {
        listCallback = new Task<GetListItemBean>() {
            @Override
            public GetListItemBean compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(GetListItemBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // itemType can be null here when initViews matched no mode.
                    params.put("itemType", itemType);
                    return new SecureRequest<>(GetListItemBean.class).execute(ApiUrls.schemeItemList,
                            params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(GetListItemBean result) {
                // The result can arrive after the fragment has been detached, when getActivity
                // returns null, so the method returns before touching any UI.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null) {
                    return;
                }
                activity.dismissLoadingSafe();
                // On failure the loading dialog is still closed, and the previous list stays on
                // screen.
                if(result.isSuccess()){
                    items.clear();
                    items.addAll(result.getList());
                    adapter.notifyDataSetChanged();
                }

            }
        };

        ((BaseActivity) getActivity()).showLoadingDialog();
        // The loading dialog is shown before submitting, so deliverResult's dismissLoadingSafe has
        // a dialog to close.
        MyApplication.getAppCache().submit(listCallback);
    }
}
