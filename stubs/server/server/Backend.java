/*
 * Stands for the app's REST backend: users, SMS codes, coins, feedback,
 * cloud storage and the catalogues, with the reply shapes the app parses. Payment, renewal and
 * refunds are refused; no route makes a user VIP or adds coins.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class Backend {
    private static final List<String> PROTECTED = Arrays.asList("id", "vip", "vipType", "vipExpireDate", "renewStatus",
            "diamonds", "totalPayAmount", "newUser", "storageExpireDate", "maxStorageSize", "usedStorageSize");
    private static final List<String> SENSITIVE = Arrays.asList("暴力", "色情", "赌博", "毒品");
    /** Coins of each AI-painting model (costRestoreCoins) by model id; at 0 the first picture is free. */
    private static final Map<String, Integer> PAINTING_PRICES = Map.of("1", 0, "2", 10);
    /**
     * The catalogues of the templates whose pictures cost coins (chargePainting): route, the request that lists them,
     * and the coin history's name for a picture request that gives no source. Eraser and matting templates, AI-modify
     * templates, AI hairstyles, hairstyles, age looks, cartoon avatars, emoji styles, advanced colouring,
     * AI poster blessings, fun tests.
     */
    private static final String[][] PICTURE_TEMPLATES = {{"/api/ai-change-image-templates/getByType", "{\"type\":\"消除\"}", "AI消除"},
            {"/api/ai-change-image-templates/getByType", "{\"type\":\"背景\"}", "AI换背景"}, {"/api/ai-change-image-templates/getAll", "{}", "AI改图"},
            {"/api/ai-change-image-templates/getHair", "{}", "AI换发型"}, {"/api/new-hair-templates/getAll", "{}", "换发型"},
            {"/api/douyin-show-images/getAppByType", "{\"type\":\"年龄变化\"}", "年龄变化"},
            {"/api/douyin-show-images/getAppByType", "{\"type\":\"照片变卡通\"}", "卡通头像"},
            {"/api/douyin-show-images/getAppByType", "{\"type\":\"表情包制作\"}", "表情包制作"},
            {"/api/douyin-show-images/getAppByType", "{\"type\":\"新版高级上色\"}", "高级上色"},
            {"/api/douyin-show-images/getAppByTypeAndStyle", "{\"type\":\"每日海报\"}", "每日海报"},
            {"/api/ai-function-templates/getByFunction", "{\"functionName\":\"趣味测测\"}", "趣味测测"}};
    /** The templates whose pictures a non-member makes free while the free tries (freeCount) last, as the app offers them. */
    private static final List<String> FREE_TRIES = Arrays.asList("卡通头像", "AI换发型", "换发型", "高级上色");
    private static final int FREE_COUNT = 3;
    /** The family photo's model (sys-param family_model): its model id, price (point) and prompts with and without a group photo. */
    private static final Map<String, Object> FAMILY_MODEL = o("modelid", 89, "point", 10,
            "prompt", "在图1全家福里自然嵌入img_replace的人物，保留每个人的样貌和穿着，光影色调与图1一致。背景是background，服装是clothes，姿势是pose，图片整体风格是style。",
            "prompt2", "将每张图里的人物合成一张温馨的全家福，保留每个人的样貌和穿着。背景是background，服装是clothes，姿势是pose，图片整体风格是style。");
    private static final String[] CUE_WORDS = {"夕阳下的古镇，水墨风格", "雪山脚下的小木屋，油画风格", "星空下的少女，动漫风格"};
    /** The daily poster's blessing library (poster-content-libraries/getRandom): title and text by kind. */
    private static final Map<String, String[][]> BLESSINGS = Map.of(
            "早安", new String[][]{{"早安", "愿你被这个世界温柔以待"}, {"早上好", "新的一天，从微笑开始"}, {"早安", "阳光正好，万事可期"}},
            "晚安", new String[][]{{"晚安", "愿你今夜好梦，明天依旧光芒万丈"}, {"晚安", "放下疲惫，把烦恼留给星星"}},
            "祝福", new String[][]{{"祝福", "愿你三冬暖，愿你春不寒"}, {"平安喜乐", "岁岁平安，年年喜乐"}, {"健康", "身体健康，万事如意"}});

    private final RetouchServer server;
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();
    private final Map<String, Integer> lastBlessing = new ConcurrentHashMap<>();
    /** The free tries each non-member has used (FREE_TRIES). */
    private final Map<String, Integer> freeUsed = new ConcurrentHashMap<>();
    private int nextId = 1;

    Backend(RetouchServer server) {
        this.server = server;
    }

    /** Forgets every user, code and record (test-only, through RetouchServer.reset). */
    void reset() {
        users.clear();
        smsCodes.clear();
        records.clear();
        lastBlessing.clear();
    }

    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Object> a(Object... items) {
        return Arrays.asList(items);
    }

    static Map<String, Object> env(Object obj) {
        return o("resultCode", "0", "code", "0", "obj", obj);
    }

    static Map<String, Object> ok() {
        return o("resultCode", "0", "code", "0");
    }

    static Map<String, Object> no(String reason) {
        return o("code", "1", "reason", reason);
    }

    private String pic(String name) {
        return server.url + "/pics/" + name + ".png";
    }

    /** The stored user, made on first use as a new user: not VIP, no coins. */
    synchronized JsonObject user(String id) {
        if (id == null || id.isEmpty()) {
            id = String.valueOf(10000 + users.size() + 1);
            while (users.containsKey(id)) {
                id = String.valueOf(Long.parseLong(id) + 1);
            }
        }
        return users.computeIfAbsent(id, key -> RetouchServer.GSON.toJsonTree(o("id", key, "vip", false, "vipExpireDate", "",
                "renewStatus", "", "diamonds", 0, "totalPayAmount", 0, "newUser", false, "label", "",
                "application", "RESTORE")).getAsJsonObject());
    }

    /** The user a request names (userId, id, user.id, or a path segment). */
    private JsonObject who(RetouchServer.Req r) {
        String id = r.s("userId");
        if (id == null && r.body.has("user") && r.body.get("user").isJsonObject()) {
            id = r.body.getAsJsonObject("user").get("id").getAsString();
        }
        if (id == null && r.segments().length > 0) {
            id = r.segments()[0];
        }
        return user(id);
    }

    List<JsonObject> records(String name, String userId) {
        return records.computeIfAbsent(name + "/" + userId, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** Stores the body as a new record with an id and creation time. */
    private synchronized JsonObject store(String name, RetouchServer.Req r) {
        JsonObject rec = r.body.deepCopy();
        rec.addProperty("id", nextId++);
        // the form the app parses (CloudPhotoAdapter groups by it), in the phone's time zone
        rec.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        records(name, who(r).get("id").getAsString()).add(rec);
        return rec;
    }

    private JsonObject find(String name, RetouchServer.Req r) {
        for (JsonObject rec : records(name, who(r).get("id").getAsString())) {
            if (rec.get("id").getAsString().equals(r.s("id"))) {
                return rec;
            }
        }
        return null;
    }

    private void route(String path, Function<RetouchServer.Req, Object> handler) {
        server.routes.put(path, handler);
    }

    void register() {
        // users and sign-in
        route("/api/users/createAndUpd", this::createAndUpdate);
        route("/api/users/loginUser", r -> user(r.s("id") != null ? r.s("id") : r.s("userId")));
        route("/api/users/loginBySMS", this::loginBySms);
        route("/api/users/loginByAli", r -> no("一键登录不可用"));
        route("/api/users/logout/", r -> ok());
        route("/api/verify-sms-codes/get/", this::sendSmsCode);
        route("/api/verify-sms-codes/verify/", r -> {
            String[] s = r.segments();
            for (int i = 0; i + 1 < s.length; i++) {
                if (s[i + 1].equals(smsCodes.get(s[i]))) {
                    return ok();
                }
            }
            return no("验证码错误");
        });

        // payment, renewal, coins (refused / unpaid)
        for (String p : new String[]{"/api/orders/", "/api/user-refunds", "/api/cloud-storages/charge"}) {
            route(p, r -> no("支付不可用"));
        }
        route("/api/renew-agreements/getByUser/", r -> ok());
        route("/api/renew-agreements/unSign/", r -> no("未开通自动续费"));
        route("/api/sell-package-renews/list/", r -> env(a(
                o("id", 1, "payAmount", 18, "monthDuration", 1, "trialDays", 0, "productId", "vip_month", "showInfo", "月度会员",
                        "showOrder", 1, "unit", "元", "topText", "月度会员", "bottomText", "每月自动续费"),
                o("id", 2, "payAmount", 68, "monthDuration", 12, "trialDays", 0, "productId", "vip_year", "showInfo", "年度会员",
                        "showOrder", 2, "unit", "元", "topText", "年度会员", "bottomText", "每年自动续费"))));
        route("/api/sell-packages/list/And", server.routes.get("/api/sell-package-renews/list/"));
        route("/api/sell-packages/getDiamondsPackage/", r -> env(a(
                o("id", 11, "payAmount", 6, "monthDuration", 0, "coinCount", 60, "showInfo", "60时光币", "showOrder", 1, "unit", "元"),
                o("id", 12, "payAmount", 30, "monthDuration", 0, "coinCount", 350, "showInfo", "350时光币", "showOrder", 2, "unit", "元"))));
        route("/api/diamond-records/updateDiamonds", this::spendDiamonds);
        route("/api/diamond-records/updatePoints", r -> no("没有可领取的次数"));
        route("/api/diamond-records/getRecord/", r -> records("diamond", who(r).get("id").getAsString()));
        route("/api/coupons/queryCoupons/", r -> a());
        route("/api/get-coupon-records/", r -> a());
        route("/api/ai-video-records/queryRestoreFreeCount", r -> o("code", "0", "obj", 0));
        route("/api/new-latest-paintings/queryRestoreFreeCount", r -> o("code", "0", "obj", 0));

        // feedback, cloud storage, per-user records
        route("/api/user-feedbacks/create", r -> {
            store("feedback", r);
            return ok();
        });
        route("/api/user-feedbacks", r -> store("feedback", r));
        route("/api/cloud-storage-records/userCreate", r -> cloudUsed(who(r), env(keepCloud(store("cloud", r)))));
        route("/api/cloud-storage-records/userUpdate", r -> {
            JsonObject rec = find("cloud", r);
            if (rec == null) {
                return no("记录不存在");
            }
            r.body.entrySet().forEach(e -> rec.add(e.getKey(), e.getValue()));
            return cloudUsed(who(r), env(keepCloud(rec)));
        });
        route("/api/cloud-storage-records/userDelete", r -> cloudUsed(who(r),
                records("cloud", who(r).get("id").getAsString()).remove(find("cloud", r)) ? ok() : no("记录不存在")));
        route("/api/cloud-storage-records/userQuery", r -> {
            List<JsonObject> all = records("cloud", who(r).get("id").getAsString());
            int size = r.i("pageSize", 10);
            int from = Math.min(all.size(), Math.max(0, r.i("page", 1) - 1) * size);
            return env(o("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size()));
        });
        route("/api/user-role-infoes/createAndUpd", r -> {
            records("role", who(r).get("id").getAsString()).clear();
            return env(store("role", r));
        });
        route("/api/user-role-infoes/getByUser/", r -> {
            List<JsonObject> roles = records("role", who(r).get("id").getAsString());
            return roles.isEmpty() ? ok() : env(roles.get(0));
        });
        route("/api/user-voices/getByUser/", r -> env(records("voice", who(r).get("id").getAsString())));
        // the recorded timbre (base64 MP3) is kept as a file; the voice lists hand it out by voiceUrl
        route("/api/user-voices/createNoConvert", r -> {
            JsonObject rec = store("voice", r);
            rec.addProperty("voiceUrl", server.keep("voice.mp3", java.util.Base64.getDecoder().decode(r.s("voiceData"))));
            return env(rec);
        });
        route("/api/user-voices/update", r -> {
            JsonObject rec = find("voice", r);
            if (rec != null) {
                r.body.entrySet().forEach(e -> rec.add(e.getKey(), e.getValue()));
            }
            return rec == null ? no("记录不存在") : env(rec);
        });
        route("/api/user-voices/delete", r -> records("voice", who(r).get("id").getAsString()).remove(find("voice", r)) ? ok() : no("记录不存在"));
        for (String p : new String[]{"/api/function-clicks/create", "/api/action-pay-statisticses/create",
                "/api/function-makes/create", "/api/push-notifications/userClick"}) {
            route(p, r -> {
                store("event", r);
                return ok();
            });
        }

        // settings and versions
        route("/api/sys-params/clients", r -> sysParams());
        route("/api/sys-params/clientsByApplicationAndTime",
                r -> o("resultCode", "0", "code", "0", "needUpdate", true, "latestUpdateTime", System.currentTimeMillis(), "obj", sysParams()));
        route("/api/sys-params/cloudUploadToken", r -> o("code", "0", "accessKeyId", "local", "accessKeySecret", "local",
                "securityToken", "local", "expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()));
        route("/api/file-stores/getBaiduToken/", r -> o("code", "0", "obj", "local-token"));
        route("/api/client-versions/checkUpdate", r -> ok());
        route("/api/text-to-images/checkSensitiveWords", r -> String.valueOf(SENSITIVE.stream().anyMatch(w -> String.valueOf(r.s("words")).contains(w))));
        route("/api/latest-paintings/checkImage", r -> o("code", "0", "obj", false));
        route("/api/cue-words/getRandomCueWord/", r -> {
            int next = 0;
            String last = r.segments().length > 0 ? r.segments()[0] : "";
            for (int i = 0; i < CUE_WORDS.length; i++) {
                if (String.valueOf(i + 1).equals(last)) {
                    next = (i + 1) % CUE_WORDS.length;
                }
            }
            return o("code", "0", "id", String.valueOf(next + 1), "content", CUE_WORDS[next]);
        });

        // catalogues
        route("/api/function-configs/getAll", r -> env(withAll(
                group("照片修复", "#FFE9D6", fn(1, "照片修复", "消除划痕，增强画质"), fn(2, "照片上色", "黑白照片变彩色"), fn(3, "无损放大", "提升清晰度")),
                group("每日时光", "#FFF4D6", fn(27, "AI绘画", "一句话生成画作"), fn(26, "涂鸦", "涂鸦变成画"), fn(31, "艺术字", "AI生成艺术字"),
                        fn(40, "AI视频", "文字图片变视频"), fn(46, "时光绘影", "照片变绘画视频"), fn(47, "AI趣特效", "趣味特效视频"),
                        fn(41, "照片动态修复", "让老照片动起来"), fn(45, "每日祝福", "用你的声音送祝福"), fn(43, "每日海报", "每日祝福海报"),
                        fn(32, "照片唱歌", "让照片开口唱歌"), fn(39, "时光聊天室", "和AI角色聊天"), fn(57, "时光记忆", "留住此刻的记忆"),
                        fn(11, "视频截图修复", "修复视频画面")),
                group("风格特效", "#E6E2FF", fn(6, "卡通头像", "一键变卡通"), fn(10, "铅笔画", "照片变素描"), fn(4, "照片风格化", "多种艺术风格")),
                group("实用工具", "#DDF3FF", fn(9, "证件照", "换底色换正装"), fn(13, "抠图换背景", "智能抠图"), fn(14, "颜值评估", "测测颜值"), fn(23, "私密相册", "照片加密存放"),
                        fn(59, "每日脑锻炼", "脑龄评估，益智小游戏"), fn(50, "更多功能", "全部功能一览"), fn(30, "应用推荐", "精品应用推荐")),
                group("人像玩法", "#FFE3EC", fn(7, "变老变年轻", "看看不同年纪的你"), fn(8, "性别变化", "异性的自己"), fn(17, "人像素描", "照片变素描"),
                        fn(18, "黄金比例脸", "更标准的脸型"), fn(38, "照片变卡通", "更像本人的卡通形象"), fn(28, "换发型", "时尚快人一步"),
                        fn(34, "宠物变身", "萌宠变卡通"), fn(24, "AI漫画", "一句话生成漫画"), fn(22, "消除笔", "擦除多余物体"),
                        fn(20, "头像制作", "节日姓氏头像"), fn(5, "动态照片", "超有趣的表情特效视频"),
                        fn(49, "AI换装", "一键换上新衣"), fn(48, "AI改图", "模板改出新图"), fn(60, "趣味测测", "测测你的前世今生"),
                        fn(62, "全家福", "合成一张全家福"), fn(63, "表情包制作", "照片变表情包"), fn(29, "AI婚纱照", "一键拍婚纱照"),
                        fn(37, "AI写真", "百变风格写真")))));
        route("/api/home-hots/getAll", r -> env(a(
                o("jumpParam", "1", "title", "照片修复", "aspectRatio", "1:1", "showImageUrl", json(a(pic("hot1"))), "showVideoUrl", "", "video", 0),
                o("jumpParam", "5", "title", "动态照片", "aspectRatio", "3:4", "showImageUrl", json(a(pic("hot2"))),
                        "showVideoUrl", server.url + "/videos/hot2.mp4", "video", 1))));
        route("/api/banner-pages/getAll", r -> env(a(o("jumpParam", "1", "imageUrl", pic("banner1")), o("jumpParam", "9", "imageUrl", pic("banner2")))));
        route("/api/recommend-functions/getRandom", r -> env(a(o("imageUrl", pic("rec1"), "functionName", "照片修复", "jumpParam", "1"))));
        // The daily poster's blessing texts (type 每日海报): one category of AI poster models.
        route("/api/douyin-show-images/getAppByTypeAndStyle", r -> env("每日海报".equals(r.s("type")) ? a(o("style", "早安",
                "list", a(o("id", 21, "title", "早安海报", "url", pic("blessing21"), "ratio", "2x3", "diamondsCost", 2,
                        "model", "{\"costRestoreCoins\":2}", "keyWords", "早安", "style", "早安", "similarity", "0.6", "show", true)))) : a()));
        // word-art templates (type 艺术字): the text goes into the ControlNet's extra_args.art_word
        route("/api/douyin-show-images/getAppByType", r -> "艺术字".equals(r.s("type")) ? a(o("id", 1, "title", "金属字", "style", "默认",
                "keyWords", "metal letters", "url", pic("wordart1"), "show", true,
                "controlNet", "{\"args\":[{\"module\":\"none\"}],\"extra_args\":{\"art_word\":{\"word\":\"\"}}}"))
                // cartoon-avatar templates (type 照片变卡通), painted on the photo (ControlNet): a free one per gender group and a paid common one
                : "照片变卡通".equals(r.s("type")) ? a(o("id", 11, "title", "魔法少女", "style", "魔法", "gender", "FEMALE", "keyWords", "anime portrait",
                        "url", pic("cartoon11"), "maleUrl", pic("cartoon11m"), "model", "{\"model\":\"anime\",\"costRestoreCoins\":0}",
                        "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true),
                        o("id", 12, "title", "水彩", "style", "画境", "gender", "COMMON", "keyWords", "watercolor portrait",
                        "url", pic("cartoon12"), "maleUrl", pic("cartoon12m"), "model", "{\"model\":\"watercolor\",\"costRestoreCoins\":20}",
                        "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true),
                        o("id", 13, "title", "情侣", "style", "可爱", "gender", "MULTIPLE", "keyWords", "cute couple",
                        "url", pic("cartoon13"), "maleUrl", pic("cartoon13m"), "model", "{\"model\":\"cute\",\"costRestoreCoins\":0}",
                        "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true))
                // photo repair's AI models (type 照片修复): advanced repair waits for the list
                : "照片修复".equals(r.s("type")) ? a(o("id", 61, "title", "AI修复", "style", "restore", "keyWords", "restored photo",
                        "url", pic("restore61"), "model", "{\"model\":\"restore\"}", "similarity", "0.6", "show", true))
                // colourising models, painted on the photo (ControlNet): smart (type 照片上色) and advanced (type 新版高级上色, its price in the model)
                : "照片上色".equals(r.s("type")) ? a(o("id", 91, "title", "智能上色", "style", "color", "keyWords", "colorized photo",
                        "url", pic("colour91"), "model", "{\"model\":\"colorize\"}", "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true))
                : "新版高级上色".equals(r.s("type")) ? a(o("id", 92, "title", "高级上色", "style", "color", "keyWords", "vivid colorized photo",
                        "url", pic("colour92"), "model", "{\"model\":\"colorize_pro\",\"costRestoreCoins\":10}", "similarity", "0.6",
                        "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true))
                // local colouring's colour templates (type 高级上色), applied to the painted area
                : "高级上色".equals(r.s("type")) ? a(o("id", 93, "title", "暖色", "style", "warm", "keyWords", "warm natural colors",
                        "url", pic("colour93"), "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "model", "{\"model\":\"colorize_local\"}",
                        "similarity", "0.6", "cfg_scale", 7, "show", true))
                // pet styles (type 宠物变身)
                : "宠物变身".equals(r.s("type")) ? a(o("id", 41, "title", "萌宠卡通", "style", "cartoon", "keyWords", "cartoon pet",
                        "url", pic("pet41"), "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true))
                // age-change looks (type 年龄变化): a free one and one that costs coins
                : "年龄变化".equals(r.s("type")) ? a(o("id", 51, "title", "老年", "style", "old", "keyWords", "old person, wrinkles",
                        "url", pic("age51"), "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true, "hot", true, "diamondsCost", 0),
                        o("id", 52, "title", "童年", "style", "child", "keyWords", "child, young face",
                        "url", pic("age52"), "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true, "diamondsCost", 10))
                // photo-to-cartoon styles (type 卡通分身)
                : "卡通分身".equals(r.s("type")) ? a(o("id", 21, "title", "动漫少女", "style", "anime", "gender", "FEMALE", "keyWords", "anime girl",
                        "url", pic("clone21"), "mode", "fidelity", "show", true),
                        o("id", 22, "title", "漫画少年", "style", "comic", "gender", "COMMON", "keyWords", "comic boy",
                        "url", pic("clone22"), "mode", "extremely style", "show", true))
                // emoji-pack styles (type 表情包制作): one that costs coins and a free one
                : "表情包制作".equals(r.s("type")) ? a(o("id", 71, "title", "Q版", "style", "Q版", "keyWords", "cute chibi sticker",
                        "url", pic("emoji71"), "model", "{\"costRestoreCoins\":10}", "ratio", "1:1", "similarity", "0.6", "show", true),
                        o("id", 72, "title", "手绘", "style", "手绘", "keyWords", "hand drawn sticker",
                        "url", pic("emoji72"), "model", "{\"costRestoreCoins\":0}", "ratio", "1:1", "similarity", "0.6", "show", true))
                // portrait models (type 写真), grouped by style
                : "写真".equals(r.s("type")) ? a(o("id", 81, "title", "古风", "style", "古风", "keyWords", "ancient chinese costume portrait",
                        "url", pic("portray81"), "model", "{\"model\":\"portrait\",\"costRestoreCoins\":0}", "similarity", "0.6", "show", true),
                        o("id", 82, "title", "职场", "style", "职业", "keyWords", "business portrait",
                        "url", pic("portray82"), "model", "{\"model\":\"portrait\",\"costRestoreCoins\":0}", "similarity", "0.6", "show", true))
                // hair colours (type 换发色), painted on the photo
                : "换发色".equals(r.s("type")) ? a(o("id", 101, "title", "栗棕", "style", "hair", "keyWords", "chestnut brown hair",
                        "url", pic("haircolor101"), "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true),
                        o("id", 102, "title", "金色", "style", "hair", "keyWords", "blonde hair",
                        "url", pic("haircolor102"), "similarity", "0.6", "controlNet", "{\"args\":[{\"module\":\"canny\"}]}", "show", true))
                : a());
        route("/api/anime-labels/getAllByTime", r -> o("code", "0", "needUpdate", true, "latestUpdateTime", System.currentTimeMillis(),
                "obj", a(o("id", 1, "content", "风景", "_instanceName", "风景"), o("id", 2, "content", "人物", "_instanceName", "人物"))));
        route("/api/anime-words/getAllByTime", r -> o("code", "0", "needUpdate", true, "latestUpdateTime", System.currentTimeMillis(),
                "obj", a(o("show_word", "海边日落", "id", 1, "anime_label_id", 1, "execute_word", "sunset by the sea"),
                        o("show_word", "微笑的女孩", "id", 2, "anime_label_id", 2, "execute_word", "a smiling girl"))));
        route("/api/loras/getClientByTime", r -> o("code", "0", "needUpdate", true, "latestUpdateTime", System.currentTimeMillis(),
                "obj", a(o("id", "1", "imageUrl", pic("lora1"), "style", "动漫", "loraTag", "anime", "activateWord", "anime style",
                        "tagName", "动漫", "tagType", "1", "modelVersion", "DALLE", "hot", "1", "show_order", "1", "show_row", "1", "latest", "0"),
                        o("id", "2", "imageUrl", pic("lora2"), "style", "油画", "loraTag", "oil", "activateWord", "oil painting",
                        "tagName", "油画", "tagType", "1", "modelVersion", "DALLE", "hot", "0", "show_order", "2", "show_row", "1", "latest", "1"))));
        route("/api/models/getClientByTime", r -> o("code", "0", "needUpdate", true, "latestUpdateTime", System.currentTimeMillis(),
                "obj", a(o("id", 1, "modelName", "通用", "modelImageUrl", pic("model1"), "style", "general", "vip", false, "costPoints", "10",
                        "modelVersion", "DALLE", "modelType", "1", "hot", "1", "show_order", "1", "show_row", "1",
                        "generateCount", -4, "costRestoreCoins", String.valueOf(PAINTING_PRICES.get("1")), "supportReferenceImage", "1"),
                        o("id", 2, "modelName", "写实", "modelImageUrl", pic("model2"), "style", "realistic", "vip", false, "costPoints", "10",
                        "modelVersion", "DALLE", "modelType", "1", "hot", "0", "show_order", "2", "show_row", "1",
                        "generateCount", 1, "costRestoreCoins", String.valueOf(PAINTING_PRICES.get("2"))))));
        route("/api/new-hair-templates/getAll", r -> env(hair()));
        // AI hairstyles: one female and one male group of templates (type FEMALE/MALE, list = AiHairBean items)
        route("/api/ai-change-image-templates/getHair", r -> env(a(o("type", "FEMALE", "list", json(a(
                o("id", 31, "showInfo", "长卷发", "prompt", "long curly hair", "modelId", 59, "costRestoreCoins", 10,
                        "originalImageUrl", pic("aihair31"), "resultImageUrl", pic("aihair31r"), "gender", 1, "hot", true, "latest", false)))),
                o("type", "MALE", "list", json(a(
                o("id", 32, "showInfo", "短寸", "prompt", "buzz cut", "modelId", 59, "costRestoreCoins", 0,
                        "originalImageUrl", pic("aihair32"), "resultImageUrl", pic("aihair32r"), "gender", 0, "hot", false, "latest", true)))))));
        route("/api/ai-change-image-templates/getAll", r -> env(a(o("type", "风景", "list", json(a(
                template(1, "海边"), template(2, "森林")))))));
        // AI outfit change: the models (type 模特) and the clothes by kind (上装/下装/连衣裙); items is a JSON list
        route("/api/ai-change-clothes/getAll", r -> env(a(o("type", "模特", "items", json(a(o("imageUrl", pic("model11")), o("imageUrl", pic("model12"))))),
                o("type", "服装", "items", json(a(o("type", "上装", "items", json(a(o("imageUrl", pic("top21"))))),
                        o("type", "下装", "items", json(a(o("imageUrl", pic("bottom22"))))),
                        o("type", "连衣裙", "items", json(a(o("imageUrl", pic("dress23")))))))))));
        route("/api/ai-change-image-templates/getByType", r -> env(a(template(1, "海边"), template(2, "森林"))));
        route("/api/time-shadow-templates/getAllByType", r -> env(a(o("type", "怀旧", "items", json(a(
                o("id", 1, "type", "怀旧", "imageUrl", pic("shadow1"), "coverImageUrl", pic("shadow1c"),
                        "videoUrl", server.url + "/videos/shadow1.mp4", "prompt", "old photo", "title", "老照片",
                        "modelName", "怀旧", "costPoints", 10, "hot", true, "latest", false,
                        "backgroundImagType", "{\"model\":3}")))),
                // a hug template: its own detail page, where the user adds a background, then two single photos (model 0)
                o("type", "拥抱", "items", json(a(o("id", 2, "type", "拥抱", "imageUrl", pic("shadow2"), "coverImageUrl", pic("shadow2c"),
                        "videoUrl", server.url + "/videos/shadow2.mp4", "prompt", "two people hugging", "title", "温暖相拥",
                        "modelName", "拥抱", "description", "海边", "costPoints", 20, "hot", false, "latest", true,
                        "backgroundImagType", "{\"model\":0}")))))));
        route("/api/image-restore-templates/getAll", r -> env(a(o("id", 1, "type", "修复", "imageUrl", pic("restore1"),
                "coverImageUrl", pic("restore1c"), "prompt", "restore", "title", "照片修复", "modelName", "修复", "costPoints", 10))));
        // type names the driving video the LivePortrait route animates with; the motion screen also keeps it as the
        // saved GIF's numeric id
        route("/api/dynamic-image-templates/getAll", r -> env(a(
                o("id", 1, "coverImageUrl", pic("motion1"), "videoUrl", server.url + "/videos/motion1.mp4", "show", true, "costPoint", 10, "type", "1"),
                o("id", 2, "coverImageUrl", pic("motion2"), "videoUrl", server.url + "/videos/motion2.mp4", "show", true, "costPoint", 10, "type", "2"))));
        // AI video models as the video screens read them: showName/description/costPoints are JSON keyed by "restore"
        // (costPoints' value is itself JSON: "basic_<seconds>" and "hr_<seconds>" coins), videoStyle a JSON list of styles;
        // the fun-effects screen uses the model named "pika"
        String styles = RetouchServer.GSON.toJson(a(
                o("name", "变身", "style", "transform", "pic_path", pic("style1"), "video_path", server.url + "/videos/style1.mp4", "description", "一键变身"),
                o("name", "飞升", "style", "levitate", "pic_path", pic("style2"), "video_path", server.url + "/videos/style2.mp4", "description", "飘起来")));
        route("/api/ai-video-models/getAll", r -> o("code", "0", "obj", a(
                o("id", 1, "modelName", "kling", "showName", "{\"restore\":\"运镜,Camera\"}", "modelImage", pic("video1"),
                        "description", "{\"restore\":\"让照片动起来\"}", "costPoints", "{\"restore\":\"{\\\"basic_5\\\":20,\\\"hr_5\\\":40}\"}",
                        "show", true, "startImage", true, "endImage", true, "enableHr", true, "extendable", true,
                        "videoDuration", "5", "videoPercent", "16:9,9:16,1:1", "videoStyle", styles, "showOrder", "1", "hot", true),
                o("id", 2, "modelName", "pika", "showName", "{\"restore\":\"趣味特效,Effects\"}", "modelImage", pic("video2"),
                        "description", "{\"restore\":\"趣味特效\"}", "costPoints", "{\"restore\":\"{\\\"basic_5\\\":30}\"}",
                        "show", true, "startImage", true, "endImage", false, "videoDuration", "5", "videoStyle", styles, "showOrder", "2"))));
        route("/api/video-templates/getClassifications", r -> env(a("祝福", "问候")));
        route("/api/video-templates/getTemplates", r -> env(a(o("result_image_url", pic("bless1"), "result_video_url",
                server.url + "/videos/bless1.mp4", "video_def", "{\"title\":{\"content\":\"新年快乐\"}}", "classification", r.s("type"), "used_count", 12))));
        route("/api/painting-tags/getAll", r -> env(a(o("id", 1, "tagName", "AI视频"), o("id", 2, "tagName", "AI绘画"))));
        Function<RetouchServer.Req, Object> paintings = r -> a(o("id", "1", "title", "海边漫步", "ratio", "9:16",
                "video_first_image", pic("paint1"), "start_image", pic("paint1"), "end_image", pic("paint1e"),
                "result_gif", server.url + "/videos/paint1.gif", "result_video", server.url + "/videos/paint1.mp4",
                // video_style: the settings the video was made with, which "make the same" restores
                "video_style", RetouchServer.GSON.toJson(o("modelName", "运镜", "video_type", "kling", "ratio", "9:16", "duration", 5,
                        "hd", false, "style", "levitate")), "release_time", "2024-01-01", "show_key_words", "海边"));
        route("/api/latest-paintings/getRandomByTag", r -> env(paintings.apply(r)));
        // The inspiration gallery (releaseType 图片) reads pictures with the settings they were painted with.
        route("/api/latest-paintings/getLatestPaintingsByTag", r -> "图片".equals(r.s("releaseType"))
                ? a(o("id", "11", "title", "星空小屋", "ratio", "1:1", "url", pic("paint11"), "show_key_words", "星空下的小木屋",
                        "model", "{\"id\":1,\"name\":\"通用\"}", "lora", "[{\"id\":1,\"name\":\"动漫\",\"rate\":0.8}]", "enable_hr", "0",
                        "restore_faces", "0", "face_editor", "0", "enhance", "1"))
                : paintings.apply(r));
        // a blessing of the asked kind (classify; 祝福 for any other), never the one this kind gave last
        route("/api/poster-content-libraries/getRandom", r -> {
            String kind = BLESSINGS.containsKey(r.s("classify")) ? r.s("classify") : "祝福";
            int last = lastBlessing.getOrDefault(kind, -1);
            int pick = new Random().nextInt(BLESSINGS.get(kind).length - (last < 0 ? 0 : 1));
            if (last >= 0 && pick >= last) {
                pick++;
            }
            lastBlessing.put(kind, pick);
            return env(o("id", pick + 1, "classify", kind, "title", BLESSINGS.get(kind)[pick][0], "content", BLESSINGS.get(kind)[pick][1],
                    "imageUrl", pic("poster1")));
        });
        route("/api/chat-roles/getByUser/", r -> o("code", "0", "obj", a(o("id", 1, "roleName", "小时光", "headImgUrl", pic("role1"),
                "backgroundImgUrl", pic("role1bg"), "gender", "0", "roleSalutation", "你好呀", "roleDescription", "温柔的聊天伙伴"))));
        route("/api/chat-voices/getAll", r -> o("code", "0", "obj", a(o("type", "女声", "item", a(o("id", 1, "voiceName", "温柔",
                "voiceDesc", "温柔女声", "voiceFile", server.url + "/voices/1.mp3", "voiceImage", pic("voice1"), "voiceType", "女声"))))));
        route("/api/id-photo-clothes/getAll", r -> o("code", "0", "obj", a(
                o("type", "男装", "item", a(o("clothesId", "1", "clothesImage", pic("clothes1"), "clothesName", "西装", "clothesType", "男装"))),
                o("type", "女装", "item", a(o("clothesId", "2", "clothesImage", pic("clothes2"), "clothesName", "职业装", "clothesType", "女装"))))));
        route("/api/comments/getAll/", r -> a(o("id", 1, "label", "老照片修复", "content", "老照片修复得很清晰", "nickname", "用户1", "headImgUrl", pic("user1")),
                o("id", 2, "label", "照片上色", "content", "黑白照片上色很自然", "nickname", "用户2", "headImgUrl", pic("user2"))));
        // Daily poster templates: picture, title and text boxes (fractions of the picture), colours.
        route("/api/poster-templates/getAll", r -> env(a(o("id", 1, "title", "早安", "content", "愿你被这个世界温柔以待", "classify", "早安",
                "imageUrl", pic("poster-template1"), "titleStartX", 0.1, "titleStartY", 0.05, "titleEndX", 0.9, "titleEndY", 0.2,
                "contentStartX", 0.1, "contentStartY", 0.3, "contentEndX", 0.9, "contentEndY", 0.7, "titleFontSize", 2, "contentFontSize", 4,
                "titleColor", "#FFFFFF", "titleBorderColor", "#D8A182", "contentColor", "#FFFFFF", "titlePosition", "2",
                "contentPosition", "1", "titleDirection", "横向", "showOrder", "1"))));
        // Fun-test templates (functionName 趣味测测) by kind; items is a JSON list, costPoints coins each
        route("/api/ai-function-templates/getByFunction", r -> env(a(o("type", "前世今生", "items", json(a(
                o("id", 61, "imageUrl", pic("interest61"), "prompt", "ancient chinese scholar portrait", "type", "前世今生",
                        "introduction", "测测你的前世是谁", "functionName", "趣味测测", "modelId", 83, "show", true, "costPoints", 10),
                o("id", 62, "imageUrl", pic("interest62"), "prompt", "future astronaut portrait", "type", "前世今生",
                        "introduction", "测测你的未来职业", "functionName", "趣味测测", "modelId", 83, "show", true, "costPoints", 0)))))));
    }

    private Object createAndUpdate(RetouchServer.Req r) {
        JsonObject u = null;
        String id = r.s("id");
        if (id != null && !id.isEmpty()) {
            u = user(id);
        } else {
            String device = r.s("androidId") != null ? r.s("androidId") : r.s("registerUuid");
            for (JsonObject known : users.values()) {
                if (device != null && (device.equals(str(known, "androidId")) || device.equals(str(known, "registerUuid")))) {
                    u = known;
                }
            }
            if (u == null) {
                u = user(null);
            }
        }
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            if (!PROTECTED.contains(e.getKey())) {
                u.add(e.getKey(), e.getValue());
            }
        }
        return u;
    }

    private Object sendSmsCode(RetouchServer.Req r) {
        String[] s = r.segments();
        if (s.length < 2) {
            return no("参数错误");
        }
        String phone = s[0].length() <= 3 ? s[1] : s[0];
        if (s[0].length() <= 3) { // {countryCode}/{phone}: the server makes the code
            smsCodes.put(phone, String.format("%04d", new Random().nextInt(10000)));
        } else { // {phone}/{code}: the app made it
            smsCodes.put(phone, s[1]);
        }
        System.out.println("[retouch-server] SMS code " + smsCodes.get(phone) + " sent to " + phone);
        return ok();
    }

    private Object loginBySms(RetouchServer.Req r) {
        String phone = r.s("phoneNumber");
        // The app signs in with "+86" and the number; the code was sent to the number alone.
        String sentTo = phone != null && !smsCodes.containsKey(phone) ? phone.replaceFirst("^\\+86", "") : phone;
        if (phone == null || !String.valueOf(r.s("code")).equals(smsCodes.get(sentTo))) {
            return no("验证码错误");
        }
        smsCodes.remove(sentTo);
        for (JsonObject known : users.values()) {
            if (phone.equals(str(known, "phoneNumber"))) {
                return o("code", "0", "obj", known);
            }
        }
        JsonObject u = user(r.s("id") != null ? r.s("id") : r.s("userId"));
        u.addProperty("phoneNumber", phone);
        return o("code", "0", "obj", u);
    }

    /**
     * Charges a made picture (/Text_to_image/, /HairStyle/) to its user (user_id): the price the app shows for the
     * template it names in PICTURE_TEMPLATES (none while a non-member's free tries of FREE_TRIES last), or for the
     * family photo's model; else, for a text-to-image painting with
     * a model of /api/models/getClientByTime (and no source), its price for each picture, or, at price 0, 2 coins
     * (add_txt2pic_diamonds) for each picture after the first. Returns null when paid, else the refusal.
     */
    synchronized String chargePainting(RetouchServer.Req r) {
        JsonElement model = r.body.get("model");
        String modelId = model != null && model.isJsonObject() && model.getAsJsonObject().has("id")
                ? model.getAsJsonObject().get("id").getAsString() : null;
        if (r.s("user_id") == null) {
            return null;
        }
        for (String[] c : PICTURE_TEMPLATES) {
            Object listed = server.routes.get(c[0]).apply(new RetouchServer.Req("POST", c[0], c[1].getBytes(StandardCharsets.UTF_8)));
            for (JsonObject t : templates(RetouchServer.GSON.toJsonTree(listed))) {
                if (names(r, t, modelId)) {
                    JsonObject u = user(r.s("user_id"));
                    if (FREE_TRIES.contains(c[2]) && !u.get("vip").getAsBoolean() && freeUsed.merge(r.s("user_id"), 1, Integer::sum) <= FREE_COUNT) {
                        return null;
                    }
                    return charge(u, price(t), r.s("source") != null ? r.s("source") : c[2]);
                }
            }
        }
        if ("全家福制作".equals(r.s("source")) && String.valueOf(FAMILY_MODEL.get("modelid")).equals(modelId)) {
            return charge(user(r.s("user_id")), (Integer) FAMILY_MODEL.get("point"), r.s("source"));
        }
        Integer price = modelId != null ? PAINTING_PRICES.get(modelId) : null;
        if (price == null || r.s("source") != null) {
            return null;
        }
        int count = Math.max(1, r.i("batch_size", 1));
        return charge(user(r.s("user_id")), price > 0 ? price * count : (count - 1) * 2, "AI绘画");
    }

    /**
     * Whether a picture request names the template: a hairstyle by its id (hair_type), else by its words (prompt or
     * keyWords) and its model id, or a source where the template has no model id.
     */
    private static boolean names(RetouchServer.Req r, JsonObject t, String modelId) {
        if (r.s("hair_type") != null) {
            return r.s("hair_type").equals(str(t, "hairId"));
        }
        String words = r.s("description");
        return words != null && (words.equals(str(t, "prompt")) || words.equals(str(t, "keyWords")))
                && (t.has("modelId") ? t.get("modelId").getAsString().equals(modelId) : r.s("source") != null);
    }

    /** A template's price as the app shows it: costRestoreCoins, diamondsCost, costPoints or costPoint, else its model's costRestoreCoins; 0 when free. */
    private static int price(JsonObject t) {
        if (t.has("free") && t.get("free").getAsBoolean()) {
            return 0;
        }
        for (String key : new String[]{"costRestoreCoins", "diamondsCost", "costPoints", "costPoint"}) {
            if (t.has(key)) {
                return t.get(key).getAsInt();
            }
        }
        JsonElement m = t.has("model") ? JsonParser.parseString(t.get("model").getAsString()) : null;
        return m != null && m.isJsonObject() && m.getAsJsonObject().has("costRestoreCoins") ? m.getAsJsonObject().get("costRestoreCoins").getAsInt() : 0;
    }

    /** The templates of a catalogue's reply: its obj, list or items (a list or its JSON text), down to the entries. */
    private static List<JsonObject> templates(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e.isJsonPrimitive()) {
            e = JsonParser.parseString(e.getAsString());
        }
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> out.addAll(templates(item)));
        } else if (e.isJsonObject()) {
            JsonObject entry = e.getAsJsonObject();
            String inner = entry.has("obj") ? "obj" : entry.has("list") ? "list" : entry.has("items") ? "items" : null;
            if (inner != null) {
                out.addAll(templates(entry.get(inner)));
            } else {
                out.add(entry);
            }
        }
        return out;
    }

    private synchronized Object spendDiamonds(RetouchServer.Req r) {
        JsonObject u = who(r);
        String refused = charge(u, r.i("diamondsCost", 0), r.s("source"));
        return refused != null ? no(refused) : u.get("diamonds").getAsString();
    }

    /**
     * Takes cost coins from the user and lists them in the coin history (count, as the app reads it)
     * under source. Returns the refusal when the user has fewer, else null.
     */
    synchronized String charge(JsonObject u, int cost, String source) {
        int left = u.get("diamonds").getAsInt() - cost;
        if (cost < 0 || left < 0) {
            return "时光币不足";
        }
        u.addProperty("diamonds", left);
        if (cost > 0) {
            records("diamond", u.get("id").getAsString()).add(RetouchServer.GSON.toJsonTree(
                    o("id", nextId++, "count", -cost, "source", source, "createTime", Instant.now().toString())).getAsJsonObject());
        }
        return null;
    }

    /** Sets the user's used cloud space to the sizes of the records they keep; returns reply. */
    private Object cloudUsed(JsonObject user, Object reply) {
        long used = 0;
        List<JsonObject> kept = records("cloud", user.get("id").getAsString());
        synchronized (kept) {
            for (JsonObject rec : kept) {
                used += rec.has("storageSize") ? rec.get("storageSize").getAsLong() : 0;
            }
        }
        user.addProperty("usedStorageSize", used);
        return reply;
    }

    /** Cloud records hand out their image and audio as files of this server. */
    private JsonObject keepCloud(JsonObject rec) {
        rec.addProperty("updateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        long size = 0;
        for (String[] f : new String[][]{{"imageBase64", "imageUrl", ".png"}, {"audioBase64", "audioUrl", ".mp3"}}) {
            String b64 = str(rec, f[0]);
            if (b64 != null && !b64.isEmpty()) {
                byte[] bytes = java.util.Base64.getMimeDecoder().decode(b64);
                size += bytes.length;
                rec.addProperty(f[1], server.keep("cloud" + f[2], bytes));
                rec.remove(f[0]);
            }
        }
        if (size > 0) {
            rec.addProperty("storageSize", size);
        }
        return rec;
    }

    private List<Object> sysParams() {
        String photo = RetouchServer.GSON.toJson(Ai.photoUrls(server.url, server.hostPort));
        // Free samples (FreeSelectActivity): file names under urlPrefix, an original and its result each. The cartoon
        // previews show their free-sample button (cartoon_forfree_showAndHide 0), which opens the cartoon samples.
        String samples = "{\"urlPrefix\":\"" + server.url + "/pics/\","
                + "\"restore\":[{\"origin\":\"sample-restore1.png\",\"repaired\":\"sample-restore1r.png\"},"
                + "{\"origin\":\"sample-restore2.png\",\"repaired\":\"sample-restore2r.png\"}],"
                + "\"color\":[{\"origin\":\"sample-color1.png\",\"repaired\":\"sample-color1r.png\"}],"
                + "\"matting\":[],\"age\":[],\"motion\":[],"
                + "\"cartoon\":[{\"origin\":\"sample-cartoon1.png\",\"repaired\":{\"anime\":\"sample-cartoon1r.png\"}}]}";
        List<Object> params = new ArrayList<>();
        for (String[] p : new String[][]{{"IS_TRIAL_VERSION", "0"}, {"redirectToDownloadTuqu", "tuqu"}, {"TEXT_TO_PICTURE_STRENGTH", "0.6"}, {"showCountdown", "1"},
                {"PHOTO_URL", photo}, {"freeAccessChannel", ""}, {"PRAISE_INTERVAL", "3"}, {"PAY_DIALOG_TIME_DOWN", "30"},
                {"ADR_SELL_PACKAGE_ORDER", "1,2"}, {"REPAIR_AGE_INTERFACE", "{\"retouch\":\"0\"}"},
                {"cartoon_forfree_showAndHide", "0"}, {"sampleUrl", samples},
                // The custom cartoon page's templates (CartoonVideoParser): a picture and the prompt (title) each fills in
                {"custom_cartoon_video", json(a(o("type", "1", "title", "穿汉服的古风少女", "imageUrl", pic("custom1")),
                        o("type", "2", "title", "戴草帽的海边少年", "imageUrl", pic("custom2")),
                        o("type", "3", "title", "雪地里的小女孩", "imageUrl", pic("custom3"))))}, {"BG_MATTING", "{\"recommend\":3,\"texture\":3}"},
                {"blessing_video_parms", "{\"date\":{\"type\":\"节日\",\"startDate\":\"2000-01-01\",\"endDate\":\"2000-01-02\"},"
                        + "\"time\":[{\"type\":\"问候\",\"startTime\":\"00:00\",\"endTime\":\"23:59\"}],\"universal\":\"祝福\"}"},
                {"blessing_transcribe_content", "愿你三冬暖，愿你春不寒，愿你天黑有灯，下雨有伞。"},
                {"speech_recognition_info", "{\"appid\":\"local\",\"token\":\"local\",\"default_address\":\"" + server.url
                        + "\",\"asr_default_uri\":\"/asr\",\"cluster\":\"local\"}"},
                {"appRecomm", "[{\"name\":\"图趣AI\",\"des\":\"AI绘画\",\"icon\":\"" + pic("app1") + "\",\"url\":\"" + server.url
                        + "/apps/tuqu.html\",\"packagename\":\"com.example.tuqu\"}]"},
                {"cloud_point_list", "[{\"capacity\":10,\"points\":100},{\"capacity\":50,\"points\":400}]"},
                // A new user's free tries: old-photo repairs (free_make_count), other effects by channel (freeCount).
                {"free_make_count", "1"}, {"freeCount", "{\"other\":" + FREE_COUNT + "}"},
                // Wedding-photo templates: a single portrait (count 1, mergeFaceSingle) and a couple (count 2, mergeFace).
                {"NEW_MERGE_FACE", RetouchServer.GSON.toJson(a(o("title", "婚纱照", "item", json(a(
                        o("count", 1, "url", pic("wedding1"), "maleId", "", "femaleId", "", "modelId", "w1"),
                        o("count", 2, "url", pic("wedding2"), "maleId", "m2", "femaleId", "f2", "modelId", "w2"))))))},
                {"family_model", json(FAMILY_MODEL)},
                // AI video: the preview screen fetches these videos (type 100: the tutorial of the video screen),
                // and a made video may be extended (0: extending is open).
                {"AI_MOTION_TYPE_VIDEO", "[{\"type\":\"100\",\"title\":\"教程\",\"videoUrl\":\"" + server.url + "/videos/torvara100.mp4\"}]"},
                {"is_extend_video", "0"},
                {"SING_TEMPLATE", "[{\"title\":\"热门\",\"template\":[{\"url\":\"" + server.url + "/videos/sing1.mp4\",\"modelId\":\"sing1\",\"image\":\""
                        + pic("sing1") + "\"}]}]"},
                // Photo-motion repair (NorbeRaActivity): its price, prompt words and three samples (cover, video, photo)
                {"restore_motion_consume_diamonds", "20"},
                // The prompt-word library of the video screens' prompt popup: titled groups of words
                {"get_torvara_label", json(a(o("title", "动作", "label", a("奔跑", "跳舞", "挥手", "转身")),
                        o("title", "镜头", "label", a("推近", "拉远", "环绕", "跟随"))))},
                {"get_restore_torvara_label", json(a("微笑", "眨眼", "挥手", "转头", "点头", "大笑", "风吹头发", "看向镜头", "比心"))},
                {"restore_motion_video", json(a(
                        o("type", "1", "title", "人物微笑着眨眼", "imageUrl", pic("norbera1"), "videoUrl", server.url + "/videos/norbera1.mp4", "pic_image", pic("norbera1p")),
                        o("type", "2", "title", "人物转头看向镜头", "imageUrl", pic("norbera2"), "videoUrl", server.url + "/videos/norbera2.mp4", "pic_image", pic("norbera2p")),
                        o("type", "3", "title", "人物挥手打招呼", "imageUrl", pic("norbera3"), "videoUrl", server.url + "/videos/norbera3.mp4", "pic_image", pic("norbera3p"))))}}) {
            params.add(o("paramName", p[0], "paramValue", p[1]));
        }
        return params;
    }

    /** The groups, led by 全部: every group's functions, on no tab (the function search looks them up there). */
    private static List<Object> withAll(Object... groups) {
        JsonArray all = new JsonArray();
        for (Object g : groups) {
            all.addAll(JsonParser.parseString((String) ((Map<?, ?>) g).get("items")).getAsJsonArray());
        }
        List<Object> out = new ArrayList<>(a(groups));
        out.add(0, o("showFunction", false, "showHome", false, "startColor", "", "endColor", "", "typeName", "全部",
                "typeIcon", "", "items", all.toString()));
        return out;
    }

    private Map<String, Object> group(String name, String color, Object... items) {
        return o("showFunction", true, "showHome", true, "startColor", color, "endColor", "#FFFEFC", "typeName", name,
                "typeIcon", pic("type-" + name.hashCode()), "items", json(Arrays.asList(items)));
    }

    private Map<String, Object> fn(int id, String name, String content) {
        return o("id", id, "functionName", name, "imageUrl", json(a(pic("show" + id))), "iconUrl", json(a(pic("icon" + id))),
                "functionIconUrl", pic("function" + id), "borderImageUrl", "", "hot", id == 1, "latest", false, "free", false,
                "content", content, "typeId", id);
    }

    private List<Object> hair() {
        return a(o("type", "短发", "list", json(a(
                o("hairId", "1", "name", "短卷发", "image", pic("hair1"), "costPoint", "10", "free", false),
                o("hairId", "2", "name", "寸头", "image", pic("hair2"), "costPoint", "10", "free", false)))));
    }

    private Map<String, Object> template(int id, String info) {
        return o("id", id, "originalImageUrl", pic("tpl" + id), "resultImageUrl", pic("tpl" + id + "r"), "showInfo", info,
                "prompt", info, "modelId", 59, "costRestoreCoins", 10, "hot", id == 1, "latest", false);
    }

    private static String json(Object o) {
        return RetouchServer.GSON.toJson(o);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
