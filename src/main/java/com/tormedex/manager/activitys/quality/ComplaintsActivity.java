/*
 * Shows a paged list of complaints that can be narrowed by hospital and by handling type, and
 * opens a complaint's detail when the user holds permission "009". firstPageTask and nextPageTask
 * share complaintType, hospitalId, pageNumber and rollCount. The first task requests pageNumber
 * and replaces the list, while the next task requests pageNumber + 1, appends, and advances
 * pageNumber only on success. Pull-to-refresh, a type filter change and the NEW_COMPLAINT and
 * NUR_CHOSE_HOSPITAL events all reset pageNumber to 1 and rerun the first task. DEAL_COMPLAINT
 * events posted by DealComplaintActivity mark a complaint handled in place without a reload.
 */
package com.tormedex.manager.activitys.quality;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.item.ComplaintHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Complaint;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.OrTime;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.ComplaintsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.FilterPopupWindow;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 投诉管理
 * 
 */
@ContentView(R.layout.activity_complaints)
public class ComplaintsActivity extends BaseActivity implements
		ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, FilterPopupWindow.OnHospitalSelectListener {

	
	/** 刷新 **/
	@BindView SwipeRefreshLayout mRefreshLayout;
	/** 筛选栏 **/
	@BindView LinearLayout mTopLay;
	/** 医院筛选 **/
	@BindView TextView mHospital;
	/** 筛选类型 **/
	@BindView TextView mType;
	/** 导航 **/
	@BindView SimpleToolBar mSimpleToolBar;
	/** 投诉列表 **/
	@BindView ListView mComplaintList;
	
	/** 列表适配器 **/
	BaseAdapter adapter;
	
	/** 投诉列表 **/
	List<Complaint> complaints = new ArrayList<Complaint>();
	
	/** 总页码 **/
	int rollCount;
	
	/** 当前医院ID **/
	String hospitalId = "";
	
	/** 处理方式 **/
	int complaintType;
	
	/** 当前页 **/
	int pageNumber = 1;
	
	/** 首页加载 **/
	Task<ComplaintsRes> firstPageTask;
	
	/** 翻页 **/
	Task<ComplaintsRes> nextPageTask;
	
	/** 处理类型 **/
	FilterPopupWindow dealTypePopup;
	
	@Override
	public void BackClick(View v) {
		finish();
	}

	/**
	 * Any NEW_COMPLAINT event reloads from page 1 through onRefresh; the payload is ignored.
	 */
	@Subscriber(tag = "NEW_COMPLAINT")
	void NewCompliant(Object v) {
		 
		onRefresh();
		
	}
	
	@Override
	protected void initView() {

		mSimpleToolBar.setBackListener(this);
		mRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
				R.color.blue);
		mRefreshLayout.setOnRefreshListener(this);
		// The adapter wraps the complaints list itself, so every task updates the screen by
		// changing that list and calling notifyDataSetChanged.
		adapter = new HolderAdapter<>(complaints,
				ComplaintHolder.class);
		View blank = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.size_50dp));
		blank.setLayoutParams(params);
		// A non-selectable 50dp blank header sits above the rows and shifts list positions by one,
		// which is why onItemClick subtracts 1 to index complaints.
		mComplaintList.addHeaderView(blank, null, false);
		mComplaintList.setAdapter(adapter);
		mComplaintList.setOnScrollListener(this);
		mComplaintList.setOnItemClickListener(this);
	
		// A popup of kind 2 reports its choice through onHospitalSelected, which reacts only to
		// OrTime values.
		dealTypePopup = new FilterPopupWindow(this, 2, this);
		
		// Registered here and unregistered in onDestroy, so the Subscriber methods receive events
		// only while the activity lives.
		EventBus.getDefault().register(this);
		pageNumber =1;
		// firstPageTask is assigned in initData, so this first load only has a task to run if
		// initData has already been called.
		executeTasks(firstPageTask);
	}

	@Override
	protected void initData() {
		
		firstPageTask = new Task<ComplaintsRes>(){

			@Override
			public ComplaintsRes compute() {

				Map<String,Object> params = new HashMap<String,Object>();
				params.put("type", complaintType);
				params.put("hospitalId", hospitalId);
				params.put("pageNumber", pageNumber);
				
				SecureRequest req = new SecureRequest(ComplaintsRes.class);
				return (ComplaintsRes) req.execute(ApiUrls.complainPageList, params,  UserPrefs.getDesToken());
			}

			@Override
			public void deliverResult(ComplaintsRes result) {
				
				dismissLoadingSafe();
				// The spinner is stopped and the loading dialog dismissed whether or not the
				// request succeeded; on failure the old list stays.
				if (mRefreshLayout.isRefreshing()) {
					mRefreshLayout.setRefreshing(false);
				}
				// rollCount is kept as the page count, which onScrollStateChanged compares with
				// pageNumber to decide whether more pages exist.
				if (result.isSuccess()) {
					rollCount = result.getRollCount();
					complaints.clear();
					complaints.addAll(result.getComplaints());
					adapter.notifyDataSetChanged();
				}
			}
			
		};
		
		nextPageTask = new Task<ComplaintsRes>(){

			@Override
			public ComplaintsRes compute() {

				Map<String,Object> params = new HashMap<String,Object>();
				params.put("type", complaintType);
				params.put("hospitalId", hospitalId);
				params.put("pageNumber", pageNumber + 1);
				
				SecureRequest req = new SecureRequest(ComplaintsRes.class);
				return (ComplaintsRes) req.execute(ApiUrls.complainPageList, params,  UserPrefs.getDesToken());
				
			}

			@Override
			public void deliverResult(ComplaintsRes result) {

				dismissLoadingSafe();
				if (result.isSuccess()) {
					// pageNumber moves only after a successful page, so a failed request is
					// retried for the same page next time. For example, with pageNumber 2 and
					// rollCount 3 the task requests page 3, and on success pageNumber becomes 3,
					// which stops further loads.
					pageNumber ++;
					complaints.addAll(result.getComplaints());
					adapter.notifyDataSetChanged();
				}
			}
			
		};
	}

	  @Subscriber(tag = "DEAL_COMPLAINT")
	    void dealComplaint(String cId) {
	    	
	    	// Sets state 1 on every complaint whose cId matches the id posted by
	    	// DealComplaintActivity, updating the row without refetching.
	    	for(Complaint complaint : complaints) {
	    		if (complaint.getcId().equals(cId)) {
	    			complaint.setState(1);
	    		}
	    	}
	    	adapter.notifyDataSetChanged();
	    }
	
	
	@Override
	public void onHospitalSelected(Object o) {

		// Only OrTime choices are handled, and any other type from the popup is ignored. The
		// chosen type becomes the "type" request parameter and its time text the filter label,
		// then the list restarts at page 1.
		if (o.getClass().equals(OrTime.class)) {
			dealTypePopup.dismiss();
			OrTime time = (OrTime) o;
			complaintType = time.getType();
			mType.setText(time.getTime());
			pageNumber = 1;
			showLoadingDialog();
			executeTasks(firstPageTask);
			new EscortSession("84wcdw").initTask();
		}
	}
	
	/**
	 * 选择频道
	 */
	@OnClick void mChoseChanle() {
		
		Intent it = new Intent(this, SelectChannelActivity.class);
	    it.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
	    startActivity(it);
	}
	
	/**
	 * 筛选
	 */
	@OnClick void mDealType() {
		
		if (dealTypePopup != null) {
			dealTypePopup.showAsDropDown(mTopLay, 2, 0);
		}
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Permission code 009 is the same code DealComplaintActivity sends as appFunctionCode;
		// without it only an explanatory dialog appears.
		if (PermissionUtils.isPermissionGranted("009")) {
			
			Intent it = new Intent(this,ComplaintDetailActivity.class);
			// position - 1 undoes the header offset: tapping the first complaint gives position 1
			// and index 0.
			it.putExtra("cId", complaints.get(position - 1).getcId());
			startActivity(it);
			new EscortSession("yol1qo").initTask();
		} else {
			
			ConfirmDialog3.create(ComplaintsActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
			
		}

	}

	@Override
	public void onRefresh() {

		pageNumber =1;
		executeTasks(firstPageTask);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// Paging is checked only when a touch scroll starts and the last visible position is the
		// final one. getCount includes the header, so with 20 complaints the final position is 20.
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			// 判断下到底部没
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// Another page is requested only while pageNumber is below rollCount; with
				// pageNumber 1 and rollCount 1 nothing more loads.
				if (pageNumber < rollCount) {
					showLoadingDialog();
					executeTasks(nextPageTask);
				}
			}
		}
	}
	
	 @SuppressWarnings("unused")
		@Subscriber(tag = "NUR_CHOSE_HOSPITAL")
		void setChoseHospital(Object obj) {

			// The payload is cast to Hospital without a check. Its cId becomes the hospitalId
			// filter and its name the label, and the list restarts at page 1.
			Hospital hospital = (Hospital) obj;
			hospitalId = hospital.getcId();
			mHospital.setText(hospital.getName());
			pageNumber = 1;
			showLoadingDialog();
			executeTasks(firstPageTask);
			new EscortSession("e691mu").initTask();
		}
}
