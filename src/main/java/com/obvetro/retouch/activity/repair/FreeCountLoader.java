/*
 * Fetches the user's free-use counts for restore and painting from the server, stores them in
 * AppState, then sets the price and free labels of RepairRestoreActivity for the selected
 * function. run makes both blocking requests first, in order, and only then posts the view changes
 * to the UI thread, since Android allows view access only there. Failed requests count as zero, so
 * a failure shows the price whenever a cost is set.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

import org.json.JSONObject;

import app.ai.state.AppState;
import app.user.UserHelper;
import app.util.AiApiClient;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class FreeCountLoader implements Runnable {
    public final RepairRestoreActivity activity;

    public FreeCountLoader(RepairRestoreActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        int restoreFreeCount = getRestoreFreeCount();
        // Stored before the UI runnable is posted, because the runnable reads the counts from
        // AppState and not from these locals.
        AppState.restoreFreeCount = restoreFreeCount;
        int paintingFreeCount = getPaintingFreeCount();
        AppState.paintingFreeCount = paintingFreeCount;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty function list means nothing is selected, so the labels are left as they
                // are.
                if (activity.functionAdapter.functions.isEmpty()) {
                    return;
                }
                int selected = activity.functionAdapter.lastSelected;

                // Guards the get calls below; a lastSelected at or past the list size leaves every
                // label unchanged.
                if (selected < activity.functionAdapter.functions.size()) {
                    // The price icon and count start hidden, so a function id other than 2, 1 or
                    // 18 ends with both hidden while the two free labels keep their previous
                    // visibility.
                    activity.priceIcon.setVisibility(View.GONE);
                    activity.countText.setVisibility(View.GONE);

                    int targetId = 2;
                    if (activity.functionAdapter.functions.get(activity.functionAdapter.lastSelected).getFunctionId() == targetId) {
                        int restoreCount = AppState.restoreFreeCount;
                        // Example: restoreFreeCount 0 and costPoints 5 shows the price icon, sets
                        // the count text from 5 with an empty suffix and hides the free labels; a
                        // negative cost means no price, so all four views end hidden.
                        if (restoreCount <= 0 && activity.costPoints >= 0) {
                            activity.priceIcon.setVisibility(View.VISIBLE);
                            activity.countText.setVisibility(View.VISIBLE);
                            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), activity.costPoints, "", activity.countText);
                            activity.freeTextOne.setVisibility(View.GONE);
                            activity.freeTextTwo.setVisibility(View.GONE);
                        } else {
                            // With free uses left, the free labels show instead of the price.
                            if (restoreCount > 0) {
                                activity.freeTextOne.setVisibility(View.VISIBLE);
                                activity.freeTextTwo.setVisibility(View.VISIBLE);
                            } else {
                                activity.freeTextOne.setVisibility(View.GONE);
                                activity.freeTextTwo.setVisibility(View.GONE);
                            }
                            activity.priceIcon.setVisibility(View.GONE);
                            activity.countText.setVisibility(View.GONE);
                        }
                    }

                    // Function 1 pairs the painting count with AppState.portraitRestoreCost.
                    int targetId2 = 1;
                    if (activity.functionAdapter.functions.get(activity.functionAdapter.lastSelected).getFunctionId() == targetId2) {
                        int paintingCount = AppState.paintingFreeCount;
                        if (paintingCount <= 0 && AppState.portraitRestoreCost >= 0) {
                            activity.priceIcon.setVisibility(View.VISIBLE);
                            activity.countText.setVisibility(View.VISIBLE);
                            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), AppState.portraitRestoreCost, "", activity.countText);
                            activity.freeTextOne.setVisibility(View.GONE);
                            activity.freeTextTwo.setVisibility(View.GONE);
                        } else {
                            if (paintingCount > 0) {
                                activity.freeTextOne.setVisibility(View.VISIBLE);
                                activity.freeTextTwo.setVisibility(View.VISIBLE);
                            } else {
                                activity.freeTextOne.setVisibility(View.GONE);
                                activity.freeTextTwo.setVisibility(View.GONE);
                            }
                            activity.priceIcon.setVisibility(View.GONE);
                            activity.countText.setVisibility(View.GONE);
                        }
                    }
                    if (activity.functionAdapter.functions.get(activity.functionAdapter.lastSelected).getFunctionId() == 18) {
                        // Same pattern as the two blocks above, but function 18 takes its free
                        // count from paintingFreeCount and its price from AppState.magicProCost.
                        if (!(AppState.paintingFreeCount > 0) && AppState.magicProCost >= 0) {
                            activity.priceIcon.setVisibility(View.VISIBLE);
                            activity.countText.setVisibility(View.VISIBLE);
                            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), AppState.magicProCost, "", activity.countText);
                            activity.freeTextOne.setVisibility(View.GONE);
                            activity.freeTextTwo.setVisibility(View.GONE);
                        } else {
                            if (AppState.paintingFreeCount > 0) {
                                activity.freeTextOne.setVisibility(View.VISIBLE);
                                activity.freeTextTwo.setVisibility(View.VISIBLE);
                            } else {
                                activity.freeTextOne.setVisibility(View.GONE);
                                activity.freeTextTwo.setVisibility(View.GONE);
                            }
                            activity.priceIcon.setVisibility(View.GONE);
                            activity.countText.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });
    }

    /**
     * Posts the current user's id, label and application as JSON and returns the integer in the
     * response's obj field; with no current user the body is an empty JSON object. optInt gives 0
     * when obj is missing or not a number, and any exception from the request or the parsing also
     * returns 0, so callers cannot tell a failure from having no free uses.
     */
    private int getRestoreFreeCount() {
        AiApiClient client = AiApiClient.getInstance();
        try {
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
                params.put("application", UserHelper.getCurrentUser().getApplication());
            }
            String body = params.toString();
            GuideLog.e("【http】查询免费制作次数 start-params=" + body);
            String result = client.httpPost("https://api.example/api/ai-video-records/queryRestoreFreeCount", body, null);
            GuideLog.e("【http】查询免费制作次数 result = " + result);
            return new JSONObject(result).optInt("obj");
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same request and result handling as getRestoreFreeCount, sent to the painting records
     * endpoint; its result becomes AppState.paintingFreeCount.
     */
    private int getPaintingFreeCount() {
        AiApiClient client = AiApiClient.getInstance();
        try {
            JSONObject params = new JSONObject();
            if (UserHelper.getCurrentUser() != null) {
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
                params.put("application", UserHelper.getCurrentUser().getApplication());
            }
            String body = params.toString();
            GuideLog.e("【http】查询免费制作次数 start-params=" + body);
            String result = client.httpPost("https://api.example/api/new-latest-paintings/queryRestoreFreeCount", body, null);
            GuideLog.e("【http】查询免费制作次数 result = " + result);
            return new JSONObject(result).optInt("obj");
        } catch (Exception e) {
            return 0;
        }
    }
}
