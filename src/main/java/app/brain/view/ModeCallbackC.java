/*
 * Mode callbacks that pair a raw list of modes with a single ModeInfo, each through its own
 * method.
 */
package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.model.ModeInfo;

import java.util.ArrayList;

public interface ModeCallbackC extends GameView {

    void onModeListC(final ArrayList modes);

    void onModeC(final ModeInfo mode);
}
