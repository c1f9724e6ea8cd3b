/*
 * Shows a dimmed popup where typing a name queries the server for matching administrators and
 * lists them; tapping a row passes that administrator's name and cid to an AdminSelectListener and
 * closes the popup. afterTextChanged decides whether to submit the shared adminLoader task at once
 * or to schedule searchRunnable on the edit field after 500 ms. The task reads the field text when
 * it runs and, on success, replaces the results list. The adapter, the loader and the row-click
 * handler all share that list, so every change to it is followed by notifyDataSetChanged.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.item.AdministratorItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Administrator;
import com.tormedex.manager.model.AdministratorBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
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

@LayoutRes(R.layout.fragment_search)
public class AdminSearchPopup extends DimmedPopupWindow implements ToolBarBackListener, ToolBarMenuListener, TextWatcher {

    @BindView
    MyEditText mFragment_et_search;
    @BindView
    ListView mSearch_lv;
    @BindView
    SimpleToolBar mSimpleToolBar;
    private List<AdministratorBean> results = new ArrayList<>();
    private BaseAdapter adapter;
    private Task<Administrator> adminLoader;

    private AdminSelectListener listener;
    /**
     * initData builds adminLoader here. The listener is read only later, on row taps, so with a
     * null listener a tap does nothing, not even close the popup.
     */
    public AdminSearchPopup(Context context, AdminSelectListener listener) {
        super(context);
        initWindow(context);
        initData(context);
        this.listener = listener;
    }

    @Override
    protected void bindViews(Context context) {
        mSimpleToolBar.setListeners(this, this);
        // Input-method-needed mode and an always-visible soft input let the keyboard appear over
        // the popup for the search field.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The adapter wraps the same results list the loader fills, so clearing or refilling
        // results and then notifying is how the list is redrawn.
        adapter = new HolderAdapter<>(results, AdministratorItem.class);
        mSearch_lv.setAdapter(adapter);
        mFragment_et_search.addTextChangedListener(this);
        mFragment_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves editor actions such as the keyboard's search key to
                // default handling; searching is driven only by text changes.
                return false;
            }
        });
        mSearch_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // reset() sits inside the null check, so without a listener the popup stays open
                // and keeps its text.
                if (listener != null) {
                    listener.onAdministratorSelected(results.get(position).getName(),results.get(position).getCid());
                    reset();
                }
            }
        });
    }

    @Override
    protected void initData(Context context) {
        // compute reads the edit field when it runs, so a delayed submission searches whatever
        // text is present when it starts, not the text that scheduled it.
        adminLoader = new Task<Administrator>() {
            @Override
            public Administrator compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    return ModelUtils.buildModel(Administrator.class);
                } else {
                    // The trimmed field text is sent as the name parameter, together with the
                    // stored DES token, through SecureRequest.
                    Map<String,Object> params = new HashMap<>();
                    params.put("name", mFragment_et_search.getText().toString().trim());
                    return new SecureRequest<>(Administrator.class).execute(ApiUrls.searchEscortCompanyManagerOfPersonGroup, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(Administrator data) {
                // On failure the previous results stay on screen; on success the list is replaced
                // wholesale by the returned list.
                if (data.isSuccess()) {
                    results.clear();
                    results.addAll(data.getList());
                    // 底层List列表项更新
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Time of the last submission or edit, read by afterTextChanged to compute the gap. It starts
     * at 0, so the first non-empty edit searches at once.
     */
    long lastSearchTime;
    private final Runnable searchRunnable = () -> {
        // The delayed path also stamps the time, so an edit right after it is measured from this
        // submission.
        lastSearchTime = System.currentTimeMillis();
        MyApplication.getAppCache().submit(adminLoader);
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mFragment_et_search.setHasFoucs(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mFragment_et_search.setHasFoucs(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any pending delayed search is dropped first, so at most one scheduled search is ever
        // outstanding.
        mFragment_et_search.removeCallbacks(searchRunnable);
        // 距上次输入超过500ms且有关键字时才搜索，否则清空结果
        if (System.currentTimeMillis() - lastSearchTime > 500 && mFragment_et_search.getText().toString().trim().length() > 0) {
            // The timestamp is refreshed on every edit, whether or not it searches, so the gap is
            // measured from the previous keystroke. Edits 300 ms apart clear, and the last one
            // searches once typing pauses for 500 ms.
            lastSearchTime = System.currentTimeMillis();
            MyApplication.getAppCache().submit(adminLoader);
        } else {
            // An empty or whitespace-only field also lands here: results are cleared and nothing
            // is scheduled, so the list stays empty until new text arrives.
            lastSearchTime = System.currentTimeMillis();
            results.clear();
            adapter.notifyDataSetChanged();
            if (mFragment_et_search.getText().toString().trim().length() > 0) {
                mFragment_et_search.postDelayed(searchRunnable, 500);
            }
        }
    }

    @Override
    public void BackClick(View v) {

    }

    @Override
    public void MenuClick(View v) {
        // The toolbar menu action closes the popup through reset, clearing text and results; the
        // back action does nothing.
        reset();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // context is cast to Activity, so the popup must be built with an Activity context before
        // it is shown.
        UiUtils.showKeyboardWithDelay((Activity) context, mFragment_et_search);
    }

    /**
     * Setting empty text first fires afterTextChanged, which cancels any pending search and clears
     * results before the popup is dismissed.
     */
    private void reset(){
        mFragment_et_search.setText("");
        results.clear();
        adapter.notifyDataSetChanged();
        dismiss();

    }
    public interface AdminSelectListener {
        void onAdministratorSelected(String name,String cid);
    }
}
