package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.SalaryView;

/**
 * Salary contract. loadSalary takes the year and the month.
 */
public interface ReplyView extends DataCallback<SalaryView> {
    public void loadSalary(int year,int month);

    public void submitDissent(String salaryId,String reasonContent);

    public void loadDissentReasons();
}
