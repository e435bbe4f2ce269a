/*
 * Builds and refreshes the profile tab: user id, VIP state and expiry, diamond count, masked phone
 * number, avatar, and a grid of up to four most-used functions read from local click statistics.
 * onCreateView inflates the layout and wires the rows to onClick, onStart rebuilds the header and
 * grid, and onResume re-reads the phone number and diamonds. Clicks open other screens, popups or
 * background tasks; results come back through handleActivityResult, with request 100 for the
 * avatar picker and 101 for phone login. The update download runs in DownloadTask, and membership
 * restore outcomes arrive as RestoreHandler messages.
 */
package app.home2;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.RetouchDao;
import app.dialog.AgreementPopup;
import app.dialog.BindPhoneDialog;
import app.dialog.BindingDialog;
import app.dialog.CustomerServicePopup;
import app.dialog.FunctionAdapter;
import app.dialog.ProgressDialog2;
import app.dialog.RecoveryDialog;
import app.dialog.RefundPopup;
import app.dialog.SharePopup;
import app.dialog.WarningDialog2;
import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.ComplaintActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.GoodReviewActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.SettingActivity;
import com.obvetro.retouch.activity.StrategyNewActivity;
import com.obvetro.retouch.model.FunctionInfo;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.model.RenewBean;
import com.obvetro.retouch.model.ShareContent;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserFragment extends Fragment implements RecoveryDialog.RecoveryDialogListener, View.OnClickListener, ActivityResultHandler {
	public RecyclerView equityList;
	public AgreementPopup termsPopup;
	public SwipeRefreshLayout swipeRefresh;
	public TextView phoneText;
	public TextView vipText;
	public TextView diamondsText;
	public TextView expireDateText;
	public TextView nameText;
	public TextView vipEquityText;
	public TextView guestNameText;
	public MainActivity activity;
	public View rootView;
	public ConstraintLayout contactLayout;
	public ConstraintLayout userLayout;
	public ConstraintLayout mainLayout;
	public ConstraintLayout upgradeLayout;
	public RecoveryDialog restoreDialog;
	public BindPhoneDialog bindPhoneDialog;
	/**
	 * Built by UpdateResultTask on the first update result and reused for later ones.
	 */
	public WarningDialog2 updateDialog;
	public CustomerServicePopup contactPopup;
	public ImageView vipBadge;
	public ImageView headPortrait;
	/**
	 * Function entries shown in the grid, in click-rank order, replaced on every refreshUserInfo.
	 */
	public ArrayList functionList;
	public RefundPopup refundPopup;
	/**
	 * Set by DownloadTask when a download starts.
	 */
	public NotificationManager notificationManager;
	public String pendingText;
	public boolean pendingFlag = false;
	/**
	 * Read when the contact row is clicked; it and its next execute time must be non-null by then.
	 */
	public RenewBean renewBean;
	/**
	 * Display form of the bound phone: +86 removed and the middle four digits starred; also handed
	 * to the bind-phone dialog.
	 */
	public String maskedPhone = "";
	public static final int DEFAULT_VALUE = 0;
	public ProgressDialog2 loadingDialog;
	/**
	 * Receives restore outcomes as messages 0, 1 or 2; see handleMessage.
	 */
	public RestoreHandler restoreHandler;

	@Override
	public void onResume() {
		super.onResume();
		phoneText = (TextView) rootView.findViewById(R.id.tv_phone_num);
		String phoneNumber = UserHelper.getCurrentUser().getPhoneNumber();
		// VIPs without a phone get the bind tip on every resume until the NOT_TIPS preference is
		// set; its listener and cancel listener are RenewDialogListener and SwitchStateListener.
		if (TextUtils.isEmpty(phoneNumber) && UserHelper.isVip() && !AppPreferences.getInstance().getBoolean("NOT_TIPS")) {
			BindingDialog tipsDialog = new BindingDialog(activity);
			tipsDialog.listener = new RenewDialogListener(this);
			tipsDialog.cancelListener = new SwitchStateListener(this);
			tipsDialog.show();
		}
		// Anything shorter than 11 characters counts as unbound, so the bold accent-colored bind
		// prompt replaces the number.
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
			phoneText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			phoneText.setTextColor(Color.parseColor("#d5af94"));
			phoneText.setText("绑定后同步账户信息");
		} else {
			if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("+86")) {
				// Strips the country code: +8613812345678 becomes 13812345678.
				maskedPhone = phoneNumber.substring(3, phoneNumber.length());
			} else {
				maskedPhone = phoneNumber;
			}
			phoneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			phoneText.setTextColor(Color.parseColor("#AAAAAA"));
			// Keeps the first three and last four of eleven digits: 13812345678 becomes
			// 138****5678; text without such a run of digits is left as is.
			maskedPhone = maskedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
			phoneText.setText(maskedPhone);

		}
		// The diamond count is re-read on each resume, not only on start.
		String diamonds = String.valueOf(UserHelper.getCurrentUser().getDiamonds());
		diamondsText.setText(diamonds);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each start rebuilds the whole header and function grid.
		refreshUserInfo();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// activity is only set for a MainActivity host; the dialogs and intents below use it.
		if (context instanceof MainActivity) {
			activity = (MainActivity) context;
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		rootView = inflater.inflate(R.layout.fr_user, container, false);
		// The handler is built here, on the main thread, so its messages run there; activity must
		// already be set by onAttach.
		restoreHandler = new RestoreHandler(activity);
		loadingDialog = new ProgressDialog2(activity, "恢复会员信息...", false, false);
		// The restore dialog reports back to this fragment as its RecoveryDialogListener.
		restoreDialog = new RecoveryDialog(activity);
		restoreDialog.listener = this;
		headPortrait = (ImageView) rootView.findViewById(R.id.iv_head_portrait);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		guestNameText = (TextView) rootView.findViewById(R.id.tv_name2);
		mainLayout = (ConstraintLayout) rootView.findViewById(R.id.cli_main);
		expireDateText = (TextView) rootView.findViewById(R.id.tv_expireDate);
		vipBadge = (ImageView) rootView.findViewById(R.id.iv_buyVip);
		// The badge and the but_vip button lead to the same pay screen in onClick.
		vipBadge.setOnClickListener(this);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipRefresh);
		diamondsText = (TextView) rootView.findViewById(R.id.tv_diamonds);
		rootView.findViewById(R.id.ctl_user_recommend).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_user_terms).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_user_setting).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_user_bind).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_user_diamonds).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_favorable_comment).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_user_update).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_goRate).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_user_recovery).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_Strategy).setOnClickListener(this);
		rootView.findViewById(R.id.ctl_complaint).setOnClickListener(this);
		upgradeLayout = (ConstraintLayout) rootView.findViewById(R.id.cli_upgrade);
		Button but_vip = (Button) rootView.findViewById(R.id.but_vip);
		but_vip.setOnClickListener(this);
		contactLayout = (ConstraintLayout) rootView.findViewById(R.id.ctl_user_contact);
		contactLayout.setOnClickListener(this);
		vipText = (TextView) rootView.findViewById(R.id.tv_vip);
		userLayout = (ConstraintLayout) rootView.findViewById(R.id.cli_user);
		vipEquityText = (TextView) rootView.findViewById(R.id.tv_vip_equity);
		// OR-ing the flag underlines the text without dropping paint flags already set.
		vipEquityText.setPaintFlags(vipEquityText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		vipEquityText.setOnClickListener(this);
		// The contact row is visible only when versionFlag is exactly "1"; putting the literal
		// first also covers a null flag.
		if ("1".equals(AppState.versionFlag)) {
			contactLayout.setVisibility(View.VISIBLE);
		} else {
			contactLayout.setVisibility(View.GONE);
		}
		headPortrait.setOnClickListener(this);
		// Pull-to-refresh is handled by SwipeRefreshListener, which gets this fragment.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
		rootView.findViewById(R.id.iv_close).setOnClickListener(this);
		return rootView;
	}


	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 is the album picker from the avatar click; data must carry a non-empty
		// selections list.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			List list = (List) data.getSerializableExtra("selections");
			if (list == null || list.size() <= 0) {
				return;
			}
			// Only the first selected item becomes the avatar.
			MediaInfo mediaInfo = (MediaInfo) list.get(0);
			Bitmap bitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(mediaInfo.getPath(), 800, 800);
			if (headPortrait != null) {
				headPortrait.setImageBitmap(bitmap);
			}
			// A PNG copy with a time-stamped name is written under .ocrCrop and its path stored as
			// user_head_path, which refreshUserInfo reads to restore the avatar.
			File outputFile = new File(FileUtils.getExternalAppDir(".ocrCrop"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
			FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, bitmap, outputFile.getPath());
			AppPreferences.getInstance().putString("user_head_path", outputFile.getPath());
		}
		// Request 101 is the phone login from the bind row; the number is re-read and masked as in
		// onResume, with phoneText null-checked since it is first looked up in onResume.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			String phoneNumber = UserHelper.getCurrentUser().getPhoneNumber();
			if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
				if (phoneText != null) {
					phoneText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					phoneText.setTextColor(Color.parseColor("#d5af94"));
					phoneText.setText("绑定后同步账户信息");
				}
			} else {
				if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.startsWith("+86")) {
					maskedPhone = phoneNumber.substring(3, phoneNumber.length());
				} else {
					maskedPhone = phoneNumber;
				}
				maskedPhone = maskedPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
				if (phoneText != null) {
					phoneText.setText(maskedPhone);
					phoneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					phoneText.setTextColor(Color.parseColor("#AAAAAA"));
					phoneText.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * Picks up to four function types from click statistics, loads their info into the grid, then
	 * lays out the VIP or guest views, avatar, header height and diamonds.
	 */
	public void refreshUserInfo() {
		RetouchDao clickDao = RetouchDao.getInstance();
		ArrayList<Integer> topClickedTypeIds = new ArrayList<>();
		try {
			// Top four type ids by click count; the limit is passed as a bound argument.
			Cursor cursor = clickDao.database.rawQuery("SELECT type_id FROM TABLE_CLICK_STATS ORDER BY click_count DESC LIMIT ?",
					new String[]{String.valueOf(4)});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					topClickedTypeIds.add(Integer.valueOf(cursor.getInt(0)));
				}
				cursor.close();
			}
		} catch (Exception e) {
			// A query error is only logged; ids read so far are kept, and an empty list falls back
			// to the defaults.
			androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("getTopClickedTypeIds异常："));
		}
		// Default type ids used, in this order, to fill missing slots.
		final int[] intArray = {1, 48, 40, 7};

		// Fill up to four entries with the default function types.
		if (topClickedTypeIds.isEmpty()) {
			// No statistics at all: the grid gets all four defaults in order.
			topClickedTypeIds = new ArrayList<>();
			for (int i = 0; i < 4; i++) {
				topClickedTypeIds.add(Integer.valueOf(intArray[i]));
			}
		} else if (topClickedTypeIds.size() < 4) {
			// Appends defaults not already present until there are four: clicks [48, 5] become
			// [48, 5, 1, 40], since 48 is skipped.
			for (int i = 0; i < 4 && topClickedTypeIds.size() < 4; i++) {
				if (!topClickedTypeIds.contains(intArray[i])) {
					topClickedTypeIds.add(Integer.valueOf(intArray[i]));
				}
			}
		}

		RetouchDao functionDao = RetouchDao.getInstance();
		ArrayList<FunctionInfo> functionInfos = new ArrayList<>();
		if (!topClickedTypeIds.isEmpty()) {
			try {
				// One placeholder per id, e.g. ?,?,?,? for four ids, so the ids go in as bound
				// arguments.
				StringBuilder placeholders = new StringBuilder();
				for (int i = 0; i < topClickedTypeIds.size(); i++) {
					if (i > 0) {
						placeholders.append(",");
					}
					placeholders.append("?");
				}
				String sql = "SELECT type_id, function_name, function_content, function_icon_url FROM TABLE_FUNCTION_INFO WHERE type_id IN ("
						+ placeholders + ")";
				String[] args = new String[topClickedTypeIds.size()];
				for (int i = 0; i < topClickedTypeIds.size(); i++) {
					args[i] = String.valueOf(topClickedTypeIds.get(i));
				}
				Cursor cursor = functionDao.database.rawQuery(sql, args);
				if (cursor != null) {
					// Rows are keyed by type id; if a type id appears twice, the later row wins.
					HashMap<Integer, FunctionInfo> infoMap = new HashMap<>();
					while (cursor.moveToNext()) {
						FunctionInfo info = new FunctionInfo();
						info.setTypeId(cursor.getInt(0));
						info.setFunctionName(cursor.getString(1));
						info.setFunctionContent(cursor.getString(2));
						info.setFunctionIconUrl(cursor.getString(3));
						infoMap.put(info.getTypeId(), info);
					}
					cursor.close();
					// Keep the order of the requested type ids.
					Iterator<Integer> iterator = topClickedTypeIds.iterator();
					while (iterator.hasNext()) {
						FunctionInfo info = infoMap.get(iterator.next().intValue());
						// Ids without a TABLE_FUNCTION_INFO row are dropped, so the grid can hold
						// fewer than four items.
						if (info != null) {
							functionInfos.add(info);
						}
					}
				}
			} catch (Exception e) {
				// A lookup error is only logged and the grid gets whatever entries were collected
				// before it.
				androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("getFunctionInfoByIds异常："));
			}
		}

		functionList = functionInfos;
		userLayout = (ConstraintLayout) rootView.findViewById(R.id.cli_user);
		equityList = (RecyclerView) rootView.findViewById(R.id.recyclerViewTequan);
		RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
		// Four columns, so the at most four entries fit in one row.
		RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
		equityList.setLayoutManager(gridLayoutManager);
		// A fresh adapter is set on every refresh, replacing the previous one.
		FunctionAdapter adapter = new FunctionAdapter(activity, functionList);
		equityList.setAdapter(adapter);
		equityList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Both name views show the user id; the VIP branch below decides which one is visible.
		nameText.setText(UserHelper.getCurrentUser().getId());
		guestNameText.setText(UserHelper.getCurrentUser().getId());
		// Non-VIP users see the guest name and upgrade panel; VIPs see the name, expiry date,
		// badge, function grid and a different header background.
		if (!UserHelper.getCurrentUser().getVip()) {
			guestNameText.setVisibility(View.VISIBLE);
			nameText.setVisibility(View.GONE);
			expireDateText.setVisibility(View.GONE);
			vipBadge.setVisibility(View.GONE);
			equityList.setVisibility(View.GONE);
			upgradeLayout.setVisibility(View.VISIBLE);
			vipText.setVisibility(View.GONE);
			userLayout.setBackground(this.getResources().getDrawable(R.mipmap.iv_vip_bg));
		} else {
			guestNameText.setVisibility(View.GONE);
			nameText.setVisibility(View.VISIBLE);
			expireDateText.setVisibility(View.VISIBLE);
			vipBadge.setVisibility(View.VISIBLE);
			equityList.setVisibility(View.VISIBLE);
			upgradeLayout.setVisibility(View.GONE);
			vipText.setVisibility(View.VISIBLE);
			userLayout.setBackground(this.getResources().getDrawable(R.mipmap.iv_vip_bg2));
			expireDateText.setText("会员有效期至:" + UserHelper.getCurrentUser().getVipExpireDate());
		}
		headPortrait = (ImageView) rootView.findViewById(R.id.iv_head_portrait);
		String filePath = AppPreferences.getInstance().getString("user_head_path");
		// A missing preference or an undecodable file leaves the current avatar image untouched.
		if (!TextUtils.isEmpty(filePath)) {
			Bitmap bitmap = android.support.v4.media.TextAndBitmapHelpers.decodeScaledBitmap(filePath, 800, 800);
			if (bitmap != null) {
				headPortrait.setImageBitmap(bitmap);
			}
		}
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipRefresh);
		// Opaque ARGB color for the refresh spinner.
		swipeRefresh.setColorSchemeColors(0xFF765453);
		androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
		// Cloning copies the layout's current constraints, so applying the set changes only the
		// header height: 27% of the main layout for non-VIP, 30% for VIP.
		constraintSet.clone(mainLayout);
		if (!UserHelper.getCurrentUser().getVip()) {
			constraintSet.constrainPercentHeight(R.id.cli_user, 0.27f);
		} else {
			constraintSet.constrainPercentHeight(R.id.cli_user, 0.3f);
		}
		constraintSet.applyTo(mainLayout);
		String diamonds = String.valueOf(UserHelper.getCurrentUser().getDiamonds());
		diamondsText.setText(diamonds);

		// Submitted last to the shared executor with this fragment, after all views above are
		// bound.
		TaskExecutor.getInstance().submit(new RenewInfoLoader(this));
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Views wired in onCreateView route here by id; iv_close has no case and does nothing.
		switch (view.getId()) {
			case R.id.ctl_Strategy:
				intent = new Intent(activity, StrategyNewActivity.class);
				startActivity(intent);
				break;
			case R.id.ctl_complaint:
				intent = new Intent(activity, ComplaintActivity.class);
				startActivity(intent);
				break;
			case R.id.ctl_goRate:
				AppUtils.openAppMarket(activity);
				break;
			case R.id.ctl_user_recovery:
				// Shows the restore dialog only if it was built and is not already showing; a
				// failing show is printed, not rethrown.
				if (restoreDialog.dialog != null) {
					try {
						if (!restoreDialog.dialog.isShowing()) {
							restoreDialog.dialog.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
            case R.id.ctl_user_diamonds:

				intent = new Intent(activity, DiaMondsActivity.class);
				// Both the diamond and pay screens get "ME" as the order origin.
				intent.putExtra("order_from", "ME");
				activity.startActivity(intent);
				break;
            case R.id.ctl_favorable_comment:
				intent = new Intent(activity, GoodReviewActivity.class);
				startActivity(intent);
                break;
            case R.id.ctl_user_contact:
				// The popup is built once and reused; agreed is refreshed on every click.
				if (contactPopup == null) {
					contactPopup = new CustomerServicePopup(activity, new ContactCallback(this));
				}
				// agreed is true when a next execute time is set; renewBean must be loaded before
				// this row is tapped.
				contactPopup.agreed = !renewBean.getNextExecuteTime().isEmpty();
				contactPopup.popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, 0, 0);
				break;
            case R.id.ctl_user_setting:
				intent = new Intent(activity, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.but_vip:
			case R.id.iv_buyVip:
				PayActivity.startWithOrigin(activity, "ME");
				break;
            case R.id.ctl_user_terms:
				// Built on first use and reused.
				if (termsPopup == null) {
					termsPopup = new AgreementPopup(activity);
				}
				termsPopup.popup.showAtLocation(view, Gravity.TOP | Gravity.START, 0, 0);
				break;
			case R.id.ctl_user_recommend:
				String shareText = getString(R.string.share_content);
				// The app icon is re-encoded to pic/share.png on each share; if writing fails,
				// sharing still goes ahead with that path.
				File imageFile = new File(FileUtils.getExternalAppDir("pic"), "share.png");
				try (FileOutputStream fos = new FileOutputStream(imageFile)) {
					BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon).compress(Bitmap.CompressFormat.PNG, 100,
					fos);
				} catch (IOException e) {
					e.printStackTrace();
				}
				String shareTitle = getString(R.string.share_title);
				// The image URL comes from remote parameters under SHARE_IMG_URL.
				String shareImg = RemoteParams.loadParams().get("SHARE_IMG_URL");
				String shareUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.obvetro.retouch";
				ShareContent content = new ShareContent();
				content.setTitle(shareTitle);
				content.setTitleUrl(shareUrl);
				content.setOriginTitleUrl(shareUrl);
				content.setText(shareText);
				content.setSiteUrl(shareUrl);
				content.setImagePath(imageFile.getAbsolutePath());
				content.setImageUrl(shareImg);
				GuideLog.log("shareContent=" + content);

				SharePopup sharePopup = new SharePopup(activity, content);
				sharePopup.showAt(view);
				// The result listener is attached right after the popup is shown.
				sharePopup.listener = new ShareResultListener(this);
				break;
			case R.id.ctl_user_bind:
				String phoneNumber = UserHelper.getCurrentUser().getPhoneNumber();

				// Unbound (empty or short number) starts phone login with request 101, answered in
				// handleActivityResult; bound shows the number dialog.
				if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
					com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(101, activity, activity);
				} else {
					// Built once, so it keeps the maskedPhone value from its first creation.
					if (bindPhoneDialog == null) {
						bindPhoneDialog = new BindPhoneDialog(activity, maskedPhone);
					}
					bindPhoneDialog.show();
				}
				break;
			case R.id.tv_vip_equity:
				intent = new Intent(activity, PayActivity.class);
				intent.putExtra("extra_order_from", "ME");
				intent.putExtra("is_equity", true);
				activity.startActivity(intent);
				break;
			case R.id.ctl_user_update:
				// The update check runs on the task executor; UpdateResultTask shows the answer.
				TaskExecutor.getInstance().submit(new UpdateCheckTask(this));
				break;
			case R.id.iv_head_portrait:
				// On the vivo channel, tapping the avatar does nothing.
				if(AppUtils.getChannelName().equalsIgnoreCase("vivo")){
					return;
				}
				intent = new Intent(activity, AlbumActivity.class);
				intent.putExtra("selectCount", 0);
				// Started from the activity with request 100, the code handleActivityResult
				// expects; selectCount is 0.
				activity.startActivityForResult(intent, 100);
				break;
            default:
				break;
		}
	}

	/**
	 * Downloads the update package to download/retouch.apk, shows progress in a single
	 * notification with id 65536, then starts the install screen; a failure turns the notification
	 * into an error notice.
	 */
	public final class DownloadTask implements Runnable {
		public final String downloadUrl;
		public DownloadTask(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		@Override
		public void run() {
			notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel notificationChannel;
			// Channels exist only from Android O; creating one with an existing id does not add a
			// second channel.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				notificationChannel = new NotificationChannel("update", "消息推送", NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.createNotificationChannel(notificationChannel);
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(activity.getApplicationContext(), "update");
			builder.setSmallIcon(R.mipmap.app_icon);
			builder.setTicker(getString(R.string.notimana_update_ticker));
			builder.setContentTitle(getString(R.string.notimana_update_title));
			builder.setContentText(getString(R.string.notimana_update_content));
			builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
			builder.setAutoCancel(true);
			// Only the first post alerts, so progress updates replace the notification silently.
			builder.setOnlyAlertOnce(true);
			// Every post uses id 65536, so each update replaces the same notification.
			notificationManager.notify(65536, builder.build());

			try {
				File file = new File(FileUtils.getExternalAppDir("download"), "retouch.apk");
				// The download URL is resolved through AiApiClient.serverUrl before connecting.
				URL url = new URL(app.util.AiApiClient.serverUrl(downloadUrl));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				// 40 s to connect, 20 s per read; a timeout lands in the catch below.
				connection.setConnectTimeout(40000);
				connection.setReadTimeout(20000);
				connection.setRequestMethod("GET");
				try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Content length is -1 when the server does not send it, and then no progress
					// is shown.
					int length = connection.getContentLength();
					try (InputStream is = connection.getInputStream();
							FileOutputStream fs = new FileOutputStream(file)) {
					byte[] buffer = new byte[1024 * 4];
					int num;
					int total = 0;
					float progress;
					while ((num = is.read(buffer)) > 0) {
						fs.write(buffer, 0, num);
						total += num;
						if (length > 0) {
							// Float math avoids integer division: 2,097,152 of 4,194,304 bytes
							// gives 50.0, shown as 50%.
							progress = (float) total / (float) length * 100;
							builder.setContentText(Math.round(progress) + "%");
							int percent = Math.round(progress);
							builder.setProgress(100, percent, false);
							// The notification is re-posted after each chunk of up to 4 KB.
							notificationManager.notify(65536, builder.build());
						}
					}
					}

					// The progress notification is removed before the install intent is started.
					notificationManager.cancel(65536);
					startActivity(AppUtils.createInstallIntent(activity, file.getAbsolutePath()));
				} else {
					// A non-200 response removes the notification with no error shown.
					notificationManager.cancel(65536);
				}
				} finally {
					// The connection is released whether the transfer succeeded or threw.
					connection.disconnect();
				}
			} catch (Exception e) {
				// Any failure, including timeouts and file errors, keeps the notification but
				// swaps in the error text and removes the progress bar.
				builder.setContentText("更新下载失败");
				builder.setProgress(0, 0, false);
				notificationManager.notify(65536, builder.build());
			}
		}
	}

	/**
	 * Handles membership restore outcomes on the main thread: what 0 shows a server message in a
	 * dialog, 1 a failure toast, 2 a success toast; each first closes the loading and restore
	 * dialogs.
	 */
	public final class RestoreHandler extends Handler {
		public final WeakReference<MainActivity> activityRef;
		public RestoreHandler(MainActivity activity) {
			super();
			// Only a weak reference is kept, so queued messages do not keep the activity alive.
			activityRef = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			MainActivity activity = activityRef.get();
			// Messages arriving after the activity is gone are dropped.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 0:
					loadingDialog.dismissDialog();
					if (restoreDialog.dialog != null) {
						restoreDialog.dialog.dismiss();
					}
					// For what 0, obj must be the message text.
					String msgContent = (String) msg.obj;
					final WarningDialog2 warningDialog = new WarningDialog2(activity, "", msgContent, getString(R.string.warning_i_know), false, "");
					warningDialog.show();
					break;
				case 1:
					loadingDialog.dismissDialog();
					if (restoreDialog.dialog != null) {
						restoreDialog.dialog.dismiss();
					}
					// Toasts use the fragment's activity field, not the weak-referenced one.
					Toast.makeText(UserFragment.this.activity, "会员信息恢复失败，请稍后重试~", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					loadingDialog.dismissDialog();
					if (restoreDialog.dialog != null) {
						restoreDialog.dialog.dismiss();
					}
					Toast.makeText(UserFragment.this.activity, "您的会员信息已恢复~", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	}
}
