/*
 * Popup that searches patients by name on the server as the user types, and returns the chosen
 * patient through EventBus. A text change either submits searchTask at once or schedules
 * searchRunnable 500 ms later; both paths share lastSearchTime to space out requests. The task
 * reads the input text when it runs, and on a successful response replaces results and refreshes
 * the list. Choosing a row posts that patient under the CHOSE_PATIENT tag, dismisses the popup and
 * finishes the host activity.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.PatientInfoHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Patient;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.PatientsRes;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.DimmedPopupWindow;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@LayoutRes(R.layout.dialog_patient_history)
public class PatientSearchDialog extends DimmedPopupWindow implements ToolBarBackListener, ToolBarMenuListener, TextWatcher, AdapterView.OnItemClickListener {
    
    @BindView
    MyEditText mFragment_et_search;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ListView mSearch_lv;
    @BindView
    RelativeLayout mMain;
    
    /**
     * Backing list of resultAdapter, changed in place so the adapter keeps the same instance.
     */
    List<Patient> results = new ArrayList<>();
    BaseAdapter resultAdapter;
    
    /**
     * Created in initData, and submitted both directly from afterTextChanged and through
     * searchRunnable.
     */
    Task<PatientsRes> searchTask;
    /**
     * Starts at 0, so the first non-blank change submits a search at once.
     */
    long lastSearchTime; // Millisecond timestamp
    /**
     * Delayed search posted on the input view. It records the time when it actually runs, which
     * also spaces out the next change.
     */
    private final Runnable searchRunnable = () -> {
        lastSearchTime = System.currentTimeMillis();
        MyApplication.getAppCache().submit(searchTask);
    };

    /**
     * mSearch_lv and mMain are used right after super(context), so the bound views must already
     * exist when the superclass constructor returns.
     */
    public PatientSearchDialog(Context context) {
        super(context);
        resultAdapter = new HolderAdapter(results, PatientInfoHolder.class);
        mSearch_lv.setAdapter(resultAdapter);
        mSearch_lv.setOnItemClickListener(this);
        // A click on mMain dismisses the popup.
        mMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }



    @Override
    public void BackClick(View v) {
    }

    @Override
    public void MenuClick(View v) {
        // Clearing the text first runs afterTextChanged, which empties the results; the input is
        // then blank, so no search is scheduled.
        mFragment_et_search.setText("");
        dismiss();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any pending delayed search is cancelled first, so at most one is queued at a time.
        mFragment_et_search.removeCallbacks(searchRunnable);
        // Search only if the previous change was more than 500 ms ago and the input is not blank
        if (System.currentTimeMillis() - lastSearchTime > 500 && mFragment_et_search.getText().toString().trim().length() >0) {
            lastSearchTime = System.currentTimeMillis();
            MyApplication.getAppCache().submit(searchTask);
        } else {
            // A change within 500 ms of the last one resets the timer, clears results and searches
            // once typing pauses for 500 ms. For example, with changes at 0, 300 and 900 ms, the
            // 300 ms change clears and searches at 800 ms, and the 900 ms change searches again.
            lastSearchTime = System.currentTimeMillis();
            results.clear();
            resultAdapter.notifyDataSetChanged();
            if (mFragment_et_search.getText().toString().trim().length() > 0) {
                mFragment_et_search.postDelayed(searchRunnable, 500);
            }
        }
    }

    @Override
    protected void bindViews(Context context) {
        mSimpleToolBar.setListeners(this, this);

        mFragment_et_search.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mFragment_et_search.setHasFoucs(false);
    }

    @Override
    protected void initData(Context context) {
        searchTask = new Task<PatientsRes>() {
            @Override
            public PatientsRes compute() {
                Map<String, Object> request = new HashMap<>();
                // The input is read inside compute, so a queued or delayed run searches for the
                // text present when it executes, not when it was scheduled.
                request.put("name", mFragment_et_search.getText().toString().trim());
                return new SecureRequest<>(PatientsRes.class).execute(ApiUrls.searchPatient, request, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PatientsRes globalRes) {
                // A failed response leaves the previous results on screen.
                if (globalRes.isSuccess()) {
                    results.clear();
                    results.addAll(globalRes.getPatients());
                    resultAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen Patient is posted to subscribers of the CHOSE_PATIENT tag. The context must
        // be a BaseActivity, which is finished after the popup closes.
        EventBus.getDefault().post(results.get(position), "CHOSE_PATIENT");
        dismiss();
        ((BaseActivity) context).finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mFragment_et_search.setHasFoucs(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        UiUtils.toggleSoftKeyboard(context);
    }
}
