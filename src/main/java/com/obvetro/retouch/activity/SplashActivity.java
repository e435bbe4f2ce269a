/*
 * Splash screen that shows a GIF, plus an extra image on the _360 channel, and moves on to
 * MainActivity when its Handler receives a message. The static accessors expose the GIF view, the
 * handler and the retry counter to code outside the class. retryLoad submits a new SplashInitTask
 * while fewer than three tries have been counted. Message 1 starts MainActivity and leaves the
 * splash open; message 1048576 stops the GIF, starts MainActivity and closes the splash.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.activity.listeners.SplashInitTask;
import app.ai.state.TaskExecutor;
import app.util.AppUtils;

import java.lang.reflect.Field;

public class SplashActivity extends BaseActivity {

    public ImageView gifImage;
    public ImageView channel360Image;
    public Handler handler;
    /**
     * Client-parameter loads tried so far (SplashInitTask counts each one).
     */
    public int retryCount = 0;

    public static ImageView getGifView(SplashActivity activity) {
        return activity.gifImage;
    }

    public static Handler getHandler(SplashActivity activity) {
        return activity.handler;
    }

    public static void incrementRetryCount(SplashActivity activity) {
        activity.retryCount++;
    }

    /**
     * Loads the client parameters again, three tries in all; after that the splash goes on
     * without them.
     */
    public static void retryLoad(SplashActivity activity) {
        // With retryCount at 3 or more, nothing is submitted; this class raises the counter only
        // through incrementRetryCount.
        if (activity.retryCount < 3) {
            TaskExecutor.getInstance().submit(new SplashInitTask(activity));
        }
    }

    /**
     * The value of a field declared on the object's class or one of its superclasses, or null
     * when there is none or it cannot be read.
     */
    public static Object getFieldValue(Object target, String name) {
        // Walks from the object's own class up through its superclasses and returns the first
        // declared field with that name, so a subclass field hides a field of the same name
        // further up.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                // setAccessible lets private fields be read. Any failure other than a missing
                // field ends the search with null instead of going on to the superclasses.
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the splash is not the root of its task, for example when it is launched again into
        // a task that is already running, it closes at once. No layout is set and handler stays
        // null.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.act_splash);
        GuideLog.logEvent("进入欢迎页");
        gifImage = findViewById(R.id.iv_gif);
        channel360Image = findViewById(R.id.iv_360);
        if (AppUtils.getChannelName().equals("_360")) {
            channel360Image.setVisibility(View.VISIBLE);
        } else {
            channel360Image.setVisibility(View.GONE);
        }

        // A Handler built with no Looper binds to the looper of the thread running onCreate, the
        // main thread, so its messages run their UI code there.
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                if (msg.what == 1048576) {
                    // The cast throws when the drawable is not a GifDrawable. The catch only logs
                    // it, and the finally block still starts MainActivity and closes the splash.
                    try {
                        // 停止GIF动画
                        GifDrawable gifDrawable = (GifDrawable) gifImage.getDrawable();
                        if (gifDrawable != null && gifDrawable.isRunning()) {
                            gifDrawable.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // 确保一定能跳转到MainActivity
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }
        };
    }

}
