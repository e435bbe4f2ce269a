/*
 * Builds a full-screen popup with a grid of share targets made from localized names and icons. A
 * tap on a cell turns the popup's ShareContent into the matching action: starting QQShareActivity
 * with a share type, copying text to the clipboard, opening an SMS composer or showing an email
 * chooser. The constructor assembles and sorts the platform list, inflates the window and wires
 * the grid adapter. showAt then displays it, and each cell's click handler dismisses it before
 * dispatching. toPlatformKey maps display names back to fixed keys that the optional ShareListener
 * receives, and QQShareActivity.callback is a static slot the handler overwrites on the paths that
 * do not return early.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.QQShareActivity;
import com.obvetro.retouch.model.ShareContent;
import com.obvetro.retouch.model.SharePlatform;

import app.ai.state.ToastHelper;
import app.dialogs.ShareAnimationListener;
import app.util.FileUtils;
import app.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class SharePopup {
    public final Context context;
    /**
     * Parallel tables: iconResIds[r][i] is the icon for nameResIds[r][i], so the two must keep the
     * same lengths and order. The constructor reads only row 0.
     */
    public final int[][] iconResIds = {new int[]{R.drawable.ssdk_oks_classic_wechatmoments, R.drawable.ssdk_oks_classic_wechat, R.drawable.ssdk_oks_classic_qq, R.drawable.ssdk_oks_classic_copy}, new int[]{R.drawable.ssdk_oks_classic_wechatmoments, R.drawable.ssdk_oks_classic_qzone}};
    public final int[][] nameResIds = {new int[]{R.string.share_wechat_moment, R.string.share_wechat, R.string.share_qq, R.string.share_copy}, new int[]{R.string.share_wechat_moment, R.string.share_qq_zone}};
    /**
     * Optional; every use is null-checked, so sharing still runs without it but no events are
     * reported.
     */
    public ShareListener listener;
    /**
     * Raw list of SharePlatform, filled and sorted by the constructor and indexed by grid position
     * in PlatformAdapter.
     */
    public ArrayList platforms;
    /**
     * Stays null when the constructor returns early on an empty list, which turns showAt and
     * dismissPopup into no-ops.
     */
    public PopupWindow popup;
    /**
     * The QQ, QZone and WeChat branches forward this same object to QQShareActivity as the
     * shareContent extra.
     */
    public ShareContent shareContent;

    /**
     * onShareStart fires before the install checks for any name with a known key. onWarning
     * carries a localized message when the needed app is missing. onShared carries the platform
     * key from the QQ, QZone, SMS, email and copy branches.
     */
    public interface ShareListener {
        void onShareStart();

        void onShared(String platform);

        void onWarning(String message);
    }

    public SharePopup(Context context, ShareContent shareContent) {
        int[] toShowPlatforms = new int[]{0, 1};
        this.context = context;
        if (toShowPlatforms.length > 0) {
            this.platforms = new ArrayList();
            // Priority is the row index, so before sorting the order is moments, chat, QQ, copy.
            // Collections.sort then applies SharePlatform's natural ordering, which requires
            // SharePlatform to be Comparable.
            for (int i = 0; i < this.nameResIds[0].length; i++) {
                SharePlatform platform = new SharePlatform();
                int nameResId = this.nameResIds[0][i];
                platform.setName(context.getString(nameResId));
                platform.setResId(this.iconResIds[0][i]);
                platform.setPriority(i);
                this.platforms.add(platform);
            }
            Collections.sort(this.platforms);
        }
        // On an empty list the popup is never created and shareContent stays unset.
        if (this.platforms.size() == 0) {
            ToastHelper.showToast("no QQ or Wechat installed");
            return;
        }
        this.shareContent = shareContent;
        View view = View.inflate(context, R.layout.popup_share, null);
        // Match-parent in both directions, so the window covers the whole screen when showAt
        // places it at 0,0.
        this.popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.popup.setBackgroundDrawable(new ColorDrawable(16777215));
        // Focusable so the popup takes key input, such as the back key, while it is shown.
        this.popup.setFocusable(true);
        this.popup.setOnDismissListener(new PopupDismissListener(this));
        // Hides the status bar and lets content lay out beneath it; sticky immersive mode makes
        // bars that are swiped in hide again.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        RelativeLayout rlParent = (RelativeLayout) view.findViewById(R.id.rl_parent);
        rlParent.setOnClickListener(new ClickForwarder(this));
        GridView gvPlatforms = (GridView) view.findViewById(R.id.gv_platforms);
        int showPlatformCount = this.platforms.size();
        // 3 columns for 1-3 or 5-6 platforms, 4 for exactly 4 or more than 6, otherwise none
        int columnCount = 0;
        // With the four built-in entries this yields 4 columns in a single row.
        if ((showPlatformCount > 0 && showPlatformCount < 4) || (showPlatformCount > 4 && showPlatformCount <= 6)) {
            columnCount = 3;
        } else if (showPlatformCount == 4 || showPlatformCount > 6) {
            columnCount = 4;
        }
        gvPlatforms.setNumColumns(columnCount);
        gvPlatforms.setAdapter(new PlatformAdapter());
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new DismissClickListener5(this));
        // The unit is physical millimetres, so the size is the same on screens of any density.
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_MM, 2.4f);
    }

    /**
     * Compares the display name against each localized string resource in turn and returns the key
     * of the first match, so two resources with identical text resolve to the earlier key. Unknown
     * names give an empty string, which the click handler uses to skip onShareStart. platformName
     * must not be null, since equals is called on it.
     */
    public final String toPlatformKey(String platformName) {
        Context context = this.context;
        if (platformName.equals(context.getString(R.string.share_qq))) {
            return "QQ";
        }
        if (platformName.equals(context.getString(R.string.share_qq_zone))) {
            return "QZone";
        }
        if (platformName.equals(context.getString(R.string.share_wechat))) {
            return "Wechat";
        }
        if (platformName.equals(context.getString(R.string.share_wechat_moment))) {
            return "WechatMoments";
        }
        if (platformName.equals(context.getString(R.string.share_facebook))) {
            return "Facebook";
        }
        if (platformName.equals(context.getString(R.string.share_twitter))) {
            return "Twitter";
        }
        if (platformName.equals(context.getString(R.string.share_copy))) {
            return "Copy";
        }
        if (platformName.equals(context.getString(R.string.share_email))) {
            return "Email";
        }
        if (platformName.equals(context.getString(R.string.share_short_message))) {
            return "Message";
        }
        return "";
    }

    /**
     * Shows the popup at the top-left of parent's window and attaches a translate animation to the
     * grid cells and the cancel text. showAtLocation can throw when parent is not attached to a
     * window, so failures are printed and ignored.
     */
    public final void showAt(View parent) {
        PopupWindow popupWindow = this.popup;
        if (popupWindow != null) {
            try {
                View view = popupWindow.getContentView();
                popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, 0, 0);
                // Y runs from one parent height to an absolute 100 px. With a zero duration the
                // animation finishes immediately.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.ABSOLUTE, 100.0f);
                animation.setDuration(0L);
                animation.setRepeatCount(0);
                animation.setAnimationListener(new ShareAnimationListener(this));
                GridView gvPlatforms = (GridView) view.findViewById(R.id.gv_platforms);
                LayoutAnimationController controllerGridItem = new LayoutAnimationController(animation);
                // Order 0 is normal order, and with zero delay every cell starts together.
                controllerGridItem.setOrder(0);
                controllerGridItem.setDelay(0.0f);
                gvPlatforms.setLayoutAnimation(controllerGridItem);
                TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
                tvCancel.setAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ignores a null popup and prints any exception from dismiss, so it can be called whether or
     * not the window is showing.
     */
    public final void dismissPopup() {
        try {
            if (this.popup != null) {
                this.popup.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds platforms to grid cells by position, and each cell's click listener carries the whole
     * share dispatch.
     */
    public final class PlatformAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            int size = SharePopup.this.platforms.size();
            // Caps the grid at eight cells: 10 platforms show 8, while the four built-in ones show
            // 4.
            return size >= 8 ? 8 : size;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0L;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up and cached in a ViewHolder only for a freshly inflated
            // cell. Recycled cells reuse the tag, so the millimetre text size set here carries
            // over.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SharePopup.this.context, R.layout.gridview_platforms, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.dividerView = convertView.findViewById(R.id.view_divider);
                convertView.setTag(holder);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_MM, 2.2f);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SharePlatform platform = (SharePlatform) SharePopup.this.platforms.get(position);
            int resId = platform.getResId();
            holder.iconView.setImageResource(resId);
            final String platformName = platform.getName();
            holder.nameView.setText(platformName);
            // Reattached on every bind so the captured platformName matches the cell's current
            // position even when the view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int installedWechat;
                    int version;
                    int installedWechat2;
                    // Fires before the install checks, so a listener can receive onShareStart
                    // followed by onWarning and no share.
                    if (SharePopup.this.listener != null && !TextUtils.isEmpty(SharePopup.this.toPlatformKey(platformName))) {
                        SharePopup.this.listener.onShareStart();
                    }
                    // The popup closes first, even when a missing app aborts the share below.
                    SharePopup.this.dismissPopup();
                    // This key is what onShared reports and what the callback at the end is bound
                    // to.
                    String platform2 = SharePopup.this.toPlatformKey(platformName);
                    Context context = SharePopup.this.context;
                    // QQ and WeChat targets need their app installed
                    if (!platformName.equals(context.getString(R.string.share_qq)) && !platformName.equals(context.getString(R.string.share_qq_zone))) {
                        if (platformName.equals(context.getString(R.string.share_wechat)) || platformName.equals(context.getString(R.string.share_wechat_moment))) {
                            try {
                                // getPackageInfo throws NameNotFoundException when the package is
                                // absent, which is how the flag becomes 0.
                                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                                installedWechat = 1;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                                installedWechat = 0;
                            }
                            // When WeChat is missing, the handler warns and returns before any
                            // share or callback assignment.
                            if (installedWechat == 0) {
                                if (SharePopup.this.listener != null) {
                                    String warningMsg = context.getString(R.string.warning_wx_app_not_installed);
                                    SharePopup.this.listener.onWarning(warningMsg);
                                }
                                return;
                            }
                        }
                    } else {
                        try {
                            // QQ and QZone both require the QQ package.
                            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                            version = 1;
                        } catch (PackageManager.NameNotFoundException e2) {
                            e2.printStackTrace();
                            version = 0;
                        }
                        if (version == 0) {
                            if (SharePopup.this.listener != null) {
                                String warningMsg2 = context.getString(R.string.warning_qq_not_installed);
                                SharePopup.this.listener.onWarning(warningMsg2);
                            }
                            return;
                        }
                    }
                    // The title, link and text from the popup's content feed the text-based
                    // targets below.
                    String title = SharePopup.this.shareContent.getTitle();
                    String url = SharePopup.this.shareContent.getTitleUrl();
                    String comment = SharePopup.this.shareContent.getText();
                    SharePopup.this.shareContent.getSite();
                    SharePopup.this.shareContent.getSiteUrl();
                    String imagePath = SharePopup.this.shareContent.getImagePath();
                    SharePopup.this.shareContent.getImageUrl();
                    SharePopup.this.shareContent.getOriginTitleUrl();
                    ShareContent shareContent2 = new ShareContent();
                    String shareText = "";
                    if (platformName.equals(context.getString(R.string.share_qq))) {
                        if (TextUtils.isEmpty(imagePath)) {
                            // Text-only QQ share: copy the text and open QQ
                            if (!TextUtils.isEmpty(title)) {
                                shareText = title;
                            }
                            if (!TextUtils.isEmpty(comment)) {
                                shareText = shareText + " " + comment;
                            }
                            // Example: title T, comment C and url U put "T C U" on the clipboard
                            // for the user to paste inside QQ.
                            ImageUtils.copyToClipboard(context, !TextUtils.isEmpty(url) ? shareText + " " + url : shareText);
                            try {
                                context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                                installedWechat2 = 1;
                            } catch (PackageManager.NameNotFoundException e3) {
                                e3.printStackTrace();
                                installedWechat2 = 0;
                            }
                            // Opens QQ's own launch screen. If QQ is gone since the first check, a
                            // toast reports it as not installed instead.
                            if (installedWechat2 != 0) {
                                Intent intent3 = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                                context.startActivity(intent3);
                            } else {
                                ToastHelper.showToast(context.getString(R.string.app_not_installed, "QQ"));
                            }
                            // onShared is reported whether or not QQ could be opened, and the
                            // return skips the callback assignment.
                            if (SharePopup.this.listener != null) {
                                SharePopup.this.listener.onShared("QQ");
                            }
                            return;
                        }
                        shareContent2.setTitle(title);
                        shareContent2.setTitleUrl(url);
                        shareContent2.setText(comment);
                        shareContent2.setImagePath(imagePath);
                        // With an image present, QQShareActivity handles the share as type 0,
                        // receiving the popup's original content.
                        Intent intent4 = new Intent(context, QQShareActivity.class);
                        intent4.putExtra("shareContent", SharePopup.this.shareContent);
                        intent4.putExtra("shareType", 0);
                        context.startActivity(intent4);
                        if (SharePopup.this.listener != null) {
                            SharePopup.this.listener.onShared("QQ");
                        }
                    } else if (platformName.equals(context.getString(R.string.share_qq_zone))) {
                        shareContent2.setTitleUrl(url);
                        if (!TextUtils.isEmpty(comment)) {
                            shareContent2.setText(comment);
                            shareContent2.setTitle(title);
                        } else {
                            shareContent2.setText(title);
                            shareContent2.setTitle("");
                        }
                        shareContent2.setImagePath(imagePath);
                        // QZone uses share type 1 with the same content object.
                        Intent intent2 = new Intent(context, QQShareActivity.class);
                        intent2.putExtra("shareContent", SharePopup.this.shareContent);
                        intent2.putExtra("shareType", 1);
                        context.startActivity(intent2);
                        if (SharePopup.this.listener != null) {
                            SharePopup.this.listener.onShared("QZone");
                        }
                    } else if (!platformName.equals(context.getString(R.string.share_wechat)) && !platformName.equals(context.getString(R.string.share_wechat_moment))) {
                        if (platformName.equals(context.getString(R.string.share_facebook))) {
                            if (TextUtils.isEmpty(imagePath)) {
                                shareContent2.setShareType("SHARE_TEXT");
                                shareContent2.setText(comment);
                            } else {
                                shareContent2.setShareType("SHARE_WEBPAGE");
                                shareContent2.setTitleUrl(url);
                            }
                        } else if (platformName.equals(context.getString(R.string.share_twitter))) {
                            if (TextUtils.isEmpty(imagePath)) {
                                shareContent2.setShareType("SHARE_TEXT");
                                shareContent2.setText(comment);
                            } else {
                                shareContent2.setShareType("SHARE_IMAGE");
                                shareContent2.setText(comment + " " + url);
                                shareContent2.setImagePath(imagePath);
                            }
                        } else if (platformName.equals(context.getString(R.string.share_short_message))) {
                            // The SMS body prefers the comment over the title and then appends the
                            // link: empty comment, title T and url U give "T U".
                            if (!TextUtils.isEmpty(comment)) {
                                shareText = comment;
                            } else if (!TextUtils.isEmpty(title)) {
                                shareText = title;
                            }
                            String smsBody = !TextUtils.isEmpty(url) ? shareText + " " + url : shareText;
                            // SENDTO with an empty smsto address opens a messaging app with no
                            // recipient filled in.
                            Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:"));
                            smsIntent.putExtra("sms_body", smsBody);
                            context.startActivity(smsIntent);
                            if (SharePopup.this.listener != null) {
                                SharePopup.this.listener.onShared(platform2);
                            }
                            return;
                        } else if (platformName.equals(context.getString(R.string.share_email))) {
                            if (!TextUtils.isEmpty(comment)) {
                                shareText = comment;
                            } else if (!TextUtils.isEmpty(title)) {
                                shareText = title;
                            }
                            if (!TextUtils.isEmpty(url)) {
                                shareText = shareText + " " + url;
                            }
                            // Attachments other than png/jpg/jpeg are saved next to the source as share.png
                            if (!TextUtils.isEmpty(imagePath) && !imagePath.endsWith(".png") && !imagePath.endsWith(".jpg") && !imagePath.endsWith(".jpeg")) {
                                // Example: /a/b/photo.webp is copied to /a/b/share.png and that
                                // copy is attached. endsWith is case-sensitive, so photo.PNG is
                                // copied too.
                                String tempEmailImage = imagePath.substring(0, imagePath.lastIndexOf(File.separator)) + File.separator + "share.png";
                                FileUtils.copyFile(imagePath, tempEmailImage);
                                imagePath = tempEmailImage;
                            }
                            File attachFile = null;
                            if (!TextUtils.isEmpty(imagePath)) {
                                File file = new File(imagePath);
                                // Only an existing, non-empty file is attached; otherwise the mail
                                // goes out as text only.
                                if (file.exists() && file.length() > 0) {
                                    attachFile = file;
                                }
                            }
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            // A null address array leaves the recipients for the user to fill in.
                            shareIntent.putExtra("android.intent.extra.EMAIL", (String[]) null);
                            shareIntent.putExtra("android.intent.extra.TEXT", shareText);
                            shareIntent.putExtra("android.intent.extra.SUBJECT", title);
                            if (attachFile != null && attachFile.exists() && attachFile.length() > 0) {
                                if (Build.VERSION.SDK_INT >= 24) {
                                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", attachFile);
                                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                                } else {
                                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(attachFile));
                                }
                            }
                            // The generic binary type, together with the chooser, lets the user
                            // pick any app that accepts SEND.
                            shareIntent.setType("application/octet-stream");
                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.select_app_to_use)));
                            if (SharePopup.this.listener != null) {
                                SharePopup.this.listener.onShared(platform2);
                            }
                            return;
                        } else if (platformName.equals(context.getString(R.string.share_copy))) {
                            // Joins title, comment and link with spaces in the same way as the
                            // text-only QQ case.
                            if (!TextUtils.isEmpty(title)) {
                                shareText = title;
                            }
                            if (!TextUtils.isEmpty(comment)) {
                                shareText = shareText + " " + comment;
                            }
                            String copyText = !TextUtils.isEmpty(url) ? shareText + " " + url : shareText;
                            ImageUtils.copyToClipboard(context, copyText);
                            ToastHelper.showToast(context.getString(R.string.customtoast_already_copied_to_clipboard));
                            if (SharePopup.this.listener != null) {
                                SharePopup.this.listener.onShared(platform2);
                            }
                            return;
                        }
                    } else {
                        // WeChat chat is share type 2 and Moments is type 3. Unlike the QQ
                        // branches, no onShared is sent here.
                        Intent intent = new Intent(context, QQShareActivity.class);
                        intent.putExtra("shareType", platformName.equals(context.getString(R.string.share_wechat)) ? 2 : 3);
                        intent.putExtra("shareContent", SharePopup.this.shareContent);
                        context.startActivity(intent);
                    }
                    // Static field, so the last click overwrites it. It is reached by QQ with an
                    // image, QZone, WeChat, and any name that no branch returned for.
                    QQShareActivity.callback = new QqShareCallback(SharePopup.this, platform2);
                }
            });
            // The divider shows for positions 0 to 3 and is hidden from the fifth cell on, which
            // with four columns means the second row.
            if (position > 3) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Caches a cell's child views in the convertView tag to avoid repeated findViewById calls.
     */
    public final class ViewHolder {
        public View dividerView;
        public ImageView iconView;
        public TextView nameView;
    }
}
