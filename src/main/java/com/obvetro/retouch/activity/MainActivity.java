/*
 * Hosts HomeFragment, FunctionFragment, NewHistoryFragment and UserFragment as pages of a
 * ViewPager2 tied to a TabLayout. It can also open a feature when launched from a deep link or
 * with a functionId extra. onCreate builds the fragments and links the tabs to the pages.
 * onNewIntent handles later intents: it selects a page or sub-tab and shows the privacy dialog
 * until the agreement preference is set. onActivityResult forwards results to the fragment that
 * started them and handles the video pick, and back must be pressed twice within three seconds to
 * leave.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.VideoFrameActivity;
import com.obvetro.retouch.fragment.NewHistoryFragment;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;
import com.obvetro.retouch.whole.pickvideo.beans.VideoFile;

import app.ai.state.TaskExecutor;
import app.dialog.WarningDialog2;
import app.home2.FunctionFragment;
import app.home2.HomeFragment;
import app.home2.UserFragment;
import app.user.RepairNavigator;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.HomeDataProvider;
import app.util.TabPagerBinder;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    /**
     * Raw list of the page fragments in tab order, with titles holding one label for each entry.
     */
    public ArrayList fragments;
    public HomeFragment homeFragment;
    public NewHistoryFragment historyFragment;
    public UserFragment mineFragment;
    /**
     * historyPageFragment and homePageFragment are assigned in onCreate as the same instances as
     * historyFragment and homeFragment, and onNewIntent reaches the pages through them.
     */
    public NewHistoryFragment historyPageFragment;
    public HomeFragment homePageFragment;
    public final String[] titles = {"首页", "全部功能", "历史记录", "我的" };

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without these extras leaves defaultPosition at 0, so only the limited-free
        // check below can act.
        defaultPosition = intent.getIntExtra("default_position", 0);
        defaultType = intent.getIntExtra("default_type", 0);
        boolean free = intent.getBooleanExtra("limited_free", false);

        if (defaultPosition != 0) {
            try {
                // getTabAt returns null for an index outside the tabs; the resulting
                // NullPointerException is swallowed and no tab is selected.
                tabLayout.getTabAt(defaultPosition).select();
            } catch (NullPointerException e) {
            }
            if (defaultPosition == 2) {
                // 跳转历史记录
                switch (defaultType) {
                    case 2:
                    case 36:
                    case 42:
                        defaultType = 2;
                        break;
                    case 28:
                    case 35:
                        defaultType = 28;
                        break;
                    case 6:
                    case 33:
                        defaultType = 6;
                        break;
                    default:
                        break;
                }
                NewHistoryFragment history = historyPageFragment;
                int type = defaultType;
                // The sub-tab is found by the type's index in historyTypes, so a type missing from
                // that list leaves the history tabs as they are.
                if (!history.historyTypes.isEmpty() && history.historyTypes.contains(type)) {
                    try {
                        history.tabLayout.getTabAt(history.historyTypes.indexOf(type)).select();
                    } catch (NullPointerException e) {
                    }
                }
            }
        } else if (free) {
            HomeFragment home = homePageFragment;
            // Selects the first home sub-tab whose function type name equals the fixed label; if
            // none matches, nothing changes.
            for (int i = 0; i < home.homeFunctions.size(); i++) {
                String typename = home.homeFunctions.get(i).getTypeName();
                if ("限免专区".equals(typename)) {
                    home.tabLayout.getTabAt(i).select();
                    break;
                }
            }
        }
        // Until the agreement flag is stored as true, every new intent shows the privacy dialog
        // again.
        boolean agree = AppPreferences.getInstance().getBoolean("KEY_BOL_ACCEPT_AGREEMENT");
        if (!agree) {
            String channelName = AppUtils.getChannelName();
            String notAgree = getString(R.string.warning_not_use_now);
            // On the "samsung" channel the decline button gets its own label and confirming leaves
            // the activity open. On every other channel confirming calls finish.
            if ("samsung".equals(channelName)) {
                notAgree = "不同意";
            }
            WarningDialog2 appDialog = new WarningDialog2(this, getString(R.string.warning_privacy_hint), "", getString(R.string.warning_agree), false, notAgree);
            appDialog.setCloseVisible(false);
            appDialog.setPrivacyLinks(this);
            appDialog.resetMessage();
            appDialog.listener = new WarningDialog2.Callback2() {
                @Override
                public void onConfirm() {
                    if (!channelName.equals("samsung")) {
                        finish();
                    }
                }

                @Override
                public void onCancel() {}

                @Override
                public void onClose() {}
            };
            appDialog.show();
        }
    }

    /**
     * Hold the values read from the latest intent in onNewIntent.
     */
    public int defaultPosition = 0;
    public int defaultType = 0;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes route each result to the fragment that started it. 10000–10002 and 16 go
        // to home, 100 and 101 to mine, 0 to history. REQUEST_CODE_PICK_VIDEO is the video pick
        // started in onCreate.
        switch (requestCode) {
            case 10000:
            case 10001:
            case 10002:
                homeFragment.handleActivityResult(requestCode, resultCode, data);
                break;
            case 100:
            case 101:
                mineFragment.handleActivityResult(requestCode, resultCode, data);
                break;
            case 0:
                historyFragment.handleActivityResult(requestCode, resultCode, data);
                break;
            case 16:
                homeFragment.handleActivityResult(requestCode, resultCode, data);
                break;
            case VideoPickActivity.REQUEST_CODE_PICK_VIDEO:
                if (resultCode == RESULT_OK) {
                    // Only the path of the last file in the list is kept; an empty list leaves
                    // path as "", and VideoFrameActivity still starts with it.
                    ArrayList<VideoFile> videoFiles = data.getParcelableArrayListExtra("ResultPickVideo");
                    String path = "";
                    for (VideoFile bean : videoFiles) {
                        path = bean.path;
                    }
                    Intent intent = new Intent(this, VideoFrameActivity.class);
                    intent.putExtra("extra_video_path", path);
                    startActivity(intent);
                }
                break;
        }
    }


    public long lastBackTime = 0L;
    /**
     * 重写返回按钮操作
     */
    @Override
    public final void onBackPressed() {
        long richTime = System.currentTimeMillis();
        // lastBackTime starts at 0, so the first press always shows the toast. After a press at
        // time t, another at t+2000 ms finishes the activity, while one at t+3500 ms only shows
        // the toast again and restarts the window.
        if ((richTime - lastBackTime) >= 3000) {
            Toast.makeText(this, "再次返回退出应用", Toast.LENGTH_SHORT).show();
            lastBackTime = richTime;
        } else {
            finish();
        }
    }

    /**
     * 初始化相关
     *
     * @param savedInstanceState
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);
        SpeechEngineGenerator.PrepareEnvironment(getApplicationContext(), getApplication());
        // Fragments are added in the same order as titles: HomeFragment, FunctionFragment,
        // NewHistoryFragment, UserFragment.
        fragments = new ArrayList();

        homeFragment = new HomeFragment();
        homePageFragment = homeFragment;
        fragments.add(homeFragment);
        FunctionFragment repairFragment = new FunctionFragment();
        fragments.add(repairFragment);
        historyFragment = new NewHistoryFragment();
        historyPageFragment = historyFragment;
        fragments.add(historyFragment);
        mineFragment = new UserFragment();
        fragments.add(mineFragment);
        tabLayout =   findViewById(R.id.tablayout);
        viewPager =  findViewById(R.id.viewPager);
        // Swiping is turned off, so pages change only through tab selection or code.
        viewPager.setUserInputEnabled(false);

        // A limit of 4 keeps pages up to four positions away from the current one, which covers
        // every page here.
        viewPager.setOffscreenPageLimit(4);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this,this);
        viewPager.setAdapter(pagerAdapter);
        TabPagerBinder binder = new TabPagerBinder(tabLayout, viewPager, new MainTabConfigurator(this));
        // These steps repeat TabLayoutMediator's attach checks: the binder may be attached only
        // once, and the pager must already have an adapter, which is why setAdapter comes first.
        if (binder.attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        binder.adapter = viewPager.getAdapter();
        if (binder.adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        binder.attached = true;
        viewPager.registerOnPageChangeCallback(new TabPagerBinder.TabPageChangeCallback(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabPagerBinder.TabSelectedAdapter(viewPager));
        binder.updateTabs();
        // Moves the tab indicator to the pager's current item, which is 0 on first creation.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0.0F, true, true);

        Intent intent = getIntent();
        if (intent != null) {
            // Deep-link data and the functionId extra are checked separately, so an intent
            // carrying both can start two navigations.
            Uri url = intent.getData();
            if (url != null) {
                String query = "";
                String scheme = url.toString();
                query = url.getQuery();
                // The deep-link query must be a whole integer, otherwise it is ignored. 11 opens
                // the video picker for a single file, with the result arriving as
                // REQUEST_CODE_PICK_VIDEO. Any other value opens the preview for that type.
                if (HomeDataProvider.isInteger(query)) {
                    int installtype = Integer.parseInt(query);
                    if (installtype == 11) {
                        Intent pickIntent = new Intent(this, VideoPickActivity.class);
                        pickIntent.putExtra("IsNeedCamera", false);
                        pickIntent.putExtra("MaxNumber", 1);
                        //是否需要文件夹名字
                        pickIntent.putExtra("isNeedFolderList", true);
                        startActivityForResult(pickIntent, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
                    } else {
                        RepairNavigator.openPreviewActivity(this, installtype);
                    }

                }
            }
        }

        intent = getIntent();
        if (intent != null) {
            // The function arrives as a string extra and follows the same rule as the deep-link
            // query: 11 opens the single-file video picker and any other integer opens that
            // preview.
            String functionid = intent.getStringExtra("functionId");

            if (!TextUtils.isEmpty(functionid)) {
                if (HomeDataProvider.isInteger(functionid)) {
                    int installtype = Integer.parseInt(functionid);

                    if (installtype == 11) {
                        Intent pickIntent = new Intent(this, VideoPickActivity.class);
                        pickIntent.putExtra("IsNeedCamera", false);
                        pickIntent.putExtra("MaxNumber", 1);
                        //是否需要文件夹名字
                        pickIntent.putExtra("isNeedFolderList", true);
                        startActivityForResult(pickIntent, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
                    } else {
                        RepairNavigator.openPreviewActivity(this, installtype);
                    }
                }
                // The click is reported for any non-empty functionId, including one that is not an
                // integer.
                TaskExecutor.getInstance().submit(new PushClickReporter(intent));
            }
        }
    }

    /**
     * Adds nothing beyond the superclass's onStart.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

}
