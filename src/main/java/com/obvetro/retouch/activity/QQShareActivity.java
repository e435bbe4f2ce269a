/*
 * Carries out one share request described by the intent extras and reports its outcome through the
 * static callback. shareType 0 or 1 sends a Bundle to the Tencent SDK as a QQ or Qzone share, and
 * the outcome reaches uiListener via onActivityResult. Types 2 and 3 send a WeChat chat or Moments
 * request, then wait for a WXEntryActivity.shareResultAction broadcast. Each outcome notifies the
 * SharePopup listener where needed, dismisses the popup and finishes the activity. A return to the
 * foreground after a pause also finishes it, so it closes once the user comes back from the other
 * app.
 */
package com.obvetro.retouch.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvetro.retouch.model.ShareContent;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.obvetro.retouch.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.dialog.QqShareCallback;
import app.dialog.SharePopup;
import app.util.AppUtils;
import app.util.ImageUtils2;

import java.util.ArrayList;

public class QQShareActivity extends BaseActivity {

	/**
	 * Kept in a field because onActivityResult must pass the same listener to
	 * Tencent.onActivityResultData; it stays null on the WeChat path.
	 */
	public IUiListener uiListener;

	/**
	 * Set only on the WeChat path; it is registered and unregistered on the application context,
	 * and the two contexts must match for unregistration to succeed.
	 */
	public MyBroadcastReceiver receiver;

	/**
	 * Set on the first pause, so the next onResume finishes the activity.
	 */
	public boolean paused = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int shareType = intent.getIntExtra("shareType", -1);
		// -1 is the default when the extra is absent; finish alone does not stop onCreate, so the
		// return is needed to skip the share code.
		if (shareType == -1) {
			finish();
			return;
		}
		ShareContent content = (ShareContent) intent.getSerializableExtra("shareContent");
		if (content == null) {
			finish();
			return;
		}

		String title = content.getTitle();
		String titleUrl = content.getTitleUrl();
		String text = content.getText();
		content.getSite();
		content.getSiteUrl();

		String imagePath = content.getImagePath();
		String imageUrl = content.getImageUrl();
		content.getOriginTitleUrl();
		// Values other than 0 to 3 match neither branch, so nothing is sent and the activity stays
		// open until it is paused and resumed.
		if (shareType == 0 || shareType == 1) { // QQ + QZONE
			Bundle params = new Bundle();
			if(shareType == 0) {
				//分享到qq
				params.putInt("shareType", 0);
				params.putInt("req_type", 1);
				params.putString("title", title);
				params.putString("summary", text);
				params.putString("targetUrl", titleUrl);
				params.putString("imageUrl", imageUrl);
			}else{
				//分享到qzone
				params.putInt("shareType", 1);
				params.putInt("req_type", 1);
				params.putString("title", title);
				params.putString("targetUrl", titleUrl);
				// Qzone takes its image as a list of URLs under "imageUrl", while the QQ branch
				// passes a single string and also a summary.
				ArrayList<String> imageList = new ArrayList<>();
				imageList.add(imageUrl);
				params.putStringArrayList("imageUrl", imageList);
			}

			Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			uiListener = new IUiListener() {
				@Override
				public final void onCancel() {
					// Cancel dismisses the popup without notifying its listener.
					if (callback != null) {
						((QqShareCallback) callback).parent.dismissPopup();
					}
					finish();
				}

				@Override
				public final void onComplete(Object arg0) {
					// callback must hold a QqShareCallback, since every use casts it; when it is
					// null the activity still finishes but no one is told the result.
					if (callback != null) {
						QqShareCallback shareCallback = (QqShareCallback) callback;
						SharePopup popup = shareCallback.parent;
						SharePopup.ShareListener listener = popup.listener;
						if (listener != null) {
							listener.onShared(shareCallback.platform);
						}
						popup.dismissPopup();
					}
					finish();
				}

				@Override
				public final void onError(UiError arg0) {
					if (callback != null) {
						// The SDK's error text is passed to the listener as a warning.
						String errorMessage = arg0.errorMessage;
						SharePopup popup = ((QqShareCallback) callback).parent;
						SharePopup.ShareListener listener = popup.listener;
						if (listener != null) {
							listener.onWarning(errorMessage);
						}
						popup.dismissPopup();
					}
					finish();
				}

				@Override
				public final void onWarning(int arg0) {
				}

			};

			if(shareType == 0) {
				mTencent.shareToQQ(this, params, uiListener);
			}else{
				mTencent.shareToQzone(this, params, uiListener);
			}
		} else if (shareType == 2 || shareType == 3) {// 微信好友 + 微信朋友圈

			// The receiver is registered before the request is sent, so the result broadcast
			// cannot arrive unheard.
			receiver = new MyBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WXEntryActivity.shareResultAction);
			getApplicationContext().registerReceiver(receiver, intentFilter);

