/*
 * About screen showing the current version plus three clickable views: update check, service
 * contact and the ICP filing link. The activity is the click listener for all three, and onClick
 * tells them apart. The update check runs AiApiClient.checkAppUpdate on TaskExecutor and posts the
 * result as message 4096 to VersionCheckHandler. ApkDownloadTask downloads an APK into the app's
 * external download folder, shows progress in a single notification on the "update" channel, and
 * then starts the install intent.
 */
package com.obvetro.retouch.activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.VersionResult;

import app.ai.state.TaskExecutor;
import app.dialog.ConsultDialog;
import app.dialog.WarningDialog2;
import androidx.core.app.NotificationCompat;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AboutActivity extends BaseTopbarActivity {

    public TextView checkVersionView;
    public ConsultDialog consultDialog;
    public EditText wechatView;
    public TextView icpView;
    /**
     * Created at the end of onCreate; clicks are not delivered until onCreate returns, so it is
     * set before onClick first posts to it.
     */
    public VersionCheckHandler versionHandler;
    public WarningDialog2 warningDialog;

    /**
     * Assigned inside ApkDownloadTask.run rather than in onCreate, so it stays null until a
     * download starts.
     */
    public NotificationManager notificationManager;

    /**
     * Does blocking network and file I/O, so it must run off the main thread. It uses the
     * enclosing activity for system services, strings and startActivity.
     */
    public final class ApkDownloadTask implements Runnable {

        public final String url;

        public ApkDownloadTask(String url) {
            this.url = url;
        }

        @Override
        public final void run() {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from API 26; on older releases NotificationCompat
            // ignores the "update" channel id.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel("update",
                        "消息推送", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            Context context = getApplicationContext();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "update");
            builder.setSmallIcon(R.mipmap.app_icon);
            builder.setTicker(getString(R.string.notimana_update_ticker));
            builder.setContentTitle(getString(R.string.notimana_update_title));
            builder.setContentText(getString(R.string.notimana_update_content));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);

            // The id 65536 is reused for every progress post, the cancels and the failure message,
            // so they all update or remove this one notification.
            notificationManager.notify(65536, builder.build());

            try {
                // FileOutputStream truncates an existing file, so any earlier retouch.apk is
                // replaced.
                File file = new File(FileUtils.getExternalAppDir("download"), "retouch.apk");

                URL url = new URL(AiApiClient.serverUrl(this.url));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 40 s to establish the connection, and up to 20 s of waiting for each read.
                conn.setConnectTimeout(40 * 1000);
                conn.setReadTimeout(20 * 1000);
                conn.setRequestMethod("GET");
                // A status other than 200 only removes the notification without any failure text;
                // exceptions go to the catch below.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    OutputStream outputStream = null;
                    try {
                    // getContentLength gives -1 when the length is unknown, which sends the loop
                    // into the indeterminate-bar branch.
                    int fileSize = conn.getContentLength();
                    int downloadedSize = 0;
                    outputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int size;
                    while ((size = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, size);
                        downloadedSize += size;
                        if (fileSize > 0) {
                            // The float cast avoids integer division, which would stay 0 until the
                            // end. Example: 1,048,576 of 4,194,304 bytes gives 25.0, shown as
                            // "25%" with the bar at 25 of 100.
                            float progress = downloadedSize / (float)fileSize * 100;
                            builder.setContentText(Math.round(progress) + "%");
                            builder.setProgress(100, Math.round(progress), false);
                        } else {
                            builder.setProgress(0, 0, true);
                        }
                        // Posts once per chunk of up to 4096 bytes; setOnlyAlertOnce keeps these
                        // repeated posts from alerting again.
                        notificationManager.notify(65536, builder.build());
                    }
                    } finally {
                        // Runs even when the copy throws, closing both streams and the connection
                        // before the exception reaches the catch below.
                        inputStream.close();
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        conn.disconnect();
                    }
                    // The progress notification is removed before the installer opens for the
                    // saved file's absolute path.
                    notificationManager.cancel(65536);
                    startActivity(AppUtils.createInstallIntent(AboutActivity.this, file.getAbsolutePath()));
                } else {
                    notificationManager.cancel(65536);
                }
            } catch (Exception e) {
                // Covers URL, connection, timeout and file errors; setProgress(0, 0, false)
                // removes the bar, leaving only the failure text.
                builder.setContentText("更新下载失败");
                builder.setProgress(0, 0, false);
                notificationManager.notify(65536, builder.build());
            }

        }
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_about;
    }

    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();

        TextView versionView = findViewById(R.id.ctn_tv_version);
        versionView.setText("当前版本：" + AppUtils.getVersionName());
        checkVersionView = findViewById(R.id.tv_check_version);
        // The activity listens to its own clickable views; onClick compares the view or its id to
        // choose the action.
        checkVersionView.setOnClickListener(this);

        wechatView = findViewById(R.id.et_wx);
        titleView.setText("关于");
        titleView.setVisibility(View.VISIBLE);

        wechatView.setOnClickListener(this);
        consultDialog = new ConsultDialog(this);
        consultDialog.setConsultText(getResources().getString(R.string.dialog_consult_consult));
        consultDialog.setTitle(getResources().getString(R.string.dialog_consult_wechat));
        icpView = findViewById(R.id.tv_icp);
        icpView.setPaintFlags(icpView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        icpView.setOnClickListener(this);
        consultDialog.listener = new WechatInstallCheckCallback(this);

        // Built last in onCreate; only onClick, which cannot run before onCreate returns, depends
        // on it.
        versionHandler = new VersionCheckHandler(this);
    }

    @Override
    public void onClick(View v) {
        // The three checks below are separate ifs, so a view matching none of them only gets the
        // base handling.
        super.onClick(v);
        if (v == checkVersionView) {
            // The update request runs on TaskExecutor, and its VersionResult travels back as
            // msg.obj with what 4096, which is how VersionCheckHandler recognises it.
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    VersionResult obj = AiApiClient.getInstance().checkAppUpdate();
                    Message msg = versionHandler.obtainMessage();
                    msg.what = 4096;
                    msg.obj = obj;
                    versionHandler.sendMessage(msg);
                }
            });
        }
        if (v.getId() == R.id.et_wx) {
            UserHelper.getCurrentUser().getId();
            // The service text is copied to the clipboard before the consult dialog opens.
            ImageUtils.copyToClipboard(this, getString(R.string.kefuwx));
            consultDialog.showDialog();
        }
        if (v.getId() == R.id.tv_icp) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://beian.miit.gov.cn/");
            intent.setData(uri);
            // resolveActivity returns null when no app can open the link, so the tap then does
            // nothing instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }
}
