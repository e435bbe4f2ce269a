/*
 * Keeps the BrainTrainingActivity passed to its constructor and serves as a BrainFunctionAdapter
 * function click listener; it adds no other members.
 */
package app.brain.actions;

import app.adapter2.BrainFunctionAdapter;

import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;

public final class TrainingStateListener implements BrainFunctionAdapter.OnFunctionClickListener {

    public final BrainTrainingActivity activity;

    public TrainingStateListener(BrainTrainingActivity activity) {
        this.activity = activity;
    }
}
