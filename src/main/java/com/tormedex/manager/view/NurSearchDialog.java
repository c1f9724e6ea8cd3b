/*
 * Popup that filters an in-memory list of carers by name as the user types, and keeps a persisted
 * history of carers opened from the results. Each text change rebuilds searchResults from allNurs
 * and refreshes the list, hiding the history block while a keyword is present. Showing the popup
 * opens the keyboard, creates the SharedPrefList store and loads the history, so history clicks
 * and the clear action depend on showAtLocation having run. Picking a result opens that carer's
 * details screen, adds an id-and-name copy of the carer to the stored history unless its id is
 * already there, and dismisses.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.adapter.item.NurseHolder;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.utils.SharedPrefList;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.widget.single.DimmedPopupWindow;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

@LayoutRes(R.layout.dialog_search_nur)
public class NurSearchDialog extends DimmedPopupWindow implements ToolBarBackListener, ToolBarMenuListener, TextWatcher, OnItemClickListener {

    @BindView
    RecyclerView HistoryRecycler;
    @BindView
    MyEditText mInputName;
    @BindView
    ListView mListView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvClearAllRecords;
    @BindView
    LinearLayout llSearchRecords;

    String searchKeyword;
    /**
     * Source list passed at construction. It is only read here, never modified.
     */
    List<Nur> allNurs;
    /**
     * Backing list of resultAdapter. It is cleared and refilled in place, so the adapter keeps the
     * same list instance.
     */
    List<Nur> searchResults = new ArrayList<>();
    BaseAdapter resultAdapter;
    /**
     * Scratch list that saveHistory fills from history and writes to the store.
     */
    List<Nur> historyBuffer = new ArrayList<>();
    private SharedPrefList historyStore;
    private BaseQuickAdapter historyAdapter;
    /**
     * History as last loaded from the store. saveHistory writes the store without updating this
     * list, so new entries appear after the next load.
     */
    private List<Nur> history = new ArrayList<>();

    /**
     * mListView is used right after super(context), so the bound views must already exist when the
     * superclass constructor returns.
     */
    public NurSearchDialog(Context context, List<Nur> allNurs) {
        super(context);
        this.allNurs = allNurs;
        resultAdapter = new HolderAdapter(searchResults, NurseHolder.class, this);
        mListView.setAdapter(resultAdapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void bindViews(Context context) {

        mSimpleToolBar.setListeners(this, this);

        mInputName.addTextChangedListener(this);

        bindClearAction();
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void BackClick(View v) {

    }

    @Override
    public void MenuClick(View v) {
        dismiss();
    }

    @Override
    public void afterTextChanged(Editable s) {
        searchKeyword = mInputName.getText().toString().trim();
        // A non-blank keyword keeps every carer whose name contains it as a case-sensitive
        // substring. A blank keyword empties the results and shows the history block only if
        // history has entries.
        if (!StringUtils.isNullOrBlank(searchKeyword)) {
            searchResults.clear();
            for (int i = 0; i < allNurs.size(); i++) {
                Nur nur = allNurs.get(i);
                // getName must not return null here, or the indexOf call throws.
                if ((nur.getName()).indexOf(searchKeyword) != -1) {
                    searchResults.add(nur);
                }
            }
            llSearchRecords.setVisibility(View.GONE);
        } else {
            searchResults.clear();
            llSearchRecords.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mInputName.setHasFoucs(false);
    }

    public void dismiss() {
        super.dismiss();
        // Clearing the input runs afterTextChanged, which empties the results, so the next show
        // starts with an empty list.
        mInputName.setText("");
    }

    @Override
    public void onNurSelected(int pos) {
        // pos indexes searchResults, the list behind the adapter. The carer is opened by its id
        // before being recorded in history.
        final Intent intent = new Intent(context, NurInformationActivity.class);
        intent.putExtra("nurId", searchResults.get(pos).getcId());

        context.startActivity(intent);
        // Only the id and name are copied into a fresh Nur, so history entries carry just those
        // two fields.
        Nur record = new Nur();
        record.setcId(searchResults.get(pos).getcId());
        record.setName(searchResults.get(pos).getName());

        saveHistory("Carer_History", record);

        dismiss();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mInputName.setHasFoucs(true);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        UiUtils.showKeyboardWithDelay((Activity) context, mInputName);
        // The store is created and the history reloaded on every show, which picks up entries
        // saved during the previous showing.
        historyStore = new SharedPrefList(context, "saveList");
        loadHistory();
    }

    /**
     * load search history
     */
    private void loadHistory() {
        // history is replaced by the list read from the store, and a new adapter is built over it
        // on each load.
        history = historyStore.getList("Carer_History", Nur.class);

        llSearchRecords.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        HistoryRecycler.setLayoutManager(new LinearLayoutManager(context));
        historyAdapter = new BaseQuickAdapter<Nur, BaseViewHolder>(R.layout.item_nurs_history, history) {
            @Override
            protected void convert(BaseViewHolder holder, Nur nur) {
                holder.setText(R.id.tv_name, nur.getName());
            }
        };
        HistoryRecycler.setAdapter(historyAdapter);

        // Tapping a history entry puts its name into the input, which runs afterTextChanged and
        // searches for that name. The cursor is then moved to the end of the name.
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            mInputName.setText(history.get(position).getName());
            if (!TextUtils.isEmpty(history.get(position).getName())) {
                mInputName.setSelection(history.get(position).getName().length());
            }
        });


    }

    private void bindClearAction() {
        tvClearAllRecords.setOnClickListener((v) -> {
            // The history is reloaded only when the store reports the key as removed, so the list
            // and the block visibility follow the store.
            if (historyStore.remove("Carer_History")) {
                loadHistory();
            }
        });
    }

    /**
     * store search history
     */
    private void saveHistory(String key, Nur nur) {
        historyBuffer.clear();
        historyBuffer.addAll(history);
        // Duplicates are detected by cId. With stored ids [1, 2], selecting 2 returns without
        // writing, while selecting 3 writes [1, 2, 3], with the new entry at the end.
        for (Nur entry : historyBuffer) {
            if (entry.getcId().equals(nur.getcId())) {
                return;
            }
        }
        historyBuffer.add(nur);
        historyStore.putList(key, historyBuffer);
    }
}
