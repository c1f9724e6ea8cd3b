/*
 * Shows caregiver contracts in a list and lets the user narrow it by hospital, by contract status,
 * or by a name typed in the search box. Contract data arrives through showContractList, which
 * sorts and labels it and stores a full copy in allContracts. Each filter rebuilds displayList
 * from allContracts and passes it to the adapter, so filters do not stack and each one resets the
 * other filters' labels. Hospitals come from HospitalPresenter through showHospitalList and feed
 * the hospital picker. A REFRESH_CONTRACT_LIST event only sets a flag, and the reload runs in the
 * next onResume.
 */
package com.tormedex.manager.activitys.contracts;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.contract.ContractFileAdapter;
import com.tormedex.manager.contract.ContractView;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.presenter.ContractDataManager;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.OrderMethodBean;
import com.tormedex.manager.model.contract.ContractFileList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.manager.view.dialog.OrderMethodDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_contract_file)
public class ContractFileActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, ContractView, HospitalListView {
    private ContractFileAdapter contractAdapter;

    @BindView
    private RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * The rows currently shown; the adapter is built over this list, and position indexes in item
     * clicks refer to it.
     */
    private List<ContractFileList> displayList = new ArrayList<>();
    /**
     * Full result of the last contract load; every filter reads from it and never changes it.
     */
    private ArrayList<ContractFileList> allContracts = new ArrayList<>();
    /**
     * Scratch list for name search, cleared before each search.
     */
    private ArrayList<ContractFileList> searchResults = new ArrayList<>();
    /**
     * Set by the refresh event; while true, onResume registers with ContractDataManager again and
     * reloads the contracts.
     */
    private boolean needRefresh = false;


    @BindView
    TextView mSection;
    @BindView
    TextView mHospitalName;
    List<Hospital> hospitals = new ArrayList<>();
    /**
     * Empty means no hospital filter; refreshByHospital then shows every contract.
     */
    String selectedHospitalId = "";
    @BindView
    View shadows;

