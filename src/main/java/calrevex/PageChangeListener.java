/*
 * Keeps the CalreVexActivity detail panel in step with its ViewPager2. On each page selection it
 * selects the matching tab, shows the file size and resolution of that page's picture path, and
 * refreshes the feature labels from the activity's repaired picture. Scroll callbacks are ignored.
 * The labels come from the same repaired picture whatever page is selected, not from the selected
 * position.
 */
package calrevex;

import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.activity.repair.painting.CalreVexActivity;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.MediaSizeUtil;
import app.util.FileUtils;

public final  class PageChangeListener extends ViewPager2.OnPageChangeCallback {
  public final CalreVexActivity activity;

  public PageChangeListener(CalreVexActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {}

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageSelected(int position) {
    TabLayout.Tab tab = null;
    // A missing tab or a null tab layout raises NullPointerException, which is swallowed so the
    // size and label updates still run.
    try {
      tab = activity.tabLayout.getTabAt(position);
      Objects.requireNonNull(tab).select();
    } catch (NullPointerException ignored){
    }
    // position must be a valid index into picPaths; a null or empty path skips the size and
    // resolution update and leaves the previous texts showing.
    String path = activity.picPaths.get(position);
    if (!TextUtils.isEmpty(path)) {
      long fileSize = FileUtils.getFileSize(new File(path));
      String formatSize = FileUtils.formatSize(fileSize);
      activity.sizeText.setText(formatSize);
      int[] imageSize = MediaSizeUtil.getMediaSize(path);
      // The two array elements are joined with '*', e.g. {1920, 1080} shows 1920*1080.
      activity.resolutionText.setText(imageSize[0] + "*" + imageSize[1]);
    }
    activity.hasFaceEditor = activity.repairedPic.isEnhance();

    activity.hdDetailText.setText(activity.hasFaceEditor ? "开启" : "无");
    String parms =activity. repairedPic.getParms();
    // With null params or invalid JSON the three flags keep their values from the previous call;
    // optBoolean gives false for a missing key.
    if (parms != null) {
      try {
        JSONObject object = new JSONObject(parms);
        activity.hasRestoreFaces = object.optBoolean("enable_hr");
        activity.hasHdDetail = object.optBoolean("faceEditor");
        activity.hasMoreDetail = object.optBoolean("restore_faces");
      } catch (JSONException ignored) {
      }
    }
    // Each label shows 开启 when its flag is true, else 无; the pairing is as written, e.g.
    // hasRestoreFaces, read from enable_hr, drives moreDetailText.
    activity.moreDetailText.setText(activity.hasRestoreFaces ? "开启" : "无");
    activity.restoreFacesText.setText(activity.hasMoreDetail ? "开启" : "无");
    activity.faceEditorText.setText(activity.hasHdDetail ? "开启" : "无");
  }
}
