/*
 * Shows a paged list of service evaluations for one hospital at a time, with a searchable hospital
 * picker opened from the toolbar title. HospitalPresenter loads the hospitals, and
 * showHospitalList keeps those whose isType() is true, picks the first one and runs
 * refreshRequest, which fetches page one and replaces the list. Scrolling to the bottom runs
 * loadMoreRequest for the next page until pageNumber reaches rollCount. Every other way of
 * choosing a hospital ends the same way: the picker list, the NUR_CHOSE_HOSPITAL event and a
 * NEW_EVALUATE event all set hospitalId, reset pageNumber to 1 and rerun refreshRequest.
 */
package com.tormedex.manager.activitys.quality;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.item.EvaluateItem;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.model.Evaluate;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.res.EvaluatesRes;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_evaluates)
public class EvaluatesActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, HospitalListView, TextWatcher {
    @BindView
    ListView mEvaluateList;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    EditText etSearch;
    @BindView
    RecyclerView mRecyclerSearchView;
    @BindView
    ConstraintLayout include_select_hospital;
    /**
     * Created in initView as a HolderAdapter over evaluates, so changes to evaluates appear only
     * after notifyDataSetChanged.
     */
    BaseAdapter adapter;
    List<Evaluate> evaluates = new ArrayList<>();
    /**
     * pageNumber is the last page loaded, starting at 1; rollCount comes from the latest refresh
     * result and caps load-more. With rollCount 3, pages 2 and 3 can still be fetched, and once
     * pageNumber is 3 no further request is sent.
     */
    int pageNumber = 1, rollCount;
    /**
     * Built once in initData and reused; each run reads hospitalId and pageNumber when it
     * computes, so both must be set before the task is executed.
     */
    Task<EvaluatesRes> refreshRequest, loadMoreRequest;
    @BindView
    TextView mHospital;
    private HospitalPresenter presenter;
    /**
     * filteredHospitals is the list shown by hospitalAdapter and passed to hospitalPopup;
     * allHospitals keeps the full isType() set that the search filters from. showHospitalList
     * fills both.
     */
    List<Hospital> filteredHospitals = new ArrayList<>();
    List<Hospital> allHospitals = new ArrayList<>();
    private HospitalSelectAdapter hospitalAdapter;
    /**
     * Empty until a hospital is chosen; sent as the hospitalId request parameter.
     */
    private String hospitalId = "";
    private HospitalSearchPopup hospitalPopup;
    /**
     * Mirrors whether include_select_hospital is visible, so a title tap knows whether to show or
     * hide it.
     */
    private boolean hospitalPickerShown = false;

    String searchText;


    /**
     * The search box filters through afterTextChanged, and the picker list shows
     * filteredHospitals.
     */
    private void initSearch() {
        etSearch.addTextChangedListener(this);
        mRecyclerSearchView.setLayoutManager(new LinearLayoutManager(this));
        hospitalAdapter = new HospitalSelectAdapter(filteredHospitals);
        mRecyclerSearchView.setAdapter(hospitalAdapter);
        // The position indexes filteredHospitals, the same list the adapter shows, so the tap
        // resolves against the list as currently filtered.
        hospitalAdapter.setOnItemClickListener((adapter, view, position) -> {
            hospitalId = filteredHospitals.get(position).getcId();
            // Reset before refreshing, because refreshRequest sends pageNumber as it stands.
            pageNumber=1;
            showLoadingDialog();
            executeTasks(refreshRequest);
            include_select_hospital.setVisibility(View.GONE);
            hospitalPickerShown=false;
            // Names of 13 or more characters put the title on one line, cut off with an ellipsis
            // at 13 ems. Shorter names leave these settings as they were, so they stay in effect
            // once set.
            if (filteredHospitals.get(position).getName().length()>=13){
                mSimpleToolBar.getTitleView().setSingleLine(true);
                mSimpleToolBar.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
                mSimpleToolBar.getTitleView().setMaxEms(13);
            }
            setTitleText(filteredHospitals.get(position).getName());
            hideKeyboard();
            // Clearing the box triggers afterTextChanged, which restores filteredHospitals to the
            // full list for the next time the picker opens.
            etSearch.setText("");
            new EscortSession("2gac6i").initTask();
        });
    }

