/*
 * Runs the launcher screen's start-up. start() either calls init at once or shows the agreement
 * dialog, whose AgreementAcceptor is given this helper. init submits a WaitOaidTask whose callback
 * either runs the parameter updater and then the loader and opens the main screen on the UI
 * thread, or posts RegisterFailRunnable. retryCount and attemptCount are public so those tasks can
 * count on this shared instance.
 */
package app.ai.state;

import com.obvetro.retouch.activity.LauncherActivity;
import com.obvetro.retouch.activity.RegisterFailRunnable;
import com.obvetro.retouch.model.NewHomeFunction;

import java.io.File;

import app.dialog.AgreementDialog;
import app.home2.EmptyDownloadListener;
import app.util.AppPreferences;
import app.util.DownloadManager;

/**
 * 启动流程：隐私协议 → 等待OAID → 注册设备用户（WaitOaidTask → CheckUserTask）→ 系统参数、首页配置
 * → 首页。注册三次失败时提示并关闭启动页。
 */
public final class StartupHelper {
    public final LauncherActivity activity;
    /**
     * The agreement dialog, shown only until the agreement is accepted.
     */
    public AgreementDialog agreementDialog;
    /**
     * Registration attempts, counted by CheckUserTask.
     */
    public int retryCount = 0;
    /**
     * Parameter update runs, counted by SysParamsUpdater.
     */
    public int attemptCount = 0;

    public StartupHelper(LauncherActivity activity) {
        this.activity = activity;
    }

    /**
     * 已同意协议直接初始化，否则先弹出隐私协议
     */
    public final void start() {
        if (AppPreferences.getInstance().getBoolean("KEY_BOL_ACCEPT_AGREEMENT")) {
            init(activity);
        } else {
            agreementDialog = new AgreementDialog(activity, new AgreementAcceptor(this));
            agreementDialog.show();
        }
    }

    /**
     * The activity parameter, not the field, is the one the callback uses to post work and open
     * the main screen.
     */
    public final void init(LauncherActivity activity) {
        TaskExecutor.getInstance().submit(new WaitOaidTask(this, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // 用户已注册：更新系统参数和首页配置，再进入首页
                new SysParamsUpdater(StartupHelper.this).run();
                // Both run inline, updater first, so openMain is posted only after both return.
                new SysParamsLoader(StartupHelper.this).run();
                // The callback's thread may not be the UI thread, so the screen change is posted
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.openMain();
                    }
                });
            }

            @Override
            public void onCancel() {
                // 注册失败
                activity.runOnUiThread(new RegisterFailRunnable(activity));
            }
        }));
    }

    /**
     * 预先下载各功能的图标，功能列表直接读取本地文件
     */
    public static void downloadGifs(StartupHelper host) {
        // Each entry is cast to NewHomeFunction, so any other type in homeBanners throws
        // ClassCastException. Functions without items are skipped.
        for (Object item : AppState.homeBanners) {
            NewHomeFunction function = (NewHomeFunction) item;
            if (function.getItems() == null) {
                continue;
            }
            for (NewHomeFunction.Bean bean : function.getItems()) {
                String url = bean.getFunctionIconUrl();
                if (url == null || url.isEmpty()) {
                    continue;
                }
                String savePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("function", new StringBuilder(), url, "/");
                File file = new File(savePath);
                // A missing or zero-length file is fetched again. Any other existing file is
                // reused without checking it.
                if (!file.exists() || file.length() <= 0) {
                    DownloadManager.getInstance().download(new EmptyDownloadListener(), url, savePath);
                }
            }
        }
    }
}
