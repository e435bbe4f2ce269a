/*
 * Consult listener for results found by DB_ID: on consult it opens MainActivity with
 * default_position 2 and default_type set to the database row's picture type, which is read only
 * when the user consults.
 */
package com.obvetro.retouch.activity.Receiver;

import android.content.Intent;

import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;

import app.dialog.ConsultDialog;

public final class OpenMainPageCallback implements ConsultDialog.ConsultListener {
    public final RepairedPIC pic;

    public OpenMainPageCallback(RepairedPIC pic) {
        this.pic = pic;
    }

    @Override
    public final void onConsult() {
        Intent intent = new Intent(RetouchApp.instance.appContext, MainActivity.class);
        intent.putExtra("default_position", 2);
        intent.putExtra("default_type", pic.getType());
        RetouchApp.instance.appContext.startActivity(intent);
    }
}
