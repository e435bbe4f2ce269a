/*
 * Holds a TaskException and shows its message as a toast when run. RepairPetModelLoader posts it
 * with runOnUiThread when fetching the pet models fails.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;

public final class PetModelErrorToast implements Runnable {

    public final TaskException exception;

    public PetModelErrorToast(TaskException exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        ToastHelper.showToast(this.exception.getMessage());
    }
}
