/*
 * Parses the diamonds_function_list JSON from AppState.configMap into AppState.diamondFunctions
 * with Gson, then hands the list to the activity's DiamondsFunctionAdapter. The parse runs on
 * whichever thread calls run. Only the adapter update is posted through runOnUiThread, since the
 * adapter's data and notifyDataSetChanged belong to the main thread.
 */
package com.obvetro.retouch.activity;

import com.google.gson.Gson;
import com.obvetro.retouch.model.DiamondsFunctionBean;

import app.adapter.DiamondsFunctionAdapter;
import app.ai.state.AppState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class DiamondsListLoader implements Runnable {
    public final DiaMondsActivity activity;

    @Override
    public final void run() {
        try {
            Gson gson = new Gson();
            String json = AppState.configMap.get("diamonds_function_list");
            Type type = new DiamondsListTypeToken().getType();
            // A missing key yields null JSON, which Gson turns into a null list. Malformed JSON
            // throws and lands in the catch, leaving the adapter untouched.
            AppState.diamondFunctions = gson.fromJson(json, type);
            DiaMondsActivity activity = this.activity;
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    DiamondsFunctionAdapter diamondsFunctionAdapter = activity.functionAdapter;
                    List<DiamondsFunctionBean> list = AppState.diamondFunctions;
                    if (list == null) {
                        diamondsFunctionAdapter.items = new ArrayList();
                    } else {
                        diamondsFunctionAdapter.items = list;
                    }
                    diamondsFunctionAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            System.out.println("获取失败");
        }
    }

    public DiamondsListLoader(DiaMondsActivity activity) {
        this.activity = activity;
    }
}
