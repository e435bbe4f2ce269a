/*
 * Shows the user's account screen: membership state, name, saved avatar and bound phone number,
 * all read from DataCache and AppPrefs when the screen is created. Taps on the rows open feedback,
 * terms, about, login or payment screens, or the share popup. Tapping the avatar opens the album
 * (request 100), and the chosen image is saved to a new PNG file. That file's path is stored in
 * AppPrefs so the next onCreate shows the same avatar. Sharing first writes the app icon to a
 * fixed file so the share popup can attach it.
 */
package com.obvetro.retouch.activity;

import app.core.AppPrefs;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.StringUtil;
import app.ui.util.AppUtils;
import app.cache.AppConstants;
import app.cache.DataCache;
import app.dialog.SharePopup;
import app.dialogs.ShareAnimationListener;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.model.ShareContent;
import app.activity.listeners.ShareCallback;
import app.util.FileUtils;
import app.core.ImageUtils;

import com.obvetro.retouch.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseTopbarActivity {
  public ImageView buyVipImage;
  public ImageView headPortraitImage;

  @Override
  public void setupTopbar(ConstraintLayout root) {
    // Swaps the top bar background for the user theme image.
    root.setBackgroundResource(R.drawable.theme_user_bg);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    buyVipImage = findViewById(R.id.iv_buyVip);
    // The vip flag picks both the badge image here and the expiry text below.
    if (!DataCache.getInstance().loader.vip) {
      buyVipImage.setImageResource(R.mipmap.icon_buyvip);
    } else {
      buyVipImage.setImageResource(R.mipmap.icon_vip_payed);
    }

    TextView nameText = findViewById(R.id.tv_name);
    nameText.setText(DataCache.getInstance().loader.userName);

    TextView expireDateText = findViewById(R.id.tv_expireDate);
    if (!DataCache.getInstance().loader.vip) {
      expireDateText.setText("您还不是会员，快去成为会员吧");
    } else {
      expireDateText.setText("会员有效期至:"
          + DataCache.getInstance().loader.getExpireDate());
    }

    headPortraitImage = findViewById(R.id.iv_head_portrait);
    // 加载用户头像
    String headPortraitPath = AppPrefs.getInstance().getString(AppConstants.Keys.userHeadPathKey);
    if (!TextUtils.isEmpty(headPortraitPath)) {
      Bitmap bitmap = ImageUtils.decodeWithScale(headPortraitPath, 800, 800, new ArrayList<>());
      if (bitmap != null) {
        headPortraitImage.setImageBitmap(bitmap);
      }
    }

    // 绑定手机号
    TextView bindPhoneNum = findViewById(R.id.tv_text_bind_phonum);
    String phonenum = DataCache.getInstance().loader.phoneNumber;
    // Only values longer than 11 characters count as bound, and a leading "+86" is stripped. For
    // example, a 14-character value starting with "+86" shows its last 11 characters, while a
    // plain 11-character value shows the bind prompt.
    if (!TextUtils.isEmpty(phonenum) && phonenum.length() > 11) {
      phonenum = phonenum.startsWith("+86") ? phonenum.substring(3, phonenum.length()) : phonenum;
      StringBuilder builder = new StringBuilder();
      builder.append("已绑定(").append(phonenum).append(")");
      bindPhoneNum.setText(builder.toString());
    } else {
      bindPhoneNum.setText("绑定手机号");
    }

    buyVipImage.setOnClickListener(this);
    findViewById(R.id.ctl_user_feedback).setOnClickListener(this);
    findViewById(R.id.ctl_user_recommend).setOnClickListener(this);
    findViewById(R.id.ctl_user_terms).setOnClickListener(this);
    findViewById(R.id.ctl_user_about).setOnClickListener(this);
    findViewById(R.id.ctl_user_bind).setOnClickListener(this);
    headPortraitImage.setOnClickListener(this);
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.act_user;
  }

  @Override
  public void onClick(View v) {
    // finish() does not return here, so the switch below still runs for the same view.
    if (v == closeButton) {
      finish();
    }
    switch (v.getId()) {
      case R.id.ctl_user_feedback:
        StringUtil.launch(this, FeedBackActivity.class);
        break;
      case R.id.ctl_user_recommend:
        shareTo(v);
        break;
      case R.id.ctl_user_terms:
        Intent intent = new Intent(UserActivity.this, AgreementActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
        break;
      case R.id.ctl_user_about:
        StringUtil.launch(this, AboutActivity.class);
        break;
      case R.id.ctl_user_bind:
        StringUtil.launch(this, LoginActivity.class);
        break;

      case R.id.iv_buyVip:
        StringUtil.launch(this, PayActivity.class);
        break;

      // selectCount 0 is passed the same way as for the repair screen's album; the result comes
      // back to onActivityResult under request 100.
      case R.id.iv_head_portrait:
        Intent intent1 = new Intent(this, AlbumActivity.class);
        intent1.putExtra("selectCount", 0);
        startActivityForResult(intent1, 100);
        break;

      default:
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
      // The album returns a serializable list; only its first entry is used, and an empty or null
      // list changes nothing.
      List<MediaInfo> selections = (List<MediaInfo>) data.getSerializableExtra("selections");
      if (selections != null && selections.size() > 0) {
        MediaInfo media = selections.get(0);
        Bitmap bitmap = ImageUtils.decodeWithScale(media.getPath(), 800, 800, new ArrayList<>());
        headPortraitImage.setImageBitmap(bitmap);
        // Each pick is saved under a newly built name in ".ocrCrop", then the preference is
        // overwritten to point at it.
        File headPortraitFile = new File(
            FileUtils.getExternalDir(".ocrCrop"), StringUtil.buildName(new StringBuilder(), ".png"));
        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG,
            100, bitmap, headPortraitFile.getPath());
        AppPrefs.getInstance().putString(AppConstants.Keys.userHeadPathKey, headPortraitFile.getPath());
      }

    }
  }

  /**
   * The share image and text are built in full before the popup opens; v is only used to anchor
   * the popup to its window.
   */
  public void shareTo(View v) {
    String content = getString(R.string.share_content);
    // The icon goes to the same "share.png" on every call, replacing the previous file; write
    // errors are printed and sharing still goes ahead.
    File imgFile = new File(FileUtils.getExternalDir("pic"), "share.png");
    try (FileOutputStream out = new FileOutputStream(imgFile)) {
      Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
      b2.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    String title = getString(R.string.share_title);
    // Comes from the shared cache and is passed on as is, so it may be null if the key was never
    // set.
    String imageUrl = DataCache.cache.get("SHARE_IMG_URL");

    ShareContent shareContent = new ShareContent();
    shareContent.setTitle(title);
    shareContent.setTitleUrl("https://files.example/app/apk/app.apk");
    shareContent.setSiteUrl("https://files.example/app/apk/app.apk");
    shareContent.setText(content);
    shareContent.setOriginTitleUrl("https://files.example/app/apk/app.apk");
    shareContent.setImagePath(imgFile.getAbsolutePath());
    shareContent.setImageUrl(imageUrl);

    AppUtils.logError("shareContent=" + shareContent);
    SharePopup shareDialog = new SharePopup(this, shareContent);
    try {
      if (shareDialog.popup != null) {
        View contentView = shareDialog.popup.getContentView();
        PopupWindow popupWindow = shareDialog.popup;
        int sdkInt = Build.VERSION.SDK_INT;
        popupWindow.showAtLocation(v, Gravity.START | Gravity.TOP, 0, 0);
        // Animates from one parent height below to an absolute 100 px offset, with zero duration,
        // so items jump straight into place. The listener receives the share popup.
        TranslateAnimation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0F,
            Animation.RELATIVE_TO_PARENT, 0.0F,
            Animation.RELATIVE_TO_PARENT, 1.0F,
            Animation.ABSOLUTE, 100.0F);
        animation.setDuration(0L);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new ShareAnimationListener(shareDialog));
        GridView platformsGrid = (GridView) contentView.findViewById(R.id.gv_platforms);
        // The same animation drives the platform grid's children in normal order with no delay,
        // and also the cancel text.
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.0F);
        platformsGrid.setLayoutAnimation(controller);
        ((TextView) contentView.findViewById(R.id.tv_cancel)).setAnimation(animation);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The listener is set after the popup is shown, whether or not showing it succeeded.
    shareDialog.listener = new ShareCallback(this);
  }
}
