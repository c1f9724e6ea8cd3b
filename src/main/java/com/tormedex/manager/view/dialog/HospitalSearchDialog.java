/*
 * Top-anchored, undimmed dialog that lists hospitals and filters them by name as the user types.
 * The full list is copied into allHospitals and into filteredHospitals; the adapter shows
 * filteredHospitals, sorted so usable hospitals come first. The search field starts non-focusable.
 * While input is disabled, tapping it notifies the listener, closes this dialog and opens a
 * HospitalSearchPopup instead. Callers must use setShowUsable before initView, and setInputEnabled
 * and setSearchHint after it, because initView creates the views and reads that flag.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.SelectChannelActivity.HospitalSelectScene;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.view.HospitalSearchPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class HospitalSearchDialog extends Dialog implements TextWatcher {
    /**
     * The same list object is handed to the adapter, so clearing and refilling it changes what the
     * adapter holds.
     */
    List<Hospital> filteredHospitals = new ArrayList<>();
    List<Hospital> allHospitals = new ArrayList<>();
    // UI 控件
    private EditText searchInput;

    private RecyclerView hospitalList;
    private HospitalSelectAdapter adapter;
    /**
     * Distance from the top in dp; initView converts it to pixels for the window's y position.
     */
    private float yOffset = 105f; // 默认偏移量
    private OnHospitalSelectListener listener;
    private HospitalSearchPopup popup;
    /**
     * Copy of the constructor list, kept so setPopupCallback can rebuild the popup for another
     * scene.
     */
    private List<Hospital> popupHospitals = new ArrayList<>();
    String keyword;
    private Context context;
    boolean inputEnabled = false;
    private boolean showUsable = true;

    public interface OnHospitalSelectListener {
        void onHospitalSelected(Hospital hospital);

        void onPopupOpen();
    }

    public HospitalSearchDialog(Context ctx, List<Hospital> list, float yOffset) {
        super(ctx, R.style.customDialog);

        context = ctx;
        this.yOffset = yOffset;
        filteredHospitals.addAll(list);
        allHospitals.addAll(list);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.TOP);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Default popup for the SELECT_CHANNEL_RETURN scene; setPopupCallback can replace it.
        popup = new HospitalSearchPopup(context, list, HospitalSelectScene.SELECT_CHANNEL_RETURN, new HashMap<>());
        popupHospitals.clear();
        popupHospitals.addAll(list);
    }

    private void setupList() {
        // Collections.sort is stable, so returning 0 for equal usability keeps the original order
        // inside each group.
        Collections.sort(filteredHospitals, new Comparator<Hospital>() {
            @Override
            public int compare(Hospital h1, Hospital h2) {
                boolean usable1 = h1.isCanUse();
                boolean usable2 = h2.isCanUse();
                if (usable1 && !usable2) {
                    return -1; // h1 排在前
                } else if (!usable1 && usable2) {
                    return 1; // h2 排在前
                }
                return 0; // 状态相同，顺序不变
            }
        });
        hospitalList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HospitalSelectAdapter(filteredHospitals);
        adapter.setShowUsable(showUsable);
        hospitalList.setAdapter(adapter);
    }

    private void bindListeners() {
        searchInput.addTextChangedListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // With no listener set, a tap on a row does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onHospitalSelected(filteredHospitals.get(position));
                    dismiss();
                }
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while typing is disabled. Opening the popup needs the context to be an
                // Activity, since the popup is anchored to its decor view.
                if (popup != null && !inputEnabled) {
                    if (listener != null) {
                        listener.onPopupOpen();
                        dismiss();
                    }
                    popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
            }
        });
    }

    private void resizeAndShow() {
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        if (!filteredHospitals.isEmpty()) {
            // Seven or more rows cap the height at 400dp; fewer rows wrap their content. An empty
            // list keeps whatever height was set before.
            if (filteredHospitals.size() >= 7) {
                params.height = (int) DisplayUtils.dpToPx(context, 400);
            } else {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
        }
        getWindow().setAttributes(params);
        show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        keyword = searchInput.getText().toString().trim();
        // Non-blank text keeps hospitals whose name contains it, case-sensitively, in allHospitals
        // order. Blank text restores every hospital.
        if (!StringUtils.isNullOrBlank(keyword)) {
            filteredHospitals.clear();
            for (int i = 0; i < allHospitals.size(); i++) {
                Hospital hospital = allHospitals.get(i);
                if (hospital.getName().contains(keyword)) {
                    filteredHospitals.add(hospital);
                }
            }
        } else {
            filteredHospitals.clear();
            filteredHospitals.addAll(allHospitals);
        }
        adapter.setNewData(filteredHospitals);
        // Resizes and shows the window again on every change, so the height follows the number of
        // matches.
        resizeAndShow();
    }

    public void setOnHospitalSelectListener(OnHospitalSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Requires initView to have run. Passing false leaves the field's current focus settings
     * unchanged.
     */
    public void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
        if (enabled) {
            searchInput.setCursorVisible(true);
            searchInput.setFocusable(true);
            searchInput.setFocusableInTouchMode(true);
            searchInput.requestFocus();
        }
    }

    public void setSearchHint(String hint) {
        searchInput.setHint(hint);
    }

    /**
     * Rebuilds the popup from the saved copy of the list, so filtering does not affect what the
     * popup shows.
     */
    public void setPopupCallback(HospitalSelectScene scene) {
        popup = new HospitalSearchPopup(context, popupHospitals, scene, new HashMap<>());
    }

    public void setShowUsable(boolean showUsable){
        this.showUsable = showUsable;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_bar, null);

        hospitalList = view.findViewById(R.id.hospital_list);
        searchInput = view.findViewById(R.id.edittext_search);

        // The field starts non-focusable, so a tap reaches the click listener instead of opening
        // the keyboard.
        searchInput.setCursorVisible(false);
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);

        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (!filteredHospitals.isEmpty()) {
            if (filteredHospitals.size() >= 7) {
                params.height = (int) DisplayUtils.dpToPx(context, 400);
            }
        }
        // With TOP gravity this y value is the offset from the top edge. It is applied before
        // show() so the first display is already in place.
        params.y = (int) DisplayUtils.dpToPx(context, yOffset);
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        show();
        // The list is set up after show(), so setShowUsable must be called before initView to have
        // any effect.
        setupList();
        bindListeners();
    }
}
