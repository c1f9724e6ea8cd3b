/*
 * BaseView extension receiving a typed list of Department objects.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.Department;

import java.util.List;

public interface DepartmentView extends BaseView {
    void showDepartments(List<Department> departments);
}
