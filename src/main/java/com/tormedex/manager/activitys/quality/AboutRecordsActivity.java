/*
 * Shows the diary entries of the order named by the orderId extra in a sticky-header list, titled
 * with the name extra, loading further pages as the user scrolls. firstPageRequest fetches the
 * page at pageNumber and replaces the list, while nextPageRequest fetches pageNumber + 1 and
 * appends it. Both change the diaries list given to the adapter and then notify it. The rollCount
 * value from the first response bounds how far paging goes.
 */
package com.tormedex.manager.activitys.quality;

import android.view.View;
import android.widget.AbsListView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.DiaryListAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Diary;
import com.tormedex.manager.res.DiariesRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@ContentView(R.layout.activity_about_records)
public class AboutRecordsActivity extends BaseActivity implements ToolBarBackListener, AbsListView.OnScrollListener {

    @BindView
    StickyListHeadersListView mDairyList;

    @BindView
    SimpleToolBar mSimpleToolBar;

    DiaryListAdapter diaryAdapter;

    List<Diary> diaries = new ArrayList<>();

    @Extra
    String orderId;

    @Extra
    String name;

    /**
     * Last page loaded so far; it only advances after a successful next-page response, so a failed
     * load retries the same page.
     */
    int pageNumber=1;
    /**
     * Set from the first-page response; paging continues only while pageNumber is below it.
     */
    int rollCount;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        diaryAdapter = new DiaryListAdapter(this, diaries, true);
        mDairyList.setAdapter(diaryAdapter);
        mDairyList.setOnScrollListener(this) ;
        showLoadingDialog();
        executeTasks(firstPageRequest);
        mSimpleToolBar.setTitleText(name+"的日记");
    }

    Task<DiariesRes> firstPageRequest, nextPageRequest;

    @Override
    protected void initData() {
        firstPageRequest = new Task<DiariesRes>() {
            @Override
            public DiariesRes compute() {
                Map<String, Object> vParams = new HashMap<>();
                vParams.put("orderId", orderId);
                vParams.put("pageNumber", pageNumber);
                SecureRequest<DiariesRes> request = new SecureRequest<>(DiariesRes.class);
                return request.execute(ApiUrls.escortDiaryPageListByOrderId, vParams, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DiariesRes result) {
                if (result.isSuccess()) {
                    rollCount = result.getRollCount();
                    // Clearing first means a repeated first-page load replaces the entries instead
                    // of duplicating them.
                    diaries.clear();
                    diaries.addAll(result.getDiaries());
                    diaryAdapter.notifyDataSetChanged();
                }
                // The loading dialog is dismissed whether or not the request succeeded.
                dismissLoadingSafe();
            }
        };
        nextPageRequest = new Task<DiariesRes>() {
            @Override
            public DiariesRes compute() {
                Map<String, Object> vParams = new HashMap<>();
                vParams.put("orderId", orderId);
                // Requests the page after the current one without advancing pageNumber yet; that
                // happens only in deliverResult on success.
                vParams.put("pageNumber", pageNumber+1);
                SecureRequest<DiariesRes> request = new SecureRequest<>(DiariesRes.class);
                return request.execute(ApiUrls.escortDiaryPageListByOrderId, vParams, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DiariesRes result) {
                if (result.isSuccess()) {
                    pageNumber++;
                    diaries.addAll(result.getDiaries());
                    diaryAdapter.notifyDataSetChanged();
                }
                dismissLoadingSafe();
            }
        };
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
       if(scrollState== AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
           // Fires only when a touch scroll starts while the last row is visible and pages remain:
           // with rollCount 3, pageNumber 1 loads page 2, then page 3, after which 3 < 3 fails and
           // no more requests are made.
           if(view.getLastVisiblePosition()==view.getCount()-1&&pageNumber<rollCount){
               showLoadingDialog();
               executeTasks(nextPageRequest);
           }
       }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
