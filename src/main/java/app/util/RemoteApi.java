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

public final class RemoteApi {

    public final class PlatformHostnameVerifier implements HostnameVerifier {
        // 创建时的系统默认主机名校验器
        private final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public final boolean verify(String hostname, SSLSession session) {
            return platformVerifier.verify(hostname, session);
        }
    }

    public static String mainServerHost = "203.0.113.36:9500";
    public static String backupServerHost = "203.0.113.37:8000";

    public static String addAudioToVideoUrl = "http://203.0.113.35:9500/AddAudio2Video/";
    public static String hairStyleUrl = "http://203.0.113.35:9500/HairStyle/";
    public static String changeClothesUrl = "http://203.0.113.35:9500/ChangeClothes/";
    public static String faceAreaUrl = "http://203.0.113.36:6666/get_face_area";
    public static String chatBotUrl = "http://203.0.113.35:9500/ChatBot/";
    public static String lapUrl = "http://203.0.113.37:6100/lap";
    public static String deceteUrl = "http://203.0.113.35:8500/decete";
    public static String sceneryCartoonUrl = "http://203.0.113.35:8500/sceneryCartoon";
    public static String cartoonUrl = "http://203.0.113.35:9100/cartoon";
    public static String restoreUrl = "http://203.0.113.35:9100/restore";
    public static String motionUrl = "http://203.0.113.36:9200/motion";
    public static String livePortraitUrl = "http://203.0.113.35:9500/LivePortrait/";
    public static String videoUrl = "http://203.0.113.35:9500/Video/";
    public static String watermarkUrl = "http://203.0.113.35:9500/WaterMark/";
    public static String idPhotoUrl = "http://203.0.113.35:9500/IdPhoto/";
    public static String changeAgeVideoUrl = "http://203.0.113.63:8090/api/third/video";
    public static String thinFaceUrl = "http://203.0.113.35:7400/thinFace";
    public static String inpaintUrl = "http://203.0.113.36:7200/inpaint";
    public static String textToImageUrl = "http://203.0.113.36:9500/Text_to_image/";
    public static String pulidUrl = "http://203.0.113.35:9500/Pulid/";
    public static String fastSamUrl = "http://203.0.113.36:8181/api/fastsam/";
    public static String colorizationUrl = "http://203.0.113.39:9000/colorization/";
    public static String backgroundRemovalUrl = "http://203.0.113.39:9010/background-removal/";
    public static String detailInfoUrl = "http://203.0.113.36:9500/DetailInfo/";
    public static String detailInfoBackupUrl = "http://203.0.113.37:6200/DetailInfo/";
    public static String startTaskUrl = "http://203.0.113.37:6200/StartTask/";
    public static String startTaskAltUrl  = "http://203.0.113.37:8000/StartTask/";
    public static String analyseImgUrl = "http://203.0.113.36:9500/AnalyseImg/";
    public static String templateVideoUrl = "http://203.0.113.35:9500/TemplateVideo/";

    public static RemoteApi instance;

