/*
 * Bottom-anchored dialog that offers up to four question rows and a cancel button. A caller
 * constructs it, registers whichever listeners it needs, then calls createView, which inflates the
 * layout, binds the clicks and shows the dialog. Every row click dismisses the dialog first and
 * only then notifies its listener, so callbacks run after the dialog has closed. The first row is
 * visible only when createView receives true, and its click goes to the dismiss listener rather
 * than to a row listener of its own.
 */
package com.tormedex.manager.view.questionnaire.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tormedex.manager.R;

public class AddQuestionDialog extends Dialog {
	private RelativeLayout firstRow;
	private RelativeLayout secondRow;
	private RelativeLayout thirdRow;
	private RelativeLayout fourthRow;
	private Button cancelButton;
	private Context context;
	private View rootView;
	private OnTextRowClickListener textListener;
	private OnNumberRowClickListener numberListener;
	private OnImageRowClickListener imageListener;
	private OnDismissListener dismissListener;

	/**
	 * The window gravity is set here so the sheet sits at the bottom once createView shows it; the
	 * context is kept for inflating the layout later.
	 */
	public AddQuestionDialog(Context context) {
		super(context, R.style.BaseDialog);
		getWindow().setGravity(Gravity.BOTTOM);
		this.context = context;
	}

	/**
	 * Must run after createView has looked up the rows, since the fields are null until then; the
	 * text, number and image listeners are each null-checked, so leaving one unset just makes its
	 * row close the dialog.
	 */
	private void bindClicks() {
		firstRow.setOnClickListener(view -> {
			dismiss();
			dismissListener.onDismissed();
		});

		secondRow.setOnClickListener(view -> {
			dismiss();
			if (textListener != null) {
				textListener.onTextSelected();
			}
		});

		thirdRow.setOnClickListener(view -> {
			dismiss();
			if (numberListener != null) {
				numberListener.onNumberSelected();
			}
		});

		fourthRow.setOnClickListener(view -> {
			dismiss();
			if (imageListener != null) {
				imageListener.onImageSelected();
			}
		});

		cancelButton.setOnClickListener(view -> dismiss());
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setTextListener(OnTextRowClickListener listener) {
		this.textListener = listener;
	}

	public void setDismissListener(OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public void setImageListener(OnImageRowClickListener listener) {
		this.imageListener = listener;
	}

	public void setNumberListener(OnNumberRowClickListener listener) {
		this.numberListener = listener;
	}

	/**
	 * Each call inflates a fresh layout and rebinds the clicks. Listeners are read only when a row
	 * is tapped, so they may be set before or after this call.
	 */
	public void createView(boolean hasContent) {
		rootView = LayoutInflater.from(context).inflate(R.layout.add_question_options, null);
		firstRow = rootView.findViewById(R.id.first_row);
		if (hasContent) {
			firstRow.setVisibility(View.VISIBLE);
		} else {
			firstRow.setVisibility(View.GONE);
		}

		secondRow = rootView.findViewById(R.id.second_row);
		thirdRow = rootView.findViewById(R.id.third_row);
		fourthRow = rootView.findViewById(R.id.fourth_row);
		cancelButton = rootView.findViewById(R.id.cancel_button);

		setContentView(rootView);
		// The window is stretched to full width and kept fully opaque before the dialog is shown.
		WindowManager.LayoutParams dialogWindowAttr = getWindow().getAttributes();
		dialogWindowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindowAttr.alpha = 1.0f;
		getWindow().setAttributes(dialogWindowAttr);
		bindClicks();
		show();
	}

	@Override
	public void show() {
		super.show();
	}

	public interface OnImageRowClickListener {
		void onImageSelected();
	}

	public interface OnDismissListener {
		void onDismissed();
	}

	public interface OnNumberRowClickListener {
		void onNumberSelected();
	}

	public interface OnTextRowClickListener {
		void onTextSelected();
	}
}
