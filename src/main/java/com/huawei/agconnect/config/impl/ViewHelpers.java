package com.huawei.agconnect.config.impl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;

/**
 * View, text and task-result helpers shared by many screens.
 */
public final class ViewHelpers {

    /**
     * Shows the value followed by the suffix, e.g. 12 and "张" give "12张".
     */
    public static void setTextWithSuffix(StringBuilder sb, Object value, String suffix, TextView textView) {
        sb.append(value);
        sb.append(suffix);
        textView.setText(sb.toString());
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /**
     * Tells the history screen that a record of this picture's type has finished.
     */
    public static void notifyTaskFinished(RepairedPIC pic, AiTaskLauncher launcher, Activity activity) {
        launcher.sendLocationBroadcast(activity, pic.getType());
    }

    public static String concat(String first, Object second, String third, Object fourth) {
        return first + second + third + fourth;
    }
}
