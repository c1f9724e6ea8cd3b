/*
 * Lists escort diaries page by page, filtered by a hospital chosen from a dropdown, and lets the
 * user share or delete a diary from a bottom menu dialog. firstPageTask and nextPageTask share
 * hospitalId, pageNumber and rollCount: page 1 replaces the data, and later pages append and
 * advance pageNumber on success. Tapping a row records selectedPosition and opens the menu, and
 * choosing delete shows a confirm popup whose button runs deleteTask against that same position.
 * Within this class a load starts only from a hospital choice or an ADD_DIARY event. Tencent share
 * results return through onActivityResult to shareListener.
 */
package com.tormedex.manager.activitys.quality;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.DiaryListAdapter;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Diary;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.DiariesRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmPopup2;
import com.tormedex.manager.view.DiaryMenuDialog;
import com.tormedex.manager.view.FilterPopupWindow;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 日志管理
 * 
 */
@ContentView(R.layout.activity_daily_records)
public class DailyRecordsActivity extends BaseActivity implements
		ToolBarBackListener, ToolBarMenuListener, FilterPopupWindow.OnHospitalSelectListener,
		AbsListView.OnScrollListener, OnItemClickListener, DiaryMenuDialog.DiaryMenuListener {

	
	/** 导航 **/
	@BindView SimpleToolBar mSimpleToolBar;
	/** 日志列表 **/
	@BindView StickyListHeadersListView mDairyList;
	/** 顶部筛选 **/
	@BindView LinearLayout mTopLay;
	/** 过滤医院 **/
	@BindView TextView mHospital;
	/** 列表适配器 **/
	DiaryListAdapter adapter;
	/** 总页数 **/
	int rollCount;
	/** 分享dialog **/
	DiaryMenuDialog sharePopup;
	/** 选中的日志位置 **/
	int selectedPosition;
	/** 删除的弹窗 **/
	ConfirmPopup2 tipPopup; 
	
	/** 日志列表 **/
	List<Diary> diaries = new ArrayList<Diary>();
	
	/** 医院筛选PopUp **/
	FilterPopupWindow hospitalPopup;

	/** 当前页 **/
	int pageNumber = 1;
	
	/** 当前医院id **/
	String hospitalId = "";
	
	/** 第一页加载 **/
	Task<DiariesRes> firstPageTask;
	
	/** 翻页加载 **/
	Task<DiariesRes> nextPageTask;
	
	/**
	 * Deletes the diary at selectedPosition; it is run only from the confirm popup's button.
	 */
	Task<BaseResponse> deleteTask;
	
	/**
	 * Receives share outcomes from the Tencent SDK, forwarded by onActivityResult. An error only
	 * shows a message and leaves the menu open, while success and cancel also close it.
	 */
	private IUiListener shareListener = new IUiListener() {
		@Override
		public void onError(UiError uiError) {
			showMessage("分享失败");
		}

		@Override
		public void onComplete(Object response) {
			showMessage("分享成功");
			sharePopup.dismiss();
		}

		@Override
		public void onCancel() {
			showMessage("用户取消");
			sharePopup.dismiss();
		}
	};

	@Override
	public void BackClick(View v) {
		finish();
	}

	/**
	 * This class reloads its list only on an ADD_DIARY event or a hospital change, not on return
	 * from the add screen.
	 */
	@Override
	public void MenuClick(View v) {
		//新增
		startActivity(new Intent(this, AddEidtDiaryActivity.class));
	}

	@Override
	protected void initView() {

		mSimpleToolBar.setListeners(this, this);
		hospitalPopup = new FilterPopupWindow(this, 1, this);
		// The adapter shares the diaries list, so list edits plus notifyDataSetChanged update the
		// rows; row taps reach onItemClick through setOnItemActionListener.
		adapter = new DiaryListAdapter(this, diaries, false);
		adapter.setOnItemActionListener(this);
		mDairyList.setAdapter(adapter);
		mDairyList.setOnScrollListener(this);
		sharePopup = new DiaryMenuDialog(this, this, shareListener);
		// The confirm button closes the popup and runs deleteTask, which acts on whatever
		// selectedPosition holds at that moment.
		tipPopup = new ConfirmPopup2(this, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				tipPopup.dismiss();
				showLoadingDialog();
				executeTasks(deleteTask);
				
			}	
			
		});
		// Registered here and unregistered in onDestroy, so refreshDiary hears ADD_DIARY only
		// while the activity lives.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {

		firstPageTask  = new Task<DiariesRes>(){

			@Override
			public DiariesRes compute() {
				
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("hospitalId", hospitalId);
				params.put("pageNumber", pageNumber);
				
				SecureRequest req = new SecureRequest(DiariesRes.class);
				return (DiariesRes) req.execute(ApiUrls.escortDiaryPageList, params,  UserPrefs.getDesToken());
			}

			@Override
			public void deliverResult(DiariesRes result) {
				
				// On failure the list is left as it was; the loading dialog is dismissed after
				// either outcome.
				if (result.isSuccess()) {
					rollCount = result.getRollCount();
					diaries.clear();
					diaries.addAll(result.getDiaries());
					adapter.notifyDataSetChanged();
				}
				
				dismissLoadingSafe();
			}
			
		};
		
		nextPageTask  = new Task<DiariesRes>(){

			@Override
			public DiariesRes compute() {
				
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("hospitalId", hospitalId);
				params.put("pageNumber", pageNumber + 1);
				
				SecureRequest req = new SecureRequest(DiariesRes.class);
				return (DiariesRes) req.execute(ApiUrls.escortDiaryPageList, params,  UserPrefs.getDesToken());
			}

			@Override
			public void deliverResult(DiariesRes result) {
				
				if (result.isSuccess()) {
					// pageNumber advances only after a successful page. For example, pageNumber 1
					// requests page 2 and becomes 2 when it arrives.
					pageNumber ++;
					diaries.addAll(result.getDiaries());
					adapter.notifyDataSetChanged();
				}
				
				dismissLoadingSafe();
			}
			
		};
		
		deleteTask = new Task<BaseResponse>(){

			@Override
			public BaseResponse compute() {
				
				Map<String,Object> params = new HashMap<String,Object>();
				// selectedPosition must still index the chosen diary here; onItemClick sets it and
				// a successful delete resets it to -1.
				params.put("cId", diaries.get(selectedPosition).getcId());
				params.put("orderId", diaries.get(selectedPosition).getOrderId());
				
				SecureRequest req = new SecureRequest(BaseResponse.class);
				return req.execute(ApiUrls.deleteEscortDiary, params,  UserPrefs.getDesToken());
				
			}

			@Override
			public void deliverResult(BaseResponse result) {
				
				dismissLoadingSafe();
				if (result.isSuccess()) {
					// The local row is removed only after the server confirms, so a failed delete
					// leaves the list untouched and shows the server's message.
					diaries.remove(selectedPosition);
					adapter.notifyDataSetChanged();
					selectedPosition = -1;
				} else {
					showMessage(result.getMessage());
				}
			}
		};
	}

	@SuppressWarnings("unused")
	@Subscriber(tag = "ADD_DIARY")
	void refreshDiary(Object obj) {
		// Waits 800 ms before reloading page 1 with the current hospital filter.
		mainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {

				pageNumber = 1;
				showLoadingDialog();
				executeTasks(firstPageTask);
			}
		}, 800);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {

		// This uses the same bottom check as the complaint list: it fires only at the start of a
		// touch scroll with the last row visible, and only while pageNumber is below rollCount.
		if (state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			// 判断下到底部没
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (pageNumber < rollCount) {
					showLoadingDialog();
					executeTasks(nextPageTask);
				}
			}
		}
		
		
	}

	@Override
	public void onHospitalSelected(Object o) {

		// Only Hospital choices are handled. The popup is closed, the filter and label are
		// updated, and loading restarts from page 1.
		if (o.getClass().equals(Hospital.class)) {
			hospitalPopup.dismiss();
			Hospital hospital = (Hospital)o;
			hospitalId = hospital.getcId();
			mHospital.setText(hospital.getName());
			pageNumber = 1;
			showLoadingDialog();
			executeTasks(firstPageTask);
			
		}
	}

	@Override
	public void onItemClick(int pos) {

		if (sharePopup != null) {
			// Stores the tapped index for a later delete and binds that diary into the menu shown
			// at the bottom of the window.
			selectedPosition = pos;
			sharePopup.bindDiary(diaries.get(pos));
			sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 切换医院
	 */
	@OnClick void mHospital() {
		
		if (hospitalPopup != null) {
			hospitalPopup.showAsDropDown(mTopLay, 2, 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the share screen's result to the Tencent SDK so that shareListener gets its
		// callback.
		Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called from the menu's delete action; it closes the menu and asks for confirmation before
	 * deleteTask runs.
	 */
	@Override
	public void onDelete() {

		if (sharePopup != null) {
			sharePopup.dismiss();
			tipPopup.showFireMessage(10);
			tipPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
}
