/*
 * Drives the word memory game screen backed by a WordMemoryPage presenter. initViews sets up an
 * edge-to-edge window, binds the score, word and answer views, wires each button to a listener
 * built from this activity and an integer code, and starts the presenter. The TextIndexCallback
 * methods then update the screen. onTextStart writes the score, onTextReady pops in the next word,
 * and onTextUpdate shows a game-over dialog with result, best and average.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import app.brain.actions.BrainClickListener;
import app.brain.actions.DialogUtils;

import app.brain.callbacks.ActionClickListener4;
import app.brain.callbacks.ConfirmClickListener;
import app.brain.callbacks.DialogDismissListener;

import app.brain.callbacks2.IndexedViewActionRunnable;

import app.brain.view.TextIndexCallback;

import app.mvp.BasePresenter;

import app.task.WordMemoryPage;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public class WordMemoryGameActivity extends BaseMvpActivity
        implements TextIndexCallback {

    public static final int INITIAL_SCORE = 0;

    public TextView scoreText;
    public TextView wordText;
    public View seenButton;
    public View newButton;

    @Override
    public final void initViews() {
        // The action bar is hidden when present, since the layout provides its own back button
        // view.
        if (getActionBar() != null) getActionBar().hide();

        // Colouring the system bars requires FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. The translucent
        // flags are cleared because they would override the transparent colours set next.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // These layout flags let the content extend under both the status bar and the navigation
        // bar, while keeping the inset layout stable.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        scoreText = (TextView) findViewById(R.id.score_text);
        wordText = (TextView) findViewById(R.id.word_display);
        View backBtn = findViewById(R.id.back_btn);
        // Each view is null-checked, so a layout that lacks one of them just skips that listener
        // instead of crashing.
        if (backBtn != null) backBtn.setOnClickListener(new app.brain.callbacks.BrainClickListener(this, 11));

        seenButton = findViewById(R.id.btn_seen);
        newButton = findViewById(R.id.btn_new);
        if (seenButton != null) seenButton.setOnClickListener(new DialogDismissListener(this, 9));
        if (newButton != null) newButton.setOnClickListener(new BrainClickListener(this, 10));
        ((WordMemoryPage) presenter).start();
    }

    /**
     * Shrinks the view to 95% over 80 ms, then hands the same view to the end action for the next
     * step.
     */
    public static void playPressAnimation(View v) {
        v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(80)
                .withEndAction(new IndexedViewActionRunnable(v, 1)).start();
    }

    @Override
    public final BasePresenter createPresenter() {
        // initViews casts presenter to WordMemoryPage and calls start on it, so this must keep
        // returning that type.
        return new WordMemoryPage();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_word_memory_game;
    }

    @Override
    public final void onTextStart(int start) {
        // The score is written as plain digits and skipped when the layout has no score view.
        if (scoreText != null) scoreText.setText(String.valueOf(start));
    }

    @Override
    public final void onTextReady(String text) {
        // Each word restarts from transparent at 80% size and grows to full size over 200 ms, so
        // every new word gets the same pop-in.
        if (wordText != null) {
            wordText.setAlpha(0f);
            wordText.setScaleX(0.8f);
            wordText.setScaleY(0.8f);
            wordText.setText(text);
            wordText.animate().alpha(1f).scaleX(1f).scaleY(1f)
                    .setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
    }

    @Override
    public final void onTextUpdate(int result, int best, int average) {
        // Every call builds a fresh dialog, so a second call shows a second dialog rather than
        // reusing the first.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        dialog.setContentView(dialogView);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = DialogUtils.getDialogParams(0, dialog.getWindow(), dialog);
            // The dialog is sized to 80% of the display width, so a 1080 px wide display gives an
            // 864 px dialog.
            lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }

        TextView finalScoreText = dialogView.findViewById(R.id.final_score_text);
        TextView bestScoreText = dialogView.findViewById(R.id.best_score_text);
        TextView avgScoreText = dialogView.findViewById(R.id.avg_score_text);
        Button btnRestart = dialogView.findViewById(R.id.btn_restart);
        Button btnBackHome = dialogView.findViewById(R.id.btn_back_home);
        View errorInfoContainer = dialogView.findViewById(R.id.error_info_container);
        // The layout's error section is hidden for this game.
        if (errorInfoContainer != null) errorInfoContainer.setVisibility(View.GONE);

        // These dialog views are used without null checks, so dialog_game_over must contain all of
        // them.
        finalScoreText.setText(String.valueOf(result));
        // A negative best or average means there is no value and is shown as "--". A value of 0 is
        // a real score and is printed as 0.
        bestScoreText.setText(best >= 0 ? String.valueOf(best) : "--");
        avgScoreText.setText(average >= 0 ? String.valueOf(average) : "--");

        btnRestart.setOnClickListener(new ActionClickListener4(5, this, dialog));
        btnBackHome.setOnClickListener(new ConfirmClickListener(this, dialog, 8));
        // Back presses and outside taps cannot dismiss the dialog, so only the restart and home
        // buttons close it.
        dialog.setCancelable(false);
        dialog.show();

        // The content is hidden and shrunk after show, so the 400 ms fade and scale-up run on the
        // visible dialog.
        dialogView.setAlpha(0f);
        dialogView.setScaleX(0.8f);
        dialogView.setScaleY(0.8f);
        android.support.v4.media.TextAndBitmapHelpers.scaleTo(dialogView.animate().alpha(1f), 1f, 1f, 400L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }
}
