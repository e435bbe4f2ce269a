/*
 * Mode callbacks: a raw list of modes when loaded, and one ModeInfo when selected.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.model.ModeInfo;

import java.util.ArrayList;

public interface ModeCallbackA extends GameView {

    void onModesLoaded(final ArrayList modes);

    void onModeSelected(final ModeInfo mode);
}
