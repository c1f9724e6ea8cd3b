/*
 * Loads the Nur list for one hospital and lets the user check entries, narrow the list by name or
 * by busy status, and broadcast the current selection. allNurs holds the last server result.
 * shownNurs is the list the adapter draws, and both filters rebuild it from allNurs in place.
 * selectedNurs collects checked entries, and after each toggle a de-duplicated copy is posted on
 * the "REMEMBER_TO_SELECT" tag. The checked flag lives on each Nur object, which is shared by
 * allNurs and shownNurs, so it survives filtering.
 */
package com.tormedex.manager.nurse.order;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.FragmentArgument;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.adapter.nurse.NurseListAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.OrderMethodBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.OrderMethodDialog2;
import com.tormedex.widget.single.NOPasteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.simple.eventbus.EventBus;

@ContentLayout(R.layout.nurse_select_nurse)
public class NurseSelectFragment2 extends BaseFragment implements TextWatcher {

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView tvScreen;

    @BindView
    NOPasteEditText mSearch;

    @BindView
    View shadows;

    /**
     * Sent as cId; when it is null or empty no request is made and the list stays empty.
     */
    @FragmentArgument("hospitalId")
    String hospitalId;

    Task<NursRes> nursLoader;
    /**
     * Full result of the last successful load; the filters read it and never change it.
     */
    List<Nur> allNurs = new ArrayList<>();
    /**
     * The same instance the adapter was given, so it is always cleared and refilled rather than
     * reassigned.
     */
    List<Nur> shownNurs = new ArrayList<>();
    /**
     * Filled and emptied by toggleSelection; it is de-duplicated before posting.
     */
    List<Nur> selectedNurs = new ArrayList<>();

    private NurseListAdapter nurAdapter;
    private OrderMethodDialog2 screenDialog;

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nurAdapter = new NurseListAdapter(shownNurs);
        mRecyclerView.setAdapter(nurAdapter);
        if (!TextUtils.isEmpty(hospitalId)) {
            showLoadingDialog();
            addRequests(nursLoader);
        }

        bindItemClick();
        // The fragment is its own TextWatcher; only afterTextChanged does any work.
        mSearch.addTextChangedListener(this);
    }

    private void bindItemClick() {
        // position indexes shownNurs, the filtered list, not allNurs. The flag is flipped before
        // toggleSelection runs, because toggleSelection reads it to decide between add and remove.
        nurAdapter.setOnItemClickListener((adapter, view, position) -> {
            shownNurs.get(position).setChecked(!shownNurs.get(position).isChecked());
            nurAdapter.notifyItemChanged(position);
            toggleSelection(position);
        });
    }

    private void toggleSelection(int position) {
        Nur nurse = shownNurs.get(position);
        if (nurse.isChecked()) {
            selectedNurs.add(nurse);
        } else {
            // Removes the first equal element, and does nothing if the entry is absent.
            selectedNurs.remove(nurse);
        }
        // Both paths drop equal duplicates and keep first-occurrence order, so the posted list is
        // the same on any API level.
        List<Nur> selectedNursList = new ArrayList<>(new LinkedHashSet<>(selectedNurs));
        // stream() needs API 24 (N). Below that, a LinkedHashSet drops the duplicates instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectedNursList = selectedNurs.stream().distinct().collect(Collectors.toList());
        }

        // A new list is posted on each toggle, so subscribers never get selectedNurs itself.
        EventBus.getDefault().post(selectedNursList, "REMEMBER_TO_SELECT");
    }

    @Override
    protected void initViews() {
        nursLoader = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", hospitalId);
                params.put("level", -1);
                params.put("selectBusy", 1);
                params.put("selectLevel", 1);
                SecureRequest<NursRes> request = new SecureRequest<>(NursRes.class);
                return request.execute(ApiUrls.escorterList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NursRes res) {
                hideLoadingDialog();
                if (res.isSuccess()) {
                    // A reload shows every entry, dropping any status filter, even though the
                    // search text and the status label stay as they were.
                    allNurs.clear();
                    allNurs.addAll(res.getNurs());

                    shownNurs.clear();
                    shownNurs.addAll(allNurs);
                    nurAdapter.notifyDataSetChanged();

                    // The hint shows the total count; with 12 entries it reads "搜索12位护工".
                    mSearch.setHint("搜索" + allNurs.size() + "位护工");
                }
            }
        };
    }

    @OnClick
    void tvScreen() {
        // Closes any open filter dialog before building a new one, so only one is on screen.
        if (screenDialog != null && screenDialog.isShowing()) {
            screenDialog.dismiss();
        }

        List<OrderMethodBean> orderMethodBeanList = new ArrayList<>();
        // The keys are compared in the confirm listener below; "全部" and any unmatched key fall
        // through to showing everything.
        OrderMethodBean all = new OrderMethodBean("全部", "全部");
        OrderMethodBean serving = new OrderMethodBean("服务中", "服务中");
        OrderMethodBean free = new OrderMethodBean("空闲中", "空闲中");
        orderMethodBeanList.add(all);
        orderMethodBeanList.add(serving);
        orderMethodBeanList.add(free);

        screenDialog = new OrderMethodDialog2(getActivity(), 180, orderMethodBeanList);
        screenDialog.initView();
        // The shadow overlay stays visible while the dialog is open and is hidden on both cancel
        // and confirm.
        shadows.setVisibility(View.VISIBLE);
        screenDialog.setOnCancelListener(dialogInterface -> shadows.setVisibility(View.GONE));
        screenDialog.setConfirmListener(option -> {
            // The search box is cleared first, because its watcher refills shownNurs with every
            // entry. Doing this after the status filter would undo the filter.
            mSearch.setText("");
            shadows.setVisibility(View.GONE);
            tvScreen.setText(option.getKeys());

            List<Nur> freeNurs = new ArrayList<>();
            List<Nur> onService = new ArrayList<>();
            // Splits allNurs by isBusy into busy and free entries.
            for (Nur nurse : allNurs) {
                if (nurse.isBusy()) {
                    onService.add(nurse);
                } else {
                    freeNurs.add(nurse);
                }
            }

            shownNurs.clear();
            // For example, choosing "服务中" with 5 busy and 7 free entries leaves 5 rows.
            if (option.getKeys().equals("服务中")) {
                shownNurs.addAll(onService);
            } else if (option.getKeys().equals("空闲中")) {
                shownNurs.addAll(freeNurs);
            } else {
                shownNurs.addAll(allNurs);
            }
            nurAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text search always starts from allNurs, so it ignores any status filter that was chosen.
        // An empty box restores every entry.
        if (TextUtils.isEmpty(mSearch.getText().toString())) {
            shownNurs.clear();
            shownNurs.addAll(allNurs);
        } else {
            shownNurs.clear();
            for (int i = 0; i < allNurs.size(); i++) {
                Nur nurse = allNurs.get(i);
                // Case-sensitive substring match on the name; for example, "王" keeps every name
                // that contains it.
                if (nurse.getName().contains(mSearch.getText().toString())) {
                    shownNurs.add(nurse);
                }
            }
        }
        nurAdapter.notifyDataSetChanged();
    }
}
