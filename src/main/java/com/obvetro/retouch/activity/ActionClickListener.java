/*
 * Routes a click to one of fourteen behaviours, chosen by the integer action given at
 * construction, and casts the stored target to the type that action expects. Each branch does one
 * of three things: it navigates to another screen, it finishes or dismisses a screen or dialog, or
 * it resumes, restarts or scores a brain game by writing that game's public fields directly.
 * Whoever builds the listener must pair the action code with a target of the matching type. A
 * mismatched pair only fails with ClassCastException when the click arrives.
 */
package com.obvetro.retouch.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.brain.callbacks.DelayedActionRunnable;
import app.brain.callbacks.DispatchRunnable;
import app.brain.view.RangeCallback;
import app.mvp.GameView;
import app.task.CountdownTimer2;
import app.task.DontTapWhiteTimer;
import app.task.FormulaDecompositionPresenter;
import app.task.TimerPage;
import app.task.TimerTask2;

import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.TileFallRunnable;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

public final class ActionClickListener implements View.OnClickListener
{
  /**
   * Selects the branch in onClick; any value outside 0 to 12 falls to the default branch, which
   * expects a TimeMemoryActivity.
   */
  public final int action;
  /**
   * Held as Object so one listener class can serve many screens; its runtime type must match the
   * cast made by the chosen action.
   */
  public final Object target;

  public ActionClickListener(Object target,int action)
  {
    this.action=action;
    this.target=target;
  }

