/*
 * Shows caregivers from the separation presenter, grouped and sorted by the uppercase initial of
 * each name's pinyin, with a letter side bar for jumping and three tabs that pick a 30, 60 or 90
 * day query range. initView binds the adapter to shownNurses, registers with SeparationPresenter
 * and selects the 30-day tab, which runs the first query. Results arrive through showNurList,
 * which regroups allNurses into nursesByLetter and refills shownNurses. A list passed as the
 * "nurList" extra is shown ungrouped, with filters, side bar and menu hidden and no query. Tapping
 * a row opens MInvestmentDetailsActivity for that caregiver.
 */
package com.tormedex.manager.activitys.nurse;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.sysinfo.DateUtil2;
import app.sysinfo.MapValues;
import app.sysinfo.StringValidator;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.form.MInvestmentDetailsActivity;
import com.tormedex.manager.adapter.nurse.NurseAdapter2;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.NurListView;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.presenter.SeparationPresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.NurGroupComparator;
import com.tormedex.manager.utils.PinyinUtils;
import com.tormedex.manager.view.dialogs.nurse.NurseSelectDialog;
import com.tormedex.widget.maillist.SideBar;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_separatedcare)
public class SeparatedCaregiverActivity
  extends BaseActivity
  implements ToolBarMenuListener, ToolBarBackListener, NurListView, SideBar.LetterChangeListener
{
  private NurseAdapter2 adapter;
  /**
   * The adapter holds this exact list, so every refresh clears and refills it in place instead of
   * replacing it.
   */
  List<Nur> shownNurses = new ArrayList();
  @BindView
  ConstraintLayout clTopLayout;
  private LinearLayoutManager layoutManager;
  private NurGroupComparator letterComparator;
  @BindView
  RecyclerView mRecyclerView;
  @BindView
  SideBar mSearch_sidaBar;
  @BindView
  SimpleToolBar mSimpleToolBar;
  @Extra("nurList")
  private List<Nur> mNurList;
  private NurseSelectDialog menuDialog;
  /**
   * Read once when the activity is built; every query range ends at this time, however long the
   * screen stays open.
   */
  private long nowTime = ClockTimer.getInstance().getTime();
  @BindView
  RelativeLayout rl30l;
  @BindView
  RelativeLayout rl60l;
  @BindView
  RelativeLayout rl90l;
  /**
   * Start of the query range, set by the tab handlers before setDurationTabs reads it.
   */
  private long rangeStart;
  @BindView
  TextView textViewDialog;
  @BindView
  TextView tv30l;
  @BindView
  TextView tv60l;
  @BindView
  TextView tv90l;
  
  private void refreshNurseList()
  {
    // Groups are rebuilt from scratch each time, so a second result does not pile onto the first.
    nursesByLetter.clear();
    for (int i = 0; i < allNurses.size(); i++)
    {
      Nur nurse = allNurses.get(i);
      String name = nurse.getName();
      String letter;
      if (TextUtils.isEmpty(name))
      {
        letter = "#";
      }
      else
      {
        letter = PinyinUtils.toPinyin(name);
        // Only the first character of the pinyin is kept; e.g., if toPinyin returned "li", the
        // letter is "L".
        letter = letter.substring(0, 1).toUpperCase();
      }
      nurse.setLetters(letter);
      // Only alphabetic letters get their own group; digits, symbols and an empty name all land in
      // the one "#" group, though each nurse keeps the letter it was given by setLetters.
      if (nursesByLetter.containsKey(letter))
      {
        nursesByLetter.get(letter).add(nurse);
      }
      else if (StringValidator.isAlphabetic(letter))
      {
        ArrayList letterGroup = new ArrayList();
        letterGroup.add(nurse);
        nursesByLetter.put(letter, letterGroup);
      }
      else if (nursesByLetter.containsKey("#"))
      {
        nursesByLetter.get("#").add(nurse);
      }
      else
      {
        ArrayList otherGroup = new ArrayList();
        otherGroup.add(nurse);
        nursesByLetter.put("#", otherGroup);
      }
    }
    // HashMap order is unspecified, so letterComparator alone decides the group order before the
    // groups are flattened into shownNurses.
    List groups = new MapValues().values(nursesByLetter);
    Collections.sort(groups, letterComparator);
    shownNurses.clear();
    Iterator groupIterator = groups.iterator();
    while (groupIterator.hasNext()) {
      shownNurses.addAll((ArrayList)groupIterator.next());
    }
    // Notified after flattening so the adapter redraws the whole regrouped list.
    adapter.notifyDataSetChanged();
  }
  
  private void setDurationTabs(boolean select30Days, boolean select60Days, boolean select90Days)
  {
    // The chosen tab gets the tr_strong text color and a visible indicator; the other two turn
    // tr_adcd and their indicators are gone.
    tv30l.setTextColor(select30Days ? ContextCompat.getColor(this, R.color.tr_strong) : ContextCompat.getColor(this, R.color.tr_adcd));
    rl30l.setVisibility(select30Days ? View.VISIBLE : View.GONE);
    tv60l.setTextColor(select60Days ? ContextCompat.getColor(this, R.color.tr_strong) : ContextCompat.getColor(this, R.color.tr_adcd));
    rl60l.setVisibility(select60Days ? View.VISIBLE : View.GONE);
    tv90l.setTextColor(select90Days ? ContextCompat.getColor(this, R.color.tr_strong) : ContextCompat.getColor(this, R.color.tr_adcd));
    rl90l.setVisibility(select90Days ? View.VISIBLE : View.GONE);
    // A query runs only when no list came as an extra; the first two arguments are empty strings
    // and the range runs from rangeStart to nowTime.
    if (mNurList == null) {
      SeparationPresenter.getInstance().querySeparation("", "", rangeStart, nowTime);
    }
  }
  
  private void setItemClickListener()
  {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
    {
      public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position)
      {
        Intent intent = new Intent(SeparatedCaregiverActivity.this, MInvestmentDetailsActivity.class);
        // The adapter is built on shownNurses, so the clicked position indexes this list.
        intent.putExtra("nurseId", shownNurses.get(position).getEscorterId());
        // The date sent is the clock at tap time, not the nowTime that bounds the query range.
        intent.putExtra("date", ClockTimer.getInstance().getTime());
        intent.putExtra("nurseName", shownNurses.get(position).getName());
        startActivity(intent);
      }
    });
  }
  
  public void BackClick(View view)
  {
    finish();
  }
  
  public void showNurList(List<Nur> nurses)
  {
    // The presenter's list is copied into allNurses, then regrouped; an empty result leaves an
    // empty list on screen.
    allNurses.clear();
    allNurses.addAll(nurses);
    refreshNurseList();
  }
  
  public void MenuClick(View view)
  {
    // An open dialog is dismissed before the reference is replaced, so two never stack.
    if ((menuDialog != null) && (menuDialog.isShowing())) {
      menuDialog.dismiss();
    }
    menuDialog = new NurseSelectDialog(this);
    menuDialog.initView();
  }
  
  @OnClick
  void clCenterCl()
  {
    // rangeStart is derived from nowTime and 60 and must be set first, because setDurationTabs
    // queries with it.
    rangeStart = DateUtil2.subtractDays(60, nowTime);
    setDurationTabs(false, true, false);
  }
  
  @OnClick
  void clLeftCl()
  {
    rangeStart = DateUtil2.subtractDays(30, nowTime);
    setDurationTabs(true, false, false);
  }
  
  @OnClick
  void clRightCl()
  {
    rangeStart = DateUtil2.subtractDays(90, nowTime);
    setDurationTabs(false, false, true);
  }
  
  ArrayList<Nur> allNurses = new ArrayList();
  Map<String, ArrayList<Nur>> nursesByLetter = new HashMap();
  
  /**
   * Nothing is loaded here; the first query comes from initView through clLeftCl.
   */
  protected void initData() {}
  
  protected void initView()
  {
    mSimpleToolBar.setListeners(this, this);
    layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    // a list handed in from outside is shown as is, without filters or side bar
    if (mNurList != null)
    {
      clTopLayout.setVisibility(View.GONE);
      mSearch_sidaBar.setVisibility(View.GONE);
      mSimpleToolBar.getMoreView().setVisibility(View.GONE);
      shownNurses.clear();
      shownNurses.addAll(mNurList);
    }
    // The adapter is made only after shownNurses may have been filled from the extra, so an
    // external list shows at once.
    adapter = new NurseAdapter2(shownNurses);
    mRecyclerView.setAdapter(adapter);
    mSearch_sidaBar.setOnTouchingLetterChangedListener(this);
    mSearch_sidaBar.setTextView(textViewDialog);
    letterComparator = new NurGroupComparator();
    // Registered before clLeftCl runs the first query, so the answer reaches showNurList;
    // onDestroy removes it again.
    SeparationPresenter.getInstance().addListener(this);
    // The 30-day tab is the default selection.
    clLeftCl();
    setItemClickListener();
  }
  
  /** The presenter calls this as its query starts (as NurseSelectDialog takes it): the loading shows. */
  public void hideLoading()
  {
    BaseViewHelper.hideLoading(this);
    showLoadingDialog();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    // Unregistering stops the shared presenter instance from calling back into a destroyed
    // activity.
    SeparationPresenter.getInstance().removeListener(this);
  }
  
  /**
   * Scrolls to the first row in display order whose initial matches. A null or empty name counts as "a",
   * and with no match the list stays put.
   */
  public void onTouchingLetterChanged(String letter)
  {
    for (int i = 0; i < shownNurses.size(); i++)
    {
      String name = shownNurses.get(i).getName();
      if (TextUtils.isEmpty(name)) {
        name = "a";
      }
      // Initials are recomputed from names here rather than read from the grouping letters, so
      // this also works for an ungrouped external list.
      if (PinyinUtils.toPinyin(name).substring(0, 1).toUpperCase().equals(letter))
      {
        layoutManager.scrollToPositionWithOffset(i, 0);
        return;
      }
    }
  }
  
  /** The presenter calls this when its answer is in: the loading goes. */
  public void showEmpty()
  {
    BaseViewHelper.loadData(this);
    dismissLoadingSafe();
  }
  
  public void showError(String message)
  {
    BaseViewHelper.showErrorMessage(this, message);
    // The error goes both to the view helper and to an on-screen message.
    showMessage(message);
  }
  
  public void showLoading()
  {
    // Only clears the helper's data; the loading dialog itself is raised in hideLoading and closed
    // in showEmpty.
    BaseViewHelper.clearData(this);
  }
}
