/*
 * Holds the BrainTrainingActivity it is built with and serves as a TitleAdapter title listener; it
 * declares no other members.
 */
package app.brain.actions;

import app.adapter2.TitleAdapter;

import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;

public final class TrainingEventListener implements TitleAdapter.TitleListener {

    public final BrainTrainingActivity activity;

    public TrainingEventListener(BrainTrainingActivity activity) {
        this.activity = activity;
    }
}
