package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.obvetro.retouch.activity.StrategyNewActivity;

import java.lang.reflect.Field;

public final class ImageLoader {
    public static void loadWebpResource(StrategyNewActivity activity, ImageView imgWebpId, int resourceId) {
        CenterInside centerInside = new CenterInside();
        // CenterInside is applied to static images and to each animated WebP frame, and the
        // listener then sets the view height from the image's aspect ratio.
        Glide.with((Context) activity).load(resourceId)
                .optionalTransform(centerInside)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerInside))
                .addListener(new CenterCropHeightListener(imgWebpId))
                .into(imgWebpId);
    }

    public static void loadWebpUrl(Context context, ImageView imgWebpId, String resourceUrl) {
        CenterInside centerInside = new CenterInside();
        Glide.with(context).load(resourceUrl)
                .optionalTransform(centerInside)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerInside))
                .addListener(new FitXyHeightListener(imgWebpId))
                .into(imgWebpId);
    }


    /**
     * Walks up from the runtime class and stops before Object; the first class that declares the
     * name wins, so a subclass field hides a superclass field of the same name. An empty name
     * returns null and a null target throws. A field that is not found also returns null, the same as
     * a field whose value is null.
     */
    public static Object getFieldValue(Object target, String fieldName) throws Exception {
        if (TextUtils.isEmpty(fieldName))
            return null;
        Field f;
        // 获取target类的字节文件对象
        Class c = target.getClass();
        // 沿继承链逐级查找该字段
        while (c != Object.class) {
            try {
                // 获取该属性对应的Field对象
                f = c.getDeclaredField(fieldName);
                // 将此对象的 accessible 标志设置为指示的布尔值
                // 值为 false 则指示反射的对象应该实施 Java 语言访问检查；值为 true 则指示反射的对象应该抑制 Java 语言访问检查
                f.setAccessible(true);
                // 返回f中包装的对象中的字段。如果底层字段为静态，则忽略指定的 obj 参数；它可能为 null
                return f.get(target);
            }catch (Exception e){
                //当前类没有此字段或无权限，获取父类
                c = c.getSuperclass();
            }
        }
        return null;
    }

}
