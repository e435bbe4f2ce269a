/*
 * Stands for the app's AI servers (and the AI routes of the backend): synchronous picture
 * routes, submit-then-poll tasks (HTTP /DetailInfo/ and the task sockets), body segmentation and
 * chat. The work is done for real on the uploaded picture (Images); a task is done when submitted,
 * its id names its kind, and every poll of it answers SUCCESS (PENDING first while a test has set a queue).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static server.Backend.a;
import static server.Backend.o;

final class Ai {
    private final RetouchServer server;
    /** SUCCESS fields of each submitted task, by task id. */
    private final Map<String, Map<String, Object>> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger nextTask = new AtomicInteger(1);

    Ai(RetouchServer server) {
        this.server = server;
    }

    /** The PHOTO_URL sys-param: every AI route and both socket hosts on this server. */
    static Map<String, String> photoUrls(String url, String hostPort) {
        String[] keys = {"sceneryCartoon", "/sceneryCartoon", "lap", "/lap", "decete", "/decete", "thinFace", "/thinFace",
                "inpaint", "/inpaint", "motion", "/motion", "restore", "/restore", "newCartoon", "/cartoon", "video", "/api/third/video",
                "paint", "/paint", "imageAnime", "/imageAnime", "faceCartoon", "/faceCartoon", "ai", "/Text_to_image/",
                "aiDetailInfo", "/DetailInfo/", "agedetailInfo", "/DetailInfo/", "changeAge", "/StartTask/", "hairStyle", "/StartTask/",
                "imagExtract", "/AnalyseImg/", "newMotion", "/LivePortrait/", "torvaRa", "/Video/", "waterMark", "/WaterMark/",
                "idPhoto", "/IdPhoto/", "magicColor", "/colorization/", "removal", "/background-removal/", "pulid", "/Pulid/",
                "fastsam", "/api/fastsam/", "templatevideo", "/TemplateVideo/", "AddAudio2Video", "/AddAudio2Video/",
                "newHairStyle", "/HairStyle/", "changeClothes", "/ChangeClothes/", "faceArea", "/get_face_area", "chatbot", "/ChatBot/"};
        Map<String, String> urls = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i += 2) {
            urls.put(keys[i], url + keys[i + 1]);
        }
        urls.put("socketAI", hostPort);
        urls.put("socketHair", hostPort);
        return urls;
    }

    private void route(String path, Function<RetouchServer.Req, Object> handler) {
        server.routes.put(path, handler);
    }

    void register() {
        for (String p : new String[]{"/lap", "/sceneryCartoon", "/faceCartoon", "/cartoon", "/restore", "/thinFace", "/paint", "/imageAnime"}) {
            route(p, r -> o("error_code", 0, "img", Images.retouched(input(r))));
        }
        route("/inpaint", r -> o("error_code", 0, "img", Images.retouched(r.s("data")))); // the photo, not the painted mask
        route("/motion", r -> o("video", mp4(r)));
        route("/api/third/video", r -> o("video", mp4(r)));
        route("/decete", r -> String.valueOf(server.faceCount));
        route("/get_face_area", r -> {
            BufferedImage img = Images.decode(input(r));
            Rectangle f = foreground(img);
            return o("output", img == null ? "[]" : RetouchServer.GSON.toJson(a(a(
                    a((double) f.x / img.getWidth(), (double) f.y / img.getHeight()),
                    a((double) (f.x + f.width) / img.getWidth(), (double) (f.y + f.height) / img.getHeight())))));
        });
        route("/api/fastsam/", r -> {
            Rectangle f = foreground(Images.decode(input(r)));
            return o("outline_list", RetouchServer.GSON.toJson(a(a(a(f.x, f.y), a(f.x + f.width, f.y), a(f.x + f.width, f.y + f.height), a(f.x, f.y + f.height)))));
        });
        route("/colorization/", r -> o("status", true, "output_img", Images.retouched(input(r))));
        route("/background-removal/", r -> o("status", true, "output_img", cutOut(input(r))));
        route("/IdPhoto/", r -> o("status", true, "hd_img", cutOut(input(r))));
        route("/ExtractFace/", r -> {
            Rectangle f = foreground(Images.decode(input(r)));
            return o("status", true, "x", f.x, "y", f.y, "w", f.width, "h", f.height);
        });
        route("/AddMetaData/", r -> o("status", true, "content", r.s("file")));
        route("/SuperResolution/", r -> o("status", true, "content", upscale(input(r))));
        route("/WaterMark/", r -> o("status", true, "content", mp4(r)));
        route("/AddAudio2Video/", r -> o("status", true, "output", mp4(r)));
        route("/AnalyseImg/", r -> {
            BufferedImage img = Images.decode(input(r));
            return o("status", img != null, "content", img == null ? "无法识别图片" : "一张" + img.getWidth() + "×" + img.getHeight() + "的照片");
        });
        route("/ChatBot/", r -> o("status", true, "content", reply(text(r))));
        route("/rest/2.0/image-classify/v1/body_seg", this::bodySeg);

        route("/api/third/style", r -> o("code", "0", "image", Images.retouched(input(r))));
        route("/api/third/mergeFace", r -> o("code", 0, "obj", Images.retouched(input(r))));
        for (String p : new String[]{"/api/third/sketch", "/api/third/changeAge", "/api/third/changeGender"}) {
            route(p, r -> o("code", 0, "ResultImage", Images.retouched(input(r))));
        }
        route("/api/third/appearance", r -> {
            BufferedImage img = Images.decode(input(r));
            return img == null ? Backend.no("未检测到人脸") : o("code", "0", "age", 20 + brightness(img) % 30, "beauty", 60 + brightness(img) % 40,
                    "expressions", 1, "gender", 1, "glasses", 0);
        });
        route("/api/third/changeClothes", r -> {
            String img = cutOut(input(r));
            JsonObject user = server.backend.user(r.s("userId"));
            return o("code", "0", "obj", RetouchServer.GSON.toJson(o("diamonds", user.get("diamonds").getAsInt(), "needDiamonds", 0,
                    "imgPath", server.keep("idphoto.png", Base64.getDecoder().decode(img)), "img", img)));
        });
        // Each reply costs the user one coin; without one the answer is code 2001 (not enough coins).
        route("/api/chat-records/sendMessage", r -> {
            JsonObject user = server.backend.user(r.s("userId"));
            int diamonds = user.get("diamonds").getAsInt();
            if (diamonds < 1) {
                return o("code", "2001", "reason", "时光币不足");
            }
            user.addProperty("diamonds", diamonds - 1);
            // A spoken reply (generateVoice) comes as base64 audio.
            String voice = r.body.has("generateVoice") && r.body.get("generateVoice").getAsBoolean()
                    ? Base64.getEncoder().encodeToString(server.file("/voices/reply.mp3")) : "";
            return o("code", "0", "obj", o("replyMessage", reply(r.s("userMessage")), "voiceData", voice, "voiceCode", "",
                    "diamonds", diamonds - 1));
        });

        // submit, then poll
        route("/Text_to_image/", r -> {
            String refused = server.backend.chargePainting(r);
            return refused != null ? o("status", false, "message", refused) : o("status", true, "content", a(submit("text", r)));
        });
        route("/Pulid/", r -> o("status", true, "content", a(submit("pulid", r))));
        route("/Restore/", r -> o("status", true, "content", submit("restore", r)));
        route("/HairStyle/", r -> {
            String refused = server.backend.chargePainting(r);
            return refused != null ? o("status", false, "message", refused) : o("status", true, "content", submit("hair", r));
        });
        route("/ChangeClothes/", r -> o("status", true, "content", submit("clothes", r)));
        route("/StartTask/", r -> o("status", true, "content", submit(r.body.has("hair_style") ? "swap" : "agevideo", r)));
        route("/Video/", r -> {
            String refused = chargeVideo(r);
            return refused != null ? o("status", false, "message", refused) : o("status", true, "content", submit("video", r));
        });
        route("/LivePortrait/", r -> o("status", true, "content", submit("live", r)));
        route("/TemplateVideo/", r -> o("status", true, "content", submit("tvideo", r)));
        route("/DetailInfo/", r -> poll(r.s("id")));
        route("/api/async-tasks/createTask", r -> o("code", 0, "obj", submit("async", r)));
        route("/api/async-tasks/getTaskResult/", r -> {
            Map<String, Object> done = tasks.get(r.segments().length > 0 ? r.segments()[0] : "");
            return done == null ? o("code", -1, "reason", "任务不存在") : o("code", 0, "obj", done.get("url"), "reason", "");
        });
    }

    /** One socket message {"id":…} → the task's state. */
    String socketReply(String message) {
        String id;
        try {
            JsonElement e = JsonParser.parseString(message).getAsJsonObject().get("id");
            id = e == null ? null : e.getAsString();
        } catch (RuntimeException e) {
            id = null;
        }
        return RetouchServer.GSON.toJson(poll(id));
    }

    private Map<String, Object> poll(String id) {
        Map<String, Object> done = id == null ? null : tasks.get(id);
        if (done == null) {
            return o("status", false, "content", "FAILED", "message", "任务不存在");
        }
        if (server.queue > 0) {
            return o("status", true, "content", "PENDING", "message", server.queue--);
        }
        Map<String, Object> reply = o("status", true, "content", "SUCCESS");
        reply.putAll(done);
        reply.remove("url");
        return reply;
    }

    /**
     * Takes a video task's coins from its user (user_id): costPoints when the request names them (time draw), else
     * the price of its model (video_type) in the ai-video-models catalogue for its length and quality. Returns the
     * refusal when the user has fewer coins, else null.
     */
    private String chargeVideo(RetouchServer.Req r) {
        int cost = r.i("costPoints", -1);
        if (cost < 0) {
            cost = 0;
            JsonObject models = RetouchServer.GSON.toJsonTree(server.routes.get("/api/ai-video-models/getAll").apply(r)).getAsJsonObject();
            for (JsonElement m : models.getAsJsonArray("obj")) {
                if (m.getAsJsonObject().get("modelName").getAsString().equals(r.s("video_type"))) {
                    JsonObject prices = JsonParser.parseString(JsonParser.parseString(m.getAsJsonObject().get("costPoints").getAsString())
                            .getAsJsonObject().get("restore").getAsString()).getAsJsonObject();
                    JsonElement price = prices.get(("true".equals(r.s("hd")) ? "hr_" : "basic_") + r.s("duration"));
                    cost = price == null ? 0 : price.getAsInt();
                }
            }
        }
        if (cost == 0) {
            return null;
        }
        return r.s("user_id") == null ? "时光币不足" : server.backend.charge(server.backend.user(r.s("user_id")), cost, "AI视频");
    }

    /** Does the work of a task now and keeps its SUCCESS fields; the id names the kind. */
    private String submit(String kind, RetouchServer.Req r) {
        String id = kind + "-" + nextTask.getAndIncrement();
        String in = input(r);
        String img = Images.retouched(Images.decode(in) != null ? in : text(r));
        String video = Images.b64(Images.mp4(Base64.getDecoder().decode(img)));
        Map<String, Object> done = new LinkedHashMap<>();
        switch (kind) {
            case "hair":
                done.put("output", img);
                break;
            case "clothes":
                done.put("output", a(img));
                break;
            case "video": // the id under which the video can be extended later
                done.put("id", id);
                done.put("output_video", video);
                break;
            case "live":
                done.put("output_video", video);
                break;
            case "tvideo":
                done.put("output", video);
                done.put("output_video", video);
                break;
            case "agevideo":
                done.put("message", img);
                done.put("forward_video", video);
                done.put("reverse_video", video);
                break;
            case "async":
                done.put("url", server.keep(id + ".mp4", Base64.getDecoder().decode(video)));
                break;
            case "text": // one picture for each one asked (batch_size)
                java.util.List<Object> list = new java.util.ArrayList<>();
                String src = Images.decode(in) != null ? in : text(r);
                for (int i = 0; i < Math.max(1, r.i("batch_size", 1)); i++) {
                    list.add(i == 0 ? img : Images.b64(Images.encode(Images.retouch(Images.decode(src), src.hashCode() + i), "png")));
                }
                done.put("image_list", list);
                done.put("message", img);
                break;
            default: // pulid, restore, swap
                done.put("image_list", a(img));
                done.put("message", img);
        }
        tasks.put(id, done);
        return id;
    }

    /** The uploaded picture: the longest text anywhere in the body. */
    private static String input(RetouchServer.Req r) {
        return longest(r.body);
    }

    private static String longest(JsonElement e) {
        String best = null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            best = e.getAsString();
        } else if (e.isJsonObject() || e.isJsonArray()) {
            java.util.List<JsonElement> children = new java.util.ArrayList<>();
            if (e.isJsonArray()) {
                e.getAsJsonArray().forEach(children::add);
            } else {
                e.getAsJsonObject().entrySet().forEach(c -> children.add(c.getValue()));
            }
            for (JsonElement child : children) {
                String s = longest(child);
                if (s != null && (best == null || s.length() > best.length())) {
                    best = s;
                }
            }
        }
        return best;
    }

    /** The words of a text request (prompt, description, message…). */
    private static String text(RetouchServer.Req r) {
        for (String key : new String[]{"description", "prompt", "message", "text", "userMessage", "content"}) {
            if (r.s(key) != null) {
                return r.s(key);
            }
        }
        return "";
    }

    private static String reply(String message) {
        return message == null || message.isEmpty() ? "你好，我在呢。" : "你说的是“" + message + "”，我记下了。";
    }

    /** The video of the request (a video in gives it back), else one holding the picture in. */
    private static String mp4(RetouchServer.Req r) {
        String video = r.s("video");
        if (video != null && video.length() > 16) {
            return video;
        }
        String in = input(r);
        byte[] frame = Images.decode(in) != null ? Base64.getMimeDecoder().decode(in.substring(in.indexOf(',') + 1))
                : Images.png(String.valueOf(in).hashCode());
        return Images.b64(Images.mp4(frame));
    }

    private static int brightness(BufferedImage img) {
        long sum = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                sum += ((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF);
            }
        }
        return (int) (sum / 3 / Math.max(1, (long) img.getWidth() * img.getHeight()));
    }

    /** Whether a pixel differs from the corners' colour (the background). */
    private static boolean[][] mask(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] corners = {img.getRGB(0, 0), img.getRGB(w - 1, 0), img.getRGB(0, h - 1), img.getRGB(w - 1, h - 1)};
        boolean[][] fg = new boolean[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y);
                int diff = Integer.MAX_VALUE;
                for (int c : corners) {
                    diff = Math.min(diff, Math.max(Math.abs(((p >> 16) & 0xFF) - ((c >> 16) & 0xFF)),
                            Math.max(Math.abs(((p >> 8) & 0xFF) - ((c >> 8) & 0xFF)), Math.abs((p & 0xFF) - (c & 0xFF)))));
                }
                fg[y][x] = diff > 40;
            }
        }
        return fg;
    }

    /** The box around the foreground; the middle half when there is none or no picture. */
    private static Rectangle foreground(BufferedImage img) {
        if (img == null) {
            return new Rectangle(0, 0, 1, 1);
        }
        Rectangle box = null;
        boolean[][] fg = mask(img);
        for (int y = 0; y < fg.length; y++) {
            for (int x = 0; x < fg[y].length; x++) {
                if (fg[y][x]) {
                    box = box == null ? new Rectangle(x, y, 1, 1) : box.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return box != null ? box : new Rectangle(img.getWidth() / 4, img.getHeight() / 4, img.getWidth() / 2, img.getHeight() / 2);
    }

    /** The picture with its background made transparent, as base64 PNG. */
    private static String cutOut(String b64) {
        BufferedImage img = Images.decode(b64);
        if (img == null) {
            return Images.retouched(b64);
        }
        boolean[][] fg = mask(img);
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < fg.length; y++) {
            for (int x = 0; x < fg[y].length; x++) {
                out.setRGB(x, y, fg[y][x] ? img.getRGB(x, y) | 0xFF000000 : 0);
            }
        }
        return Images.b64(Images.encode(out, "png"));
    }

    private static String upscale(String b64) {
        BufferedImage img = Images.retouch(Images.decode(b64), String.valueOf(b64).hashCode());
        BufferedImage out = new BufferedImage(img.getWidth() * 2, img.getHeight() * 2, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = out.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        return Images.b64(Images.encode(out, "png"));
    }

    /** Baidu body_seg: a scoremap (255 = person) and the person's box. */
    private Object bodySeg(RetouchServer.Req r) {
        String in = r.s("image");
        BufferedImage img = Images.decode(in);
        if (img == null) {
            return o("error_code", 216201, "error_msg", "image format error");
        }
        boolean[][] fg = mask(img);
        BufferedImage map = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < fg.length; y++) {
            for (int x = 0; x < fg[y].length; x++) {
                // Each pixel here is either black or white, set from the corner-colour mask,
                // whereas Baidu's body_seg scoremap holds graded person scores across the whole 0
                // to 255 range.
                map.setRGB(x, y, fg[y][x] ? 0xFFFFFFFF : 0xFF000000);
            }
        }
        Rectangle f = foreground(img);
        // The reply always names exactly one person, with a fixed score of 0.9 and the box around
        // every foreground pixel. Baidu's API instead counts the people it detects and gives each
        // its own box and confidence.
        return o("scoremap", Images.b64(Images.encode(map, "png")), "person_num", 1,
                "person_info", a(o("left", f.x, "top", f.y, "width", f.width, "height", f.height, "score", 0.9)));
    }
}
