/*
 * Routes clicks from difficulty dialogs, an end-of-game dialog and a share sheet, choosing the
 * behaviour by the action code fixed at construction. Two cases set a numeric difficulty on their
 * activity and pass the same number to the selection helper. One case commits the color-reaction
 * level to its presenter, preferences and view, and another closes a dialog and its activity. The
 * default case renders a share image, writes it to the app cache and hands it to the system share
 * chooser.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.task.HomeDataUtils;
import app.task.ColorReactionPage;

import app.brain.view.StringCallbackC;

import app.mvp.GameView;

import app.ai.state.ToastHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.io.File;
import java.io.FileOutputStream;

public final class DialogClickListener implements View.OnClickListener {

    public final BaseMvpActivity activity;
    public final KeyEvent.Callback callback;
    public final int action;

    public DialogClickListener(BaseMvpActivity activity, KeyEvent.Callback callback, int action) {
        this.action = action;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ChimpanzeeTestDifficultyActivity activity = (ChimpanzeeTestDifficultyActivity) this.activity;
                Object target = this.callback;
                activity.difficulty = 2;
                ChimpanzeeTestDifficultyActivity.updateDifficultySelection((View) target, 2);
                break;
            }
            case 1: {
                ColorReactionDifficultyActivity activity = (ColorReactionDifficultyActivity) this.activity;
                Object target = this.callback;
                ColorReactionPage presenter = (ColorReactionPage) activity.presenter;
                // The activity's pending choice becomes the presenter level. The preference stores
                // getDifficultyLabel of it, the same label DispatchRunnable sends as the game's
                // difficulty extra, while the view gets the separate getLevelName text.
                presenter.level = activity.difficulty;
                SharedPreferences prefs = presenter.getContext()
                        .getSharedPreferences("ColorReactionPrefs", Context.MODE_PRIVATE);
                prefs.edit().putString("difficulty_level", HomeDataUtils.getDifficultyLabel(presenter.level)).apply();
                GameView view = presenter.view;
                if (view != null) {
                    ((StringCallbackC) view).onStringC(HomeDataUtils.getLevelName(presenter.level));
                }
                ((Dialog) target).dismiss();
                break;
            }
            case 2: {
                FormulaDecompositionDifficultyActivity activity = (FormulaDecompositionDifficultyActivity) this.activity;
                Object target = this.callback;
                activity.difficulty = 1;
                FormulaDecompositionDifficultyActivity.setDifficultySelection((View) target, 1);
                break;
            }
            case 3: {
                ReactionTimeGameActivity activity = (ReactionTimeGameActivity) this.activity;
                Object target = this.callback;
                ((Dialog) target).dismiss();
                activity.finish();
                break;
            }
            default: {
                TimeMemoryPreviewActivity activity = (TimeMemoryPreviewActivity) this.activity;
                Object target = this.callback;
                ((BottomSheetDialog) target).dismiss();
                Bitmap bitmap = activity.createShareBitmap();
                // A null bitmap ends the click with the failure toast before any file is written.
                if (bitmap == null) {
                    ToastHelper.showToast(activity.getString(R.string.my_time_memory_share_failed));
                    return;
                }
                Uri shareUri = null;
                try {
                    File shareDir = new File(activity.getCacheDir(), "share");
                    if (!shareDir.exists()) {
                        shareDir.mkdirs();
                    }
                    // A millisecond timestamp in the name gives each share its own file, such as
                    // cache/share/share_<millis>.jpg. The file is written as JPEG at quality 90
                    // and closed by try-with-resources.
                    File file = new File(shareDir, "share_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.flush();
                    }
                    if (Build.VERSION.SDK_INT >= 24) {
                        shareUri = FileProvider.getUriForFile(
                                activity,
                                activity.getPackageName() + ".fileprovider",
                                file
                        );
                    } else {
                        shareUri = Uri.fromFile(file);
                    }
                } catch (Exception e) {
                    Log.e("TimeMemoryPreview", "保存分享图片失败", e);
                }
                // The bitmap is no longer needed once compressed, so it is recycled on both the
                // success and the failure path before the URI check.
                bitmap.recycle();
                if (shareUri == null) {
                    ToastHelper.showToast(activity.getString(R.string.my_time_memory_share_failed));
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                // Grants the receiving app read access to the content URI for this intent.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(shareIntent, activity.getString(R.string.share));
                activity.startActivity(chooser);
                break;
            }
        }
    }
}
