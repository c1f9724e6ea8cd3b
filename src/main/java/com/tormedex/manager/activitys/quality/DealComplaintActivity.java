/*
 * Submits a written handling note for the complaint whose id arrives as the cId extra. MenuClick
 * checks the text and disables the menu button, then submitTask posts the note. On success the
 * activity posts cId under DEAL_COMPLAINT so ComplaintsActivity can mark that complaint handled,
 * then closes.
 */
package com.tormedex.manager.activitys.quality;

import android.text.TextUtils;
import android.view.View;

import app.task.Task;
import app.ui.ByteLimitWatcher;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 处理投诉
 * 
 */
@ContentView(R.layout.activity_deal_complaint)
public class DealComplaintActivity extends BaseActivity implements
		ToolBarBackListener, ToolBarMenuListener {

	/** 导航 **/
	@BindView SimpleToolBar mSimpleToolBar;
	/** 输入框 **/
	@BindView NOPasteEditText mInput;
	/** 投诉ID **/
	@Extra String cId;
	
	/** 处理操作 **/
	Task<BaseResponse> submitTask;
	
	@Override
	public void BackClick(View v) {
		finish();
	}

	@Override
	public void MenuClick(View v) {

		// Blank or whitespace-only text is rejected, though the request later sends the untrimmed
		// text.
		if (TextUtils.isEmpty(mInput.getText().toString().trim())) {
			showMessage("请输入处理内容");
			return;
		}
		// The menu button stays disabled until deliverResult, so a second tap cannot submit twice.
		mSimpleToolBar.setMoreEnable(false);
		showLoadingDialog();
		executeTasks(submitTask);
	}
	
	@Override
	protected void initView() {

		mSimpleToolBar.setListeners(this, this);
		
		// The limit passed is 400, while the message names 200 characters.
		mInput.addTextChangedListener(new ByteLimitWatcher(this, mInput,
				400, "最多输入200个文字"));
	}

	@Override
	protected void initData() {

		submitTask = new Task<BaseResponse>(){

			@Override
			public BaseResponse compute() {
				
				Map<String,Object> params = new HashMap<String,Object>();
				// "009" is the same code ComplaintsActivity checks before opening a complaint.
				params.put("appFunctionCode", "009");
				params.put("cId", cId);
				params.put("content", mInput.getText().toString());
				
				SecureRequest req = new SecureRequest(BaseResponse.class);
				return req.execute(ApiUrls.escortComplainProcessing, params,  UserPrefs.getDesToken());
			}

			@Override
			public void deliverResult(BaseResponse result) {
				
				dismissLoadingSafe();
				// Re-enabled after every result; on failure the screen stays open with the text
				// intact and no message.
				mSimpleToolBar.setMoreEnable(true);
				if (result.isSuccess()) {
					
					showMessage("提交成功");
					EventBus.getDefault().post(cId, "DEAL_COMPLAINT");
					finish();
				}
			}
			
		}; 
		
		
	}
}
