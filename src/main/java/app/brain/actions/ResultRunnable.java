/*
 * Runs follow-up steps on the UI thread, chosen by an action code. Code 0 shares a saved report
 * image that TaskRunnable passes in as a content Uri. Codes 1 and 2 start a game, using the
 * difficulty held by the screen's presenter. Every other code applies a loaded template list to
 * the template screen. The activity and the payload are cast separately in each branch, so each
 * code must be built with matching types.
 */
package app.brain.actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.ActivityAndLevelHelpers;

import app.task.ChimpanzeeDifficultyPresenter;
import app.task.FormulaDifficultyPresenter;
import app.task.HomeDataUtils;

import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.interest.InterestPictureTemplateActivity;
import com.obvetro.retouch.activity.repair.interest.InterestTitleAdapter;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.List;

import app.ai.state.ToastHelper;

/**
 * 结果执行器
 */
public final class ResultRunnable implements Runnable {

    /**
     * Branch selector: 0 is the share, 1 the chimpanzee game, 2 the formula game, and anything
     * else the template list.
     */
    public final int action;

    public final BaseMvpActivity activity;
    /**
     * Holds a Uri, a View or a List, depending on the action.
     */
    public final Object payload;

    public ResultRunnable(BaseMvpActivity activity, Object payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object payload = this.payload;
        switch (action) {
            case 0: {
                Context context = (BrainAgeReportActivity) this.activity;
                Uri uri = (Uri) payload;
                // Builds an ACTION_SEND share of a PNG with a fixed text extra. The stream Uri
                // comes from FileProvider in TaskRunnable.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/png");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.putExtra("android.intent.extra.TEXT", "\u6211\u7684\u8111\u9f84\u8bc4\u4f30\u62a5\u544a");
                // Per-package grants cover targets because the chooser's pick is unknown in
                // advance.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Let every app that can receive the share read the image
                for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Wraps the intent in a chooser, so the user picks the receiving app on each
                // share.
                context.startActivity(Intent.createChooser(intent,
                        "\u5206\u4eab\u8111\u9f84\u8bc4\u4f30\u62a5\u544a"));
                break;
            }
            case 1: {
                View view = (View) payload;
                ChimpanzeeTestDifficultyActivity tmpActivity = (ChimpanzeeTestDifficultyActivity) this.activity;
                // Returns the pressed tile to full size over 100 ms. The game starts without
                // waiting for the animation.
                view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();

                Intent intent = new Intent(tmpActivity, ChimpanzeeTestGameActivity.class);
                // The presenter's difficulty is converted with chimpanzeeKey before it is sent as
                // the difficulty extra.
                intent.putExtra("difficulty", ActivityAndLevelHelpers.chimpanzeeKey(((ChimpanzeeDifficultyPresenter) tmpActivity.presenter).difficulty));
                tmpActivity.startActivity(intent);

                break;
            }
            case 2: {
                View view = (View) payload;
                FormulaDecompositionDifficultyActivity tmpActivity2 = (FormulaDecompositionDifficultyActivity) this.activity;
                view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();

                Intent intent = new Intent(tmpActivity2, FormulaDecompositionGameActivity.class);
                // Same flow as the chimpanzee branch, except that HomeDataUtils.getDifficultyCode
                // produces the difficulty extra.
                intent.putExtra("difficulty", HomeDataUtils.getDifficultyCode(((FormulaDifficultyPresenter) tmpActivity2.presenter).difficulty));
                tmpActivity2.startActivity(intent);

                break;
            }
            default: {
                InterestPictureTemplateActivity templateActivity = (InterestPictureTemplateActivity) this.activity;
                List list = (List) payload;
                // The loading dialog closes in both outcomes. An empty list counts as a failed
                // load, so the screen shows a toast and finishes.
                templateActivity.loadingHelper.dismissDialog();
                if (list.isEmpty()) {
                    ToastHelper.show("\u6a21\u677f\u52a0\u8f7d\u5931\u8d25~");
                    templateActivity.finish();
                } else {
                    // The activity and the title adapter are given the same list reference, so
                    // they share one instance.
                    templateActivity.interestBeans = list;
                    InterestTitleAdapter adapter = templateActivity.titleAdapter;
                    adapter.titles = list;
                    // Both positions are reset to the first item and initialLoaded is cleared before
                    // the refresh.
                    adapter.selectedPosition = 0;
                    adapter.pendingScrollPosition = 0;
                    adapter.initialLoaded = false;
                    // Rebinds every title row after the list is replaced.
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

}
