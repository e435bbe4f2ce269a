/*
 * Holds one account's profile together with the device, locale and install-channel parameters sent
 * to the server. The constructor fills the parameter fields from the platform, from a country-code
 * table in the app's SQLite database and from the app's channel helpers. getParam then copies
 * these values into a caller's request JSONObject, and resolve overwrites the account fields from
 * a server reply string. A typical order is construct, getParam, send, then resolve on the reply;
 * resolve keeps the local countryCode and totalPayAmount whenever the reply lacks them.
 */
package com.obvetro.retouch.model;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v4.media.session.LocaleListHelper;
import android.text.TextUtils;

import app.data.RetouchDao;
import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.JsonUtils;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
    private String id;
    private boolean vip;
    private String vipType;
    private String createTime;
    private String vipExpireDate;
    private String storageExpireDate;
    private String phoneNumber;
    private String password;
    private String renewStatus;//是否续费
    private int diamonds;
    private double totalPayAmount;// 累计付费金额
    private long maxStorageSize;
    private long usedStorageSize;
    private String mobileBrand;//手机品牌
    private String application;//安装包类型
    private boolean newUser;
    //region 上传参数
    private String clientVersion = "1.1.0";//客户版本
    /**
     * -1 means no dialing code is known, and getParam then leaves the countryCode key out.
     */
    private int countryCode = -1;//国家电话区号
    private String deviceModel;//手机Model
    private String deviceToken;//device token
    private String language;//手机系统语言
    /**
     * The constructor replaces this initial value with DeviceUtils.getDeviceId2(), and resolve
     * replaces it again with the reply's registerUuid.
     */
    private String lastDeviceId = "8C5ECAEA-73F5-4D44-8B98-C66B2A5D4A25"; //最近一次登陆的deviceId
    private String loginChannel; //登陆渠道
    private String loginSubChannel; //登陆渠道子渠道号，一般是android应用市场的多渠道打包的渠道号
    private String osVersion; //系统版本
    private String regChannel; //注册应用的渠道
    private String regSubChannel; //注册的子渠道，多渠道打包的渠道号
    private String registerUuid; //注册设备的uuid
    private String abCfg;//AB测试配置
    private String label;
    //endregion


    public User() {
        // Replaces the field's default "1.1.0" with the installed version name.
        clientVersion = AppUtils.getVersionName();
        Locale aDefault = Locale.getDefault();
        // Lookup key is the default locale's country name in English, e.g. "Germany" for de_DE, so
        // the table's country column is matched against English names.
        String name = aDefault.getDisplayCountry(Locale.US);
        SQLiteDatabase db = RetouchDao.getInstance().database;
        // exact match on the country name first, then a fuzzy match in either direction
        int code = -1;
        try {
            // The projection puts areacode at index 2, which is what getInt(2) reads; an empty
            // result leaves -1.
            Cursor cursor = db.query("countrycode", new String[]{"country", "timezone", "areacode"}, "country=?",
                    new String[]{name}, null, null, null);
            if (cursor != null) {
                code = cursor.moveToFirst() ? cursor.getInt(2) : -1;
                try {
                    cursor.close();
                } catch (Exception e) {
                    // closing failure does not affect the result
                }
            }
        } catch (Exception e) {
            // Any query error counts as no match, so the fuzzy lookup below still runs.
            code = -1;
        }
        if (code == -1) {
            try {
                // Matches when the stored country contains the name or the name contains the
                // stored country; e.g. a stored "Korea" matches the name "South Korea" through the
                // second clause. With no ORDER BY, the first returned row decides when several
                // rows match.
                Cursor cursor = db.query("countrycode", new String[]{"country", "timezone", "areacode"},
                        "country like ? OR ? like '%'||country||'%'",
                        new String[]{"%" + name + "%", name}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        code = cursor.getInt(2);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                // A failure here keeps -1, so countryCode stays unknown and getParam leaves it
                // out.
                e.printStackTrace();
            }
        }
        this.countryCode = code;
        deviceModel = Build.MODEL;
        deviceToken = "";
        // Reads the system-wide configuration, not the app's resources. From Android N on it uses
        // the first entry of the locale list; before that it uses the single locale field.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleListHelper.firstLocale(Resources.getSystem().getConfiguration().getLocales()) : Resources.getSystem().getConfiguration().locale;
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        String country = locale.getCountry();
        if (TextUtils.isEmpty(country)) {
            country = "";
        }
        // The underscore is added only when both parts are non-empty: "zh" and "CN" give "zh_CN",
        // "zh" and "" give "zh", and "" and "US" give "US".
        this.language = language + (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country) ? "_" : "") + country;
        lastDeviceId = DeviceUtils.getDeviceId2();
        loginChannel = "ANDROID";
        loginSubChannel = AppUtils.getChannelName();
        osVersion = Build.VERSION.RELEASE;
        regChannel = "ANDROID";
        regSubChannel = AppUtils.getChannelName();
        // AppState.token is read once here; if it is null the device id is used, so registerUuid
        // then equals lastDeviceId.
        registerUuid = AppState.token != null ? AppState.token : DeviceUtils.getDeviceId2();

    }

    /**
     * Adds the request parameters to the given object in place. With org.json a null value removes
     * the key, so fields that are still null, such as abCfg or label before resolve, are left out
     * rather than sent as JSON null. put also throws on a NaN or infinite totalPayAmount.
     */
    public void getParam(JSONObject json) throws Exception {
        json.put("clientVersion", clientVersion);
        if (countryCode != -1) {
            json.put("countryCode", countryCode);
        }
        json.put("deviceModel", deviceModel);
        json.put("deviceToken", deviceToken);
        json.put("language", language);
        json.put("lastDeviceId", lastDeviceId);
        json.put("loginChannel", loginChannel);
        json.put("loginSubChannel", loginSubChannel);

        String packageName = AppUtils.getPackageName();
        // The application key is added only for the eight package names listed; any other package
        // sends no application value.
        if (packageName.equals("com.obvetro.retouchspare")) json.put("application", "NEW_RESTORE");
        else if (packageName.equals("com.obvetro.retouchspare2")) json.put("application", "NEW_RESTORE2");
        else if (packageName.equals("com.obvetro.retouchspare3")) json.put("application", "NEW_RESTORE3");
        else if (packageName.equals("com.obvetro.retouchspare4")) json.put("application", "NEW_RESTORE4");
        else if (packageName.equals("com.obvetro.retouchspare5")) json.put("application", "NEW_RESTORE5");
        else if (packageName.equals("com.obvetro.retouchspare6")) json.put("application", "NEW_RESTORE6");
        else if (packageName.equals("com.obvetro.retouchspare7")) json.put("application", "NEW_RESTORE7");
        else if (packageName.equals("com.obvetro.retouchspare8")) json.put("application", "NEW_RESTORE8");


        json.put("osVersion", osVersion);
        json.put("regChannel", regChannel);
        json.put("regSubChannel", regSubChannel);
        json.put("registerUuid", registerUuid);
        json.put("abCfg", abCfg);
        json.put("totalPayAmount", totalPayAmount);
        json.put("diamonds", diamonds);
        json.put("renewStatus", renewStatus);
        json.put("label", label);
    }

    /**
     * Parses a server reply into this object. Missing keys fall back to "" for strings, false for
     * booleans and 0 for numbers, with these exceptions: countryCode and totalPayAmount keep their
     * current values, abCfg becomes "0", and the two device-id fields fall back to
     * DeviceUtils.getDeviceId2().
     */
    public void resolve(String json) throws TaskException {
        try {
            JSONObject object = new JSONObject(json);
            id = object.optString("id");
            vip = object.optBoolean("vip");
            vipExpireDate = object.optString("vipExpireDate", "");
            // A missing countryCode keeps the locally resolved value.
            countryCode = object.optInt("countryCode", countryCode);
            phoneNumber = object.optString("phoneNumber", "");
            regSubChannel = object.optString("regSubChannel", "");
            // lastDeviceId and registerUuid both come from the reply's registerUuid key.
            lastDeviceId = object.optString("registerUuid", DeviceUtils.getDeviceId2());
            registerUuid = object.optString("registerUuid", DeviceUtils.getDeviceId2());
            abCfg = object.optString("abCfg", "0");
            createTime = object.optString("createTime");
            // A missing totalPayAmount keeps the current value.
            totalPayAmount = object.optDouble("totalPayAmount", totalPayAmount);
            diamonds = object.optInt("diamonds");
            renewStatus = object.optString("renewStatus");
            label = object.optString("label");
            // The stored application value is read only through getApplication; getParam builds
            // its own application value from the package name.
            application = object.optString("application");
            newUser = object.optBoolean("newUser");
            maxStorageSize = object.optLong("maxStorageSize");
            usedStorageSize = object.optLong("usedStorageSize");
            storageExpireDate = object.optString("storageExpireDate");
            vipType = object.optString("vipType");
            // The id check runs after every field is assigned, so a reply without an id has
            // already overwritten this object when the exception is thrown. The message comes from
            // reason, then msg, then the literal "no userId".
            if (TextUtils.isEmpty(id)) {
                String msg = JsonUtils.optStringOrEmpty(object, "reason");
                if (TextUtils.isEmpty(msg)) msg = JsonUtils.optStringOrEmpty(object, "msg");
                if (TextUtils.isEmpty(msg)) msg = "no userId";
                throw new TaskException(msg);
            }
        } catch (JSONException e) {
            // Text that is not a JSON object ends here: it is logged and rethrown as a
            // TaskException whose message comes from AiApiClient.buildErrorMessage.
            GuideLog.log("resolve JSONException：" + e.getMessage());
            String message = AiApiClient.getInstance().buildErrorMessage("", e);
            throw new TaskException(message);
        }

    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setUsedStorageSize(long usedStorageSize) {
        this.usedStorageSize = usedStorageSize;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public void setStorageExpireDate(String storageExpireDate) {
        this.storageExpireDate = storageExpireDate;
    }

    public long getMaxStorageSize() {
        return maxStorageSize;
    }

    public void setMaxStorageSize(long maxStorageSize) {
        this.maxStorageSize = maxStorageSize;
    }

    public long getUsedStorageSize() {
        return usedStorageSize;
    }

    public String getStorageExpireDate() {
        return storageExpireDate;
    }


    /**
     * mobileBrand, like password, is set only through its setter; the constructor and resolve
     * never fill it, and getParam does not send it.
     */
    public String getMobileBrand() {
        return mobileBrand;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Lists the request parameters and the main account fields. password, the storage fields,
     * vipType, createTime, mobileBrand, application and newUser are left out.
     */
    @Override
    public String toString() {
        return
                "User{" +
                        "clientVersion='" + clientVersion + '\'' +
                        ", countryCode=" + countryCode +
                        ", deviceModel='" + deviceModel + '\'' +
                        ", deviceToken='" + deviceToken + '\'' +
                        ", language='" + language + '\'' +
                        ", lastDeviceId='" + lastDeviceId + '\'' +
                        ", loginChannel='" + loginChannel + '\'' +
                        ", loginSubChannel='" + loginSubChannel + '\'' +
                        ", osVersion='" + osVersion + '\'' +
                        ", regChannel='" + regChannel + '\'' +
                        ", regSubChannel='" + regSubChannel + '\'' +
                        ", registerUuid='" + registerUuid + '\'' +
                        ", vipExpireDate='" + vipExpireDate + '\'' +
                        ", id='" + id + '\'' +
                        ", vip=" + vip +
                        ", abCfg=" + abCfg +
                        ", phoneNumber=" + "'" + phoneNumber + "'" +
                        ", totalPayAmount=" + "'" + totalPayAmount + "'" +
                        ", renewStatus=" + "'" + renewStatus + "'" +
                        ", label=" + "'" + label + "'" +
                        '}';
    }

    public String getId() {
        return id;
    }

    public boolean getVip() {
        return vip;
    }

    public String getVipExpireDate() {
        return vipExpireDate;
    }

    /**
     * Returns -1 when neither table lookup nor a server reply supplied a code.
     */
    public int getCountryCode() {
        return countryCode;
    }

    public String getRenewStatus() {
        return renewStatus;
    }

    public double getTotalPayAmount() {
        return totalPayAmount;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public void setTotalPayAmount(double totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setRenewStatus(String renewStatus) {
        this.renewStatus = renewStatus;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getRegisterUuid() {
        return registerUuid;
    }

    public String getRegSubChannel() {
        return regSubChannel;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getAbCfg() {
        return abCfg;
    }

    public void setAbCfg(String abCfg) {
        this.abCfg = abCfg;
    }

    /**
     * The constructor sets deviceToken to an empty string; a token set here before getParam is
     * sent in its place.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getCreateTime() {
        return createTime;
    }
}
