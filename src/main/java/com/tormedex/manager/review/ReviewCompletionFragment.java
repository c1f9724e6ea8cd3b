/*
 * Lists completion records for one state, filtered by a hospital picked from a searchable
 * dropdown. loadData creates two tasks: hospitalLoader fetches hospitals, keeps those whose
 * isType() is true and puts an all-hospitals entry first; listLoader posts the state, the stored
 * planId and, if set, selectedHospitalId, then replaces the review rows. Opening the dropdown
 * reruns hospitalLoader, picking a hospital stores its id and reruns listLoader, and typing
 * filters allHospitals into filteredHospitals. createContentView builds the views and adapters
 * through initViews(View), and the no-arg initViews attaches the listeners, which rely on the
 * tasks that loadData creates.
 */
package com.tormedex.manager.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.studyPlan.LearningDetailActivity;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.adapter.studyplan.ReviewAdapter;
import com.tormedex.manager.model.studyPlan.ReviewList;
import com.tormedex.manager.model.studyPlan.ReviewListBean;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ReviewCompletionFragment extends BaseFragment implements TextWatcher {
    private ReviewAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Sent as hospitalId only when non-empty; choosing the all-hospitals entry copies its
     * getcId(), which is never set when the entry is built, so the filter is then sent only if
     * that value is non-empty.
     */
    private String selectedHospitalId;
    /**
     * Sent as the "state" parameter; onAttach reads it from the arguments and leaves it 0 when
     * there are none.
     */
    private int type;
    private ConstraintLayout dropdownPanel;
    /**
     * Tells the toggle whether its click should open or close the panel.
     */
    private boolean dropdownOpen = false;
    private EditText searchInput;
    String keyword;
    private HospitalSelectAdapter hospitalAdapter;
    private RecyclerView hospitalList;
    /**
     * Created in hospitalLoader's deliverResult from the first entry; picking a hospital
     * overwrites its id and name.
     */
    private Hospital selectedHospital;
    private View overlay;
    private TextView hospitalNameView;

    /**
     * Backing list of hospitalAdapter. After a load, index 0 is the all-hospitals entry, but a
     * search rebuilds the list from allHospitals alone.
     */
    List<Hospital> filteredHospitals = new ArrayList<>();
    /**
     * Unfiltered hospitals whose isType() is true; every search starts from this list.
     */
    List<Hospital> allHospitals = new ArrayList<>();

    /**
     * The type travels in the arguments bundle, which onAttach reads back.
     */
    public static ReviewCompletionFragment newInstance(int type) {
        ReviewCompletionFragment fragment = new ReviewCompletionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ConstraintLayout dropdownToggle;

    private void setupHospitalList() {
        // The fragment itself is the TextWatcher; only afterTextChanged does any work.
        searchInput.addTextChangedListener(this);
        hospitalList.setLayoutManager(new LinearLayoutManager(getContext()));
        hospitalAdapter = new HospitalSelectAdapter(filteredHospitals);
        hospitalList.setAdapter(hospitalAdapter);
        hospitalAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions index filteredHospitals because that is the list the adapter shows.
            selectedHospital.setcId(filteredHospitals.get(position).getcId());
            selectedHospital.setName(filteredHospitals.get(position).getName());
            selectedHospitalId = filteredHospitals.get(position).getcId();
            showLoadingDialog();
            executeTasks(listLoader);
            dropdownPanel.setVisibility(View.GONE);
            dropdownOpen = false;
            // A name of 13 or more characters switches the label to one line, cut off with an
            // ellipsis at 13 ems. Shorter names keep whatever settings an earlier long name
            // applied.
            if (filteredHospitals.get(position).getName().length() >= 13) {
                hospitalNameView.setSingleLine(true);                               //设置单行显示
                hospitalNameView.setEllipsize(TextUtils.TruncateAt.END);           //设置隐藏文本
                hospitalNameView.setMaxEms(13);                                    //设置最多显示字数为13字
            }
            hospitalNameView.setText(filteredHospitals.get(position).getName());
            hideKeyboard();
            // Clearing the search fires afterTextChanged with a blank keyword, which refills
            // filteredHospitals with every hospital.
            searchInput.setText("");
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    private List<ReviewList> reviews = new ArrayList<>();

    private void showEmptyState() {
        reviews.clear();
        adapter.notifyDataSetChanged();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_search_null, null);
        adapter.setEmptyView(view);
    }

    private void hideKeyboard() {
        UiUtils.hideKeyboard(searchInput);
    }

    /**
     * Runs from createContentView; the adapters it creates must exist before the no-arg initViews
     * adds their listeners.
     */
    protected void initViews(View view) {

        recyclerView = view.findViewById(R.id.recycler_view);
        dropdownPanel = view.findViewById(R.id.dropdown_panel);
        dropdownToggle = view.findViewById(R.id.dropdown_toggle);
        searchInput = view.findViewById(R.id.search_input);
        hospitalList = view.findViewById(R.id.hospital_list);
        hospitalNameView = view.findViewById(R.id.hospital_name);
        overlay = view.findViewById(R.id.overlay);

        setupHospitalList();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReviewAdapter(reviews);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        keyword = searchInput.getText().toString().trim();
        // A non-blank keyword keeps hospitals whose name contains it, case-sensitively: "City"
        // keeps "City General" but not "county clinic". A blank keyword restores the whole list.
        if (!StringUtils.isNullOrBlank(keyword)) {
            filteredHospitals.clear();
            for (int index = 0; index < allHospitals.size(); index++) {
                final Hospital hospital = allHospitals.get(index);
                if (hospital.getName().contains(keyword)) {
                    filteredHospitals.add(hospital);
                }
            }
        } else {
            filteredHospitals.clear();
            filteredHospitals.addAll(allHospitals);
        }
        hospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {

        dropdownToggle.setOnClickListener(v -> {
            // Each opening fetches the hospital list again; closing also hides the keyboard.
            if (!dropdownOpen) {
                dropdownPanel.setVisibility(View.VISIBLE);
                dropdownOpen = true;
                showLoadingDialog();
                executeTasks(hospitalLoader);
            } else {
                dropdownPanel.setVisibility(View.GONE);
                dropdownOpen = false;
                hideKeyboard();
            }

        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only a click on the review_root child opens the detail screen.
            if (view.getId() == R.id.review_root) {
                //跳转
                Intent intent = new Intent(getActivity(), LearningDetailActivity.class);
                intent.putExtra("nurseId", reviews.get(position).getNurseId());
                intent.putExtra("planId", UserPrefs.getString("planId"));
                Objects.requireNonNull(getActivity()).startActivity(intent);

                EscortSession escortSession = new EscortSession("t8iz0e");
                escortSession.initTask();
            }
        });

        // Tapping the overlay closes the dropdown the same way the toggle does.
        overlay.setOnClickListener(v -> {
            dropdownPanel.setVisibility(View.GONE);
            dropdownOpen = false;
            hideKeyboard();
        });

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_review_completion, null);
        initViews(view);
        return view;
    }

    @Override
    public void loadData() {
        hospitalLoader = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(HospitalsRes.class);
                }
                SecureRequest request = new SecureRequest(HospitalsRes.class);
                return (HospitalsRes) request.execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes hospitalsRes) {
                dismissLoading();
                if (hospitalsRes.isSuccess()) {
                    filteredHospitals.clear();
                    allHospitals.clear();
                    // Only hospitals whose isType() is true enter either list.
                    for (Hospital hospital : hospitalsRes.getHospitals()) {
                        if (hospital.isType()) {
                            filteredHospitals.add(hospital);
                            allHospitals.add(hospital);
                        }
                    }
                    // The all-hospitals entry is added only when at least one hospital was kept.
                    if (!filteredHospitals.isEmpty()) {
                        Hospital allHospitalOption = new Hospital();
                        allHospitalOption.setName("全部医院");
                        filteredHospitals.add(0, allHospitalOption);
                        // The count includes the all-hospitals entry, so 6 hospitals plus that
                        // entry fix the list height at 400 dp and make it scroll. Fewer rows keep
                        // the current height, which is never set back.
                        if (filteredHospitals.size() >= 7) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hospitalList.getLayoutParams();

                            layoutParams.height = (int) DisplayUtils.dpToPx(getContext(), 400f);

                            hospitalList.setLayoutParams(layoutParams);
                        }
                        // Index 0 holds the all-hospitals label here, so this length check applies
                        // to that label.
                        if (filteredHospitals.get(0).getName().length() >= 13) {
                            hospitalNameView.setSingleLine(true);                               //设置单行显示
                            hospitalNameView.setEllipsize(TextUtils.TruncateAt.END);           //设置隐藏文本
                            hospitalNameView.setMaxEms(13);                                    //设置最多显示字数为13字
                        }
                        hospitalAdapter.notifyDataSetChanged();
                        // Each load resets the selection to the first entry, the all-hospitals
                        // option.
                        selectedHospital = new Hospital();
                        selectedHospital.setcId(filteredHospitals.get(0).getcId());
                        selectedHospital.setName(filteredHospitals.get(0).getName());
                    }

                }
            }
        };
        // Both tasks start one after the other, and each one closes the loading dialog when its
        // result arrives.
        showLoadingDialog();
        executeTasks(hospitalLoader);


        listLoader = new Task<ReviewListBean>() {
            @Override
            public ReviewListBean compute() {
                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(ReviewListBean.class);
                }
                SecureRequest request = new SecureRequest(ReviewListBean.class);
                Map<String, Object> params = new HashMap<>();
                if (!TextUtils.isEmpty(selectedHospitalId)) {
                    params.put("hospitalId", selectedHospitalId);
                }
                params.put("state", type);
                params.put("planId", UserPrefs.getString("planId"));
                return (ReviewListBean) request.execute("http://service.example/api/escort/study/get/escorter/completion", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(ReviewListBean reviewListBean) {
                dismissLoading();
                if (reviewListBean.isSuccess()) {
                    // Each response replaces the rows entirely; there is no paging here.
                    if (!reviewListBean.getList().isEmpty()) {
                        reviews.clear();
                        reviews.addAll(reviewListBean.getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        showEmptyState();
                    }
                } else if (getContext() != null) {
                    TopAnimatedToast.create(getContext())
                            .setMessage(reviewListBean.getMessage())
                            .show();
                }
            }
        };
        showLoadingDialog();
        executeTasks(listLoader);
    }

    private Task<ReviewListBean> listLoader;
    Task<HospitalsRes> hospitalLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