  @Override
  public final void onClick(View view)
  {
    int action=this.action;
    Object target=this.target;
    switch(action) {
      case 0:
      {
        GoodReviewActivity.PicAdapter p = (GoodReviewActivity.PicAdapter) target;
        p.activity.openAlbum();
        break;
      }
      case 1:
      {
        BrainAgeReportActivity p = (BrainAgeReportActivity) target;
        PayActivity.startWithOrigin(p, "BRAIN_TRAINING");
        break;
      }
      case 2:
      {
        BrainTrainingActivity p=(BrainTrainingActivity)target;
        p.finish();
        break;
      }
      case 3:
      {
        ColorReactionDifficultyActivity p=(ColorReactionDifficultyActivity)target;
        // Shrinks the view to 95% over 100 ms and only then runs the DispatchRunnable, so the
        // follow-up action starts after the press animation ends.
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction(new DispatchRunnable(p,view,0)).start();
        break;
      }
      case 4:
      {
        Dialog p=(Dialog)target;
        p.dismiss();
        break;
      }
      case 5:
      {
        DevilCalculationGameActivity p=(DevilCalculationGameActivity)target;
        p.pauseDialog.dismiss();
        // Set to null after dismissal so the field no longer refers to the closed dialog.
        p.pauseDialog=null;
        p.restartGame();
        break;
      }
      case 6:
      {
        DontTapWhiteGameActivity p=(DontTapWhiteGameActivity)target;
        p.pauseDialog.dismiss();
        p.pauseDialog=null;
        TimerTask2 t=(TimerTask2)p.presenter;
        t.running=true;
        long currentTime=System.currentTimeMillis();
        // Moves startTime forward by the time spent paused so elapsed time excludes the pause;
        // e.g. startTime 1000, paused at 5000 and resumed at 8000 gives pausedDuration 3000 and a
        // new startTime of 4000.
        long pausedDuration=currentTime-t.pauseTime;
        t.startTime=t.startTime+pausedDuration;
        // A zero pauseTime leaves no paused moment recorded for the next resume to subtract.
        t.pauseTime=0;
        // Restarts both loops on resume: the timer runnable on the presenter's handler and a fresh
        // tile-fall task on the activity's handler.
        DontTapWhiteTimer runnable=new DontTapWhiteTimer(t);
        t.handler.post(runnable);
        p.tickTask=new TileFallRunnable(p);
        p.handler.post(p.tickTask);
        break;
      }
      case 7:
      {
        DontTapWhiteGameActivity.GameRow p=(DontTapWhiteGameActivity.GameRow)target;

        DontTapWhiteGameActivity activity=p.activity;
        TimerTask2 t=(TimerTask2)activity.presenter;
        boolean running = t.running;
        // A row scores only while the game runs and only once, because the tapped flag set below
        // blocks repeat taps.
        boolean willTap = (running && !p.tapped);

        if (willTap) {
          p.tapped = true;

          if (running) {
            // Adds the row's points for the current state; whenever the total lands on a multiple
            // of 10 the speed scale grows by the state's step, capped at its maximum (e.g. count 8
            // plus 2 points gives 10 and one speed step).
            t.count = android.support.v4.media.SchulteAndTileLevels.tileRowPoints(t.state) + t.count;
            if (t.count % 10 == 0) {
              t.scale = Math.min(t.scale + android.support.v4.media.SchulteAndTileLevels.tileSpeedStep(t.state), android.support.v4.media.SchulteAndTileLevels.tileMaxSpeed(t.state));
            }
            GameView gameView = t.view;
            if (gameView != null) {
              ((RangeCallback) gameView).onRangeStart(t.count);
            }
          }

          // Marks the cell at targetIndex by giving it a rounded background with an 8 dp radius,
          // filled with the parsed color.
          View target2 = p.rowLayout.getChildAt(p.targetIndex);
          GradientDrawable green = new GradientDrawable();
          green.setShape(GradientDrawable.RECTANGLE);
          green.setColor(Color.parseColor("#34C759"));
          green.setCornerRadius(activity.dpToPx(8));
          target2.setBackground(green);

          // Pulses the cell from 1 to 0.9 and back to 1 on both axes over 150 ms.
          ObjectAnimator sx = ObjectAnimator.ofFloat(target2, "scaleX", 1f, 0.9f, 1f);
          ObjectAnimator sy = ObjectAnimator.ofFloat(target2, "scaleY", 1f, 0.9f, 1f);
          AnimatorSet set = new AnimatorSet();
          set.playTogether(sx, sy);
          set.setDuration(150);
          set.start();

          // Posted with the same 150 ms delay as the pulse, so the follow-up action runs about
          // when the animation ends.
          activity.handler.postDelayed(new DelayedActionRunnable(1,activity,target2), 150);
        }
        break;
      }
      case 8:
      {
        FormulaDecompositionGameActivity p=(FormulaDecompositionGameActivity)target;
        p.pauseDialog.dismiss();
        FormulaDecompositionPresenter pp=(FormulaDecompositionPresenter)p.presenter;
        // Stops the presenter and drops every pending callback and message on its handler before
        // finishing, so no queued tick runs against the closed screen.
        pp.running=false;
        pp.handler.removeCallbacksAndMessages(null);
        p.finish();
        break;
      }
      case 9:
      {
        HandEyeCoordinationGameActivity p=(HandEyeCoordinationGameActivity)target;
        p.pauseDialog.dismiss();
        p.pauseDialog=null;
        TimerPage pg=(TimerPage)p.presenter;
        pg.running=false;
        pg.handler.removeCallbacksAndMessages(null);
        p.finish();
        break;
      }
      case 10:
      {
        MarkTraceGameActivity p=(MarkTraceGameActivity)target;
        // Ignores the click when the game is not running, so no pause dialog opens before the game
        // starts or after it ends.
        if (p.running) p.showPauseDialog();
        break;
      }
      case 11:
      {
        MathCalculationGameActivity p=(MathCalculationGameActivity)target;
        p.pauseDialog.dismiss();
        CountdownTimer2 p2=(CountdownTimer2)p.presenter;
        // Stops the old countdown and clears its queued callbacks before starting a new one, so
        // two countdowns never tick together; the score text, if present, is reset to "0".
        p2.running=false;
        p2.handler.removeCallbacksAndMessages(null);
        TextView te=p.scoreText;
        if(te!=null)te.setText("0");
        p.startCountdown();
        break;
      }
      case 12:
      {
        MyTimeMemoryActivity p=(MyTimeMemoryActivity)target;
        Intent x = new Intent(p, AlbumActivity.class);
        // The result comes back to onActivityResult with request code REQUEST_PICK_PHOTO.
        x.putExtra("selectCount", 0);
        x.putExtra("only_restore", true);
        p.startActivityForResult(x, MyTimeMemoryActivity.REQUEST_PICK_PHOTO);
        break;
      }
      default:
      {
        TimeMemoryActivity p=(TimeMemoryActivity)target;
        // Toggles the color picker card between shown and gone on each click.
        if(p.colorPickerCard.getVisibility()==View.VISIBLE){p.colorPickerCard.setVisibility(View.GONE);}
        else p.colorPickerCard.setVisibility(View.VISIBLE);
      }
    }
  }
}
