/*
 * Holds a fixed table of four Chinese tag groups with four tags each. Once the view is ready, the
 * presenter asks it to refresh.
 */
package app.task;

import app.mvp.BasePresenter;
import app.brain.view.RefreshCallback;

import java.util.Arrays;
import java.util.List;

public final class FamilyPhotoPresenter extends BasePresenter {
    /**
     * Arrays.asList returns fixed-size lists, so tags can be replaced with set but not added or
     * removed.
     */
    public final List<List<String>> hairCategories = Arrays.asList(
            Arrays.asList("保持原图","客厅", "森林", "海滩"),
            Arrays.asList( "自然站姿", "围坐", "拥抱", "看镜头"),
            Arrays.asList( "日常", "正装", "节日", "复古"),
            Arrays.asList( "写实", "电影感", "温馨", "胶片")
    );
    @Override
    public final void onViewReady() {
        if (view != null) {
            if (hairCategories.size() > 0) {
                List<String> firstTagGroup = hairCategories.get(0);
                ((RefreshCallback) view).onRefresh();
            }
        }
    }
}
