/*
 * Loads remote parameters into TorvaRaActivity, then posts the work that builds the three mode
 * tabs to the UI thread, and finally reports to the activity's main handler. The first part fills
 * picPrompt, labelList and defaultTaskType, and the posted runnable reads those fields; this is
 * safe because they are assigned before the runnable is posted. When pendingData is set, the
 * runnable also restores the tab, the prompt text and the saved generation settings. A success
 * message carries what 2, and a failure carries what 3 with the exception message as obj.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import torvara.TabSelectListener;
import torvara.TouchBlocker;
import app.ai.state.RemoteParams;
import app.util.DeviceUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvetro.retouch.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class TorvaRaInitTask implements Runnable {
    public final TorvaRaActivity activity;

    public TorvaRaInitTask(TorvaRaActivity torvaRaActivity) {
        super();
        activity = torvaRaActivity;
    }

    @Override
    public final void run() {
        TorvaRaActivity activity = this.activity;
        // The message is obtained up front so that the success path and the failure path both fill
        // the same object, which is sent exactly once at the end.
        Message handlerMsg = activity.mainHandler.obtainMessage();
        try {
            HashMap<String, String> remoteParams = RemoteParams.loadParams();
            String is_show_morepic = remoteParams.get("is_show_morepic");
            String get_agelabel_data = remoteParams.get("get_torvara_label");
            // Falls back to "100" when the key is missing or empty; the string is later shown
            // unchanged in hintPayText.
            activity.picPrompt = remoteParams.get("ai_motion_give_diamonds");
            if (activity.picPrompt == null || activity.picPrompt.isEmpty()) {
                activity.picPrompt = "100";
            }
            //获取标签json
            if (get_agelabel_data != null) {
                // LabelListTypeToken makes Gson build a List<TorvaRaLabelBean>. When the key is
                // absent, labelList keeps its earlier value; malformed JSON throws into the catch
                // below and sends what 3.
                activity.labelList = (new Gson()).fromJson(get_agelabel_data, new LabelListTypeToken().getType());
            }
            // Only a non-empty value replaces defaultTaskType; the value "1" later disables the
            // third tab.
            if (!TextUtils.isEmpty(is_show_morepic)) {
                this.activity.defaultTaskType = is_show_morepic;
            }
            // Every view change happens inside this runnable on the UI thread, after the fields
            // above have been assigned.
            activity.runOnUiThread(new Runnable() {
                public final void run() {
                    TorvaRaActivity activity = TorvaRaInitTask.this.activity;
                    // The label and icon arrays are indexed together by tab position 0, 1 and 2.
                    String[] strArr = {"文字生视频", "单图生视频", "多图生视频"};
                    int[] iArr = new int[]{R.mipmap.text_video_icon, R.mipmap.pic_video_icon, R.mipmap.more_video_icon};
                    for (int i2 = 0; i2 < 3; i2++) {
                        TabLayout.Tab tab = activity.tabLayout.newTab();
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.tab_torvara, null, false);
                        ImageView imageView = (ImageView) inflate.findViewById(R.id.img_logo);
                        TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate.findViewById(R.id.cl_content);
                        // With defaultTaskType "1", the third tab gets its own background and a
                        // TouchBlocker on its view; otherwise the three tabs get left, middle and
                        // right backgrounds. Because the "1" case is tested first, tab 2 never
                        // gets the right background in that case.
                        if (i2 == 2 && "1".equals(activity.defaultTaskType)) {
                            constraintLayout.setBackgroundResource(R.drawable.bg_tab_torvara_no_show);
                            tab.view.setOnTouchListener(new TouchBlocker());
                        } else if (i2 == 0) {
                            constraintLayout.setBackgroundResource(R.drawable.bg_tab_torvara_left);
                        } else if (i2 == 1) {
                            constraintLayout.setBackgroundResource(R.drawable.bg_tab_torvara);
                        } else {
                            constraintLayout.setBackgroundResource(R.drawable.bg_tab_torvara_right);
                        }
                        imageView.setImageResource(iArr[i2]);
                        textView.setText(strArr[i2]);
                        // Sets the size in pixels, converted from 14 dp, so the text scales with
                        // screen density.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(14.0F));
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        tab.setCustomView(inflate);
                        activity.tabLayout.addTab(tab);
                    }
                    // The selection listener is added only after all tabs exist, then tab 1 is
                    // selected as the default mode and showModeLayout(1) is also called directly
                    // to lay out that mode.
                    activity.tabLayout.addOnTabSelectedListener(new TabSelectListener(activity));
                    activity.tabLayout.getTabAt(1).select();
                    activity.showModeLayout(1);
                    TorvaRaActivity torvaRaActivity = TorvaRaInitTask.this.activity;
                    // The popup is created here, after labelList has been loaded in the background
                    // part.
                    torvaRaActivity.modifierPopup = new TorvaRaPopup(torvaRaActivity, torvaRaActivity.labelList, torvaRaActivity);
                    TorvaRaInitTask.this.activity.hintPayText.setText(TorvaRaInitTask.this.activity.picPrompt + "");
                    //恢复数据
                    if (!TextUtils.isEmpty(TorvaRaInitTask.this.activity.pendingData)) {
                        if (TextUtils.isEmpty(TorvaRaInitTask.this.activity.endPath)) {
                            //没有endpath
                            if (TextUtils.isEmpty(TorvaRaInitTask.this.activity.currentPath)) {
                                TabLayout.Tab tab =
                                        TorvaRaInitTask.this.activity.tabLayout.getTabAt(0);
                                tab.select();
                                TorvaRaInitTask.this.activity.showModeLayout(0);
                                TorvaRaInitTask.this.activity.textEdit.setText(TorvaRaInitTask.this.activity.description);
                            } else {
                                TabLayout.Tab tab =
                                        TorvaRaInitTask.this.activity.tabLayout.getTabAt(1);
                                tab.select();
                                TorvaRaInitTask.this.activity.showModeLayout(1);
                                TorvaRaInitTask.this.activity.picEdit.setText(TorvaRaInitTask.this.activity.description);
                            }
                        } else {
                            //有endpath
                            TabLayout.Tab tab =
                                    TorvaRaInitTask.this.activity.tabLayout.getTabAt(2);
                            tab.select();
                            TorvaRaInitTask.this.activity.showModeLayout(2);
                            TorvaRaInitTask.this.activity.moreEdit.setText(TorvaRaInitTask.this.activity.description);
                        }
                        try {

                            // The opt methods return "", 0 or false for missing keys instead of
                            // throwing; only a pendingData string that is not valid JSON reaches
                            // the catch, which clears the same fields to those defaults.
                            JSONObject pendingJson = new JSONObject(TorvaRaInitTask.this.activity.pendingData);
                            TorvaRaInitTask.this.activity.proportionValue = pendingJson.optString("ratio");
                            pendingJson.optString("modelName");
                            TorvaRaInitTask.this.activity.durationValue = pendingJson.optInt("duration");
                            TorvaRaInitTask.this.activity.hrEnabled = pendingJson.optBoolean("hd");
                            // The model name is restored from the "video_type" key and the style
                            // from "style".
                            TorvaRaInitTask.this.activity.modelName = pendingJson.optString("video_type");
                            TorvaRaInitTask.this.activity.styleName = pendingJson.optString("style");

                        } catch (JSONException e) {
                            TorvaRaInitTask.this.activity.proportionValue = "";
                            TorvaRaInitTask.this.activity.durationValue = 0;
                            TorvaRaInitTask.this.activity.hrEnabled = false;
                            TorvaRaInitTask.this.activity.modelName = "";
                            TorvaRaInitTask.this.activity.styleName = "";
                        }
                    }
                }
            });

            // Set after the runnable is posted, so what 2 means that loading and posting
            // succeeded, not that the tabs already exist.
            handlerMsg.what = 2;
        } catch (Exception exception) {
            // Exceptions from loading the parameters or parsing the labels land here before
            // anything is posted, so in that case the UI runnable never runs and only the message
            // text reaches the handler.
            handlerMsg.what = 3;
            handlerMsg.obj = exception.getMessage();
        }
        activity.mainHandler.sendMessage(handlerMsg);
    }
}
