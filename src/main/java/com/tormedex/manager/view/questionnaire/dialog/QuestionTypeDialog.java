/*
 * Bottom-anchored dialog for picking a new question's type; it is constructed with an option count
 * and shown by calling createView. Each of the three rows dismisses the dialog and starts an
 * activity through the stored context. The type string goes in the "isTitleType" extra and the
 * option count is passed unchanged as "optionNum". SINGLE and MULTIPLE both open
 * MultipleChoiceActivity, while BLANK opens QuestionsAnswersActivity, and the cancel button only
 * dismisses.
 */
package com.tormedex.manager.view.questionnaire.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.questionnaire.MultipleChoiceActivity;
import com.tormedex.manager.activitys.questionnaire.QuestionsAnswersActivity;

public class QuestionTypeDialog extends Dialog {
	private Context context;
	private int optionNum;
	private RelativeLayout singleRow;
	private RelativeLayout multipleRow;
	private RelativeLayout blankRow;
	private View rootView;
	private Button cancelButton;

	/**
	 * optionNum is never read here; it is only forwarded to whichever activity a row starts.
	 */
	public QuestionTypeDialog(Context context, int optionNum) {
		super(context, R.style.BaseDialog);
		getWindow().setGravity(Gravity.BOTTOM);
		this.context = context;
		this.optionNum = optionNum;
	}

	/**
	 * The two choice rows differ only in their type string, so the started activity must use the
	 * "isTitleType" value to tell single choice from multiple choice.
	 */
	private void bindClicks() {
		singleRow.setOnClickListener(view -> {
			dismiss();
			Intent intent = new Intent(context, MultipleChoiceActivity.class);
			intent.putExtra("isTitleType", "SINGLE");
			intent.putExtra("optionNum", optionNum);
			context.startActivity(intent);
		});

		multipleRow.setOnClickListener(view -> {
			dismiss();
			Intent intent = new Intent(context, MultipleChoiceActivity.class);
			intent.putExtra("isTitleType", "MULTIPLE");
			intent.putExtra("optionNum", optionNum);
			context.startActivity(intent);
		});

		blankRow.setOnClickListener(view -> {
			dismiss();
			Intent intent = new Intent(context, QuestionsAnswersActivity.class);
			intent.putExtra("isTitleType", "BLANK");
			intent.putExtra("optionNum", optionNum);
			context.startActivity(intent);
		});

		cancelButton.setOnClickListener(view -> dismiss());
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * The row fields are assigned here, so this must run before bindClicks; afterwards it widens
	 * the window and shows the dialog itself.
	 */
	public void createView() {
		rootView = LayoutInflater.from(context).inflate(R.layout.add_new_question_options, null);
		singleRow = rootView.findViewById(R.id.single_row);
		multipleRow = rootView.findViewById(R.id.multiple_row);
		blankRow = rootView.findViewById(R.id.blank_row);
		cancelButton = rootView.findViewById(R.id.cancel_button);

		setContentView(rootView);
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

}
