/*
 * Shows a percentage breakdown of an age list passed in through intent extras. initView turns each
 * received entry into a new AgeList with its label, count and share of totalEscorterNum, and hands
 * the result to AgeListAdapter. No data is loaded from the network here.
 */
package com.tormedex.manager.activitys.report;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.stats.AgeListAdapter;
import com.tormedex.manager.model.report.AgeList;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_skill_statistics)
public class SkillStatisticsActivity extends BaseActivity implements
        ToolBarBackListener {


    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RecyclerView mRecyclerView;
    private AgeListAdapter ageAdapter;
    private List<AgeList> ageItems = new ArrayList<>();

    @Extra("ageList")
    List<AgeList> newList;

    @Extra("totalEscorterNum")
    int totalEscorterNum;

    /**
     * Percent is number / num * 100 in float arithmetic, e.g. 3 of 12 gives 25. A num of 0
     * produces Infinity, or NaN for a count of 0, rather than an exception.
     */
    private AgeList createAgeItem(String label, int number, int num) {
        AgeList ageItem = new AgeList();
        ageItem.setLabel(label);
        ageItem.setNum(number);
        ageItem.setPercent(number/(float)num * 100);
        return ageItem;
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        ageItems.clear();
        // With no extra or an empty list, the adapter gets an empty list.
        if (newList != null && !newList.isEmpty()) {
            for (int i = 0; i < newList.size(); i++) {
                // Right after the clear, adding at index i is the same as appending, so the
                // original order is kept.
                ageItems.add(i, createAgeItem(newList.get(i).getName(),newList.get(i).getNum(),totalEscorterNum));
            }
        }
        ageAdapter = new AgeListAdapter(ageItems);
        mRecyclerView.setAdapter(ageAdapter);
    }


    @Override
    protected void initData() {
        // The back button is wired here and not in initView.
        mSimpleToolBar.setBackListener(this);


    }
}
