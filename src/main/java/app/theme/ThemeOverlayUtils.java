/*
 * Returns a context that carries the materialThemeOverlay resolved from a view's attributes. The
 * given context is wrapped in UpdateConfirmListener only when an overlay is set and not already
 * applied. After wrapping, the theme named by android:theme, or failing that the Material theme
 * attribute, is applied on top with force so its values override the overlay's.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.google.android.material.R;

import wrapper.UpdateConfirmListener;

/**
 * 主题覆盖工具类
 * 提供方法将材质主题覆盖应用到上下文
 */
public final class ThemeOverlayUtils {

  @StyleRes
  private static final int DEFAULT_OVERLAY_THEME = 0;

  // 主题属性（系统与应用）
  public static final int[] themeAttrs = new int[] {
    android.R.attr.theme, R.attr.theme
  };

  // 材质主题覆盖属性
  public static final int[] overlayAttrs = new int[] {
    R.attr.materialThemeOverlay
  };

  /**
   * 读取主题覆盖属性，需要时返回包装后的新上下文，否则返回原上下文
   */
  @NonNull
  public static Context wrapWithOverlay(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      @AttrRes int attributeSetStyle,
      @StyleRes int resStyle
  ) {
    TypedArray overlayTa = context.obtainStyledAttributes(
        attrs,
        overlayAttrs,
        attributeSetStyle,
        resStyle
    );
    // 获取主题覆盖资源ID
    int overlayResId = overlayTa.getResourceId(0, DEFAULT_OVERLAY_THEME);
    overlayTa.recycle();
    // 上下文是否已应用同一覆盖
    boolean contextApplied = context instanceof UpdateConfirmListener
        && ((UpdateConfirmListener) context).overlayResId == overlayResId;
    // 无覆盖或已应用时直接返回
    if (overlayResId == DEFAULT_OVERLAY_THEME || contextApplied) {
      return context;
    }
    // 包装上下文
    Context wrappedContext =
        new UpdateConfirmListener(context, overlayResId);
    // 读取布局中指定的主题
    TypedArray themeTa = context.obtainStyledAttributes(attrs, themeAttrs);
    int themeId = themeTa.getResourceId(0, DEFAULT_OVERLAY_THEME);
    int appCompatThemeId = themeTa.getResourceId(1, DEFAULT_OVERLAY_THEME);
    themeTa.recycle();
    // 主题回退
    themeId = themeId == DEFAULT_OVERLAY_THEME ? appCompatThemeId : themeId;
    // 有主题时应用到包装上下文
    if (themeId != DEFAULT_OVERLAY_THEME) {
      wrappedContext.getTheme().applyStyle(themeId, true);
    }
    return wrappedContext;
  }
}
