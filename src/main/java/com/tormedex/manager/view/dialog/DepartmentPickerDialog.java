/*
 * Lets the user pick one department from a list filtered by a search box, in a dialog pinned to
 * the top of the screen that does not dim what is behind it. Two lists are kept: allDepartments is
 * the fixed full set, and filteredDepartments is the list the adapter displays. afterTextChanged
 * rebuilds the filtered list on every edit and then resizes the window. Tapping a row passes that
 * filtered entry to the registered listener and closes the dialog. initView must be called to
 * build and show everything, and setupList runs before bindListeners because the click wiring
 * needs the adapter.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.DepartmentSimpleAdapter;
import com.tormedex.manager.model.Department;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DepartmentPickerDialog extends Dialog implements TextWatcher {

    private Context context;
    private RecyclerView listView;
    private DepartmentSimpleAdapter adapter;
    /**
     * Offset from the top in dp. initView turns it into the window's y position; the constructor
     * always replaces this default.
     */
    private float topOffset = 105;
    /**
     * Both lists are new ArrayLists filled from the caller's list, so clearing the filtered list
     * never empties allDepartments or the caller's list.
     */
    List<Department> filteredDepartments = new ArrayList<>();
    List<Department> allDepartments = new ArrayList<>();
    private OnDepartmentSelectedListener listener;
    private EditText searchInput;
    String keyword;

    public DepartmentPickerDialog(Context context, List<Department> departments, float topOffset) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.topOffset = topOffset;
        filteredDepartments.addAll(departments);
        allDepartments.addAll(departments);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.TOP);
        // Removing the dim flag keeps the screen behind the dialog at full brightness while it is
        // open.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void setupList() {
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DepartmentSimpleAdapter(R.layout.item_department, filteredDepartments);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        searchInput.addTextChangedListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (listener != null) {
                    // position indexes filteredDepartments, which is the same list instance the
                    // adapter holds, so it matches the row that was tapped even after filtering.
                    listener.onDepartmentSelected(filteredDepartments.get(position));
                    dismiss();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Re-sizes the window after each filter pass. Seven or more matches cap the height at 400 dp,
     * one to six wrap the content, and zero matches keep whatever height was last set.
     */
    private void adjustHeight() {
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        if (!filteredDepartments.isEmpty()) {
            if (filteredDepartments.size() >= 7) {
                params.height = (int) DisplayUtils.dpToPx(context, 400);
            } else {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        getWindow().setAttributes(params);
        show();
    }

    @Override
    public void afterTextChanged(Editable s) {
        keyword = searchInput.getText().toString().trim();
        // A non-blank keyword keeps departments whose name contains it as a case-sensitive
        // substring, so "card" matches "cardiology" but not "Cardiology". A blank or empty box
        // restores the full list.
        if (!StringUtils.isNullOrBlank(keyword)) {
            filteredDepartments.clear();
            for (int i = 0; i < allDepartments.size(); i++) {
                Department department = allDepartments.get(i);
                if (department.getName().contains(keyword)) {
                    filteredDepartments.add(department);
                }
            }
        } else {
            filteredDepartments.clear();
            filteredDepartments.addAll(allDepartments);
        }
        // The same filteredDepartments instance is handed back to the adapter, so its rows and
        // click positions stay in step.
        adapter.setNewData(filteredDepartments);
        adjustHeight();
    }

    public interface OnDepartmentSelectedListener {
        void onDepartmentSelected(Department department);
    }

    public void setOnDepartmentSelectedListener(OnDepartmentSelectedListener listener) {
        this.listener = listener;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_department_select, null);
        listView = view.findViewById(R.id.list_view);
        searchInput = view.findViewById(R.id.input_keyword);
        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only seven or more entries get the fixed 400 dp height here; shorter lists keep the
        // height that comes from the dialog style.
        if (!filteredDepartments.isEmpty() && filteredDepartments.size() >= 7) {
            params.height = (int) DisplayUtils.dpToPx(context, 400);
        }
        // With TOP gravity, y is the distance from the top edge, given as topOffset passed through
        // DisplayUtils.dpToPx.
        params.y = (int) DisplayUtils.dpToPx(context, topOffset);
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // The dialog is shown before the list and listeners are attached; adapter data set
        // afterwards still appears in the visible window.
        show();
        setupList();
        bindListeners();
    }
}