    /**
     * A title tap toggles the inline picker. A tap on the search box opens the popup instead,
     * first hiding the inline picker through view1.
     */
    private void initTitleClick(){
        mSimpleToolBar.getTitleView().setOnClickListener(v -> {
            if(!hospitalPickerShown){
                include_select_hospital.setVisibility(View.VISIBLE);
                hospitalPickerShown=true;
            }else {
                include_select_hospital.setVisibility(View.GONE);
                hospitalPickerShown=false;
                hideKeyboard();
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hospitalPopup != null) {
                    view1();
                    hospitalPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
            }
        });
    }


    /**
     * The presenter answers through the HospitalListView callbacks below, chiefly
     * showHospitalList.
     */
    private void initPresenter() {
        presenter = new HospitalPresenter(this);
        presenter.bindView(this);
        presenter.loadHospitals();
    }

    /**
     * Sets the title and attaches the drawable at its right end, 9 dp from the text, which marks
     * the title as tappable.
     */
    private void setTitleText(String title){
        mSimpleToolBar.setTitleText(title);
        Drawable drawable = getResources().getDrawable(R.drawable.oder_exp);// 首先得到一个Drawable对象，通过这个对象里面的getIntrinsicWidth(),和getIntrinsicHeight()方法来设置图片的大小
        mSimpleToolBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mSimpleToolBar.getTitleView().setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this,9));
    }
    private void hideKeyboard() {
        UiUtils.hideKeyboard(etSearch);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Replaces both hospital lists with the entries whose isType() is true, then selects the first
     * one and loads its evaluations. With seven or more matches, the picker list is fixed at 400
     * dp high. With no matches, nothing more happens and the title keeps the text set in initView.
     */
    @Override
    public void showHospitalList(List<Hospital> hospitalList) {
        filteredHospitals.clear();
        allHospitals.clear();
        for (Hospital h : hospitalList) {
            if (h.isType()) {
                filteredHospitals.add(h);
                allHospitals.add(h);
            }
        }
        if (!filteredHospitals.isEmpty()) {
            // Five matches leave the list at its layout height; seven or more cap it at 400 dp.
            if (filteredHospitals.size() >= 7) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerSearchView.getLayoutParams();
                params.height = (int) DisplayUtils.dpToPx(this, 400);
                mRecyclerSearchView.setLayoutParams(params);
            }
            if(filteredHospitals.get(0).getName().length()>=13){
                mSimpleToolBar.getTitleView().setSingleLine(true);
                mSimpleToolBar.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
                mSimpleToolBar.getTitleView().setMaxEms(13);
            }
            setTitleText(filteredHospitals.get(0).getName());
            hospitalId = filteredHospitals.get(0).getcId();
            hospitalAdapter.notifyDataSetChanged();
            pageNumber = 1;
            showLoadingDialog();
            executeTasks(refreshRequest);
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(String msg) {

    }


    /**
     * Reloads page one for the current hospital when a NEW_EVALUATE event is posted; the payload
     * is ignored.
     */
    @Subscriber(tag = "NEW_EVALUATE")
    void NewEvaluate(Object evaluate) {
        onRefresh();
    }

    /**
     * Registers this activity with EventBus; onDestroy undoes this.
     */
    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        initSearch();
        // Initial title, replaced by the first hospital's name once showHospitalList receives a
        // non-empty list.
        setTitleText("全部医院");
        initPresenter();
        mRefreshLayout.setColorSchemeResources(R.color.item, R.color.text_gray2);
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new HolderAdapter<>(evaluates, EvaluateItem.class);
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.default_margin)));
        // This header shifts every list position by one, which is why onItemClick reads evaluates
        // at position - 1.
        mEvaluateList.addHeaderView(view, null, false);
        mEvaluateList.setAdapter(adapter);
        mEvaluateList.setOnScrollListener(this);
        mEvaluateList.setOnItemClickListener(this);
        EventBus.getDefault().register(this);
        // The popup gets the same filteredHospitals list and an empty map.
        hospitalPopup = new HospitalSearchPopup(this, filteredHospitals, SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN, new HashMap<>());
        initTitleClick();
    }

    @Override
    protected void initData() {
        // On success, replaces the list with the page just fetched and updates rollCount. On
        // failure, the old list and rollCount are kept.
        refreshRequest = new Task<EvaluatesRes>() {
            @Override
            public EvaluatesRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("hospitalId", hospitalId);
                map.put("pageNumber", pageNumber);
                SecureRequest request = new SecureRequest(EvaluatesRes.class);
                return (EvaluatesRes) request.execute(ApiUrls.serviceJudgePageList, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(EvaluatesRes result) {
                // The loading dialog and the swipe indicator are cleared before the success check,
                // so they close even when the request fails.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    rollCount = result.getRollCount();
                    evaluates.clear();
                    evaluates.addAll(result.getEvaluates());
                    adapter.notifyDataSetChanged();
                }
            }
        };

        // Requests pageNumber + 1 and advances pageNumber only after a successful result, so a
        // failed page is requested again on the next trigger.
        loadMoreRequest = new Task<EvaluatesRes>() {
            @Override
            public EvaluatesRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("hospitalId", hospitalId);
                map.put("pageNumber", pageNumber + 1);
                SecureRequest request = new SecureRequest(EvaluatesRes.class);
                return (EvaluatesRes) request.execute(ApiUrls.serviceJudgePageList, map,UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(EvaluatesRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    pageNumber++;
                    evaluates.addAll(result.getEvaluates());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this,EvaluateDetailActivity.class);
        intent.putExtra("cId",evaluates.get(position-1).getcId());
        startActivity(intent);
        new EscortSession("75jdoc").initTask();
    }

    /**
     * Swipe refresh shows no loading dialog; the swipe indicator stays on until refreshRequest's
     * deliverResult turns it off.
     */
    @Override
    public void onRefresh() {
        pageNumber = 1;
        executeTasks(refreshRequest);
    }

    /**
     * Starts a load only when the user begins a touch scroll while the last row is visible.
     * getCount includes the header view, so count - 1 is the last evaluation row.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && view.getLastVisiblePosition() == view.getCount() - 1) {
            // With pageNumber 2 and rollCount 2, no request is sent.
            if (pageNumber < rollCount) {
                showLoadingDialog();
                executeTasks(loadMoreRequest);
            }
        }
    }

    /**
     * The payload must be a Hospital, since it is cast without a check. Unlike the picker click,
     * this path does not change the title's ellipsis settings.
     */
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        Hospital hospital = (Hospital) object;
        hospitalId = hospital.getcId();
                setTitleText(hospital.getName());
        pageNumber=1;
        showLoadingDialog();
        executeTasks(refreshRequest);
        new EscortSession("2gac6i").initTask();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Keeps the hospitals whose name contains the trimmed text; String.contains makes the match
     * case-sensitive. Blank text restores the full list. filteredHospitals is changed in place,
     * because it is the list handed to hospitalAdapter and hospitalPopup.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        searchText = etSearch.getText().toString().trim();
        if (!StringUtils.isNullOrBlank(searchText)) {
            filteredHospitals.clear();
            for (int i = 0; i < allHospitals.size(); i++) {
                Hospital hospital = allHospitals.get(i);
                if (hospital.getName().contains(searchText)) {
                    filteredHospitals.add(hospital);
                }
            }
        } else {
            filteredHospitals.clear();
            filteredHospitals.addAll(allHospitals);
        }
        hospitalAdapter.notifyDataSetChanged();
    }

    /**
     * Undoes the EventBus registration made in initView and detaches the view bound in
     * initPresenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.unbindView(this);
        }
    }
    // Bound by method name to the view with the same id; hides the hospital picker
    @OnClick
    void view1(){
        include_select_hospital.setVisibility(View.GONE);
        hospitalPickerShown=false;
        hideKeyboard();
    }
}
