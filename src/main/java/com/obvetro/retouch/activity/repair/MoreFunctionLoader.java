/*
 * Loads the "more functions" list from the remote parameters map into the colour activity. It
 * reads the JSON text under "result_more_function" and parses it with MoreFunctionTypeToken into a
 * typed list.
 */
package com.obvetro.retouch.activity.repair;

import com.google.gson.Gson;
import com.obvetro.retouch.model.MoreFunctionBean;

import java.util.List;

import app.ai.state.RemoteParams;

public final class MoreFunctionLoader implements Runnable {

    public final RepairColourActivity activity;

    public MoreFunctionLoader(RepairColourActivity test) {
        this.activity = test;
    }

    @Override
    public final void run() {
        java.util.Map<String, String> params = RemoteParams.loadParams();
        // A null parameter map is treated the same as a missing key.
        String json = params == null ? null : params.get("result_more_function");
        List<MoreFunctionBean> moreFunctions = new Gson().fromJson(json, new MoreFunctionTypeToken().getType());
        // Without the parameter the list stays empty (Gson gives null for no text).
        activity.moreFunctions = moreFunctions != null ? moreFunctions : new java.util.ArrayList<>();
    }
}
