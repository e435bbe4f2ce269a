/*
 * Runs one of four short UI steps chosen by the action code, with host and target cast per branch.
 * Two steps are used as deferred actions in the games: one restores a pressed button's scale and
 * opens the don't-tap-white game, and one paints a tile black. The others remove a symbol view
 * from its parent, or load a loading placeholder into a home list item's image with Glide.
 */
package app.brain.callbacks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.task.DontTapWhiteLevelPage;
import app.selverex.HomeHotAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;

public final class DelayedActionRunnable
        implements Runnable {

    public final int action;
    public final Object target;
    public final Object host;

    /**
     * The argument order (action, host, target) differs from the order the fields are declared in.
     * Swapping host and target breaks every cast.
     */
    public DelayedActionRunnable(int action,
                                 Object host,
                                 Object target) {
        this.action = action;
        this.host = host;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                final DontTapWhiteDifficultyActivity activity = (DontTapWhiteDifficultyActivity) this.host;
                final View view = (View) this.target;
                int NO_VALUE = DontTapWhiteDifficultyActivity.NO_VALUE;
                // Returns the button to full size after a press shrink, then launches the game.
                view.animate()
                        .scaleX(1.0F)
                        .scaleY(1.0F)
                        .setDuration(100L)
                        .start();
                Intent gameIntent = new Intent(activity, DontTapWhiteGameActivity.class);
                // The presenter's difficulty is converted by tileKey before being sent as the
                // "difficulty" extra, so the game receives that key and not the raw int.
                gameIntent.putExtra("difficulty", android.support.v4.media.SchulteAndTileLevels.tileKey(((DontTapWhiteLevelPage) activity.presenter).difficulty));
                activity.startActivity(gameIntent);
                break;
            }
            case 1: {
                DontTapWhiteGameActivity activity = (DontTapWhiteGameActivity) this.host;
                View selectedView = (View) this.target;
                int baseIndex = DontTapWhiteGameActivity.baseIndex;
                GradientDrawable background = new GradientDrawable();
                background.setShape(GradientDrawable.RECTANGLE);
                background.setColor(Color.BLACK);
                // An 8 dp corner radius is converted to pixels for the current screen density.
                background.setCornerRadius((float) activity.dpToPx(8));
                selectedView.setBackground(background);
                break;
            }
            case 2: {
                final ViewGroup group = (ViewGroup) this.host;
                final TextView symbolView = (TextView) this.target;
                int[] SYMBOL_RES_IDS = MarkTraceGameActivity.symbolResIds;
                // Detaches the symbol from its parent.
                group.removeView(symbolView);
                break;
            }
            // Any action other than 0 to 2 lands here, with a Context host and a HomeHotViewHolder
            // target.
            default: {
                Context context = (Context) this.host;
                HomeHotAdapter.HomeHotViewHolder holder = (HomeHotAdapter.HomeHotViewHolder) this.target;
                RequestManager glideRequest = Glide.with(context);
                // The drawable is passed as a boxed Integer, which makes Glide treat it as a
                // resource id.
                RequestBuilder<Drawable> imageRequest = glideRequest.load(Integer.valueOf(R.drawable.camerasdk_pic_loading));
                imageRequest.into(holder.image);
                break;
            }
        }
    }
}
