/*
 * Keeps the detail panel in step with the pager. When a page is selected it selects the matching
 * tab and shows the file size and pixel dimensions of that page's image. It also copies the
 * painting-level option flags into the fragment's fields and their labels, and the make button
 * later reads those fields to rebuild a generation request.
 */
package app.repair.result;

import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.MediaSizeUtil;
import app.util.FileUtils;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ResultFragment owner;

    public PageChangeListener(ResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A missing tab makes requireNonNull throw, and the exception is swallowed so the rest of
        // the panel still updates.
        try {
            TabLayout.Tab tabAt = owner.tabLayout.getTabAt(position);
            Objects.requireNonNull(tabAt).select();
        } catch (NullPointerException ignored) {

        }


        // 1. 获取当前图片路径
        String selectedPath = owner.paths.get(position);
        // 2. 填入界面 1：文件大小
        if (!TextUtils.isEmpty(selectedPath)) {
            File file = new File(selectedPath);
            long lengthBytes = FileUtils.getFileSize(file);
             String sizeStr = FileUtils.formatSize(lengthBytes);
            owner. sizeValue.setText(sizeStr);
            // 3. 填入界面 2：图片尺寸 (宽*高)
            int[] mediaSize = MediaSizeUtil.getMediaSize(selectedPath);
            // Dimensions read as width then height, e.g. 1024 and 768 show as 1024*768.
            String resStr = mediaSize[0] + "*" + mediaSize[1];
            owner. resolutionValue.setText(resStr);
        }


        owner.enhanceEnabled = owner. paintingBean.isEnhance();
        owner. hdDetailValue.setText(owner.enhanceEnabled ? "开启" : "无");


        String parms = owner. paintingBean.getParms();
        // optBoolean gives false for a missing key. When parms is null or malformed, the three
        // fields keep whatever values they had before.
        if (parms != null) {
            try {
                JSONObject json = new JSONObject(parms);

                owner. hrEnabled = json.optBoolean("enable_hr");
                owner.faceEditorEnabled = json.optBoolean("faceEditor");
                owner.restoreFacesEnabled = json.optBoolean("restore_faces");
            } catch (JSONException ignored) {
            }
        }
        owner. moreDetailValue.setText(owner.hrEnabled ? "开启" : "无");
        owner.  restoreFacesValue.setText(owner.restoreFacesEnabled ? "开启" : "无");
        owner. faceEditorValue.setText(owner.faceEditorEnabled ? "开启" : "无");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
