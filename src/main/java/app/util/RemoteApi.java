/*
 * Calls the app's backend and AI-processing services. Static methods mostly GET catalogs, account
 * data and templates. Instance methods POST JSON, often with a base64 photo, and turn the replies
 * into beans, bitmaps, saved file paths or URL strings. HTTP requests other than the OSS upload go
 * through httpGet, httpGetWithUser or post. These rewrite the host with serverUrl and, instead of
 * throwing, return a JSON string with resultCode "-1" and a reason, so most callers test
 * resultCode "-1" before their own status field. resetServerUrls overwrites the shared endpoint
 * fields, and uploadImageToOss reads the credentials that refreshUploadToken stores.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;
import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.AiHairBean;
import com.obvetro.retouch.model.RandomBean;
import com.obvetro.retouch.model.RenewBean;
import com.obvetro.retouch.model.SellPackage;
import com.obvetro.retouch.model.StyleInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.TaskException;
import app.user.UserHelper;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.activity.result.LogAndStringHelpers;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.activity.repair.chat.bean.ChatVoiceInfo;
import com.obvetro.retouch.activity.repair.idphoto.ClothesBean;
import com.obvetro.retouch.activity.repair.poster.BlessingPosterBean;
import com.obvetro.retouch.model.Commend;
import com.obvetro.retouch.model.Coupon;
import com.obvetro.retouch.model.DetailsInfo;
import com.obvetro.retouch.model.DiamondsSellPackage;
import com.obvetro.retouch.model.ReplacementBean;
import com.obvetro.retouch.model.TabInfo;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.model.blessing.BlessingVideoTimbreBean;
import com.obvetro.retouch.ui.view.HomeBannerBean;
import app.chat.BlessingVideoInfo;
import app.chat.VideoRecord;
import java.util.List;
import org.json.JSONException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaModelBean;
import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.model.MotionPicBean;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.model.User;
import app.banner.CategoryInfo;
import java.io.File;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import android.graphics.Bitmap;
import com.obvetro.retouch.activity.repair.poster.PosterRandomBean;
import com.obvetro.retouch.model.EliminateBean;
import com.obvetro.retouch.model.InspirationBean;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import app.ai.state.VipText;
import app.brain.actions.DialogUtils;
import com.obvetro.retouch.activity.repair.wedding.NewWeddingModelItem;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import app.user.FeatureNotifier;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.BlessingListBean;
import android.provider.Settings;
import com.obvetro.retouch.model.CreateCloudBean;
import com.obvetro.retouch.model.TextToImagInfo;
import android.graphics.RectF;
import androidx.appcompat.widget.HashHelpers;
import com.obvetro.retouch.activity.repair.idphoto.ChangeClothesBean;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModel;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.obvetro.retouch.model.InterestBean;
import com.obvetro.retouch.model.VersionResult;
import java.net.URLEncoder;

public class RemoteApi {

    /**
     * Hostname check that forwards each verify call to the platform default verifier captured in
     * the field below. The field is set once when the instance is built, so a later change to
     * HttpsURLConnection's default verifier does not reach an existing instance.
     */
    public final class PlatformHostnameVerifier implements HostnameVerifier {
        // 创建时的系统默认主机名校验器
        private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public final boolean verify(String hostname, SSLSession session) {
            return platformVerifier.verify(hostname, session);
        }
    }

    /**
     * Host and port with no scheme, unlike the http URLs below. resetServerUrls overwrites it from
     * the socketAI key.
     */
    public static String mainServerHost = "203.0.113.36:9500";
    /**
     * Also host and port with no scheme. resetServerUrls overwrites it from the socketHair key.
     */
    public static String backupServerHost = "203.0.113.37:8000";
    // Status socket of the painting tasks; follows socketAI like mainServerHost.
    public static String webSocketUrl = "203.0.113.36:9500";

    /**
     * Endpoint fields are read when each request starts, so after resetServerUrls every later call
     * goes to the new address, and post still passes them through serverUrl. This one is read by
     * mergeAudioVideo and replaced from the AddAudio2Video key.
     */
    public static String addAudioToVideoUrl = "http://203.0.113.35:9500/AddAudio2Video/";
    /**
     * Read by submitHairStyleChange; resetServerUrls fills it from the newHairStyle key.
     */
    public static String hairStyleUrl = "http://203.0.113.35:9500/HairStyle/";
    /**
     * Read by generateFromImages; resetServerUrls fills it from the changeClothes key.
     */
    public static String changeClothesUrl = "http://203.0.113.35:9500/ChangeClothes/";
    /**
     * Read by getFaceArea; resetServerUrls fills it from the faceArea key.
     */
    public static String faceAreaUrl = "http://203.0.113.36:6666/get_face_area";
    /**
     * Read by both detectScratch and queryChatBot; resetServerUrls fills it from the chatbot key.
     */
    public static String chatBotUrl = "http://203.0.113.35:9500/ChatBot/";
    /**
     * Read by applyStyle; resetServerUrls fills it from the lap key.
     */
    public static String lapUrl = "http://203.0.113.37:6100/lap";
    /**
     * Read by detectFace; resetServerUrls fills it from the decete key.
     */
    public static String deceteUrl = "http://203.0.113.35:8500/decete";
    /**
     * Read by cartoonizeScenery; resetServerUrls fills it from the sceneryCartoon key.
     */
    public static String sceneryCartoonUrl = "http://203.0.113.35:8500/sceneryCartoon";
    /**
     * Read by getCartoonBitmap; resetServerUrls fills it from the newCartoon key, not from a key
     * named cartoon.
     */
    public static String cartoonUrl = "http://203.0.113.35:9100/cartoon";
    /**
     * Read by restoreAndCountUsage, which drops a trailing slash before posting; resetServerUrls
     * fills it from the restore key.
     */
    public static String restoreUrl = "http://203.0.113.35:9100/restore";
    /**
     * Read by generateMotionVideo, which drops a trailing slash before posting; resetServerUrls
     * fills it from the motion key.
     */
    public static String motionUrl = "http://203.0.113.36:9200/motion";
    /**
     * Read by submitSizedTask; resetServerUrls fills it from the newMotion key.
     */
    public static String livePortraitUrl = "http://203.0.113.35:9500/LivePortrait/";
    /**
     * Read by submitVideoTask; resetServerUrls fills it from the torvaRa key.
     */
    public static String videoUrl = "http://203.0.113.35:9500/Video/";
    /**
     * Read by saveWatermarkVideo; resetServerUrls fills it from the waterMark key.
     */
    public static String watermarkUrl = "http://203.0.113.35:9500/WaterMark/";
    /**
     * Read by textToImage(int, int, String, String); resetServerUrls fills it from the idPhoto
     * key.
     */
    public static String idPhotoUrl = "http://203.0.113.35:9500/IdPhoto/";
    /**
     * Read by changeAgeVideo2; resetServerUrls fills it from the video key.
     */
    public static String changeAgeVideoUrl = "http://203.0.113.63:8090/api/third/video";
    /**
     * Read by getPencilSketch; resetServerUrls fills it from the thinFace key.
     */
    public static String thinFaceUrl = "http://203.0.113.35:7400/thinFace";
    /**
     * Read by restoreManual, which drops a trailing slash before posting; resetServerUrls fills it
     * from the inpaint key.
     */
    public static String inpaintUrl = "http://203.0.113.36:7200/inpaint";
    /**
     * Shared by both generateImages overloads, generateWordArt, submitDrawingTask, both
     * generateTextToImage overloads and the seven-argument textToImage. resetServerUrls fills it
     * from the ai key, so one change moves all of them.
     */
    public static String textToImageUrl = "http://203.0.113.36:9500/Text_to_image/";
    /**
     * Read by generatePortraits; resetServerUrls fills it from the pulid key.
     */
    public static String pulidUrl = "http://203.0.113.35:9500/Pulid/";
    /**
     * Read by getOutlineList; resetServerUrls fills it from the fastsam key.
     */
    public static String fastSamUrl = "http://203.0.113.36:8181/api/fastsam/";
    /**
     * Read by cartoonByAi; resetServerUrls fills it from the magicColor key.
     */
    public static String colorizationUrl = "http://203.0.113.39:9000/colorization/";
    /**
     * Read by requestCartoon; resetServerUrls fills it from the removal key.
     */
    public static String backgroundRemovalUrl = "http://203.0.113.39:9010/background-removal/";
    /**
     * Read by getTextToImageInfo; resetServerUrls fills it from the aiDetailInfo key.
     */
    public static String detailInfoUrl = "http://203.0.113.36:9500/DetailInfo/";
    /**
     * Read by getCartoonVideoResult; resetServerUrls fills it from the agedetailInfo key.
     */
    public static String detailInfoBackupUrl = "http://203.0.113.37:6200/DetailInfo/";
    /**
     * Read by changeAgeVideo; resetServerUrls fills it from the changeAge key.
     */
    public static String startTaskUrl = "http://203.0.113.37:6200/StartTask/";
    /**
     * Read by submitHairStyleSwap; resetServerUrls fills it from the hairStyle key.
     */
    public static String startTaskAltUrl  = "http://203.0.113.37:8000/StartTask/";
    /**
     * Read by extractImageDescription; resetServerUrls fills it from the imagExtract key.
     */
    public static String analyseImgUrl = "http://203.0.113.36:9500/AnalyseImg/";
    /**
     * Read by submitPainting; resetServerUrls fills it from the templatevideo key.
     */
    public static String templateVideoUrl = "http://203.0.113.35:9500/TemplateVideo/";

    /**
     * Shared instance, assigned only by getInstance on first use.
     */
    public static RemoteApi instance;

    /**
     * An array holding one anonymous X509TrustManager. Each of its checks looks up the platform
     * default manager at that moment and delegates to it, so client and server certificate checks
     * follow the system's default trust decisions.
     */
    public static final TrustManager[] TRUST_MANAGERS = {new X509TrustManager() {
        // 委托给系统默认的证书校验
        private X509TrustManager platformTrustManager() throws CertificateException {
            try {
                // Initialising the factory with a null KeyStore makes it load the system default
                // trust store. A new factory is built on every check, so nothing is cached between
                // connections.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // The first X509TrustManager the factory offers is used. If it offers none, the
                // loop ends and the throw after the try applies.
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Setup errors are converted to CertificateException, because that is the only
                // checked exception the check methods may throw.
                throw new CertificateException(e);
            }
            throw new CertificateException("no default X509TrustManager");
        }

        @Override
        public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            // Client certificates go through the same freshly looked-up default manager as server
            // ones.
            platformTrustManager().checkClientTrusted(certificates, authType);
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(certificates, authType);
        }

        // getAcceptedIssuers cannot throw CertificateException, so a lookup failure returns an
        // empty issuer array instead.
        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }};

    /**
     * Created with each RemoteApi instance, so it captures the default verifier in effect when
     * that instance is constructed.
     */
    public final PlatformHostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();

    /**
     * 组装用户反馈参数并打印日志
     */
    public static void uploadLog ( String content) throws TaskException {
        // Builds a feedback-style JSON object from the current user, device build fields, app
        // version, channel and content, and writes it to the log. The user id appears twice: once
        // inside a stringified user object and once as userId.
        JSONObject jsonobj = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            JSONObject jo = new JSONObject();
            // Without a current user this line throws NullPointerException, and the catch turns it
            // into a TaskException.
            jo.put("id", UserHelper.getCurrentUser().getId());
            // jo.toString() stores the user as text, so the key user holds a quoted string such as
            // {"id":5} rather than a nested object.
            obj.put("user",jo.toString());
            obj.put("phoneNumber", UserHelper.getCurrentUser().getPhoneNumber());
            obj.put("countryCode", UserHelper.getCurrentUser().getCountryCode());
            obj.put("osVersion", android.os.Build.VERSION.RELEASE);
            obj.put("clientVersion", AppUtils.getVersionName());
            obj.put("deviceModel", android.os.Build.MODEL);
            obj.put("loginChannel", "ANDROID");
            obj.put("loginSubChannel", AppUtils.getChannelName());
            obj.put("phoneBrand", android.os.Build.BRAND);
            obj.put("application","RESTORE");
            obj.put("content", content);
            if (UserHelper.getCurrentUser() != null) {
                obj.put("userId",UserHelper.getCurrentUser().getId());
                obj.put("label", UserHelper.getCurrentUser().getLabel());
            }


            GuideLog.e("传入参数" + obj.toString());

            GuideLog.e("上传日志参数：" + obj.toString());

            GuideLog.e("上传日志结果：");
        }catch (Exception e ){
            // A TaskException keeps its own message, and anything else is turned into text by
            // buildErrorMessage. The same two-way catch appears in most methods below.
            if (e instanceof TaskException) throw (TaskException)e;
            else throw new TaskException(buildErrorMessage(null,e));
        }
    }

    /**
     * The server setting: with the Java system property retouch.server (e.g. http://127.0.0.1:18080)
     * set, the scheme://host[:port] of every request URL is replaced by it.
     */
    public static String serverUrl(String url) {
        // The property is read on every call, so setting or clearing it takes effect with the next
        // request.
        String server = System.getProperty("retouch.server");
        return TextUtils.isEmpty(server) || url == null ? url : url.replaceFirst("^[A-Za-z]+://[^/?#]*", server);
    }

    /**
     * GET that appends the current user's id and label as ?userId=…&label=… after serverUrl has
     * rewritten the base. This URL is built before any try, so a missing current user throws
     * NullPointerException to the caller. Every later failure comes back as a buildErrorResponse
     * string instead.
     */
    public static String httpGetWithUser (String url){
        String fullUrl = serverUrl(url) + "?userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
        // Only hosts that UrlUtils.isDomain accepts get the DNS pre-check through isHostReachable,
        // which waits at most one second. If the check fails, an UnknownHostException error string
        // is returned and no connection is opened.
        String host = UrlUtils.getHost(fullUrl);
        String result = "";
        int networkType = getNetworkType();

        // getNetworkType returns 0 when there is no active network or it is not connected. The
        // error string then carries the localized connect_no_net text as reason.
        if (networkType == 0){
            return buildErrorResponse(RetouchApp.instance.getString(R.string.connect_no_net),null);
        }
        if (!TextUtils.isEmpty(host) && UrlUtils.isDomain(host) && networkType != 0) {
            if (!isHostReachable(host)) {
                return buildErrorResponse("", new UnknownHostException());
            }
        }
        HttpURLConnection urlConnection = null;
        try {
            URL u = new URL(fullUrl);
            urlConnection = (HttpURLConnection) u.openConnection();
            // 20 s limit for connecting and for each read. A timeout is caught below, and
            // buildErrorResponse swaps its text for the fixed timeout message because the class
            // name contains Timeout.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            urlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            urlConnection.setRequestProperty("Charset", "utf-8");
            // getResponseCode sends the request. Only 200 leads to reading a body. For example,
            // 404 returns {"reason":"responseCode:404","resultCode":"-1"}, and the server's own
            // error body is not read.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole body is collected in memory in 1 KB reads until read returns -1.
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                    baos.flush();
                }
                in.close();
                // The full byte buffer is decoded once as UTF-8, so a multi-byte character that
                // straddles two reads stays intact.
                result = baos.toString("utf-8");
            } else {
                result = buildErrorResponse("responseCode:" + responseCode, null);
            }
        } catch (Exception e) {
            // Any exception while connecting or reading, a malformed URL included, becomes an
            // error string, so this part never throws.
            result = buildErrorResponse("", e);
        } finally {
            // Runs on both paths. The early returns above happen before a connection object
            // exists.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }



    /**
     * 校验短信验证码
     */
    public static String verifySmsCode(String phoneNumber,String smsCode,String countryCode) throws TaskException {
        // Returns the code field from a reply that checkResultJson has accepted.
        String code = "";
        try {
            // Phone number, code and country code are placed into the path as they are, without
            // URL encoding.
            String  url = String.format("https://backend.example/api/verify-sms-codes/verify/%s/%s/%s",phoneNumber,smsCode,countryCode);
            String result = RemoteApi.httpGetWithUser(url);
            GuideLog.e("url:" + url + ",result:"+result);
            JSONObject json = checkResultJson(result);
            // checkResultJson only returns when the status is "0", so the value read here is that
            // "0". If the reply carries its status only under resultCode, getString("code") throws
            // and the JSONException is wrapped.
            code = json.getString("code");
        }catch (Exception e){
            e.printStackTrace();
            if (e instanceof TaskException)
                throw (TaskException)e;
            else
                throw new TaskException(buildErrorMessage(null,e));
        }
        return  code;
    }

    /**
     * GET without user parameters. Its steps mirror httpGetWithUser, so callers that need userId
     * and label put them into the URL themselves, as getStyleInfo and getRandomCueWord do.
     */
    public static String httpGet(String url) {
        // The rewritten URL is also the one the host check uses, so with retouch.server set the
        // DNS pre-check targets that server.
        url = serverUrl(url);
        String host = UrlUtils.getHost(url);
        String result = "";
        int networkType = getNetworkType();

        // Returns the same no-network error string as httpGetWithUser. Callers find it under
        // reason with resultCode "-1".
        if (networkType == 0){
            return buildErrorResponse(RetouchApp.instance.getString(R.string.connect_no_net),null);
        }
        // Domain hosts must resolve within one second, or an UnknownHostException error string is
        // returned without connecting.
        if (!TextUtils.isEmpty(host) && UrlUtils.isDomain(host) && networkType != 0) {
            if (!isHostReachable(host)) {
                return buildErrorResponse("", new UnknownHostException());
            }
        }
        HttpURLConnection urlConnection = null;
        try {
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            urlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            urlConnection.setRequestProperty("Charset", "utf-8");
            // Any status but 200 gives an error string of the form
            // {"reason":"responseCode:500","resultCode":"-1"}, and the error body is not read.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConnection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                    baos.flush();
                }
                in.close();
                result = baos.toString("utf-8");
            } else {
                result = buildErrorResponse("responseCode:" + responseCode, null);
            }
        } catch (Exception e) {
            // Thrown exceptions become error strings too, so callers never see an exception from
            // the request itself.
            result = buildErrorResponse("", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }
    /**
     * 获取用户的续费协议
     */
    public static RenewBean getRenewAgreement()  throws TaskException {
        // Fetches the renewal agreement of the current user. The user id is in the path, and
        // httpGetWithUser sends it again in the query.
        try {
            String  url = "https://backend.example/api/renew-agreements/getByUser/"+UserHelper.getCurrentUser().getId();
            GuideLog.e("开始请求="+url);
            String result = httpGetWithUser(url);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);
            JSONObject json = new JSONObject(result);
            // The error strings built by httpGet and httpGetWithUser carry resultCode "-1", so
            // this branch reports network failures with their reason text before the code check.
            if ("-1".equals(json.optString("resultCode"))) {
                throw new TaskException(json.optString("reason"));
            }
            // A reply that is neither resultCode "-1" nor code "0", such as {"code":"1"}, gets the
            // fixed message.
            if (!"0".equals(json.optString("code"))) {
                throw new TaskException("获取用户信息失败,请检查网络状态~");
            }
            JSONObject obj = json.optJSONObject("obj");
            // null is returned when obj is absent or not an object, so callers must check for
            // null.
            RenewBean bean =null;
            if (obj !=null) {
                bean = new RenewBean();
                // optInt and optString give 0 and "" for missing fields, so a partial obj still
                // yields a bean.
                bean.setRenewAmount(obj.optInt("renewAmount"));
                bean.setNextExecuteTime(obj.optString("nextExecuteTime"));
                bean.setType( obj.optInt("type"));
            }
            return bean;
        }catch (Exception e) {
            if (e instanceof TaskException)
                throw (TaskException)e;
            else
                throw new TaskException(buildErrorMessage(null,e));
        }
    }
    /**
     * 请求用户的SellPackages，非主包名时按客户端版本请求
     */
    public static ArrayList<SellPackage> getSellPackages(String userId)  throws TaskException {
        // Only logs the id. The userId argument, not the current user, chooses the path, while
        // httpGetWithUser still adds the current user to the query.
        GuideLog.e("用户Id"+userId);
        String  url;
        String result ;
        try {
            url = "https://backend.example/api/sell-package-renews/list/getSellNormal/"+userId;
            // Builds whose package name differs from the main one use the version-specific path.
            if (!RetouchApp.instance.getPackageName().equals("com.obvetro.retouch")) {
                // String.valueOf turns a null version name into "null" before the dots are
                // removed. Version 2.10.3 is sent as 2103.
                url = "https://backend.example/api/sell-package-renews/list/getSellNormalByClientVersion/"+userId+"/"+String.valueOf(AppUtils.getVersionName()).replace(".","");
            }
            ArrayList<SellPackage> sellPackages = new ArrayList<>();
            GuideLog.debug("getSell:start = ");
            result = httpGetWithUser(url);
            GuideLog.debug("getSell:sell = " + result);
            // checkResultJson runs first, so a reply without status "0" throws its reason here.
            // Its returned object is discarded and the body is parsed again.
            checkResultJson(result);
            JSONObject json  = new JSONObject(result);
            JSONArray jsonArray = json.optJSONArray("obj");
            // This can only fire when code is "0" and resultCode is "-1" at the same time, because
            // checkResultJson has already thrown for any other status.
            if ("-1".equals(json.optString("resultCode"))) {
                throw new TaskException(json.optString("reason"));
            }
            // A missing obj and an empty array both end as "no sellpackage", so this method never
            // returns an empty list.
            if (jsonArray == null) {
                throw new TaskException("no sellpackage");
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                SellPackage sellPackage = new SellPackage();
                // Each element is handed to SellPackage.resolve as JSON text. A non-object element
                // gives null from optJSONObject, and the NullPointerException is wrapped.
                sellPackage.resolve(obj.toString());
                sellPackages.add(sellPackage);
            }
            if (sellPackages.size() <= 0) {
                throw new TaskException("no sellpackage");
            }
            return sellPackages;
        }catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException)
                throw (TaskException)e;
            else
                throw new TaskException(buildErrorMessage(null,e));
        }
    }
    /**
     * 获取风格信息
     */
    public static StyleInfo getStyleInfo() throws TaskException {
        StyleInfo styleInfo = null;
        try {
            // time is fixed at 1 and modelVersion at DALLE, unlike getAnimeWords and
            // getAnimeLabels, which send a stored timestamp. httpGet is used because userId and
            // label are already in the query.
            String url = "https://backend.example/api/loras/getClientByTime?time=" + 1 + "&modelVersion=DALLE" +
                    "&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
            String result = RemoteApi.httpGet(url);
            GuideLog.e("getPaintings:返回结果result=" + result);
            JSONObject json = new JSONObject(result);
            ArrayList<StyleInfo.Item> list = new ArrayList<StyleInfo.Item>();
            JSONArray jsonArray = json.optJSONArray("obj");
            // A reply without an obj array, including the error string from httpGet, fails here
            // with NullPointerException, which the catch wraps.
            Objects.requireNonNull(jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // All item fields are read with optString, so a missing key becomes "". The
                // arguments follow the constructor's order.
                StyleInfo.Item item = new StyleInfo.Item(jsonObject.optString("modelVersion"),jsonObject.optString("loraDescription"), jsonObject.optString("loraRate"),
                        jsonObject.optString("hot"),jsonObject.optString("show_order"),
                        jsonObject.optString("show_row"),jsonObject.optString("imageUrl"),
                        jsonObject.optString("style"),jsonObject.optString("loraTag"),
                        jsonObject.optString("activateWord"),jsonObject.optString("id"),jsonObject.optString("tagType"),jsonObject.optString("tagName")
                        ,jsonObject.optString("latest"));
                list.add(item);
            }
            // getBoolean makes needUpdate mandatory, so a reply that has the list but no
            // needUpdate still fails.
            styleInfo = new StyleInfo(json.getBoolean("needUpdate"), json.optString("latestUpdateTime"), list);
        } catch (Exception e) {
            if (e instanceof TaskException)
                throw (TaskException) e;
            else
                throw new TaskException(buildErrorMessage(null, e));
        }
        return styleInfo;
    }
    /**
     * 獲取推薦功能
     *
     */
    public static ArrayList<RandomBean> getHistoryList()  throws TaskException {
        String  url;

        try {
            // Fetches recommended functions. obj is read as text and parsed again as an array, so
            // a missing obj gives "" and the JSONArray parse throws.
            url = "https://backend.example/api/recommend-functions/getRandom";
            GuideLog.e("开始请求="+url);
            ArrayList<RandomBean> mRandomList = new ArrayList<>();
            String result = RemoteApi.httpGetWithUser(url);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);
            JSONObject json = new JSONObject(result);
            if ("-1".equals(json.optString("resultCode"))) {
                throw new TaskException(json.optString("reason"));
            }
            if (!"0".equals(json.optString("code"))) {
                throw new TaskException("获取功能失败~");
            }
            String content = json.optString("obj");
            JSONArray array = new JSONArray(content);
            for (int i = 0;i < array.length();i++){
                // A non-object element yields null from optJSONObject, and the resulting
                // NullPointerException ends the whole call as a TaskException.
                JSONObject jo = array.optJSONObject(i);
                mRandomList.add(new RandomBean(jo.optString("imageUrl"),jo.optString("functionName"),jo.optString("jumpParam")));
            }
            return mRandomList;
        }catch (Exception e) {
            if (e instanceof TaskException)
                throw (TaskException)e;
            else
                throw new TaskException(buildErrorMessage(null,e));
        }
    }

    /**
     * 获取随机提示词，cueType为-1时不带type参数
     */
    public static String getRandomCueWord(int cueType, String cueTxt)  throws TaskException {
        // A null cueTxt becomes "0", so the path segment is never "null".
        if(cueTxt == null)
            cueTxt = "0";
        String  url;
        try {
            // cueTxt goes into the path without URL encoding.
            url = "https://backend.example/api/cue-words/getRandomCueWord/"+cueTxt+
                    "?userId="+UserHelper.getCurrentUser().getId()+"&label="+UserHelper.getCurrentUser().getLabel();
            // Only -1 omits the type parameter. For example, cueType 2 sends
            // ?type=2&userId=…&label=….
            if (cueType != -1){
                url="https://backend.example/api/cue-words/getRandomCueWord/"+cueTxt+
                        "?type="+cueType+"&userId="+UserHelper.getCurrentUser().getId()+"&label="+UserHelper.getCurrentUser().getLabel();
            }
            GuideLog.e("getRandomCueWord:传入参数="+cueTxt);
            // The body is returned unchecked, error strings included. Parsing and the resultCode
            // "-1" check are left to the caller.
            String result = RemoteApi.httpGet(url);
            GuideLog.e("getRandomCueWord:返回结果result=" + result);
            return  result;
        }catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException)
                throw (TaskException)e;
            else
                throw new TaskException(buildErrorMessage(null,e));
        }
    }

    /**
     * 根据异常生成错误信息，并去掉其中的网址
     * @param result 无异常时使用的信息
     * @param tr 异常
     */
    public static String buildErrorMessage(String result, Exception tr) {
        String msg = result;
        if (tr != null) {
            // A TaskException's own message is used as is, so wrapping one again keeps its text.
            // checkResultJson relies on this when it rewraps everything it catches.
            if (tr instanceof TaskException) {
                msg = tr.getMessage();
            } else if (tr instanceof ConnectException) {
                msg = "服务器链接失败，请检查网络后重新尝试";
            } else {
                String m = tr.getMessage();
                // Other exceptions get a location prefix from the frame at index 4 of the current
                // stack, for example (RemoteApi.getPosterList:982): followed by the message. Which
                // method sits at that depth depends on the call chain. On a shorter stack the
                // prefix is skipped.
                StackTraceElement[] ste = Thread.currentThread().getStackTrace();
                if(ste.length >= 5) {
                    String className = ste[4].getClassName().substring(ste[4].getClassName().lastIndexOf(".") + 1);
                    String methodName = ste[4].getMethodName();
                    int lineNumber = ste[4].getLineNumber();
                    m = "(" + className + "." + methodName + ":" + lineNumber + "): " + tr.getMessage();
                }

                // A null message becomes "", so the matcher below always has text to scan.
                if (TextUtils.isEmpty(m)) m = "";
                String REGEX_URL = UrlUtils.URL_REGEX;
                Pattern patternUrl = Pattern.compile(".*?(((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]{1,6}(:\\d+)?(/)?[^ ]*)");
                Matcher matcherUrl = patternUrl.matcher(m);
                while (matcherUrl.find()) {
                    String murl = matcherUrl.group();
                    // Starting after the last space in the match, each suffix is tried against the
                    // anchored host pattern, and the first hit is deleted from m. For "timeout at
                    // example.org/x" the suffix "example.org/x" is removed, leaving "timeout at ".
                    // A match with no space, such as a leading (Class.method:12): tag, leaves i at
                    // 0, so nothing is removed.
                    for (int i = murl.lastIndexOf(" ") + 1; i > 0 && i < murl.length(); i++) {
                        String tail = murl.substring(i);
                        Pattern pn = Pattern.compile("^((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]{1,6}(:\\d+)?(/)?[^ ]*");
                        Matcher mn = pn.matcher(tail);
                        if (mn.find()) {
                            m = m.replace(mn.group(), "");
                            break;
                        }
                    }
                }
                // The text starts with the exception's simple class name, for example
                // SocketTimeoutException(…). buildErrorResponse looks for Timeout in exactly this
                // string.
                msg = tr.getClass().getSimpleName() + "(" + m + ")";
                if (TextUtils.isEmpty(msg)) msg = "网络异常";
            }
        } else {
            // With no exception the passed text is returned, and null becomes "".
            msg = (TextUtils.isEmpty(result) ? "" : result);
        }
        return msg;
    }

    /**
     * 获取发型模板，FEMALE排在最前
     */
    public static ArrayList<AiHairBean> getAiHairTypes()  throws TaskException {
        String  url;

        try {
            // Fetches hair-style groups. Each AiHairBean keeps its list field as raw JSON text,
            // and obj is parsed from text, so a missing obj fails the parse.
            url = "https://backend.example/api/ai-change-image-templates/getHair";
            GuideLog.e("开始请求="+url);
            String result = RemoteApi.httpGetWithUser(url);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);
            JSONObject json = new JSONObject(result);
            if ("-1".equals(json.optString("resultCode"))) {
                throw new TaskException(json.optString("reason"));
            }
            if (!"0".equals(json.optString("code"))) {
                throw new TaskException("获取发型失败~");
            }
            String content = json.optString("obj");
            JSONArray array = new JSONArray(content);
            ArrayList<AiHairBean> hairList = new ArrayList<>();
            for (int i = 0;i < array.length();i++){
                JSONObject jo = array.optJSONObject(i);
                // Each FEMALE entry is inserted at index 0, so with several FEMALE entries the
                // last one read comes first. For [MALE, FEMALE, CHILD] the list becomes [FEMALE,
                // MALE, CHILD].
                if ("FEMALE".equals(jo.optString("type"))) {
                    hairList.add(0, new AiHairBean(jo.optString("type"),jo.optString("list"),true));
                } else {
                    hairList.add(new AiHairBean(jo.optString("type"),jo.optString("list"),true));
                }
            }
            return hairList;
        }catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException)
                throw (TaskException)e;
            else
                throw new TaskException(buildErrorMessage(null,e));
        }
    }

    /**
     * 云上传凭证在过期前一分钟内有效，否则重新获取并保存
     */
    public static void refreshUploadToken()  throws TaskException {
        try {
            // Skips the request while the saved token is still valid, so repeated calls cost
            // nothing until expiry approaches.
            String savedExpiration = AppPreferences.getInstance().getString("KEY_STR_EXPIRATION");
            if (!TextUtils.isEmpty(savedExpiration)) {
                // The stored expiration is parsed in GMT with a literal Z suffix.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date expirationDate = format.parse(savedExpiration);
                    Date curDate = new Date();
                    // 60000 ms margin: with 90 s left the saved token is reused, and with 30 s
                    // left it is refreshed.
                    boolean valid = curDate.getTime() < expirationDate.getTime() - 60000L;
                    GuideLog.debug("curDate:" + curDate.getTime() + ",expirationDate:"
                            + expirationDate.getTime() + ",valid:" + valid);
                    if (valid) {
                        return;
                    }
                } catch (ParseException e) {}
            }
            // Only resultCode "-1" is checked. The four fields are read with optString and saved
            // even when empty.
            String result = httpGetWithUser("https://backend.example/api/sys-params/cloudUploadToken");
            JSONObject json = new JSONObject(result);
            if ("-1".equals(json.optString("resultCode"))) {
                throw new TaskException(json.optString("reason"));
            }
            String accessKeyId = json.optString("accessKeyId");
            String accessKeySecret = json.optString("accessKeySecret");
            String securityToken = json.optString("securityToken");
            String expiration = json.optString("expiration");
            // uploadImageToOss reads the first three keys, so this method must have succeeded
            // before an upload. The expiration key feeds the next validity check and the failure
            // log in uploadImageToOss.
            AppPreferences.getInstance().putString("KEY_STR_ACCESS_KEY_ID", accessKeyId);
            AppPreferences.getInstance().putString("KEY_STR_ACCESS_KEY_SECRET", accessKeySecret);
            AppPreferences.getInstance().putString("KEY_STR_SECURITY_TOKEN", securityToken);
            AppPreferences.getInstance().putString("KEY_STR_EXPIRATION", expiration);
        }catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException)
                throw (TaskException)e;
            else
                throw new TaskException(buildErrorMessage(null,e));
        }
    }

    /**
     * 退订协议接口
     */
    public static void unsignAgreement() throws TaskException {
        try {
            // The user id is in the path, and httpGetWithUser sends it again as userId in the
            // query.
            String url = "https://photo-service.example/api/renew-agreements/unSign/" + UserHelper.getCurrentUser().getId();
            GuideLog.logDebug("开始请求=" + url);

            // A body that is not a JSON object makes the constructor below throw, which is wrapped
            // in the catch.
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            // resultCode "-1" is checked before code, so the server's reason text reaches the user
            // instead of the generic message.
            if ("-1".equals(jsonObject.optString("resultCode"))) {
                throw new TaskException(jsonObject.optString("reason"));
            }
            if (!"0".equals(jsonObject.optString("code"))) {
                throw new TaskException("获取用户信息失败,请检查网络状态~");
            }
        } catch (Exception e) {
            // TaskExceptions thrown inside the try land here too. They are rethrown unchanged to
            // keep their message, while any other exception is wrapped.
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }

    }

    public static ArrayList<Coupon> getAvailableCoupons(String userId) {
        ArrayList<Coupon> list = new ArrayList<>();
        try {
            // The userId argument chooses the path, while the query carries the current user's id,
            // so the two can differ.
            String url = "https://photo-service.example/api/coupons/queryCoupons/" + userId;
            String result = httpGetWithUser(url);
            GuideLog.logInfo("【http】 获取所有优惠券 result = " + result);
            // Expects a bare JSON array. httpGetWithUser's error strings are objects, so on a
            // failed request this parse throws and an empty list is returned.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // getInt and getDouble throw on a missing or non-numeric field. That ends the loop
                // early, and only the coupons already added are kept.
                int id = object.getInt("id");
                double target = object.getDouble("targetAmount");
                double perferential = object.getDouble("preferentialAmount");
                list.add(new Coupon(id, target, perferential));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception, so this method never throws. On
            // failure it yields the coupons parsed before the error, or an empty list.
            return list;
        }
    }

    /**
     * 获取用户角色信息
     */
    public static VideoRecord getUserInfo() throws TaskException {
        try {
            String url = "https://photo-service.example/api/user-role-infoes/getByUser/" + UserHelper.getCurrentUser().getId();
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            // Only code is checked, so the error string from httpGetWithUser, which has resultCode
            // but no code, produces the generic message instead of its reason.
            if (!"0".equals(jsonObject.optString("code"))) {
                //失败
                throw new TaskException("获取用户信息失败,请检查网络状态~");
            } else {
                JSONObject info = jsonObject.optJSONObject("obj");
                if (info != null) {
                    // Response fields travel in VideoRecord slots: id in status, nickname in
                    // title, gender in path, otherInfo in preview and age in length. Readers must
                    // use the same mapping.
                    VideoRecord videoRecord = new VideoRecord();
                    videoRecord.status = info.optInt("id");
                    videoRecord.title = info.optString("nickname");
                    videoRecord.path = info.optString("gender");
                    videoRecord.preview = info.optString("otherInfo");
                    videoRecord.length = info.optInt("age");
                    return videoRecord;
                }
                // A success code with no obj object yields null rather than an exception, so
                // callers must check for null.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    //获取全动效词语
    public static ArrayList<DetailsInfo> getAnimeWords() throws TaskException {
        try {
            // The stored value must be a Long for this cast to succeed. With nothing stored,
            // time=0 is sent.
            long tempTime = (Long) SharedPrefsHelper.getValue(0l, "TIME_ANIME_WORDS");
            String url = "https://photo-service.example/api/anime-words/getAllByTime?time=" + tempTime + "&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
            GuideLog.logInfo("【http】 getAllDetalis()开始获取");
            // This uses httpGet rather than httpGetWithUser. The user id and label go in the query
            // string.
            String result = httpGet(url);
            JSONObject status = new JSONObject(result);
            String content;
            boolean clearCache = status.optBoolean("needUpdate");
            if (clearCache) {
                //请求数据并存入sp
                long latestUpdateTime = status.optLong("latestUpdateTime");
                // The timestamp and the content are written together, so the next request sends
                // the time that matches the cached list. Writing only one of them would pair a new
                // time with old words.
                SharedPrefsHelper.putValue(latestUpdateTime, "TIME_ANIME_WORDS");
                content = status.optString("obj");
                SharedPrefsHelper.putValue(content, "ALL_WORDS");
            } else {
                // When needUpdate is false or absent, the cached list is used. If nothing was
                // cached yet, this is an empty string, and the JSONArray parse below throws, which
                // surfaces as a TaskException.
                content = (String) SharedPrefsHelper.getValue("", "ALL_WORDS");

            }
            JSONArray info = new JSONArray(content);
            ArrayList<DetailsInfo> arryList = new ArrayList<>();
            for (int i = 0; i < info.length(); i++) {
                JSONObject json = info.optJSONObject(i);
                // getString and getInt throw on a missing field, so one bad entry fails the whole
                // list. A non-object element makes optJSONObject return null, and the resulting
                // NullPointerException is also wrapped.
                DetailsInfo detailsInfo = new DetailsInfo(json.getString("show_word"), json.getInt("id"),
                        json.getInt("anime_label_id"), json.getString("execute_word"));
                arryList.add(detailsInfo);
            }
            return arryList;
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    // 获取用户的所有语音库列表
    public static ArrayList<BlessingVideoTimbreBean> getVoices() throws TaskException {
        try {
            String url = "https://photo-service.example/api/user-voices/getByUser/" + UserHelper.getCurrentUser().getId();
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            // Only code is checked. A network error string therefore gets the fixed voice message
            // rather than its reason.
            if (!"0".equals(jsonObject.optString("code"))) {
                //失败
                throw new TaskException("获取音色失败~");
            } else {

                // obj is read as a string and parsed again. A missing obj gives "", the JSONArray
                // parse throws, and the caller gets a TaskException.
                String content = jsonObject.optString("obj");
                JSONArray info = new JSONArray(content);
                ArrayList<BlessingVideoTimbreBean> arryList = new ArrayList<>();
                for (int i = 0; i < info.length(); i++) {
                    JSONObject json = info.optJSONObject(i);
                    // All fields are read with opt methods, so missing ones become 0 or "".
                    BlessingVideoTimbreBean temp = new BlessingVideoTimbreBean(json.optInt("id"),
                            json.optString("createTime"),
                            json.optString("voiceName"),
                            json.optString("voiceInfo"),
                            json.optString("voiceUrl"),
                            json.optString("voiceText"),
                            json.optString("voiceType"));
                    arryList.add(temp);
                }
                return arryList;
            }
        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }

    }


    /**
     * 获取动效标签
     */
    public static ArrayList<TabInfo> getAnimeLabels() throws TaskException {
        try {
            long tempTime = (Long) SharedPrefsHelper.getValue(0l, "TIME_ANIME_LABELS");
            String url = "https://photo-service.example/api/anime-labels/getAllByTime?time=" + tempTime + "&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
            GuideLog.logInfo("【http】 getAllLabels()开始获取");
            String result = httpGet(url);
            JSONObject status = new JSONObject(result);
            String content;
            boolean clearCache = status.optBoolean("needUpdate");
            if (clearCache) {
                //请求数据并存入sp
                long latestUpdateTime = status.optLong("latestUpdateTime");
                // Same caching rule as the anime words, under separate keys. An empty cache fails
                // the parse and becomes a TaskException.
                SharedPrefsHelper.putValue(latestUpdateTime, "TIME_ANIME_LABELS");
                content = status.optString("obj");
                SharedPrefsHelper.putValue(content, "ALL_LABELS");
            } else {
                content = (String) SharedPrefsHelper.getValue("", "ALL_LABELS");

            }
            JSONArray info = new JSONArray(content);
            ArrayList<TabInfo> arryList = new ArrayList<>();
            for (int i = 0; i < info.length(); i++) {
                JSONObject json = info.optJSONObject(i);
                // id, content and _instanceName are required. A missing one throws and fails the
                // whole list.
                TabInfo detailsInfo = new TabInfo(json.getInt("id"),
                        json.getString("content"), json.getString("_instanceName"));
                arryList.add(detailsInfo);
            }
            return arryList;
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * cutPersonRegion calls this before every segmentation request and appends the returned text
     * to its URL as access_token.
     */
    public static String getBaiduToken() throws TaskException {
        try {
            // The id is concatenated with "" so that both path segments are Strings for %s.
            String url = String.format("https://photo-service.example/api/file-stores/getBaiduToken/%s/%s", UserHelper.getCurrentUser().getId() + "", "1");
            String result = httpGetWithUser(url);
            // Only the obj string of the checked result is returned. It is empty if obj is absent.
            JSONObject jsonObject = checkResultJson(result);
            return jsonObject.optString("obj");
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    //获取banner列表
    public static ArrayList<HomeBannerBean> getBannerPages() throws TaskException {
        try {
            String url = "https://photo-service.example/api/banner-pages/getAll";
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            // resultCode "-1" takes precedence over code, as in unsignAgreement.
            if ("-1".equals(jsonObject.optString("resultCode"))) {
                throw new TaskException(jsonObject.optString("reason"));
            }
            if (!"0".equals(jsonObject.optString("code"))) {
                //失败
                throw new TaskException("获取功能失败~");
            } else {

                String content = jsonObject.optString("obj");
                // A missing obj gives "", the JSONArray parse throws, and the caller sees a
                // wrapped JSONException message.
                JSONArray info = new JSONArray(content);
                ArrayList<HomeBannerBean> arryList = new ArrayList<>();
                for (int i = 0; i < info.length(); i++) {
                    JSONObject json = info.optJSONObject(i);
                    // optString gives "" for a missing jumpParam or imageUrl, so banners are built
                    // even with incomplete entries.
                    HomeBannerBean bannerBean = new HomeBannerBean(json.optString("jumpParam"),
                            json.optString("imageUrl"));
                    arryList.add(bannerBean);
                }
                return arryList;
            }
        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }

    }


    /**
     * 获取全部海报模板
     */
    public static List<BlessingPosterBean> getPosterList() throws TaskException {
        try {
            String url = "https://photo-service.example/api/poster-templates/getAll";
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            // Only code is checked. A network error string from httpGetWithUser has no code and
            // yields the fixed poster message rather than its reason.
            if (!"0".equals(jsonObject.optString("code"))) {
                //失败
                throw new TaskException("获取每日海报模板失败~");
            } else {

                String content = jsonObject.optString("obj");
                List<BlessingPosterBean> arryList = new ArrayList<>();
                // optString returns "" for an absent obj. In that case the empty list is returned
                // without calling Gson.
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    arryList = gson.fromJson(content, new TypeToken<List<BlessingPosterBean>>() {
                    }.getType());
                }
                return arryList;
            }
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    //获取一键替换 更换背景
    public static ArrayList<UpdatePictureBean> getChangeImageTemplates(int imageWidth, int imageHeight) throws TaskException {
        try {
            // Width and height are passed through as given.
            String url = "https://photo-service.example/api/ai-change-image-templates/getAll?" +
                    "imageWidth=" + imageWidth + "&imageHeight=" + imageHeight +
                    "&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
            GuideLog.logDebug("开始请求=" + url);
            // httpGet is used because the query above already carries userId and label.
            String result = httpGet(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            if ("-1".equals(jsonObject.optString("resultCode"))) {
                throw new TaskException(jsonObject.optString("reason"));
            }
            if (!"0".equals(jsonObject.optString("code"))) {
                throw new TaskException("获取模板失败~");
            } else {
                String content = jsonObject.optString("obj");
                // obj is parsed from text, so a missing obj fails here. Each entry's list stays
                // raw text inside UpdatePictureBean.
                JSONArray info = new JSONArray(content);
                ArrayList<UpdatePictureBean> arryList = new ArrayList<>();
                for (int i = 0; i < info.length(); i++) {
                    JSONObject json = info.optJSONObject(i);
                    UpdatePictureBean mInfo = new UpdatePictureBean(json.optString("type"),
                            json.optString("list"));
                    arryList.add(mInfo);
                }
                return arryList;
            }
        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 获取所有聊天角色
     *
     */
    public static ArrayList<BlessingVideoInfo> getChatRoles() throws TaskException {
        try {
            String url = "https://photo-service.example/api/chat-roles/getByUser/" + UserHelper.getCurrentUser().getId();
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            // Only code is checked, so a failed request reports the fixed chat-role message rather
            // than the reason from httpGetWithUser.
            if (!"0".equals(jsonObject.optString("code"))) {
                //失败
                throw new TaskException("获取聊天角色失败~");
            } else {
                // optJSONArray returns null when obj is absent or not an array. That gives an
                // empty list rather than an error.
                JSONArray obj = jsonObject.optJSONArray("obj");
                ArrayList<BlessingVideoInfo> arryList = new ArrayList<>();
                if (obj != null) {
                    for (int i = 0; i < obj.length(); i++) {
                        JSONObject json = obj.optJSONObject(i);
                        // Response fields are carried in BlessingVideoInfo slots: id in sortOrder,
                        // headImgUrl in cover, backgroundImgUrl in path, roleSalutation in
                        // description, roleDescription in author and gender in link.
                        BlessingVideoInfo mInfo = new BlessingVideoInfo();
                        mInfo.sortOrder = json.optInt("id");
                        mInfo.name = json.optString("roleName");
                        json.optString("roleSettings");
                        mInfo.cover = json.optString("headImgUrl");
                        mInfo.path = json.optString("backgroundImgUrl");
                        mInfo.description = json.optString("roleSalutation");
                        mInfo.author = json.optString("roleDescription");
                        json.optInt("userId");
                        mInfo.link = json.optString("gender");
                        arryList.add(mInfo);
                    }
                }
                return arryList;
            }
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 获取聊天音色
     */
    public static List<ChatVoiceInfo> getChatVoices() throws TaskException {
        try {
            String url = "https://photo-service.example/api/chat-voices/getAll";
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            // Only code is checked, so a failed request reports the fixed voice message rather
            // than its reason.
            if (!"0".equals(jsonObject.optString("code"))) {
                //失败
                throw new TaskException("获取音色失败~");
            } else {

                String content = jsonObject.optString("obj");
                List<ChatVoiceInfo> arryList = new ArrayList<>();
                // An empty obj yields an empty list. Otherwise Gson maps the array directly onto
                // ChatVoiceInfo fields.
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    arryList = gson.fromJson(content, new TypeToken<List<ChatVoiceInfo>>() {
                    }.getType());
                }
                return arryList;
            }
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 获取所有模板分类
     */
    public static List<String> getVideoTemplateClassifications() throws TaskException {
        try {
            String url = "https://photo-service.example/api/video-templates/getClassifications";
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            if ("-1".equals(jsonObject.optString("resultCode"))) {
                throw new TaskException(jsonObject.optString("reason"));
            }
            if (!"0".equals(jsonObject.optString("code"))) {
                //失败
                throw new TaskException("获取音色失败~");
            } else {

                String content = jsonObject.optString("obj");
                List<String> arryList = new ArrayList<>();
                // Each element of obj must be a JSON string for Gson to build this list.
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    arryList = gson.fromJson(content, new TypeToken<List<String>>() {
                    }.getType());
                }
                return arryList;
            }
        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 获取证件照换装衣服
     */
    public static List<ClothesBean> getIdPhotoClothes() throws TaskException {
        try {
            String url = "https://photo-service.example/api/id-photo-clothes/getAll";
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            if (!"0".equals(jsonObject.optString("code"))) {
                //失败
                throw new TaskException("获取换装衣服失败~");
            } else {

                String content = jsonObject.optString("obj");
                List<ClothesBean> arryList = new ArrayList<>();
                if (!TextUtils.isEmpty(content)) {
                    Gson gson = new Gson();
                    // Gson maps each element onto ClothesBean by field name. A malformed obj
                    // throws JsonSyntaxException, which is wrapped as text.
                    arryList = gson.fromJson(content, new TypeToken<List<ClothesBean>>() {
                    }.getType());
                }
                return arryList;
            }
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    //获取换装分类列表
    public static ArrayList<ReplacementBean> getStyleList() throws TaskException {
        try {
            String url = "https://photo-service.example/api/ai-change-clothes/getAll";
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
            if ("-1".equals(jsonObject.optString("resultCode"))) {
                throw new TaskException(jsonObject.optString("reason"));
            }
            if (!"0".equals(jsonObject.optString("code"))) {
                throw new TaskException("获取模板失败~");
            } else {
                String content = jsonObject.optString("obj");
                // Each entry keeps its items field as a raw string inside ReplacementBean.
                JSONArray info = new JSONArray(content);
                ArrayList<ReplacementBean> arryList = new ArrayList<>();
                for (int i = 0; i < info.length(); i++) {
                    JSONObject json = info.optJSONObject(i);
                    ReplacementBean mInfo = new ReplacementBean(json.optString("type"),
                            json.optString("items"));
                    arryList.add(mInfo);
                }
                return arryList;
            }
        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * 获取评论
     */
    public static List<Commend> getComments() {
        // Unlike the other getters, this one neither throws TaskException nor checks a status, and
        // the path ends in a fixed "1". httpGetWithUser's error strings are JSON objects, so a
        // failed request takes the object branch and returns null.
        String result = httpGetWithUser("https://review-service.example/api/comments/getAll/" + "1");
        if (!TextUtils.isEmpty(result)) {
            // 返回JSON对象时视为出错，只有数组才解析为评论列表
            boolean isJsonObject = false;
            try {
                // This parse is only a probe, and the parsed object is discarded.
                new JSONObject(result);
                isJsonObject = true;
            } catch (JSONException e) {
            }
            // Gson throws an unchecked JsonSyntaxException on malformed text. It is not caught
            // here and reaches the caller.
            if (!isJsonObject) {
                Gson gson = new Gson();
                List<Commend> commends = gson.fromJson(result, new TypeToken<List<Commend>>() {
                }.getType());
                return commends;
            }
        }
        // An empty body or an object body gives null, not an empty list.
        return null;
    }

    //获取钻石流水
    public static String getDiamondRecords() throws TaskException {
        try {
            String url = "https://photo-service.example/api/diamond-records/getRecord/" + UserHelper.getCurrentUser().getId();
            GuideLog.logDebug("开始请求=" + url);
            // On success the array text is returned as the server sent it, after the parse check
            // below.
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);
            // Parsing and re-serializing checks that the body is a JSON array. Anything else
            // throws and becomes a TaskException.
            JSONArray response = new JSONArray(result);
            return response.toString();
        } catch (Exception e) {
            GuideLog.logInfo("异常：" + e.getMessage());
            // Every failure here is wrapped, so the original exception only survives as the cause
            // of the message.
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 获取钻石售卖列表
     *
     */
    public static ArrayList<DiamondsSellPackage> getDiamondsPackages() throws TaskException {
        try {
            // The obj array is read only after checkResultJson has accepted the status, and every
            // element goes through DiamondsSellPackage.resolve as JSON text.
            String s = "https://photo-service.example/api/sell-packages/getDiamondsPackage/RESTORE";
            GuideLog.logDebug("开始请求=" + s);
            String sell = httpGetWithUser(s);
            ArrayList<DiamondsSellPackage> arryList = new ArrayList();
            GuideLog.logInfo("getSell:sell = " + sell);
            // The returned object is not kept, and the body is parsed again below.
            checkResultJson(sell);
            // This is null when obj is missing. The loop then throws a NullPointerException, which
            // ends up as a TaskException.
            JSONArray jsonArray = new JSONObject(sell).optJSONArray("obj");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                DiamondsSellPackage sellpackage = new DiamondsSellPackage();
                sellpackage.resolve(json.toString());
                arryList.add(sellpackage);
            }

            // An empty package list is treated as an error, unlike the other list getters, which
            // return empty lists.
            if (arryList.size() <= 0) {
                throw new TaskException("no sellpackage");
            }
            return arryList;
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * Runnable used by isHostReachable. run performs a blocking DNS lookup, so an address of null
     * after the wait means the lookup failed or had not finished.
     */
    public static final class HostResolver implements Runnable {
        /**
         * Written by the lookup thread and read by isHostReachable. It stays null until resolution
         * succeeds.
         */
        public InetAddress address;
        public final  String hostName;

        public HostResolver(String hostName) {
            super();
            this.hostName = hostName;
        }

        @Override
        public final void run() {
            try  {
                // Blocks until the lookup ends. An UnknownHostException leaves address null, which
                // isHostReachable reads as unreachable.
                this.address =InetAddress.getByName(this.hostName);
            } catch (final UnknownHostException unused) {
                ;
            }
        }
    }

    /**
     * Uses the same URL as fetchSmsCode, but this overload only checks the status through
     * checkResultJson. A non-"0" status throws the server's reason, and success returns nothing.
     */
    public static void verifySmsCode(final String phone, final String code) throws TaskException {
        try {
            final String url = String.format("https://api.service.example/api/verify-sms-codes/get/%s/%s", phone, code);
            final String result = httpGetWithUser(url);

            GuideLog.e("url:" + url + ",result:" + result);

            checkResultJson(result);
        } catch (final Exception ex) {
            ex.printStackTrace();

            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }
            throw new TaskException(buildErrorMessage(null, ex));
        }
    }

    /**
     * Returns the code field without a status check. The error string from httpGetWithUser has no
     * code, so getString throws, and a wrapped JSONException message reaches the caller.
     */
    public static String fetchSmsCode(final String phone, final String code) throws TaskException {
        try {
            final String url = String.format("https://api.service.example/api/verify-sms-codes/get/%s/%s", phone, code);
            final String result = httpGetWithUser(url);

            GuideLog.e("url:" + url + ",result:" + result);

            return (new JSONObject(result)).getString("code");
        } catch (final Exception ex) {
            ex.printStackTrace();

            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }
            throw new TaskException(buildErrorMessage(null, ex));
        }
    }

    /**
     * Fetches home function groups. resultCode "-1" throws the reason, code "0" parses obj as an
     * array, and anything else gets the fixed template message.
     */
    public static ArrayList getFunctionConfigs() throws TaskException {
        try {
            GuideLog.e("开始请求=https://api.service.example/api/function-configs/getAll");

            String result = httpGetWithUser("https://api.service.example/api/function-configs/getAll");

            GuideLog.e("checkSensitiveWords:返回结果result=" + result);

            JSONObject json = new JSONObject(result);


            String resultCode = json.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String reason = json.optString("reason");;
                throw new TaskException(reason);
            } else {
                String code = json.optString("code");
                if ("0".equals(code)) {


                    String content = json.optString("obj");;

                    JSONArray categoryJsonArray = new JSONArray(content);

                    ArrayList<NewHomeFunction> functions = new ArrayList();
                    for (int i = 0; i < categoryJsonArray.length(); ++i) {
                        JSONObject mainObject = categoryJsonArray.optJSONObject(i);
                        // showFunction and showHome default to false when absent, and items stays
                        // raw JSON text inside NewHomeFunction.
                        boolean showFunction= mainObject.optBoolean("showFunction");  
                        boolean showHome= mainObject.optBoolean("showHome"); 
                        String startColor  = mainObject.optString("startColor");
                        String endColor = mainObject.optString("endColor");
                        String typeName = mainObject.optString("typeName");
                        String typeIcon = mainObject.optString("typeIcon");
                        String models= mainObject.optString("items"); 
                      
                        NewHomeFunction function =new NewHomeFunction(showFunction,showHome,startColor,endColor,typeName,typeIcon,models);
                   
                        functions.add(function);
                    }
                    return functions;
                } else {
                    throw new TaskException("获取模板失败~");
                }
            }

        } catch (final Exception ex) {

            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }
            final String errMsg = buildErrorMessage(null, ex);
            throw new TaskException(errMsg);
        }
    }
    
    /**
     * Same status flow as getFunctionConfigs. Each HairBean gets type and list text with false as
     * the third argument, while getAiHairTypes passes true and moves FEMALE to the front.
     */
    public static ArrayList getHairTemplates() throws TaskException {
        try {
            GuideLog.e("开始请求=https://api.service.example/api/new-hair-templates/getAll");

            String result = httpGetWithUser("https://api.service.example/api/new-hair-templates/getAll");

            GuideLog.e("checkSensitiveWords:返回结果result=" + result);

            JSONObject json = new JSONObject(result);


            String resultCode = json.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String reason = json.optString("reason");;
                throw new TaskException(reason);
            } else {
                String code = json.optString("code");
                if ("0".equals(code)) {


                    String content = json.optString("obj");
                     


                    JSONArray categoryJsonArray = new JSONArray(content);

                    ArrayList<HairBean> hairBeans = new ArrayList();
                    for (int i = 0; i < categoryJsonArray.length(); ++i) {
                        JSONObject mainObject = categoryJsonArray.optJSONObject(i);
                        String type= mainObject.optString("type"); 

                        String list= mainObject.optString("list"); 
                      
                        HairBean hairBean = new HairBean(type,list,false);
                    
                        hairBeans.add(hairBean);
                    }
                    return hairBeans;
                } else {
                    throw new TaskException("获取发型失败~");
                }
            }

        } catch (final Exception ex) {
            GuideLog.e("异常：" + ex.toString());
            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }
            final String errMsg = buildErrorMessage(null, ex);
            throw new TaskException(errMsg);
        }
    }

    /**
     * Fetches home hot items. jumpParam is passed as the jump type, and video defaults to 0 when
     * absent.
     */
    public static ArrayList getHomeHots() throws TaskException {
        try {
            GuideLog.e("开始请求=https://api.service.example/api/home-hots/getAll");

            String result = httpGetWithUser("https://api.service.example/api/home-hots/getAll");

            GuideLog.e("checkSensitiveWords:返回结果result=" + result);

            JSONObject json = new JSONObject(result);


            String resultCode = json.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String reason = json.optString("reason");;
                throw new TaskException(reason);
            } else {
                String code = json.optString("code");
                if ("0".equals(code)) {


                    String content = json.optString("obj");
                     


                    JSONArray categoryJsonArray = new JSONArray(content);

                    ArrayList<CategoryInfo> categoryInfos = new ArrayList();
                    for (int i = 0; i < categoryJsonArray.length(); ++i) {
                        JSONObject mainObject = categoryJsonArray.optJSONObject(i);
                        String jumpType= mainObject.optString("jumpParam"); 

                        mainObject.optString("webUrl");
                        String title = mainObject.optString("title");
                        String aspectRatio = mainObject.optString("aspectRatio");
                        String showImageUrl = mainObject.optString("showImageUrl");
                        String showVideoUrl = mainObject.optString("showVideoUrl");
                        int video = mainObject.optInt("video");
                        CategoryInfo categoryInfo = new CategoryInfo(video,jumpType,title,aspectRatio,showImageUrl,showVideoUrl);
                    
                        categoryInfos.add(categoryInfo);
                    }
                    return categoryInfos;
                } else {
                    throw new TaskException("获取功能失败~");
                }
            }

        } catch (final Exception ex) {

            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }
            final String errMsg = buildErrorMessage(null, ex);
            throw new TaskException(errMsg);
        }
    }

    /**
     * Builds the failure body used by httpGet, httpGetWithUser and post: {"reason": text,
     * "resultCode": "-1"}. A JSONException while building yields "".
     */
    public static String buildErrorResponse(final String msg, final Exception ex) {
        final String errMsg = buildErrorMessage(msg, ex);

        String errContent;
        try {
            errContent = errMsg;

            // SocketTimeoutException(…) contains Timeout and becomes the fixed keep-connected
            // message. ConnectException text does not, so it keeps its own fixed sentence from
            // buildErrorMessage.
            if (errMsg.contains("Timeout")) {
                errContent = "网络连接超时，请保持网络通畅~";
            }

            final JSONObject json = new JSONObject();
            json.put("reason", errContent);
            json.put("resultCode", "-1");

            return json.toString();
        } catch (final JSONException e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Creates the shared instance on first use and returns the same object afterwards. No locking
     * is involved.
     */
    public static RemoteApi getInstance() {
        if (instance == null) {
            instance = new RemoteApi();
        }
        return instance;
    }

      public static String checkSensitiveWords(final String words) throws TaskException {
        try {
            // words is URL-encoded as UTF-8 with + turned into %20, so "a b" is sent as a%20b.
            // userId and label are added by hand because httpGet adds none.
            String url = "https://api.service.example/api/text-to-images/checkSensitiveWords?words=" + URLEncoder.encode(words, "utf-8").replace("+", "%20") + "&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();

            GuideLog.e("开始请求=" + url);

            // The raw body is returned without a status check, error strings included.
            String result = RemoteApi.httpGet(url);
            
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);

            return result;
        } catch (final Exception ex) {
            ex.printStackTrace();

            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }
            throw new TaskException(buildErrorMessage(null, ex));
        }
    }

    /**
     * Resolves host on a new thread and waits up to 1000 ms. Returns true only when an address
     * arrived within that time. A slower lookup keeps running in the background while this returns
     * false, and an interrupted wait also gives false.
     */
    public static boolean isHostReachable(String host) {
        boolean ret = false;

        try {
            HostResolver r = new HostResolver(host);
            Thread t = new Thread(r);
            t.start();
            t.join(1000);
            synchronized(r){
                if (r.address != null) {
                    ret = true;
                }
            }
        } catch (final Exception ex) {
            return false;
        }

        return ret;
    }

    public static User loadCurrentUser() {
        User user = null;
        // Reads the account JSON saved in the .ACC file. An empty or missing text gives null,
        // while a resolve failure returns the partly filled User rather than null.
        String accJson = FileUtils.readText(".ACC");
        if (!TextUtils.isEmpty(accJson)) {
            try {
                user = new User();
                user.resolve(accJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return user;
    }

    /**
     * Validates a standard reply and returns it as a JSONObject when its status is "0". Otherwise
     * it throws with reason, then msg, then "code:" plus the status. Examples: {"code":"0"}
     * returns; {"resultCode":"-1","reason":"x"} throws "x"; {"code":"5"} throws "code:5"; null or
     * "" throws "empty result".
     */
    public static JSONObject checkResultJson(final String result) throws TaskException {
        try {
            if (!TextUtils.isEmpty(result)) {
                final JSONObject json = new JSONObject(result);

                // code takes precedence. resultCode is consulted only when code is empty, as in
                // the error strings from buildErrorResponse.
                String code = UrlUtils.optStringOrEmpty(json, "code");
                if (TextUtils.isEmpty(code)) {
                    code = UrlUtils.optStringOrEmpty(json, "resultCode");
                }

                if (!code.equals("0")) {
                    String reason = UrlUtils.optStringOrEmpty(json, "reason");
                    if (TextUtils.isEmpty(reason)) {
                        reason = UrlUtils.optStringOrEmpty(json, "msg");;
                    }
                    if (TextUtils.isEmpty(reason)) {
                        reason = "code:" + code;
                    }
                    if (TextUtils.isEmpty(reason)) {
                        reason = result;
                    }
                    throw new TaskException(reason);
                } else {
                    return json;
                }
            } else {
                throw new TaskException("empty result");
            }
        } catch (final Exception e) {
            // Every exception, including the TaskExceptions thrown above, is printed and
            // rewrapped. buildErrorMessage returns a TaskException's message unchanged, so the
            // text survives, while a body that is not a JSON object produces JSONException(...)
            // text.
            e.printStackTrace();

            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public static ModeInfo getModelInfo() throws TaskException {
        try {
            // Like getStyleInfo, time=1 and modelVersion=DALLE are fixed, obj must be an array and
            // needUpdate must be present.
            String url = "https://api.service.example/api/models/getClientByTime?time=1&modelVersion=DALLE&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
            String result = httpGet(url);
            JSONObject jo = new JSONObject(result);

            ArrayList items = new ArrayList();
            JSONArray array = jo.optJSONArray("obj");
            // requireNonNull runs on each loop test, so a missing obj throws NullPointerException
            // before the first item and the catch wraps it.
            for (int i = 0; i < Objects.requireNonNull(array).length(); i++) {
                JSONObject o = array.getJSONObject(i);
                String modelType = o.optString("modelType");
                String restore_faces = o.optString("restore_faces");
                String modelImageUrl = o.optString("modelImageUrl");
                String style = o.optString("style");
                String show_row = o.optString("show_row");
                String modelName = o.optString("modelName");
                String hot = o.optString("hot");
                String show_order = o.optString("show_order");
                String costPoints = o.optString("costPoints");
                String costRestoreCoins = o.optString("costRestoreCoins");
                String modelVersion = o.optString("modelVersion");
                String modelInitParam = o.optString("modelInitParam");
                String face_editor = o.optString("face_editor");
                String hd_rate = o.optString("hd_rate");
                String modelDescription = o.optString("modelDescription");
                String vip = o.optString("vip");
                String moreDetail = o.optString("moreDetail");
                String hd = o.optString("hd");
                String id = o.optString("id");
                String latest = o.optString("latest");
                String detail_rate = o.optString("detail_rate");
                String supportReferenceImage = o.optString("supportReferenceImage");
                String supportMoreDetail = o.optString("supportMoreDetail");
                String supportRestoreFace = o.optString("supportRestoreFace");
                // Every field except generateCount is kept as raw optString text. generateCount
                // defaults to 0.
                int generateCount = o.optInt("generateCount");

                ModeInfo.Item item = new ModeInfo.Item(
                        modelType,
                        restore_faces,
                        modelImageUrl,
                        style,
                        show_row,
                        modelName,
                        hot,
                        show_order,
                        costPoints,
                        costRestoreCoins,
                        modelVersion,
                        modelInitParam,
                        face_editor,
                        hd_rate,
                        modelDescription,
                        vip,
                        moreDetail,
                        hd,
                        id,
                        latest,
                        detail_rate,
                        supportReferenceImage,
                        supportMoreDetail,
                        supportRestoreFace,
                        generateCount
                );
                items.add(item);
            }

            // getBoolean makes needUpdate mandatory even when the list parsed fully.
            ModeInfo modeInfo = new ModeInfo(jo.getBoolean("needUpdate"), jo.optString("latestUpdateTime"), items);

            return modeInfo;
        } catch (final Exception ex) {

            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }

            throw new TaskException(buildErrorMessage(null, ex));
        }
    }

    public static List getAiVideoModels() throws TaskException {
        try {
            GuideLog.e("开始请求=https://api.service.example/api/ai-video-models/getAll");

            String result = httpGetWithUser("https://api.service.example/api/ai-video-models/getAll");

            GuideLog.e("checkSensitiveWords:返回结果result=" + result);

            JSONObject json = new JSONObject(result);


            // Only code is read. httpGetWithUser's error string therefore gives the fixed AI-video
            // message instead of its reason.
            String code = json.optString("code");
            if ("0".equals(code)) {


                String content = json.optString("obj");
                    
                    List<TorvaRaModelBean> categoryJsonArray = new ArrayList();

                    // An empty obj returns an empty list. Otherwise Gson maps the array onto
                    // TorvaRaModelBean.
                    if (!TextUtils.isEmpty(content)) {
                        Gson gson = new Gson();
                        categoryJsonArray = gson.fromJson(content, new TypeToken<List<TorvaRaModelBean>>() {
                        }.getType());
                    }


                    return categoryJsonArray;
                } else {
                    throw new TaskException("获取ai视频模板失败~");
                }

        } catch (final Exception ex) {
            GuideLog.e("异常：" + ex.toString());
            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }
            final String errMsg = buildErrorMessage(null, ex);
            throw new TaskException(errMsg);
        }
    }

    public static ArrayList getDynamicImageTemplates() throws TaskException {
        try {
            GuideLog.e("开始请求=https://api.service.example/api/dynamic-image-templates/getAll");

            String result = httpGetWithUser("https://api.service.example/api/dynamic-image-templates/getAll");

            GuideLog.e("checkSensitiveWords:返回结果result=" + result);

            JSONObject json = new JSONObject(result);


            String resultCode = json.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String reason = json.optString("reason");;
                throw new TaskException(reason);
            } else {
                String code = json.optString("code");
                if ("0".equals(code)) {


                    String content = json.optString("obj");
                    


                    JSONArray categoryJsonArray = new JSONArray(content);

                    ArrayList<MotionPicBean> bannerBeans = new ArrayList();
                    for (int i = 0; i < categoryJsonArray.length(); ++i) {
                        JSONObject mainObject = categoryJsonArray.optJSONObject(i);
                        // Missing booleans become false and missing ints 0, so incomplete entries
                        // still produce beans.
                        MotionPicBean categoryInfo = new MotionPicBean(
                            mainObject.optInt("id"),
                            mainObject.optString("coverImageUrl"),
                            mainObject.optString("videoUrl"),
                            mainObject.optBoolean("show"),
                            mainObject.optBoolean("hot"),
                            mainObject.optBoolean("latest"),
                            mainObject.optInt("showOrder"),
                            mainObject.optString("costPoint"),
                            mainObject.optString("type")
                        );
                        bannerBeans.add(categoryInfo);
                    }
                    return bannerBeans;
                } else {
                    throw new TaskException("获取功能失败~");
                }
            }

        } catch (final Exception ex) {

            if ((ex instanceof TaskException)) {
                throw (TaskException) ex;
            }
            final String errMsg = buildErrorMessage(null, ex);
            throw new TaskException(errMsg);
        }
    }
    
     /**
      * Replaces the endpoint fields from a JSON object of key to URL. Assignments run top to
      * bottom, and getString throws on the first missing key. Without motion, for example,
      * sceneryCartoon, lap, decete, newCartoon and restore are already applied, while motion and
      * every later field keep their old values. The failure is only logged.
      */
     public static void resetServerUrls(final String jsonStr) {
        try {
            final JSONObject json = new JSONObject(jsonStr);
            RemoteApi.sceneryCartoonUrl = json.getString("sceneryCartoon");;
            RemoteApi.lapUrl = json.getString("lap");
            RemoteApi.deceteUrl = json.getString("decete");
            RemoteApi.cartoonUrl = json.getString("newCartoon");
            RemoteApi.restoreUrl = json.getString("restore");
            RemoteApi.motionUrl = json.getString("motion");
            RemoteApi.changeAgeVideoUrl = json.getString("video");
            RemoteApi.thinFaceUrl = json.getString("thinFace");
            // paint is read only to require its presence, so a missing paint key stops the update
            // here like any other key. imageAnime and faceCartoon below are handled the same way.
            json.getString("paint");

            RemoteApi.inpaintUrl = json.getString("inpaint");
            RemoteApi.textToImageUrl = json.getString("ai");
             
            RemoteApi.detailInfoUrl = json.getString("aiDetailInfo");
            RemoteApi.detailInfoBackupUrl = json.getString("agedetailInfo");
            RemoteApi.startTaskUrl = json.getString("changeAge");
            RemoteApi.startTaskAltUrl = json.getString("hairStyle");
            json.getString("imageAnime");
            RemoteApi.analyseImgUrl = json.getString("imagExtract");
           json.getString("faceCartoon");
           // A single socketAI value feeds both mainServerHost and webSocketUrl.
           RemoteApi.mainServerHost = RemoteApi.webSocketUrl = json.getString("socketAI");
           RemoteApi.backupServerHost = json.getString("socketHair");
           RemoteApi.livePortraitUrl = json.getString("newMotion");
           RemoteApi.videoUrl = json.getString("torvaRa");
           RemoteApi.watermarkUrl = json.getString("waterMark");
           RemoteApi.idPhotoUrl = json.getString("idPhoto");
           RemoteApi.colorizationUrl = json.getString("magicColor");
           RemoteApi.backgroundRemovalUrl = json.getString("removal");
           RemoteApi.pulidUrl = json.getString("pulid");
           RemoteApi.fastSamUrl = json.getString("fastsam");
           RemoteApi.templateVideoUrl = json.getString("templatevideo");
           RemoteApi.addAudioToVideoUrl = json.getString("AddAudio2Video");

           RemoteApi.hairStyleUrl = json.getString("newHairStyle");
           RemoteApi.changeClothesUrl = json.getString("changeClothes");
           RemoteApi.faceAreaUrl = json.getString("faceArea");
           RemoteApi.chatBotUrl = json.getString("chatbot");
        } catch (final org.json.JSONException e) {
            GuideLog.logErrorMessage("更新系统参数失败：PHOTO_URL=" + e.getMessage());
        }
    }  

    /**
     * Classifies the active connection: 0 means none or not connected, 2 Wi-Fi or Ethernet, 3
     * mobile at UMTS subtype or above, 1 mobile EDGE, GPRS or unknown subtype, and 5 any other
     * connected type. The request helpers only test for 0.
     */
    public static int getNetworkType() {
        final ConnectivityManager connMgr = (ConnectivityManager) RetouchApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            final int nType = activeNetInfo.getType();
            if (activeNetInfo.isConnected()) {
                if (nType == ConnectivityManager.TYPE_WIFI || nType == ConnectivityManager.TYPE_ETHERNET) {
                    return 2;
                } else if (nType == ConnectivityManager.TYPE_MOBILE ) {
                    final int nSubType = activeNetInfo.getSubtype();
                    // UNKNOWN, GPRS and EDGE are the subtype values below UMTS, so a connected
                    // mobile network returns 3 or 1 and never reaches the final 5.
                    if (nSubType >= TelephonyManager.NETWORK_TYPE_UMTS) {
                        return 3;
                    } else if ((nSubType == TelephonyManager.NETWORK_TYPE_EDGE)
                            || (nSubType == TelephonyManager.NETWORK_TYPE_GPRS)
                            || (nSubType == TelephonyManager.NETWORK_TYPE_UNKNOWN)) {
                        return 1;
                    }
                } else if (nType >= 3 && nType <= 5) {
                    activeNetInfo.getSubtype();
                }
                // Reached by connected types other than Wi-Fi, Ethernet and mobile.
                return 5;
            } else { // 网络不可用
                return 0;
            }
        } else { // 无网络
            return 0;
        }
    }


    /**
     * Uploads a local file with the OSS SDK and blocks the calling thread until a callback fires
     * or 120 s pass. On success it returns a URL made of a fixed files base plus the object key.
     */
    public static String uploadImageToOss(File picFile) throws TaskException {
        final CountDownLatch latch = new CountDownLatch(1);
        final HashMap result = new HashMap();

        // These come from refreshUploadToken, which must have run and succeeded earlier. This
        // method neither refreshes nor checks expiry itself.
        final String accessKeyId = AppPreferences.getInstance().getString("KEY_STR_ACCESS_KEY_ID");
        final String accessKeySecret = AppPreferences.getInstance().getString("KEY_STR_ACCESS_KEY_SECRET");
        final String securityToken = AppPreferences.getInstance().getString("KEY_STR_SECURITY_TOKEN");

        // A random UUID names each object, so repeated uploads of the same file never overwrite
        // each other. The .jpg suffix is fixed whatever the file type.
        final String objectKey = "retouch/PICSTORE/" + UUID.randomUUID().toString() + ".jpg";
        // socialgram is the bucket, and the SDK reads the file from its absolute path.
        final PutObjectRequest put = new PutObjectRequest("socialgram", objectKey, picFile.getAbsolutePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public final void onProgress(final PutObjectRequest request, final long cur, final long sumSize) {
                // Records the total size. Only the succeed key decides the outcome.
                result.put("fileSize", sumSize);
            } // onProgress
        });
        final OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        // An IP endpoint (the server setting) makes the SDK send this Host header.
        final ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader("oss-cn-qingdao.aliyuncs.com");
        // serverUrl applies here too, so with retouch.server set the client endpoint is that
        // server.
        final OSS oss = new OSSClient(RetouchApp.instance, serverUrl("http://oss-cn-qingdao.aliyuncs.com"), credentialProvider, conf);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public final void onSuccess(final PutObjectRequest r, final PutObjectResult r2) {
                PutObjectResult hResult = r2;

                GuideLog.e("UploadSuccess");
                GuideLog.e(hResult.getETag());
                GuideLog.e(hResult.getRequestId());

                // The put happens before countDown, and the latch makes it visible to the waiting
                // thread once await returns.
                result.put("succeed", true);
                latch.countDown();
            } // onSuccess

            @Override
            public final void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    GuideLog.logErrorMessage("clientExcepion:" + clientExcepion);
                }
                if (serviceException != null) {
                    // 服务异常
                    GuideLog.logErrorMessage("serviceException:" + serviceException);
                }

                GuideLog.logErrorMessage(AppPreferences.getInstance().getString("KEY_STR_EXPIRATION"));

                // A failure counts down without setting succeed, so the wait ends at once and the
                // upload is reported as failed.
                latch.countDown();
            } // onFailure
        });

        try {
            // A timeout or an interrupt just ends the wait. The outcome then depends only on the
            // succeed key, so a success that arrives after 120 s is still reported as a failure.
            latch.await(120, TimeUnit.SECONDS);
        } catch (final InterruptedException e1) {
            e1.printStackTrace();
        } // catch

        if (!result.containsKey("succeed")) {
            throw new TaskException("上传失败");
        } else {
            // The returned URL is built locally from the object key. Nothing from PutObjectResult
            // is used.
            return "http://files.service.example/" + objectKey;
        }
    }


    /**
     * Posts the photo as base64 under data to deceteUrl with a 60 s timeout and returns the body
     * parsed as an int. Nothing is caught, so any other body, including the JSON error string from
     * post, throws NumberFormatException straight to the caller.
     */
    public final int detectFace(String path) throws Exception {
        String url = deceteUrl;
        HashMap headers = DialogUtils.mapOf("Content-Type", "application/json");
        Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
        String base64 = ImageUtils2.encodeBitmapToBase64(bitmap);
        JSONObject params = new JSONObject();
        params.put("data", base64);
        String result = post(url, params.toString(), headers, 60000);
        GuideLog.e("[人脸检测]" + ("result=" + result));
        return Integer.parseInt(result);
    }

    // 按风格生成图片
    public final Bitmap drawPencilStyle(String path, String style) throws TaskException {
        // Sends the photo with style and, when a user exists, userId and label, then decodes the
        // base64 image field into the returned bitmap.
        try {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            Bitmap source = ImageUtils2.loadBitmapWithOrientation(path);
            String base64 = ImageUtils2.encodeBitmapToBase64(source);
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("data", base64);
            params.put("style", style);
            String body = params.toString();
            GuideLog.e("getPencil:传入参数=" + params);
            // 40 s timeout. The style value is passed as given.
            String result = post("https://service.example/api/third/style", body, headers, 40000);
            GuideLog.e("getPencil:返回结果result=" + result);
            String image = new JSONObject(result).optString("image");
            // No status field is read, so a post failure string, which has no image, ends here as
            // "no image".
            if (TextUtils.isEmpty(image)) {
                throw new TaskException("no image");
            }
            Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(image);
            // An undecodable or zero-width result is treated as a generation failure.
            if (bitmap == null || bitmap.getWidth() <= 0) {
                throw new TaskException("generate error");
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    // 获取随机海报元
    public final PosterRandomBean getRandomPoster(String promptPublicScope) throws TaskException {
        // Fetches random poster content for a classification and returns it as a PosterRandomBean.
        try {
            GuideLog.e("开始请求=https://service.example/api/poster-content-libraries/getRandom");
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            // A null or empty scope is sent as classify "", so the key is always present.
            if (TextUtils.isEmpty(promptPublicScope)){
                params.put("classify", "");
            }else {
                params.put("classify", promptPublicScope);
            }
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post("https://service.example/api/poster-content-libraries/getRandom", body, headers, 40000);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);
            JSONObject response = new JSONObject(result);
            String retStr = response.optString("code");
            // resultCode "-1" takes precedence over code, so a network failure shows post's reason
            // text. Any code other than "0" gets the fixed poster message.
            if("-1".equals(response.optString("resultCode"))) {
                throw new TaskException(response.optString("reason"));
            } else if(!"0".equals(retStr)) {
                throw new TaskException("随机生成每日海报失败~");
            }

            String content = response.optString("obj");

            PosterRandomBean  bean = new PosterRandomBean();
            // Gson fills the bean from obj. An empty obj returns a new, unfilled bean rather than
            // null.
            if(!TextUtils.isEmpty(content)){
                // 将 JSON 字符串转换为对象
                bean  = new Gson().fromJson(content, new TypeToken<PosterRandomBean>() {
                }.getType());
            }
            return bean;
        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    // 按标签随机获取作品列表
    public final ArrayList getRandomPaintingsByTag(int paintingTagId) throws TaskException {

        // Returns InspirationBean items for a tag. The visibility scope and release type are fixed
        // strings, and the last constructor argument is always 0.
        try {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("paintingTagId", paintingTagId);
            params.put("promptPublicScope", "所有人可见");
            params.put("releaseType", "视频");
            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post("https://service.example/api/latest-paintings/getRandomByTag", body, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject response = new JSONObject(result);
            if("-1".equals(response.optString("resultCode"))) {
                throw new TaskException(response.optString("reason"));
            } else if("0".equals(response.optString("code"))) {
                String content = response.optString("obj");

                JSONArray jsArray = null;
                // obj is parsed from text, so a missing obj throws here and is wrapped.
                jsArray = new JSONArray(content);
                ArrayList<InspirationBean> retList = new ArrayList<>();
                for(int i = 0; i < jsArray.length(); i++) {
                    JSONObject obj = jsArray.optJSONObject(i);
                    InspirationBean bean = new InspirationBean(obj.optString("title"), obj.optString("id"),
                            obj.optString("show_key_words"),obj.optString("ratio"),
                            obj.optString("video_first_image"), obj.optString("start_image"),
                            obj.optString("end_image"), obj.optString("result_gif"),
                            obj.optString("result_video"),obj.optString("video_style"),
                            obj.optString("release_time"),0);

                    retList.add(bean);
                }
                return retList;
            } else {
                throw new TaskException("获取列表失败~");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }


    }

    /**
     * Returns the output text of the face-area endpoint. Any failure, including a resultCode "-1"
     * reply, an empty output or "[]", is caught and turned into "", so callers see only the output
     * or an empty string.
     */
    public final String getFaceArea(String img_path) {

        try {
            String url = faceAreaUrl;
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            long currentTimeMillis = System.currentTimeMillis();
            // The token is the MD5 hex of the millisecond timestamp followed by a fixed suffix,
            // and the same timestamp value is sent alongside it.
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(currentTimeMillis + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", currentTimeMillis);
            params.put("token", token);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());

            // Without a path no image key is sent.
            if(img_path != null && !img_path.isEmpty()) {
                Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(img_path);
                String base64 = ImageUtils2.encodeBitmapToBase64(bitmap);
                params.put("image", base64);
            }

            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, body, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject response = new JSONObject(result);
            if("-1".equals(response.optString("resultCode"))) {
                throw new TaskException(response.optString("reason"));
            } else {
                String output = response.optString("output");
                // "[]" counts as no result, just like an empty output.
                if (!TextUtils.isEmpty(output) && !"[]".equals(output)) {
                    return output;
                } else {
                    throw new TaskException("no image");
                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Text or image-to-image generation with a model id. Returns the strings of the reply's
     * content array.
     */
    public final String[] generateImages(String text_prompt, String[] start_images, int modelId) throws TaskException {
        try {
            // Sets the shared VipText.autoRenewEnabled flag to true before building the request.
            // It is not reset here.
            VipText.autoRenewEnabled = true;
            String str_des = text_prompt;
            long currentTimeMillis = System.currentTimeMillis();
            // Newlines become spaces before hashing, so the token is computed over exactly the
            // description that is sent.
            if(!TextUtils.isEmpty(text_prompt) && text_prompt != null){
                try {
                    str_des = text_prompt.replace("\n"," ");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // The token is the MD5 hex of the description, a comma, the millisecond timestamp and
            // a fixed suffix. For example, description "cat" at time 1700 hashes "cat,1700" plus
            // the suffix, and the same timestamp is sent below.
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(str_des + "," +  currentTimeMillis + "TOKEN_SALT_PLACEHOLDER");
            String url = textToImageUrl;
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            // vip reflects UserHelper.isVip() at request time.
            boolean isVip = UserHelper.isVip();
            if(isVip){
                params.put("vip", true);
            }else {
                params.put("vip", false);
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            JSONObject model = new JSONObject();
            model.put("id", modelId);
            params.put("model", model);

            String lora = "";
            if(!TextUtils.isEmpty(lora)){
                JSONArray array = new JSONArray(lora);
                params.put("lora", array);
            }

            params.put("source", "全家福制作");
            params.put("description", str_des);
            params.put("enable_hr", false);
            params.put("timestamp", currentTimeMillis);
            params.put("translate", true);
            params.put("shape", 0);
            params.put("token", token);
            params.put("enhance", true);
            params.put("face_editor", false);
            params.put("restore_faces", false);
            params.put("batch_size", 1);
            GuideLog.e("指定形状》》》》》0-----" + (text_prompt));
            // Each path is loaded with orientation, encoded and sent in order under img_list, with
            // strength fixed at 0.5. Without images neither key is sent.
            if(start_images != null && start_images.length > 0) {
                String[] imageList = new String[start_images.length];
                for (int i = 0; i < start_images.length; i++) {
                    Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(start_images[i]);
                    String base64 = ImageUtils2.encodeBitmapToBase64(bitmap);
                    imageList[i] = base64;
                }

                float filterProgress = 0.5f;
                GuideLog.e("Text_to_image>>>" + (filterProgress));
                params.put("strength", filterProgress);
                params.put("img_list", new JSONArray(Arrays.asList(imageList)));
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + (UserHelper.getCurrentUser().getId()));
            }
            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            // 20 s timeout, shorter than the 40 s most other calls use.
            String result = post(url, body, headers, 20000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject response = new JSONObject(result);
            String resultCode = response.optString("resultCode");
            if(resultCode.equals("-1")) {
                String reason = response.optString("reason");
                throw new TaskException(reason);
            } else {
                // status true with a non-empty content array returns its strings in order. status
                // true with an empty or missing array gets the retry message.
                if (response.optBoolean("status")) {
                    JSONArray content = response.optJSONArray("content");
                    if (content != null && content.length() != 0) {
                        int length = content.length();
                        String[] images = new String[length];
                        for (int i = 0; i < length; i++) {
                            images[i] = content.getString(i);
                        }
                        return images;
                    }
                    throw new TaskException("制作失败，请更换描述词或重新尝试~");
                }
                // status false reads message with getString, so a reply without message fails with
                // a wrapped JSONException instead.
                throw new TaskException(response.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Sends the photo to the segmentation endpoint and returns the outline_list text. "" or "[]"
     * throws "no image".
     */
    public final String getOutlineList(String path) throws TaskException {
        try {
            String url = fastSamUrl;
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            Bitmap loadBitmapWithOrientation = ImageUtils2.loadBitmapWithOrientation(path);
            String base64 = ImageUtils2.encodeBitmapToBase64(loadBitmapWithOrientation);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("image", base64);
            String jsonString = jsonObject.toString();
            GuideLog.e("getPencil:传入参数=" + jsonObject);
            String result = post(url, jsonString, headers, 40000);
            GuideLog.e("getPencil:返回结果result=" + result);
            JSONObject response = new JSONObject(result);
            String outline_list = response.optString("outline_list");
            if (!TextUtils.isEmpty(outline_list) && !"[]".equals(outline_list)) {
                return outline_list;
            } else {
                throw new TaskException("no image");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Fetches templates of one type. obj becomes EliminateBean items, whose numbers default to 0
     * and flags to false when absent.
     */
    public final ArrayList getEliminateTemplates(String type) throws TaskException {

        try {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json");
            long currentTimeMillis = System.currentTimeMillis();
            // MD5 hex of the timestamp plus a fixed suffix, sent with that timestamp.
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(currentTimeMillis + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", currentTimeMillis);
            params.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("type", type);
            String body = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post("https://service.example/api/ai-change-image-templates/getByType", body, headers, 40000);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);

            JSONObject response = new JSONObject(result);
            // resultCode "-1" gives post's reason. Code "0" parses obj, and any other code gets a
            // fixed message.
            if ("-1".equals(response.optString("resultCode"))) {
                throw new TaskException(response.optString("reason"));
            } else if ("0".equals(response.optString("code"))) {
                String content = response.optString("obj");

                JSONArray jsArray = null;
                jsArray = new JSONArray(content);
                ArrayList<EliminateBean> retList = new ArrayList<>();
                for (int i = 0; i < jsArray.length(); i++) {
                    JSONObject obj = jsArray.optJSONObject(i);

                    EliminateBean bean = new EliminateBean(obj.optInt("id"), obj.optString("originalImageUrl"),
                            obj.optString("showInfo"), obj.optString("resultImageUrl"),
                            obj.optInt("modelId"), obj.optInt("costRestoreCoins"),
                            obj.optBoolean("hot"),obj.optString("prompt"),
                            obj.optBoolean("latest"));

                    retList.add(bean);
                }
                return retList;
            } else {
                throw new TaskException("获取发型失败~");
            }
        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw ((TaskException) e);
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Shared POST used by every instance call. It rewrites the host with serverUrl, sends params
     * as the body and returns the reply text. It returns rather than throws: no network, a status
     * other than 200 or 201, or any exception produce buildErrorResponse JSON with resultCode
     * "-1".
     */
    public final String post(String url, String params, Map headers, int timeOut) {
        url = serverUrl(url);
        // Process-wide system properties, set again on each call and never restored, so they apply
        // to all later connections in the app.
        System.setProperty("http.keepAlive", "false");
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");

        String responseStr = "";

        // Only a missing network short-circuits. Unlike the GET helpers, there is no DNS
        // pre-check.
        if (getNetworkType() == 0) {
            String noNet = RetouchApp.instance.getString(R.string.connect_no_net);
            responseStr = buildErrorResponse(noNet, null);
            return responseStr;
        }

        HttpURLConnection conn = null;
        BufferedReader br = null;
        try {
            URL connUrl = new URL(url);

            conn = (HttpURLConnection) connUrl.openConnection();
            // timeOut bounds connecting and each read separately. With 40000, up to 40 s is
            // allowed for each.
            conn.setConnectTimeout(timeOut);
            conn.setReadTimeout(timeOut);
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0;Windows NT 5.1; SV1)");
            conn.setRequestProperty("Content-Type", "application/json");
            // Content-Length is the byte count of params in the default charset, or 0 for an empty
            // or null body.
            conn.setRequestProperty("Content-Length", TextUtils.isEmpty(params) ? "0" : String.valueOf(params.getBytes().length));
            conn.setRequestProperty("Charset", "utf-8");

            // Caller headers are applied after the defaults and replace any of the same name. This
            // is how the form-urlencoded callers change Content-Type, while the body stays the
            // text they pass.
            if (headers != null) {
                Set<Map.Entry<String, String>> entrys = headers.entrySet();
                for (Map.Entry<String, String> entry : entrys) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestMethod("POST");

            OutputStream outputStream = conn.getOutputStream();

            // A null or empty params writes nothing, so an empty POST is sent.
            PrintWriter pw = new PrintWriter(outputStream);
            if (!TextUtils.isEmpty(params)) {
                pw.print(params);
            }
            pw.flush();

            pw.close();
            outputStream.close();

            int responseCode = conn.getResponseCode();
            // 201 is accepted as success alongside 200.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {

                br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                StringBuffer appendable = new StringBuffer("");
                String newLine = null;
                // Lines are joined without separators and whitespace-only lines are dropped, so
                // the returned text has no line breaks.
                while ((newLine = br.readLine()) != null) {
                    if (newLine.trim().length() > 0) {
                        appendable.append(newLine);
                    }
                }

                responseStr = appendable.toString();
                // An empty success body is logged and returned as "". Most callers then fail in
                // their JSONObject constructor.
                if (TextUtils.isEmpty(responseStr)) {
                    GuideLog.e("empty callback:" + url);
                }
                br.close();
            } else {
                // The error log includes the full params, which for image calls holds the base64
                // payload.
                GuideLog.e("responseCode:" + responseCode + "," + url + "," + params);

                responseStr = buildErrorResponse("responseCode:" + responseCode, null);

            }

            // The finally block still runs before this value is returned, closing the reader again
            // and disconnecting.
            return responseStr;
        } catch (Exception e) {

            GuideLog.logError("异常信息=" + e.getMessage() + "," + url + "," + params);
            // The error string falls through to the return after finally.
            responseStr = buildErrorResponse("", e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return responseStr;
    }

    public final JSONObject submitFeedback(JSONArray imageUrl, int satisfaction, String type, String content) {
        try {
            // Never throws. Success returns the parsed reply. Any failure, including a resultCode
            // "-1" reply, returns {"code":-1,"reason":""}, so the reason text does not reach the
            // caller.
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
                params.put("application", UserHelper.getCurrentUser().getApplication());
            }
            params.put("content", content);
            if (imageUrl != null) {
                // The image URL list is sent as its JSON text, not as a nested array.
                params.put("dataList", imageUrl.toString());
            }
            params.put("type", type);
            // satisfaction -1 leaves satisfactionLevel out, while any other value, 0 included, is
            // sent.
            if (satisfaction != -1) {
                params.put("satisfactionLevel", satisfaction);
            }
            String jSONObject = params.toString();
            GuideLog.e("【http】反馈 start-params=" + jSONObject);
            // postJson passes no extra headers, so post's JSON defaults and its 40 s timeout
            // apply.
            String result = postJson("https://service.example/api/user-feedbacks/create", jSONObject, null);
            GuideLog.e("【http】反馈 result = " + result);
            JSONObject data = new JSONObject(result);
            String resultCode = data.optString("resultCode");
            if("-1".equals(resultCode)) {
                String reason = data.optString("reason");
                throw new TaskException(reason);
            }
            return data;
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            try {
                error.put("code", -1);
                error.put("reason", "");
            } catch (JSONException e1) {
            }
            return error;
        }
    }


    /**
     * 个性风格
     */
    public Bitmap applyStyle(String imagePath, String style) throws TaskException {
        // Sends the photo with style to lapUrl and returns the decoded img bitmap.
        Bitmap bitmap;
        try {
            String url = lapUrl;
            HashMap headers = new HashMap<>();
            // post replaces its JSON Content-Type with this form value, while the body is still
            // the JSON text built below.
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            GuideLog.logErrorMessage("请求前bitmap大小=" + bitmap.getByteCount());
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            // 取图片 Base64 末段的 32 个字符作为 token
            String jiami = imgBase64.substring(imgBase64.length() - 133, imgBase64.length() - 133 + 32);
            // +, / and = are removed after slicing, so the token can be shorter than 32
            // characters.
            jiami = jiami.replace("+", "");
            jiami = jiami.replace("/", "");
            jiami = jiami.replace("=", "");

            JSONObject params = new JSONObject();
            params.put("token", jiami);
            params.put("style", style);
            params.put("data", imgBase64);
            String reqJson = params.toString();
            GuideLog.e("传入参数=" + params);

            // 60 s timeout.
            String result = post(url, reqJson, headers, 60000);
            GuideLog.e("返回结果result=" + result);

            // Clearing data and token touches only the local params object, after the request has
            // gone.
            params.put("data", "");
            params.put("token", "");

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if (resultCode.equals("-1")) {
                String reason = resultJson.optString("reason");
                throw new TaskException(reason);
            }
            // error_code 0 or absent means success. error_code 3 with msg "busy" throws "3, busy".
            int errCode = resultJson.optInt("error_code");
            if (errCode != 0) {
                String msg = resultJson.optString("msg");
                throw new TaskException(errCode + ", " + msg);
            }

            String imgStr = resultJson.optString("img");
            if (TextUtils.isEmpty(imgStr)) {
                throw new TaskException("no image");
            }
            // An undecodable or zero-width bitmap is reported as "generate error".
            Bitmap result2 = ImageUtils2.decodeBase64ToBitmap(imgStr);

            if (result2 != null && result2.getWidth() > 0) {
                return result2;
            } else {
                throw new TaskException("generate error");
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }

    }

    /**
     * 文 / 图生图
     */
    public String[] textToImage(int width, int height, String imgPath, String text_prompt) {

        // Posts the photo with width, height and text_prompt to the id-photo endpoint and returns
        // a one-element array holding hd_img.
        String content = null;
        try {
            String url = idPhotoUrl;
            Bitmap bitmap;
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            bitmap = ImageUtils2.loadBitmapWithOrientation(imgPath);
            long time = System.currentTimeMillis();

            String key = "YOUR_TOKEN_SALT";

            String content2 = time + key;
            // The token is the MD5 hex of the timestamp followed by a fixed key string, and the
            // timestamp goes in the body too.
            String jiami = androidx.appcompat.widget.HashHelpers.md5Hex(content2);

            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject params = new JSONObject();

            params.put("timestamp", time);
            params.put("token", jiami);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());

            }

            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("height", height);
            params.put("width", width);
            // The text_prompt argument is sent under color.
            params.put("color", text_prompt);
            params.put("image", imgBase64);


            String reqJson = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            boolean status = resultJson.optBoolean("status");
            // A false status throws with the whole reply as message, but the catch below turns
            // every failure into null, so callers see null on any error.
            if (!status) {
                throw new TaskException(result);
            }
            String imgStr = resultJson.optString("hd_img");
            if (TextUtils.isEmpty(imgStr.toString())) {
                throw new TaskException("画作制作失败~");
            }
            content = imgStr;
            return new String[]{content};

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 动效视频
     */
    public String generateMotionVideo(int type, String imgPath) throws TaskException {
        // Sends the photo with a numeric video type and channel 2, saves the base64 video from the
        // reply to a file and returns its path.
        try {
            String url = motionUrl;

            // A trailing slash is removed, so a configured URL posts to the same path with or
            // without the slash.
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            HashMap headers = new HashMap<>();
            // The form Content-Type replaces post's JSON default, while the body is still JSON
            // text.
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imgPath);

            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            // Same 32-character slice as applyStyle, but +, / and = are not removed here, so the
            // token may contain them.
            String jiami = imgBase64.substring(imgBase64.length() - 133, imgBase64.length() - 133 + 32);

            JSONObject params = new JSONObject();
            params.put("video", type);
            params.put("token", jiami);
            params.put("data", imgBase64);
            params.put("channel", 2);

            String reqJson = params.toString();

            // 300000 ms, five minutes for connecting and for each read. Only changeAgeVideo2 waits
            // longer.
            String result = post(url, reqJson, headers, 300000);

            // data and token are cleared before the log line below, so it prints the small
            // parameters without the base64 payload.
            params.put("data", "");
            params.put("token", "");
            GuideLog.e(imgPath + "," + bitmap.getWidth() + "," + bitmap.getHeight() + "url:" + url + ",param:" + params.toString());

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if (resultCode.equals("-1")) {
                String reason = resultJson.optString("reason");
                throw new TaskException(reason);
            }
            int errCode = resultJson.optInt("error_code");
            // error_code 0 or absent means success. Otherwise the code and msg are joined with a
            // comma.
            if (errCode != 0) {
                String msg = resultJson.optString("msg");
                throw new TaskException(errCode + "," + msg);
            }

            String videoStr = resultJson.optString("video");
            if (TextUtils.isEmpty(videoStr)) {
                throw new TaskException("no video");
            }
            // The video is written to a new millisecond-named .mp4 in the gif folder, and a
            // zero-length file after writing counts as failure.
            File video_temp = new File(FileUtils.getExternalAppDir("gif"), System.currentTimeMillis() + ".mp4");
            ImageUtils2.writeBase64File(video_temp, videoStr);

            if (video_temp.length() > 0) {
                return video_temp.getAbsolutePath();
            } else {
                throw new TaskException("generate error");
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Starts a video generation job from a prompt with optional start and end images and returns a
     * one-element array with content.
     */
    public String[] submitVideoTask(String text, String firstImg, String suffixImg, String id,
                                  String videoType, String ratio,
                                  String style, int duration,
                                  boolean hd, int source, int costPoints) throws TaskException {
        try {
            String url = videoUrl;

            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            long time = System.currentTimeMillis();

            String key = "YOUR_TOKEN_SALT";

            String content2 = time + key;
            // The token is the MD5 hex of the timestamp plus a fixed key string, sent with that
            // timestamp.
            String jiami = androidx.appcompat.widget.HashHelpers.md5Hex(content2);

            JSONObject params = new JSONObject();
            params.put("timestamp", time);
            params.put("token", jiami);
            params.put("prompt", text);

            // Empty or null videoType, id, ratio and style are left out, while duration, hd and
            // source are always sent.
            if(!TextUtils.isEmpty(videoType)){
                params.put("video_type", videoType);
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());

            }

            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());

            if (!TextUtils.isEmpty(id)) {
                params.put("id", id);
            }

            if (!TextUtils.isEmpty(ratio)) {
                params.put("ratio", ratio);
            }

            if (!TextUtils.isEmpty(style)) {
                params.put("style", style);
            }

            params.put("duration", duration);
            params.put("hd", hd);
            // source is an int that FeatureNotifier turns into a feature name before sending.
            params.put("source", FeatureNotifier.getInstance().getFeatureName(source));
            // source 46 sends costPoints and never an end image. Other sources send end_img when
            // suffixImg is non-empty, and never costPoints.
            if(source == 46){
                params.put("costPoints", costPoints);
            }else {
                if (suffixImg != null && !suffixImg.isEmpty()) {
                    Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(suffixImg);
                    String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);
                    params.put("end_img", imgBase64);
                }
            }


            // A null or empty firstImg leaves start_img out.
            if (firstImg != null && !firstImg.isEmpty()) {
                Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(firstImg);
                String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);
                params.put("start_img", imgBase64);
            }

            String reqJson = params.toString();
            GuideLog.e("传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            boolean status = resultJson.optBoolean("status");
            // post() reports a failed request (HTTP error, no network) under "reason"
            String message = resultJson.optString("message", resultJson.optString("reason"));
            if (!status) {
                throw new TaskException(message);
            }
            // A true status with empty content still fails with the fixed drawing message.
            String content = resultJson.optString("content");
            if (TextUtils.isEmpty(content.toString())) {
                throw new TaskException("画作制作失败~");
            }

            return new String[]{content};

        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * AI 合拍视频  水印功能
     */
    public void saveWatermarkVideo(String imgPath, String saveName) throws TaskException {
        // Reads a video file as base64, sends it with a fixed white "AI合成" caption at the bottom
        // left, and writes the returned video to ai_sign_gif/saveName. No path is returned, so
        // callers rebuild it from saveName.
        try {
            String url = watermarkUrl;

            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            long time = System.currentTimeMillis();

            String key = "YOUR_TOKEN_SALT";

            String content2 = time + key;
            androidx.appcompat.widget.HashHelpers.md5Hex(content2);

            JSONObject params = new JSONObject();

            params.put("video", ImageUtils2.readFileAsBase64(imgPath));
            params.put("x", "left");
            params.put("y", "bottom");
            params.put("color", "#FFFFFF");
            params.put("opacity", 1);
            params.put("text", "AI合成");
            params.put("fontsize", 20);


            String reqJson = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            // A resultCode "-1" reply gets a fixed download-failure text instead of its reason.
            if (resultCode.equals("-1")) {
                throw new TaskException("视频下载失败,请检查您的网络，或稍后重试");
            }
            // A false status throws the server's message, which may be "".
            if (!resultJson.optBoolean("status")) {
                throw new TaskException(resultJson.optString("message"));
            }
            String content = resultJson.optString("content");

            if (content.isEmpty()) {
                throw new TaskException("视频下载失败");
            }

            // An existing file with the same saveName is written over by writeBase64File.
            File file = new File(FileUtils.getExternalAppDir("ai_sign_gif"), saveName);

            ImageUtils2.writeBase64File(file, content);
            String savePath = file.getAbsolutePath();

        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                // Failures other than TaskException keep only e.getMessage(), without
                // buildErrorMessage's class name or URL stripping. A null message gives a
                // TaskException with null text.
                throw new TaskException(e.getMessage());
            }
        }
    }

    /**
     * Logs in by user id and returns the resulting User. Nothing is caught, so any exception,
     * including a JSON failure inside resolve, reaches the caller.
     */
    public User loginUserById(String id) throws Exception {
        JSONObject params = new JSONObject();
        params.put("id", id);
        if (UserHelper.getCurrentUser() != null) {
            params.put("userId", UserHelper.getCurrentUser().getId());
            params.put("label", UserHelper.getCurrentUser().getLabel());
        }
        String url = "https://api.photo-service.example/api/users/loginUser";
        String content = postJson(url, params.toString(), null);
        GuideLog.e("根据id获取登录信息result：" + content);
        User user = UserHelper.getCurrentUser();
        // The reply is resolved into the existing current User when there is one, otherwise into a
        // new User.
        if (user == null) {
            user = new User();
        }
        user.resolve(content);
        // Saves the user together with the raw reply text, so this call changes the stored
        // account.
        UserHelper.saveUser(user, content);
        return user;
    }

    /**
     * Fetches one page of video templates for a classification. page and classification are sent
     * as given, with application fixed to RESTORE.
     */
    public ArrayList getBlessingTemplates(int page, String classification) throws TaskException {
        try {
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "https://api.photo-service.example/api/video-templates/getTemplates";

            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("type", classification);
            params.put("page", page);
            params.put("application", "RESTORE");

            String reqJson = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException(resultJson.optString("reason"));
            }
            String code = resultJson.optString("code");
            if ("0".equals(code)) {
                //处理正确返回
                String content = resultJson.optString("obj");
                // obj is parsed from text as an array. used_count defaults to 0 and the string
                // fields to "".
                JSONArray jsonArray = new JSONArray(content);
                ArrayList<BlessingVideoBean> list = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    list.add(new BlessingVideoBean(jsonObject.optString("result_image_url"),
                            jsonObject.optString("result_video_url"),
                            jsonObject.optString("video_def"),
                            jsonObject.optString("classification"),
                            jsonObject.optInt("used_count")));
                }
                return list;
            } else {
                throw new TaskException("获取视频失败~");
            }

        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Swaps the face in the photo into one wedding model and returns the path of the saved result.
     */
    public String mergeWeddingFace(NewWeddingModelItem item, String imagePath) throws TaskException {
        try {
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "https://api.photo-service.example/api/third/mergeFaceSingle";

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("data", imgBase64);
            params.put("modelId", item.getModelId());

            String reqJson = params.toString();
            GuideLog.e("getSingleWedding:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.logErrorMessage("getSingleWedding:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            // code is read with getInt, so a reply without code, such as post's error string,
            // throws JSONException and is reported as that text rather than the reason.
            int errCode = resultJson.getInt("code");
            if (errCode != 0) {
                throw new TaskException(resultJson.optString("reason"));
            }

            String content = resultJson.optString("obj");
            if (TextUtils.isEmpty(content)) {
                throw new TaskException("no image");
            }
            // The base64 obj is written to a millisecond-named .jpg under the internal repaired
            // folder.
            File resultFile = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
            ImageUtils2.writeBase64File(resultFile, content);
            return resultFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 线稿
     * <p>
     * 输入图片base64
     * 输出图片路径
     */
    public String sketchCartoon(String imagePath) throws TaskException {
        // Sends the photo for a line-art version and returns the path of the saved .jpg.
        try {
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "https://api.photo-service.example/api/third/sketch";

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("data", imgBase64);

            String reqJson = params.toString();
            GuideLog.e("getCartoon:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("getCartoon:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            // No status field is checked. An empty ResultImage, which includes post's error
            // string, throws "no image".
            String ResultImage = resultJson.optString("ResultImage");
            if (TextUtils.isEmpty(ResultImage)) {
                throw new TaskException("no image");
            }

            File resultFile = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
            ImageUtils2.writeBase64File(resultFile, ResultImage);
            return resultFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 风景卡通
     */
    public Bitmap cartoonizeScenery(String imagePath) throws TaskException {
        // Same flow as applyStyle without a style field: the token comes from the base64 slice,
        // and img is decoded to the returned bitmap.
        Bitmap bitmap;
        try {
            String url = sceneryCartoonUrl;
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            // Same slice and character removal as applyStyle, with the same 133-character minimum.
            String jiami = imgBase64.substring(imgBase64.length() - 133, imgBase64.length() - 133 + 32);
            jiami = jiami.replace("+", "");
            jiami = jiami.replace("/", "");
            jiami = jiami.replace("=", "");

            JSONObject params = new JSONObject();
            params.put("token", jiami);
            params.put("data", imgBase64);
            String reqJson = params.toString();
            GuideLog.e("传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("返回结果result=" + result);

            params.put("data", "");
            params.put("token", "");

            JSONObject resultJson = new JSONObject(result);
            String resultCode = resultJson.optString("resultCode");
            if (resultCode.equals("-1")) {
                String reason = resultJson.optString("reason");
                throw new TaskException(reason);
            }
            // error_code 0 or absent passes. Otherwise the code and msg become the message.
            int errCode = resultJson.optInt("error_code");
            if (errCode != 0) {
                String msg = resultJson.optString("msg");
                throw new TaskException(errCode + ", " + msg);
            }

            String imgStr = resultJson.optString("img");
            if (TextUtils.isEmpty(imgStr)) {
                throw new TaskException("no image");
            }
            Bitmap result2 = ImageUtils2.decodeBase64ToBitmap(imgStr);

            if (result2 != null && result2.getWidth() > 0) {
                return result2;
            } else {
                throw new TaskException("generate error");
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Sends the source image with a driving video reference to the live-portrait endpoint and
     * returns a one-element array with content.
     */
    public String[] submitSizedTask(String sourceImageFile, String drivingVideoFile) throws TaskException {
        try {
            String url = livePortraitUrl;

            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            Bitmap bitmap;
            String imgBase64 = "";
            bitmap = ImageUtils2.loadBitmapWithOrientation(sourceImageFile);

            long time = System.currentTimeMillis();
            String key = "YOUR_TOKEN_SALT";
            String content = time + key;
            String jiami = androidx.appcompat.widget.HashHelpers.md5Hex(content);

            imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject params = new JSONObject();

            params.put("timestamp", time);
            params.put("token", jiami);

            // drivingVideoFile is sent as given under driving_video and is not read or encoded.
            // Only the image is base64-encoded.
            params.put("driving_video", drivingVideoFile);
            params.put("img", imgBase64);


            String reqJson = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);

            String result = post(url, reqJson, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);

            JSONObject resultJson = new JSONObject(result);
            boolean status = resultJson.optBoolean("status");
            String message = resultJson.optString("message");
            // A false status throws message, which is "" when the reply has none.
            if (!status) {
                throw new TaskException(message);
            }

            String content2 = resultJson.optString("content");
            if (TextUtils.isEmpty(content2.toString())) {
                throw new TaskException("画作制作失败~");
            }
            return new String[]{content2};

        } catch (Exception e) {
            e.printStackTrace();

            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * 获取抖音展示模板
     */
    public String getDouyinTemplates(String type) throws TaskException {
        // Fetches display templates of a type and returns the raw reply. A JSON object with
        // resultCode "-1" throws its reason. Any other object, and any text that is not an object,
        // such as a bare array, is returned unchanged.
        try {
            HashMap headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "https://api.photo-service.example/api/douyin-show-images/getAppByType";
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("type", type);
            String reqJson = params.toString();
            GuideLog.logErrorMessage("【http】开始获取" + type + "模板 param = " + params);
            String result = post(url, reqJson, headers, 40000);
            GuideLog.logErrorMessage("【http】获取" + type + "照片修复模板 result = " + result);
            // The parse only decides whether the reply is an object. A failure is not an error
            // here.
            boolean isJson = true;
            try {
                new JSONObject(result);
            } catch (JSONException ex) {
                isJson = false;
            }
            if (isJson) {
                JSONObject resultJson = new JSONObject(result);
                String resultCode = resultJson.optString("resultCode");
                if ("-1".equals(resultCode)) {
                    throw new TaskException(resultJson.optString("reason"));
                }
            } else {
                return result;
            }
            return result;
        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }



    /**
     * Sends the hair style code with the photo and returns content. Only JSONException is caught:
     * TaskExceptions pass through unchanged, and other runtime failures, such as image loading
     * errors, are not converted.
     */
    public final String submitHairStyleSwap(int hairStyle, String photoPath) throws TaskException {
        try {
            String url = startTaskAltUrl;

            JSONObject params = new JSONObject();
            long timestamp = System.currentTimeMillis();
            // MD5 hex of the timestamp and a fixed suffix, sent with that timestamp.
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timestamp + "TOKEN_SALT_PLACEHOLDER");
            Bitmap photoBitmap = ImageUtils2.loadBitmapWithOrientation(photoPath);
            String base64 = ImageUtils2.encodeBitmapToBase64(photoBitmap);
            params.put("timestamp", timestamp);
            params.put("token", token);
            params.put("hair_style", hairStyle);
            params.put("target", base64);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            GuideLog.log("【http】换发型开始start:" + params.toString());
            String result = post(url, params.toString(), headers, 40000);
            GuideLog.log("【http】换发型result = " + result);

            // post returns "" only for an empty success body. That case gets its own message
            // instead of a parse error.
            if (TextUtils.isEmpty(result)) {
                throw new TaskException("no Message");
            }
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.optBoolean("status")) {
                String message = jsonObject.optString("message");
                throw new TaskException(message);
            }

            // Content that is empty or the text "null" counts as no result, with the server's
            // message appended.
            if (TextUtils.isEmpty(jsonObject.optString("content")) || jsonObject.optString("content").equals("null")) {
                throw new TaskException("描述词提取失败：" + jsonObject.optString("message"));
            }

            return jsonObject.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Binds the current account through an SDK token. On success the reply's obj replaces the
     * current user's data and is saved.
     */
    public final void bindAliAccount(String sdkToken) throws TaskException {
        JSONObject paramsJson = new JSONObject();
        User cu = UserHelper.getCurrentUser();


        try {
            // A missing current user fails before any request.
            if (cu == null) {
                throw new TaskException("load account fail");
            }
            paramsJson.put("sdkToken", sdkToken);
            paramsJson.put("id", cu.getId());

            if (UserHelper.getCurrentUser() != null) {
                paramsJson.put("userId", UserHelper.getCurrentUser().getId());
                paramsJson.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String json = postJson("https://backend.example/api/users/loginByAli", paramsJson.toString(), null);
            GuideLog.e("绑定手机号" + "result = " + json);
            // Any non-"0" status throws the server's reason through checkResultJson.
            JSONObject obj = checkResultJson(json);

            JSONObject objJson = obj.optJSONObject("obj");
            if (objJson == null) {
                throw new TaskException("no obj");
            }
            // The same User object is updated in place and then saved with the obj text.
            cu.resolve(objJson.toString());
            UserHelper.saveUser(cu, objJson.toString());

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }

    }


    /**
     * Binds a phone number to the current account with an SMS code. It sends the stored
     * registerUuid and id, and on success saves the returned obj into the current user, like
     * bindAliAccount.
     */
    public final void loginBySms(String code, String phoneNumber) throws TaskException {
        JSONObject paramsJson = new JSONObject();
        User cu = UserHelper.getCurrentUser();

        try {
            if (cu == null) {
                throw new TaskException("load account fail");
            }
            paramsJson.put("code", code);
            paramsJson.put("phoneNumber", phoneNumber);
            // registerUuid comes from the stored user, so the account must have been registered
            // earlier.
            paramsJson.put("registerUuid", cu.getRegisterUuid());
            paramsJson.put("id", cu.getId());

            if (UserHelper.getCurrentUser() != null) {
                paramsJson.put("userId", UserHelper.getCurrentUser().getId());
                paramsJson.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String json = postJson("https://backend.example/api/users/loginBySMS", paramsJson.toString(), null);
            GuideLog.e("绑定手机号" + "result = " + json);
            JSONObject obj = checkResultJson(json);

            JSONObject objJson = obj.optJSONObject("obj");
            if (objJson == null) {
                throw new TaskException("no obj");
            }
            cu.resolve(objJson.toString());
            UserHelper.saveUser(cu, objJson.toString());

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Colorizes the photo and returns output_img, which is "" when the reply lacks it.
     */
    public final String cartoonByAi(String filePath) throws TaskException {
        try {
            Bitmap hisBitmap = ImageUtils2.loadBitmapWithOrientation(filePath);
            String base64 = ImageUtils2.encodeBitmapToBase64(hisBitmap);
            // Sets the shared VipText.autoRenewEnabled flag before the request.
            VipText.autoRenewEnabled = true;
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timestamp + "TOKEN_SALT_PLACEHOLDER");
            String url = colorizationUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("token", token);
            params.put("timestamp", timestamp);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());

                GuideLog.e("传入用户ID》》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("img", base64);
            String jsonparams = params.toString();
            GuideLog.e("cartoonByAi:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("cartoonByAi:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            // resultCode "-1" is checked before status, so a network failure surfaces post's
            // reason.
            if (jsonObject.optString("resultCode").equals("-1")) {
                String reason = jsonObject.optString("reason");
                throw new TaskException(reason);
            }
            if (!jsonObject.optBoolean("status")) {
                // getString requires message, so a false status without message fails as a wrapped
                // JSONException.
                throw new TaskException(jsonObject.getString("message"));
            }
            String content = jsonObject.optString("output_img");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Fetches the daily-poster showcase list. Only code "0" is accepted, and obj is mapped by Gson
     * onto BlessingListBean.
     */
    public final List<BlessingListBean> getBlessingList() throws TaskException {
        try {

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timestamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("type", "每日海报");
            String jsonparams = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post("https://backend.example/api/douyin-show-images/getAppByTypeAndStyle", jsonparams, headers, 40000);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);
            JSONObject obj = new JSONObject(result);

            String code = obj.optString("code");
            // Only code is checked, so post's error string gets the fixed poster message rather
            // than its reason.
            if (!"0".equals(code)) {
                throw new TaskException("获取每日海报模板失败~");
            }
            String objStr = obj.optString("obj");
            List<BlessingListBean> promptsList = new ArrayList<>();
            if (!TextUtils.isEmpty(objStr)) {
                Gson gson = new Gson();
                promptsList = gson.fromJson(objStr, new TypeToken<List<BlessingListBean>>() {
                }.getType());
            }

            return promptsList;
        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Builds a generation request from an AIModel with optional face and source images, and
     * returns the strings of the reply's content array.
     */
    public final String[] generateImages(AIModel aiModel, String facePath, String bitmapPath, int source) throws TaskException {
        try {
            VipText.autoRenewEnabled = true;
            long timestamp = System.currentTimeMillis();
            String keywords = "";
            // Empty keyWords become "", and the token hashes that text, a comma, the timestamp and
            // a fixed suffix.
            if (!TextUtils.isEmpty(aiModel.keyWords)) {
                keywords = aiModel.keyWords;
            }
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(keywords + "," + timestamp + "TOKEN_SALT_PLACEHOLDER");
            String url = textToImageUrl;


            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("vip", UserHelper.isVip());
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            // Both an empty style and "默认" are sent as "".
            if (TextUtils.isEmpty(aiModel.style)) {
                params.put("style", "");
            } else if (aiModel.style.equals("默认")) {
                params.put("style", "");
            } else {
                params.put("style", aiModel.style);
            }
            params.put("description", keywords);
            params.put("token", token);
            params.put("timestamp", timestamp);
            params.put("seed", aiModel.seed);
            float similarity = 0.5f;
            // similarity is parsed as a float. Null or non-numeric text leaves 0.5.
            try {
                similarity = Float.valueOf(aiModel.similarity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("strength", similarity);
            params.put("shape", aiModel.shape);
            params.put("enhance", aiModel.enhance);
            // A model JSON also sets source to 卡通头像. Codes 36, 61, 43, 56 and 63 below override it
            // with their own names, and 63 also sends watermark false.
            if (!TextUtils.isEmpty(aiModel.model)) {
                JSONObject obj = new JSONObject(aiModel.model);
                params.put("model", obj);
                params.put("source", "卡通头像");
            }


            if (source == 36) {
                params.put("source", "智能上色");
            } else if (source == 61) {
                params.put("source", "高级上色");
            } else if (source == 43) {
                params.put("source", "每日海报");
            } else if (source == 56) {
                params.put("source", "年龄变化");
            } else if (source == 63) {
                params.put("source", "表情包制作");
                params.put("watermark", false);
            }
            // lora is tried as an object and then as an array, and whichever parses last wins.
            // "[...]" ends as an array. "{...}" stays an object after the array parse fails and is
            // logged.
            try {
                if (!TextUtils.isEmpty(aiModel.lora)) {
                    JSONObject objMod = new JSONObject(aiModel.lora);
                    params.put("lora", objMod);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(aiModel.lora)) {
                    JSONArray objMod = new JSONArray(aiModel.lora);
                    params.put("lora", objMod);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
            }
            // controlNet must be JSON with an args array. The first entry gets the bitmapPath
            // image as input_image before the whole object is sent as ControlNet.
            if (!TextUtils.isEmpty(aiModel.controlNet)) {

                String base64Str = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(bitmapPath));
                JSONObject ctObjs = new JSONObject(aiModel.controlNet);
                JSONArray jsonArray = ctObjs.getJSONArray("args");
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                jsonObject.put("input_image", base64Str);


                params.put("ControlNet", ctObjs);
            }


            // needMasterImage sends the bitmapPath image again, this time as init_img.
            if (aiModel.needMasterImage) {
                params.put("init_img", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(bitmapPath)));
            }


            // A non-empty facePath adds that image as faceswap.
            if (!TextUtils.isEmpty(facePath)) {
                params.put("faceswap", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(facePath)));
            }

            String jsonparams = params.toString();
            GuideLog.e("cartoonByAi:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("cartoonByAi:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("resultCode").equals("-1")) {
                String reason = jsonObject.optString("reason");
                throw new TaskException(reason);
            }
            if (!jsonObject.optBoolean("status")) {
                throw new TaskException(jsonObject.getString("message"));
            }
            // getJSONArray requires content, so a true status without it throws JSONException,
            // which is wrapped as text.
            JSONArray array = jsonObject.getJSONArray("content");
            int count = array.length();
            String[] histories = new String[count];
            for (int i = 0; i < count; i++) {
                histories[i] = array.getString(i);
            }
            return histories;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    // 动漫 接口
    public final Bitmap getCartoonBitmap(String filePath, String style) throws TaskException {
        // Sends the photo with a style and returns the decoded img bitmap.
        try {
            String url = cartoonUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            Bitmap hisBitmap = ImageUtils2.loadBitmapWithOrientation(filePath);
            String base64 = ImageUtils2.encodeBitmapToBase64(hisBitmap);
            JSONObject params = new JSONObject();
            // Same 133-character slice and removal of +, / and = as applyStyle.
            String token = base64.substring(base64.length() - 133, base64.length() - 133 + 32);
            token = token.replace("+", "").replace("/", "").replace("=", "");
            params.put("data", base64);
            params.put("token", token);
            params.put("style", style);
            GuideLog.e("style" + style);
            String paramsJson = params.toString();
            GuideLog.e("getCartoon:传入参数=" + params);
            // No resultCode is checked, so a post failure shows up as "no image".
            String result = post(url, paramsJson, headers, 40000);
            GuideLog.e("getCartoon:返回结果result=" + result);

            JSONObject json = new JSONObject(result);
            String imgStr = json.optString("img");
            if (TextUtils.isEmpty(imgStr)) {
                throw new TaskException("no image");
            }
            Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(imgStr);
            if (bitmap == null || bitmap.getWidth() <= 0) {
                throw new TaskException("generate error");
            } else {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Sends the photo with a hair type and returns the content text from a successful reply.
     */
    public final String submitHairStyleChange(String imgPath, String hairType) throws TaskException {
        try {
            String url = hairStyleUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");


            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timestamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());

                GuideLog.e("传入用户ID》》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("hair_type", hairType);
            // Without a path the request carries no img key.
            if (imgPath != null && !imgPath.isEmpty()) {
                Bitmap hisBitmap = ImageUtils2.loadBitmapWithOrientation(imgPath);
                String base64Str = ImageUtils2.encodeBitmapToBase64(hisBitmap);
                params.put("img", base64Str);
            }
            String jsonparams = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject obj = new JSONObject(result);

            // resultCode "-1" first, then a false status throws message, then empty content gets
            // the fixed drawing message.
            String msg = obj.optString("resultCode");
            if ("-1".equals(msg)) {
                throw new TaskException(obj.optString("reason"));
            }
            boolean status = obj.optBoolean("status");
            String message = obj.optString("message");
            if (!status) {
                throw new TaskException(message);
            }

            String content = obj.optString("content");
            if (TextUtils.isEmpty(content)) {
                throw new TaskException("画作制作失败~");
            }
            return content;
        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Generates portraits from an identity photo and returns the content strings.
     */
    public final String[] generatePortraits(AIModel aiModel, String imgPath) throws TaskException {
        try {
            Bitmap hisBitmap = ImageUtils2.loadBitmapWithOrientation(imgPath);
            String base64Str = ImageUtils2.encodeBitmapToBase64(hisBitmap);

            long timestamp = System.currentTimeMillis();
            String keywords = "";
            if (!TextUtils.isEmpty(aiModel.keyWords)) {
                keywords = aiModel.keyWords;
            }


            // This token hashes only the timestamp and suffix, not the keywords.
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timestamp + "TOKEN_SALT_PLACEHOLDER");
            String url = pulidUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("vip", UserHelper.isVip());
            params.put("description", keywords);
            params.put("token", token);
            params.put("timestamp", timestamp);
            // prompt takes keyWords as is, while description above uses the empty-safe copy.
            params.put("prompt", aiModel.keyWords);
            params.put("scale", aiModel.cfg_scale);
            // seed and id_scale are sent only when non-empty. scale and mode are always sent.
            if (!TextUtils.isEmpty(aiModel.seed)) {
                params.put("seed", aiModel.seed);
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());

                GuideLog.e("传入用户ID》》》》》》" + UserHelper.getCurrentUser().getId());
            }

            if (!TextUtils.isEmpty(aiModel.similarity)) {
                params.put("id_scale", aiModel.similarity);
            }
            params.put("mode", aiModel.mode);
            params.put("id_image", base64Str);


            String jsonparams = params.toString();
            GuideLog.e("cartoonByAi:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("cartoonByAi:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("resultCode").equals("-1")) {
                String reason = jsonObject.optString("reason");
                throw new TaskException(reason);
            }
            if (!jsonObject.optBoolean("status")) {
                throw new TaskException(jsonObject.getString("message"));
            }
            JSONArray array = jsonObject.getJSONArray("content");
            int count = array.length();
            String[] histories = new String[count];
            for (int i = 0; i < count; i++) {
                histories[i] = array.getString(i);
            }
            return histories;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }


    /**
     * Merges an audio reference with a video reference, both sent as given. Returns the output
     * text on success and "" on any failure, so callers cannot tell why it failed.
     */
    public final String mergeAudioVideo(String audio, String video) {
        try {

            String url = addAudioToVideoUrl;

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");


            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timestamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);

            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("audio", audio);
            params.put("video", video);
            String jsonparams = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, jsonparams, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject obj = new JSONObject(result);

            boolean status = obj.optBoolean("status");
            String message = obj.optString("message");
            if (!status) {
                return "";
            }

            String content = obj.optString("output");
            if (TextUtils.isEmpty(content.toString())) {
                return "";
            }
            return content;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 文字生成艺术字图片接口
     */
    public final String[] generateWordArt(AIModel modeInfo, String text) throws TaskException {
        // Renders text as art through the ControlNet settings in modeInfo and returns the content
        // strings.
        try {
            VipText.autoRenewEnabled = true;
            long time = System.currentTimeMillis();
            String description = "";
            if (!TextUtils.isEmpty(modeInfo.keyWords)) {
                description = modeInfo.keyWords;
            }

            // The token hashes description, a comma, the timestamp and a fixed suffix. description
            // falls back to "" when keyWords is empty.
            String result, strParams = description + "," + time + "TOKEN_SALT_PLACEHOLDER";
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(strParams);

            String url = textToImageUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("vip", UserHelper.isVip());
            if (TextUtils.isEmpty(modeInfo.style)) {
                params.put("style", "");
            } else {
                if (modeInfo.style.equals("默认")) {
                    params.put("style", "");
                } else {
                    params.put("style", modeInfo.style);
                }
            }
            params.put("description", description);
            params.put("token", token);
            params.put("timestamp", time);
            params.put("shape", modeInfo.shape);
            params.put("enhance", modeInfo.enhance);
            GuideLog.debug("model = " + modeInfo.model);
            GuideLog.debug("lora = " + modeInfo.lora);

            // model is parsed only when non-empty, and a malformed model throws, ending the call.
            if (!TextUtils.isEmpty(modeInfo.model))
                params.put("model", new JSONObject(modeInfo.model));

            // lora follows the same object-then-array order as generateImages(AIModel, …), and the
            // array parse wins when both succeed.
            try {
                if (!TextUtils.isEmpty(modeInfo.lora))
                    params.put("lora", new JSONObject(modeInfo.lora));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(modeInfo.lora))
                    params.put("lora", new JSONArray(modeInfo.lora));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.error("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            // controlNet is required. It must hold an args array with a first object and
            // extra_args.art_word, otherwise a JSONException is wrapped. input_image is cleared
            // and the text goes into word.
            JSONObject controlnet = new JSONObject(modeInfo.controlNet);
            JSONArray js = controlnet.getJSONArray("args");
            JSONObject jj = js.optJSONObject(0);
            jj.put("input_image", "");
            // 填入文字
            JSONObject extra_args = controlnet.getJSONObject("extra_args");
            JSONObject artWord = extra_args.getJSONObject("art_word");
            artWord.put("word", text);
            params.put("ControlNet", controlnet);
            String content = params.toString();
            GuideLog.error("makeWordart:传入参数=" + params);
            result = post(url, content, headers, 40 * 1000);
            GuideLog.error("makeWordart:返回结果result=" + result);

            JSONObject returnResult = new JSONObject(result);
            if (returnResult.optString("resultCode").equals("-1")) {
                String reason = returnResult.optString("reason");
                throw new TaskException(reason);
            }
            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException(returnResult.getString("message"));
            }
            JSONArray jsonArray = returnResult.getJSONArray("content");
            int length = jsonArray.length();
            String[] path = new String[length];
            for (int i = 0; i < path.length; i++) {
                path[i] = jsonArray.getString(i);
            }
            return path;

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 查询文字生成图片的制作进度
     */
    public final TextToImagInfo getTextToImageInfo(String id) throws TaskException {
        // Polls a text-to-image job by id. A false status throws a fixed failure text, and
        // otherwise content holds the job state.
        try {
            String url = detailInfoUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("id", id);
            String content = params.toString();
            GuideLog.error("DetailInfo:传入参数=" + params);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("DetailInf画作制作o:返回结果result=" + result);
            JSONObject returnResult = new JSONObject(result);
            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException("画作制作失败~");
            }
            TextToImagInfo textToImagInfo = new TextToImagInfo();
            textToImagInfo.setContent(returnResult.optString("content"));
            // PENDING means message is a progress number, read with optInt, which also accepts
            // numeric text: {"content":"PENDING","message":"40"} stores 40 through setMsg. Any
            // other state stores message as text through setMessage.
            if (returnResult.optString("content").equals("PENDING")) {
                textToImagInfo.setMsg(returnResult.optInt("message"));
            } else {
                textToImagInfo.setMessage(returnResult.optString("message"));
            }
            return textToImagInfo;

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }


    }

    /**
     * 支付流程：支付串码获取
     */
    public final String getPayQrCode(String channel, String userId, long sid, int couponId, String orderFrom) throws TaskException {
        JSONObject param = new JSONObject();
        try {
            // userId must be numeric text. "abc" throws NumberFormatException, which becomes a
            // TaskException. label needs a current user.
            param.put("userId", Long.parseLong(userId));
            param.put("label", UserHelper.getCurrentUser().getLabel());
            param.put("sellPackageId", sid);
            param.put("channel", channel);
            // A negative couponId leaves userGetCouponId out, while 0 and above are sent.
            if (couponId >= 0) {
                param.put("userGetCouponId", couponId);
            }
            if (!TextUtils.isEmpty(orderFrom)) {
                param.put("orderFrom", orderFrom);
            }
            String result = postJson("https://service.example/api/orders/pay", param.toString(), null);
            GuideLog.error("支付流程：支付串码获取成功：" + result);
            JSONObject json = checkResultJson(result);
            // The pay string is stored under a key named after the channel. Channel ALIPAY reads
            // json.optString("ALIPAY"), which is "" when absent.
            return json.optString(channel);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 查询视频制作结果
     */
    public final TextToImageInfo getCartoonVideoResult(String id) throws TaskException {
        // Polls a video job by id with video true.
        try {
            String url = detailInfoBackupUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("id", id);
            params.put("video", true);
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String content = params.toString();
            GuideLog.error("DetailInfo:传入参数=" + params);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("DetailInf画作制作o:返回结果result=" + result);
            JSONObject returnResult = new JSONObject(result);
            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException("画作制作失败~");
            }
            TextToImageInfo textToImagInfo = new TextToImageInfo();
            textToImagInfo.status = returnResult.optString("content");
            // PENDING stores message as an int progress through optInt.
            if (returnResult.optString("content").equals("PENDING")) {
                textToImagInfo.progress = returnResult.optInt("message");
            } else {
                // SUCCESS stores forward_video in videoPath and reverse_video in imagePath. For
                // other states only status is filled.
                if (returnResult.optString("content").equals("SUCCESS")) {
                    // 当前请求成功返回链接地址
                    textToImagInfo.videoPath = returnResult.optString("forward_video");
                    textToImagInfo.imagePath = returnResult.optString("reverse_video");
                } else {
                    String message = returnResult.optString("message");
                }
            }

            return textToImagInfo;

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }


    }


    /**
     * 查询云存储记录
     */
    public final ArrayList queryCloudStorage(int page, int pageSize) throws TaskException {
        // Lists cloud storage records for a page. obj must be a JSON object holding a list array.
        try {
            JSONObject param = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                param.put("userId", UserHelper.getCurrentUser().getId());
                param.put("label", UserHelper.getCurrentUser().getLabel());
                param.put("application", UserHelper.getCurrentUser().getApplication());
            }
            param.put("page", page);
            param.put("pageSize", pageSize);
            String parms = param.toString();
            GuideLog.error("【http】查询云存储 start-params=" + parms);
            String result = postJson("https://service.example/api/cloud-storage-records/userQuery", parms, null);
            GuideLog.error("【http】查询云存储 result = " + result);
            JSONObject returnResult = new JSONObject(result);
            String resultCode = returnResult.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException(returnResult.optString("reason"));
            }
            String codeObject = returnResult.optString("code");
            if (!"0".equals(codeObject)) {
                String msg = returnResult.optString("reason");
                throw new TaskException(msg);
            }
            // An empty obj throws with the whole reply as message.
            String content = returnResult.optString("obj");
            if (TextUtils.isEmpty(content)) {
                throw new TaskException(result);
            }
            JSONObject objects = new JSONObject(content);
            ArrayList<CreateCloudBean> ir = new ArrayList<CreateCloudBean>();
            // A missing list makes length() throw NullPointerException, which is wrapped as text.
            JSONArray jo = objects.optJSONArray("list");
            for (int i = 0; i < jo.length(); i++) {
                JSONObject object = jo.optJSONObject(i);
                CreateCloudBean bean = new CreateCloudBean(object.optInt("id"), object.optString("text"), object.optString("imageUrl"), object.optString("audioUrl"), object.optString("createTime"), object.optString("updateTime"), object.optInt("storageSize"), object.optInt("audioStorageSize"), object.optString("aiText"));
                ir.add(bean);
            }
            return ir;


        } catch (Exception e) {
            e.printStackTrace();
            // All exceptions, TaskException included, go through buildErrorMessage, which keeps a
            // TaskException's text.
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Sends the photo for a text description and returns content.
     */
    public final String extractImageDescription(String imagePath) throws TaskException {

        try {
            String url = analyseImgUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imagePath);
            String imageBaseToString = ImageUtils2.encodeBitmapToBase64(bitmap);
            JSONObject object = new JSONObject();
            object.put("img", imageBaseToString);
            String content = object.toString();
            GuideLog.error("ImagExtract:传入参数=" + object);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("ImagExtract:返回结果result=" + result);
            JSONObject returnResult = new JSONObject(result);
            boolean status = returnResult.optBoolean("status");
            if (TextUtils.isEmpty("result")) {
                throw new TaskException("no Message");
            }
            // A false status throws the server's message.
            if (!status) {
                String message = returnResult.optString("message");
                throw new TaskException(message);
            }

            // Content that is empty or the text "null" counts as no description.
            if (!TextUtils.isEmpty(returnResult.optString("content")) && !returnResult.optString("content").equals("null")) {
                return returnResult.optString("content");
            } else {
                throw new TaskException("描述词提取失败：" + returnResult.optString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 支付流程：自动续费确认
     */
    public final String renewOrder(String orderNo) throws TaskException {
        // Confirms renewal for an order and returns the raw reply without a status check. Callers
        // parse it themselves.
        JSONObject param = new JSONObject();
        try {
            if (UserHelper.getCurrentUser() != null) {
                param.put("userId", UserHelper.getCurrentUser().getId());
                param.put("label", UserHelper.getCurrentUser().getLabel());
            }
            param.put("orderNo", orderNo);
            GuideLog.error("【http】自动续费recoveryMember请求 start , parms = " + param.toString());
            String result = postJson("https://service.example/api/orders/renewByOrderNo", param.toString(), null);
            GuideLog.error("自动续费接口：" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 根据线稿图生成图片
     */
    public final String[] submitDrawingTask(String description, String style, String controlnetjson, String filePath) throws TaskException {
        // Generates images from a sketch. controlnetjson is one ControlNet argument object: the
        // sketch image is added as input_image, and it is wrapped as {"args":[…]}. shape is fixed
        // at 1 and strength at 0.5.
        try {
            VipText.autoRenewEnabled = true;
            long time = System.currentTimeMillis();

            String token = "", result, key = "";
            String target = description;
            // A null description throws NullPointerException here, which is wrapped as text.
            // Newlines become spaces before hashing, so the token matches the sent description.
            target = target.replace("\n", " ");
            String strParams = target + "," + time + "TOKEN_SALT_PLACEHOLDER";
            token = androidx.appcompat.widget.HashHelpers.md5Hex(strParams);
            key = token;
            GuideLog.error("Md5加密后token" + time + "-------" + key + "-----" + target);

            String url = textToImageUrl;
            GuideLog.error("OutlineImageCany 传入风格>>>>>>>" + style);
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            GuideLog.error("OutlineImageCany-描述词" + description + "-----翻译------" + true);

            JSONObject params = new JSONObject();

            if (UserHelper.isVip()) {
                params.put("vip", true);
            } else {
                params.put("vip", false);
            }
            if (TextUtils.isEmpty(style)) {
                params.put("style", "");
            } else {
                if (style.equals("默认")) {
                    params.put("style", "");
                } else {
                    params.put("style", style);
                }
            }

            params.put("description", target);
            params.put("timestamp", time);
            params.put("translate", true);
            params.put("shape", 1);
            params.put("token", token);
            params.put("enhance", true);

            GuideLog.error("指定形状》》》》》1-----" + description);
            GuideLog.error("Text_to_image>>>" + "0.5");
            params.put("strength", 0.5);

            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.error("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }

            JSONArray js = new JSONArray();
            // controlnetjson must parse as a JSON object, or the call fails before any request.
            JSONObject json = new JSONObject(controlnetjson);
            String encode = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(filePath));
            GuideLog.error("OutlineImageCany-请求ControlNetJson" + json.toString() + "-----风格------" + style);
            json.put("input_image", encode);
            js.put(json);
            JSONObject controlnet = new JSONObject();
            controlnet.put("args", js);

            params.put("ControlNet", controlnet);
            String content = params.toString();
            GuideLog.error("OutlineImageCany:传入参数=" + content);
            result = post(url, content, headers, 40 * 1000);
            GuideLog.error("OutlineImageCany:返回结果result=" + result);

            JSONObject returnResult = new JSONObject(result);
            if (returnResult.optString("resultCode").equals("-1")) {
                String reason = returnResult.optString("reason");
                throw new TaskException(reason);
            }
            boolean status = returnResult.optBoolean("status");
            if (!status) {
                throw new TaskException(returnResult.getString("message"));
            }
            // getJSONArray requires content, and its strings are returned in order.
            JSONArray jsonArray = returnResult.getJSONArray("content");
            int length = jsonArray.length();
            String[] path = new String[length];
            for (int i = 0; i < path.length; i++) {
                path[i] = jsonArray.getString(i);
            }
            return path;

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Files a refund request. uid goes in a nested user object, while userId comes from the
     * current user.
     */
    public final String requestRefund(String orderNo, String contact, String desc, String uid) throws TaskException {
        try {
            String url = "https://service.example/api/user-refunds";
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("orderNo", orderNo);
            params.put("contact", contact);
            params.put("suggestion", desc);
            JSONObject user = new JSONObject();
            user.put("id", uid);
            params.put("user", user);
            String content = params.toString();
            GuideLog.error("refund:传入参数=" + params);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("refund:返回结果result=" + result);
            // The raw reply is returned, error strings included. Only an empty reply throws.
            if (TextUtils.isEmpty(result)) {
                throw new TaskException("refund Fail");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Minimal text-to-image call that returns the strings of the content array.
     */
    public final String[] generateTextToImage(String description, String filePath, double imagStrength) throws TaskException {
        try {
            long time = System.currentTimeMillis(); //本地时间
            String strParams = description + "," + time + "TOKEN_SALT_PLACEHOLDER";
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(strParams);

            String url = textToImageUrl;
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");

            JSONObject params = new JSONObject();
            params.put("description", description);
            params.put("timestamp", time);
            params.put("translate", true);
            params.put("shape", 0);
            params.put("token", token);
            params.put("enhance", true);

            // init_img and strength are added only when filePath is non-null.
            if (filePath != null) {
                String encodeImage = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(filePath));

                params.put("init_img", encodeImage);
                GuideLog.error("Text_to_image>>>" + imagStrength);
                params.put("strength", imagStrength);
            }
            String content = params.toString();
            GuideLog.error("Text_to_image:传入参数=" + params);
            String result = post(url, content, headers, 40 * 1000);
            GuideLog.error("Text_to_image:返回结果result=" + result);
            JSONObject returnResult = new JSONObject(result);

            boolean status = returnResult.optBoolean("status");
            // A false status gives a fixed failure text, and the server's message is not read.
            if (!status) {
                throw new TaskException("画作制作失败~");
            }
            JSONArray jsonArray = returnResult.getJSONArray("content");
            int length = jsonArray.length();
            String[] path = new String[length];
            for (int i = 0; i < path.length; i++) {
                path[i] = jsonArray.getString(i);
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) throw (TaskException) e;
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * 注册用户接口
     */
    public final User registerUser(Context context) {
        // Registers the device as a user and returns the User. Never throws: on any failure the
        // User is returned in whatever state it reached.
        GuideLog.error("注册用户");
        User user = new User();
        try {
            JSONObject json = new JSONObject();
            String androidId = "";
            // ANDROID_ID is read from Settings.Secure and sent with the fields User.getParam adds
            // to the JSON.
            androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            json.put("androidId", androidId);
            user.getParam(json);

            GuideLog.error("注册上传参数" + json.toString());
            String result = postJson("https://service.example/api/users/createAndUpd", json.toString(), null);

            GuideLog.error("用户列表" + result);
            // The raw reply is resolved into the user and saved with UserHelper.saveUser.
            user.resolve(result);
            UserHelper.saveUser(user, result);
        } catch (Exception e) {
        }
        return user;
    }




    /**
     *
     * @param description       原始提示语
     * @param path
     * @return                  返回图片数组
     * @throws TaskException
     */
    public final String[] generateTextToImage(String description, String path, int shape, boolean enhance, double strength, int sdModelId, String lora, boolean enableHr, boolean faceEditor, boolean restoreFaces, int batch_size,int sourceType, boolean fromGift)
            throws TaskException {
        // Full text or image-to-image request with model, lora and generation switches. Returns
        // the strings of the content array.
        try {
            VipText.autoRenewEnabled = true;
            long timestamp = System.currentTimeMillis();
            String prompt = description;
            // Newlines become spaces before hashing, so the token covers the exact description
            // sent.
            if (!TextUtils.isEmpty(description) && description != null) { try { prompt = description.replace("\n"," "); } catch (Exception e) { e.printStackTrace(); } }
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(prompt + "," + timestamp + "TOKEN_SALT_PLACEHOLDER");
            String url = textToImageUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject post_data = new JSONObject();
            //判断是否vip
            boolean isVip = UserHelper.isVip();
            if (isVip) {
                post_data.put("vip", true);
            } else {
                post_data.put("vip", false);
            }
            String appName = String.format("照片时光机:%s", AppUtils.getVersionName());
            post_data.put("app_name",appName);
            JSONObject jsonModel = new JSONObject();
            jsonModel.put("id", sdModelId);
            post_data.put("model", jsonModel);
            // lora must be a JSON array text when non-empty. A malformed value ends the call.
            if(!TextUtils.isEmpty(lora)){
                JSONArray jsonArray = new JSONArray(lora);
                post_data.put("lora", jsonArray);
            }

            //按来源区分消耗方式
            if(fromGift){
                post_data.put("source","AI魔法修复-赠送");
            }else {
                if (sourceType == 48){
                    post_data.put("source","AI改图消耗");
                } else if (sourceType == 1) {
                    post_data.put("source","照片修复");
                }else if (sourceType == 55){
                    post_data.put("source","照片修复");
                }else if (sourceType == 58){
                    post_data.put("source","高清修复Pro");
                }else if (sourceType == 52){
                    post_data.put("source","换发型");
                }else if (sourceType == 54){
                    post_data.put("source","AI换背景");
                }else if (sourceType == 60){
                    post_data.put("source","趣味测测");
                }
            }

            post_data.put("description", prompt);
            post_data.put("enable_hr", enableHr);
            post_data.put("timestamp", timestamp);
            post_data.put("translate", true);
            post_data.put("shape", shape);
            post_data.put("token", token);
            post_data.put("enhance", enhance);
            post_data.put("face_editor", faceEditor);
            post_data.put("restore_faces", restoreFaces);
            post_data.put("batch_size", batch_size);
            GuideLog.e("指定形状》》》》》"+ shape+"-----"+description);
            // A non-null path adds strength and the encoded image as init_img.
            if (path != null) {
                GuideLog.e("Text_to_image>>>" + strength);
                post_data.put("strength", strength);
                Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
                String picture = ImageUtils2.encodeBitmapToBase64(bitmap);
                post_data.put("init_img", picture);
            }
            if (UserHelper.getCurrentUser() != null){
                post_data.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》"+UserHelper.getCurrentUser().getId());
            }
            String post_string = post_data.toString();
            GuideLog.e("Text_to_image:传入参数=" + post_data);
            // 20 s timeout.
            String result = post(url, post_string, headers, 20000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jobj = new JSONObject(result);
            //错误码鉴权逻辑
            String resultCode = jobj.optString("resultCode");
            if(resultCode.equals("-1")){
                String message = jobj.optString("reason");
                throw new TaskException(message);
            }
            // A false status reads message with getString, while a true status with no or empty
            // content gets the retry message.
            if (!jobj.optBoolean("status")) {
                throw  new TaskException(jobj.getString("message"));
            }else {
                JSONArray imageArray = jobj.optJSONArray("content");
                if (imageArray != null && imageArray.length() != 0) {
                    int length = imageArray.length();
                    String[] array = new String[length];
                    for (int i = 0; i<length;i++){
                        array[i] = imageArray.getString(i);
                    }

                    return array;
                } else {
                    throw  new TaskException("制作失败，请更换描述词或重新尝试~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            String message = buildErrorMessage(null, e);
            throw new TaskException(message);
        }
    }


    /**
     * Claims couponId for the user and returns the resulting coupon records. Never throws, and
     * returns those records parsed before any error.
     */
    public final ArrayList fetchCoupons(int couponId) {
        ArrayList<Coupon> couponList = new ArrayList<>();
        try {
            String url = "https://api.photo-service.example/api/get-coupon-records/getCoupon";
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject post_data = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                post_data.put("userId", UserHelper.getCurrentUser().getId());
                post_data.put("label", UserHelper.getCurrentUser().getLabel());
            }
            post_data.put("couponId",couponId);

            String result = postJson(url, post_data.toString(), headers);
            GuideLog.print("【http】用户领取优惠券 result = " + result);
            // Expects a bare array, so post's error object gives an empty list.
            JSONArray couArray = new JSONArray(result);
            for(int i = 0;i<couArray.length();i++) {
                JSONObject couponObject = couArray.getJSONObject(i);
                int ccouponId = couponObject.getInt("couponId");
                double targetAmount = couponObject.getDouble("targetAmount");
                double preferentialAmount = couponObject.getDouble("preferentialAmount");
                Coupon coupon = new Coupon(ccouponId, targetAmount, preferentialAmount);
                // recordId comes from id, while the coupon's own id comes from couponId.
                coupon.setRecordId(couponObject.getInt("id"));
                couponList.add(coupon);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            return couponList;
        }
    }

    /**
     * 高级动漫
     */
    public final String requestCartoon(String path)throws TaskException {
        // Posts the photo to the background-removal endpoint and returns output_img, which is ""
        // when the reply lacks it.
        try {
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex((timestamp + "") + "TOKEN_SALT_PLACEHOLDER");
            String url = backgroundRemovalUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject post_data = new JSONObject();
            post_data.put("token", token);
            post_data.put("timestamp", timestamp);
            if (UserHelper.getCurrentUser() != null){
                post_data.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》"+UserHelper.getCurrentUser().getId());
            }
            String appName = String.format("照片时光机:%s", AppUtils.getVersionName());
            post_data.put("app_name",appName);

            post_data.put("img", picture);
            String post_string = post_data.toString();
            GuideLog.e("cartoonByAi:传入参数=" + post_data);
            String result = post(url, post_string, headers, 40000);
            GuideLog.e("cartoonByAi:返回结果result=" + result);

            JSONObject jobj = new JSONObject(result);
            //错误码鉴权逻辑
            String resultCode = jobj.optString("resultCode");
            if(resultCode.equals("-1")){
                String message = jobj.optString("reason");
                throw new TaskException(message);
            }
            if (!jobj.optBoolean("status")) {
                throw  new TaskException(jobj.getString("message"));
            }else {
                return jobj.optString("output_img");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null, e);
            throw new TaskException(rs);
        }
    }


    /**
     * 为图片写入元数据并保存到本地
     */
    public final String restoreImage(Bitmap bitmap)throws TaskException{
        // Sends a bitmap with content metadata to the metadata endpoint, saves the returned image
        // and returns its path.
        try {
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);
            long timestamp = System.currentTimeMillis();
            // The token hashes the producer id string, the timestamp and a fixed suffix. It is
            // sent as token and repeated in ReservedCode1 and ReservedCode2, with the timestamp as
            // ProduceID and PropagateID.
            String token = androidx.appcompat.widget.HashHelpers.md5Hex("CONTENT_PRODUCER_ID" + (timestamp + "") + "META_SALT_PLACEHOLDER");

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            JSONObject post_data = new JSONObject();
            if (UserHelper.getCurrentUser() != null){
                post_data.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》"+UserHelper.getCurrentUser().getId());
            }
            //添加其他信息
            String appName = String.format("照片时光机:%s", AppUtils.getVersionName());
            post_data.put("app_name",appName);
            post_data.put("token", token);
            post_data.put("timestamp", timestamp);
            post_data.put("file", picture);
            JSONObject metaObject = new JSONObject();
            metaObject.put("Label", "1");
            metaObject.put("ContentProducer", "CONTENT_PRODUCER_ID");
            metaObject.put("ProduceID", timestamp);
            metaObject.put("ReservedCode1", token);
            metaObject.put("ContentPropagator", "CONTENT_PRODUCER_ID");
            metaObject.put("PropagateID", timestamp);
            metaObject.put("ReservedCode2", token);
            post_data.put("meta_data", metaObject);
            String post_string = post_data.toString();
            GuideLog.print("restore:传入参数=" + post_data);
            // A fixed endpoint, not one of the resettable fields, so resetServerUrls does not move
            // it, although serverUrl inside post still applies.
            String result = post("http://203.0.113.135:9500/AddMetaData/", post_string, headers, 40000);
            GuideLog.print("restore:返回结果result=" + result);
            JSONObject jobj = new JSONObject(result);
            //错误码鉴权逻辑
            String resultCode = jobj.optString("resultCode");
            if("-1".equals(resultCode)){
                String message = jobj.optString("reason");
                throw new TaskException(message);
            }
            // A false status or empty content throws with the whole reply as message.
            if (!jobj.optBoolean("status")){
                throw new TaskException(result);
            }else {
                String imageString = jobj.optString("content");
                if (TextUtils.isEmpty(imageString)){
                    throw new TaskException(result);
                }
                //生成图像并保存
                long systemTime = System.currentTimeMillis();
                // The content is written to a millisecond-named .jpg in the internal repaired
                // folder by writeBase64VideoFile.
                File file = new File(FileUtils.getInternalDir("repaired"),systemTime + ".jpg");
                String filePath = file.getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(filePath), imageString);
                return filePath;
            }
        } catch (Exception e) {
            GuideLog.print("发生异常 e = " + e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException){
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null,e);
            throw new TaskException(rs);
        }
    }


    /**
     * 自动调用续费接口
     */
    public final String renewByAlipay(String productId, String orderFrom, int couponId,Double amount)throws TaskException {
        // Starts an ALIPAY renewal order and returns the pay string from the accepted reply.
        JSONObject post_data = new JSONObject();
        try {
            if (UserHelper.getCurrentUser() != null) {
                post_data.put("userId", UserHelper.getCurrentUser().getId());
                post_data.put("label", UserHelper.getCurrentUser().getLabel());
            }
            post_data.put("productId", productId);
            post_data.put("channel", "ALIPAY");
            post_data.put("orderFrom", orderFrom);
            // A negative couponId leaves userGetCouponId out.
            if (couponId >= 0) {
                post_data.put("userGetCouponId", couponId);
            }
            // amount is a boxed Double: null throws NullPointerException at this comparison, and
            // negative values leave discountAmount out.
            if (amount >= 0) {
                post_data.put("discountAmount", amount);
            }

            GuideLog.e("【http】自动续费renew请求 start , parms = " + post_data.toString());

            String url = "https://api.photo-service.example/api/orders/renew";

            String result = postJson(url, post_data.toString(), null);
            GuideLog.e("【http】自动续费接口：" + result);
            JSONObject jobj = checkResultJson(result);
            // getString requires an ALIPAY key in the accepted reply.
            return jobj.getString("ALIPAY");
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null, e);
            throw new TaskException(rs);
        }
    }

    /**
     * 为视频写入元数据并保存到本地
     */
    public final String restoreVideo(String path)throws TaskException{
        // Same metadata flow as restoreImage(Bitmap) for a file read as base64 from path. The
        // reply is saved as .mp4.
        try {
            String picture = ImageUtils2.readFileAsBase64(path);
            long timestamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex("CONTENT_PRODUCER_ID" + (timestamp + "") + "META_SALT_PLACEHOLDER");

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            JSONObject post_data = new JSONObject();
            if (UserHelper.getCurrentUser() != null){
                post_data.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》"+UserHelper.getCurrentUser().getId());
            }
            //添加其他信息
            String appName = String.format("照片时光机:%s", AppUtils.getVersionName());
            post_data.put("app_name",appName);
            post_data.put("token", token);
            post_data.put("timestamp", timestamp);
            post_data.put("file", picture);
            JSONObject metaObject = new JSONObject();
            metaObject.put("Label", "1");
            metaObject.put("ContentProducer", "CONTENT_PRODUCER_ID");
            metaObject.put("ProduceID", timestamp);
            metaObject.put("ReservedCode1", token);
            metaObject.put("ContentPropagator", "CONTENT_PRODUCER_ID");
            metaObject.put("PropagateID", timestamp);
            metaObject.put("ReservedCode2", token);
            post_data.put("meta_data", metaObject);
            String post_string = post_data.toString();
            GuideLog.print("restore:传入参数=" + post_data);
            String result = post("http://203.0.113.135:9500/AddMetaData/", post_string, headers, 40000);
            GuideLog.print("restore:返回结果result=" + result);
            JSONObject jobj = new JSONObject(result);
            //错误码鉴权逻辑
            String resultCode = jobj.optString("resultCode");
            if("-1".equals(resultCode)){
                String message = jobj.optString("reason");
                throw new TaskException(message);
            }
            if (!jobj.optBoolean("status")){
                throw new TaskException(result);
            }else {
                String imageString = jobj.optString("content");
                if (TextUtils.isEmpty(imageString)){
                    throw new TaskException(result);
                }
                //生成视频并保存
                long systemTime = System.currentTimeMillis();
                File file = new File(FileUtils.getInternalDir("repaired"),systemTime + ".mp4");
                String filePath = file.getAbsolutePath();
                ImageUtils2.writeBase64VideoFile(new File(filePath), imageString);
                return filePath;
            }
        } catch (Exception e) {
            GuideLog.print("发生异常 e = " + e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException){
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null,e);
            throw new TaskException(rs);
        }
    }

    /**
     * 修改人脸年龄，返回生成的图片
     */
    public final Bitmap changeFaceAge(int type, String path) throws TaskException {
        // Sends the photo with a target age and returns the decoded ResultImage bitmap.
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject post_data = new JSONObject();
            post_data.put("data", picture);
            // 0 变小，其他变老
            if (type == 0){
                // Any non-zero type, negative values included, sends 80.
                post_data.put("age",10);
            }else {
                post_data.put("age",80);
            }
            if (UserHelper.getCurrentUser() != null) {
                post_data.put("userId", UserHelper.getCurrentUser().getId());
                post_data.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String url = "https://api.photo-service.example/api/third/changeAge";
            String post_string = post_data.toString();
            GuideLog.e("getCartoon:传入参数=" + post_data);
            String result = post(url, post_string, headers, 40000);
            GuideLog.e("getCartoon:返回结果result=" + result);

            JSONObject jobj = new JSONObject(result);
            String img = jobj.optString("ResultImage");

            // No status field is read, so post's error string ends as "no image".
            if (TextUtils.isEmpty(img)) {
                throw  new TaskException("no image");

            } else {

                Bitmap resultBitMap = ImageUtils2.decodeBase64ToBitmap(img);
                if (resultBitMap == null || resultBitMap.getWidth() <= 0) {
                    throw  new TaskException("generate error");
                }
                return resultBitMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException){
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null,e);
            throw new TaskException(rs);
        }
    }

    /**
     * 获得人脸坐标
     */
    public final RectF getFaceRect (String path) {

        // Returns the face box from the extract endpoint as a RectF, or null on an empty reply or
        // any exception.
        try {
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String imgBase64 = ImageUtils2.encodeBitmapToBase64(bitmap);
            JSONObject post_data = new JSONObject();
            post_data.put("img", imgBase64);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String url = "http://203.0.113.135:9500/ExtractFace/";
            GuideLog.print("getFaceXY:");
            String result = post(url, post_data.toString(), headers, 40000);
            GuideLog.print("getFaceXY:返回结果result=" + result);

            if (TextUtils.isEmpty(result)) {
                return null;
            } else {

                JSONObject jsonObject = new JSONObject(result);
                float x = (float) jsonObject.optDouble("x");
                float y = (float) jsonObject.optDouble("y");
                float w = (float) jsonObject.optDouble("w");
                float h = (float)jsonObject.optDouble("h");

                // x, y, w and h become left, top, right = x + w and bottom = y + h. Values 10, 20,
                // 100, 50 give (10, 20, 110, 70).
                RectF result_rect = new RectF();
                result_rect.left = x;
                result_rect.top = y;
                result_rect.right = x + w;
                result_rect.bottom = y + h;


                return result_rect;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上传图片并启动视频任务
     *
     * @return content
     */
    public final String changeAgeVideo(String path) throws TaskException {
        // Starts the age-change video task and returns content when status reads as "true".
        try {
            String url = RemoteApi.startTaskUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject post_data = new JSONObject();
            post_data.put("img", picture);
            String post_string = post_data.toString();
            GuideLog.e("changeAgeVideo:传入参数=" + post_data);
            // 120 s timeout.
            String result = post(url, post_string, headers, 120000);
            GuideLog.print("changeAgeVideo:返回结果result=" + result);
            JSONObject jobj = new JSONObject(result);
            // getString turns a boolean true into "true", so true and "true" both pass. A missing
            // status throws.
            String status = jobj.getString("status");
            if (status.equals("true")){
                return jobj.optString("content");
            }else {
                throw new TaskException("服务器连接失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure is rewrapped with only e.getMessage(), so a TaskException keeps its
            // text while others lose their class name.
            throw new TaskException(e.getMessage());
        }
    }

    /**
     * Returns the raw reply with no status check. Only an empty body throws, so post's error JSON
     * reaches the caller as a normal result.
     */
    public final String getFaceScore(String path) throws TaskException {

        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(path);
            String picture = ImageUtils2.encodeBitmapToBase64(bitmap);

            JSONObject post_data = new JSONObject();
            post_data.put("data", picture);
            if (UserHelper.getCurrentUser() != null) {
                post_data.put("userId", UserHelper.getCurrentUser().getId());
                post_data.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String url = "https://api.photo-service.example/api/third/appearance";
            String post_string = post_data.toString();
            GuideLog.e("getFacescore:传入参数=" + post_data);
            String result = post(url, post_string, headers, 40000);
            GuideLog.e("getFacescore:返回结果result=" + result);

            if (TextUtils.isEmpty(result)){
                throw new TaskException("no image");
            }else {
                return result;
            }
        } catch (Exception e) {
            GuideLog.e("getFacescore 异常:e="+e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException){
                throw (TaskException) e;
            }
            String rs = buildErrorMessage(null,e);
            throw new TaskException(rs);
        }
    }


    /**
     * Sends the restore switches and scale settings as given, together with the photo. On a true
     * status it returns content, otherwise it throws with the whole reply text.
     */
    public final String submitPhotoRestore(String imgPath, int withRestore, int withScratch, int withColor,
                                     int withScale, int scaleFactor, double weight) throws TaskException {
        try {
            Bitmap bitmapWithOrientation = ImageUtils2.loadBitmapWithOrientation(imgPath);
            String base64 = ImageUtils2.encodeBitmapToBase64(bitmapWithOrientation);

            VipText.autoRenewEnabled = true;
            long timestamp = System.currentTimeMillis();
            // The token is the MD5 hex of the timestamp plus a fixed key string.
            String encryptedMessage = timestamp + "YOUR_TOKEN_SALT";
            String token = HashHelpers.md5Hex(encryptedMessage);

            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.debug("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("token", token);
            params.put("timestamp", timestamp);
            params.put("withRestore", withRestore);
            params.put("withScratch", withScratch);
            params.put("withColor", withColor);
            params.put("withScale", withScale);
            params.put("scaleFactor", scaleFactor);
            params.put("weight", weight);
            params.put("data", base64);
            String json = params.toString();
            GuideLog.info("restore:传入参数=" + params);
            // A fixed endpoint, not one of the resettable fields.
            String post = this.post("http://203.0.113.136:9500/Restore/", json, headers, 40 * 1000);
            GuideLog.info("restore:返回结果result=" + post);
            JSONObject object = new JSONObject(post);
            String resultCode = object.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String msg = object.optString("reason");
                throw new TaskException(msg);
            }
            boolean status = object.optBoolean("status");
            if (!status) {
                throw new TaskException(post);
            }
            String message = object.optString("content");
            if (TextUtils.isEmpty(message)) {
                throw new TaskException(post);
            }
            return message;
        } catch (Exception e) {
            GuideLog.info("发生异常 e = " + e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * 图片换装
     *
     * @param imagePath 原始图片（含旋转角度）路径
     */
    public final ChangeClothesBean changeClothes(int width, int height, String clothId, String imagePath, String outMatting, boolean debug) throws TaskException {
        // Requests a clothes change for an ID photo. getId and getLabel are called without a null
        // check, so a current user is required.
        try {

            GuideLog.debug("开始请求=https://api.example/api/third/changeClothes");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("userId", UserHelper.getCurrentUser().getId());
            params.put("clothesId", clothId);
            params.put("preview", debug);
            params.put("width", width);
            params.put("height", height);
            params.put("bgColor", outMatting);
            // Without imagePath no data key is sent.
            if (imagePath != null) {
                params.put("data", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath)));
            }
            params.put("label", UserHelper.getCurrentUser().getLabel());
            String json = params.toString();
            String to_image = "Text_to_image:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post("https://api.example/api/third/changeClothes", json, headers, 40 * 1000);
            String result = "checkSensitiveWords:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);

            String code = object.optString("code");
            // Only code is checked. post's error string gets the fixed clothes message rather than
            // its reason.
            if (!"0".equals(code)) {
                throw new TaskException("获取换装衣服失败~");
            }
            String content = object.optString("obj");
            // obj must be object text. Its diamonds counts, imgPath and img fill the bean, with 0
            // or "" for missing fields.
            JSONObject objSon = new JSONObject(content);
            ChangeClothesBean changeClothesBean = new ChangeClothesBean();
            changeClothesBean.setDiamonds(objSon.optInt("diamonds"));
            changeClothesBean.setNeedDiamonds(objSon.optInt("needDiamonds"));
            changeClothesBean.setImgPath(objSon.optString("imgPath"));
            changeClothesBean.setImg(objSon.optString("img"));

            return changeClothesBean;
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * 推理返回处理结果
     */
    public final Bitmap restoreManual(Bitmap mask, Bitmap origin) throws TaskException {
        // Inpaints origin under mask. Both bitmaps are base64-encoded, the token is sliced from
        // origin's base64, and the decoded img is returned.
        try {
            String url = inpaintUrl;
            // A trailing slash is removed before posting.
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            String image = ImageUtils2.encodeBitmapToBase64(origin);
            String maskImage = ImageUtils2.encodeBitmapToBase64(mask);
            // Same 133-character slice as applyStyle, taken from the origin image only.
            String subString = image.substring(image.length() - 133, image.length() - 133 + 32);
            subString = subString.replace("+", "").replace("/", "").replace("=", "");
            JSONObject params = new JSONObject();
            params.put("data", image);
            params.put("token", subString);
            params.put("mask", maskImage);
            params.put("application", "restore");

            String json = params.toString();
            GuideLog.info("url=" + url);
            GuideLog.debug("【http】restoreManual传入参数=" + params);
            String post = this.post(url, json, headers, 40 * 1000);
            GuideLog.debug("【http】restoreManual 返回结果result=" + post);
            params.put("data", "");
            params.put("token", "");
            GuideLog.info(post);
            JSONObject object = new JSONObject(post);
            String resultCode = object.optString("resultCode");
            if (resultCode.equals("-1")) {
                String msg = object.optString("reason");
                throw new TaskException(msg);
            }
            // error_code 0 or absent passes. Any other value throws the code and msg joined with
            // ", ".
            int code = object.optInt("error_code");
            if (code != 0) {
                String msg = code + ", " + object.optString("msg");
                throw new TaskException(msg);
            }
            String img = object.optString("img");
            if (TextUtils.isEmpty(img)) {
                throw new TaskException("no image");
            }
            Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(img);
            if (bitmap == null || bitmap.getWidth() <= 0) {
                throw new TaskException("generate error");
            }
            GuideLog.info(bitmap.getWidth() + "," + bitmap.getHeight());
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * 图片转下载链接
     */
    public final String generateFromImages(String oriPath, String maskPath, String type) throws TaskException {
        // Sends the user photo and a clothes image with a type and returns the content URL string.
        try {
            String url = changeClothesUrl;
            //定义一个HashMap，用于存储请求头信息
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            long timestamp = System.currentTimeMillis();
            String encryptedMessage = timestamp + "YOUR_TOKEN_SALT";
            String token = HashHelpers.md5Hex(encryptedMessage);
            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.debug("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            params.put("type", type);
            // Either image is optional: an empty or null path leaves its key out.
            if (oriPath != null && !oriPath.isEmpty()) {
                params.put("user_img", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(oriPath)));
            }
            if (maskPath != null && !maskPath.isEmpty()) {
                params.put("clothes_img", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(maskPath)));
            }
            String json = params.toString();

            String to_image = "Text_to_image:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post(url, json, headers, 40 * 1000);
            String result = "Text_to_image:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);
            String resultCode = object.optString("resultCode");
            if ("-1".equals(resultCode)) {
                String msg = object.optString("reason");
                throw new TaskException(msg);
            }
            boolean status = object.optBoolean("status");
            String message = object.optString("message");
            if (!status) {
                throw new TaskException(message);
            }
            String url1 = object.optString("content");
            if (TextUtils.isEmpty(url1)) {
                throw new TaskException("画作制作失败~");
            }
            return url1;
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * Group variant of mergeWeddingFace that also sends the male and female ids.
     */
    public final String mergeWeddingFace2(NewWeddingModelItem chooseItem, String imagePath) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String data = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            JSONObject params = new JSONObject();
            params.put("data", data);
            params.put("modelId", chooseItem.getModelId());
            params.put("maleId", chooseItem.getMaleId());
            params.put("femaleId", chooseItem.getFemaleId());
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String json = params.toString();

            String to_image = "getGroupWedding:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post("https://api.example/api/third/mergeFace", json, headers, 40 * 1000);
            String result = "getGroupWedding:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject jsonObject = new JSONObject(post);
            // getInt requires code, so post's error string throws JSONException, which is wrapped.
            String code = jsonObject.getInt("code") + "";
            if (code.equals("0")) {
                String resultImage = jsonObject.optString("obj");
                if (TextUtils.isEmpty(resultImage)) {
                    throw new TaskException("no image");
                }
                File file = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
                // The obj base64 is written to a millisecond-named .jpg in the repaired folder.
                ImageUtils2.writeBase64VideoFile(file, resultImage);
                return file.getAbsolutePath();
            } else {
                throw new TaskException(jsonObject.optString("reason"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Restores a photo with fixed switches and returns the decoded bitmap, then updates the local
     * restore counters.
     */
    public final Bitmap restoreAndCountUsage(String imgPath) throws TaskException {
        try {
            String url = restoreUrl;
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            Bitmap bitmapWithOrientation = ImageUtils2.loadBitmapWithOrientation(imgPath);
            String image = ImageUtils2.encodeBitmapToBase64(bitmapWithOrientation);

            GuideLog.debug("base64长度>>>>>>" + image.length());

            // Same 133-character slice as applyStyle.
            String subString = image.substring(image.length() - 133, image.length() - 133 + 32);
            subString = subString.replace("+", "").replace("/", "").replace("=", "");
            JSONObject params = new JSONObject();
            params.put("withRestore", 1);
            params.put("withScratch", 0);
            params.put("withColor", 0);
            params.put("withScale", 0);
            params.put("scaleFactor", 1);
            params.put("token", subString);
            params.put("data", image);
            String json = params.toString();
            GuideLog.info("url=" + url);
            GuideLog.debug("传入参数=" + params);
            String post = this.post(url, json, headers, 40 * 1000);
            GuideLog.debug("返回结果result=" + post);
            // Cleared before logging, so the log line after this omits the payload and token.
            params.put("data", "");
            params.put("token", "");
            GuideLog.info(imgPath + "," + bitmapWithOrientation.getWidth() + "," + bitmapWithOrientation.getHeight() + ",param:" + params.toString());
            GuideLog.info(post);
            JSONObject object = new JSONObject(post);
            String resultCode = object.optString("resultCode");
            if (resultCode.equals("-1")) {
                String msg = object.optString("reason");
                throw new TaskException(msg);
            }
            int code = object.optInt("error_code");
            if (code != 0) {
                String msg = code + ", " + object.optString("msg");
                throw new TaskException(msg);
            }
            String img = object.optString("img");
            if (TextUtils.isEmpty(img)) {
                throw new TaskException("no image");
            }
            Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(img);
            if (bitmap == null || bitmap.getWidth() <= 0) {
                throw new TaskException("generate error");
            }
            GuideLog.info(bitmap.getWidth() + "," + bitmap.getHeight());
            int countForRestore = AppPreferences.getInstance().getInt("KEY_INT_SHARE_COUNT_FOR_RESTORE");
            int restoreFromShare = AppPreferences.getInstance().getInt("KEY_INT_RESTORE_COUNT_FROM_SHARE");
            // With a share count of 3 and restores-from-share at 1, the latter becomes 2. Once
            // they are equal, as with 2 and 2, KEY_INT_OLD_RESTORE_COUNT is incremented instead.
            // Counters change only after a successful decode.
            if (countForRestore > restoreFromShare) {
                restoreFromShare++;
                AppPreferences.getInstance().putInt(restoreFromShare, "KEY_INT_RESTORE_COUNT_FROM_SHARE");
            } else {
                int oldCount = AppPreferences.getInstance().getInt("KEY_INT_OLD_RESTORE_COUNT");
                oldCount++;
                AppPreferences.getInstance().putInt(oldCount, "KEY_INT_OLD_RESTORE_COUNT");
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /*
     *  男女转换接口
     * */
    public final String changeGender(int type, String imagePath) throws TaskException {
        // Sends the photo with a gender type and returns the path of the saved ResultImage. An
        // empty result, post's error string included, throws "no image".
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String data = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            JSONObject params = new JSONObject();
            params.put("data", data);
            params.put("type", type);
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String json = params.toString();

            String to_image = "getCartoon:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post("https://api.example/api/third/changeGender", json, headers, 40 * 1000);
            String result = "getCartoon:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject jsonObject = new JSONObject(post);
            String resultImage = jsonObject.optString("ResultImage");
            if (TextUtils.isEmpty(resultImage)) {
                throw new TaskException("no image");
            }
            File file = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
            ImageUtils2.writeBase64VideoFile(file, resultImage);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * Sends a chat message and returns the reply re-serialized without checking code or status. A
     * failed request therefore returns post's error JSON with resultCode "-1" for the caller to
     * inspect.
     */
    public final String sendChatMessage(String userMessage, int chatRoleId, boolean generateVoice, boolean refresh, int chatVoiceId) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
            }
            params.put("userMessage", userMessage);
            params.put("chatRoleId", chatRoleId);
            params.put("generateVoice", generateVoice);
            params.put("refresh", refresh);
            // chatVoiceId -1 leaves the key out.
            if (chatVoiceId != -1) {
                params.put("chatVoiceId", chatVoiceId);
            }
            String json = params.toString();

            String to_image = "Text_to_image:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post("https://api.example/api/chat-records/sendMessage", json, headers, 40 * 1000);
            String result = "Text_to_image:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Sends data as given and writes the video base64 from the reply to a millisecond-named .mp4
     * in the media video folder, returning its path.
     */
    public final String changeAgeVideo2(String data) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("data", data);
            String json = params.toString();
            String to_image = "changeAgeVideo:传入参数=" + params;
            GuideLog.debug(to_image);
            // 40 * 60 * 1000 = 2,400,000 ms, so connecting and each read may each take up to 40
            // minutes.
            String post = this.post(changeAgeVideoUrl, json, headers, 40 * 60 * 1000);
            String result = "changeAgeVideo:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);
            String videoBase64 = object.optString("video");
            if (TextUtils.isEmpty(videoBase64)) {
                throw new TaskException("no video");
            }
            File out = new File(FileUtils.getMediaDir("video"), System.currentTimeMillis() + ".mp4");
            ImageUtils2.writeBase64File(out, videoBase64);
            if (out.length() <= 0) {
                throw new TaskException("generate error");
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    /**
     * Image-to-image request with caller-built ControlNet and model objects. strength carries
     * denoise and cfg_scale carries scale.
     */
    public final String[] textToImage(String imgPath, Bitmap mask, String description, JSONObject controlnet, JSONObject model, double denoise, double scale) throws
            TaskException {
        try {
            long timestamp = System.currentTimeMillis();
            // The token hashes description, a comma, the timestamp and a fixed key string, and the
            // same description is sent below.
            String encryptedMessage = description + "," + timestamp + "YOUR_TOKEN_SALT";
            String token = HashHelpers.md5Hex(encryptedMessage);
            String adress = textToImageUrl;
            String url = adress;
            //定义一个HashMap，用于存储请求头信息
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token", token);
            params.put("description", description);
            params.put("ControlNet", controlnet);
            params.put("model", model);
            params.put("strength", denoise);
            params.put("cfg_scale", scale);
            // A null imgPath or mask leaves init_img or mask out.
            if (imgPath != null) {
                params.put("init_img", ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imgPath)));
            }

            if (mask != null) {
                params.put("mask", ImageUtils2.encodeBitmapToBase64(mask));
            }
            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.debug("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }


            String json = params.toString();
            String to_image = "Text_to_image:传入参数=" + params;
            GuideLog.debug(to_image);
            String post = this.post(url, json, headers, 40 * 1000);
            String result = "Text_to_image:返回结果result=" + post;
            GuideLog.debug(result);
            JSONObject object = new JSONObject(post);
            // A false status throws message unless it is empty or the text "null", which get the
            // generic apology.
            if (!object.optBoolean("status")) {
                String message = object.optString("message");
                if (!TextUtils.isEmpty(message) && !"null".equals(message)) {
                    throw new TaskException(message);
                }
                throw new TaskException("抱歉~系统可能开了个小差，请稍后再试！");
            }
            // getJSONArray requires content, and its strings are returned in order.
            JSONArray pagers = object.getJSONArray("content");
            if (TextUtils.isEmpty(pagers.toString())) {
                throw new TaskException("抱歉~系统可能开了个小差，请稍后再试！");
            }
            String[] resultArr = new String[pagers.length()];
            for (int i = 0; i < pagers.length(); i++) {
                resultArr[i] = pagers.getString(i);
            }
            return resultArr;
        } catch (Exception e) {
            LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }


    /**
     * Updates cloud record id with the image and audio as base64, plus text and aiText. Every
     * failure, TaskException included, is rewrapped through buildErrorMessage, which keeps a
     * TaskException's text.
     */
    public final void updateCloudStorage(int id,String label,String imgPath,String audioPath,String audioText) throws TaskException {
        try {
            JSONObject params = new JSONObject();
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imgPath);
            String base64Code = ImageUtils2.encodeBitmapToBase64(bitmap);
            String audioCode = ImageUtils2.encodeFileToBase64NoWrap(audioPath);
            // The image must encode to non-empty text before anything is sent.
            if (TextUtils.isEmpty(base64Code)) {
                throw new TaskException("图片获取失败，请重新上传~");
            }
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
                params.put("application",UserHelper.getCurrentUser().getApplication());
            }
            params.put("id",id);
            params.put("text", label);
            params.put("aiText", audioText);
            params.put("imageBase64", base64Code);
            params.put("audioBase64", audioCode);

            String paramsUrl = params.toString();
            GuideLog.e("【http】修改云存储 start-params=" + paramsUrl);

            String result = postJson("https://api.example/api/cloud-storage-records/userUpdate",params.toString(),null);
            
            GuideLog.e("【http】创建云存储 result = " + result);
           
            JSONObject jsonObject = new JSONObject(result);
            // resultCode "-1" throws its reason, and any code other than "0" throws reason too.
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                String content = jsonObject.optString("obj");
                // Code "0" with an empty obj counts as failure, with the whole reply as message.
                if(TextUtils.isEmpty(content)){
                    throw new TaskException(result);
                }
                JSONObject jsonObject2 = new JSONObject(content);
               new CreateCloudBean(jsonObject2.optInt("id"), jsonObject2.optString("text")
                        , jsonObject2.optString("imageUrl"), jsonObject2.optString("audioUrl"), jsonObject2.optString("createTime")
                        , jsonObject2.optString("updateTime"), jsonObject2.optInt("storageSize"), jsonObject2.optInt("audioStorageSize"),jsonObject2.optString("aiText"));
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        } catch (Exception e) {
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Creates or updates the user's chat role and returns it in a VideoRecord with the same slot
     * mapping as getUserInfo(). Returns null when code is "0" but obj is missing.
     */
    public final VideoRecord createUserRole(int chatRoleId,int age,String nickName, String gender,String otherInfo, boolean igAlbum) throws TaskException {

        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();

            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            params.put("chatRoleId", chatRoleId);
            params.put("nickname", nickName);
            params.put("gender", gender);
            params.put("age",age);
            params.put("otherInfo", otherInfo);

            String url = "https://api.example/api/user-role-infoes/createAndUpd";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.optString("code");
            // Only code is read. post's error string lacks it and takes the failure branch.
            if ("0".equals(code)) {
                JSONObject obj = jsonObject.optJSONObject("obj");
                if(obj!=null){
                    VideoRecord roleInfo = new VideoRecord();
                    roleInfo.status = obj.optInt("id");
                    roleInfo.title = obj.optString("nickname");
                    roleInfo.path = obj.optString("gender");
                    roleInfo.preview = obj.optString("otherInfo");
                    roleInfo.length = obj.optInt("age");
                    return roleInfo;
                }
                return null;
            } else {
                // igAlbum only picks which failure message is shown.
                if(igAlbum){
                    throw new TaskException("创建用户失败~");
                }else{
                    throw new TaskException("修改失败，请检查网络或稍后在试~");
                }                
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Deducts diamonds and returns the body as an int when HomeDataProvider.isInteger accepts it.
     * Any other reply, error strings included, and any exception give -1.
     */
    public final int deductDiamonds(int cost,String source){
        try {
            JSONObject params = new JSONObject();
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
                params.put("application",UserHelper.getCurrentUser().getApplication());
            }
            params.put("diamondsCost",cost);
            params.put("source", source);

            String paramsUrl = params.toString();
            GuideLog.e("【http】扣除时光币 start-params=" + paramsUrl);

            String result = postJson("https://api.example/api/diamond-records/updateDiamonds",params.toString(),null);
            GuideLog.e("【http】扣除时光币 result = " + result);
            if(HomeDataProvider.isInteger(result)){
                return Integer.parseInt(result);
            }
        }catch (Exception e){

        }

        return -1;
    }

    /**
     * Same flow as updateCloudStorage without an id, posting to the create path.
     */
    public final void createCloudStorage(String label,String imgPath,String audioPath,String audioText) throws TaskException {
        try {
            JSONObject params = new JSONObject();
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(imgPath);
            String base64Code = ImageUtils2.encodeBitmapToBase64(bitmap);
            String audioCode = ImageUtils2.encodeFileToBase64NoWrap(audioPath);
            if (TextUtils.isEmpty(base64Code)) {
                throw new TaskException("图片获取失败，请重新上传~");
            }
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
                params.put("application",UserHelper.getCurrentUser().getApplication());
            }
            params.put("text", label);
            params.put("aiText", audioText);
            params.put("imageBase64", base64Code);
            params.put("audioBase64", audioCode);

            String paramsUrl = params.toString();
            GuideLog.e("【http】创建云存储 start-params=" + paramsUrl);

            String result = postJson("https://api.example/api/cloud-storage-records/userCreate",params.toString(),null);
            GuideLog.e("【http】创建云存储 result = " + result);

            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                String content = jsonObject.optString("obj");
                if(TextUtils.isEmpty(content)){
                    throw new TaskException(result);
                }
                JSONObject jsonObject2 = new JSONObject(content);
                new CreateCloudBean(jsonObject2.optInt("id"), jsonObject2.optString("text")
                        , jsonObject2.optString("imageUrl"), jsonObject2.optString("audioUrl"), jsonObject2.optString("createTime")
                        , jsonObject2.optString("updateTime"), jsonObject2.optInt("storageSize"), jsonObject2.optInt("audioStorageSize"),jsonObject2.optString("aiText"));
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        } catch (Exception e) {
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Wraps the caller's template object under template with timestamp, token, user_id and
     * app_name, and returns content from a successful reply.
     */
    public final String submitPainting(JSONObject jsonObject) throws TaskException {
        try {
            String serverUrl = templateVideoUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");

            long timestamp = System.currentTimeMillis(); // 当前时间戳（毫秒）

            // token derived from the timestamp and a salt
            String plainText = androidx.appcompat.widget.HashHelpers.md5Hex(timestamp + "TOKEN_SALT_PLACEHOLDER");

            JSONObject params = new JSONObject();
            params.put("timestamp", timestamp);
            params.put("token",plainText);
            if (UserHelper.getCurrentUser() != null) {
                params.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.e("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            params.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            // The JSONObject is nested as an object, not sent as text.
            params.put("template", jsonObject);
            String url = serverUrl;
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject1 = new JSONObject(result);
            if("-1".equals(jsonObject1.optString("resultCode"))){
                throw new TaskException(jsonObject1.optString("reason"));
            }
            boolean status = jsonObject1.optBoolean("status");
            String messgae = jsonObject1.optString("message");           
            if(!status){
                throw new TaskException(messgae);
            }

            String content = jsonObject1.optString("content");
            if(TextUtils.isEmpty(content.toString())){
                throw new TaskException("画作制作失败~");
            }

            return content;
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }           
    }

    /**
     * Renames voice voiceId, with voiceText sent as voiceName. Code "0" returns, and any other
     * reply throws its reason.
     */
    public final void updateVoice(int voiceId,String voiceText) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("id",voiceId);
            params.put("userId", UserHelper.getCurrentUser().getId());
            params.put("voiceName", voiceText);
            if(UserHelper.getCurrentUser()!=null){
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            String url = "https://api.example/api/user-voices/update";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                return;
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Uploads an audio file as a new voice. The file path argument is named url. voiceName is sent
     * as voiceText and audioText as voiceName, while voiceInfo and voiceType are sent empty.
     */
    public final void createTimbre(String url, String voiceName,String audioText) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("userId", UserHelper.getCurrentUser().getId());
            params.put("voiceData", ImageUtils2.encodeFileToBase64NoWrap(url));
            params.put("voiceText", voiceName);
            params.put("voiceName", audioText);
            params.put("voiceInfo", "");
            params.put("voiceType", "");
            if(UserHelper.getCurrentUser()!=null){
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            String urls = "https://api.example/api/user-voices/createNoConvert";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(urls, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                return;
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Fetches time-shadow templates. Code "0" falls through to the parsing, and obj becomes
     * NewPrilaTecModel items with type and raw items text.
     */
    public final ArrayList getTimeShadowTemplates() throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            String urls = "https://api.example/api/time-shadow-templates/getAllByType";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(urls, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
            }else{
                throw new TaskException("获取模板失败~");
            }

            String content = jsonObject.optString("obj");
            JSONArray jsonArray = new JSONArray(content);
            ArrayList<NewPrilaTecModel> newPrilaTecModelList = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                NewPrilaTecModel newPrilaTecModel = new NewPrilaTecModel(jsonObject2.optString("type"),jsonObject2.optString("items"));
                newPrilaTecModelList.add(newPrilaTecModel);
            }
            return newPrilaTecModelList;
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }

    }

    /**
     * Fire-and-forget: the reply is only logged and every exception printed, so callers never
     * learn the outcome. The user id is sent nested under user and again as userId.
     */
    public final void reportClickEvent(String clickFrom) {
        try {
            JSONObject params = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", UserHelper.getCurrentUser().getId());
            params.put("user",jsonObject);
            params.put("vip",UserHelper.isVip());

            params.put("clickFrom",clickFrom);
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }

            String paramsUrl = params.toString();
            GuideLog.e("【http】上报事件 start-params=" + paramsUrl);

            String result = postJson("https://api.example/api/function-clicks/create",params.toString(),null);
            GuideLog.e("【http】上报事件 result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes voice voiceId. Code "0" returns, and any other reply throws its reason.
     */
    public final void deleteVoice(int voiceId) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            params.put("id",voiceId);
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            String url = "https://api.example/api/user-voices/delete";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if("-1".equals(jsonObject.optString("resultCode"))){
                throw new TaskException(jsonObject.optString("reason"));
            }else if("0".equals(jsonObject.optString("code"))){
                return;
            }else{
                throw new TaskException(jsonObject.optString("reason"));
            }
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * Pages through published paintings for a tag. The reply must be a bare JSON array, so post's
     * error object fails the parse and becomes a TaskException.
     */
    public final ArrayList getLatestPaintings(int lastPaintingId,int paintingTagId,String  flag) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject params = new JSONObject();
            if(UserHelper.getCurrentUser()!=null){
                params.put("userId",UserHelper.getCurrentUser().getId());
                params.put("label",UserHelper.getCurrentUser().getLabel());
            }
            // lastPaintingId -1 leaves the key out.
            if(lastPaintingId!=-1){
                params.put("lastPaintingId",lastPaintingId);
            }
            params.put("paintingTagId",paintingTagId);
            params.put("promptPublicScope","所有人可见");
            params.put("releaseType",flag);
            String url = "https://api.example/api/latest-paintings/getLatestPaintingsByTag";
            String data = params.toString();
            GuideLog.e("Text_to_image:传入参数=" + params);
            String result = post(url, data, headers, 40000);
            GuideLog.e("Text_to_image:返回结果result=" + result);
            JSONArray jsonArray = new JSONArray(result);
            ArrayList<InspirationBean> dataList = new ArrayList<>();
            InspirationBean inspirationBean = null;
            for(int i=0;i<jsonArray.length();i++){
                JSONObject obj = jsonArray.optJSONObject(i);
                // flag "视频" builds the 12-argument video InspirationBean. Any other flag builds
                // the 11-string form from keys such as url, lora and model.
                if("视频".equals(flag)){
                    inspirationBean = new InspirationBean(
                           obj.optString("title"),
                           obj.optString("id"),
                           obj.optString("show_key_words"),
                           obj.optString("ratio"),
                           obj.optString("video_first_image"),
                           obj.optString("start_image"),
                           obj.optString("end_image"),
                           obj.optString("result_gif"),
                           obj.optString("result_video"),
                           obj.optString("video_style"),
                           obj.optString("release_time"),0
                    );
                }else{
                    inspirationBean = new InspirationBean(
                            obj.optString("url"),
                            obj.optString("ratio"),
                            obj.optString("title"),
                            obj.optString("id"),
                            obj.optString("lora"),
                            obj.optString("model"),
                            obj.optString("show_key_words"),
                            obj.optString("enable_hr"),
                            obj.optString("restore_faces"),
                            obj.optString("face_editor"),
                            obj.optString("enhance")
                    );
                }
                dataList.add(inspirationBean);
            }
            return dataList;
        }catch (Exception e){
            if (e instanceof TaskException) {
                throw (TaskException) e;
            }
            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    /**
     * POST with a fixed 40 s timeout. headers may be null, in which case only post's defaults,
     * including a JSON Content-Type, are sent.
     */
    public final String postJson(String url, String jsonData, HashMap<String, String> headers) {
        return post(url, jsonData, headers, 40000);
    }


    /**
     * Asks the chat bot endpoint whether the photo shows scratches. Returns true only when status
     * is true and content is exactly "有". Every failure, a false status included, ends as false,
     * so false does not separate a scratch-free photo from an error.
     */
    public final boolean detectScratch(String imagePath) {
        try {
            String reqUrl = chatBotUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            long timeStamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timeStamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("timestamp", timeStamp);
            jsonParams.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            // character and prompt are fixed strings, which queryChatBot lets callers choose.
            jsonParams.put("character", "照片划痕磨损识别");
            jsonParams.put("prompt", "请识别这张图片");
            if (imagePath != null && !imagePath.isEmpty()) {
                String imageBase64 = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
                jsonParams.put("image", imageBase64);
            }
            String bodyStr = jsonParams.toString();
            GuideLog.debug("查询划痕:传入参数=" + jsonParams);
            String result = this.post(reqUrl, bodyStr, headers, 40000);
            GuideLog.debug("查询划痕:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optBoolean("status")) {
                if ("有".equals(jsonObject.optString("content"))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                throw new TaskException("检测失败~");
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Segments the person in a photo through a body-segmentation endpoint and saves two cropped
     * PNGs, the score map and the matching photo region. Their paths replace earlier ones in
     * AppPreferences under KEY_STR_IDP_CUT_PATH and KEY_STR_IDP_SCORE_PATH, plus
     * KEY_STR_IDP_FIRST_CUT_PATH when isNeedFullCut is true.
     */
    public final void cutPersonRegion(String imagePath, boolean isNeedFullCut) throws TaskException {
        try {
            // getBaiduToken runs first, and any failure there ends this call. Its text becomes the
            // access_token query value.
            String reqUrl = "https://aip.baidubce.com/rest/2.0/image-classify/v1/body_seg?access_token=" + getBaiduToken();
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            // The image is loaded through loadFileBitmapLimited with these limits, written as JPEG
            // quality 100 to a temporary file, reloaded with orientation, and the file deleted.
            // The upload and both crops use the reloaded bitmap.
            Bitmap bitmap = ImageUtils2.loadFileBitmapLimited(4096, 3686400, imagePath);
            File saveFile = new File(FileUtils.getExternalAppDir("repaired_befor"), System.currentTimeMillis() + ".png");
            String savePath = saveFile.getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, savePath);
            Bitmap reBitmap = ImageUtils2.loadBitmapWithOrientation(savePath);
            FileUtils.deleteRecursively(new File(savePath), true);

            // The body is form-encoded, not JSON: the base64 is URL-encoded as UTF-8 and sent as
            // image=…&type=scoremap under the form Content-Type.
            String imageBase64 = URLEncoder.encode(ImageUtils2.encodeBitmapToBase64(reBitmap), "utf-8");
            String params = "image=" + imageBase64 + "&type=scoremap";
            String result = this.postJson(reqUrl, params, headers);
            GuideLog.info("百度返回result = " + result);
            JSONObject resultJson = new JSONObject(result);
            // The service reports errors through error_code or error_msg, and the reply is read as
            // a result only when both are absent. post's error string has neither, so its
            // resultCode "-1" is checked inside this branch.
            if (!resultJson.has("error_code") && !resultJson.has("error_msg")) {
                if (resultJson.optString("resultCode").equals("-1")) {
                    String reason = resultJson.optString("reason");
                    throw new TaskException(reason);
                }
                String resultMap = resultJson.optString("scoremap");
                if (TextUtils.isEmpty(resultMap)) {
                    throw new TaskException("no scoremap");
                }
                JSONArray personInfo = resultJson.optJSONArray("person_info");
                // Only the first person_info entry is used. A missing or empty array is reported
                // with the connect_reg_fail text.
                if (personInfo != null && personInfo.length() > 0) {
                    JSONObject jo = personInfo.optJSONObject(0);
                    double left = jo.optDouble("left", -1D);
                    double top = jo.optDouble("top", -1D);
                    double width = jo.optDouble("width", -1D);
                    double height = jo.optDouble("height", -1D);
                    // Missing box values default to -1 and fail here, as do a zero width or
                    // height. left 12, top 30, width 200, height 0 is rejected.
                    if (left < 0D || top < 0D || width <= 0D || height <= 0D) {
                        throw new TaskException("can not smaller than zero");
                    }
                    Bitmap resultMapBitmap = ImageUtils2.decodeBase64ToBitmap(resultMap);
                    if (resultMapBitmap == null || resultMapBitmap.getWidth() <= 0) {
                        throw new TaskException("generate error~");
                    }
                    // The score map and the photo are cropped with the same box, passing true for
                    // the score map and false for the photo.
                    Bitmap cutMapBitmap = ImageUtils2.cropBitmap(resultMapBitmap, (int) left, (int) top, (int) width, (int) height, true);
                    if (cutMapBitmap == null || cutMapBitmap.getWidth() <= 0) {
                        throw new TaskException("cut scoremap error~");
                    }
                    Bitmap cutPicBitmap = ImageUtils2.cropBitmap(reBitmap, (int) left, (int) top, (int) width, (int) height, false);
                    if (cutPicBitmap == null || cutPicBitmap.getWidth() <= 0) {
                        throw new TaskException("cut origin error~");
                    }
                    File cutMapFile = FileUtils.getCacheFile("temp_pic", System.currentTimeMillis() + "score", "png", false);
                    File cutPicFile = FileUtils.getCacheFile("temp_pic", System.currentTimeMillis() + "cut", "png", false);
                    String cutMapPath = cutMapFile.getAbsolutePath();
                    String cutPicPath = cutPicFile.getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, cutMapBitmap, cutMapPath);
                    FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, cutPicBitmap, cutPicPath);
                    // With isNeedFullCut the photo crop is saved a second time as the new
                    // first-cut file, and the previous first-cut file is deleted before its path
                    // is replaced.
                    if (isNeedFullCut) {
                        File firstCutFile = FileUtils.getCacheFile("temp_pic", System.currentTimeMillis() + "firstCut", "png", false);
                        String firstCutPath = firstCutFile.getAbsolutePath();
                        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, cutPicBitmap, firstCutPath);
                        String lastFirstCutPath = AppPreferences.getInstance().getString("KEY_STR_IDP_FIRST_CUT_PATH");
                        if (!TextUtils.isEmpty(lastFirstCutPath)) {
                            FileUtils.deleteRecursively(new File(lastFirstCutPath), true);
                        }
                        AppPreferences.getInstance().putString("KEY_STR_IDP_FIRST_CUT_PATH", firstCutPath);
                    }
                    // The previous cut and score files are deleted before the new paths are
                    // stored, so only the latest pair stays referenced.
                    String lastCutPath = AppPreferences.getInstance().getString("KEY_STR_IDP_CUT_PATH");
                    if (!TextUtils.isEmpty(lastCutPath)) {
                        FileUtils.deleteRecursively(new File(lastCutPath), true);
                    }
                    String lastScorePath = AppPreferences.getInstance().getString("KEY_STR_IDP_SCORE_PATH");
                    if (!TextUtils.isEmpty(lastScorePath)) {
                        FileUtils.deleteRecursively(new File(lastScorePath), true);
                    }
                    AppPreferences.getInstance().putString("KEY_STR_IDP_CUT_PATH", cutPicPath);
                    AppPreferences.getInstance().putString("KEY_STR_IDP_SCORE_PATH", cutMapPath);
                } else {
                    throw new TaskException(RetouchApp.instance.getString(R.string.connect_reg_fail));
                }
            } else {
                String error_code = resultJson.optString("error_code");
                String error_msg = resultJson.optString("error_msg");
                String result_msg;
                // error_code 216630 maps to the connect_no_face_detect text. Any other code shows
                // connect_reg_fail followed by <br>, the code and the message.
                if (error_code.equals("216630"))
                    result_msg = RetouchApp.instance.getString(R.string.connect_no_face_detect);
                else
                    result_msg = RetouchApp.instance.getString(R.string.connect_reg_fail) + "<br>" + error_code + ", " + error_msg;
                throw new TaskException(result_msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    /**
     * General form of detectScratch with caller-chosen character and prompt. Returns content on a
     * true status and "" on any failure.
     */
    public final String queryChatBot(String character, String prompt, String imagePath) {
        try {
            String reqUrl = chatBotUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            long timeStamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timeStamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("timestamp", timeStamp);
            jsonParams.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("character", character);
            jsonParams.put("prompt", prompt);
            if (imagePath != null && !imagePath.isEmpty()) {
                String imageBase64 = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
                jsonParams.put("image", imageBase64);
            }
            String bodyStr = jsonParams.toString();
            GuideLog.debug("查询划痕:传入参数=" + jsonParams);
            String result = this.post(reqUrl, bodyStr, headers, 40000);
            GuideLog.debug("查询划痕:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optBoolean("status")) {
                return jsonObject.optString("content");
            } else {
                throw new TaskException("检测失败~");
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Creates an async task for the model and returns obj text on code 0. code is read with
     * getInt, so post's error JSON, which has no code, throws a JSONException that is wrapped.
     */
    public final String startSingleTask(String imagePath, String modelId) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String base64Pic = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("modelId", modelId);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("data", base64Pic);
            String bodyStr = jsonParams.toString();
            GuideLog.debug("startSingTask:传入参数=" + jsonParams);
            String result = this.post("https://api.example/api/async-tasks/createTask", bodyStr, headers, 40000);
            GuideLog.info("startSingTask:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                return jsonObject.optString("obj");
            } else {
                // A non-zero code throws the server's reason.
                throw new TaskException(jsonObject.optString("reason"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    /**
     * obj true means the image is refused, and this throws. obj false or absent returns false, so
     * a normal return value is false and support is signalled by not throwing. A resultCode "-1"
     * reply gets a fixed connection message instead of its reason.
     */
    public final boolean checkImageSupported(String imagePath) throws TaskException {
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            long timeStamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timeStamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("timestamp", timeStamp);
            jsonParams.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            if (imagePath != null && !imagePath.isEmpty()) {
                String imageBase64 = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
                jsonParams.put("data", imageBase64);
            }
            String bodyStr = jsonParams.toString();
            GuideLog.debug("Text_to_image:传入参数=" + jsonParams);
            String result = this.post("https://api.example/api/latest-paintings/checkImage", bodyStr, headers, 40000);
            GuideLog.debug("Text_to_image:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String resultCode = jsonObject.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException("连接服务器失败，请切换网络或稍后重试。");
            } else {
                boolean rejected = jsonObject.optBoolean("obj");
                if (rejected) {
                    throw new TaskException("目前不支持基于此图片创作，请更换其他图片。");
                }
                return rejected;
            }
        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    //获取趣味测测模板
    public final ArrayList<InterestBean> getTemplateList() throws TaskException {
        // Fetches the 趣味测测 function templates. obj becomes InterestBean items with type and raw
        // items text.
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            long timeStamp = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(timeStamp + "TOKEN_SALT_PLACEHOLDER");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("timestamp", timeStamp);
            jsonParams.put("token", token);
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            jsonParams.put("application", "RESTORE");
            jsonParams.put("functionName", "趣味测测");
            String bodyStr = jsonParams.toString();
            GuideLog.debug("Text_to_image:传入参数=" + jsonParams);
            String result = this.post("https://api.example/api/ai-function-templates/getByFunction", bodyStr, headers, 40000);
            GuideLog.debug("checkSensitiveWords:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String resultCode = jsonObject.optString("resultCode");
            // resultCode "-1" throws its reason, and any code other than "0" gets the fixed
            // template message.
            if ("-1".equals(resultCode)) {
                throw new TaskException(jsonObject.optString("reason"));
            } else {
                String code = jsonObject.optString("code");
                if ("0".equals(code)) {
                    String content = jsonObject.optString("obj");
                    JSONArray array = new JSONArray(content);
                    ArrayList<InterestBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        InterestBean interestBean = new InterestBean(object.optString("type"), object.optString("items"));
                        list.add(interestBean);
                    }
                    return list;
                } else {
                    throw new TaskException("获取模板失败~");
                }
            }
        } catch (Exception e) {
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    //超分辨率
    public final String restoreImage(String imagePath) throws TaskException {
        // Super-resolution: posts the photo, decodes content as a bitmap, saves it as JPEG quality
        // 100 in the repaired folder and returns that path.
        try {
            String base64Pic = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            VipText.autoRenewEnabled = true;
            long time = System.currentTimeMillis();
            String token = androidx.appcompat.widget.HashHelpers.md5Hex(time + "TOKEN_SALT_PLACEHOLDER");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            JSONObject jsonParams = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("user_id", UserHelper.getCurrentUser().getId());
                GuideLog.debug("传入用户ID》》》》》" + UserHelper.getCurrentUser().getId());
            }
            jsonParams.put("app_name", "照片时光机:" + AppUtils.getVersionName());
            jsonParams.put("token", token);
            jsonParams.put("timestamp", time);
            jsonParams.put("img", base64Pic);
            String params = jsonParams.toString();
            GuideLog.info("restore:传入参数=" + jsonParams);
            // A fixed endpoint, not one of the resettable fields.
            String result = this.post("http://203.0.113.137:6000/SuperResolution/", params, headers, 40000);
            GuideLog.info("restore:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String resultCode = jsonObject.optString("resultCode");
            if ("-1".equals(resultCode)) {
                throw new TaskException(jsonObject.optString("reason"));
            } else {
                // A false status or empty content throws with the whole reply text.
                boolean isSuccess = jsonObject.optBoolean("status");
                if (isSuccess) {
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        throw new TaskException(result);
                    }
                    Bitmap contentBitmap = ImageUtils2.decodeBase64ToBitmap(content);
                    File saveFile = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg");
                    String savePath = saveFile.getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, contentBitmap, savePath);
                    return savePath;
                } else {
                    throw new TaskException(result);
                }
            }
        } catch (Exception e) {
            GuideLog.info("发生异常 e = " + e.getMessage());
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }

    //检查应用更新
    public final VersionResult checkAppUpdate() {
        // Never throws. Any failure, including a non-"0" status from checkResultJson, sets
        // hasException and the exception message on the returned VersionResult.
        VersionResult versionResult = new VersionResult();
        try {
            String versionName = AppUtils.getVersionName();
            PackageManager packageManager = RetouchApp.instance.getPackageManager();
            // A NameNotFoundException leaves versionCode at 0, and the request still goes out.
            int localVersionCode = 0;
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(RetouchApp.instance.getPackageName(), 0);
                localVersionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            JSONObject jsonParams = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                jsonParams.put("userId", UserHelper.getCurrentUser().getId());
                jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
            }
            jsonParams.put("versionName", versionName);
            jsonParams.put("versionCode", localVersionCode);
            // application parameter depends on the installed package
            String packageName = AppUtils.getPackageName();
            // Each spare package name maps to its own application value, so
            // com.obvetro.retouchspare3 sends NEW_RESTORE3. Any other name sends RESTORE.
            if (packageName.equals("com.obvetro.retouchspare")) {
                jsonParams.put("application", "NEW_RESTORE");
            } else if (packageName.equals("com.obvetro.retouchspare2")) {
                jsonParams.put("application", "NEW_RESTORE2");
            } else if (packageName.equals("com.obvetro.retouchspare3")) {
                jsonParams.put("application", "NEW_RESTORE3");
            } else if (packageName.equals("com.obvetro.retouchspare4")) {
                jsonParams.put("application", "NEW_RESTORE4");
            } else if (packageName.equals("com.obvetro.retouchspare5")) {
                jsonParams.put("application", "NEW_RESTORE5");
            } else if (packageName.equals("com.obvetro.retouchspare6")) {
                jsonParams.put("application", "NEW_RESTORE6");
            } else if (packageName.equals("com.obvetro.retouchspare7")) {
                jsonParams.put("application", "NEW_RESTORE7");
            } else if (packageName.equals("com.obvetro.retouchspare8")) {
                jsonParams.put("application", "NEW_RESTORE8");
            } else {
                jsonParams.put("application", "RESTORE");
            }
            String params = jsonParams.toString();
            GuideLog.debug("检测版本上传参数=" + params);
            String result = this.postJson("https://api.example/api/client-versions/checkUpdate", params, null);
            GuideLog.debug("检测版本返回result=" + result);
            checkResultJson(result);
            JSONObject updateJson = new JSONObject(result).optJSONObject("update");
            // Set only after checkResultJson accepted the reply, whether or not an update object
            // exists.
            AppPreferences.getInstance().putBoolean("KEY_UPDATE_BOL_HASCHECKED", true);
            if (updateJson != null) {
                // clientCoerce true gives forceUpdate 1, and false or absent gives 0. remind true
                // or absent gives needRemind 1, and false gives 2.
                versionResult.setHasNewVersion(true);
                versionResult.setClientVersion(updateJson.optString("clientVersion"));
                versionResult.setClientUrl(updateJson.optString("clientUrl"));
                versionResult.setNotes(updateJson.optString("notes"));
                //0有可能不需要强制更新；1有可能需要强制更新；
                versionResult.setForceUpdate(updateJson.optBoolean("clientCoerce", false) ? 1 : 0);
                //2表示不弹窗，1表示弹窗
                versionResult.setNeedRemind(updateJson.optBoolean("remind", true) ? 1 : 2);
            } else {
                versionResult.setHasNewVersion(false);
            }
        } catch (Exception e) {
            GuideLog.info("检测版本失败");
            versionResult.setHasException(true);
            versionResult.setExceptionMsg(e.getMessage());
        }
        return versionResult;
    }

    //意见反馈
    public final void submitFeedback(String inputMsg, String inputPhone, User currentUser) throws Exception {
        // Nothing is caught, so any exception reaches the caller. inputPhone is sent under imgUrl.
        // currentUser supplies the nested user id, while label comes from UserHelper's current
        // user.
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("content", inputMsg);
        jsonParams.put("imgUrl", inputPhone);
        JSONObject user = new JSONObject();
        user.put("id", currentUser.getId());
        jsonParams.put("user", user);
        jsonParams.put("label", UserHelper.getCurrentUser().getLabel());
        String params = jsonParams.toString();
        String result = this.postJson("https://api.example/api/user-feedbacks", params, null);
        JSONObject jsonObject = new JSONObject(result);
        // Success is recognised only by the echoed record having both id and user. Anything else,
        // post's error string included, throws 反馈失败.
        if (!jsonObject.has("id") || !jsonObject.has("user")) {
            throw new TaskException("反馈失败");
        }
    }

    /**
     * Sends the photo to thinFaceUrl and returns the decoded img bitmap. An empty img or an
     * undecodable image fails.
     */
    public final Bitmap getPencilSketch(String imagePath) throws TaskException {
        try {
            String reqUrl = thinFaceUrl;
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            String base64Pic = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(imagePath));
            // token is a fixed 32-character slice near the end of the base64 payload
            String token = base64Pic.substring(base64Pic.length() - 100 - 33, base64Pic.length() - 100 - 33 + 32).replace("+", "").replace("/", "").replace("=", "");
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("data", base64Pic);
            jsonParams.put("token", token);
            String params = jsonParams.toString();
            GuideLog.debug("getPencil:传入参数=" + jsonParams);
            String result = this.post(reqUrl, params, headers, 40000);
            GuideLog.debug("getPencil:返回结果result=" + result);
            JSONObject jsonObject = new JSONObject(result);
            String re_img = jsonObject.optString("img");
            if (!TextUtils.isEmpty(re_img)) {
                Bitmap reBitmap = ImageUtils2.decodeBase64ToBitmap(re_img);
                if (reBitmap != null && reBitmap.getWidth() > 0) {
                    return reBitmap;
                } else {
                    throw new TaskException("generate error");
                }
            } else {
                throw new TaskException("no image");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(AiApiClient.buildErrorMessage(null, e));
            }
        }
    }


    // Other names the callers use for the requests above.
    public static VideoRecord fetchChatRole() throws TaskException {
        // Same request and result as getUserInfo(), including null on a success without obj.
        return getUserInfo();
    }

    /**
     * loginUserById also resolves the reply into the current user and saves it, so this lookup
     * changes stored state.
     */
    public User fetchUser(String id) throws Exception {
        return loginUserById(id);
    }

    /**
     * Overloads the static getUserInfo() but logs in by id and saves the user instead of reading
     * role information.
     */
    public User getUserInfo(String id) throws Exception {
        return loginUserById(id);
    }

    /**
     * Never throws, and returns an empty or partial list on failure, as getAvailableCoupons does.
     */
    public static ArrayList<Coupon> getCouponList(String userId) {
        return getAvailableCoupons(userId);
    }

    /**
     * getModelConfig, getModelList and getAiModels all send the same getAppByType request with
     * type and return its raw reply.
     */
    public String getModelConfig(String type) throws TaskException {
        return getDouyinTemplates(type);
    }

    public String getModelList(String type) throws TaskException {
        return getDouyinTemplates(type);
    }

    public String getAiModels(String type) throws TaskException {
        return getDouyinTemplates(type);
    }

    /**
     * Needs needUpdate in the reply, as getModelInfo does.
     */
    public static ModeInfo getModeInfo() throws TaskException {
        return getModelInfo();
    }

    /**
     * flag "视频" selects the video form of InspirationBean.
     */
    public final ArrayList getPictureList(int lastPaintingId, int paintingTagId, String flag) throws TaskException {
        return getLatestPaintings(lastPaintingId, paintingTagId, flag);
    }

    /**
     * cueType -1 leaves the type parameter out.
     */
    public static String getRandomTag(int cueType, String cueTxt) throws TaskException {
        return getRandomCueWord(cueType, cueTxt);
    }

    public static List<ClothesBean> getClothesList() throws TaskException {
        return getIdPhotoClothes();
    }

    /**
     * Skips the request while the saved credentials are more than a minute from expiry.
     */
    public static void refreshCloudUploadToken() throws TaskException {
        refreshUploadToken();
    }

    /**
     * source 46 sends costPoints and ignores suffixImg.
     */
    public String[] submitPaintingTask(String text, String firstImg, String suffixImg, String id, String videoType, String ratio,
                                       String style, int duration, boolean hd, int source, int costPoints) throws TaskException {
        return submitVideoTask(text, firstImg, suffixImg, id, videoType, ratio, style, duration, hd, source, costPoints);
    }

    /**
     * Posts the bitmap to the metadata endpoint and returns the path of the .jpg written from the
     * reply.
     */
    public final String saveBitmap(Bitmap bitmap) throws TaskException {
        return restoreImage(bitmap);
    }

    /**
     * Plain POST with a 40 s timeout. headers may be null.
     */
    public final String httpPost(String url, String jsonData, HashMap<String, String> headers) {
        return postJson(url, jsonData, headers);
    }

    public final String postJsonForResult_bak(String url, String jsonData, HashMap<String, String> headers) {
        return postJson(url, jsonData, headers);
    }

    public final String doPostJsonAlisDataPool(String url, String jsonData, HashMap<String, String> headers) {
        return postJson(url, jsonData, headers);
    }
}
