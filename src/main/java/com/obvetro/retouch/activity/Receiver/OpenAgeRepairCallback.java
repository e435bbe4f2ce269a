/*
 * Consult listener for the Age result dialog: when the user consults, it starts
 * RepairAgeActivityNew from the application context, passing the stored path as
 * "extra_current_path" and the fixed value 7 as "extra_type".
 */
package com.obvetro.retouch.activity.Receiver;

import android.content.Intent;

import com.obvetro.retouch.activity.repair.RepairAgeActivityNew;
import com.obvetro.retouch.client.RetouchApp;

import app.dialog.ConsultDialog;

public final class OpenAgeRepairCallback implements ConsultDialog.ConsultListener {
    public final String path;

    public OpenAgeRepairCallback(String path) {
        this.path = path;
    }

    @Override
    public final void onConsult() {
        Intent intent = new Intent(RetouchApp.instance.appContext, RepairAgeActivityNew.class);
        intent.putExtra("extra_current_path", this.path);
        intent.putExtra("extra_type", 7);
        RetouchApp.instance.appContext.startActivity(intent);
    }
}
