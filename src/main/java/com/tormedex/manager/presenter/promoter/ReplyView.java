package com.tormedex.manager.presenter.promoter;

import com.tormedex.manager.contract.DataCallback;
import com.tormedex.manager.contract.SalaryView;

/**
 * Reply contract. showCount gives the current count against the maximum.
 */
public interface ReplyView extends DataCallback<SalaryView> {
    public void showCount(int current,int max);

    public void showDetail(String url,String title);

    public void onRefresh();
}