    public static final TrustManager[] TRUST_MANAGERS = {new X509TrustManager() {
        // 委托给系统默认的证书校验
        private X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("no default X509TrustManager");
        }

        @Override
        public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(certificates, authType);
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(certificates, authType);
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }};

    public final PlatformHostnameVerifier hostnameVerifier = new PlatformHostnameVerifier();

    /**
     * 组装用户反馈参数并打印日志
     */
    public static void uploadLog ( String content) throws TaskException {
        JSONObject jsonobj = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            JSONObject jo = new JSONObject();
            jo.put("id", UserHelper.getCurrentUser().getId());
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
            if (e instanceof TaskException) throw (TaskException)e;
            else throw new TaskException(buildErrorMessage(null,e));
        }
    }

    public static String httpGetWithUser (String url){
        String fullUrl = url + "?userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
        String host = UrlUtils.getHost(fullUrl);
        String result = "";
        int networkType = getNetworkType();

        if (networkType == 0){
            return buildErrorResponse(RetouchApp.instance.getString(R.string.connect_no_net),null);
        }
        if (!TextUtils.isEmpty(host) && UrlUtils.isDomainName(host) && networkType != 0) {
            if (!isHostReachable(host)) {
                return buildErrorResponse("", new UnknownHostException());
            }
        }
        HttpURLConnection urlConnection = null;
        try {
            URL u = new URL(fullUrl);
            urlConnection = (HttpURLConnection) u.openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("connection", "Keep-Alive");
            urlConnection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            urlConnection.setRequestProperty("Charset", "utf-8");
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
                result = baos.toString("utf-8");
            } else {
                result = buildErrorResponse("responseCode:" + responseCode, null);
            }
        } catch (Exception e) {
            result = buildErrorResponse("", e);
        }
        return result;
    }



    /**
     * 校验短信验证码
     */
    public static String verifySmsCode(String phoneNumber,String smsCode,String countryCode) throws TaskException {
        String code = "";
        try {
            String  url = String.format("https://backend.example/api/verify-sms-codes/verify/%s/%s/%s",phoneNumber,smsCode,countryCode);
            String result = RemoteApi.httpGetWithUser(url);
            GuideLog.e("url:" + url + ",result:"+result);
            JSONObject json = checkResultJson(result);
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

    public static String httpGet(String url) {
        String host = UrlUtils.getHost(url);
        String result = "";
        int networkType = getNetworkType();

        if (networkType == 0){
            return buildErrorResponse(RetouchApp.instance.getString(R.string.connect_no_net),null);
        }
        if (!TextUtils.isEmpty(host) && UrlUtils.isDomainName(host) && networkType != 0) {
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
                result = baos.toString("utf-8");
            } else {
                result = buildErrorResponse("responseCode:" + responseCode, null);
            }
        } catch (Exception e) {
            result = buildErrorResponse("", e);
        }
        return result;
    }
    /**
     * 获取用户的续费协议
     */
    public static RenewBean getRenewAgreement()  throws TaskException {
        try {
            String  url = "https://backend.example/api/renew-agreements/getByUser/"+UserHelper.getCurrentUser().getId();
            GuideLog.e("开始请求="+url);
            String result = httpGetWithUser(url);
            GuideLog.e("checkSensitiveWords:返回结果result=" + result);
            JSONObject json = new JSONObject(result);
            if ("-1".equals(json.optString("resultCode"))) {
                throw new TaskException(json.optString("reason"));
            }
            if (!"0".equals(json.optString("code"))) {
                throw new TaskException("获取用户信息失败,请检查网络状态~");
            }
            JSONObject obj = json.optJSONObject("obj");
            RenewBean bean =null;
            if (obj !=null) {
                bean = new RenewBean();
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
        GuideLog.e("用户Id"+userId);
        String  url;
        String result ;
        try {
            url = "https://backend.example/api/sell-package-renews/list/getSellNormal/"+userId;
            if (!RetouchApp.instance.getPackageName().equals("com.obvetro.retouch")) {
                url = "https://backend.example/api/sell-package-renews/list/getSellNormalByClientVersion/"+userId+"/"+String.valueOf(AppUtils.getVersionName()).replace(".","");
            }
            ArrayList<SellPackage> sellPackages = new ArrayList<>();
            GuideLog.debug("getSell:start = ");
            result = httpGetWithUser(url);
            GuideLog.debug("getSell:sell = " + result);
            checkResultJson(result);
            JSONObject json  = new JSONObject(result);
            JSONArray jsonArray = json.optJSONArray("obj");
            if ("-1".equals(json.optString("resultCode"))) {
                throw new TaskException(json.optString("reason"));
            }
            if (jsonArray == null) {
                throw new TaskException("no sellpackage");
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                SellPackage sellPackage = new SellPackage();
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
            String url = "https://backend.example/api/loras/getClientByTime?time=" + 1 + "&modelVersion=DALLE" +
                    "&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
            String result = RemoteApi.httpGet(url);
            GuideLog.e("getPaintings:返回结果result=" + result);
            JSONObject json = new JSONObject(result);
            ArrayList<StyleInfo.Item> list = new ArrayList<StyleInfo.Item>();
            JSONArray jsonArray = json.optJSONArray("obj");
            Objects.requireNonNull(jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StyleInfo.Item item = new StyleInfo.Item(jsonObject.optString("modelVersion"),jsonObject.optString("loraDescription"), jsonObject.optString("loraRate"),
                        jsonObject.optString("hot"),jsonObject.optString("show_order"),
                        jsonObject.optString("show_row"),jsonObject.optString("imageUrl"),
                        jsonObject.optString("style"),jsonObject.optString("loraTag"),
                        jsonObject.optString("activateWord"),jsonObject.optString("id"),jsonObject.optString("tagType"),jsonObject.optString("tagName")
                        ,jsonObject.optString("latest"));
                list.add(item);
            }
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
    public static ArrayList<RandomBean> getRecommendFunctions()  throws TaskException {
        String  url;

        try {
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
            String obj = json.optString("obj");
            JSONArray array = new JSONArray(obj);
            for (int i = 0;i < array.length();i++){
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
        if(cueTxt == null)
            cueTxt = "0";
        String  url;
        try {
            url = "https://backend.example/api/cue-words/getRandomCueWord/"+cueTxt+
                    "?userId="+UserHelper.getCurrentUser().getId()+"&label="+UserHelper.getCurrentUser().getLabel();
            if (cueType != -1){
                url="https://backend.example/api/cue-words/getRandomCueWord/"+cueTxt+
                        "?type="+cueType+"&userId="+UserHelper.getCurrentUser().getId()+"&label="+UserHelper.getCurrentUser().getLabel();
            }
            GuideLog.e("getRandomCueWord:传入参数="+cueTxt);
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
            if (tr instanceof TaskException) {
                msg = tr.getMessage();
            } else if (tr instanceof ConnectException) {
                msg = "服务器链接失败，请检查网络后重新尝试";
            } else {
                String m = tr.getMessage();
                StackTraceElement[] ste = Thread.currentThread().getStackTrace();
                if(ste.length >= 5) {
                    String className = ste[4].getClassName().substring(ste[4].getClassName().lastIndexOf(".") + 1);
                    String methodName = ste[4].getMethodName();
                    int lineNumber = ste[4].getLineNumber();
                    m = "(" + className + "." + methodName + ":" + lineNumber + "): " + tr.getMessage();
                }

                if (TextUtils.isEmpty(m)) m = "";
                String REGEX_URL = UrlUtils.URL_REGEX;
                Pattern patternUrl = Pattern.compile(".*?(((http://)|(https://))?([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z0-9]{1,6}(:\\d+)?(/)?[^ ]*)");
                Matcher matcherUrl = patternUrl.matcher(m);
                while (matcherUrl.find()) {
                    String murl = matcherUrl.group();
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
                msg = tr.getClass().getSimpleName() + "(" + m + ")";
                if (TextUtils.isEmpty(msg)) msg = "网络异常";
            }
        } else {
            msg = (TextUtils.isEmpty(result) ? "" : result);
        }
        return msg;
    }

    /**
     * 获取发型模板，FEMALE排在最前
     */
    public static ArrayList<AiHairBean> getHairStyles()  throws TaskException {
        String  url;

        try {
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
            String obj = json.optString("obj");
            JSONArray array = new JSONArray(obj);
            ArrayList<AiHairBean> hairList = new ArrayList<>();
            for (int i = 0;i < array.length();i++){
                JSONObject jo = array.optJSONObject(i);
                if ("FEMALE".equals(jo.optString("type"))) {
                    hairList.add(0, new AiHairBean(jo.optString("type"),jo.optString("list"),true));
                } else {
                    hairList.add(new AiHairBean(jo.optString("type"),jo.optString("list"),true));
                }
            }
            return hairList;
        }catch (Exception e) {
            androidx.activity.result.c_2.g(e, new StringBuilder("异常："));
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
            String savedExpiration = PreferenceHelper.getInstance().getString("KEY_STR_EXPIRATION");
            if (!TextUtils.isEmpty(savedExpiration)) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                try {
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date expirationDate = format.parse(savedExpiration);
                    Date curDate = new Date();
                    boolean valid = curDate.getTime() < expirationDate.getTime() - 60000L;
                    GuideLog.debug("curDate:" + curDate.getTime() + ",expirationDate:"
                            + expirationDate.getTime() + ",valid:" + valid);
                    if (valid) {
                        return;
                    }
                } catch (ParseException e) {}
            }
            String result = httpGetWithUser("https://backend.example/api/sys-params/cloudUploadToken");
            JSONObject json = new JSONObject(result);
            String accessKeyId = json.optString("accessKeyId");
            String accessKeySecret = json.optString("accessKeySecret");
            String securityToken = json.optString("securityToken");
            String expiration = json.optString("expiration");
            PreferenceHelper.getInstance().putString("KEY_STR_ACCESS_KEY_ID", accessKeyId);
            PreferenceHelper.getInstance().putString("KEY_STR_ACCESS_KEY_SECRET", accessKeySecret);
            PreferenceHelper.getInstance().putString("KEY_STR_SECURITY_TOKEN", securityToken);
            PreferenceHelper.getInstance().putString("KEY_STR_EXPIRATION", expiration);
        }catch (Exception e) {
            e.printStackTrace();
            if (e instanceof TaskException)
                throw (TaskException)e;
            else
                throw new TaskException(buildErrorMessage(null,e));
        }
    }
}
