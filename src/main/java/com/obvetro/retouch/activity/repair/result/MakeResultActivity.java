/*
 * Shows a vertical ViewPager2 of repaired results passed in the launching intent, starting at a
 * given position, and closes at once when no type extra is present. initViews reads the extras and
 * then hands this activity to the pager adapter, the page-change listener and a posted pause task,
 * so they all share its public fields such as picList, currentPosition and the two result
 * handlers. findPageFragment maps a list position back to its live preview fragment by comparing
 * pictures. Permission results are passed to one of the two handlers, chosen by type.
 */
package com.obvetro.retouch.activity.repair.result;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.task.DividerRow;

import app.repair.result.PausePagesTask;
import app.repair.result.ResultPageChangeListener;
import app.repair.result.ResultPagerAdapter;
import app.repair.result.VideoPreviewFragment;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.List;

import app.home2.ActivityResultHandler;

import app.mvp.BasePresenter;

import pub.devrel.easypermissions.EasyPermissions;

public class MakeResultActivity extends BaseMvpActivity {
    public ViewPager2 viewPager;

    public boolean isHistory = false;
    public List<RepairedPIC> picList = new ArrayList<>();
    public int startPosition=0;
    public  int currentPosition = 0;
    public int type=0;

    public ActivityResultHandler primaryHandler;
    public ActivityResultHandler secondaryHandler;

    @Override
    public final void initViews() {
        picList = (List<RepairedPIC>) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        startPosition = getIntent().getIntExtra("extra_position", 0);
        type = getIntent().getIntExtra("extra_type", 0);
        // A missing extra_type reads as 0, so the screen finishes before any view lookup; the
        // return keeps the rest of setup from running on a finishing activity.
        if (type == 0) {
            finish();
            return;
        }
        viewPager = findViewById(R.id.viewpager2);
        // A limit of 1 keeps one neighbouring page on each side built while it is off screen.
        viewPager.setOffscreenPageLimit(1);
        ResultPagerAdapter resultPagerAdapter = new ResultPagerAdapter(this, this);
        viewPager.setAdapter(resultPagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The jump is made without animation before the listener is registered, so the listener
        // never sees it; currentPosition is therefore set by hand on the next line.
        viewPager.setCurrentItem(startPosition, false);
        currentPosition = startPosition;
        viewPager.registerOnPageChangeCallback(new ResultPageChangeListener(this));
        // Posting defers the pause task until the work already queued on the pager has run, so it
        // runs after this setup finishes.
        viewPager.post(new PausePagesTask(this));
    }
    /**
     * Scans every fragment the manager holds and returns the first VideoPreviewFragment whose pic
     * equals picList at this position, or null if none does; position must be a valid index into
     * picList.
     */
    public final Fragment findPageFragment(int position) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof VideoPreviewFragment) {
                VideoPreviewFragment previewFragment = (VideoPreviewFragment) fragment;
                if (previewFragment.pic != null &&previewFragment.pic.equals(picList.get(position))) {
                    return fragment;
                }
            }
        }
        return null;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission is checked on every result, whatever the request code.
        boolean hasSD = EasyPermissions.hasPermissions(this, "android.permission.READ_EXTERNAL_STORAGE");
        // Type 27 goes to primaryHandler and types 40 and 46 to secondaryHandler, each with result
        // code 0 and null data; the matching handler must be set before a permission result
        // arrives for that type.
        switch (type){
            case 27:
                if (hasSD) {
                    primaryHandler.handleActivityResult(requestCode, 0, null);
                }
            break;
            case 40:
            case 46:
                if (hasSD) {
                    secondaryHandler.handleActivityResult(requestCode, 0, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only for a fragment that exists, is added, is not being removed and is not detached.
     */
    public static boolean isFragmentUsable(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached();
    }
    @Override
    public final BasePresenter createPresenter() {
        return new DividerRow(1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_txt_result;
    }
}
