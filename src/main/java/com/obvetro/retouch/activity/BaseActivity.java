package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.ShareContent;

import java.io.File;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.CloudSaveDialog;
import app.dialog.ProgressDialog2;
import app.dialog.SharePopup;
import app.dialog.SimpleCallback;
import app.image.DialogUtils;
import app.user.AiTaskLauncher;
import app.user.FeatureNotifier;
import app.user.PermissionUtils;
import app.user.RepairedPicCleaner;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.RemoteApi;
import app.util.SystemUtils;

/**
 * Base of the app's screens: keeps the Context and LayoutInflater, and holds the steps many screens
 * share — the status bar, phone binding, saving and sharing results (with the AI-content metadata
 * the server adds), deleting a history record, cropping, and reporting click and success events.
 */
public class BaseActivity extends AppCompatActivity {
    public Context mContext;
    public LayoutInflater inflater;

    /**
     * Shown while a result is being saved or shared; created on first use.
     */
    public ProgressDialog2 exportDialog;

    /**
     * The app store channel the app was built for (meta-data UMENG_CHANNEL); some screens change
     * their steps or content for a channel.
     */
    public String channel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        inflater = LayoutInflater.from(this);
        channel = AppUtils.getChannelName();
    }

    /**
     * White status bar with dark icons.
     */
    public void setWhiteStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.WHITE);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Starts binding a phone number to the account: the carrier one-tap login, falling back to
     * the SMS login screen.
     */
    public void bindPhone(Activity activity) {
        com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(101, activity, activity);
    }

    public void showShortToast(String msg) {
        ToastHelper.showToast(msg);
    }

    /**
     * Reports that the user started making with the given function.
     */
    public void clickEvent(int type) {
        FeatureNotifier.showEditingNotice(type);
    }

    /**
     * Reports that the given function produced a result.
     */
    public void successEvent(int type) {
        FeatureNotifier.showSuccessNotice(type);
    }

    /**
     * Reports a named click to the backend, off the main thread.
     */
    public void setClicksEvent(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                RemoteApi.getInstance().reportClickEvent(name);
            }
        });
    }

    public int readExifRotation(String path) {
        return ImageUtils.readExifRotation(path);
    }

    /**
     * Opens the free crop for the picture; the cropped file comes back under request 1002 with
     * "savePath". needWhole starts the frame on the whole picture.
     */
    public void startCropActivity(String path, boolean needWhole) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", new File(FileUtils.getExternalAppDir("temp_pic"), System.currentTimeMillis() + ".jpg").getAbsolutePath());
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", needWhole);
        startActivityForResult(intent, 1002);
    }

    /**
     * Opens the crop with its frame fixed to width:height; the result comes back as for
     * startCropActivity.
     */
    public void startFixedCropActivity(String path, float width, float height) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", new File(FileUtils.getExternalAppDir("temp_pic"), System.currentTimeMillis() + ".jpg").getAbsolutePath());
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("need_fixed", true);
        intent.putExtra("need_fixed_width", width);
        intent.putExtra("need_fixed_height", height);
        startActivityForResult(intent, 1002);
    }

    /**
     * Shows the picture from the local copy in the app folder dir, named as the URL's last
     * segment; without one it shows the URL and keeps a copy for next time.
     */
    public void loadImageWithCache(Activity activity, ImageView imageView, final String url, String dir) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final File cache = new File(FileUtils.getExternalAppDir(dir), url.substring(url.lastIndexOf('/') + 1));
        if (cache.exists() && cache.length() > 0) {
            Glide.with(activity).load(cache).into(imageView);
            return;
        }
        Glide.with(activity).load(url).into(imageView);
        final Context appContext = activity.getApplicationContext();
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File downloaded = Glide.with(appContext).downloadOnly().load(url).submit().get();
                    FileUtils.copyFile(downloaded.getAbsolutePath(), cache.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the picture into the gallery folder, tells the media scanner and confirms. Without
     * write permission it only asks for it.
     */
    public void saveToAlubm(String path) {
        if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
            return;
        }
        String savePath = new File(FileUtils.getPicturesDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
        FileUtils.copyFile(path, savePath);
        savePush(savePath);
    }

    /**
     * Announces a file just saved to the gallery folders to the media scanner and confirms.
     */
    public void savePush(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(intent);
        ToastHelper.showToast(getString(R.string.customtoast_save_suc));
    }

    public void SharePic(String path) {
        startActivity(Intent.createChooser(app.core.ImageUtils.createShareIntent(new File(path)),
                getString(R.string.other_select_a_method_for_share)));
    }

    public void ShareVideo(String path) {
        startActivity(Intent.createChooser(SystemUtils.createVideoShareIntent(new File(path)),
                getString(R.string.other_select_a_method_for_share)));
    }

    /**
     * Shares the app itself through the share panel.
     */
    public void shareTo(View v) {
        File file = new File(FileUtils.getExternalAppDir("pic"), "share.png");
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
        FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, icon, file.getAbsolutePath());
        ShareContent content = new ShareContent();
        content.setTitle("照片时光机-用照片留住时光");
        content.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.obvetro.retouch");
        content.setOriginTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.obvetro.retouch");
        content.setText(getString(R.string.share_content));
        content.setSiteUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.obvetro.retouch");
        content.setImagePath(file.getAbsolutePath());
        content.setImageUrl(RemoteParams.loadParams().get("SHARE_IMG_URL"));
        new SharePopup(this, content).showAt(v);
    }

    /**
     * Saves (save) or shares the AI-made picture at src: the server writes the AI-content
     * metadata into it, then the copy goes to dst in the gallery folder.
     */
    public void needAiPic(String src, String dst, boolean save) {
        exportWithMetadata(src, dst, save, false);
    }

    /**
     * As needAiPic, for an AI-made video.
     */
    public void needAiVideo(String src, String dst, boolean save) {
        exportWithMetadata(src, dst, save, true);
    }

    public void needAiVideoOptimize(String src, String dst, boolean save) {
        exportWithMetadata(src, dst, save, true);
    }

    private void exportWithMetadata(final String src, final String dst, final boolean save, final boolean video) {
        if (exportDialog == null) {
            exportDialog = new ProgressDialog2(this, getString(R.string.progress_hint_save), false, false);
        }
        exportDialog.setHint(save ? "正在保存....请稍后 ~" : "正在分享....请稍后 ~");
        exportDialog.showDialog();
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    String marked = video ? RemoteApi.getInstance().restoreVideo(src)
                            : RemoteApi.getInstance().restoreImage(ImageUtils.loadBitmapWithOrientation(src));
                    FileUtils.copyFile(marked, dst);
                } catch (TaskException e) {
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        exportDialog.dismissDialog();
                        if (failure != null) {
                            ToastHelper.showToast(save ? "保存失败" : "分享失败");
                        } else if (save) {
                            savePush(dst);
                        } else if (video) {
                            ShareVideo(dst);
                        } else {
                            SharePic(dst);
                        }
                    }
                });
            }
        });
    }

    /**
     * Saving a result: when the cloud album is on (AppState.modeO == 1) the user picks phone or
     * cloud; the phone runs callback, the cloud opens the time-memory album with the picture.
     */
    public void showCloudPopAndListener(final String path, final Activity activity, final SimpleCallback callback) {
        if (AppState.modeO != 1) {
            callback.onAction();
            return;
        }
        new CloudSaveDialog(activity, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(activity, TimeMemoryActivity.class);
                intent.putExtra("extra_photo_uri", path);
                activity.startActivity(intent);
            }

            @Override
            public void onCancel() {
                callback.onAction();
            }
        }).show();
    }

    public void deleteRepairedPIC(RepairedPIC pic, boolean finish, int type) {
        deleteRepairedPIC(pic, "删除作品", "删除后，作品数据无法恢复", finish, true, type);
    }

    /**
     * After confirmation removes the record's files and row, tells the history list (type) and,
     * with finish, closes the screen; from the history it hands back extra_refresh_list.
     */
    public void deleteRepairedPIC(final RepairedPIC pic, String title, String message, final boolean finish,
                                  final boolean isHistory, final int type) {
        DialogUtils.buildConfirmDialog(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RepairedPicCleaner.deleteRepairedPic(pic);
                AiTaskLauncher.sendLocationBroadcast(mContext, type);
                if (isHistory) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_refresh_list", true);
                    setResult(RESULT_OK, intent);
                }
                if (finish) {
                    finish();
                }
            }
        }, null).create().show();
    }

    /**
     * Lets a multi-line input scroll its own text inside a scrolling page.
     */
    public void editScroll(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * True when view is an input and the touch falls outside it.
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
