/*
 * Hosts a dimmed search popup over a caller-supplied hospital list: when shown it lists saved
 * search history, and typing filters allHospitals by name substring. onItemSelected handles a
 * picked row. It dismisses the popup and, depending on the HospitalSelectScene, posts the hospital
 * on EventBus, starts another activity, or, for a history entry, reopens the popup with that name
 * typed in. Picks that fall through the switch are appended to the history kept in SharedPrefList
 * under one key, unless a record with the same cId is already there. clearOnDismiss decides
 * whether dismissing wipes the search text.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.form.MInvestmentsActivity;
import com.tormedex.manager.activitys.order.ArrangeACarerActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.HospitalSelectItem;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.utils.SharedPrefList;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.widget.single.DimmedPopupWindow;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@LayoutRes(R.layout.fragment_search)
public class HospitalSearchPopup extends DimmedPopupWindow implements ToolBarBackListener, ToolBarMenuListener, TextWatcher, OnItemClickListener {

    @BindView
    MyEditText mFragment_et_search;
    @BindView
    ListView mSearch_lv;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvClearAllRecords;
    @BindView
    LinearLayout llSearchRecords;
    /**
     * Backs the adapter and holds either history records or filter matches; onItemSelected indexes
     * into it by position, so it must not change between display and tap.
     */
    private List<Hospital> hospitals = new ArrayList<>();
    private List<Hospital> allHospitals;
    private Activity activity;
    private BaseAdapter adapter;
    private SelectChannelActivity.HospitalSelectScene returnType;
    private Map extras;
    /**
     * Shared-preferences list store named saveList; the history lives under the
     * saveHospitalSearchRecords key.
     */
    private SharedPrefList storage;
    private List<Hospital> historyRecords;
    /**
     * Set through setChooseOnly; in the SELECT_CHANNEL_RETURN scene, true skips the isCanUse
     * expiry check.
     */
    boolean chooseOnly;

    List<Hospital> recordList = new ArrayList<Hospital>();
    /**
     * When true, dismiss clears the search text; onItemSelected sets it false so the text
     * survives, and MenuClick sets it back.
     */
    private boolean clearOnDismiss = true;

    public HospitalSearchPopup(Context context, List<Hospital> allHospitals, SelectChannelActivity.HospitalSelectScene type, Map extras) {
        super(context);
        activity = (Activity) context;
        this.allHospitals = allHospitals;
        returnType = type;
        this.extras = extras;
        storage = new SharedPrefList(activity, "saveList");
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void bindViews(Context context) {
        mSimpleToolBar.setListeners(this, this);
        mFragment_et_search.addTextChangedListener(this);

        bindClearRecords();
    }

    /**
     * Runs on every showAtLocation and builds a new adapter each time, so afterTextChanged only
     * has an adapter once the popup has been shown.
     */
    private void loadHistory() {
        historyRecords = storage.getList("saveHospitalSearchRecords", Hospital.class);
        if (historyRecords.isEmpty()) {
            llSearchRecords.setVisibility(View.GONE);
            hospitals.clear();
        } else {
            llSearchRecords.setVisibility(View.VISIBLE);
            hospitals.clear();
            //设置逆序
            Collections.reverse(historyRecords);
            hospitals.addAll(historyRecords);
        }

        adapter = new HolderAdapter<>(hospitals, HospitalSelectItem.class, this);
        mSearch_lv.setAdapter(adapter);
    }

    private void bindClearRecords() {
        tvClearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is reloaded only when remove reports success, which hides the panel and
                // empties the visible rows.
                if (storage.remove("saveHospitalSearchRecords")) {
                    loadHistory();
                }
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Matching is a case-sensitive String.contains on the trimmed key; for example, key A
        // matches City A Hospital but not city a.
        String key = mFragment_et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            hospitals.clear();
            llSearchRecords.setVisibility(View.GONE);
            for (Hospital hospital : allHospitals) {
                if (hospital.getName().contains(key)) {
                    // Clearing the history flag on the shared Hospital object makes onItemSelected
                    // treat a typed match as a direct choice rather than reopening the search.
                    hospital.setHistory(false);
                    hospitals.add(hospital);
                }
            }
        } else {
            // Emptying the field hides the history panel and shows no rows; history reappears only
            // when the popup is shown again through loadHistory.
            hospitals.clear();
            llSearchRecords.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mFragment_et_search.setHasFoucs(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mFragment_et_search.setHasFoucs(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        UiUtils.showKeyboardWithDelay(activity, mFragment_et_search);
        // History is reloaded after showing, so each opening reflects the latest saved picks and
        // rebinds the adapter.
        loadHistory();
    }

    @Override
    public void BackClick(View v) {

    }

    @Override
    public void MenuClick(View v) {
        clearOnDismiss = true;
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The keyboard is toggled on every dismiss, including the one inside onItemSelected.
        UiUtils.toggleSoftKeyboard(context);
        if (clearOnDismiss) {
            mFragment_et_search.setText("");
        }
    }

    public void setChooseOnly(boolean chooseOnly) {
        this.chooseOnly = chooseOnly;
    }

    @Override
    public void onItemSelected(int position) {
        // The text is kept for history entries, which reopen the popup and type the name; dismiss
        // has to come before showAtLocation in those branches.
        clearOnDismiss = false;
        dismiss();

        switch (returnType) {
            case SELECT_CHANNEL_RETURN:
                if (chooseOnly) {
                    // A history row reopens the popup and puts its name in the field; that text
                    // change then filters allHospitals to real matches the user can pick.
                    if (hospitals.get(position).isHistory()){
                        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                        mFragment_et_search.setText(hospitals.get(position).getName());
                    } else {
                        EventBus.getDefault().post(hospitals.get(position), "NUR_CHOSE_HOSPITAL");
                        if (extras == null) {
                            activity.finish();
                        }
                    }
                    // In choose-only mode both branches return here, so those picks are never
                    // saved to history.
                    return;
                } else {
                    // Expired hospitals are refused with a message, the field is cleared, and the
                    // pick is not recorded in history.
                    if (!hospitals.get(position).isCanUse()) {
                        mFragment_et_search.setText("");
                        ((BaseActivity) activity).showMessage("当前医院已经到期，请前往续费吧！");
                        return;
                    }
                    if (hospitals.get(position).isHistory()) {
                        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                        mFragment_et_search.setText(hospitals.get(position).getName());
                        return;
                    } else {
                        EventBus.getDefault().post(hospitals.get(position), "NUR_CHOSE_HOSPITAL");
                        // The activity is finished only when no extras were given; with extras,
                        // the caller stays open after the EventBus post.
                        if (extras == null) {
                            activity.finish();
                        }
                    }
                }
                break;
            case SELECT_CARE_PLACE_RETURN:
                Hospital hospital = hospitals.get(position);
                // The sign flag is set on the hospital object before posting, so the receiver gets
                // it already marked.
                hospital.setSign(true);
                EventBus.getDefault().post(hospital, "CHOSE_NURADDRESS_HOSPITAL");
                activity.finish();
                break;
            case SELECT_CARE_PLAN:
                EventBus.getDefault().post(hospitals.get(position), "REFRESH_SELECT_CARE_PLAN");
                activity.finish();
                break;
            case SELECT_CHANNEL_GO_MINVESTMENTS_ACTIVITY:
                Intent investmentsIntent = new Intent(activity, MInvestmentsActivity.class);
                investmentsIntent.putExtra("hospital", hospitals.get(position));
                activity.startActivity(investmentsIntent);
                activity.finish();
                break;
            case DEPARTMENT_MANAGEMENT:
                if (hospitals.get(position).isHistory()) {
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                    mFragment_et_search.setText(hospitals.get(position).getName());
                    return;
                } else {
                    EventBus.getDefault().post(hospitals.get(position), "REFRESH_DEPARTMENT_MANAGEMENT");
                    activity.finish();
                }
                break;
            case SELECT_HOSPITAL_JURISDICTION_OTHER:
                if (extras != null) {
                    // extras must hold an int under change. A value of 1 opens
                    // ArrangeACarerActivity with the hospital id and the CarePlanList extra, 100
                    // posts the hospital and finishes, and any other value only saves history.
                    int change = (int) extras.get("change");
                    if (change == 1) {
                        Intent arrangeIntent = new Intent(context, ArrangeACarerActivity.class);
                        arrangeIntent.putExtra("hospitalId", hospitals.get(position).getcId());
                        arrangeIntent.putExtra("change", (int) extras.get("change"));
                        arrangeIntent.putExtra("CarePlanList", (ArrayList) extras.get("CarePlanList"));
                        context.startActivity(arrangeIntent);
                    } else if (change == 100) {
                        EventBus.getDefault().post(hospitals.get(position), "CHOOSE_HOSPITAL_RETURN");
                        ((Activity) context).finish();
                    }
                }
                break;
            case SKIP_HOSPITAL_EXPIRY_CHECK:
                if (hospitals.get(position).isHistory()) {
                    showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                    mFragment_et_search.setText(hospitals.get(position).getName());
                    return;
                } else {
                    EventBus.getDefault().post(hospitals.get(position), "NUR_CHOSE_HOSPITAL");
                    if (extras == null) {
                        activity.finish();
                    }
                }
                break;
         default:break ;
        }
        //保存历史记录
        recordList.clear();
        // recordList is rebuilt from the loaded historyRecords on each pick, so the duplicate
        // check runs against what was last loaded.
        recordList.addAll(historyRecords);
        for (Hospital record : recordList) {
            // Duplicates are found by comparing cId with equals; a hospital already in history
            // only clears the field and is not saved again.
            if (record.getcId().equals(hospitals.get(position).getcId())){
                mFragment_et_search.setText("");
                return;
            }
        }
        // The pick is flagged as history and appended at the end, then the whole list is written
        // back under the same key.
        hospitals.get(position).setHistory(true);
        recordList.add(hospitals.get(position));
        storage.putList("saveHospitalSearchRecords", recordList);
        // The kept text is cleared here, now that the popup is already dismissed.
        mFragment_et_search.setText("");
    }

}