    @BindView
    EditText mSearch_tv_search;
    private OrderMethodDialog2 sectionDialog;
    private HospitalSearchDialog hospitalDialog;
    private HospitalPresenter presenter;
    /**
     * Size of the last full load, used in the search hint even when a status filter shows fewer
     * rows.
     */
    private int totalCount = 0;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void showContractList(List<ContractFileList> data) {
        // Runs the interface's default handling first, then the sorting, labelling and display
        // steps below.
        ContractView.super.showContractList(data);
        // 排序：即将到期的排在前面，其余保持原有顺序
        Collections.sort(data, new Comparator<ContractFileList>() {
            @Override
            public int compare(ContractFileList o1, ContractFileList o2) {
                if (!(o1.isDue()) && o2.isDue()) {
                    return +1;
                }
                if (o1.isDue() && !o2.isDue()) {
                    return -1;
                }
                return 0;
            }
        });

        // 设置合同状态文字
        for (ContractFileList temp : data) {
            // States not listed below, and state 1 when not due, keep an empty label, so only the
            // "all" section shows them.
            String contractState = "";
            switch (temp.getState()) {
                case 1:
                    if (temp.isDue()) {
                        contractState = "即将到期";
                    } else {
                        contractState = "";
                    }
                    break;
                case 2:
                    contractState = "待生效";
                    break;
                case 4:
                    contractState = "已到期";
                    break;

            }
            // These labels are exactly the keys used by the section dialog, because filterByState
            // matches on this string.
            temp.setStateStr(contractState);
        }

        // displayList and allContracts get separate copies, so filtering displayList later leaves
        // the full set intact.
        displayList.clear();
        displayList.addAll(data);
        allContracts.clear();
        allContracts.addAll(data);
        totalCount = displayList.size();

        // 设置hint
        mSearch_tv_search.setHint("搜索" + displayList.size() + "位护工姓名");

        // With no contracts, the search box is hidden and an empty view offers an "add" button
        // gated by the same permission check as the toolbar menu.
        if (displayList.isEmpty()) {
            // 添加空页面
            mSearch_tv_search.setVisibility(View.GONE);
            View view = LayoutInflater.from(this).inflate(R.layout.empty_view_two_layout, null);
            Button btnAdd = (Button) view.findViewById(R.id.empty_btn_common);
            btnAdd.setText("添加");
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 权限
                    if (PermissionUtils.isPermissionGranted("033002")) {
                        startActivity(new Intent(ContractFileActivity.this, EditContractFileActivity.class));
                    } else {
                        ConfirmDialog3.create(ContractFileActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                }
            });

            contractAdapter.setEmptyView(view);
        } else {
            mSearch_tv_search.setVisibility(View.VISIBLE);
            contractAdapter.setNewData(displayList);
        }

    }

    @Override
    public void showHospitalList(List<Hospital> data) {
        hospitals.clear();
        // Only hospitals whose isType() is true are offered in the picker.
        for (Hospital temp : data) {
            if (temp.isType()) {
                hospitals.add(temp);
            }
        }
        if (!hospitals.isEmpty()) {
            // Names of 13 or more characters are cut to one line with a trailing ellipsis, so a
            // long first hospital name cannot push the header onto a second line.
            if (hospitals.get(0).getName().length() >= 13) {
                mHospitalName.setSingleLine(true);
                mHospitalName.setEllipsize(TextUtils.TruncateAt.END);
                mHospitalName.setMaxEms(13);
            }
            mHospitalName.setText(hospitals.get(0).getName());
            selectedHospitalId = hospitals.get(0).getName();
        }
    }

    @Override
    public void MenuClick(View v) {
        // Opening the contract editor requires this permission; without it the user only sees an
        // info dialog.
        if (PermissionUtils.isPermissionGranted("033002")) {
            startActivity(new Intent(this, EditContractFileActivity.class));
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    protected void initView() {
        // Registering here lets the two @Subscriber methods below receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before setupListeners, which attaches the item click listener to
        // it.
        contractAdapter = new ContractFileAdapter(displayList);
        mRecyclerView.setAdapter(contractAdapter);
        setupListeners();
    }


    @Override
    protected void initData() {
        // 获取护工服务合同数据
        ContractDataManager.getInstance().addView(this);
        ContractDataManager.getInstance().loadContractFiles();

        // 请求医院列表数据
        presenter = new HospitalPresenter(this);
        presenter.bindView(this);
        presenter.loadHospitals();

        new EscortSession("cv1gjj").initTask();
    }


    /**
     * 点击选择医院
     */
    @OnClick
    void clHospital() {
        // Any dialog still open is dismissed before a new one is built, so only one hospital
        // picker exists at a time.
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }

        hospitalDialog = new HospitalSearchDialog(this, hospitals, 105f);
        hospitalDialog.initView();
        // The shadow overlay stays visible while the picker is open; cancel, selection and
        // onPopupOpen each hide it.
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> {
            shadows.setVisibility(View.GONE);
        });

        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                shadows.setVisibility(View.GONE);
                mHospitalName.setText(hospital.getName());
                selectedHospitalId = hospital.getcId();
                refreshByHospital();
            }

            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 根据医院刷新护工选择。根据hospitalId
     */
    private void refreshByHospital() {
        // A hospital filter always replaces the status filter, so the section label goes back to
        // "all".
        mSection.setText("全部");
        if (TextUtils.isEmpty(selectedHospitalId)) {
            showAll();
        } else {
            displayList.clear();
            for (ContractFileList temp : allContracts) {
                // Matching is by exact string equality on the hospital id, and the hint then
                // counts only the matching rows.
                if (temp.getHospitalId().equals(selectedHospitalId)) {
                    displayList.add(temp);
                }
            }

            // 设置hint
            mSearch_tv_search.setHint("搜索" + displayList.size() + "位护工姓名");

            contractAdapter.setNewData(displayList);
        }
    }

    private void showAll() {
        mSection.setText("全部");
        displayList.clear();
        displayList.addAll(allContracts);

        mSearch_tv_search.setHint("搜索" + totalCount + "位护工姓名");

        contractAdapter.setNewData(displayList);
    }

    /**
     * section选择
     */
    @OnClick
    void mSection() {
        List<OrderMethodBean> list = new ArrayList<>();

        // Each option uses its label as its key, and confirm compares that key with the stateStr
        // values set in showContractList.
        OrderMethodBean allBean = new OrderMethodBean("全部", "全部");
        OrderMethodBean expiredBean = new OrderMethodBean("已到期", "已到期");
        OrderMethodBean expiringBean = new OrderMethodBean("即将到期", "即将到期");
        OrderMethodBean pendingBean = new OrderMethodBean("待生效", "待生效");


        list.add(allBean);
        list.add(expiredBean);
        list.add(expiringBean);
        list.add(pendingBean);

        // An open section dialog is dismissed before a new one is built.
        if (sectionDialog != null && sectionDialog.isShowing()) {
            sectionDialog.dismiss();
        }
        sectionDialog = new OrderMethodDialog2(this, 49f, list);
        // 选择框功能
        sectionDialog.initView();

        // 弹出阴影
        shadows.setVisibility(View.VISIBLE);
        // 设置监听
        sectionDialog.setOnCancelListener(dialog -> {
            shadows.setVisibility(View.GONE);
        });

        sectionDialog.setConfirmListener(bean -> {
            shadows.setVisibility(View.GONE);
            // Choosing a status clears the hospital filter, so the status is applied to all
            // contracts.
            mHospitalName.setText("全部医院");
            selectedHospitalId = "";
            String condition = bean.getKeys();
            if (condition.equals("全部")) {
                showAll();
            } else {
                switch (bean.getKeys()) {
                    case "已到期":
                        filterByState("已到期");
                        break;
                    case "即将到期":
                        filterByState("即将到期");
                        break;
                    case "待生效":
                        filterByState("待生效");
                        break;

                    default:
                        break;
                }
            }

        });
    }

    private void filterByState(String state) {
        mSection.setText(state);
        displayList.clear();
        for (ContractFileList temp : allContracts) {
            // For example, choosing "expired" keeps only contracts whose state was 4 when they
            // were loaded.
            if (temp.getStateStr().equals(state)) {
                displayList.add(temp);
            }
        }
        mSearch_tv_search.setHint("搜索" + totalCount + "位护工姓名");
        contractAdapter.setNewData(displayList);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the shared ContractDataManager and the event bus so that neither keeps
        // calling this finished activity.
        ContractDataManager.getInstance().removeView(this);
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.unbindView(this);
        }
    }

    /**
     * 界面已经不可见
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops receiving contract updates while hidden; onResume adds the view again only when a
        // refresh was requested.
        ContractDataManager.getInstance().removeView(this);
    }

    /**
     * 界面可见，处理变更
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 数据刷新
        if (needRefresh) {
            ContractDataManager.getInstance().addView(this);
            ContractDataManager.getInstance().loadContractFiles();
        }
    }

    /**
     * 收到合同列表刷新事件，标记需要刷新
     */
    @Subscriber(tag = "REFRESH_CONTRACT_LIST")
    void refresh_contract_list(Object event) {
        // The reload is deferred: the flag is read in onResume, so events that arrive while hidden
        // cause a single load when the screen is shown again.
        needRefresh = true;
    }

    // 监听搜索框变化
    private void setupListeners() {
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change clears the hospital and status filters, then searches all
                // contracts.
                String keyword = mSearch_tv_search.getText().toString().trim();
                mSection.setText("全部");
                mHospitalName.setText("全部医院");
                selectedHospitalId = "";
                if (!StringUtils.isNullOrBlank(keyword)) {
                    searchResults.clear();

                    for (int i = 0; i < allContracts.size(); i++) {
                        ContractFileList contractFileList = allContracts.get(i);
                        String name = contractFileList.getName();
                        // Case-sensitive substring match on the name; for example, the keyword
                        // "an" keeps a name containing "an" anywhere.
                        if (name.contains(keyword)) {
                            searchResults.add(contractFileList);
                        }
                    }
                    displayList.clear();
                    displayList.addAll(searchResults);
                } else {
                    // 如果搜索框为空，恢复原始数据
                    displayList.clear();
                    displayList.addAll(allContracts);
                }
                // displayList is changed in place here, so the adapter is only notified rather
                // than given a new list.
                contractAdapter.notifyDataSetChanged();
            }
        });


        contractAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from displayList at the clicked position, so the list must match
                // what the adapter currently shows.
                startActivity(new Intent(ContractFileActivity.this, PersonalContractFileActivity.class).putExtra("escorterId", displayList.get(position).getEscorterId()).putExtra("name", displayList.get(position).getName()));
                UserPrefs.putBoolean("isDimission", displayList.get(position).isDimission());
            }
        });
    }


    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object event) {
        // The event object is cast to Hospital, so anything else posted with this tag fails here.
        Hospital choseHospital = (Hospital) event;
        mHospitalName.setText(choseHospital.getName());
        selectedHospitalId = choseHospital.getcId(); // 获取筛选的医院id
        refreshByHospital();
    }
}
