package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaModelBean;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.model.MotionPicBean;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.TaskException;
import app.banner.CategoryInfo;
import app.user.UserHelper;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Remote API access: server base URLs and their update, SMS code checks, template and home data,
 * sensitive word checks, the stored user, the network state and image upload to OSS.
 */
public final class RemoteApi {
    public static RemoteApi instance;
    public static String mainServerHost = "203.0.113.136:9500";
    public static String backupServerHost = "203.0.113.137:8000";

    public static String sceneryCartoonUrl = "http://203.0.113.135:8500/sceneryCartoon"; 
    public static String lapUrl = "http://203.0.113.137:6100/lap";
    public static String deceteUrl = "http://203.0.113.135:8500/decete";
    public static String cartoonUrl = "http://203.0.113.135:9100/cartoon"; 
    public static String restoreUrl = "http://203.0.113.135:9100/restore";
    public static String motionUrl = "http://203.0.113.136:9200/motion";
    public static String changeAgeVideoUrl = "http://203.0.113.63:8090/api/third/video";  
    public static String thinFaceUrl = "http://203.0.113.135:7400/thinFace";
    public static String  inpaintUrl = "http://203.0.113.136:7200/inpaint";
    public static String textToImageUrl = "http://203.0.113.136:9500/Text_to_image/";
    public static String fastSamUrl = "http://203.0.113.136:8181/api/fastsam/";
    public static String detailInfoUrl = "http://203.0.113.136:9500/DetailInfo/";
    public static String detailInfoBackupUrl = "http://203.0.113.137:6200/DetailInfo/";
    public static String startTaskUrl = "http://203.0.113.137:6200/StartTask/"; 
    public static String startTaskAltUrl = "http://203.0.113.137:8000/StartTask/";
    public static String analyseImgUrl = "http://203.0.113.136:9500/AnalyseImg/";
    public static String templateVideoUrl = "http://203.0.113.135:9500/TemplateVideo/";

    public static final class HostResolver implements Runnable {
        public InetAddress address;
        public final  String hostName;

        public HostResolver(String hostName) {
            super();
            this.hostName = hostName;
        }

        @Override
        public final void run() {
            try  {
                this.address =InetAddress.getByName(this.hostName);
            } catch (final UnknownHostException unused) {
                ;
            }
        }
    }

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


                    String obj = json.optString("obj");;

                    JSONArray categoryJsonArray = new JSONArray(obj);

