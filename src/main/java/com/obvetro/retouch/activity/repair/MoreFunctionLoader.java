package com.obvetro.retouch.activity.repair;

import com.google.gson.Gson;
import com.obvetro.retouch.model.MoreFunctionBean;

import java.util.List;

import app.ai.state.RemoteParams;

/**
 * Reads the "result_more_function" remote parameter as a JSON list and stores it on the activity.
 */
public final class MoreFunctionLoader implements Runnable {

    public final RepairColourActivity activity;

    public MoreFunctionLoader(RepairColourActivity test) {
        this.activity = test;
    }

    @Override
    public final void run() {
        String json = (String) RemoteParams.getInstance().get("result_more_function");
        // The TypeToken keeps the generic type, so Gson builds MoreFunctionBean elements rather
        // than generic maps.
        List<MoreFunctionBean> moreFunctions = new Gson().fromJson(json, new MoreFunctionTypeToken().getType());
        activity.moreFunctions = moreFunctions;
    }
}
