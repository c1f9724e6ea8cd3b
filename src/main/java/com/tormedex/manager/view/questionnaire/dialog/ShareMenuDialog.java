/*
 * Bottom-anchored menu, opened with display(), that lists caller-supplied labels for one
 * questionnaire in a RecyclerView. A tap dismisses the menu and then acts by exact label match. 删除
 * and 修改 first check permission "021" and show a no-permission notice if it is missing; 删除 then
 * goes to the OnDeleteListener and 修改 opens the editor. 分享 opens a ShareDialog, and 统计 opens the
 * statistics screen with the cid. Share, edit and statistics also each start an EscortSession
 * task.
 */
package com.tormedex.manager.view.questionnaire.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.questionnaire.EditQuestionnaireActivity;
import com.tormedex.manager.activitys.questionnaire.QuestionnaireStatisticsActivity;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.model.questionnaire.Questionnaire;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;

import java.util.List;
import java.util.Objects;

public class ShareMenuDialog extends Dialog {
	private Activity activity;
	private RecyclerView recyclerView;
	private List<String> options;
	private Questionnaire questionnaire;
	private Button cancelButton;
	private OnDeleteListener deleteListener;
	private ShareDialog shareDialog;

	/**
	 * The questionnaire field is set only when object is a Questionnaire; otherwise it stays null.
	 */
	public ShareMenuDialog(Activity baseActivity, List<String> options, Object object, String name) {
		super(baseActivity, R.style.BaseDialog);
		Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
		this.activity = baseActivity;
		this.options = options;

		if (object instanceof Questionnaire) {
			questionnaire = (Questionnaire) object;
		}
	}

	private void showOptions() {
		// A label that matches none of the four strings is still listed, but tapping it only
		// dismisses the menu.
		BaseQuickAdapter<String, BaseViewHolder> baseAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.question_menu_item, options) {
			@Override
			protected void convert(BaseViewHolder helper, String item) {
				helper.setText(R.id.menu_name, item);
			}
		};

		recyclerView.setAdapter(baseAdapter);
		baseAdapter.setOnItemClickListener((adapter, view, position) -> {
			dismiss();
			// These are separate ifs rather than else-ifs, but each position holds one label, so
			// at most one branch runs.
			if (options.get(position).equals("删除")) {
				if (PermissionUtils.isPermissionGranted("021")) {
					deleteListener.onDelete();
				} else {
					ConfirmDialog3.create(activity, "暂无权限，请联系本公司管理员授权", "我知道了", null);
				}
			}
			if (options.get(position).equals("分享")) {
				share();
			}
			if (options.get(position).equals("修改")) {
				if (PermissionUtils.isPermissionGranted("021")) {
					openEditor();
				} else {
					ConfirmDialog3.create(activity, "暂无权限，请联系本公司管理员授权", "我知道了", null);

				}
			}

			if (options.get(position).equals("统计")) {
				Intent intent = new Intent(activity, QuestionnaireStatisticsActivity.class);
				intent.putExtra("cid", questionnaire.getCid());
				activity.startActivity(intent);
				new EscortSession("y3afrr").initTask();
			}
		});
	}

	private void bindEvents() {
		cancelButton.setOnClickListener(view -> dismiss());
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	private void openEditor() {
		Intent intent = new Intent(activity, EditQuestionnaireActivity.class);
		intent.putExtra("questionnaire", questionnaire.getTitle());
		intent.putExtra("purpose", questionnaire.getTarget());
		intent.putExtra("cid", questionnaire.getCid());
		intent.putExtra("pageType", 1);
		activity.startActivity(intent);
		new EscortSession("zsi9yg").initTask();
	}

	private void share() {
		// The institution icon and name for the share card come from JSON stored in UserPrefs
		// under "informationBean", parsed with Gson on each share.
		String informationJson = UserPrefs.getString("informationBean");
		Gson gson = new Gson();
		InstitutionInformationBean bean = gson.fromJson(informationJson, InstitutionInformationBean.class);

		// Any share dialog still open from an earlier tap is closed, so only one is on screen
		// before the field is reassigned.
		if (shareDialog != null && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}

		// This constructor leaves pageType at 1, so a web page is shared whose URL embeds the
		// questionnaire cid.
		shareDialog = new ShareDialog(activity, "https://share.example/page/to/all/appShare/question/%22" + questionnaire.getCid() + "%22", questionnaire.getTitle(), bean.getIcon(), bean.getName(), "");
		shareDialog.createView();
		new EscortSession("vdlnwd").initTask();

		// The listener is attached after createView has already shown the dialog, which works
		// because ShareDialog reads it only on a tap. These overrides replace the row callbacks
		// directly, so the alias defaults never run.
		shareDialog.setShareListener(new ShareDialog.ShareListener() {
			@Override
			public void onTimelineShared() {
				new EscortSession("1bthn7").initTask();
			}

			@Override
			public void onSessionShared() {
				new EscortSession("dqfyk4").initTask();
			}
		});
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * The recycler view and its layout manager must exist before showOptions sets the adapter,
	 * which is why the lookups come first.
	 */
	public void display() {
		View view = LayoutInflater.from(activity).inflate(R.layout.question_menu, null);
		recyclerView = view.findViewById(R.id.option_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		cancelButton = view.findViewById(R.id.cancel_button);

		showOptions();

		setContentView(view);
		WindowManager.LayoutParams dialogWindowAttr = Objects.requireNonNull(getWindow()).getAttributes();
		dialogWindowAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindowAttr.alpha = 1.0f;
		getWindow().setAttributes(dialogWindowAttr);
		bindEvents();
		show();
	}

	@Override
	public void show() {
		super.show();
	}

	public interface OnDeleteListener {
		void onDelete();
	}
}
