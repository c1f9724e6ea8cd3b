/*
 * Lists the hospitals for one questionnaire, each with an escort switch and an immediate-service
 * switch, lets the user filter them by name and saves a toggled switch to the server. initData
 * builds two tasks. hospitalTask fetches the list for questionId into both allHospitals and the
 * shown hospitalList, and settingTask sends one hospital's two flags. A tap on a switch stores the
 * row, the service and the new flag values in fields, and settingTask then reads them, so those
 * fields must be set before it runs. On success the row is updated locally and a refresh event is
 * posted for other screens.
 */
package com.tormedex.manager.activitys.questionnaire;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.questionnaire.HospitalAdapter;
import com.tormedex.manager.api.ServiceType;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.questionnaire.QuestionnaireHospitalB;
import com.tormedex.manager.model.questionnaire.QuestionnaireHospitalL;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/** 选择自动展示 */
@ContentView(R.layout.activity_select_automatic_display)
public class SelectAutomaticDisplayActivity extends BaseActivity
        implements ToolBarBackListener{
    @Extra("questionId")
    String questionId = "";
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    EditText mSearch_tv_search;

    private HospitalAdapter adapter;
    /**
     * Rows currently shown. It is the adapter's backing list, and the search filter rebuilds it in
     * place.
     */
    private List<QuestionnaireHospitalL> hospitalList = new ArrayList<>();
    /**
     * Unfiltered copy of the last server list, from which the search filter always rebuilds
     * hospitalList. Both lists hold the same row objects, so a change made to a row through one
     * list is seen through the other.
     */
    private List<QuestionnaireHospitalL> allHospitals = new ArrayList<>();

    Task<BaseResponse> settingTask;
    Task<QuestionnaireHospitalB> hospitalTask;
    /**
     * State of the pending toggle. The click listener writes it, and settingTask reads it both
     * when sending the request and when applying the result.
     */
    private int selectedPosition;
    private int selectedService;
    private boolean escortOpen;
    private boolean immediatelyOpen;

    private void bindListeners() {
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            selectedPosition = position;

            // Both flags start from the row's current values and only the tapped one is flipped,
            // so the request carries the row's full state. For example, a row with escort on and
            // immediate off, tapped on tvEscort, sends escortOpen false and immediatelyOpen false.
            escortOpen = hospitalList.get(selectedPosition)
                    .isEscortOpen();
            immediatelyOpen = hospitalList.get(selectedPosition)
                    .isImmediatelyOpen();

            // selectedService tells settingTask's deliverResult which of the two flags to copy
            // back onto the row.
            switch (view.getId()) {
                case R.id.tvEscort:
                    selectedService = ServiceType.陪护业务.getLabel();
                    escortOpen = !escortOpen;
                    break;
                case R.id.tvImmediate:
                    selectedService = ServiceType.短时服务.getLabel();
                    immediatelyOpen = !immediatelyOpen;
                    break;
            }

            // The row itself is not changed here; it is updated only after the server confirms.
            showLoadingMessage("");
            executeTasks(settingTask);
        });

        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. A blank query restores the full list; otherwise only rows
                // whose name contains the trimmed text are kept, matched as a plain,
                // case-sensitive substring.
                String searchStr = mSearch_tv_search.getText().toString().trim();

                if (StringUtils.isNullOrBlank(searchStr)) {
                    hospitalList.clear();
                    hospitalList.addAll(allHospitals);
                } else {
                    hospitalList.clear();
                    for (int i = 0; i < allHospitals.size(); i++) {
                        String hospitalName = allHospitals.get(i).getHospitalName();
                        if (hospitalName.contains(searchStr)) {
                            hospitalList.add(allHospitals.get(i));
                        }
                    }
                }

                adapter.setNewData(hospitalList);
            }
        });
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        // The adapter gets hospitalList itself, so the later clear and addAll calls followed by
        // setNewData change what it shows.
        adapter = new HospitalAdapter(hospitalList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);

        showLoadingMessage("");
        // Runs hospitalTask, which is assigned only in initData.
        executeTasks(hospitalTask);

        bindListeners();
    }

    @Override
    protected void initData() {
        hospitalTask = new Task<QuestionnaireHospitalB>() {
            @Override
            public QuestionnaireHospitalB compute() {
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    return ModelUtils.buildModel(QuestionnaireHospitalB.class);
                }

                Map<String, Object> params = new HashMap<>();
                params.put("questionId",questionId);
                String url = "http://service.example/api/questionnaire/show/setting/list";
                return new SecureRequest<>(QuestionnaireHospitalB.class).execute(url,
                        params,
                        UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(QuestionnaireHospitalB response) {
                dismissLoadingSafe();
                // Both lists are cleared before refilling, so a reload replaces the rows instead
                // of appending to them. An empty result leaves the list empty.
                if (response.isSuccess()) {
                    hospitalList.clear();
                    allHospitals.clear();
                    if (!response.getList().isEmpty()) {
                        hospitalList.addAll(response.getList());
                        allHospitals.addAll(response.getList());
                    }

                    adapter.setNewData(hospitalList);
                } else {
                    showMessage(response.getMessage());
                }
            }
        };

        settingTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("questionId",questionId);
                // selectedPosition indexes hospitalList as it stood at the tap, which is the
                // filtered list while a search is active.
                params.put("hospitalId", hospitalList.get(selectedPosition).getHospitalId());
                params.put("escortOpen", escortOpen);
                params.put("immediatelyOpen", immediatelyOpen);

                String url = "http://service.example/api/questionnaire/show/set";
                return new SecureRequest<>(BaseResponse.class).execute(url,
                        params,
                        UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse response) {
                dismissLoadingSafe();
                if (response.isSuccess()) {
                    // Only the flag named by selectedService is written onto the row; the other
                    // value read at tap time is not written back.
                    if (selectedService == ServiceType.陪护业务.getLabel()) {
                        hospitalList.get(selectedPosition).setEscortOpen(escortOpen);
                    } else if (selectedService == ServiceType.短时服务.getLabel()) {
                        hospitalList.get(selectedPosition).setImmediatelyOpen(immediatelyOpen);
                    }
                    adapter.setNewData(hospitalList);

                    // Tells subscribers to the REFRESH_QUERY_QUESTIONNAIRE_LIST tag to reload; the
                    // payload is a bare Object.
                    EventBus.getDefault().post(new Object(),"REFRESH_QUERY_QUESTIONNAIRE_LIST");
                } else {
                    // On failure the row keeps its old flags, so the switch stays as it was and
                    // the server message is shown.
                    showMessage(response.getMessage());
                }
            }
        };
    }
}
