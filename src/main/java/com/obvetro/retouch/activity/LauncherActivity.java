/*
 * Shows the splash layout and hands the startup work to StartupHelper; openMain then picks the
 * first real screen. An exception thrown while starting is only uploaded as a log line on a
 * TaskExecutor task, so the splash stays on screen. openMain closes the splash after starting the
 * next screen.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.guide.restore.GuideRestoreActivity;

import app.ai.state.AppState;
import app.ai.state.StartupHelper;
import app.ai.state.TaskExecutor;

/**
 * 启动页：隐私协议、注册设备用户、加载配置后进入首页，首次安装先进引导页。
 */
public class LauncherActivity extends BaseActivity {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public StartupHelper startupHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.act_splash);
            startupHelper = new StartupHelper(this);
            startupHelper.start();
        } catch (Exception e) {
            TaskExecutor.getInstance().submit(new LauncherErrorLogRunnable(e));
        }
    }

    /**
     * 首次安装进入引导页，否则进入首页；启动时带的链接和推送参数交给首页处理
     */
    public final void openMain() {
        Intent intent;
        if (AppState.getInstance().firstInstall) {
            intent = new Intent(this, GuideRestoreActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.setData(getIntent().getData());
            // getExtras returns null when the launch intent carries none, so extras are copied
            // only when present.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from the next screen does not
        // return here.
        finish();
    }
}
