package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.model.RepairedPIC;

import java.util.ArrayList;

/**
 * Repair callbacks: start, index, result picture, reset, the AI-written prompt, a failure, a message, and raw items.
 */
public interface RepairResultCallback extends GameView {

    void onRepairStart();

    void onRepairIndex(final int percentage);

    void onRepaired(final RepairedPIC pic);

    void onRepairReset();

    void onPromptGenerated(final String value);

    void onGenerateFailed(final String value);

    void showMessage(final String value);

    void onRepairItems(final ArrayList list);
}
