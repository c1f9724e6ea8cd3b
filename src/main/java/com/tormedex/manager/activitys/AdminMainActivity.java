/*
 * Main screen for an administrator account: a side drawer with account, certification and payment
 * entries, plus four checkbox tabs that swap fragments inside R.id.main_ll. On creation it
 * registers with the event bus and a session receiver. On Android M and later it then walks a
 * permission chain (overlay, then all-files access on Android 11+, then runtime storage) that ends
 * in the app version check, which may force or offer an upgrade. Each onStart reloads login and
 * institution info through Task objects whose deliverResult callbacks fill the drawer and cache
 * values in UserPrefs, and routes any notification bundle to a detail screen.
 */
package com.tormedex.manager.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sysinfo.DisplayUtils;
import app.sysinfo.FileListUtils;
import app.sysinfo.ScreenUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import common.event.bus.EventBusHelper;
import app.widget.shadow.CardStyler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.ProtocolManagement.ProtocolManagementActivity;
import com.tormedex.manager.activitys.accounts.CertificationActivity;
import com.tormedex.manager.activitys.accounts.SetsActivity;
import com.tormedex.manager.activitys.ai.ChatConsultationActivity;
import com.tormedex.manager.activitys.companyAccount.CompanyAccountActivity;
import com.tormedex.manager.activitys.information.PersonalInformationActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.order.WaitOrdersActivity;
import com.tormedex.manager.activitys.permission.RoleGroupingActivity;
import com.tormedex.manager.activitys.quality.ComplaintDetailActivity;
import com.tormedex.manager.activitys.quality.EvaluateDetailActivity;
import com.tormedex.manager.activitys.weChatDirectPayment.OpenWeChatDirectPaymentActivity;
import com.tormedex.manager.activitys.weChatDirectPayment.OpenedWeChatDirectPaymentActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.application.SessionManager;
import com.tormedex.manager.contract.AliAuthView2;
import com.tormedex.manager.contract.AttendanceActionListener;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.MainInfoView;
import com.tormedex.manager.contract.MainInfoViewUtils;
import com.tormedex.manager.contract.PreDispatchHelper;
import com.tormedex.manager.model.AliAuth;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;
import com.tormedex.manager.model.UpVersion;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.CurrentLoginInfoBean;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.MainInfoPresenter;
import com.tormedex.manager.presenter.MediaUploadPresenter2;
import com.tormedex.manager.presenter.PreDispatchPresenter;
import com.tormedex.manager.receiver.SessionReceiver;
import com.tormedex.manager.res.MainInfoRes;
import com.tormedex.manager.res.NurRes;
import com.tormedex.manager.res.UpVersionRes;
import com.tormedex.manager.utils.AddressManager;
import com.tormedex.manager.utils.DataCenter;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.SameDayChecker;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.CustomDialog2;
import com.tormedex.manager.view.LogoutHelper;
import com.tormedex.manager.view.SaveBxDialogManager;
import com.tormedex.manager.view.UpdateDownloadDialog;
import com.tormedex.manager.view.dialogs.order.PreDispatchOrderDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_admin_main)
public class AdminMainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
DrawerLayout.DrawerListener, AliAuthView2, AttendanceActionListener, MainInfoView {

	@BindView
	ConstraintLayout clLayout;

	/**
	 * Created in initViewsAndData and used by onCheckedChanged to show the fragment for a tab id
	 * inside R.id.main_ll.
	 */
	FragmentSwitcher tabSwitcher;

	/**
	 * The fragment currently shown; it is passed back into switchTo so the switcher can replace
	 * it, and is reassigned with the returned fragment.
	 */
	BaseFragment currentTab;

	/**
	 * Id of the tab that is logically selected; onCheckedChanged uses it to re-check that tab when
	 * the user taps it off, so one tab always stays selected.
	 */
	int checkedButtonId;

	/**
	 * Version check task; in this class it is executed only from requestStoragePermissions, at the
	 * end of the permission chain.
	 */
	Task<UpVersionRes> upVersionLoader;

	/**
	 * Last version info from the server; the upgrade dialogs and downloadApk read it, so they must
	 * only run after upVersionLoader has delivered a successful result.
	 */
	UpVersion upVersion;

	@BindView
	ImageView ivBack;

	@BindView
	ImageView ivIcon;

	private MediaUploadPresenter2 mediaUploadPresenter;

	private ConfirmDialog2 logoutDialog;

	/**
	 * Reloaded on every onStart and on the REFRESH_GET_PERMISSION_LIST event, so permission data
	 * stays current after returning from other screens.
	 */
	Task<CurrentLoginInfoBean> loginInfoLoader;

	private String adminId;

	@BindView
	RelativeLayout mMain;

	@BindView
	DrawerLayout mMain_dl;

	@BindView
	CircleImageView mMain_userhead;

	@BindView
	TextView mMain_username;

	@BindView(R.id.main_menu_1_btn)
	CheckBox mNurseBtn;

	@BindView(R.id.main_menu_2_btn)
	CheckBox mOrderBtn;

	@BindView(R.id.main_menu_3_btn)
	CheckBox mQualityBtn;

	@BindView(R.id.main_menu_4_btn)
	CheckBox mReportForm;

	/**
	 * Reloaded on every onStart and on the INSTITUTIONAL_INFORMATION event.
	 */
	Task<InstitutionInformationBean> institutionInfoLoader;

	/**
	 * Null until the first successful institution load; rlCompanyCertification passes it as an
	 * extra as it stands.
	 */
	private InstitutionInformationBean institutionInfo;

	/**
	 * Merchant number from the institution info; empty or null means direct payment is not opened,
	 * which drives both updateWeChatPaymentView and openWeChatPayment.
	 */
	private String weixinBusinessNum;

	private SessionReceiver sessionReceiver;

	/**
	 * Set to this in initView and used as the context for permission requests, dialogs and logout.
	 */
	private Activity currentActivity;

	@BindView
	RelativeLayout rlFree;

	@BindView
	RelativeLayout rlMature;

	private PreDispatchPresenter preDispatchPresenter;

	private PreDispatchOrderDialog preDispatchDialog;

	@BindView
	TextView tvAccount;

	@BindView
	TextView tvBindState;

	@BindView
	TextView tvCertificationStatus;

	@BindView
	TextView tvLabel;

	private MainInfoPresenter mainInfoPresenter;

	@BindView
	View view_dian;

	/**
	 * Request code for the overlay settings screen, matched again in onActivityResult.
	 */
	public static int OVERLAY_PERMISSION_REQUEST_CODE = 1234;


	/**
	 * 更新信息 强制更新 不升级无法使用app
	 */
	private void showUpgradeDialog() {

		// Forced upgrade: both buttons end either in a download or in finishing the activity, so
		// the app cannot be used on this version.
		CustomDialog2.Builder builder = new CustomDialog2.Builder(this);

		builder.setTitle("当前最新版本：V" + upVersion.getVersion());
		builder.setMessage(upVersion.getVersion_info());

		builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {

				// Storage is requested here and again inside downloadApk; if it is denied the
				// activity finishes just like on the decline button.
				AndPermission.with(AdminMainActivity.this)
					.runtime()
					.permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
					.onGranted(new Action<List<String>>() {

						@Override
						public void onAction(List<String> permissions) {
							dialog.dismiss();

							downloadApk(upVersion, true);
						}
					})
					.onDenied(new Action<List<String>>() {

						@Override
						public void onAction(List<String> permissions) {
							dialog.dismiss();
							Toast.makeText(AdminMainActivity.this, "没有存储权限，无法更新!", Toast.LENGTH_SHORT).show();
							finishWithAnimation(false);
						}
					})
					.start();
			}
		});

		builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Declining a forced upgrade deletes any downloaded apk before leaving.
				clearApkDirectory();
				showMessage("版本过旧，请升级后再使用！");
				dialog.dismiss();
				finishWithAnimation(false);
			}
		});

		builder.create().showWithSize(AdminMainActivity.this);
	}


	private void showOptionalUpgradeDialog() {

		// Repeats the newer-version test so the dialog is never shown when the server version is
		// not above the installed one.
		if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext())) {
			CustomDialog2.Builder builder = new CustomDialog2.Builder(this);

			builder.setTitle("当前最新版本：V" + upVersion.getVersion());
			builder.setMessage(upVersion.getVersion_info());

			builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Passing false lets the download dialog be dismissed without blocking the
					// app, unlike the forced path.
					downloadApk(upVersion, false);
				}
			});

			builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Declining an optional upgrade also removes any previously downloaded apk.
					clearApkDirectory();
				}
			});

			builder.create().showWithSize(AdminMainActivity.this);
		}
	}


	/**
	 * Each of the four tabs reports to onCheckedChanged, which keeps them mutually exclusive.
	 */
	private void bindCheckListeners() {
		mQualityBtn.setOnCheckedChangeListener(this);
		mOrderBtn.setOnCheckedChangeListener(this);
		mNurseBtn.setOnCheckedChangeListener(this);
		mReportForm.setOnCheckedChangeListener(this);
		mMain_dl.addDrawerListener(this);
	}


	private void showNickname() {
		// Shows the cached nickname at once; a blank or missing value keeps the layout's default
		// text until showUsername or presenter data arrives.
		String nickname = UserPrefs.getString("nickname");
		if (!StringUtils.isNullOrBlank(nickname)) {
			mMain_username.setText(nickname);
		}
	}


	private void downloadApk(final UpVersion version, final boolean force) {
		String url;

		url = version.getUrl();
		// A missing url or one that is only the bare ".apk" suffix means there is no file to
		// fetch, so the user gets the update_info message and nothing is downloaded.
		if (TextUtils.isEmpty(url) || url.equals(".apk")) {
			showMessage(getResources().getString(R.string.update_info));
			return;
		}

		// Unavailable external storage is only logged here; the flow still continues to the
		// permission request.
		if (!FileListUtils.isExternalStorageAvailable()) {
			ScreenUtils.printLog("777", url);
		}


		if (url != null) {

			AndPermission.with(AdminMainActivity.this)
				.runtime()
				.permission(com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
				.onGranted(new Action<List<String>>() {

					@Override
					public void onAction(List<String> permissions) {

						// The download dialog carries the version and the force flag, so a forced
						// update keeps its blocking behaviour during the download.
						UpdateDownloadDialog downloadDialog = new UpdateDownloadDialog(AdminMainActivity.this, R.style.custom_dialog2);
						downloadDialog.applyVersion(version);
						downloadDialog.setForceUpdate(force);
						downloadDialog.show();
					}
				})
				.onDenied(new Action<List<String>>() {

					@Override
					public void onAction(List<String> permissions) {
						Toast.makeText(AdminMainActivity.this, "没有存储权限，无法更新!", Toast.LENGTH_SHORT).show();
						// On denial the user is pointed to the system permission page through
						// PermissionPageManager instead of being asked again in-app.
						ConfirmDialog.create(currentActivity, "申请权限", "申请存储权限，前往开启！", "开启权限", () -> PermissionPageManager.getInstance(AdminMainActivity.this.currentActivity).openPermissionPage()).show();
					}
				})
				.start();
		}
	}


	private void initViewsAndData() {
		// The order tab (main_menu_2_btn) is the default; checkedButtonId is set before listeners
		// are bound so the first user tap compares against it.
		checkedButtonId = R.id.main_menu_2_btn;
		tabSwitcher = new FragmentSwitcher(this, R.id.main_ll);
		currentTab = tabSwitcher.switchTo(R.id.main_menu_2_btn, currentTab);

		// Listeners are attached after the first switchTo, so the initial tab selection does not
		// run through onCheckedChanged.
		bindCheckListeners();

		showNickname();

		// Registers the @Subscriber methods of this class; onDestroy unregisters them.
		EventBus.getDefault().register(this);

		mediaUploadPresenter = MediaUploadPresenter2.getInstance();
	}


	private void clearApkDirectory() {
		// The apk folder sits under the public Downloads directory, the same place the update
		// download is expected to use.
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "tormedex/apk";
		File file = new File(path);
		FileListUtils.deleteFile(file);
	}

	private void requestStoragePermissions() {
		// Hides any loading dialog before the system permission prompt appears, then shows it
		// again while the version check runs.
		dismissLoadingSafe();
		AndPermission.with(currentActivity)
			.runtime()
			.permission("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE")
			.onGranted(list -> {
				showLoadingDialog();
				executeTasks(upVersionLoader);
			}).onDenied(list -> {
				showLoadingDialog();
				executeTasks(upVersionLoader);
			}).start();
	}

	private void showSessionExpired() {
		// The toast is posted 100 ms later while logout starts at once, so the message is queued
		// after the logout call begins.
		new Handler().postDelayed(() -> {
			showMessage("登录过期，请重新登录！");
		}, 100);

		LogoutHelper.logout(currentActivity);
	}

	private void updateWeChatPaymentView(InstitutionInformationBean bean) {
		weixinBusinessNum = bean.getWeixinBusinessNum();
		// The merchant number is cached so other screens can read it from UserPrefs without
		// reloading institution info.
		UserPrefs.putString("weixinBusinessNum", weixinBusinessNum);

		int color;
		// Example: a non-empty number gives a white card with a blue "opened" label and the
		// main_icon images; an empty one gives a blue card with a white label and the underscore
		// variants.
		if (!TextUtils.isEmpty(weixinBusinessNum)) {
			color = getResources().getColor(R.color.white);

			tvLabel.setText("已开通直付");
			tvLabel.setTextColor(ContextCompat.getColor(this, R.color.blue_transaction_details));

			ivIcon.setImageResource(R.mipmap.main_icon);
			ivBack.setImageResource(R.mipmap.main_back);
		} else {
			color = getResources().getColor(R.color.blue_transaction_details);

			tvLabel.setText("开通微信直付");
			tvLabel.setTextColor(ContextCompat.getColor(this, R.color.white));

			ivIcon.setImageResource(R.mipmap.main_icon_);
			ivBack.setImageResource(R.mipmap.main_back_);
		}

		// Restyles the card each time institution info arrives; 19 and 3 dp are converted to
		// pixels for the current screen density first.
		CardStyler.apply(clLayout,
				color,
				(int) DisplayUtils.dpToPx(this, 19),
				getResources().getColor(R.color.line_main),
				(int) DisplayUtils.dpToPx(this, 3),
				0,
				0
			);
	}

	private void openWeChatPayment() {
		// An opened account goes to the opened screen with its merchant number as an extra;
		// otherwise the user is sent to the opening screen.
		if (!TextUtils.isEmpty(weixinBusinessNum)) {
			startActivity(new Intent(this, OpenedWeChatDirectPaymentActivity.class)
				.putExtra("weixinBusinessNum", weixinBusinessNum));
		} else {
			startActivity(new Intent(this, OpenWeChatDirectPaymentActivity.class));
		}
	}

	@Override
	public void showUsername(String username) {
		mMain_username.setText(username);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void checkOverlayPermission() {
		try {
			// Settings.canDrawOverlays exists only from API 23, which is why this is only called
			// behind an SDK check in initView.
			if (!Settings.canDrawOverlays(this)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName()));

				startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE);
			} else {
				checkAllFilesAccess();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Second step; on Android 11+ without all-files access the settings screen opens with request
	 * code 2333 and the chain resumes in onActivityResult, otherwise it goes on to
	 * requestStoragePermissions.
	 */
	public void checkAllFilesAccess() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (!Environment.isExternalStorageManager()) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);

				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 2333);
			} else {
				showLoadingDialog();
				requestStoragePermissions();
			}
		} else {
			showLoadingDialog();
			requestStoragePermissions();
		}
	}

	@Override
	protected void initView() {
		// Must run before anything else here because permission requests and dialogs use
		// currentActivity as their context.
		currentActivity = this;

		MyApplication.getInstance().initPushIfMainProcess();

		// The null check keeps the receiver from being registered twice if initView runs again on
		// the same instance.
		if (sessionReceiver == null) {
			sessionReceiver = new SessionReceiver();
			sessionReceiver.register(this);
		}

		initViewsAndData();

		// The permission chain, and with it the version check, starts only on Android M and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkOverlayPermission();

        // Resets the pre-dispatch flag at startup; onStart reloads the pre-dispatch list only once
        // the flag has been set to true.
        UserPrefs.putBoolean("preDispatchOrderDialog", false);

        preDispatchPresenter = new PreDispatchPresenter();
        preDispatchPresenter.addView(this);
        // Results come back through onPreDispatchRecords, which shows the pre-dispatch dialog when
        // there is anything to show.
        preDispatchPresenter.loadSecondList("");

		AddressManager.getInstance().getProvinces();

        // The event bus helper is initialised 1.5 seconds after startup rather than during view
        // setup.
        new Handler().postDelayed(EventBusHelper::init, 1500);

        // The dot view is hidden when SameDayChecker reports true for the fixed instant, and shown
        // otherwise.
        view_dian.setVisibility(SameDayChecker.isSameDay(1715875199000L) ? View.GONE : View.VISIBLE);
        new SaveBxDialogManager().checkAndShow(this);
    }


	@Override
	protected void initData() {

		// compute runs the request and deliverResult handles the parsed response; every loader in
		// this method follows that split.
		upVersionLoader = new Task<UpVersionRes>() {

			@Override
			public UpVersionRes compute() {
				UpVersionRes res;

				if (StringUtils.isNullOrBlank("http://manager-api.example")) {
					res = ModelUtils.buildModel(UpVersionRes.class);
				} else {
					Map<String, Object> params = new HashMap<>();
					// The request identifies the platform by os 0 and the app by type manager, and
					// is sent with the stored DES token.
					params.put("os", "0");
					params.put("type", "manager");

					res = (UpVersionRes) new SecureRequest(UpVersionRes.class).execute(ApiUrls.versionInfo, params, UserPrefs.getDesToken());
				}

				return res;
			}

			@Override
			public void deliverResult(UpVersionRes result) {
				dismissLoadingSafe();

				if (result.isSuccess()) {
					upVersion = result.getUpVersion();

					UserPrefs.putString("UP_VERSION", new Gson().toJson(upVersion));

					// Forced when the server build is newer and the installed code is at or below
					// state; optional when newer but above state. Example: installed 10, inner
					// version 12, state 11 gives forced; with state 9 it gives optional; inner
					// version 10 gives neither.
					if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext()) && ScreenUtils.getVersionCode(getApplicationContext()) <= upVersion.getState()) {
						showUpgradeDialog();
					} else if (upVersion.getInnerversion() > ScreenUtils.getVersionCode(getApplicationContext()) && ScreenUtils.getVersionCode(getApplicationContext()) > upVersion.getState()) {
						showOptionalUpgradeDialog();
					} else {
						// When no upgrade is due, any apk left from an earlier download is
						// removed.
						clearApkDirectory();
					}
				}
			}
		};

		loginInfoLoader = new Task<CurrentLoginInfoBean>() {

			@Override
			public CurrentLoginInfoBean compute() {
				CurrentLoginInfoBean model;

				if (StringUtils.isNullOrBlank("http://manager-api.example")) {
					model = ModelUtils.buildModel(CurrentLoginInfoBean.class);
				} else {
					String url = "http://manager-api.example/api/escort/company/get/manager/info";
					model = (CurrentLoginInfoBean) new SecureRequest(CurrentLoginInfoBean.class).execute(url, null, UserPrefs.getDesToken());
				}

				return model;
			}

			@Override
			public void deliverResult(CurrentLoginInfoBean result) {
				dismissLoadingSafe();

				// On success the admin id, account and phone are cached, the permission list is
				// handed to SessionManager, and the ad-shield flag is written to its own
				// preference file.
				if (result.isSuccess()) {
					adminId = result.getAdminId();
					tvAccount.setText("账号：" + result.getAccount());

					UserPrefs.putString("account", result.getAccount());
					UserPrefs.putString("adminId", result.getAdminId());
					UserPrefs.putString("RegistrantPhone", result.getTel());

					SessionManager.getInstance().savePermissions(result);

					UserPrefs.putBooleanInFile("isAdShield", "isAdShield", result.isAdShield());
				} else {
					showMessage(result.getMessage());
				}
			}
		};

		institutionInfoLoader = new Task<InstitutionInformationBean>() {

			@Override
			public InstitutionInformationBean compute() {
				InstitutionInformationBean model;

				if (StringUtils.isNullOrBlank("http://manager-api.example")) {
					model = ModelUtils.buildModel(InstitutionInformationBean.class);
				} else {
					String url = "http://manager-api.example/api/escort/company/companyInfo";
					model = (InstitutionInformationBean) new SecureRequest(InstitutionInformationBean.class).execute(url, null, UserPrefs.getDesToken());
				}

				return model;
			}

			@Override
			public void deliverResult(InstitutionInformationBean result) {
				dismissLoadingSafe();

				if (result.isSuccess()) {
					String text = "";
					int textColor = 0;

					// Maps the certification state to a label and colour: 0 unverified, 1 under
					// review, 2 verified, 3 failed.
					switch (result.getCertificationState()) {
					case 0:
						text = "未认证";
						textColor = R.color.blue_fcol;
						break;
					case 1:
						text = "审核中";
						textColor = R.color.orange_fcol;
						break;
					case 2:
						text = "已认证";
						textColor = R.color.green_ptrus;
						break;
					case 3:
						text = "认证失败";
						textColor = R.color.orange_fcol;
						break;
					}
					tvCertificationStatus.setText(text);
					tvCertificationStatus.setTextColor(ContextCompat.getColor(AdminMainActivity.this, textColor));

					institutionInfo = result;
					UserPrefs.putString("informationBean", new Gson().toJson(result));
					UserPrefs.putString("organId", result.getOrganId());
					// After caching the bean and organ id, the FLAGSHIP_VERSION event tells
					// subscribers to refresh, then the payment card is restyled.
					UserPrefs.putBoolean("Ultimate", true);

					EventBus.getDefault().post(true, "FLAGSHIP_VERSION");

					updateWeChatPaymentView(result);

					UserPrefs.putBoolean("onlinePay", result.isOnlinePay());
					UserPrefs.putString("walletId", result.getWalletId());
				} else {
					showMessage(result.getMessage());
				}

				// Runs after both the success and failure branches, so it fires on every
				// institution load.
				new EscortSession("fa764h").initTask();
			}
		};

		mainInfoPresenter = new MainInfoPresenter();
		mainInfoPresenter.addListener(this);
		mainInfoPresenter.loadMainInfo();
	}

	@OnClick
	void cancel_account() {
		mMain_dl.closeDrawers();

		// Any logout dialog still showing is dismissed first, so repeated taps never stack two
		// dialogs.
		if (logoutDialog != null && logoutDialog.isShowing()) {
			logoutDialog.dismiss();
		}
		logoutDialog = new ConfirmDialog2(this, "您确定退出当前账号？");
		logoutDialog.initView();
		logoutDialog.setOnConfirmListener(new AdminMainActivityListener(this));
	}

	@Subscriber(tag = "CHANGE_BINDING_STATE")
	void change_binding_state(NurRes nurRes) {
		// Reflects the binding state sent with CHANGE_BINDING_STATE: a bound account shows green
		// text, an unbound one orange.
		tvBindState.setText(nurRes.isBindWeixin() ? "已绑定" : "未绑定");
		tvBindState.setTextColor(nurRes.isBindWeixin() ? getResources().getColor(R.color.green_jade_1) : getResources().getColor(R.color.orange_fcol));
	}

	@OnClick
	void clAddAdministrator() {
		startActivity(new Intent(this, RoleGroupingActivity.class)); // 角色分组
	}

	@OnClick
	void clCompanyAccount() {
		// Opens the screen only when PermissionUtils grants code "022"; otherwise the same
		// no-permission dialog used by the other guarded entries is shown.
		if (PermissionUtils.isPermissionGranted("022"))
			startActivity(new Intent(this, CompanyAccountActivity.class)); // 公司账号
		else
			ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
	}

	@OnClick
	void clLayout() {
		// Guarded by permission code "024"; openWeChatPayment then picks the screen from the
		// cached merchant number.
		if (PermissionUtils.isPermissionGranted("024")) {
			openWeChatPayment();
		} else {
			ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
		}
	}

	@OnClick
	void clUserHead() {
		mMain_dl.closeDrawers();
		startActivity(new Intent(this, PersonalInformationActivity.class));
	}

	@Override
	public void onUserLoaded(User user) {
		// Glide refuses to load into a destroyed activity, so the avatar is loaded only while this
		// one is still alive.
		if (!isDestroyed() && !isFinishing()) {
			RequestOptions options = new RequestOptions();
			options.placeholder(R.mipmap.logo_main);

			Glide.with(this)
					.load(user.getCover())
					.apply(options)
					.into(mMain_userhead);
		}

		// The user is forwarded on the bus even when the avatar load is skipped.
		EventBus.getDefault().post(user, "SET_AVATAR_RETURN_DATA");
	}

	@Subscriber(tag = "INSTITUTIONAL_INFORMATION")
	void institutional_information(Object object) {
		// Reloads institution info when another screen posts INSTITUTIONAL_INFORMATION.
		showLoadingMessage("");
		executeTasks(institutionInfoLoader);
	}

	@OnClick
	void ivAiCenter() {
		startActivity(new Intent(this, ChatConsultationActivity.class));
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both outcomes continue to checkAllFilesAccess; granting only adds the windowPermissions
		// flag in DataCenter.
		if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE) {
			if (!Settings.canDrawOverlays(this)) {
				// 权限不被授权
				checkAllFilesAccess();
			} else {
				// 权限已被授权
				DataCenter.putBoolean("windowPermissions", true);
				checkAllFilesAccess();
			}
		}
		// Result of the all-files access screen; with or without the grant the chain goes on to
		// requestStoragePermissions, and a refusal only shows a warning.
		if (requestCode == 2333) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				if (Environment.isExternalStorageManager()) {
					DataCenter.putBoolean("AccessAllFile", true);
					showLoadingDialog();
					requestStoragePermissions();
				} else {
					showMessage("未授权所有文件权限，部分功能受影响！");
					showLoadingDialog();
					requestStoragePermissions();
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// checkedButtonId is updated before the other tabs are unchecked, so the setChecked(false)
		// calls below re-enter this method without matching it and are ignored.
		if (isChecked) {
			mMain.setClickable(true);

			checkedButtonId = button.getId();
			currentTab = tabSwitcher.switchTo(checkedButtonId, currentTab);

			switch (button.getId()) {
			case R.id.main_menu_1_btn: // Nurse
				mReportForm.setChecked(false);
				mOrderBtn.setChecked(false);
				mQualityBtn.setChecked(false);
				break;
			case R.id.main_menu_2_btn: // Order
				mReportForm.setChecked(false);
				mNurseBtn.setChecked(false);
				mQualityBtn.setChecked(false);
				break;
			case R.id.main_menu_3_btn: // Quality
				mOrderBtn.setChecked(false);
				mNurseBtn.setChecked(false);
				mReportForm.setChecked(false);
				break;
			case R.id.main_menu_4_btn: // ReportForm
				mOrderBtn.setChecked(false);
				mNurseBtn.setChecked(false);
				mQualityBtn.setChecked(false);
				break;
			}

			// Each tab change tells subscribers to clear any hospital selection.
			EventBus.getDefault().post(new Object(), "CANCEL_SELECT_HOSPITAL");
		} else {
			// Tapping the selected tab would clear it; this branch re-checks it, so exactly one
			// tab stays checked.
			if (checkedButtonId == button.getId()) {
				switch (checkedButtonId) {
				case R.id.main_menu_1_btn: // Nurse
					mNurseBtn.setChecked(true);
					break;
				case R.id.main_menu_2_btn: // Order
					mOrderBtn.setChecked(true);
					break;
				case R.id.main_menu_3_btn: // Quality
					mQualityBtn.setChecked(true);
					break;
				case R.id.main_menu_4_btn: // ReportForm
					mReportForm.setChecked(true);
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Bus, receiver and presenters registered during startup are all released here, so no
		// callback reaches this activity after it is destroyed.
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		if (sessionReceiver != null) {
			sessionReceiver.unregister(this);
		}

		if (preDispatchPresenter != null) {
			preDispatchPresenter.removeView(this);
		}

		if (mainInfoPresenter != null) {
			mainInfoPresenter.removeListener(this);
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		drawerView.setClickable(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of finishing, so this activity and its
		// state stay alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent homeIntent = new Intent("android.intent.action.MAIN");

			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			homeIntent.addCategory("android.intent.category.HOME");
			startActivity(homeIntent);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the next onStart read the new intent's "data" bundle instead of the old
		// one.
		setIntent(intent);

		boolean sessionOut = intent.getBooleanExtra("sessionOut", false);
		if (sessionOut) {
			showSessionExpired();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Detaches from the upload presenter while paused; onStart attaches it again, so callbacks
		// only arrive while visible.
		mediaUploadPresenter.removeView(this);
	}

	/**
	 * False only until the first onResume, so NEW_CUSTOM_ORDER is posted on every later return but
	 * not at first launch.
	 */
	boolean resumedOnce = false;
	@Override
	protected void onResume() {
		super.onResume();

		if (resumedOnce) {
			EventBus.getDefault().post(new Object(), "NEW_CUSTOM_ORDER");
		}
		resumedOnce = true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Both info tasks run on each start, so returning from any screen refreshes the drawer and
		// the cached permissions.
		showLoadingMessage("");
		executeTasks(loginInfoLoader);
		showLoadingMessage("");
		executeTasks(institutionInfoLoader);

		Intent intent;
		String cId;
		Bundle bd;

		// A "data" bundle routes to a detail screen by type, which defaults to 1: 1 and 2 open
		// order detail, 9 an evaluation, 4 a complaint, 8 waiting orders; any other type sets no
		// component and opens nothing.
		bd = getIntent().getBundleExtra("data");
		if (bd != null) {
			intent = new Intent();
			cId = bd.getString("id");
			int type;

			type = bd.getInt("type", 1);
			switch (type) {
			case 1: case 2:
				intent.setClass(this, OrderDetailActivity.class);
				intent.putExtra("orderNum", cId);
				break;
			case 9:
				intent.setClass(this, EvaluateDetailActivity.class);
				intent.putExtra("cId", cId);
				break;
			case 4: // 投诉

				intent.setClass(this, ComplaintDetailActivity.class);
				intent.putExtra("cId", cId);
				break;
			case 8:
				intent.setClass(this, WaitOrdersActivity.class);
				break;
			}

			if (intent.getComponent() != null) {
				startActivity(intent);
			}

			// Removing the bundle keeps the same detail screen from opening again on the next
			// onStart.
			getIntent().removeExtra("data");
		}

		// Depends on initView having created mediaUploadPresenter and preDispatchPresenter before
		// the first onStart.
		mediaUploadPresenter.addView(this);
		mediaUploadPresenter.loadUserFromCache();

        // Reloads the pre-dispatch list only after something has set the flag back to true since
        // startup.
        if (UserPrefs.getBoolean2("preDispatchOrderDialog",false)) {
            preDispatchPresenter.loadSecondList("");
        }
    }

	@Subscriber(tag = "REFRESH_GET_PERMISSION_LIST")
	void refresh_get_permission_list(Object object) {
		showLoadingMessage("");
		executeTasks(loginInfoLoader);
	}

	@OnClick
	void rlBindWeChat() {
		mMain_dl.closeDrawers();
		startActivity(new Intent(this, BindWeChatActivity.class));
	}

	@OnClick
	void rlCompanyCertification() {
		startActivity(new Intent(this, CertificationActivity.class)
				.putExtra("informationBean", institutionInfo));
	}

	@OnClick
	void rlTransactionDetail() {
		if (PermissionUtils.isPermissionGranted("032001")) {
			startActivity(new Intent(this, TransactionDetailActivity.class)); // Transaction detail

			new EscortSession("0dwrzt").initTask();
		} else {
			ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
		}
	}

	@OnClick
	void rlUserChangPwd() {
		if (PermissionUtils.isPermissionGranted("028")) {
			mMain_dl.closeDrawers();
			startActivity(new Intent(currentActivity, ProtocolManagementActivity.class));
		}else {
			ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
		}
	}

	@OnClick
	void rl_cover_name() {
		mMain_dl.closeDrawers();
		startActivity(new Intent(this, PersonalInformationActivity.class));
	}

	@Subscriber(tag = "SESSION_OUT")
	void sessionOut(Object object) {
		showSessionExpired();
		finish();
	}

	@OnClick
	void setting() {
		mMain_dl.closeDrawers();

		startActivity(new Intent(this, SetsActivity.class));
	}

	@Subscriber(tag = "SUCCESSFULLY_BIND_WECHAT")
	void successfully_bind_wechat(Object object) {
		// Rereads the cached user after a successful binding so the drawer shows the new data.
		mediaUploadPresenter.loadUserFromCache();
	}


	@Override
	public void onPreDispatchRecords(PreDispatchRecordBean record) {
        // The dialog appears when a roll count is positive or the list has entries; an existing
        // dialog is dismissed first so only one is shown.
        if (record.getRollCount() > 0 || !record.getList().isEmpty()) {
            if (preDispatchDialog != null && preDispatchDialog.isShowing()) {
                preDispatchDialog.dismiss();
            }

            preDispatchDialog = new PreDispatchOrderDialog(this, record.getList());
            preDispatchDialog.initView();
        }
    }

	/**
	 * Required by an implemented view interface; this screen ignores the callback.
	 */
	@Override
	public void onVideoPicked(String s) {

	}

	@OnClick
	void usingTutorials() {
		mMain_dl.closeDrawers();
		startActivity(new Intent(this, UsingTutorialActivity.class));

		new EscortSession("d4utna").initTask();
	}

	@Override
	public void showMainInfo(MainInfoRes res) {
		// Shared fields are applied by MainInfoViewUtils; the free-check flag toggles rlFree and
		// is cached for other screens.
		MainInfoViewUtils.applyMainInfo(this, res);

		rlFree.setVisibility(res.isRealNameIdNumberCheckFree() ? View.VISIBLE : View.GONE);
		UserPrefs.putBoolean("realNameIdNumberCheckFree", res.isRealNameIdNumberCheckFree());
	}



	/**
	 * Logs the event through EscortSession before logging out from currentActivity.
	 */
	public void openLoginPage() {

		new EscortSession("hbuyn1").initTask();

		LogoutHelper.logout(currentActivity);
	}

	@Override
	public void onHeadImageUrl(String url) {

	}

	@Override
	public void onDateSelected(long dateTime) {

	}

	@Override
	public void onBirthdayEmpty() {

	}

	@Override
	public void onAuthResult(AliAuth aliAuth) {

	}

	@Override
	public void showLoading() {
		BaseViewHelper.clearData(this);
	}

	@Override
	public void hideLoading() {
		BaseViewHelper.hideLoading(this);
	}

	@Override
	public void onPreDispatchOpen() {
		PreDispatchHelper.handleOpen(this);
	}

	@Override
	public void onPreDispatchRecord(PreDispatchRecordBean bean) {
		PreDispatchHelper.handleRecord(this, bean);
	}

	@Override
	public void showEmpty() {
		BaseViewHelper.loadData(this);
	}

	@Override
	public void onPreDispatchClose() {
		PreDispatchHelper.handleClose(this);
	}

	@Override
	public void showError(String message) {
		BaseViewHelper.showErrorMessage(this, message);
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onVideoFileChosen(String video) {

	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}
}