			boolean isMoment = (shareType == 3);
			String appId;
			// The WeChat app id is chosen by the running package name; an unmatched name falls
			// back to the default id.
			if (AppUtils.getPackageName().equals("com.example.retouch")) {
				appId = "YOUR_WX_APP_ID_MAIN";
			} else if (AppUtils.getPackageName().equals("com.example.retouchspare")) {
				appId = "YOUR_WX_APP_ID_DEFAULT";
			} else if (AppUtils.getPackageName().equals("com.example.retouchspare2")) {
				appId = "YOUR_WX_APP_ID_SPARE2";
			} else if (AppUtils.getPackageName().equals("com.example.retouchspare3")) {
				appId = "YOUR_WX_APP_ID_SPARE3";
			} else if (AppUtils.getPackageName().equals("com.example.retouchspare4")) {
				appId = "YOUR_WX_APP_ID_SPARE4";
			}else if (AppUtils.getPackageName().equals("com.example.retouchspare5")) {
				appId = "YOUR_WX_APP_ID_SPARE5";
			}else if (AppUtils.getPackageName().equals("com.example.retouchspare6")) {
				appId = "YOUR_WX_APP_ID_SPARE6";
			}else if (AppUtils.getPackageName().equals("com.example.retouchspare7")) {
				appId = "YOUR_WX_APP_ID_SPARE7";
			}else if (AppUtils.getPackageName().equals("com.example.retouchspare8")) {
				appId = "YOUR_WX_APP_ID_SPARE8";
			} else {
				appId = "YOUR_WX_APP_ID_DEFAULT";
			}
			IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, appId, false);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds tags the request as its transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			// shareType 3 posts to Moments (timeline), 2 to a single chat (session).
			req.scene = isMoment ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			if (isMoment) {
				// With no image path, Moments gets a plain text message that uses the title when
				// text is empty or null.
				if (TextUtils.isEmpty(imagePath)) {
					WXTextObject webpage = new WXTextObject();
					webpage.text = TextUtils.isEmpty(text) ? title : text;
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					msg.description = TextUtils.isEmpty(text) ? title : text;
					msg.mediaTagName = "我是mediaTagName啊";
					req.message = msg;
				} else {
					GuideLog.log("imagePath:" + imagePath + ",isMoment:" + isMoment + ",title:" + title + ",text:" + text);
					// With an image path the share is a link to titleUrl, with a thumbnail loaded
					// from imagePath and encoded as PNG bytes.
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = titleUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = text;
					Bitmap bitmap = ImageUtils2.loadThumbnailBitmap(imagePath);
					msg.thumbData = ImageUtils2.toPngBytes(bitmap);
					req.message = msg;
				}
			} else {
				// Chat shares without an image send the text alone, with no fallback to the title.
				if (TextUtils.isEmpty(imagePath)) {
					WXTextObject webpage = new WXTextObject();
					webpage.text = text;
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = webpage;
					msg.description = text;
					msg.mediaTagName = "我是mediaTagName啊";
					req.message = msg;

				} else {
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = titleUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = title;
					msg.description = text;
					// Empty or null text leaves an empty description rather than null; the title
					// is set in both cases.
					if(!TextUtils.isEmpty(text)) {
						msg.description = text;
						msg.title = title;
					}else{
						msg.description = "";
						msg.title = title;
					}
					Bitmap bitmap = ImageUtils2.loadThumbnailBitmap(imagePath);
					msg.thumbData = ImageUtils2.toPngBytes(bitmap);
					req.message = msg;
				}
			}
			iwxapi.sendReq(req);
		}

	}

	/**
	 * Empty marker type; every use of callback treats it as a QqShareCallback.
	 */
	public interface ShareCallback {

	}

	/**
	 * Static, so it is shared by every instance and not cleared here; if it is unset when a result
	 * arrives, the outcome is not reported.
	 */
	public static ShareCallback callback;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these two request codes are forwarded to the Tencent SDK; any other result is
		// ignored here.
		if (requestCode == 10104 || requestCode == 10103) {
			if (uiListener != null) {
				Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
			}
		}
	}


	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (action == null) {
				return;
			}
			if (action.equals(WXEntryActivity.shareResultAction)) {
				if (callback != null) {
					String reason = intent.getStringExtra("reason");
					// A missing or empty "reason" extra means success and reports onShared; any
					// other reason is passed on as a warning.
					if (TextUtils.isEmpty(reason)) {
						QqShareCallback shareCallback = (QqShareCallback) callback;
						SharePopup popup = shareCallback.parent;
						SharePopup.ShareListener listener = popup.listener;
						if (listener != null) {
							listener.onShared(shareCallback.platform);
						}
						popup.dismissPopup();
					} else {
						SharePopup popup = ((QqShareCallback) callback).parent;
						SharePopup.ShareListener listener = popup.listener;
						if (listener != null) {
							listener.onWarning(reason);
						}
						popup.dismissPopup();
					}
				}
				// Finishes whether or not a callback was set.
				QQShareActivity.this.finish();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// receiver is null on the QQ path, so nothing is unregistered there; clearing it prevents
		// a second unregistration.
		if (receiver != null) {
			getApplicationContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		this.paused = true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The first resume after creation sees paused false and keeps the activity open; a later
		// resume means the user came back from the share target, so it closes even if no result
		// arrived.
		if (this.paused) {
			finish();
		}
	}
}
