/*
 * Lets the user pick nurses for the hospital given in the hospitalId argument. initViews builds
 * the loading task, and initData starts it when hospitalId is set; its result fills both the
 * master list and the displayed list. Typing in the search box filters the displayed list by name.
 * Tapping a row flips its checked state and posts the current selection, without duplicates, to
 * EventBus under NOT_OWNED_REMEMBER_TO_SELECT.
 */
package com.tormedex.manager.nurse.order;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.FragmentArgument;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.adapter.nurse.NurseListAdapter;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.NursRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.NOPasteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.simple.eventbus.EventBus;

@ContentLayout(R.layout.fragment_select_nurses)
public class NurseSelectFragment extends BaseFragment implements TextWatcher {

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    NOPasteEditText mSearch;

    @FragmentArgument("hospitalId")
    String hospitalId;

    private NurseListAdapter adapter;
    Task<NursRes> nursDataLoader;

    /**
     * Full result of the last successful load; every search filters from here.
     */
    List<Nur> allNurs = new ArrayList<>();
    /**
     * The adapter holds this list, so it is always cleared and refilled in place, and item
     * positions index into it.
     */
    List<Nur> displayedNurs = new ArrayList<>();
    /**
     * Selected nurses in tap order; the same object can appear more than once, and toggleSelection
     * removes repeats before posting.
     */
    List<Nur> selectedNurs = new ArrayList<>();

    private void initItemClick(){
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Flips the flag on the shared Nur object, so the checked state survives filtering.
            displayedNurs.get(position).setChecked(!displayedNurs.get(position).isChecked());
            adapter.notifyItemChanged(position);
            toggleSelection(position);
        });
    }

    /**
     * 根据选中状态更新已选列表并发送
     */
    private void toggleSelection(int position){
        Nur nurse = displayedNurs.get(position);
        if(nurse.isChecked()){
            selectedNurs.add(nurse);
        }else {
            // remove drops only the first equal entry.
            selectedNurs.remove(nurse);
        }
        // Below Android 7.0 the distinct list is built without streams.
        List<Nur> nurses = new ArrayList<>();
        //判断Android版本
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            // stream 需要 Android 7.0 及以上
            nurses = selectedNurs.stream().distinct().collect(Collectors.toList());
        } else {
            // Keeps the first occurrence of each nurse, as distinct does: a selection of [A, B, A]
            // posts [A, B].
            for (Nur selected : selectedNurs) {
                if (!nurses.contains(selected)) {
                    nurses.add(selected);
                }
            }
        }
        EventBus.getDefault().post(nurses, "NOT_OWNED_REMEMBER_TO_SELECT");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(mSearch.getText().toString())){
            displayedNurs.clear();
            displayedNurs.addAll(allNurs);
        } else{
            displayedNurs.clear();
            for (int i = 0; i < allNurs.size(); i++) {
                Nur nurse =  allNurs.get(i);
                // Case-sensitive substring match: "an" keeps "Diana" but not "Anna".
                if(nurse.getName().contains(mSearch.getText().toString())) {
                    displayedNurs.add(nurse);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NurseListAdapter(displayedNurs);
        mRecyclerView.setAdapter(adapter);
        // With an empty hospitalId no request is made and the list stays empty.
        if(!TextUtils.isEmpty(hospitalId)){
            showLoadingDialog();
            // nursDataLoader is created in initViews, so that must already have run.
            addRequests(nursDataLoader);
        }
        initItemClick();
        mSearch.addTextChangedListener(this);
    }

    @Override
    protected void initViews() {
        nursDataLoader = new Task<NursRes>() {
            @Override
            public NursRes compute() {
                // Sends hospitalId as cId together with the token from UserPrefs.getDesToken.
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("cId", hospitalId);
                return (NursRes) new SecureRequest(NursRes.class).execute("http://backend.example/api/buz/get/un/own/escorter/list", paramMap, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(NursRes result) {
                hideLoadingDialog();
                // On failure the lists and hint stay as they were; the loading dialog is hidden
                // either way. On success with 12 nurses the hint reads "搜索12位护工".
                if(result.isSuccess()){
                    allNurs.clear();
                    allNurs.addAll(result.getNurs());
                    displayedNurs.clear();
                    displayedNurs.addAll(allNurs);
                    adapter.notifyDataSetChanged();
                    mSearch.setHint("搜索" + allNurs.size() + "位护工");
                }
            }
        };
    }
}
