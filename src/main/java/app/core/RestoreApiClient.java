/*
 * Client for the app's remote services: update checks, feedback, user and login calls, orders, SMS
 * checks, client parameters, image-processing requests and object-storage uploads. Each public
 * request method builds a JSON body and sends it through httpGet or httpPost/httpPostWithTimeout.
 * Transport and HTTP failures never escape those helpers; they come back as a JSON string carrying
 * resultCode "-1" and a reason, built by buildErrorJson and describeError. Callers then either run
 * parseResult, which turns any non-"0" code into an AppException, or check resultCode "-1"
 * themselves. Upload credentials and usage counters are shared with the rest of the app through
 * AppPrefs, so refreshUploadToken must have stored credentials before uploadFile reads them.
 */
package app.core;

import app.util.FileUtils;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import app.cache.AppException;
import app.cache.DataCache;
import app.model.CacheItem;
import app.model.UploadResult;
import app.model.UserInfo;
import app.model.VersionInfo;
import app.ui.util.AppUtils;
import app.util.RemoteApi;
import app.util.UrlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries no per-request state apart from the verifier object, so one shared instance serves every
 * caller.
 */
public class RestoreApiClient {
	/**
	 * Set on the first getInstance call and reused afterwards.
	 */
	public static RestoreApiClient instance;
	/**
	 * Filled once, when the class is initialised, with the platform's default trust managers.
	 */
	public static TrustManager[] trustManagers = defaultTrustManagers();
	/**
	 * Kept as a public field for callers; the request helpers here open connections without
	 * setting it.
	 */
	public AllowAllHostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();

