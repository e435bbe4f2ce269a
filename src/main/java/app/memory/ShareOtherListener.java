/*
 * Shares a record through the system chooser. The activity renders the record to a bitmap, which
 * is saved as a JPEG in a share folder under the app cache and exposed as a URI. A FileProvider
 * content URI is used on API 24 and later, and a file URI before that. If rendering or saving
 * fails, the share-failed toast is shown instead.
 */
package app.memory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import app.ai.state.ToastHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.model.CreateCloudBean;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareOtherListener implements View.OnClickListener {

    public final MyTimeMemoryActivity activity;

    public final BottomSheetDialog sheet;

    public final CreateCloudBean bean;

    public ShareOtherListener(MyTimeMemoryActivity activity, BottomSheetDialog sheet, CreateCloudBean bean) {
        this.activity = activity;
        this.sheet = sheet;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        int initialValue = MyTimeMemoryActivity.initialValue;
        sheet.dismiss();
        Bitmap bitmap = this.activity.createShareBitmap(this.bean);
        // A null bitmap means there is nothing to share, so the toast appears and no file is
        // written.
        if (bitmap == null) {
            ToastHelper.showToast(this.activity.getString(R.string.my_time_memory_share_failed));
        } else {
            Uri uri;
            try {
                File shareDir = new File(this.activity.getCacheDir(), "share");
                if (!shareDir.exists()) {
                    // The result of mkdirs is not checked. If the folder is missing, opening the
                    // stream below throws, and the catch handles it.
                    shareDir.mkdirs();
                }

                // The millisecond timestamp gives each share its own file name, in the form
                // share_<millis>.jpg.
                String fileName = "share_" + System.currentTimeMillis() + ".jpg";
                File shareFile = new File(shareDir, fileName);
                FileOutputStream stream = new FileOutputStream(shareFile);
                try {
                    // JPEG quality is 90 of 100. The finally block closes the stream even when
                    // compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
                // From API 24, passing a file URI to another app throws FileUriExposedException,
                // so a content URI is used instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    MyTimeMemoryActivity context = activity;
                    StringBuilder builder = new StringBuilder();
                    // The authority is the package name plus .fileprovider. It must match the
                    // provider declared in the manifest, or getUriForFile throws.
                    String authority = builder.append(this.activity.getPackageName()).append(".fileprovider").toString();
                    uri = FileProvider.getUriForFile(context, authority, shareFile);
                } else {
                    uri = Uri.fromFile(shareFile);
                }
            } catch (Exception e) {
                Log.e("MyTimeMemory", "保存分享图片失败", e);
                uri = null;
            }

            // The bitmap is recycled whether the save worked or not, so it must not be used after
            // this line.
            bitmap.recycle();
            if (uri == null) {
                ToastHelper.showToast(this.activity.getString(R.string.my_time_memory_share_failed));
            } else {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                // EXTRA_STREAM carries the image URI for ACTION_SEND.
                intent.putExtra("android.intent.extra.STREAM", uri);
                // The receiving app can read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser shows the app picker on every share, titled with the share string.
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.share)));
            }
        }
    }
}