                    ArrayList<NewHomeFunction> functions = new ArrayList();
                    for (int i = 0; i < categoryJsonArray.length(); ++i) {
                        JSONObject mainObject = categoryJsonArray.optJSONObject(i);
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


                    String obj = json.optString("obj");
                     


                    JSONArray categoryJsonArray = new JSONArray(obj);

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


                    String obj = json.optString("obj");
                     


                    JSONArray categoryJsonArray = new JSONArray(obj);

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

    public static String buildErrorResponse(final String msg, final Exception ex) {
        final String errMsg = buildErrorMessage(msg, ex);

        String errContent;
        try {
            errContent = errMsg;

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

    public static RemoteApi getInstance() {
        if (instance == null) {
            instance = new RemoteApi();
        }
        return instance;
    }

      public static String checkSensitiveWords(final String words) throws TaskException {
        try {
            String url = "https://api.service.example/api/text-to-images/checkSensitiveWords?words=" + words + "&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();

            GuideLog.e("开始请求=" + url);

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

    public static JSONObject checkResultJson(final String result) throws TaskException {
        try {
            if (!TextUtils.isEmpty(result)) {
                final JSONObject json = new JSONObject(result);

                String code = JsonUtils.optStringOrEmpty(json, "code");
                if (TextUtils.isEmpty(code)) {
                    code = JsonUtils.optStringOrEmpty(json, "resultCode");
                }

                if (!code.equals("0")) {
                    String reason = JsonUtils.optStringOrEmpty(json, "reason");
                    if (TextUtils.isEmpty(reason)) {
                        reason = JsonUtils.optStringOrEmpty(json, "msg");;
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
            e.printStackTrace();

            throw new TaskException(buildErrorMessage(null, e));
        }
    }

    public static ModeInfo getModelInfo() throws TaskException {
        try {
            String url = "https://api.service.example/api/models/getClientByTime?time=1&modelVersion=DALLE&userId=" + UserHelper.getCurrentUser().getId() + "&label=" + UserHelper.getCurrentUser().getLabel();
            String result = httpGet(url);
            JSONObject jo = new JSONObject(result);

            ArrayList items = new ArrayList();
            JSONArray array = jo.optJSONArray("obj");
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


            String code = json.optString("code");
            if ("0".equals(code)) {


                String obj = json.optString("obj");
                    
                    List<TorvaRaModelBean> categoryJsonArray = new ArrayList();

                    if (!TextUtils.isEmpty(obj)) {
                        Gson gson = new Gson();
                        categoryJsonArray = gson.fromJson(obj, new TypeToken<List<TorvaRaModelBean>>() {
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


                    String obj = json.optString("obj");
                    


                    JSONArray categoryJsonArray = new JSONArray(obj);

                    ArrayList<MotionPicBean> bannerBeans = new ArrayList();
                    for (int i = 0; i < categoryJsonArray.length(); ++i) {
                        JSONObject mainObject = categoryJsonArray.optJSONObject(i);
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
    
     public static void updateServerUrls(final String jsonStr) {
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
           RemoteApi.mainServerHost = json.getString("socketAI");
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
            GuideLog.c("更新系统参数失败：PHOTO_URL=" + e.getMessage());
        }
    }

    public static String addAudioToVideoUrl = "http://203.0.113.135:9500/AddAudio2Video/"; 
    public static String hairStyleUrl = "http://203.0.113.135:9500/HairStyle/"; 
    public static String changeClothesUrl = "http://203.0.113.135:9500/ChangeClothes/"; 
    public static String faceAreaUrl = "http://203.0.113.136:6666/get_face_area";
    public static String chatBotUrl = "http://203.0.113.135:9500/ChatBot/";
    
    public static String livePortraitUrl = "http://203.0.113.135:9500/LivePortrait/"; 
    public static String videoUrl = "http://203.0.113.135:9500/Video/"; 

    public static String watermarkUrl = "http://203.0.113.135:9500/WaterMark/"; 
    public static String idPhotoUrl = "http://203.0.113.135:9500/IdPhoto/"; 
    public static String colorizationUrl = "http://203.0.113.139:9000/colorization/";
    public static String backgroundRemovalUrl = "http://203.0.113.139:9010/background-removal/";
    public static String pulidUrl = "http://203.0.113.135:9500/Pulid/";  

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
                return 5;
            } else { // 网络不可用
                return 0;
            }
        } else { // 无网络
            return 0;
        }
    }


    public static String uploadImageToOss(File picFile) throws TaskException {
        final CountDownLatch latch = new CountDownLatch(1);
        final HashMap result = new HashMap();

        final String accessKeyId = AppPreferences.getInstance().getString("KEY_STR_ACCESS_KEY_ID");
        final String accessKeySecret = AppPreferences.getInstance().getString("KEY_STR_ACCESS_KEY_SECRET");
        final String securityToken = AppPreferences.getInstance().getString("KEY_STR_SECURITY_TOKEN");

        final String objectKey = "retouch/PICSTORE/" + UUID.randomUUID().toString() + ".jpg";
        final PutObjectRequest put = new PutObjectRequest("socialgram", objectKey, picFile.getAbsolutePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public final void onProgress(final PutObjectRequest request, final long cur, final long sumSize) {
                result.put("fileSize", sumSize);
            } // onProgress
        });
        final OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        final OSS oss = new OSSClient(RetouchApp.instance, "oss-cn-qingdao.aliyuncs.com", credentialProvider, null);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public final void onSuccess(final PutObjectRequest r, final PutObjectResult r2) {
                PutObjectResult hResult = r2;

                GuideLog.e("UploadSuccess");
                GuideLog.e(hResult.getETag());
                GuideLog.e(hResult.getRequestId());

                result.put("succeed", true);
                latch.countDown();
            } // onSuccess

            @Override
            public final void onFailure(final PutObjectRequest request, final ClientException clientExcepion, final ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    GuideLog.c("clientExcepion:" + clientExcepion);
                }
                if (serviceException != null) {
                    // 服务异常
                    GuideLog.c("serviceException:" + serviceException);
                }

                GuideLog.c(AppPreferences.getInstance().getString("KEY_STR_EXPIRATION"));

                latch.countDown();
            } // onFailure
        });

        try {
            latch.await(120, TimeUnit.SECONDS);
        } catch (final InterruptedException e1) {
            e1.printStackTrace();
        } // catch

        if (!result.containsKey("succeed")) {
            throw new TaskException("上传失败");
        } else {
            return "http://files.service.example/" + objectKey;
        }
    }
     

}
