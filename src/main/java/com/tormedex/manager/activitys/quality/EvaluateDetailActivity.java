/*
 * Loads one evaluation by the cId extra and shows it in two parts: the EvaluateBaseInfo view gets
 * the evaluation record and the nurse list gets the per-nurse entries. initView starts loadTask,
 * which initData must already have created. loadTask's deliverResult fills both parts only when
 * the request succeeds.
 */
package com.tormedex.manager.activitys.quality;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.globalview.EvaluateBaseInfo;
import com.tormedex.manager.adapter.item.EvaluateNurItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.EvaluateNur;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.EvaluteRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.ListInScrollView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价详情页
 * 
 */
@ContentView(R.layout.activity_evaluate_detail)
public class EvaluateDetailActivity extends BaseActivity implements
		ToolBarBackListener {

	/** 导航 **/
	@BindView SimpleToolBar mSimpleToolBar;
	/** 评价基本信息 **/
	@BindView EvaluateBaseInfo mEvaluateInfo;
	/** 护士侧评价论表 **/
	@BindView ListInScrollView mNurList;
	/** 列表适配器 **/
	BaseAdapter adapter;
	/** 评价护士列表 **/
	List<EvaluateNur> nurList = new ArrayList<EvaluateNur>();
	/** 评价id **/
	@Extra String cId;
	/** 评价详情加载 **/
	Task<EvaluteRes> loadTask;
	
	public EvaluateDetailActivity() {
		new HashMap<String, Object>();
	}
	
	@Override
	public void BackClick(View v) {
		finish();
	}

	@Override
	protected void initView() {

		mSimpleToolBar.setBackListener(this);
		// The adapter wraps nurList, so the task refreshes rows by refilling that list.
		adapter = new HolderAdapter<>(nurList, EvaluateNurItem.class);
		mNurList.setAdapter(adapter);
		// Without a cId no request is made: a message is shown and the screen closes.
		if (!TextUtils.isEmpty(cId)) {
			showLoadingDialog();
			executeTasks(loadTask);
		} else {
			showMessage("数据异常");
			finish();
		}
	}

	@Override
	protected void initData() {

		loadTask = new Task<EvaluteRes>(){

			@Override
			public EvaluteRes compute() {
				
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("cId", cId);
				SecureRequest req = new SecureRequest(EvaluteRes.class);
				return (EvaluteRes) req.execute(ApiUrls.judgeInfo, params,  UserPrefs.getDesToken());
			}

			@Override
			public void deliverResult(EvaluteRes result) {
				
				dismissLoadingSafe();
				// On failure nothing is filled in and no error message is shown, though the dialog
				// is still dismissed.
				if (result.isSuccess()) {
					mEvaluateInfo.setData(result.getEvaluate());
					// Clearing first keeps a repeated load from duplicating nurse rows.
					nurList.clear();
					nurList.addAll(result.getEvaluateNurs());
					adapter.notifyDataSetChanged();
				}
			}
			
		};
		
		
	}
}
