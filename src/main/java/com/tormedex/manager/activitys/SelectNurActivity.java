/*
 * Lets the user pick an entry from a per-hospital list loaded from the server, filter it by name
 * and send the choice back through EventBus. The presenter loads hospitals first; showHospitalList
 * keeps those whose isType() is true, selects the first and runs nursRequest, whose result
 * onNursLoaded copies into allNurs and displayedNurs. Typing in the search box rebuilds
 * displayedNurs from allNurs, and choosing another hospital in the dialog or through the
 * NUR_CHOSE_HOSPITAL event changes hospitalId and reruns the same task. Tapping a row posts it
 * under SELECT_NUR_RETURN and closes; tapping a button inside a row opens its contract file
 * screen.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.contracts.PersonalContractFileActivity;
import com.tormedex.manager.adapter.NurAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.EditTextTouchHelper;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_select_nur)
public class SelectNurActivity extends BaseActivity implements ToolBarBackListener, HospitalListView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText mSearch_tv_search;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView mHospitalName;
    @BindView
    View shadows;
    private HospitalPresenter presenter;
    private NurAdapter nurAdapter;
    private HospitalSearchDialog hospitalDialog;

    /**
     * allNurs keeps the full list for the current hospital, displayedNurs is the list given to the
     * adapter and the one click positions index into, and matchedNurs is scratch space for the
     * current search.
     */
    private List<Nur> allNurs = new ArrayList<>();
    private List<Nur> displayedNurs = new ArrayList<>();
    private List<Nur> matchedNurs = new ArrayList<>();

    /**
     * One task instance is reused for every hospital; it reads hospitalId when it runs, so the
     * field must be set before executeTasks.
     */
    Task<NursRes> nursRequest;
    List<Hospital> hospitals = new ArrayList<>();
    String hospitalId = "";


    @Override
    protected void initData() {
        presenter = new HospitalPresenter(this);
        presenter.bindView(this);
        presenter.loadHospitals();

        nursRequest = new Task<NursRes>() {
            @Override
            public NursRes compute() {

                if (TextUtils.isEmpty("http://server.example")) {
                    return ModelUtils.buildModel(NursRes.class);
                } else {
                    // The request carries the selected hospital id under the key cId, together
                    // with the token from UserPrefs.
                    Map<String, Object> map = new HashMap<>();
                    map.put("cId", hospitalId);
                    return new SecureRequest<>(NursRes.class).execute(ApiUrls.simpleEscorterList, map, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(NursRes model) {
                onNursLoaded(model);
            }
        };
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Registration here is paired with unregister in onDestroy and lets setChoseHospital
        // receive NUR_CHOSE_HOSPITAL events.
        EventBus.getDefault().register(this);
        nurAdapter = new NurAdapter(displayedNurs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(nurAdapter);

        bindListeners();
    }

    private void bindListeners() {

        // 绑定搜索输入框
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on the trimmed text: with names
                // "Abc" and "xabc", the key "Ab" keeps only "Abc". A blank key restores the full
                // list.
                String searchKey = mSearch_tv_search.getText().toString().trim();
                if (!StringUtils.isNullOrBlank(searchKey)) {
                    matchedNurs.clear();
                    for (int i = 0; i < allNurs.size(); i++) {
                        Nur nur = allNurs.get(i);
                        if (nur.getName().contains(searchKey)) {
                            matchedNurs.add(nur);
                        }
                    }
                    // displayedNurs is refilled in place rather than reassigned, so the same list
                    // instance stays the one passed to NurAdapter and read by the click handlers.
                    displayedNurs.clear();
                    displayedNurs.addAll(matchedNurs);
                } else {
                    displayedNurs.clear();
                    displayedNurs.addAll(allNurs);
                }
                nurAdapter.notifyDataSetChanged();
            }
        });
        // 绑定item点击
        nurAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions are looked up in displayedNurs, so a tap after filtering returns the
                // filtered entry shown in that row.
                Nur item = displayedNurs.get(position);
                // 点回选择护工的页面
                EventBus.getDefault().post(item, "SELECT_NUR_RETURN");
                finish();
            }
        });

        // 绑定item里的按钮点击
        nurAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(SelectNurActivity.this, PersonalContractFileActivity.class);
                intent.putExtra("escorterId", displayedNurs.get(position).getEscorterId())
                        .putExtra("name", displayedNurs.get(position).getName());
                startActivity(intent);
            }
        });
    }

    private void onNursLoaded(NursRes model) {
        // The loading dialog is dismissed whether or not the request succeeded; on failure the
        // current lists and hint are left unchanged.
        dismissLoadingSafe();
        if (model.isSuccess()) {
            allNurs.clear();
            allNurs.addAll(model.getNurs());
            // 搜索前的数据处理
            displayedNurs.clear();
            displayedNurs.addAll(allNurs);
            nurAdapter.setNewData(displayedNurs);
            // The hint shows the total loaded count, so 12 loaded entries give "搜索12位护工".
            mSearch_tv_search.setHint("搜索" + allNurs.size() + "位护工");
        }
    }

    private void onHospitalSelected(Hospital hospital) {
        // Clearing the search text fires afterTextChanged, which resets displayedNurs to the
        // previous hospital's full list until the new request delivers.
        mSearch_tv_search.setText("");
        mHospitalName.setText(hospital.getName());
        hospitalId = hospital.getcId();
        showLoadingDialog();
        executeTasks(nursRequest);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    // 重写触摸事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On a press outside the focused view the search box loses focus and the keyboard
            // hides; the event still goes to super, so the tap also reaches whatever was touched.
            if (EditTextTouchHelper.isTouchOutside(v, ev)) {
                // 隐藏键盘
                mSearch_tv_search.clearFocus();
                UiUtils.hideKeyboard(mSearch_tv_search);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 选择医院搜搜
    @OnClick
    void mHospitalName() {
        // A dialog still showing is dismissed before a new one replaces the field.
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }

        hospitalDialog = new HospitalSearchDialog(this, hospitals, 105f);
        hospitalDialog.initView();
        // The shadows overlay is shown while the dialog is up and hidden again on cancel, on
        // selection and when onPopupOpen fires.
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> {
            shadows.setVisibility(View.GONE);
        });
        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                shadows.setVisibility(View.GONE);
                SelectNurActivity.this.onHospitalSelected(hospital);
            }

            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded because presenter is only assigned in initData.
        if (presenter != null) {
            presenter.unbindView(SelectNurActivity.this);
        }

        // 取消 EventBus 的关联
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        // The event payload is cast to Hospital, so anything else posted under NUR_CHOSE_HOSPITAL
        // throws ClassCastException.
        onHospitalSelected((Hospital) object);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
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
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void showHospitalList(List<Hospital> hospitalList) {
        hospitals.clear();

        //读取可查看 type=true
        for (Hospital hospital : hospitalList) {
            if (hospital.isType()) {
                hospitals.add(hospital);
            }
        }

        // The first remaining hospital becomes the default and its list loads at once, which needs
        // at least one hospital with isType() true.
        mHospitalName.setText(hospitals.get(0).getName());
        hospitalId = hospitals.get(0).getcId();
        showLoadingDialog();
        executeTasks(nursRequest);
    }
}
