/*
 * A dimmed search popup filters a given project list by name as the user types. Tapping a result
 * opens ExecutionLogDetailActivity for it. Edits arrive through the TextWatcher callbacks, and
 * afterTextChanged rebuilds filteredList, which the adapter shows. Picking a result or pressing
 * the toolbar menu clears the search text, which also empties the results, and dismisses the
 * popup.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.network.HolderAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.order.ExecutionLogDetailActivity;
import com.tormedex.manager.adapter.item.SpecificProjectHolder;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.model.SpecificProjectList;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.widget.single.DimmedPopupWindow;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索框弹出
 */
@LayoutRes(R.layout.fragment_search)
public class ProjectSearchPopup extends DimmedPopupWindow implements OnItemClickListener, ToolBarBackListener, ToolBarMenuListener, TextWatcher {


    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    MyEditText mFragment_et_search;

    @BindView
    ListView mSearch_lv;

    @BindView
    RelativeLayout mMain;

    private BaseAdapter adapter;

    private List<SpecificProjectList> filteredList = new ArrayList<>();

    private List<SpecificProjectList> projectList;

    private String title;
    private long date;

    /**
     * The annotated views are used right after super returns, so they are bound by then. The
     * project list is stored as given and read on each edit. The adapter reports row taps back to
     * this popup through onItemClick.
     */
    public ProjectSearchPopup(Context context, List<SpecificProjectList> projectList, View.OnClickListener onClickListener, String title, long date) {
        super(context);
        this.projectList = projectList;
        this.title = title;
        this.date = date;
        adapter = new HolderAdapter(filteredList, SpecificProjectHolder.class,this);
        mSearch_lv.setAdapter(adapter);
        // A null listener leaves the main container without a click handler.
        if (onClickListener != null){
            mMain.setOnClickListener(onClickListener);
        }

    }

    @Override
    protected void bindViews(Context context) {
        mSimpleToolBar.setListeners(this, this);
        mFragment_et_search.addTextChangedListener(this);

        mFragment_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to its default handling.
                return false;

            }
        });
    }

    @Override
    protected void initData(Context context) {

    }

    /**
     * The toolbar back button does nothing here.
     */
    @Override
    public void BackClick(View v) {


    }

    @Override
    public void MenuClick(View v) {

        // Clearing the text runs afterTextChanged, which empties filteredList before the popup
        // closes.
        mFragment_et_search.setText("");
        dismiss();
    }

    @Override
    public void onItemClick(int position) {
        // The entry is read from filteredList before setText("") clears it. Reversing these steps
        // would index an empty list.
        Intent intent =new Intent(context, ExecutionLogDetailActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("dates", date);
        intent.putExtra("orderItemId",filteredList.get(position).getOrderItemId());
        context.startActivity(intent);
        mFragment_et_search.setText("");
        dismiss();

    }


    /**
     * On each edit setHasFoucs is called with false before the change and with true while it
     * happens.
     */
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
        // Matching is a case-sensitive substring test on the trimmed text: "ab" matches "cabin"
        // but not "Abc". Blank text shows no results rather than all projects.
        String value = mFragment_et_search.getText().toString().trim();

        if(!StringUtils.isNullOrBlank(value))
        {
            filteredList.clear();


            for (int i= 0 ;i<projectList.size();i++){
                SpecificProjectList project =  projectList.get(i);
                if(project.getName().contains(value)){
                    filteredList.add(project);
                }

            }
        }else {
            filteredList.clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        UiUtils.showKeyboardWithDelay((Activity) context,mFragment_et_search);
    }
}
