/*
 * Loading dialog with a hold count. Each showWithMessage adds one hold, and dismiss closes the
 * window only when the holds reach zero, so overlapping loads share one dialog. dismissAll
 * releases every hold at once.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;
import com.tormedex.widget.single.GifMovieView;

/**
 * 加载提示对话框<p/>
 */
public class LoadingDialog extends Dialog {

	private View mCntView;
	private TextView mMsgView;
	private GifMovieView mProgressView;
	private DialogReadyListener mCancelListener;
	/**
	 * Number of outstanding shows. It never stays negative because dismiss resets it to zero.
	 */
	private int holdCount = 0;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		mCntView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		mProgressView = mCntView.findViewById(R.id.iv_loading);
		mMsgView = mCntView.findViewById(R.id.tv_loading_message);
		setCancelableFlag(true);
		setCanceledOnTouchOutside(false);
		setContentView(mCntView);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Fixed size of 200 by 140 dp, converted to pixels.
		params.width= (int) DisplayUtils.dpToPx(context,200);
		params.height= (int) DisplayUtils.dpToPx(context,140);
		getWindow().setAttributes(params);
		// Cancelling, for example with back while the dialog is cancelable, is passed on to the
		// ready listener if one is set.
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mCancelListener != null)
					mCancelListener.onDialogReady(LoadingDialog.this);
			}
		});
	}

	public void dismissAll()
	{
		// dismiss() lowers holdCount, so the count is taken first
		int count = holdCount;
		for(int i = 0;i<count;i++)
		{
			this.dismiss();
		}
	}

	public void setCancelListener(DialogReadyListener cancelListener) {
		this.mCancelListener = cancelListener;
	}

	/**
	 * 设置对话框是否可取消<p/>
	 * @param cancel true为可取消，false为不可取消
	 */
	public void setCancelableFlag(boolean cancel) {
		setCancelable(cancel);

	}


	@Override
	public synchronized void dismiss() {
		// Shown twice, the count is 2. The first dismiss leaves 1 and keeps the window open; the
		// second reaches 0 and closes it. A dismiss at 0 also closes it.
		if(--holdCount<=0)
		{
			holdCount = 0;
			super.dismiss();
		}
	}

    /**
     * 显示带文字的加载框<p/>
     * @param message  要显示的文字
     */
	public  synchronized void showWithMessage(String message) {
		holdCount++;
		// An empty message leaves the text view as the last call left it.
		if (mMsgView != null && !TextUtils.isEmpty(message)) {
			mMsgView.setVisibility(View.VISIBLE);
			mMsgView.setText(message);
		}
		super.show();
	}

}
