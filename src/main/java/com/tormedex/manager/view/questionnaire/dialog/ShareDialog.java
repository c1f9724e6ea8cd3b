/*
 * Bottom-anchored dialog that shares content to WeChat, either to a chat or to the timeline,
 * through the WeChatShare helper. One constructor supplies a title, icon and share name and leaves
 * pageType at 1 for a web-page share. The other supplies only a URL and a page type, so that type
 * 2 shares the URL as an image. createView inflates the layout, binds the two rows and shows the
 * dialog; each row dismisses the dialog, attempts the share, then notifies an optional
 * ShareListener.
 */
package com.tormedex.manager.view.questionnaire.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.QrCodeShareDialog;

import java.util.Objects;

public class ShareDialog extends Dialog {
	private Activity activity;
	private String url;
	private String title;
	private String icon;
	private String shareName;
	private RelativeLayout sessionRow;
	private RelativeLayout timelineRow;
	private Button cancelButton;
	private ShareListener shareListener;
	/**
	 * Defaults to 1, so the six-argument constructor always produces a web-page share.
	 */
	private int pageType = 1;

	public ShareDialog(Activity activity, String url, String title, String icon, String shareName, String content) {
		super(activity, R.style.BaseDialog);
		Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
		this.activity = activity;
		this.url = url;
		this.title = title;
		this.icon = icon;
		this.shareName = shareName;
	}

	/**
	 * Title, icon and shareName stay null here; this fits pageType 2, because the image share
	 * reads only the URL.
	 */
	public ShareDialog(Activity activity, String url, int pageType) {
		super(activity, R.style.BaseDialog);
		Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
		this.activity = activity;
		this.url = url;
		this.pageType = pageType;
	}

	private void bindClicks() {
		cancelButton.setOnClickListener(view -> dismiss());

		// The listener runs after shareTo returns whether or not anything was shared, because
		// shareTo returns silently when WeChat is not installed.
		sessionRow.setOnClickListener(view -> {
			dismiss();
			shareTo(QrCodeShareDialog.ShareTarget.WX_SCENE_SESSION);
			if (shareListener != null) {
				shareListener.onSessionShared();
			}
		});

		timelineRow.setOnClickListener(view -> {
			dismiss();
			shareTo(QrCodeShareDialog.ShareTarget.WX_SCENE_TIME_LINE);
			if (shareListener != null) {
				shareListener.onTimelineShared();
			}
		});
	}

	/**
	 * When pageType is neither 1 nor 2, nothing is shared. The chosen target reaches WeChatShare
	 * as scene.getType().
	 */
	private void shareTo(QrCodeShareDialog.ShareTarget scene) {
		WeChatShare wechat = WeChatShare.getInstance(activity);
		if (!wechat.checkWeChatInstalled()) {
			return;
		}
		// page type 1 shares a web page, 2 shares an image
		if (pageType == 1) {
			wechat.shareWebpageAsync(activity, 0, url, title, shareName, icon, scene.getType());

		} else if (pageType == 2) {
			wechat.shareImage(activity, url, scene.getType());
		}

	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public void createView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.share_options, null);
		cancelButton = view.findViewById(R.id.cancel_button);
		sessionRow = view.findViewById(R.id.share_session_layout);
		timelineRow = view.findViewById(R.id.share_timeline_layout);

		setContentView(view);
		WindowManager.LayoutParams dialogWindowAttr = Objects.requireNonNull(getWindow()).getAttributes();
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

	/**
	 * Each row callback defaults to calling an alias, so an implementer may override either name.
	 * Overriding onTimelineShared or onSessionShared directly means the alias is never called.
	 */
	public interface ShareListener {
		default void onTimelineShared() { onShareToMoments(); }

		default void onSessionShared() { onShareToFriend(); }

		default void onShareToMoments() { }

		default void onShareToFriend() { }
	}
}
