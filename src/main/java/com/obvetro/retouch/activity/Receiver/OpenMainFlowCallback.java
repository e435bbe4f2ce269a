/*
 * Consult listener for the five painting types' success dialog: on consult it starts MainActivity
 * with default_position 2 and default_type read from the stored picture. The type is read at click
 * time, not when the callback is built.
 */
package com.obvetro.retouch.activity.Receiver;

import android.content.Intent;

import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.dialog.ConsultDialog;

public final class OpenMainFlowCallback implements ConsultDialog.ConsultListener {
    public final RepairedPIC picRepaired;

    public OpenMainFlowCallback(RepairedPIC picRepaired) {
        this.picRepaired = picRepaired;
    }

    @Override
    public final void onConsult() {
        Intent intent = new Intent(RetouchApp.instance.appContext, MainActivity.class);
        intent.putExtra("default_position", 2);
        intent.putExtra("default_type", picRepaired.getType());
        RetouchApp.instance.appContext.startActivity(intent);
    }
}
