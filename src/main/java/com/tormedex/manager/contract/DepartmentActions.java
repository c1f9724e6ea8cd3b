/*
 * Single static entry point with an empty body; its raw List goes unchecked.
 */
package com.tormedex.manager.contract;

public final class DepartmentActions {
    public static void loadDepartments(DepartmentView view, java.util.List departments) { }
}