	/**
	 * Passing a null KeyStore to init makes the factory use the system's default trust store; a
	 * GeneralSecurityException becomes an IllegalStateException, which fails class initialisation.
	 */
	private static TrustManager[] defaultTrustManagers() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			return factory.getTrustManagers();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Creates the instance lazily on first use; later calls return that same object.
	 */
	public static RestoreApiClient getInstance() {
		if (instance == null) {
			instance = new RestoreApiClient();
		}
		return instance;
	}
	/**
	 * Never throws: any failure, including a non-zero code rejected by parseResult, sets
	 * checkFailed and errorMessage on the returned VersionInfo, and hasUpdate stays at its
	 * default.
	 */
	public VersionInfo checkUpdate() {
		VersionInfo ret = new VersionInfo();
		try {
			String strVersionName = AppUtils.getAppVersionName();

			PackageManager pm = RetouchApp.instance.getPackageManager();
			int versionCode = 0;
			try {
				// If the package lookup fails, versionCode stays 0 and the request is still sent.
				versionCode = pm.getPackageInfo(RetouchApp.instance.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			JSONObject param = new JSONObject();
			param.put("versionName", strVersionName);
			param.put("versionCode", versionCode);

			String params = "";
			params = param.toString();

			AppUtils.logInfo("检测版本上传参数=" + params);

			String result = httpPost("https://api.photo-service.example/api/client-versions/checkUpdate", params, null, "utf-8");

			AppUtils.logInfo("检测版本返回result=" + result);

			// Runs before the "checked" flag is written, so a rejected response jumps to the catch
			// block and the flag stays unset.
			parseResult(result);

			JSONObject obj = new JSONObject(result);
			JSONObject updateObj = obj.optJSONObject("update");

			// Written only after a response that parseResult accepted, whether or not it contains
			// an update.
			SharedPreferences.Editor editor = AppPrefs.getInstance().prefs.edit();
			editor.putBoolean("KEY_UPDATE_BOL_HASCHECKED", true);
			editor.commit();

			if (updateObj != null) {
				ret.hasUpdate = true;
				ret.versionName = updateObj.optString("clientVersion");
				ret.downloadUrl = updateObj.optString("clientUrl");
				ret.notes = updateObj.optString("notes");
				// Maps the boolean to 1 or 0; a missing clientCoerce counts as false, so
				// forceUpdate is 0.
				ret.forceUpdate = updateObj.optBoolean("clientCoerce", false) ? 1 : 0;
				// A missing or true "remind" gives 1; only an explicit false gives 2.
				ret.remindType = updateObj.optBoolean("remind", true) ? 1 : 2;
			} else {
				ret.hasUpdate = false;
			}
		} catch (Exception t) {
			t.printStackTrace();
			AppUtils.logError("检测版本失败");
			ret.checkFailed = true;
			ret.errorMessage = t.getMessage();
		}

		return ret;
	}
	/**
	 * Success is judged by the shape of the response, not by parseResult: the body must contain
	 * both "id" and "user". A null loader fails with a NullPointerException before any request is
	 * sent.
	 */
	public String submitFeedback(String content, String imgUrl, UserInfo loader) throws AppException, JSONException {
		JSONObject param = new JSONObject();
		param.put("content", content);
		param.put("imgUrl", imgUrl);

		JSONObject joUser = new JSONObject();
		joUser.put("id", loader.userId);

		param.put("user", joUser);

		AppUtils.logError("反馈=" + param);

		String result = httpPost("https://api.photo-service.example/api/user-feedbacks", param.toString(), null, "utf-8");

		JSONObject resultObj = new JSONObject(result);

		// An error body from httpPost has only "reason" and "resultCode", so network and HTTP
		// failures also end up here as "反馈失败".
		if (!resultObj.has("id") || !resultObj.has("user")) {
			throw new AppException("反馈失败");
		}

		return result;
	}
	/**
	 * Fetches temporary upload credentials and stores them in AppPrefs, unless the stored ones are
	 * still valid. Every failure reaches the caller as an AppException.
	 */
	public void refreshUploadToken() throws AppException {
		try {
			String expirationStr = AppPrefs.getInstance().getString("KEY_STR_EXPIRATION");
			if (!TextUtils.isEmpty(expirationStr)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				Date expirationDate = null;
				try {
					sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
					expirationDate = sdf.parse(expirationStr);
					Date curDate = new Date();
					// Credentials count as valid only while more than 60 seconds remain. For
					// example, with an expiration of 10:00:00Z, a call at 09:58:59 returns early,
					// while a call at 09:59:00 fetches new credentials.
					boolean valid = curDate.getTime() < expirationDate.getTime() - 60 * 1000;
					AppUtils.logError("curDate:" + curDate.getTime() + ",expirationDate:" + expirationDate.getTime() + "," +
							"valid:" + valid);
					if (valid)
						return;
				} catch (ParseException e) {
				}
			}

			String result = httpGet("https://api.photo-service.example/api/sys-params/cloudUploadToken", "utf-8");

			JSONObject obj = new JSONObject(result);
			// Only an explicit "-1" is rejected, which covers the error JSON from httpGet; a body
			// that lacks the fields stores empty strings.
			if ("-1".equals(obj.optString("resultCode")))
				throw new AppException(obj.optString("reason"));
			String accessKeyId = obj.optString("accessKeyId");
			String accessKeySecret = obj.optString("accessKeySecret");
			String securityToken = obj.optString("securityToken");
			String expiration = obj.optString("expiration");

			{
				// Each of the four values is committed in its own edit, so a failure partway
				// through can leave a mix of old and new values.
				SharedPreferences.Editor editor = AppPrefs.getInstance().prefs.edit();
				editor.putString("KEY_STR_ACCESS_KEY_ID", accessKeyId);
				editor.commit();
			}

			{
				SharedPreferences.Editor editor = AppPrefs.getInstance().prefs.edit();
				editor.putString("KEY_STR_ACCESS_KEY_SECRET", accessKeySecret);
				editor.commit();
			}

			{
				SharedPreferences.Editor editor = AppPrefs.getInstance().prefs.edit();
				editor.putString("KEY_STR_SECURITY_TOKEN", securityToken);
				editor.commit();
			}

			{
				SharedPreferences.Editor editor = AppPrefs.getInstance().prefs.edit();
				editor.putString("KEY_STR_EXPIRATION", expiration);
				editor.commit();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}
	/**
	 * Blocks the calling thread until the asynchronous upload finishes or 120 seconds pass. It
	 * uses the credentials that refreshUploadToken last stored, so that method needs to run first.
	 */
	public UploadResult uploadFile(File file) throws AppException {
		CountDownLatch countDownLatch = new CountDownLatch(1);
		final Map<String, Object> extraParams = new HashMap<>();

		String accesskeyId = AppPrefs.getInstance().getString("KEY_STR_ACCESS_KEY_ID");
		String accesskeySecret = AppPrefs.getInstance().getString("KEY_STR_ACCESS_KEY_SECRET");
		String securityToken = AppPrefs.getInstance().getString("KEY_STR_SECURITY_TOKEN");

		String fileId = UUID.randomUUID().toString();
		// Each upload gets a new random object key with a ".jpg" suffix, whatever the file's real
		// type.
		String upPath = "retouch/PICSTORE/" + fileId + ".jpg";
		String bucketName = "socialgram";
		// 构造上传请求
		PutObjectRequest put = new PutObjectRequest(bucketName, upPath, file.getAbsolutePath());
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
				extraParams.put("currentSize", currentSize);
				extraParams.put("totalSize", totalSize);
			}
		});
		OSSStsTokenCredentialProvider stsTokenCredentialProvider = new OSSStsTokenCredentialProvider(accesskeyId, accesskeySecret, securityToken);
		// An IP endpoint (the server setting) makes the SDK send this Host header.
		ClientConfiguration conf = new ClientConfiguration();
		conf.setIpWithHeader("oss-cn-qingdao.aliyuncs.com");
		OSS oss = new OSSClient(RetouchApp.instance, RemoteApi.serverUrl("http://oss-cn-qingdao.aliyuncs.com"), stsTokenCredentialProvider, conf);
		// The SDK reports the outcome on its own callback thread; both paths release the latch,
		// and only success leaves the "succeed" key in the map.
		oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
				extraParams.put("succeed", true);
				countDownLatch.countDown();
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
				extraParams.remove("currentSize");
				extraParams.remove("totalSize");
				extraParams.put("clientException", clientException);
				extraParams.put("serviceException", serviceException);
				countDownLatch.countDown();
			}
		});
		try {
			// The return value of await is ignored. A timeout or an interruption simply leaves
			// "succeed" absent, and the upload counts as failed.
			countDownLatch.await(120, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// This check is the only success test, so a callback that arrives after the 120 seconds
		// still produces the failure exception.
		if (!extraParams.containsKey("succeed")) {
			throw new AppException("上传失败");
		}
		UploadResult uploadResult = new UploadResult();
		// The public URL is a fixed host plus the same object key used for the upload; no address
		// from the SDK result is used.
		uploadResult.url = "http://files.photo-service.example/" + upPath;
		uploadResult.fileSize = file.length();

		return uploadResult;
	}
	/**
	 * Returns at least one item or throws. parseResult validates the code, and the body is then
	 * parsed again to read the "obj" array.
	 */
	public List<CacheItem> getSellPackages() throws AppException {
		try {
			List<CacheItem> items = new ArrayList<>();
			String result = httpGet("https://api.photo-service.example/api/sell-packages/list/And", "utf-8");
			AppUtils.logError("sell=" + result);
			// A missing "obj" array leads to a NullPointerException in the loop, which
			// describeError wraps into an AppException.
			JSONObject resultObj = parseResult(result);
			JSONArray jaObjs = new JSONObject(result).optJSONArray("obj");
			for (int i = 0; i < jaObjs.length(); i++) {
				JSONObject pobj = jaObjs.optJSONObject(i);
				CacheItem item = new CacheItem();
				item.parse(pobj.toString());
				items.add(item);
			}
			// An empty array is treated as a failure, so callers never receive an empty list.
			if (items.size() <= 0)
				throw new AppException("no sellpackage");
			return items;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}
	/**
	 * Decodes the image with rotation applied, sends it as Base64 with a derived token, and
	 * decodes the Base64 image in the response. The style argument is not placed in the request
	 * body.
	 */
	public Bitmap requestSceneryCartoon(String file, String style) throws AppException {
		try {
			HashMap<String, String> httpHeaders = new HashMap<>();
			httpHeaders.put("Content-Type", "application/x-www-form-urlencoded");


			Bitmap bitmap = ImageUtils.decodeFileRotated(file);
			String strBase64 = ImageUtils.encodeToBase64(bitmap);
			// The token is the 32 characters that begin 133 from the end of the Base64 text, with
			// '+', '/' and '=' removed. For a 1000-character string that is substring(867, 899),
			// which gives 32 characters or fewer. Text shorter than 133 characters throws
			// StringIndexOutOfBoundsException, which is wrapped into an AppException.
			String strToken = strBase64.substring(strBase64.length() - 133, strBase64.length() - 133 + 32).replace("+", "").replace("/", "").replace("=", "");
			JSONObject dataObj = new JSONObject();
			dataObj.put("token", strToken);
			dataObj.put("data", strBase64);


			String param = dataObj.toString();
			AppUtils.logInfo("传入参数=" + dataObj);
			// The extra header replaces the application/json Content-Type that httpPostWithTimeout
			// sets by default.
			String result = httpPostWithTimeout("http://203.0.113.10:9000/sceneryCartoon", param, httpHeaders, "utf-8", 30000);

			AppUtils.logInfo("返回结果result=" + result);

			dataObj.put("data", "");
			dataObj.put("token", "");

			JSONObject resultObj = new JSONObject(result);

			// A "-1" here is either the server's own rejection or the error JSON built by the HTTP
			// helper for a network or HTTP failure.
			String resultCode = resultObj.optString("resultCode");
			if (resultCode.equals("-1")) {
				throw new AppException(resultObj.optString("reason"));
			}

			// A missing error_code reads as 0, so only an explicit non-zero value fails; its
			// message is "code, msg", for example "3, bad input".
			int errorCode = resultObj.optInt("error_code");
			if (errorCode != 0) {
				String msgCode = resultObj.optString("msg");
				throw new AppException(errorCode + ", " + msgCode);
			}

			// An empty "img", or one that fails to decode into a bitmap with a positive width, is
			// reported as a failure instead of being returned.
			String imgBase64 = resultObj.optString("img");
			if (TextUtils.isEmpty(imgBase64))
				throw new AppException("no image");
			Bitmap resultBitmap = ImageUtils.decodeBase64(imgBase64);

			if (resultBitmap == null || resultBitmap.getWidth() <= 0)
				throw new AppException("generate error");


			return resultBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}
	/**
	 * Follows the same path as requestSceneryCartoon, against a different endpoint: rotated
	 * decode, Base64 with the same derived token, and the same three-stage response check.
	 */
	public Bitmap requestFaceCartoon(String file) throws AppException {
		try {
			HashMap<String, String> httpHeaders = new HashMap<>();
			httpHeaders.put("Content-Type", "application/x-www-form-urlencoded");


			Bitmap bitmap = ImageUtils.decodeFileRotated(file);
			String strBase64 = ImageUtils.encodeToBase64(bitmap);
			String strToken = strBase64.substring(strBase64.length() - 133, strBase64.length() - 133 + 32).replace("+", "").replace("/", "").replace("=", "");
			JSONObject dataObj = new JSONObject();
			dataObj.put("token", strToken);
			dataObj.put("data", strBase64);


			String param = dataObj.toString();
			AppUtils.logInfo("传入参数=" + dataObj);
			String result = httpPostWithTimeout("http://203.0.113.10:9000/faceCartoon", param, httpHeaders, "utf-8", 30000);

			AppUtils.logInfo("返回结果result=" + result);

			dataObj.put("data", "");
			dataObj.put("token", "");

			JSONObject resultObj = new JSONObject(result);

			String resultCode = resultObj.optString("resultCode");
			if (resultCode.equals("-1")) {
				throw new AppException(resultObj.optString("reason"));
			}

			int errorCode = resultObj.optInt("error_code");
			if (errorCode != 0) {
				String msgCode = resultObj.optString("msg");
				throw new AppException(errorCode + ", " + msgCode);
			}

			String imgBase64 = resultObj.optString("img");
			if (TextUtils.isEmpty(imgBase64))
				throw new AppException("no image");
			Bitmap resultBitmap = ImageUtils.decodeBase64(imgBase64);

			if (resultBitmap == null || resultBitmap.getWidth() <= 0)
				throw new AppException("generate error");


			return resultBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}
	/**
	 * Like the cartoon requests, but the style is sent in the body and the timeout is 60 seconds.
	 */
	public Bitmap requestLapPortrait(String file, String style) throws AppException {
		try {
			HashMap<String, String> httpHeaders = new HashMap<>();
			httpHeaders.put("Content-Type", "application/x-www-form-urlencoded");


			Bitmap bitmap = ImageUtils.decodeFileRotated(file);
			AppUtils.logError("请求前bitmap大小=" + bitmap.getByteCount());
			String strBase64 = ImageUtils.encodeToBase64(bitmap);
			String strToken = strBase64.substring(strBase64.length() - 133, strBase64.length() - 133 + 32).replace("+", "").replace("/", "").replace("=", "");
			JSONObject dataObj = new JSONObject();
			dataObj.put("token", strToken);
			dataObj.put("style", style);
			dataObj.put("data", strBase64);


			String param = dataObj.toString();
			AppUtils.logInfo("传入参数=" + dataObj);
			// The 60000 ms value applies separately to the connect and read timeouts inside
			// httpPostWithTimeout.
			String result = httpPostWithTimeout("http://203.0.113.10:7000/lap", param, httpHeaders, "utf-8", 60000);

			AppUtils.logInfo("返回结果result=" + result);

			dataObj.put("data", "");
			dataObj.put("token", "");

			JSONObject resultObj = new JSONObject(result);

			String resultCode = resultObj.optString("resultCode");
			if (resultCode.equals("-1")) {
				throw new AppException(resultObj.optString("reason"));
			}

			int errorCode = resultObj.optInt("error_code");
			if (errorCode != 0) {
				String msgCode = resultObj.optString("msg");
				throw new AppException(errorCode + ", " + msgCode);
			}

			String imgBase64 = resultObj.optString("img");
			if (TextUtils.isEmpty(imgBase64))
				throw new AppException("no image");
			Bitmap resultBitmap = ImageUtils.decodeBase64(imgBase64);

			if (resultBitmap == null || resultBitmap.getWidth() <= 0)
				throw new AppException("generate error");

			return resultBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}

	/**
	 * Sends the image with four mode flags and a scale factor. After a successful result it
	 * charges one use, either to share-earned credit or to the plain restore counter.
	 */
	public Bitmap requestRestore(String file, int withRestore, int withScratch, int withColor, int withScale, int
			sampling_rate) throws AppException {
		try {
			HashMap<String, String> httpHeaders = new HashMap<>();
			httpHeaders.put("Content-Type", "application/x-www-form-urlencoded");


			Bitmap bitmap = ImageUtils.decodeFileRotated(file);
			AppUtils.logError("请求前bitmap大小=" + bitmap.getByteCount() + "宽高=" + bitmap.getWidth() + "," + bitmap.getHeight());
			String strBase64 = ImageUtils.encodeToBase64(bitmap);
			AppUtils.logError("请求前解析成base64的大小=" + strBase64.getBytes().length);
			String strToken = strBase64.substring(strBase64.length() - 133, strBase64.length() - 133 + 32).replace("+", "").replace("/", "").replace("=", "");
			JSONObject dataObj = new JSONObject();
			dataObj.put("withRestore", withRestore);
			dataObj.put("withScratch", withScratch);
			dataObj.put("withColor", withColor);
			dataObj.put("withScale", withScale);
			// The sampling_rate argument is sent under the key "scaleFactor".
			dataObj.put("scaleFactor", sampling_rate);
			dataObj.put("token", strToken);
			dataObj.put("data", strBase64);


			String param = dataObj.toString();
			AppUtils.logError("url=" + "http://203.0.113.20:8000/restore");
			AppUtils.logInfo("传入参数=" + dataObj);
			String result = httpPostWithTimeout("http://203.0.113.20:8000/restore", param, httpHeaders, "utf-8", 30000);

			AppUtils.logInfo("返回结果result=" + result);
			AppUtils.logInfo("返回结果result大小=" + result.getBytes().length);

			// Blanks the large Base64 data and the token so that the log line below records only
			// the small parameters.
			dataObj.put("data", "");
			dataObj.put("token", "");
			AppUtils.logError(file + "," + bitmap.getWidth() + "," + bitmap.getHeight() + ",param:" + dataObj
			.toString());
			AppUtils.logError(result);

			JSONObject resultObj = new JSONObject(result);

			String resultCode = resultObj.optString("resultCode");
			if (resultCode.equals("-1")) {
				throw new AppException(resultObj.optString("reason"));
			}

			int errorCode = resultObj.optInt("error_code");
			if (errorCode != 0) {
				String msgCode = resultObj.optString("msg");
				throw new AppException(errorCode + ", " + msgCode);
			}

			String imgBase64 = resultObj.optString("img");
			if (TextUtils.isEmpty(imgBase64))
				throw new AppException("no image");
			Bitmap resultBitmap = ImageUtils.decodeBase64(imgBase64);
			AppUtils.logError("返回的bitmap大小=" + resultBitmap.getByteCount());
			if (resultBitmap.getWidth() <= 0)
				throw new AppException("generate error");

			AppUtils.logError(resultBitmap.getWidth() + "," + resultBitmap.getHeight());

			// Share-earned credit is used up first. With 3 earned and 2 used, "used" becomes 3.
			// The next call finds 3 and 3 and increments the old restore count instead.
			int shareNowCount = AppPrefs.getInstance().getInt("KEY_INT_SHARE_COUNT_FOR_RESTORE");
			int shareUsedCount = AppPrefs.getInstance().getInt("KEY_INT_RESTORE_COUNT_FROM_SHARE");
			if (shareNowCount > shareUsedCount) {
				shareUsedCount += 1;
				SharedPreferences.Editor editor = AppPrefs.getInstance().prefs.edit();
				editor.putInt("KEY_INT_RESTORE_COUNT_FROM_SHARE", shareUsedCount);
				editor.commit();
			} else {
				int oldCount = AppPrefs.getInstance().getInt("KEY_INT_OLD_RESTORE_COUNT");
				oldCount += 1;
				SharedPreferences.Editor editor = AppPrefs.getInstance().prefs.edit();
				editor.putInt("KEY_INT_OLD_RESTORE_COUNT", oldCount);
				editor.commit();
			}

			return resultBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}
	/**
	 * Requests a motion video for the image and writes the returned Base64 video to an .mp4 file
	 * in the external "gif" directory, returning that file's absolute path.
	 */
	public String requestMotionVideo(String file, int style) throws AppException {
		try {
			HashMap<String, String> httpHeaders = new HashMap<>();
			httpHeaders.put("Content-Type", "application/x-www-form-urlencoded");

			Bitmap bitmap = ImageUtils.decodeFileRotated(file);
			String strBase64 = ImageUtils.encodeToBase64(bitmap);
			// The token is derived as in the image requests, but '+', '/' and '=' are kept, so it
			// is always 32 characters long.
			String strToken = strBase64.substring(strBase64.length() - 133, strBase64.length() - 133 + 32);

			JSONObject dataObj = new JSONObject();
			dataObj.put("video", style);
			dataObj.put("token", strToken);
			dataObj.put("data", strBase64);
			// Sends a fixed channel value of 2 alongside the style, which goes under the key
			// "video". The 100-second timeout is the longest used in this class.
			dataObj.put("channel", 2);

			String param = dataObj.toString();
			String result = httpPostWithTimeout("http://203.0.113.20:8100/motion", param, httpHeaders, "utf-8", 100000);

			dataObj.put("data", "");
			dataObj.put("token", "");
			AppUtils.logInfo(file + "," + bitmap.getWidth() + "," + bitmap.getHeight() + "url:http://203.0.113.20:8100/motion" + "," + "param:" + dataObj.toString());
			AppUtils.logInfo(result);

			JSONObject resultObj = new JSONObject(result);

			String resultCode = resultObj.optString("resultCode");
			if (resultCode.equals("-1")) {
				throw new AppException(resultObj.optString("reason"));
			}

			int errorCode = resultObj.optInt("error_code");
			if (errorCode != 0) {
				throw new AppException(errorCode + "," + resultObj.optString("msg"));
			}

			String videoBase64 = resultObj.optString("video");
			if (TextUtils.isEmpty(videoBase64))
				throw new AppException("no video");

			// The file name is the current time in milliseconds, so two calls in the same
			// millisecond would target the same file.
			File outputFile = new File(FileUtils.getExternalDir("gif"), System.currentTimeMillis() +
					".mp4");

			FileOutputStream fout = null;
			try {
				byte[] decode = Base64.decode(videoBase64, Base64.NO_WRAP);
				fout = new FileOutputStream(outputFile);
				fout.write(decode, 0, decode.length);
				fout.flush();
			} catch (Exception e) {
				AppUtils.logError("base64转换为视频异常:" + e);
				// A failed decode or write deletes the partial file, so the length check below
				// reports it as "generate error".
				outputFile.delete();
			} finally {
				if (fout != null) {
					try {
						fout.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Also catches a decode that produced zero bytes, because an empty file has length 0.
			if (outputFile.length() <= 0)
				throw new AppException("generate error");


			return outputFile.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}


	/**
	 * Never throws: any failure is swallowed and returns a UserInfo that holds only what
	 * fillParams and a possibly partial parse left in it.
	 */
	public UserInfo createUser() {
		UserInfo loader = new UserInfo();
		try {
			JSONObject param = new JSONObject();

			loader.fillParams(param);

			String result = httpPost("https://api.photo-service.example/api/users/createAndUpd", param.toString(), null, "utf-8");

			loader.parse(result);


		} catch (Exception e) {
		}
		return loader;
	}
	/**
	 * Hands the raw response, including an error JSON from httpPost, straight to UserInfo.parse
	 * without running parseResult.
	 */
	public UserInfo loginById(String userId) throws AppException, JSONException {
		JSONObject param = new JSONObject();
		param.put("id", userId);

		String result = httpPost("https://api.photo-service.example/api/users/loginUser", param.toString(), null, "utf-8");
		AppUtils.logInfo("根据id获取登录信息result：" + result);

		UserInfo loader = new UserInfo();
		loader.parse(result);

		return loader;
	}

	/**
	 * Returns the payment string found in the response under a key equal to buyChannel; optString
	 * yields "" when that key is absent. A userId that is not numeric fails with
	 * NumberFormatException, which is wrapped into an AppException.
	 */
	public String createPayCode(String buyChannel, long serverdId, String userId, String orderFromStr) throws
	AppException {
		JSONObject param = new JSONObject();

		long tempOrderId = serverdId;

		try {
			param.put("userId", Long.parseLong(userId));
			param.put("sellPackageId", tempOrderId);
			param.put("channel", buyChannel);
			if (!TextUtils.isEmpty(orderFromStr))
				param.put("orderFrom", orderFromStr);

			String result = httpPost("https://api.photo-service.example/api/orders/pay", param.toString(), null, "utf-8");
			AppUtils.logInfo("支付流程：支付串码获取成功：" + result);

			JSONObject obj = parseResult(result);
			// The channel name does double duty: it is sent in the body and used as the response
			// key to read.
			String key = obj.optString(buyChannel);
			return key;
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}

	/**
	 * Binds the phone number to the cached account and returns the response's "obj" object as a
	 * JSON string. It throws before sending anything if no account is cached.
	 */
	public String bindPhoneNumber(String veriCode, String phoneNumber) throws AppException {
		JSONObject param = new JSONObject();

		try {
			param.put("code", veriCode);
			param.put("phoneNumber", phoneNumber);
			param.put("registerUuid", AppUtils.getUniqueId());
			// Depends on DataCache already holding the logged-in account.
			UserInfo loader = DataCache.getInstance().loader;
			if (loader == null)
				throw new AppException("load account fail");
			param.put("id", loader.userId);

			String result = httpPost("https://api.photo-service.example/api/users/loginBySMS", param.toString(), null, "utf-8");
			AppUtils.logInfo("绑定手机号result = " + result);

			JSONObject resultObj = parseResult(result);

			JSONObject objObj = resultObj.optJSONObject("obj");
			if (objObj == null)
				throw new AppException("no obj");
			return objObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}
	/**
	 * Returns normally only when parseResult accepts the response; any other outcome throws an
	 * AppException.
	 */
	public void checkSmsCode(String phone, String verifyCode) throws AppException {
		try {
			// The phone number and code are inserted into the path as given, with no URL encoding.
			String url = String.format("https://api.photo-service.example/api/verify-sms-codes/get/%s/%s", phone, verifyCode);
			String result = httpGet(url, "utf-8");
			AppUtils.logError("url:" + url + ",result:" + result);

			parseResult(result);

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof AppException)
				throw (AppException) e;
			throw new AppException(describeError(e, null));
		}
	}
	//更新参数
	public HashMap<String, String> fetchClientParams(List<String> keys) {
		// Fetches every client parameter as a name-to-value map and never throws; the keys
		// argument is not used to filter. On failure the map is empty, or holds whatever entries
		// were read before the failure.
		HashMap<String, String> ret = new HashMap<>();
		try {
			String result = httpGet("https://api.photo-service.example/api/sys-params/clients", "utf-8");
			AppUtils.logInfo("更新参数 = " + result);
			// The endpoint must return a top-level JSON array. The error object from httpGet fails
			// to parse here, so the result is an empty map; a duplicate paramName overwrites the
			// earlier value.
			JSONArray ja = new JSONArray(result);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				ret.put(jo.optString("paramName"), jo.optString("paramValue"));
			}
		} catch (Exception e) {
			AppUtils.logError("更新参数失败：" + e.getMessage());
		}
		return ret;
	}

	/**
	 * Builds the user-facing reason text. An AppException passes its message through unchanged.
	 * Any other exception becomes "SimpleName(text)", where the text has URLs stripped and is
	 * prefixed with a stack location when one is available. With no exception, a non-empty
	 * customInfo is returned as is, and a null or empty one becomes "".
	 */
	public String describeError(Exception e, String customInfo) {
		if (e != null) {
			if (e instanceof AppException) {
				// This keeps messages intact when code rethrows an AppException through
				// describeError, as parseResult does.
				customInfo = e.getMessage();
			} else {
				String strException = e.getMessage();
				// index 4 is the caller of the method that failed
				StackTraceElement[] elements = Thread.currentThread().getStackTrace();
				// The location comes from the current thread's stack at this call, not from the
				// exception's stack, so the frame it names depends on how deep describeError was
				// reached, for instance directly or through buildErrorJson.
				if (elements.length >= 5) {

					String fileName = elements[4].getClassName().substring(elements[4].getClassName().lastIndexOf(".")
							+ 1);
					String methodName = elements[4].getMethodName();
					int n = elements[4].getLineNumber();
					strException = "(" + fileName + "." + methodName + ":" + n + "): " + e.getMessage();
				}

				// Strips anything matching UrlUtils.URL_REGEX, so server addresses do not appear
				// in the reason text.
				String jsonException = (TextUtils.isEmpty(strException) ? "" : strException).replaceAll(UrlUtils.URL_REGEX, "");
				customInfo = e.getClass().getSimpleName() + "(" + jsonException + ")";
				if (TextUtils.isEmpty(customInfo))
					customInfo = "网络异常";
			}
		} else if (TextUtils.isEmpty(customInfo)) {
			// Turns a null customInfo into "" so callers always get a non-null string.
			customInfo = "";
		}
		return customInfo;
	}
	/**
	 * Returns the response body as one string with line breaks removed. It never throws for
	 * network or HTTP problems: no network, a failed host lookup, a non-200 status or an exception
	 * all produce buildErrorJson output.
	 */
	public String httpGet(String urlString, String charset) {
		urlString = RemoteApi.serverUrl(urlString);
		InputStream inputStream = null;
		String result = "";
		BufferedReader bufferReader = null;
		String host = UrlUtils.getHost(urlString);
		//尝试是否能够访问到该URL地址
		{
			int networkType = getNetworkType();
			// 0 from getNetworkType means no connected network, so the request is not attempted.
			if (networkType == 0) {
				result = buildErrorJson(null, RetouchApp.instance.getString(R.string.connect_no_net));
				return result;
			}
			String pattern = "([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]{1,6}";
			// Only hosts that match the dotted-name pattern are pre-resolved; other host strings
			// go straight to the connection attempt.
			if (!TextUtils
					.isEmpty(host) && host.matches(pattern) && networkType != 0) {
				InetAddress address = null;
				try {
					HostResolver resolver = new HostResolver(host);
					Thread thread = new Thread(resolver);
					thread.start();
					// The lookup gets at most one second. A slower DNS answer leaves address null
					// and is treated as an unknown host even if the name would resolve later.
					thread.join(1000);
					address = resolver.getAddress();
				} catch (Exception e1) {
				}
				// The UnknownHostException here is created only so that describeError produces a
				// reason naming that type.
				if (address == null) {
					result = buildErrorJson(new UnknownHostException(), "");
					return result;
				}
			}
		}
		try {
			URL url = new URL(urlString);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setConnectTimeout(20 * 1000);
			urlConn.setReadTimeout(20 * 1000);
			urlConn.setRequestProperty("accept", "*/*");
			urlConn.setRequestProperty("connection", "Keep-Alive");
			urlConn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			urlConn.setRequestProperty("Charset", charset);
			// Only 200 counts as success; any other status, including 201, returns an error JSON
			// such as {"reason":"responseCode:404","resultCode":"-1"}.
			int responseCode = urlConn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inputStream = urlConn.getInputStream();
				bufferReader = new BufferedReader(new InputStreamReader(inputStream, charset));
				String temp = "";
				while ((temp = bufferReader.readLine()) != null) {
					// Lines are joined with no separator, so a multi-line body comes back as a
					// single line.
					result += temp;
				}
			} else {
				result = buildErrorJson(null, "responseCode:" + responseCode);
			}
		} catch (Exception e) {
			result = buildErrorJson(e, "");
		} finally {
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	/**
	 * Produces the failure body that the rest of the class checks for: {"reason":
	 * describeError(...), "resultCode": "-1"}. If building the JSON fails, it returns "".
	 */
	public String buildErrorJson(Exception exception, String customMessage) {
		String reason = describeError(exception, customMessage);
		String strJson = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("reason", reason);
			jo.put("resultCode", "-1");
			strJson = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strJson;
	}
	// 0: none, 1: 2G, 2: wifi, 3: 3G or better, 5: other
	public int getNetworkType() {
		// Returns 0 when there is no active network or it is not connected. Wi-Fi and Ethernet
		// give 2, and mobile is classed by subtype.
		ConnectivityManager manager = (ConnectivityManager) RetouchApp.instance.getSystemService(RetouchApp.instance
				.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null) {
			int networkType = info.getType();
			// A connected network of any other type ends at the final return of 5.
			if (info.isConnected()) {
				if (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_ETHERNET)
					return 2;
				else if (networkType == ConnectivityManager.TYPE_MOBILE) {
					int subType = info.getSubtype();
					// Subtype constants from UMTS upward give 3; GPRS, EDGE and UNKNOWN give 1.
					if (subType >= TelephonyManager.NETWORK_TYPE_UMTS)
						return 3;
					else if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager
							.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
						return 1;
					else
						return 5;
				} else if (networkType >= ConnectivityManager.TYPE_MOBILE_SUPL && networkType <= ConnectivityManager
						.TYPE_MOBILE_HIPRI) {
					int subType = info.getSubtype();
				}
				// The mobile SUPL-to-HIPRI range also reaches this line, so those network types
				// report 5 as well.
				return 5;
			}
		}
		// Reached when there is no active network or it is not connected.
		return 0;
	}

	/**
	 * Uses a 30-second connect and read timeout.
	 */
	public String httpPost(String urlString, String postValue, HashMap<String, String> headerFields, String charset)
	{
		return httpPostWithTimeout(urlString, postValue, headerFields, charset, 30000);
	}
	/**
	 * POSTs postValue and returns the body with blank lines dropped. Like httpGet it never throws
	 * for transport failures, returning buildErrorJson output instead. Unlike httpGet, it does no
	 * DNS pre-check and accepts both 200 and 201.
	 */
	public String httpPostWithTimeout(String urlString, String postValue, HashMap<String, String> headerFields, String
			charset,
	                                  int timeout) {
		InputStream inputStream = null;
		String result = "";
		BufferedReader bufferReader = null;

		// These are JVM-wide system properties, so each call changes them for every HTTP
		// connection in the process, not just this one.
		System.setProperty("http.keepAlive", "false");
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");

		{
			int networkType = getNetworkType();
			if (networkType == 0) {
				result = buildErrorJson(null, RetouchApp.instance.getString(R.string.connect_no_net));
				return result;
			}
		}

		try {
			URL url = new URL(RemoteApi.serverUrl(urlString));
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(timeout);
			httpURLConnection.setReadTimeout(timeout);
			httpURLConnection.setRequestProperty("accept", "*/*");
			httpURLConnection.setRequestProperty("connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0;Windows NT 5.1;" +
					" SV1)");
			// Sets the default content type; entries in headerFields are applied later and replace
			// it.
			httpURLConnection.setRequestProperty("Content-Type", "application/json");
			httpURLConnection.setRequestProperty("Content-Length", (TextUtils.isEmpty(postValue) ? "0" : String
					.valueOf(postValue.getBytes().length)));
			httpURLConnection.setRequestProperty("Charset", charset);

			// API level 20 and below also get a "Connection: close" header.
			if (Build.VERSION.SDK_INT <= 20) {
				httpURLConnection.setRequestProperty("Connection", "close");
			}

			// Caller headers are applied last so they override the defaults above, which the image
			// requests rely on to send a form content type.
			if (headerFields != null) {
				for (Map.Entry<String, String> item : headerFields.entrySet()) {
					httpURLConnection.setRequestProperty(item.getKey(), item.getValue());
				}
			}

			AppUtils.logInfo("RequestProperties::" + urlString + "," + httpURLConnection
					.getRequestProperties());

			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setRequestMethod("POST");

			OutputStream outputStream = httpURLConnection.getOutputStream();
			PrintWriter out = new PrintWriter(outputStream);
			// An empty or null body still opens and closes the output stream, so a POST with
			// Content-Length 0 is sent.
			if (!TextUtils.isEmpty(postValue)) {
				out.print(postValue);
			}
			out.flush();
			out.close();
			outputStream.close();


			int responseCode = httpURLConnection.getResponseCode();
			// Both 200 and 201 are read as success; the feedback call, for example, may get 201
			// for a created record.
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
				inputStream = httpURLConnection.getInputStream();
				bufferReader = new BufferedReader(new InputStreamReader(inputStream, charset));
				String temp = "";
				StringBuffer log = new StringBuffer("");
				// Whitespace-only lines are dropped and the rest are joined with no separator.
				while ((temp = bufferReader.readLine()) != null) {
					if (temp.trim().length() > 0)
						log.append(temp);
				}
				result = log.toString();
				if (TextUtils.isEmpty(result))
					AppUtils.logInfo("empty callback:" + urlString);

				bufferReader.close();
				bufferReader = null;
			} else {
				AppUtils.logInfo("responseCode:" + responseCode + "," + urlString + "," + postValue);
				// Any other status becomes an error JSON such as "responseCode:500", which callers
				// see as resultCode "-1".
				result = buildErrorJson(null, "responseCode:" + responseCode);
			}
		} catch (Exception e) {
			AppUtils.logError("异常信息=" + e.getMessage() + "," + urlString + "," + postValue);
			result = buildErrorJson(e, "");
		} finally {
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Accepts a response only when its "code", or failing that its "resultCode", equals "0", and
	 * returns the parsed object. Everything else becomes an AppException whose message is the
	 * server's reason. For example, {"resultCode":"-1","reason":"x"} gives AppException("x"), and
	 * {"code":"5"} gives "code:5".
	 */
	public final JSONObject parseResult(String result) throws AppException {
		try {

			if (TextUtils.isEmpty(result))
				throw new AppException("empty result");

			JSONObject resultObj = new JSONObject(result);

			// "code" takes priority; "resultCode" is read only when "code" is empty, which also
			// lets the error JSON from buildErrorJson fail the check below.
			String code = UrlUtils.optStringOrEmpty(resultObj, "code");
			if (TextUtils.isEmpty(code)) {
				code = UrlUtils.optStringOrEmpty(resultObj, "resultCode");
			}


			// A body that contains neither key fails here as well, since an empty code is not "0".
			if (!code.equals("0")) {


				String reason = UrlUtils.optStringOrEmpty(resultObj, "reason");
				if (TextUtils.isEmpty(reason))
					reason = UrlUtils.optStringOrEmpty(resultObj, "msg");
				// The "code:" prefix makes this fallback non-empty, so the next fallback to the
				// raw result is never used.
				if (TextUtils.isEmpty(reason))
					reason = "code:" + code;
				if (TextUtils.isEmpty(reason))
					reason = result;
				throw new AppException(reason);
			}

			return resultObj;
		} catch (Exception e) {
			e.printStackTrace();
			// The AppException thrown above is caught here as well; describeError returns its
			// message unchanged, so the server's reason survives the rewrap. Malformed JSON
			// becomes "JSONException(...)".
			throw new AppException(describeError(e, null));
		}
	}
	/**
	 * Hands every hostname check to the platform's default verifier, captured when the object is
	 * created, and returns exactly what that verifier decides.
	 */
	public class AllowAllHostnameVerifier implements HostnameVerifier {
		private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

		@Override
		public boolean verify(String hostname, SSLSession session) {
			return platformVerifier.verify(hostname, session);
		}
	}
	/**
	 * Runs one blocking DNS lookup on a worker thread so that httpGet can bound the wait with
	 * join. The address stays null if the lookup fails or has not finished.
	 */
	private class HostResolver implements Runnable {

		public String host;
		public InetAddress address;

		public HostResolver(String host) {
			this.host = host;
		}

		/**
		 * Read by the waiting thread after join returns, which may happen before run has finished.
		 */
		public synchronized InetAddress getAddress() {
			return address;
		}

		@Override
		public void run() {
			try {
				// An unknown host leaves address null, and httpGet turns that into an
				// UnknownHostException error JSON.
				address = InetAddress.getByName(host);
			} catch (UnknownHostException e) {
			}
		}
	}
}
