/*
 * Sets up RepairHair2Activity. A face count below one, or any exception from detection, shows a
 * toast, finishes the activity and ends the task. Otherwise it fills activity.aiHairBeans (an
 * empty list on TaskException) and appends each template group to activity.hairBeans. It then
 * posts one runnable that builds tabLayout and aiTabLayout, attaches their selection listeners and
 * shows list 0 of each. All view work goes through runOnUiThread, so only the API calls run on the
 * thread that executes this task.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.HairBean;

import java.util.ArrayList;

/**
 * Sets up the hair screen. It needs a detected face, loads the AI hair types and the hairstyle
 * templates, then builds both tab bars on the UI thread.
 */
public final class HairInitTask implements Runnable {
   /**
    * Shared activity whose fields this task writes and whose views the posted runnable builds.
    */
   public final RepairHair2Activity activity;

   public HairInitTask(RepairHair2Activity activity) {
      this.activity = activity;
   }

   public final void run() {
      // 检测不到人脸或检测出错时提示并退出
      try {
         // The check is "< 1", so a count of 0 or any negative result takes the exit path.
         if (AiApiClient.getInstance().detectFace(activity.imagePath) < 1) {
            activity.runOnUiThread(new Runnable() {
               public void run() {
                  ToastHelper.showToast(activity.getString(R.string.warning_no_face_detected));
                  activity.finish();
               }
            });
            // Returning here stops the hair loading, because finish() has only been posted.
            return;
         }
      } catch (Exception e) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               ToastHelper.showToast(activity.getString(R.string.warning_no_face_detected));
               activity.finish();
            }
         });
         return;
      }

      try {
         activity.aiHairBeans = AiApiClient.getInstance().getAiHairTypes();
      } catch (TaskException e) {
         // With an empty list, the AI tab loop below adds no tabs.
         activity.aiHairBeans = new ArrayList<>();
      }
      try {
         // The hairstyle tab's groups, each led by the original hairstyle (as HairBean's isNoHair
         // gives it); a failed fetch leaves that tab bar without tabs.
         for (Object group : AiApiClient.getInstance().getHairTemplates()) {
            ((HairBean) group).getList().add(0, new HairBean.HairItemBean("", "", "原发型", "-1", true));
            // The group is appended to the activity's list, which is not cleared here.
            activity.hairBeans.add((HairBean) group);
         }
      } catch (TaskException e) {
         // A failure is only printed; hairBeans keeps whatever it already held.
         e.printStackTrace();
      }
      activity.runOnUiThread(new Runnable() {
         public void run() {
            TabLayout.Tab presetTab;
            View tabV;
            TextView tvTitle;
            ImageView image;
            // Tabs are added in hairBeans order, so a tab's position equals its group index.
            // HairTabSelectedListener2 relies on this.
            for (int i = 0; i < activity.hairBeans.size(); i++) {
               presetTab = activity.tabLayout.newTab();
               // The view is inflated without attaching to a parent because the tab owns it as its
               // custom view.
               tabV = LayoutInflater.from(activity).inflate(R.layout.tab_hair, null,
                     false);
               tvTitle = tabV.findViewById(R.id.tv_title);
               image = tabV.findViewById(R.id.image);
               // "MALE".equals also tolerates a null type. Any other type, including null, gets
               // the female icon and label.
               if ("MALE".equals(activity.hairBeans.get(i).getType())) {
                  image.setImageResource(R.mipmap.hairstyle_male);
                  tvTitle.setText("男生");
               } else {
                  image.setImageResource(R.mipmap.hairstyle_female);
                  tvTitle.setText("女生");
               }
               // 15 dp is converted to pixels and passed as COMPLEX_UNIT_PX, so it is not scaled a
               // second time.
               tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(15.0F));

               tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
               presetTab.setCustomView(tabV);
               activity.tabLayout.addTab(presetTab);
            }

            // The listener is attached after the tabs. TabLayout auto-selects the first tab added
            // without firing this listener, so list 0 is shown explicitly on the next line.
            activity.tabLayout.addOnTabSelectedListener(new HairTabSelectedListener2(activity));

            // Shows the group of the auto-selected first tab.
            activity.showHairList(0);

            // Builds the AI hair type tabs the same way, from aiHairBeans.
            for (int i = 0; i < activity.aiHairBeans.size(); i++) {
               presetTab = activity.aiTabLayout.newTab();
               tabV = LayoutInflater.from(activity).inflate(R.layout.tab_hair, null,
                     false);
               tvTitle = tabV.findViewById(R.id.tv_title);
               image = tabV.findViewById(R.id.image);
               if ("MALE".equals(activity.aiHairBeans.get(i).getType())) {
                  image.setImageResource(R.mipmap.hairstyle_male);
                  tvTitle.setText("男生");
               } else {
                  image.setImageResource(R.mipmap.hairstyle_female);
                  tvTitle.setText("女生");
               }

               tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(15.0F));

               tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
               presetTab.setCustomView(tabV);
               activity.aiTabLayout.addTab(presetTab);
            }

            // Attached after the tabs for the same reason as above, followed by an explicit
            // showAiHairList(0).
            activity.aiTabLayout.addOnTabSelectedListener(new HairTabSelectedListener(activity));

            activity.showAiHairList(0);
         }
      });
   }
}
