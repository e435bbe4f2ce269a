package app.util;
import android.text.TextUtils;
import androidx.activity.result.c_2;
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
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.ai.state.TaskException;
import app.chat.BlessingVideoInfo;
import app.chat.VideoRecord;
import app.user.UserHelper;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static wrappers over HTTP GET endpoints. Most of them parse an envelope whose code "0" means
 * success and whose payload is in obj. Any other outcome is thrown as a TaskException carrying a
 * user-facing message.
 */
public final class RemoteApi {
    public static String detailInfoUrl = "http://203.0.113.6:9500/DetailInfo/";
    public static String hairStyleUrl = "http://203.0.113.5:9500/HairStyle/";
    public static String changeClothesUrl = "http://203.0.113.5:9500/ChangeClothes/";

    /**
     * 退订协议接口
     */
    public static void unsignAgreement() throws TaskException {
        try {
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

    public static ArrayList<Coupon> getCoupons(String userId) {
        ArrayList<Coupon> list = new ArrayList<>();
        try {
            String url = "https://photo-service.example/api/coupons/queryCoupons/" + userId;
            String result = httpGetWithUser(url);
            GuideLog.logInfo("【http】 获取所有优惠券 result = " + result);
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
            c_2.g(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    // 获取用户的所有语音库列表
    public static ArrayList<BlessingVideoTimbreBean> getUserVoices() throws TaskException {
        try {
            String url = "https://photo-service.example/api/user-voices/getByUser/" + UserHelper.getCurrentUser().getId();
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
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
                TabInfo detailsInfo = new TabInfo(json.getInt("id"),
                        json.getString("content"), json.getString("_instanceName"));
                arryList.add(detailsInfo);
            }
            return arryList;
        } catch (Exception e) {
            c_2.g(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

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
    public static List<BlessingPosterBean> getPosterTemplates() throws TaskException {
        try {
            String url = "https://photo-service.example/api/poster-templates/getAll";
            GuideLog.logDebug("开始请求=" + url);
            String result = httpGetWithUser(url);
            GuideLog.logDebug("checkSensitiveWords:返回结果result=" + result);

            JSONObject jsonObject = new JSONObject(result);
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
            c_2.g(e, new StringBuilder("异常："));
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
                    "imageWidth=" + imageWidth + "&imageHeight=" + imageHeight;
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
            c_2.g(e, new StringBuilder("异常 e="));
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
            c_2.g(e, new StringBuilder("异常："));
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
                    arryList = gson.fromJson(content, new TypeToken<List<ClothesBean>>() {
                    }.getType());
                }
                return arryList;
            }
        } catch (Exception e) {
            c_2.g(e, new StringBuilder("异常："));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }

    //获取换装分类列表
    public static ArrayList<ReplacementBean> getAiChangeClothes() throws TaskException {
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
            c_2.g(e, new StringBuilder("异常 e="));
            if (e instanceof TaskException) {
                throw (TaskException) e;
            } else {
                throw new TaskException(buildErrorMessage(null, e));
            }
        }
    }
}
