/*
 * Dialog built through a nested Builder, which inflates a base layout with a title, a message and
 * up to two buttons and forwards button clicks to DialogInterface listeners. showFullWidth then
 * shows the result as a non-cancelable window sized from the screen, and onKey swallows the search
 * key.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;

public class CustomDialog extends Dialog implements DialogInterface.OnKeyListener {
	/**
	 * 构造一个默认对话框<p/>
	 * @param context 上下文Context对象
	 * @param theme 需要使用的主题
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * The context must be an Activity because of the cast below. The attributes are applied after
	 * show(). Width is 0.833 and height is 0.6 of element 0 of getScreenSize, truncated, so with
	 * 1080 the window is 899 by 648 pixels.
	 */
	public void showFullWidth(Context context)
	{
		setCancelable(false);
		setOnKeyListener(this);
		this.show();
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		Activity activity = (Activity)context;

		params.width= ( int)(ScreenUtils.getScreenSize(activity)[0]*0.833);
		params.height= (int)(ScreenUtils.getScreenSize(activity)[0]*0.6);
		this.getWindow().setAttributes(params);
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return false;
			
		}
	}
	/**
	 * Collects texts and listeners for create(). A null button text hides that button, and a null
	 * message keeps the layout's own message text.
	 */
	public static class Builder {
		private Context context;
		private String positiveText;
		private String negativeText;
		private String message;
		private String title;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置对话框提示文本
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 设置对话框标题文本
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置对话框确定按钮文本和事件
		 */
		public Builder setPositiveButton(String text, OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * 设置对话框取消按钮文本和事件
		 */
		public Builder setNegativeButton(String text, OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * 创建对话框<p/>
		 * @return 创建好的CustomDialog对话框
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final CustomDialog dialog = new CustomDialog(context,
					R.style.Dialog);

			View layout = inflater.inflate(R.layout.dialog_base, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// set the dialog title
			((TextView) layout.findViewById(R.id.title)).setText(title);
			if (positiveText != null) {
				// set the confirm button
				((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
				// A button with text but no listener stays visible and does nothing when clicked.
				if (positiveListener != null) {
					// The click only calls the given listener, with BUTTON1 for the confirm button
					// and BUTTON2 for the cancel one. Nothing here dismisses the dialog, so the
					// listener must do it.
					layout.findViewById(R.id.positiveButton).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog, BUTTON1);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					layout.findViewById(R.id.negativeButton).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog, BUTTON2);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} 
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
