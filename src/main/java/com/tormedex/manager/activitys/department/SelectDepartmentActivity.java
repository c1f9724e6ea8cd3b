/*
 * Lets the user pick one department of a hospital and returns it to the caller by posting it on
 * EventBus with the tag SELECT_DEPARTMENT_CALLBACK, then finishing. DepartmentPresenter starts the
 * load in initView and delivers the result to showDepartments. That method fills allDepartments,
 * copies it into filteredDepartments and builds a row of label chips from the departments'
 * comma-separated icon names. The search box and the chips each rebuild filteredDepartments from
 * allDepartments: search text matches names, and chips select departments that carry any checked
 * label. The department adapter always displays filteredDepartments.
 */
package com.tormedex.manager.activitys.department;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.DepartmentSimpleAdapter;
import com.tormedex.manager.adapter.project.ProjectAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.DepartmentActions;
import com.tormedex.manager.contract.DepartmentView;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.packageManagement.ProjectBean;
import com.tormedex.manager.presenter.DepartmentPresenter;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_select_department)
public class SelectDepartmentActivity extends BaseActivity implements ToolBarBackListener,
    DepartmentView {

  @BindView
  SimpleToolBar mSimpleToolBar;
  @BindView
  EditText etSearch;
  @BindView
  RecyclerView rlLabel;
  @BindView
  RecyclerView rlDepartment;
  DepartmentSimpleAdapter departmentAdapter;
  /**
   * When true, showDepartments drops the department named "外派". hospitalId is passed to the
   * presenter to choose which departments are loaded.
   */
  @Extra("outside")
  boolean outside;
  @Extra("hospitalId")
  String hospitalId;

  /**
   * allDepartments holds every kept department. filteredDepartments is the subset on screen, backs
   * departmentAdapter, and is rebuilt in place by the search and label handlers.
   */
  List<Department> allDepartments = new ArrayList<>();
  List<Department> filteredDepartments = new ArrayList<>();

  private ProjectAdapter labelAdapter;
  /**
   * Reassigned to a new list on every showDepartments call and passed to labelAdapter through
   * setNewData.
   */
  private List<ProjectBean> projectBeans = new ArrayList<>();

  @Override
  public void BackClick(View v) {
    finish();
  }

  @Override
  protected void initView() {
    mSimpleToolBar.setBackListener(this);
    rlDepartment.setLayoutManager(new LinearLayoutManager(this));
    departmentAdapter = new DepartmentSimpleAdapter(R.layout.department_item, filteredDepartments);
    rlDepartment.setAdapter(departmentAdapter);
    labelAdapter = new ProjectAdapter(projectBeans);
    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
    flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
    rlLabel.setLayoutManager(flexboxLayoutManager);
    rlLabel.setAdapter(labelAdapter);
    // The presenter is created and starts loading here because initData is empty. Results come
    // back through showDepartments.
    presenter = new DepartmentPresenter();
    presenter.attachView(this);
    presenter.loadDepartments(hospitalId);
    initListeners();
  }


  private void initListeners() {
    departmentAdapter.setOnItemClickListener((adapter, view, position) -> {
      // position indexes filteredDepartments, the list the adapter shows, so the posted object is
      // the tapped department even after filtering.
      EventBus.getDefault().post(filteredDepartments.get(position), "SELECT_DEPARTMENT_CALLBACK");
      finish();
    });
    etSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String text = etSearch.getText().toString().trim();
        // Non-blank text keeps the departments whose name contains it as a case-sensitive
        // substring, and hides the label row. Example: "心" keeps every name that contains that
        // character.
        if (!StringUtils.isNullOrBlank(text)) {
          filteredDepartments.clear();
          for (int i = 0; i < allDepartments.size(); i++) {
            Department department = allDepartments.get(i);
            if (department.getName().contains(text)) {
              filteredDepartments.add(department);
            }
          }
          rlLabel.setVisibility(View.GONE);
        } else {
          // Clearing the search restores every department, shows the labels again and unchecks
          // them all, so the list and the chip state match.
          filteredDepartments.clear();
          filteredDepartments.addAll(allDepartments);
          rlLabel.setVisibility(View.VISIBLE);
          for (ProjectBean bean : projectBeans) {
            bean.setChecked(false);
          }
          labelAdapter.setNewData(projectBeans);
        }
        departmentAdapter.setNewData(filteredDepartments);
      }
    });
    labelAdapter.setOnItemChildClickListener((adapter, view, position) -> {

      // Toggles the tapped chip, then rebuilds the list as the union of the departments that carry
      // any checked label.
      boolean checked = projectBeans.get(position).isChecked();
      projectBeans.get(position).setChecked(!checked);
      labelAdapter.setNewData(projectBeans);
      filteredDepartments.clear();
      boolean anyChecked = false;
      for (ProjectBean bean : projectBeans) {
        if (bean.isChecked()) {
          for (Department department : allDepartments) {
            if (TextUtils.isEmpty(department.getIconNames())) {
              continue;
            }
            String[] iconNames = department.getIconNames().split(",");
            for (String iconName : iconNames) {
              // The contains check keeps a department only once when it matches several checked
              // labels. Example: with A and B checked, a department with icon names "A,B" is added
              // once.
              if (bean.getItemName().equals(iconName) && !filteredDepartments.contains(department)) {
                filteredDepartments.add(department);
              }
            }
          }
          // anyChecked becomes true once any label is checked. With none checked, the full list is
          // shown.
          anyChecked = true;
        }
      }
      if (!anyChecked) {
        filteredDepartments.addAll(allDepartments);
      }
      departmentAdapter.setNewData(filteredDepartments);
    });
  }

  /**
   * Null until initView assigns it, which is why onDestroy checks it.
   */
  private DepartmentPresenter presenter;

  @Override
  protected void initData() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detachView(this);
    }
  }

  // ==================== DepartmentView 接口实现 ====================

  @Override
  public void showDepartments(List<Department> departments) {
    DepartmentActions.loadDepartments(this, departments);
    // Labels are the distinct icon names in first-seen order. The i == 0 branch adds the very
    // first name, and the loop below then finds it, so it is not added twice. Example: "A,B" and
    // "B,C" give A, B, C.
    projectBeans = new ArrayList<>();
    int i = 0;

    for (Department department : departments) {
      if (TextUtils.isEmpty(department.getIconNames())) {
        continue;
      }
      String[] iconNames = department.getIconNames().split(",");
      for (String iconName : iconNames) {
        ProjectBean bean = new ProjectBean();
        bean.setItemName(iconName);
        if (i == 0) {
          projectBeans.add(bean);
        }
        boolean isContains = false;
        for (ProjectBean project : projectBeans) {
          if (project.getItemName().equals(iconName)) {
            isContains = true;
          }
        }
        if (!isContains) {
          projectBeans.add(bean);
        }
        i++;
      }
    }
    labelAdapter.setNewData(projectBeans);
    allDepartments.clear();
    filteredDepartments.clear();

    // Labels were already built above from the full input, before this exclusion. The list passed
    // in is rewritten in place without the departments named "外派".
    if (outside) {
      List<Department> lists = new ArrayList<>();
      for (Department department : departments) {
        if (!"外派".equals(department.getName())) {
          lists.add(department);
        }
      }
      departments.clear();
      departments.addAll(lists);
    }

    allDepartments.addAll(departments);
    filteredDepartments.addAll(departments);
    departmentAdapter.setNewData(filteredDepartments);
  }

  @Override
  public void showLoading() {
    BaseViewHelper.clearData(this);
  }

  @Override
  public void hideLoading() {
    BaseViewHelper.hideLoading(this);
  }

  @Override
  public void showEmpty() {
    BaseViewHelper.loadData(this);
  }

  @Override
  public void showError(String message) {
    BaseViewHelper.showErrorMessage(this, message);
  }
}
