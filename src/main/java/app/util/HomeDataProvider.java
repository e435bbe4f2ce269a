/*
 * Supplies fixed home-screen data and a few small helpers, all as static methods with no fields,
 * so no state carries from one call to the next. getHomeFunctions builds six NewHomeFunction
 * groups of NewHomeFunction.Bean entries: the first group holds a bean for every feature, and the
 * five after it divide those same features among themselves with no overlap. getHomeBanners and
 * getFamilyPhotoOptions return short hard-coded lists. saveRepairPairs reads a JSON list of
 * fractional rectangles, crops the same relative region from two bitmaps, saves each pair as JPEG
 * files and returns their paths. The remaining methods map an aspect-ratio index to a label, pass
 * a string array to StringCollector, and test whether text parses as a float or an int.
 */
package app.util;

import android.graphics.Bitmap;
import android.os.Build;

import app.brain.actions.DialogUtils;
import app.task.HomeDataUtils;

import com.obvetro.retouch.activity.repair.StringCollector;
import com.obvetro.retouch.model.FamilyPhotoBean;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.ui.view.HomeBannerBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared final and holding only static members. Every method builds its return value anew on
 * each call, so a caller may change a returned list or bean without affecting what later calls
 * return.
 */
public final class HomeDataProvider {
    /**
     * For each rectangle listed in rectsJson, cuts the same relative region out of both bitmaps and
     * writes the two crops as JPEG files in the internal "repaired" directory. Returns one {"new":
     * path, "old": path} object per usable row, in row order. The input bitmaps are only read
     * here.
     */
    public static JSONArray saveRepairPairs(String rectsJson, Bitmap bitmap, Bitmap bitmap2) {
        // The size of each bitmap is read separately because the same fractional rectangle is
        // scaled to each image on its own. The two inputs need not share a resolution; each crop
        // covers the same relative area of its own image.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int width2 = bitmap2.getWidth();
        int height2 = bitmap2.getHeight();
        // Collects one object per row that passes the length check. It reaches the caller only if
        // every row is processed without an exception.
        JSONArray jSONArray = new JSONArray();
        try {
            // Parsing happens inside the try, so malformed rectsJson makes the method return null,
            // just like any later failure, rather than a partial array.
            JSONArray jSONArray2 = new JSONArray(rectsJson);
            // One timestamp serves the whole call, and adding the row index gives each row its own
            // file names. For example, a base of T makes row 2 write (T+2)new.jpg and
            // (T+2)old.jpg. Both files of a row share that numeric prefix.
            long currentTimeMillis = System.currentTimeMillis();
            for (int i = 0; i < jSONArray2.length(); i++) {
                // getJSONArray throws when a row is not itself an array. That ends the whole call
                // with null instead of skipping just that row.
                JSONArray jSONArray3 = jSONArray2.getJSONArray(i);
                // Rows with fewer than two points are skipped without output; elements after the
                // second point are ignored. A skipped row leaves a gap in the file-name numbering,
                // but no hole in the result array.
                if (jSONArray3.length() >= 2) {
                    // Point 0 supplies the left and top edges and point 1 the right and bottom
                    // edges, each as [x, y] fractions of the image size. The size is point 1 minus
                    // point 0, so point 1 must lie right of and below point 0 for the crop to have
                    // a positive size.
                    JSONArray jSONArray4 = jSONArray3.getJSONArray(0);
                    JSONArray jSONArray5 = jSONArray3.getJSONArray(1);
                    // Offsets and sizes are fractions times pixels, truncated toward zero by the
                    // int casts. With a 1000x800 bitmap and points [0.1,0.2] and [0.5,0.7], the
                    // crop starts at (100,160) and is 400x400. A missing or non-numeric coordinate
                    // makes optDouble yield NaN, which casts to 0. createBitmap then throws for a
                    // zero size or for a region that runs past the bitmap, and the catch turns
                    // that into a null result.
                    Bitmap createBitmap = Bitmap.createBitmap(bitmap, (int) (((double) width) * jSONArray4.optDouble(0)), (int) (((double) height) * jSONArray4.optDouble(1)), (int) (((double) width) * (jSONArray5.optDouble(0) - jSONArray4.optDouble(0))), (int) (((double) height) * (jSONArray5.optDouble(1) - jSONArray4.optDouble(1))));
                    // The same fractions are applied to bitmap2's own size. If bitmap2 is 500x400,
                    // the example above crops from (50,80) at 200x200. Because each image is
                    // truncated on its own, the two crops can differ by a pixel from exact
                    // proportion when sizes do not divide evenly.
                    Bitmap createBitmap2 = Bitmap.createBitmap(bitmap2, (int) (((double) width2) * jSONArray4.optDouble(0)), (int) (((double) height2) * jSONArray4.optDouble(1)), (int) (((double) width2) * (jSONArray5.optDouble(0) - jSONArray4.optDouble(0))), (int) (((double) height2) * (jSONArray5.optDouble(1) - jSONArray4.optDouble(1))));
                    // The crop of the first bitmap is the one stored under the new suffix in the
                    // internal repaired directory.
                    String absolutePath = new File(FileUtils.getInternalDir("repaired"), (currentTimeMillis + ((long) i)) + "new.jpg").getAbsolutePath();
                    // Quality 100 is the highest JPEG setting. The cropped bitmap is not recycled
                    // in this method.
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, createBitmap, absolutePath);
                    // The crop of bitmap2 becomes the old image of the pair, named with the same
                    // prefix as its partner.
                    String absolutePath2 = new File(FileUtils.getInternalDir("repaired"), (currentTimeMillis + ((long) i)) + "old.jpg").getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, createBitmap2, absolutePath2);
                    // Each row yields one object holding both absolute paths. Its position in the
                    // result counts only the kept rows, so it can differ from the row index i when
                    // earlier rows were skipped.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("new", absolutePath);
                    jSONObject.put("old", absolutePath2);
                    jSONArray.put(jSONObject);
                }
            }
            // An empty input array, or one whose rows all have fewer than two points, gives an
            // empty array, not null.
            return jSONArray;
        } catch (Exception e) {
            // Any failure, whether in parsing, cropping or saving, ends here. Callers must treat
            // null as failure and cannot tell which row caused it. Crops already written for
            // earlier rows are not deleted by this method.
            return null;
        }
    }

    /**
     * Returns five HomeBannerBean entries in a fixed order, built fresh on each call. The first
     * constructor argument of each one, 9, 6, 7, 48 and 1, equals a typeId given to a function
     * bean in getHomeFunctions. The second argument is a PNG address.
     */
    public static ArrayList getHomeBanners() {
        ArrayList arrayList = new ArrayList();
        // The list keeps the order of these add calls, so reordering them reorders the returned
        // list for every caller.
        arrayList.add(new HomeBannerBean("9","https://assets.example/restore/bannerPage/16_1744622412515.png"));
        arrayList.add(new HomeBannerBean("6","https://assets.example/restore/bannerPage/14_1744619345154.png"));
        arrayList.add(new HomeBannerBean("7","https://assets.example/restore/bannerPage/13_1744617196745.png"));
        arrayList.add(new HomeBannerBean("48","https://assets.example/restore/bannerPage/12_1744617186945.png"));
        arrayList.add(new HomeBannerBean("1","https://assets.example/restore/bannerPage/11_1744617131324.png"));

        return arrayList;
    }

    /**
     * Builds the catalogue as six NewHomeFunction groups. The first holds 32 beans, one per
     * feature. The next five hold 7, 4, 9, 6 and 6 beans, which together cover the same 32
     * features with no overlap. Every bean is a separate instance, so a feature listed twice is
     * two objects whose fields, including typeId, must be kept in step by hand. Within any one
     * group, each typeId occurs once.
     */
    public static ArrayList getHomeFunctions() {
        ArrayList arrayList = new ArrayList();
        NewHomeFunction newHomeFunction = new NewHomeFunction();
        // Only this first group gets showFunction false and blank start and end colours. The five
        // later groups set showFunction true, a start colour of their own and the end colour
        // #FFFEFC.
        newHomeFunction.setShowFunction(false);
        newHomeFunction.setShowHome(true);
        newHomeFunction.setEndColor("");
        newHomeFunction.setStartColor("");
        newHomeFunction.setTypeName("全部");
        newHomeFunction.setTypeIcon("https://assets.example/show/%E5%85%A8%E9%83%A8logo.png");
        // Gathers the beans of the first group. It is handed to setItems only after the last of
        // its 32 beans has been built.
        ArrayList arrayList2 = new ArrayList();
        //AI换装
        NewHomeFunction.Bean bean = new NewHomeFunction.Bean();
        bean.setFunctionIconUrl("https://assets.example/restore/function/function_icon_replacement.png");
        bean.setFunctionName("AI换装");
        // This bean is configured through fillHomeBean and setOptions rather than the run of
        // individual setters used on other beans. Its type id 49 and content text appear only as
        // arguments to those two calls. In every fillHomeBean call the argument order is the same:
        // icon address, bean, show-image list, an empty string, then the type id.
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_replacement1.png", bean, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_replacement1.png"), "", 49);
        DialogUtils.setOptions(bean, false, false, "虚拟试穿", true);
        //照片修复
        NewHomeFunction.Bean bean4 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean, "https://assets.example/restore/function/function_icon_repair.png", "照片修复");
        // The 照片修复 group repeats this bean as bean36, with the same addresses, type id 1 and
        // setOptions arguments.
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_restore.png", bean4, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_restore.png"), "", 1);
        DialogUtils.setOptions(bean4, false, false, "消除划痕，增强画质", false);
        //时光绘影
        NewHomeFunction.Bean bean6 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean4, "https://assets.example/restore/function/function_icon_time_draw.png", "时光绘影");
        // This bean has two show images and two icon images, each in its own new list, so changing
        // one bean's list cannot change another's.
        ArrayList arrayList3 = new ArrayList();
        arrayList3.add("https://assets.example/restore/home/new/home_show_time_draw1.gif");
        arrayList3.add("https://assets.example/restore/home/new/home_show_time_draw2.gif");
        ArrayList arrayList4 = new ArrayList();
        arrayList4.add("https://assets.example/restore/home/new/home_icon_time_draw1.png");
        arrayList4.add("https://assets.example/restore/home/new/home_icon_time_draw2.png");
        bean6.setImageUrl(arrayList3);
        bean6.setIconUrl(arrayList4);
        // Every bean configured with setters gets an empty border image string. Every fillHomeBean
        // call likewise receives an empty string as its fourth argument.
        bean6.setBorderImageUrl("");
        // Type id 46 is repeated on this feature's copy in the 每日时光 group, bean43; both copies
        // must change together.
        bean6.setTypeId(46);
        // Among beans configured with setters, setHot(true) is given only to this feature and to
        // 每日祝福, in both of their copies.
        bean6.setHot(true);
        bean6.setFree(false);
        bean6.setContent("穿越时空的情感互动");
        bean6.setLatest(false);
        // Added directly because the next bean, bean7, is made with new rather than obtained from
        // nextCatalogueBean, so no later call receives bean6.
        arrayList2.add(bean6);
        //变老变年轻
        NewHomeFunction.Bean bean7 = new NewHomeFunction.Bean();
        bean7.setFunctionIconUrl("https://assets.example/restore/function/function_icon_age.png");
        bean7.setFunctionName("变老变年轻");
        // The single show image is wrapped in a hand-built list here. The 换装变身 copy, bean57,
        // passes the same address through listOf.
        ArrayList arrayList5 = new ArrayList();
        arrayList5.add("https://assets.example/restore/home/new/home_show_age.png");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_age.png", bean7, arrayList5, "", 7);
        DialogUtils.setOptions(bean7, false, false, "时间滤镜，年龄变化", false);
        //AI绘画
        NewHomeFunction.Bean bean8 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean7, "https://assets.example/restore/function/function_icon_txt2pic.png", "AI绘画");
        // Three show images and three icons. The 实用工具 copy, bean62, repeats all six addresses in
        // the same order.
        ArrayList arrayList6 = new ArrayList();
        arrayList6.add("https://assets.example/restore/home/new/home_show_txt2pic1.png");
        arrayList6.add("https://assets.example/restore/home/new/home_show_txt2pic2.png");
        arrayList6.add("https://assets.example/restore/home/new/home_show_txt2pic3.png");
        ArrayList arrayList7 = new ArrayList();
        arrayList7.add("https://assets.example/restore/home/new/home_icon_txt2pic1.png");
        arrayList7.add("https://assets.example/restore/home/new/home_icon_txt2pic2.png");
        arrayList7.add("https://assets.example/restore/home/new/home_icon_txt2pic3.png");
        bean8.setImageUrl(arrayList6);
        bean8.setIconUrl(arrayList7);
        bean8.setBorderImageUrl("");
        // Type id 27 must match bean62's.
        bean8.setTypeId(27);
        bean8.setHot(false);
        bean8.setFree(false);
        bean8.setContent("精品模型，创意绘画");
        bean8.setLatest(false);
        // Added directly, as bean8 is not passed to any nextCatalogueBean call.
        arrayList2.add(bean8);
        //AI改图
        NewHomeFunction.Bean bean9 = new NewHomeFunction.Bean();
        bean9.setFunctionIconUrl("https://assets.example/restore/function/function_icon_update_picture.png");
        bean9.setFunctionName("AI改图");
        ArrayList arrayList8 = new ArrayList();
        arrayList8.add("https://assets.example/restore/home/new/home_show_update_picture1.png");
        arrayList8.add("https://assets.example/restore/home/new/home_show_update_picture2.png");
        ArrayList arrayList9 = new ArrayList();
        arrayList9.add("https://assets.example/restore/home/new/home_icon_update_picture1.png");
        arrayList9.add("https://assets.example/restore/home/new/home_icon_update_picture2.png");
        bean9.setImageUrl(arrayList8);
        bean9.setIconUrl(arrayList9);
        bean9.setBorderImageUrl("");
        bean9.setTypeId(48);
        bean9.setHot(false);
        bean9.setFree(false);
        bean9.setContent("输入指令，图片随心变");
        // setLatest(true) is set only on this feature, here and on its copy bean47. Every other
        // bean either sets it to false or leaves it to setOptions.
        bean9.setLatest(true);
        // Added directly; the chain does not continue from bean9.
        arrayList2.add(bean9);
        //照片上色
        NewHomeFunction.Bean bean10 = new NewHomeFunction.Bean();
        bean10.setFunctionIconUrl("https://assets.example/restore/function/function_icon_color.png");
        bean10.setFunctionName("照片上色");
        ArrayList arrayList10 = new ArrayList();
        arrayList10.add("https://assets.example/restore/home/new/home_show_color.png");
        // The copy in the 照片修复 group, bean37, uses the same icon address, show image and type id
        // 2.
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_color.png", bean10, arrayList10, "", 2);
        DialogUtils.setOptions(bean10, false, false, "智能上色+局部调色", false);
        //每日祝福
        NewHomeFunction.Bean bean11 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean10, "https://assets.example/restore/function/function_icon_blessing_video.png", "每日祝福");
        ArrayList arrayList11 = androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_blessing_video.png");
        // An empty list, not null, is set for beans with no icon images. The bean therefore always
        // holds a list, even when it has nothing to show.
        ArrayList arrayList12 = new ArrayList();
        bean11.setImageUrl(arrayList11);
        bean11.setIconUrl(arrayList12);
        bean11.setBorderImageUrl("");
        bean11.setTypeId(45);
        bean11.setHot(true);
        // Among beans configured with setters, setFree(true) goes only to 每日祝福, 每日海报, 私密相册, 铅笔画
        // and 颜值评估, in every copy of each.
        bean11.setFree(true);
        bean11.setContent("用你的声音，定制问候");
        // bean11 is not added here; the next nextCatalogueBean call receives it.
        bean11.setLatest(false);
        //照片变卡通
        NewHomeFunction.Bean bean12 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean11, "https://assets.example/restore/function/function_icon_newcartoon.png", "照片变卡通");
        ArrayList arrayList13 = new ArrayList();
        arrayList13.add("https://assets.example/restore/home/new/home_show_new_cartoon1.png");
        arrayList13.add("https://assets.example/restore/home/new/home_show_new_cartoon2.png");
        ArrayList arrayList14 = new ArrayList();
        arrayList14.add("https://assets.example/restore/home/new/home_icon_new_cartoon1.png");
        arrayList14.add("https://assets.example/restore/home/new/home_icon_new_cartoon2.png");
        bean12.setImageUrl(arrayList13);
        bean12.setIconUrl(arrayList14);
        bean12.setBorderImageUrl("");
        // Type id 38 must match the 风格特效 copy, bean48.
        bean12.setTypeId(38);
        bean12.setHot(false);
        bean12.setFree(false);
        bean12.setContent("更像本人的卡通形象");
        bean12.setLatest(false);
        arrayList2.add(bean12);
        //卡通头像
        NewHomeFunction.Bean bean13 = new NewHomeFunction.Bean();
        bean13.setFunctionIconUrl("https://assets.example/restore/function/function_icon_cartoon.png");
        bean13.setFunctionName("卡通头像");
        ArrayList arrayList15 = new ArrayList();
        arrayList15.add("https://assets.example/restore/home/new/home_show_cartoon1.png");
        arrayList15.add("https://assets.example/restore/home/new/home_show_cartoon2.png");
        arrayList15.add("https://assets.example/restore/home/new/home_show_cartoon3.png");
        ArrayList arrayList16 = new ArrayList();
        arrayList16.add("https://assets.example/restore/home/new/home_icon_cartoon1.png");
        arrayList16.add("https://assets.example/restore/home/new/home_icon_cartoon2.png");
        arrayList16.add("https://assets.example/restore/home/new/home_icon_cartoon3.png");
        // Three show images and three icons, matching bean49 in the 风格特效 group.
        bean13.setImageUrl(arrayList15);
        bean13.setIconUrl(arrayList16);
        bean13.setBorderImageUrl("");
        bean13.setTypeId(6);
        bean13.setHot(false);
        bean13.setFree(false);
        bean13.setContent("漫画变身，风格多样");
        bean13.setLatest(false);
        arrayList2.add(bean13);
        //换发型
        NewHomeFunction.Bean bean14 = new NewHomeFunction.Bean();
        bean14.setFunctionIconUrl("https://assets.example/restore/function/function_icon_hair.png");
        bean14.setFunctionName("换发型");
        ArrayList arrayList17 = new ArrayList();
        arrayList17.add("https://assets.example/restore/home/new/home_show_hair1.png");
        arrayList17.add("https://assets.example/restore/home/new/home_show_hair2.png");
        ArrayList arrayList18 = new ArrayList();
        arrayList18.add("https://assets.example/restore/home/new/home_icon_hair1.png");
        arrayList18.add("https://assets.example/restore/home/new/home_icon_hair2.png");
        bean14.setImageUrl(arrayList17);
        bean14.setIconUrl(arrayList18);
        bean14.setBorderImageUrl("");
        // Type id 28 must match bean58's.
        bean14.setTypeId(28);
        bean14.setHot(false);
        bean14.setFree(false);
        bean14.setContent("时尚快人一步");
        bean14.setLatest(false);
        arrayList2.add(bean14);
        //AI视频
        NewHomeFunction.Bean bean15 = new NewHomeFunction.Bean();
        bean15.setFunctionIconUrl("https://assets.example/restore/function/function_icon_torvara.png");
        bean15.setFunctionName("AI视频");
        ArrayList arrayList19 = new ArrayList();
        arrayList19.add("https://assets.example/restore/home/new/home_show_torvara.png");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_torvara.png", bean15, arrayList19, "", 40);
        // This is the only setOptions call in this group whose first flag is true. Its copy,
        // bean63, repeats the same arguments.
        DialogUtils.setOptions(bean15, true, false, "让你的想象力动起来", false);
        //抠图换背景
        NewHomeFunction.Bean bean16 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean15, "https://assets.example/restore/function/function_icon_bg.png", "抠图换背景");
        ArrayList arrayList20 = new ArrayList();
        arrayList20.add("https://assets.example/restore/home/new/home_show_matting1.png");
        arrayList20.add("https://assets.example/restore/home/new/home_show_matting2.png");
        ArrayList arrayList21 = new ArrayList();
        arrayList21.add("https://assets.example/restore/home/new/home_icon_matting1.png");
        arrayList21.add("https://assets.example/restore/home/new/home_icon_matting2.png");
        bean16.setImageUrl(arrayList20);
        bean16.setIconUrl(arrayList21);
        bean16.setBorderImageUrl("");
        // Type id 13 must match bean38 in the 照片修复 group.
        bean16.setTypeId(13);
        bean16.setHot(false);
        bean16.setFree(false);
        bean16.setContent("一键抠图，更换场景图片");
        bean16.setLatest(false);
        // Added directly because the next bean, bean17, is made with new.
        arrayList2.add(bean16);
        //每日海报
        NewHomeFunction.Bean bean17 = new NewHomeFunction.Bean();
        bean17.setFunctionIconUrl("https://assets.example/restore/function/function_icon_blessing_poster.png");
        bean17.setFunctionName("每日海报");
        ArrayList arrayList22 = new ArrayList();
        arrayList22.add("https://assets.example/restore/home/new/home_show_blessing_poster.png");
        ArrayList arrayList23 = new ArrayList();
        bean17.setImageUrl(arrayList22);
        // An empty icon list, as on other beans that supply only a show image.
        bean17.setIconUrl(arrayList23);
        bean17.setBorderImageUrl("");
        bean17.setTypeId(43);
        bean17.setHot(false);
        bean17.setFree(true);
        bean17.setContent("智能生成祝福海报");
        bean17.setLatest(false);
        //AI艺术字
        NewHomeFunction.Bean bean18 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean17, "https://assets.example/restore/function/function_icon_wordart.png", "AI艺术字");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_wordart.png", bean18, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_wordart.png"), "", 31);
        // The content text is passed here instead of through setContent; its copy, bean50, passes
        // the same text.
        DialogUtils.setOptions(bean18, false, false, "让文字更艺术", false);
        //AI婚纱照
        NewHomeFunction.Bean bean19 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean18, "https://assets.example/restore/function/function_icon_wedding.png", "AI婚纱照");
        ArrayList arrayList24 = new ArrayList();
        arrayList24.add("https://assets.example/restore/home/new/home_show_wedding1.png");
        arrayList24.add("https://assets.example/restore/home/new/home_show_wedding2.png");
        ArrayList arrayList25 = new ArrayList();
        arrayList25.add("https://assets.example/restore/home/new/home_icon_wedding1.png");
        arrayList25.add("https://assets.example/restore/home/new/home_icon_wedding2.png");
        bean19.setImageUrl(arrayList24);
        bean19.setIconUrl(arrayList25);
        bean19.setBorderImageUrl("");
        // Type id 29 must match bean59 in the 换装变身 group.
        bean19.setTypeId(29);
        bean19.setHot(false);
        bean19.setFree(false);
        bean19.setContent("上传生活照，制作婚纱照");
        bean19.setLatest(false);
        arrayList2.add(bean19);
        //涂鸦生图
        NewHomeFunction.Bean bean20 = new NewHomeFunction.Bean();
        bean20.setFunctionIconUrl("https://assets.example/restore/function/function_icon_graffiti.png");
        bean20.setFunctionName("涂鸦生图");
        ArrayList arrayList26 = new ArrayList();
        arrayList26.add("https://assets.example/restore/home/new/home_show_graffiti.png");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_graffiti.png", bean20, arrayList26, "", 26);
        DialogUtils.setOptions(bean20, false, false, "化身神笔马良", false);
        //动态照片
        NewHomeFunction.Bean bean21 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean20, "https://assets.example/restore/function/function_icon_dynamic.png", "动态照片");
        ArrayList arrayList27 = androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_motion.gif");
        ArrayList arrayList28 = new ArrayList();
        bean21.setImageUrl(arrayList27);
        bean21.setIconUrl(arrayList28);
        bean21.setBorderImageUrl("");
        // Type id 5 must match bean39 in the 照片修复 group.
        bean21.setTypeId(5);
        bean21.setHot(false);
        bean21.setFree(false);
        bean21.setContent("超有趣的表情特效视频");
        bean21.setLatest(false);
        //时光聊天室
        NewHomeFunction.Bean bean22 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean21, "https://assets.example/restore/function/function_icon_chat_red.png", "时光聊天室");
        ArrayList arrayList29 = androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_chatroom.png");
        ArrayList arrayList30 = new ArrayList();
        bean22.setImageUrl(arrayList29);
        bean22.setIconUrl(arrayList30);
        bean22.setBorderImageUrl("");
        bean22.setTypeId(39);
        bean22.setHot(false);
        bean22.setFree(false);
        bean22.setContent("智能伴侣，亲密对话");
        bean22.setLatest(false);
        //宠物变身
        NewHomeFunction.Bean bean23 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean22, "https://assets.example/restore/function/function_icon_pet.png", "宠物变身");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_pet.png", bean23, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_pet.png"), "", 34);
        // The second setOptions flag is true only for 宠物变身, 头像制作, 消除笔, 人像素描 and 照片风格化. Each of
        // their copies in other groups passes true there as well.
        DialogUtils.setOptions(bean23, false, true, "让萌宠变身漫画效果", false);
        //照片会唱歌
        NewHomeFunction.Bean bean24 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean23, "https://assets.example/restore/function/function_icon_sing.png", "照片会唱歌");
        ArrayList arrayList31 = androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_sing.png");
        ArrayList arrayList32 = new ArrayList();
        bean24.setImageUrl(arrayList31);
        bean24.setIconUrl(arrayList32);
        bean24.setBorderImageUrl("");
        bean24.setTypeId(32);
        bean24.setHot(false);
        bean24.setFree(false);
        bean24.setContent("上传照片，生成唱歌视频");
        bean24.setLatest(false);
        //证件照制作
        NewHomeFunction.Bean bean25 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean24, "https://assets.example/restore/function/function_icon_paper.png", "证件照制作");
        ArrayList arrayList33 = new ArrayList();
        arrayList33.add("https://assets.example/restore/home/new/home_show_id1.png");
        arrayList33.add("https://assets.example/restore/home/new/home_show_id2.png");
        ArrayList arrayList34 = new ArrayList();
        arrayList34.add("https://assets.example/restore/home/new/home_icon_id1.png");
        arrayList34.add("https://assets.example/restore/home/new/home_icon_id2.png");
        bean25.setImageUrl(arrayList33);
        bean25.setIconUrl(arrayList34);
        bean25.setBorderImageUrl("");
        bean25.setTypeId(9);
        bean25.setHot(false);
        bean25.setFree(false);
        bean25.setContent("智能生成证件照");
        bean25.setLatest(false);
        // Added directly; the next bean, bean26, is made with new.
        arrayList2.add(bean25);
        //无损放大
        NewHomeFunction.Bean bean26 = new NewHomeFunction.Bean();
        bean26.setFunctionIconUrl("https://assets.example/restore/function/function_icon_enlarge.png");
        bean26.setFunctionName("无损放大");
        ArrayList arrayList35 = new ArrayList();
        arrayList35.add("https://assets.example/restore/home/new/home_show_enlarge.png");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_enlarge.png", bean26, arrayList35, "", 3);
        DialogUtils.setOptions(bean26, false, false, "质量无损，提高分辨率", false);
        //头像制作
        NewHomeFunction.Bean bean27 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean26, "https://assets.example/restore/function/function_icon_touxiang.png", "头像制作");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_flag.png", bean27, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_flag.png"), "", 20);
        DialogUtils.setOptions(bean27, false, true, "一键制作节日头像", false);
        //异性的自己
        NewHomeFunction.Bean bean28 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean27, "https://assets.example/restore/function/function_icon_sex.png", "异性的自己");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_sex.png", bean28, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_sex.png"), "", 8);
        DialogUtils.setOptions(bean28, false, false, "有趣的性别互换", false);
        //私密相册
        NewHomeFunction.Bean bean29 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean28, "https://assets.example/restore/function/function_icon_xiangce.png", "私密相册");
        ArrayList arrayList36 = androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_album.png");
        ArrayList arrayList37 = new ArrayList();
        bean29.setImageUrl(arrayList36);
        bean29.setIconUrl(arrayList37);
        bean29.setBorderImageUrl("");
        bean29.setTypeId(23);
        bean29.setHot(false);
        bean29.setFree(true);
        bean29.setContent("将照片、视频锁起来");
        bean29.setLatest(false);
        //消除笔
        NewHomeFunction.Bean bean30 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean29, "https://assets.example/restore/function/function_icon_eliminate.png", "消除笔");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_eliminate.png", bean30, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_eliminate.png"), "", 22);
        DialogUtils.setOptions(bean30, false, true, "智能消除不需要的元素", false);
        //铅笔画
        NewHomeFunction.Bean bean31 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean30, "https://assets.example/restore/function/function_icon_pencil.png", "铅笔画");
        ArrayList arrayList38 = new ArrayList();
        arrayList38.add("https://assets.example/restore/home/new/home_show_pencil1.png");
        arrayList38.add("https://assets.example/restore/home/new/home_show_pencil2.png");
        ArrayList arrayList39 = new ArrayList();
        arrayList39.add("https://assets.example/restore/home/new/home_icon_pencil1.png");
        arrayList39.add("https://assets.example/restore/home/new/home_icon_pencil2.png");
        bean31.setImageUrl(arrayList38);
        bean31.setIconUrl(arrayList39);
        bean31.setBorderImageUrl("");
        bean31.setTypeId(10);
        bean31.setHot(false);
        bean31.setFree(true);
        bean31.setContent("图片转换成铅笔画");
        bean31.setLatest(false);
        // Added directly; bean32 starts the final chain of this group.
        arrayList2.add(bean31);
        //颜值评估
        NewHomeFunction.Bean bean32 = new NewHomeFunction.Bean();
        bean32.setFunctionIconUrl("https://assets.example/restore/function/function_icon_yanzhi.png");
        bean32.setFunctionName("颜值评估");
        ArrayList arrayList40 = new ArrayList();
        arrayList40.add("https://assets.example/restore/home/new/home_show_appearance.png");
        ArrayList arrayList41 = new ArrayList();
        bean32.setImageUrl(arrayList40);
        bean32.setIconUrl(arrayList41);
        bean32.setBorderImageUrl("");
        bean32.setTypeId(14);
        bean32.setHot(false);
        bean32.setFree(true);
        bean32.setContent("给颜值打个分");
        bean32.setLatest(false);
        //视频截屏修复
        NewHomeFunction.Bean bean33 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean32, "https://assets.example/restore/function/function_icon_screenshot.png", "视频截屏修复");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_frame.png", bean33, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_frame.png"), "", 11);
        DialogUtils.setOptions(bean33, false, false, "按帧修复视频截图", false);
        //人像素描
        NewHomeFunction.Bean bean34 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean33, "https://assets.example/restore/function/function_icon_sumiao.png", "人像素描");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_sketch.png", bean34, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_sketch.png"), "", 17);
        DialogUtils.setOptions(bean34, false, true, "图片转换成素描画", false);
        //照片风格化
        NewHomeFunction.Bean bean35 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList2, bean34, "https://assets.example/restore/function/function_icon_style.png", "照片风格化");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_style.png", bean35, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_style.png"), "", 4);
        DialogUtils.setOptions(bean35, false, true, "给照片添加个性化特效", false);
        // bean35 is the last bean of the group. No later call receives it, so it is added here
        // explicitly.
        arrayList2.add(bean35);
        // The list is complete at this point. Adding the group first places it at index 0 of the
        // result.
        newHomeFunction.setItems(arrayList2);
        arrayList.add(newHomeFunction);
        // Second group: gradient from #BED6FF to #FFFEFC. Its seven beans repeat features of the
        // first group with type ids 1, 2, 13, 5, 3, 22 and 11.
        NewHomeFunction newHomeFunction2 = new NewHomeFunction();
        newHomeFunction2.setShowFunction(true);
        newHomeFunction2.setShowHome(true);
        newHomeFunction2.setEndColor("#FFFEFC");
        newHomeFunction2.setStartColor("#BED6FF");
        newHomeFunction2.setTypeName("照片修复");
        newHomeFunction2.setTypeIcon("https://assets.example/show/%E7%85%A7%E7%89%87%E4%BF%AE%E5%A4%8Dlogo.png");
        // Every nextCatalogueBean call in this group names arrayList42, the list this group's
        // setItems receives.
        ArrayList arrayList42 = new ArrayList();
        //照片修复
        NewHomeFunction.Bean bean36 = new NewHomeFunction.Bean();
        bean36.setFunctionIconUrl("https://assets.example/restore/function/function_icon_repair.png");
        bean36.setFunctionName("照片修复");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_restore.png", bean36, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_restore.png"), "", 1);
        DialogUtils.setOptions(bean36, false, false, "消除划痕，增强画质", false);
        //照片上色
        NewHomeFunction.Bean bean37 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList42, bean36, "https://assets.example/restore/function/function_icon_color.png", "照片上色");
        // Unlike bean10, this copy passes its single show image through listOf. The addresses and
        // type id 2 are the same.
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_color.png", bean37, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_color.png"), "", 2);
        DialogUtils.setOptions(bean37, false, false, "智能上色+局部调色", false);
        //抠图换背景
        NewHomeFunction.Bean bean38 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList42, bean37, "https://assets.example/restore/function/function_icon_bg.png", "抠图换背景");
        ArrayList arrayList43 = new ArrayList();
        arrayList43.add("https://assets.example/restore/home/new/home_show_matting1.png");
        arrayList43.add("https://assets.example/restore/home/new/home_show_matting2.png");
        ArrayList arrayList44 = new ArrayList();
        arrayList44.add("https://assets.example/restore/home/new/home_icon_matting1.png");
        arrayList44.add("https://assets.example/restore/home/new/home_icon_matting2.png");
        bean38.setImageUrl(arrayList43);
        bean38.setIconUrl(arrayList44);
        bean38.setBorderImageUrl("");
        bean38.setTypeId(13);
        bean38.setHot(false);
        bean38.setFree(false);
        bean38.setContent("一键抠图，更换场景图片");
        bean38.setLatest(false);
        // bean38 ends the first chain and is added directly.
        arrayList42.add(bean38);
        //动态照片
        NewHomeFunction.Bean bean39 = new NewHomeFunction.Bean();
        bean39.setFunctionIconUrl("https://assets.example/restore/function/function_icon_dynamic.png");
        bean39.setFunctionName("动态照片");
        ArrayList arrayList45 = new ArrayList();
        arrayList45.add("https://assets.example/restore/home/new/home_show_motion.gif");
        ArrayList arrayList46 = new ArrayList();
        bean39.setImageUrl(arrayList45);
        bean39.setIconUrl(arrayList46);
        bean39.setBorderImageUrl("");
        bean39.setTypeId(5);
        bean39.setHot(false);
        bean39.setFree(false);
        bean39.setContent("超有趣的表情特效视频");
        bean39.setLatest(false);
        //无损放大
        NewHomeFunction.Bean bean40 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList42, bean39, "https://assets.example/restore/function/function_icon_enlarge.png", "无损放大");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_enlarge.png", bean40, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_enlarge.png"), "", 3);
        DialogUtils.setOptions(bean40, false, false, "质量无损，提高分辨率", false);
        //消除笔
        NewHomeFunction.Bean bean41 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList42, bean40, "https://assets.example/restore/function/function_icon_eliminate.png", "消除笔");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_eliminate.png", bean41, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_eliminate.png"), "", 22);
        DialogUtils.setOptions(bean41, false, true, "智能消除不需要的元素", false);
        //视频截屏修复
        NewHomeFunction.Bean bean42 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList42, bean41, "https://assets.example/restore/function/function_icon_screenshot.png", "视频截屏修复");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_frame.png", bean42, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_frame.png"), "", 11);
        DialogUtils.setOptions(bean42, false, false, "按帧修复视频截图", false);
        // bean42 is the last bean, so it is added explicitly before the list is handed to
        // setItems.
        arrayList42.add(bean42);
        newHomeFunction2.setItems(arrayList42);
        arrayList.add(newHomeFunction2);
        // Third group: gradient from #F65B61 to #FFFEFC, with four beans of type ids 46, 45, 43
        // and 39.
        NewHomeFunction newHomeFunction3 = new NewHomeFunction();
        newHomeFunction3.setShowFunction(true);
        newHomeFunction3.setShowHome(true);
        newHomeFunction3.setEndColor("#FFFEFC");
        newHomeFunction3.setStartColor("#F65B61");
        newHomeFunction3.setTypeName("每日时光");
        newHomeFunction3.setTypeIcon("https://assets.example/show/%E6%AF%8F%E6%97%A5%E6%97%B6%E5%85%89logo.png");
        ArrayList arrayList47 = new ArrayList();
        //时光绘影
        NewHomeFunction.Bean bean43 = new NewHomeFunction.Bean();
        bean43.setFunctionIconUrl("https://assets.example/restore/function/function_icon_time_draw.png");
        bean43.setFunctionName("时光绘影");
        ArrayList arrayList48 = new ArrayList();
        arrayList48.add("https://assets.example/restore/home/new/home_show_time_draw1.gif");
        arrayList48.add("https://assets.example/restore/home/new/home_show_time_draw2.gif");
        ArrayList arrayList49 = new ArrayList();
        arrayList49.add("https://assets.example/restore/home/new/home_icon_time_draw1.png");
        arrayList49.add("https://assets.example/restore/home/new/home_icon_time_draw2.png");
        bean43.setImageUrl(arrayList48);
        bean43.setIconUrl(arrayList49);
        bean43.setBorderImageUrl("");
        bean43.setTypeId(46);
        bean43.setHot(true);
        bean43.setFree(false);
        bean43.setContent("穿越时空的情感互动");
        bean43.setLatest(false);
        // bean43 is added directly. bean44 then starts a chain that ends with bean46.
        arrayList47.add(bean43);
        //每日祝福
        NewHomeFunction.Bean bean44 = new NewHomeFunction.Bean();
        bean44.setFunctionIconUrl("https://assets.example/restore/function/function_icon_blessing_video.png");
        bean44.setFunctionName("每日祝福");
        ArrayList arrayList50 = new ArrayList();
        arrayList50.add("https://assets.example/restore/home/new/home_show_blessing_video.png");
        ArrayList arrayList51 = new ArrayList();
        bean44.setImageUrl(arrayList50);
        bean44.setIconUrl(arrayList51);
        bean44.setBorderImageUrl("");
        bean44.setTypeId(45);
        bean44.setHot(true);
        bean44.setFree(true);
        bean44.setContent("用你的声音，定制问候");
        bean44.setLatest(false);
        //每日海报
        NewHomeFunction.Bean bean45 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList47, bean44, "https://assets.example/restore/function/function_icon_blessing_poster.png", "每日海报");
        ArrayList arrayList52 = androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_blessing_poster.png");
        ArrayList arrayList53 = new ArrayList();
        bean45.setImageUrl(arrayList52);
        bean45.setIconUrl(arrayList53);
        bean45.setBorderImageUrl("");
        bean45.setTypeId(43);
        bean45.setHot(false);
        bean45.setFree(true);
        bean45.setContent("智能生成祝福海报");
        bean45.setLatest(false);
        //时光聊天室
        NewHomeFunction.Bean bean46 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList47, bean45, "https://assets.example/restore/function/function_icon_chat_red.png", "时光聊天室");
        ArrayList arrayList54 = androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_chatroom.png");
        ArrayList arrayList55 = new ArrayList();
        bean46.setImageUrl(arrayList54);
        bean46.setIconUrl(arrayList55);
        bean46.setBorderImageUrl("");
        bean46.setTypeId(39);
        bean46.setHot(false);
        bean46.setFree(false);
        bean46.setContent("智能伴侣，亲密对话");
        bean46.setLatest(false);
        // bean46 ends the chain and the group.
        arrayList47.add(bean46);
        newHomeFunction3.setItems(arrayList47);
        arrayList.add(newHomeFunction3);
        // Fourth group: gradient from #FFB8C8 to #FFFEFC, with nine beans of type ids 48, 38, 6,
        // 31, 34, 20, 10, 17 and 4.
        NewHomeFunction newHomeFunction4 = new NewHomeFunction();
        newHomeFunction4.setShowFunction(true);
        newHomeFunction4.setShowHome(true);
        newHomeFunction4.setEndColor("#FFFEFC");
        newHomeFunction4.setStartColor("#FFB8C8");
        newHomeFunction4.setTypeName("风格特效");
        newHomeFunction4.setTypeIcon("https://assets.example/show/%E9%A3%8E%E6%A0%BC%E7%89%B9%E6%95%88logo.png");
        ArrayList arrayList56 = new ArrayList();
        //AI改图
        NewHomeFunction.Bean bean47 = new NewHomeFunction.Bean();
        bean47.setFunctionIconUrl("https://assets.example/restore/function/function_icon_update_picture.png");
        bean47.setFunctionName("AI改图");
        ArrayList arrayList57 = new ArrayList();
        arrayList57.add("https://assets.example/restore/home/new/home_show_update_picture1.png");
        arrayList57.add("https://assets.example/restore/home/new/home_show_update_picture2.png");
        ArrayList arrayList58 = new ArrayList();
        arrayList58.add("https://assets.example/restore/home/new/home_icon_update_picture1.png");
        arrayList58.add("https://assets.example/restore/home/new/home_icon_update_picture2.png");
        bean47.setImageUrl(arrayList57);
        bean47.setIconUrl(arrayList58);
        bean47.setBorderImageUrl("");
        bean47.setTypeId(48);
        bean47.setHot(false);
        bean47.setFree(false);
        bean47.setContent("输入指令，图片随心变");
        bean47.setLatest(true);
        // bean47 through bean49 are each made with new and added directly, with no chaining.
        arrayList56.add(bean47);
        //照片变卡通
        NewHomeFunction.Bean bean48 = new NewHomeFunction.Bean();
        bean48.setFunctionIconUrl("https://assets.example/restore/function/function_icon_newcartoon.png");
        bean48.setFunctionName("照片变卡通");
        ArrayList arrayList59 = new ArrayList();
        arrayList59.add("https://assets.example/restore/home/new/home_show_new_cartoon1.png");
        arrayList59.add("https://assets.example/restore/home/new/home_show_new_cartoon2.png");
        ArrayList arrayList60 = new ArrayList();
        arrayList60.add("https://assets.example/restore/home/new/home_icon_new_cartoon1.png");
        arrayList60.add("https://assets.example/restore/home/new/home_icon_new_cartoon2.png");
        bean48.setImageUrl(arrayList59);
        bean48.setIconUrl(arrayList60);
        bean48.setBorderImageUrl("");
        bean48.setTypeId(38);
        bean48.setHot(false);
        bean48.setFree(false);
        bean48.setContent("更像本人的卡通形象");
        bean48.setLatest(false);
        arrayList56.add(bean48);
        //卡通头像
        NewHomeFunction.Bean bean49 = new NewHomeFunction.Bean();
        bean49.setFunctionIconUrl("https://assets.example/restore/function/function_icon_cartoon.png");
        bean49.setFunctionName("卡通头像");
        ArrayList arrayList61 = new ArrayList();
        arrayList61.add("https://assets.example/restore/home/new/home_show_cartoon1.png");
        arrayList61.add("https://assets.example/restore/home/new/home_show_cartoon2.png");
        arrayList61.add("https://assets.example/restore/home/new/home_show_cartoon3.png");
        ArrayList arrayList62 = new ArrayList();
        arrayList62.add("https://assets.example/restore/home/new/home_icon_cartoon1.png");
        arrayList62.add("https://assets.example/restore/home/new/home_icon_cartoon2.png");
        arrayList62.add("https://assets.example/restore/home/new/home_icon_cartoon3.png");
        bean49.setImageUrl(arrayList61);
        bean49.setIconUrl(arrayList62);
        bean49.setBorderImageUrl("");
        bean49.setTypeId(6);
        bean49.setHot(false);
        bean49.setFree(false);
        bean49.setContent("漫画变身，风格多样");
        bean49.setLatest(false);
        arrayList56.add(bean49);
        //AI艺术字
        NewHomeFunction.Bean bean50 = new NewHomeFunction.Bean();
        bean50.setFunctionIconUrl("https://assets.example/restore/function/function_icon_wordart.png");
        bean50.setFunctionName("AI艺术字");
        ArrayList arrayList82 = new ArrayList();
        arrayList82.add("https://assets.example/restore/home/new/home_show_wordart.png");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_wordart.png", bean50, arrayList82, "", 31);
        DialogUtils.setOptions(bean50, false, false, "让文字更艺术", false);
        //宠物变身
        NewHomeFunction.Bean bean51 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList56, bean50, "https://assets.example/restore/function/function_icon_pet.png", "宠物变身");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_pet.png", bean51, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_pet.png"), "", 34);
        DialogUtils.setOptions(bean51, false, true, "让萌宠变身漫画效果", false);
        //头像制作
        NewHomeFunction.Bean bean52 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList56, bean51, "https://assets.example/restore/function/function_icon_touxiang.png", "头像制作");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_flag.png", bean52, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_flag.png"), "", 20);
        // bean52 matches bean27 from the first group, including its second setOptions flag, true.
        DialogUtils.setOptions(bean52, false, true, "一键制作节日头像", false);
        //铅笔画
        NewHomeFunction.Bean bean53 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList56, bean52, "https://assets.example/restore/function/function_icon_pencil.png", "铅笔画");
        ArrayList arrayList63 = new ArrayList();
        arrayList63.add("https://assets.example/restore/home/new/home_show_pencil1.png");
        arrayList63.add("https://assets.example/restore/home/new/home_show_pencil2.png");
        ArrayList arrayList64 = new ArrayList();
        arrayList64.add("https://assets.example/restore/home/new/home_icon_pencil1.png");
        arrayList64.add("https://assets.example/restore/home/new/home_icon_pencil2.png");
        bean53.setImageUrl(arrayList63);
        bean53.setIconUrl(arrayList64);
        bean53.setBorderImageUrl("");
        bean53.setTypeId(10);
        bean53.setHot(false);
        bean53.setFree(true);
        bean53.setContent("图片转换成铅笔画");
        bean53.setLatest(false);
        // bean53 ends its chain. bean54 then starts a new one that ends with bean55.
        arrayList56.add(bean53);
        //人像素描
        NewHomeFunction.Bean bean54 = new NewHomeFunction.Bean();
        bean54.setFunctionIconUrl("https://assets.example/restore/function/function_icon_sumiao.png");
        bean54.setFunctionName("人像素描");
        ArrayList arrayList83 = new ArrayList();
        arrayList83.add("https://assets.example/restore/home/new/home_show_sketch.png");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_sketch.png", bean54, arrayList83, "", 17);
        DialogUtils.setOptions(bean54, false, true, "图片转换成素描画", false);
        //照片风格化
        NewHomeFunction.Bean bean55 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList56, bean54, "https://assets.example/restore/function/function_icon_style.png", "照片风格化");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_style.png", bean55, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_style.png"), "", 4);
        DialogUtils.setOptions(bean55, false, true, "给照片添加个性化特效", false);
        // bean55 is the last bean, so it is added explicitly.
        arrayList56.add(bean55);
        newHomeFunction4.setItems(arrayList56);
        arrayList.add(newHomeFunction4);
        // Fifth group: gradient from #F9E37B to #FFFEFC, with six beans of type ids 49, 7, 28, 29,
        // 32 and 8.
        NewHomeFunction newHomeFunction5 = new NewHomeFunction();
        newHomeFunction5.setShowFunction(true);
        newHomeFunction5.setShowHome(true);
        newHomeFunction5.setEndColor("#FFFEFC");
        newHomeFunction5.setStartColor("#F9E37B");
        newHomeFunction5.setTypeName("换装变身");
        newHomeFunction5.setTypeIcon("https://assets.example/show/%E6%8D%A2%E8%A3%85%E5%8F%98%E8%BA%ABlogo.png");
        ArrayList arrayList65 = new ArrayList();
        //AI换装
        NewHomeFunction.Bean bean56 = new NewHomeFunction.Bean();
        bean56.setFunctionIconUrl("https://assets.example/restore/function/function_icon_replacement.png");
        bean56.setFunctionName("AI换装");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_replacement1.png", bean56, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_replacement1.png"), "", 49);
        // This is the only setOptions call in this group whose last flag is true, the same as its
        // first-group copy.
        DialogUtils.setOptions(bean56, false, false, "虚拟试穿", true);
        //变老变年轻
        NewHomeFunction.Bean bean57 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList65, bean56, "https://assets.example/restore/function/function_icon_age.png", "变老变年轻");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_age.png", bean57, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_age.png"), "", 7);
        DialogUtils.setOptions(bean57, false, false, "时间滤镜，年龄变化", false);
        //换发型
        NewHomeFunction.Bean bean58 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList65, bean57, "https://assets.example/restore/function/function_icon_hair.png", "换发型");
        ArrayList arrayList66 = new ArrayList();
        arrayList66.add("https://assets.example/restore/home/new/home_show_hair1.png");
        arrayList66.add("https://assets.example/restore/home/new/home_show_hair2.png");
        ArrayList arrayList67 = new ArrayList();
        arrayList67.add("https://assets.example/restore/home/new/home_icon_hair1.png");
        arrayList67.add("https://assets.example/restore/home/new/home_icon_hair2.png");
        bean58.setImageUrl(arrayList66);
        bean58.setIconUrl(arrayList67);
        bean58.setBorderImageUrl("");
        bean58.setTypeId(28);
        bean58.setHot(false);
        bean58.setFree(false);
        bean58.setContent("时尚快人一步");
        bean58.setLatest(false);
        // bean58 ends the chain that began at bean56.
        arrayList65.add(bean58);
        //AI婚纱照
        NewHomeFunction.Bean bean59 = new NewHomeFunction.Bean();
        bean59.setFunctionIconUrl("https://assets.example/restore/function/function_icon_wedding.png");
        bean59.setFunctionName("AI婚纱照");
        ArrayList arrayList68 = new ArrayList();
        arrayList68.add("https://assets.example/restore/home/new/home_show_wedding1.png");
        arrayList68.add("https://assets.example/restore/home/new/home_show_wedding2.png");
        ArrayList arrayList69 = new ArrayList();
        arrayList69.add("https://assets.example/restore/home/new/home_icon_wedding1.png");
        arrayList69.add("https://assets.example/restore/home/new/home_icon_wedding2.png");
        bean59.setImageUrl(arrayList68);
        bean59.setIconUrl(arrayList69);
        bean59.setBorderImageUrl("");
        bean59.setTypeId(29);
        bean59.setHot(false);
        bean59.setFree(false);
        bean59.setContent("上传生活照，制作婚纱照");
        bean59.setLatest(false);
        // bean59 is made with new and added directly.
        arrayList65.add(bean59);
        //照片会唱歌
        NewHomeFunction.Bean bean60 = new NewHomeFunction.Bean();
        bean60.setFunctionIconUrl("https://assets.example/restore/function/function_icon_sing.png");
        bean60.setFunctionName("照片会唱歌");
        ArrayList arrayList70 = new ArrayList();
        arrayList70.add("https://assets.example/restore/home/new/home_show_sing.png");
        ArrayList arrayList71 = new ArrayList();
        bean60.setImageUrl(arrayList70);
        bean60.setIconUrl(arrayList71);
        bean60.setBorderImageUrl("");
        bean60.setTypeId(32);
        bean60.setHot(false);
        bean60.setFree(false);
        bean60.setContent("上传照片，生成唱歌视频");
        bean60.setLatest(false);
        //异性的自己
        NewHomeFunction.Bean bean61 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList65, bean60, "https://assets.example/restore/function/function_icon_sex.png", "异性的自己");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_sex.png", bean61, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_sex.png"), "", 8);
        DialogUtils.setOptions(bean61, false, false, "有趣的性别互换", false);
        // bean61 is the last bean, so it is added explicitly.
        arrayList65.add(bean61);
        newHomeFunction5.setItems(arrayList65);
        arrayList.add(newHomeFunction5);
        // Sixth group: gradient from #D9FEE4 to #FFFEFC, with six beans of type ids 27, 40, 26, 9,
        // 23 and 14.
        NewHomeFunction newHomeFunction6 = new NewHomeFunction();
        newHomeFunction6.setShowFunction(true);
        newHomeFunction6.setShowHome(true);
        newHomeFunction6.setEndColor("#FFFEFC");
        newHomeFunction6.setStartColor("#D9FEE4");
        newHomeFunction6.setTypeName("实用工具");
        newHomeFunction6.setTypeIcon("https://assets.example/show/%E5%AE%9E%E7%94%A8%E5%B7%A5%E5%85%B7logo.png");
        ArrayList arrayList72 = new ArrayList();
        //AI绘画
        NewHomeFunction.Bean bean62 = new NewHomeFunction.Bean();
        bean62.setFunctionIconUrl("https://assets.example/restore/function/function_icon_txt2pic.png");
        bean62.setFunctionName("AI绘画");
        ArrayList arrayList73 = new ArrayList();
        arrayList73.add("https://assets.example/restore/home/new/home_show_txt2pic1.png");
        arrayList73.add("https://assets.example/restore/home/new/home_show_txt2pic2.png");
        arrayList73.add("https://assets.example/restore/home/new/home_show_txt2pic3.png");
        ArrayList arrayList74 = new ArrayList();
        arrayList74.add("https://assets.example/restore/home/new/home_icon_txt2pic1.png");
        arrayList74.add("https://assets.example/restore/home/new/home_icon_txt2pic2.png");
        arrayList74.add("https://assets.example/restore/home/new/home_icon_txt2pic3.png");
        bean62.setImageUrl(arrayList73);
        bean62.setIconUrl(arrayList74);
        bean62.setBorderImageUrl("");
        bean62.setTypeId(27);
        bean62.setHot(false);
        bean62.setFree(false);
        bean62.setContent("精品模型，创意绘画");
        bean62.setLatest(false);
        // bean62 is added directly. bean63 then starts a chain that ends at bean65.
        arrayList72.add(bean62);
        //AI视频
        NewHomeFunction.Bean bean63 = new NewHomeFunction.Bean();
        bean63.setFunctionIconUrl("https://assets.example/restore/function/function_icon_torvara.png");
        bean63.setFunctionName("AI视频");
        ArrayList arrayList75 = new ArrayList();
        arrayList75.add("https://assets.example/restore/home/new/home_show_torvara.png");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_torvara.png", bean63, arrayList75, "", 40);
        // The first setOptions flag is true, matching bean15.
        DialogUtils.setOptions(bean63, true, false, "让你的想象力动起来", false);
        //涂鸦生图
        NewHomeFunction.Bean bean64 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList72, bean63, "https://assets.example/restore/function/function_icon_graffiti.png", "涂鸦生图");
        HomeDataUtils.fillHomeBean("https://assets.example/restore/home/new/home_icon_graffiti.png", bean64, androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_graffiti.png"), "", 26);
        DialogUtils.setOptions(bean64, false, false, "化身神笔马良", false);
        //证件照制作
        NewHomeFunction.Bean bean65 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList72, bean64, "https://assets.example/restore/function/function_icon_paper.png", "证件照制作");
        ArrayList arrayList76 = new ArrayList();
        arrayList76.add("https://assets.example/restore/home/new/home_show_id1.png");
        arrayList76.add("https://assets.example/restore/home/new/home_show_id2.png");
        ArrayList arrayList77 = new ArrayList();
        arrayList77.add("https://assets.example/restore/home/new/home_icon_id1.png");
        arrayList77.add("https://assets.example/restore/home/new/home_icon_id2.png");
        bean65.setImageUrl(arrayList76);
        bean65.setIconUrl(arrayList77);
        bean65.setBorderImageUrl("");
        bean65.setTypeId(9);
        bean65.setHot(false);
        bean65.setFree(false);
        bean65.setContent("智能生成证件照");
        bean65.setLatest(false);
        arrayList72.add(bean65);
        //私密相册
        NewHomeFunction.Bean bean66 = new NewHomeFunction.Bean();
        bean66.setFunctionIconUrl("https://assets.example/restore/function/function_icon_xiangce.png");
        bean66.setFunctionName("私密相册");
        ArrayList arrayList78 = new ArrayList();
        arrayList78.add("https://assets.example/restore/home/new/home_show_album.png");
        ArrayList arrayList79 = new ArrayList();
        bean66.setImageUrl(arrayList78);
        bean66.setIconUrl(arrayList79);
        bean66.setBorderImageUrl("");
        bean66.setTypeId(23);
        bean66.setHot(false);
        bean66.setFree(true);
        bean66.setContent("将照片、视频锁起来");
        bean66.setLatest(false);
        //颜值评估
        NewHomeFunction.Bean bean67 = anet.channel.strategy.dispatch.CacheAndStringHelpers.nextCatalogueBean(arrayList72, bean66, "https://assets.example/restore/function/function_icon_yanzhi.png", "颜值评估");
        ArrayList arrayList80 = androidx.fragment.app.ActivityAndLevelHelpers.listOf("https://assets.example/restore/home/new/home_show_appearance.png");
        ArrayList arrayList81 = new ArrayList();
        bean67.setImageUrl(arrayList80);
        bean67.setIconUrl(arrayList81);
        bean67.setBorderImageUrl("");
        bean67.setTypeId(14);
        bean67.setHot(false);
        bean67.setFree(true);
        bean67.setContent("给颜值打个分");
        bean67.setLatest(false);
        // bean67 came from nextCatalogueBean but is the last of its chain, so it is added here
        // explicitly.
        arrayList72.add(bean67);
        newHomeFunction6.setItems(arrayList72);
        arrayList.add(newHomeFunction6);
        // The result always holds six groups in the order they were built, with every group, bean
        // and list created during this call.
        return arrayList;
    }

    /**
     * Returns four FamilyPhotoBean option groups, rebuilt on each call. Each has a title and four
     * choices, and both group order and choice order follow the add calls.
     */
    public static ArrayList getFamilyPhotoOptions() {
        ArrayList arrayList = new ArrayList();
        // arrayList2 is created before the first bean but only filled and handed over after its
        // title is set. Each of the other three groups uses a new list of its own, so no two beans
        // share an item list.
        ArrayList arrayList2 = new ArrayList();
        FamilyPhotoBean familyPhotoBean = new FamilyPhotoBean();
        familyPhotoBean.setTitle("背景");
        arrayList2.add("保持原图");
        arrayList2.add("客厅");
        arrayList2.add("森林");
        arrayList2.add("海滩");
        familyPhotoBean.setItem(arrayList2);
        arrayList.add(familyPhotoBean);
        FamilyPhotoBean familyPhotoBean2 = new FamilyPhotoBean();
        familyPhotoBean2.setTitle("姿势");
        ArrayList arrayList3 = new ArrayList();
        arrayList3.add("自然站姿");
        arrayList3.add("围坐");
        arrayList3.add("拥抱");
        arrayList3.add("看镜头");
        familyPhotoBean2.setItem(arrayList3);
        arrayList.add(familyPhotoBean2);
        FamilyPhotoBean familyPhotoBean3 = new FamilyPhotoBean();
        familyPhotoBean3.setTitle("服装");
        ArrayList arrayList4 = new ArrayList();
        arrayList4.add("日常");
        arrayList4.add("正装");
        arrayList4.add("节日");
        arrayList4.add("复古");
        familyPhotoBean3.setItem(arrayList4);
        arrayList.add(familyPhotoBean3);
        FamilyPhotoBean familyPhotoBean4 = new FamilyPhotoBean();
        familyPhotoBean4.setTitle("风格");
        ArrayList arrayList5 = new ArrayList();
        arrayList5.add("写实");
        arrayList5.add("电影感");
        arrayList5.add("温馨");
        arrayList5.add("胶片");
        familyPhotoBean4.setItem(arrayList5);
        arrayList.add(familyPhotoBean4);
        return arrayList;
    }

    /**
     * Passes the array elements to a StringCollector built with 2 and the result list, then
     * returns that list. Below API level 24, where Android's runtime lacks Arrays.stream, the
     * array is not read and the list comes back empty. On API 24 and above, a null strArr makes
     * Arrays.stream throw NullPointerException.
     */
    public static ArrayList splitToList(String[] strArr) {
        ArrayList arrayList = new ArrayList();
        if (Build.VERSION.SDK_INT >= 24) {
            // What ends up in arrayList depends entirely on StringCollector; this method only
            // drives the stream.
            Arrays.stream(strArr).forEach(new StringCollector(2,arrayList));
        }
        return arrayList;
    }

    /**
     * Maps an index from 0 to 9 to a width:height label. Indices 0 and 1, 3 and 4, 5 and 6, and 7
     * and 8 are the same ratio in portrait and then landscape form. Index 2 is square, and 9 has
     * no landscape partner. For example, 7 returns 9:16 and 8 returns 16:9.
     */
    public static String getAspectRatioName(int i) {
        switch (i) {
            case 0:
                return "2:3";
            case 1:
                return "3:2";
            case 2:
                return "1:1";
            case 3:
                return "1:2";
            case 4:
                return "2:1";
            case 5:
                return "3:4";
            case 6:
                return "4:3";
            case 7:
                return "9:16";
            case 8:
                return "16:9";
            case 9:
                return "9:20";
            // Any other index, negative ones included, gives an empty string, so 10 or -1 return
            // "" rather than throwing.
            default:
                return "";
        }
    }

    /**
     * Returns true when Float.parseFloat accepts the text. That includes surrounding whitespace, a
     * trailing f or d, exponents, hex notation and the words NaN and Infinity, so " 1.5f " returns
     * true. Values beyond float range still pass because they become Infinity; for example, "1e40"
     * returns true.
     */
    public static boolean isFloat(String value) {
        try {
            Float.parseFloat(value);
            return true;
        } catch (NumberFormatException unused) {
            return false;
        }
    }

    /**
     * Returns true only for text that Integer.parseInt accepts in base 10: an optional sign
     * followed by digits, with no spaces or decimal point. So "-42" returns true, while "4.0" and
     * " 4" return false. Values outside int range fail; for example, "2147483648" returns false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException unused) {
            // Integer.parseInt reports null input with NumberFormatException, so isInteger(null)
            // returns false, whereas isFloat(null) throws.
            return false;
        }
    }
}
