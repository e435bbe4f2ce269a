/*
 * Mode callbacks: a raw list of modes when updated, and one ModeInfo when changed.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.model.ModeInfo;

import java.util.ArrayList;

public interface ModeCallbackB extends GameView {

    void onModesUpdated(final ArrayList modes);

    void onModeChanged(final ModeInfo mode);
}
