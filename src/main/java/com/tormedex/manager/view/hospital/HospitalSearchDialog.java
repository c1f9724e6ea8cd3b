/*
 * A popup search list for hospitals: typing in the field filters the supplied hospital list by
 * name, the matches fill a list view, and tapping one closes the popup and publishes the chosen
 * hospital on the event bus. The adapter wraps the results list itself, so each search changes
 * that list in place and then notifies the adapter. Showing the popup brings up the keyboard, and
 * dismissing it toggles the keyboard again.
 */
package com.tormedex.manager.view.hospital;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.nurse.HospitalChannelItemAlt;
import com.tormedex.manager.model.nursr.HospitalList;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.MyEditText;
import com.tormedex.widget.single.DimmedPopupWindow;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@LayoutRes(R.layout.dialog_searchlist)
public class HospitalSearchDialog extends DimmedPopupWindow implements ToolBarBackListener, ToolBarMenuListener, TextWatcher, OnItemClickListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    MyEditText mFragment_et_search;
    @BindView
    ListView mSearch_lv;
    private List<HospitalList> allHospitals;
    private BaseAdapter adapter;
    /**
     * Handed to the adapter in the constructor and only cleared and refilled here, never replaced.
     */
    private List<HospitalList> results=new ArrayList<>();
    private Activity activity;
    private HospitalSelectListener listener;

    public HospitalSearchDialog(Context context, List<HospitalList> allHospitals) {
        super(context);
        this.activity= (Activity) context;
        this.allHospitals=allHospitals;
        adapter=new HolderAdapter<>(results,HospitalChannelItemAlt.class,this);
        // mSearch_lv is used straight after super(), so it has to be bound by then.
        mSearch_lv.setAdapter(adapter);
    }

    @Override
    public void MenuClick(View view) {
        mFragment_et_search.setText("");
        dismiss();
    }

    @Override
    public void BackClick(View view) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Matching is a case-sensitive substring test on the trimmed text: e.g. the keyword "City"
        // keeps "City General" and "North City" but not "city clinic". A blank query clears the
        // list instead of showing every hospital.
        String keyword = mFragment_et_search.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            results.clear();
            for (HospitalList hospital : allHospitals) {
                if (hospital.getName().contains(keyword)) {
                    results.add(hospital);
                }
            }

        } else {
            results.clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindViews(Context context) {
        mSimpleToolBar.setListeners(this,this);
        mFragment_et_search.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mFragment_et_search.setHasFoucs(false);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void dismiss() {
        super.dismiss();
        UiUtils.toggleSoftKeyboard(context);
    }

    public void setListener(HospitalSelectListener listener){
        this.listener=listener;
    }

    @Override
    public void onItemClick(int position) {
        // The listener is told only that a selection happened; the hospital itself travels on the
        // event bus under its tag.
        dismiss();
        if (listener != null) {
            listener.onSelected();
        }
        EventBus.getDefault().post(results.get(position),"NURSE_INTENTION_HOSPITAL");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mFragment_et_search.setHasFoucs(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        UiUtils.showKeyboardWithDelay(activity, mFragment_et_search);
    }

    public interface HospitalSelectListener{
        void onSelected();
    }
}
