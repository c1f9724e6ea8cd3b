/*
 * Shows a paged list of hospitals with a name search and passes the chosen one back over the
 * EventBus before returning to SelectNurAddressActivity. Two adapters share one ListView,
 * hospitalAdapter over hospitals for the paged list and searchAdapter over searchResults for
 * search hits, and which one is attached decides what scrolling and clicks act on. pageNumber
 * counts loaded pages; loadMoreTask asks for the next page and advances the count only on success.
 * afterTextChanged and searchRunnable share lastInputTime to throttle searches while typing.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.HospitalHolder2;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.MyEditText;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_non_contract)
public class NonContractActivity extends BaseActivity implements TextWatcher, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    @BindView
    ListView mHospitalList;

    @BindView
    MyEditText mInput;

    BaseAdapter hospitalAdapter, searchAdapter;

    /**
     * pageNumber starts at 1 and pageCount comes from getRollCount; loading more stops once the
     * two are equal.
     */
    int pageNumber = 1, pageCount;

    List<Hospital> hospitals = new ArrayList<>();
    List<Hospital> searchResults = new ArrayList<>();
    /**
     * Starts at 0, so the first non-blank change searches at once.
     */
    long lastInputTime = 0;

    Task<HospitalsRes> searchTask, hospitalTask, loadMoreTask;
    /**
     * Deferred search posted on the input view; it stamps the time before searching so the next
     * change is measured from it.
     */
    private final Runnable searchRunnable = () -> {
        lastInputTime = System.currentTimeMillis();
        showLoadingDialog();
        executeTasks(searchTask);
    };

    @Override
    protected void initView() {
        hospitalAdapter = new HolderAdapter<>(hospitals, HospitalHolder2.class);
        mHospitalList.setAdapter(hospitalAdapter);
        mHospitalList.setOnScrollListener(this);
        mHospitalList.setOnItemClickListener(this);
        showLoadingDialog();
        executeTasks(hospitalTask);
        // Created here but attached only when a search succeeds.
        searchAdapter = new HolderAdapter<>(searchResults, HospitalHolder2.class);
        mInput.addTextChangedListener(this);
    }

    @Override
    protected void initData() {
        hospitalTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                Map<String, Object> parms = new HashMap<>();
                parms.put("pageNumber", pageNumber);
                return new SecureRequest<>(HospitalsRes.class).execute(
                        ApiUrls.notSignHospitalPageList, parms, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Replaces the shown list with the page for the current pageNumber.
                    pageCount = result.getRollCount();
                    hospitals.clear();
                    hospitals.addAll(result.getHospitals());
                    hospitalAdapter.notifyDataSetChanged();
                }
            }
        };
        loadMoreTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                Map<String, Object> parms = new HashMap<>();
                // Requests pageNumber + 1 without changing the field, so a failed request leaves
                // the count as it was and can be retried.
                parms.put("pageNumber", pageNumber + 1);
                return new SecureRequest<>(HospitalsRes.class).execute(
                        ApiUrls.notSignHospitalPageList, parms, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    pageNumber += 1;
                    hospitals.addAll(result.getHospitals());
                    hospitalAdapter.notifyDataSetChanged();
                }
            }
        };
        searchTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                Map<String, Object> parms = new HashMap<>();
                // The query is read from the input when the task runs, so it uses whatever text is
                // there at that moment.
                parms.put("name", mInput.getText().toString().trim());
                return new SecureRequest<>(HospitalsRes.class).execute(
                        ApiUrls.notSignHospitalList, parms, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    searchResults.clear();
                    searchResults.addAll(result.getHospitals());
                    // Search hits replace the paged list in the view; on failure the paged list is
                    // shown again.
                    mHospitalList.setAdapter(searchAdapter);
                } else {
                    mHospitalList.setAdapter(hospitalAdapter);
                }
            }
        };
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mInput.setHasFoucs(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mInput.setHasFoucs(true);
    }

    // searches when the last change is more than 500 ms old, otherwise shows the full list and
    // searches once typing pauses for 500 ms
    @Override
    public void afterTextChanged(Editable s) {
        // Drops any pending deferred search so only the latest change can fire one. For example
        // with lastInputTime at 1000, a change at 1300 is only 300 ms later, so the full list is
        // shown and a search is scheduled for 1800; a further change at 1600 cancels it and
        // schedules one for 2100.
        mInput.removeCallbacks(searchRunnable);
        if (System.currentTimeMillis() - lastInputTime > 500
                && mInput.getText().toString().trim().length() > 0) {
            // Both branches stamp the time. In a quick burst of typing the last keystroke searches
            // once typing pauses for 500 ms. Blank or whitespace-only input always shows the full
            // list.
            lastInputTime = System.currentTimeMillis();
            showLoadingDialog();
            executeTasks(searchTask);
        } else {
            lastInputTime = System.currentTimeMillis();
            mHospitalList.setAdapter(hospitalAdapter);
            if (mInput.getText().toString().trim().length() > 0) {
                mInput.postDelayed(searchRunnable, 500);
            }
        }
    }


    @OnClick
    void mBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        checkKeyboardActive();
        super.onDestroy();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More pages load only when a touch scroll starts while the last row is visible; for
        // example with pageNumber 2 and pageCount 5 it requests page 3.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // Search results are not paged, so load-more runs only while the full list is
            // attached.
            if (mHospitalList.getAdapter() == hospitalAdapter) {
                if (view.getLastVisiblePosition() == view.getCount() - 1 && pageNumber != pageCount) {
                    showLoadingDialog();
                    executeTasks(loadMoreTask);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the list behind the attached adapter, so the lookup must match it.
        if (mHospitalList.getAdapter() == hospitalAdapter) {
            Hospital hospital = hospitals.get(position);
            // The picked hospital is marked as not signed before it is posted.
            hospital.setSign(false);
            EventBus.getDefault().post(hospital, "CHOSE_NURADDRESS_HOSPITAL");
        } else {
            Hospital hospital = searchResults.get(position);
            hospital.setSign(false);
            EventBus.getDefault().post(hospital, "CHOSE_NURADDRESS_HOSPITAL");
        }
        Intent intent = new Intent(this, SelectNurAddressActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing SelectNurAddressActivity back to the top
        // and removes the screens above it instead of stacking a new one; this screen then
        // finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        this.finish();
    }

}
