/*
 * Drives the senior colourization screen from messages posted to the given Looper. Message 10
 * binds the loaded models and, when an original photo exists, starts the result fetch and builds
 * the DoodleView that shows the photo. Message 110 turns the outline JSON into Path and Region
 * objects in the shared DoodleController. Messages 101 and 102 end a repair run with a result or
 * an error, and 107 forwards progress. Messages 1 and 111 only animate the hint or report a
 * recognition error, and 404 closes the screen without a network. Both ends of a run reset
 * VipText.autoRenewEnabled to false.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RepairColorHistoryActivity;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import doodle.DoodleColor;
import doodle.DoodleController;
import doodle.DoodleShape;
import doodle.DoodleTouchDetector;
import doodle.DoodleView;
import doodle.RegionPath;
import app.user.AiTaskLauncher;
import app.util.FileUtils;

public final class RepairSeniorColorHandler extends Handler {

    public final RepairSeniorColorActivity activity;

    public RepairSeniorColorHandler(RepairSeniorColorActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        int what = message.what;
        RepairSeniorColorActivity activity = this.activity;
        // Message 1 only restarts the hint shake.
        if (what != 1) {
            if (what == 10) {
                // The adapter gets the activity's own list, so both refer to the same models.
                activity.modelAdapter.models = activity.models;
                activity.modelAdapter.notifyDataSetChanged();
                // Without originalPath only the model list is refreshed, and no drawing view is
                // created.
                if (activity.originalPath != null) {
                    activity.loadingDialog.setMessage(activity.getString(R.string.progress_hint_senior_hint));
                    activity.loadingDialog.show();
                    // The loading dialog stays up while FetchResultRunnable works. In this
                    // handler, only messages 101 and 102 dismiss it.
                    TaskExecutor.getInstance().submit(new FetchResultRunnable(activity));
                    activity.resultBitmap = BitmapFactory.decodeFile(activity.originalPath);
                    // resultBitmap and originBitmap start as the same decoded Bitmap object.
                    activity.originBitmap = activity.resultBitmap;
                    // SeniorColorDoodleCallback gets this view's saved bitmap in onSaved, which
                    // starts the repair task.
                    activity.drawView = new DoodleView(activity, activity.originBitmap, new SeniorColorDoodleCallback(activity), true);
                    activity.drawHelper = new DoodleController(activity.drawView);
                    DoodleTouchDetector touchDetector = new DoodleTouchDetector(activity, activity.drawHelper);
                    activity.drawView.setDefaultTouchDetector(touchDetector);
                    activity.drawView.setPen(new RepairSeniorColorActivity.NoOpBrush());
                    activity.drawView.setColor(new DoodleColor(activity.getResources().getColor(R.color.rransparent)));
                    activity.drawView.setShape(DoodleShape.HAND_WRITE);
                    activity.drawView.drawAll = true;
                    activity.drawView.setZoomerScale(2.0f);
                    // The view needs this id before the ConstraintSet step below, because the
                    // constraints are set by view id.
                    activity.drawView.setId(R.id.doodleView);
                    activity.drawView.setIsSeniorColor(true);
                    activity.picContainer.addView(activity.drawView);
                    // The ConstraintSet is cloned after addView so that it includes the new view.
                    // Sides 1 to 4 are ConstraintSet LEFT, RIGHT, TOP and BOTTOM, so all four
                    // edges are pinned to the parent.
                    ConstraintSet set = new ConstraintSet();
                    set.clone(activity.picContainer);
                    set.connect(R.id.doodleView, 2, ConstraintSet.PARENT_ID, 2);
                    set.connect(R.id.doodleView, 1, ConstraintSet.PARENT_ID, 1);
                    set.connect(R.id.doodleView, 4, ConstraintSet.PARENT_ID, 4);
                    set.connect(R.id.doodleView, 3, ConstraintSet.PARENT_ID, 3);
                    set.applyTo(activity.picContainer);
                    activity.switchTool(true);
                }
            } else if (what != 404) {
                if (what == 101) {
                    RepairedPIC pic = (RepairedPIC) message.obj;
                    // For history runs, the original file is copied to the internal "repaired"
                    // directory as a millisecond-named ".jpg". The database row found by the
                    // picture id is then pointed at the copy.
                    if (activity.isColorHistory || activity.isRestoreHistory) {
                        String path = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                        FileUtils.copyFile(pic.getOriginal_path(), path);
                        RetouchDao.getInstance().updateOriginalPath(pic.getId(), path);
                    }
                    activity.loadingDialog.dismiss();
                    VipText.autoRenewEnabled = false;
                    // History restore broadcasts type 1, and every other run broadcasts type 2.
                    if (activity.isRestoreHistory) {
                        AiTaskLauncher.getInstance().getClass();
                        AiTaskLauncher.sendLocationBroadcast(RepairSeniorColorActivity.getContextTwo(activity), 1);
                    } else {
                        AiTaskLauncher.getInstance().getClass();
                        AiTaskLauncher.sendLocationBroadcast(RepairSeniorColorActivity.getContextThree(activity), 2);
                    }
                    RetouchApp.instance.getClass();
                    // When appContext is not this activity, the result appears as a dialog.
                    // Otherwise the restore or colour history screen opens with the RepairedPIC
                    // under "extra_repaired".
                    if (RetouchApp.appContext != activity) {
                        GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this");
                        AiTaskLauncher.getInstance().showResultDialog(pic, true);
                    } else {
                        GuideLog.log("RetouchApp.get().getCurrentActivity() != RepairSeniorColorActivity.this------else");
                        Intent intent;
                        if (activity.isRestoreHistory) {
                            intent = new Intent(activity, RepairRestoreHistoryActivity.class);
                            intent.putExtra("extra_repaired", pic);
                            activity.startActivity(intent);
                        } else {
                            intent = new Intent(activity, RepairColorHistoryActivity.class);
                            intent.putExtra("extra_repaired", pic);
                            activity.startActivity(intent);
                        }
                    }
                } else if (what != 102) {
                    if (what != 110) {
                        if (what == 111) {
                            // A recognition error shows a toast and calls switchTool(false), the
                            // same response as an empty or unreadable outline in message 110.
                            ToastHelper.showRecognizeError();
                            int index = RepairSeniorColorActivity.defaultIndex;
                            activity.switchTool(false);
                        } else if (what == 107) {
                            RepairedPIC pic2 = (RepairedPIC) message.obj;
                            // arg1 is the progress value, and it is broadcast together with the
                            // RepairedPIC carried in obj.
                            int p = message.arg1;
                            AiTaskLauncher launcher = AiTaskLauncher.getInstance();
                            Context contextFive = RepairSeniorColorActivity.getContextFive(activity);
                            launcher.getClass();
                            AiTaskLauncher.sendProgressBroadcast(contextFive, p, pic2);
                        }
                    } else {
                        String centerPoint = (String) message.obj;
                        List<List<List<Integer>>> convert;
                        try {
                            // The text must be a JSON array of outlines, each an array of points,
                            // each an array of ints. For example, "[[[10,20],[30,40],[50,20]]]"
                            // becomes one outline with three points.
                            JSONArray jSONArray = new JSONArray(centerPoint);
                            List<List<List<Integer>>> list = new ArrayList();
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONArray pathArray = jSONArray.getJSONArray(i);
                                List<List<Integer>> mItem = new ArrayList();
                                for (int j = 0; j < pathArray.length(); j++) {
                                    JSONArray pointArray = pathArray.getJSONArray(j);
                                    ArrayList info = new ArrayList();
                                    for (int k = 0; k < pointArray.length(); k++) {
                                        info.add(pointArray.getInt(k));
                                    }
                                    mItem.add(info);
                                }
                                list.add(mItem);
                            }
                            convert = list;
                        } catch (JSONException e) {
                            convert = null;
                        }
                        if (convert == null || convert.size() == 0) {
                            ToastHelper.showRecognizeError();
                            int index = RepairSeniorColorActivity.defaultIndex;
                            activity.switchTool(false);
                        } else {
                            // pathPoints is replaced, but paths and regionPaths are appended to.
                            // Outlines from an earlier 110 message therefore stay in those lists.
                            activity.drawHelper.pathPoints = convert;
                            for (int pathIndex = 0; pathIndex < activity.drawHelper.pathPoints.size(); pathIndex++) {
                                activity.drawHelper.currentRegionPath = new RegionPath();
                                List<List<Integer>> mVal = activity.drawHelper.pathPoints.get(pathIndex);
                                activity.drawHelper.currentPath = new Path();
                                activity.drawHelper.currentRegion = new Region();
                                for (int pointIndex = 0; pointIndex < mVal.size(); pointIndex++) {
                                    List<Integer> ary = mVal.get(pointIndex);
                                    // Points with fewer than two values are skipped, and only the
                                    // first two values of a point are used as x and y.
                                    if (ary.size() >= 2) {
                                        if (pointIndex == 0) {
                                            activity.drawHelper.currentPath.moveTo((float) ary.get(0), (float) ary.get(1));
                                        } else {
                                            activity.drawHelper.currentPath.lineTo((float) ary.get(0), (float) ary.get(1));
                                        }
                                    }
                                }
                                activity.drawHelper.paths.add(activity.drawHelper.currentPath);
                                // A Region built from a Path fills it, so each open outline is
                                // treated as closed. The clip box from -1,000,000 to 1,000,000 on
                                // both axes keeps the region from being cut short.
                                activity.drawHelper.currentRegion.setPath(activity.drawHelper.currentPath, new Region(-1000000, -1000000, 1000000, 1000000));
                                RegionPath regionPath = activity.drawHelper.currentRegionPath;
                                regionPath.region = activity.drawHelper.currentRegion;
                                activity.drawHelper.regionPaths.add(regionPath);
                            }
                            // The hint shake starts only after every outline has its Path and
                            // RegionPath.
                            RepairSeniorColorActivity.startHintShake(activity);
                        }
                    }
                } else {
                    // On failure the dialog is closed and the text from message.obj is shown in a
                    // function dialog of type 2. Type 2 is then broadcast.
                    activity.loadingDialog.dismiss();
                    String result = (String) message.obj;
                    new RepairedPIC().setType(2);
                    AiTaskLauncher.getInstance().getClass();
                    AiTaskLauncher.showFunctionDialog(2, result);
                    VipText.autoRenewEnabled = false;
                    AiTaskLauncher launcher2 = AiTaskLauncher.getInstance();
                    Context contextFour = RepairSeniorColorActivity.getContextFour(activity);
                    launcher2.getClass();
                    AiTaskLauncher.sendLocationBroadcast(contextFour, 2);
                }
            } else {
                ToastHelper.showToast(activity.getString(R.string.have_no_net_hint));
                activity.finish();
            }
        } else {
            RepairSeniorColorActivity.startHintShake(activity);
        }
    }
}
