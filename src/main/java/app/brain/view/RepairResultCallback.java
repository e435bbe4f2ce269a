package app.brain.view;

import app.mvp.GameView;

import com.obvetro.retouch.model.RepairedPIC;

import java.util.ArrayList;

/**
 * Repair callbacks: start, index, result picture, reset, three path strings, and raw items.
 */
public interface RepairResultCallback extends GameView {

    void onRepairStart();

    void onRepairIndex(final int idx);

    void onRepaired(final RepairedPIC pic);

    void onRepairReset();

    void onRepairPathA(final String value);

    void onRepairPathB(final String value);

    void onRepairPathC(final String value);

    void onRepairItems(final ArrayList list);
}
