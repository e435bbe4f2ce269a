/*
 * Starts AI image, video, painting and photo jobs through AiApiClient, usually stores each job as
 * a RepairedPIC row in RetouchDao, and then hands the server task id to one of several pollers.
 * The pollers' callbacks update that record and pass progress, text messages, success, failure or
 * cancel on to the caller's TaskCallback or SimpleTaskCallback. Before submitting, most starters
 * set a static VipText flag: autoRenewEnabled, or trialActive for the video and painting starters.
 * Three model starters refuse to begin while autoRenewEnabled is already set. Alongside this it
 * picks random recommended functions from the shared AppState home list for an error dialog, and
 * broadcasts the type of each task it starts.
 */
package app.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.adapter.HomeFunctionAdapter;
import app.ai.state.VipText;
import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.data.RetouchDao;
import app.dialog.ConsultDialog;
import app.dialog.ErrorDialogHolder;
import app.util.AiApiClient;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only showResultDialog and the two retry-chain methods need an instance, which callers get
 * through getInstance. Every other member is static and is called on the class directly.
 */
public final class AiTaskLauncher {

    /**
     * getInstance fills this on the first request and reuses it afterwards. Because it is public
     * and non-final, outside code can also reassign it.
     */
    public static AiTaskLauncher instance;

    /**
     * 获取推荐功能列表：随机抽取4个功能，排除指定类型
     */
    public static ArrayList getRandomFunctions(int excludeTypeId) {
        // 1. 准备基础数据
        ArrayList<NewHomeFunction> baseFunctions = new ArrayList<>();
        // The shared AppState.homeBanners is filled lazily on first use. Later calls reuse
        // whatever list is stored there, and so does getFunctionsByTypeIds.
        if (AppState.homeBanners == null || AppState.homeBanners.isEmpty()) {
            AppState.homeBanners = HomeDataProvider.getHomeFunctions();
        }

        // Only groups whose isShowFunction is true take part. baseFunctions is a local list, so
        // shuffling it later never reorders AppState.homeBanners.
        for (int i = 0; i < AppState.homeBanners.size(); i++) {
            if (AppState.homeBanners.get(i).isShowFunction()) {
                baseFunctions.add(AppState.homeBanners.get(i));
            }
        }

        // 2. 使用 HashSet 去重
        HashSet<NewHomeFunction.Bean> resultSet = new HashSet<>();

        // 3. 分支逻辑
        if (baseFunctions.size() < 5) {
            // 不足5组：循环遍历全部分组，直到抽满4个
            int i = 0;
            // Cycles round-robin over every visible group until four distinct beans are held. With
            // three groups A, B and C the visits go A, B, C, A, and they go on past that whenever
            // a draw was rejected or was already in the set. A group adds at most one bean per
            // visit.
            while (resultSet.size() < 4) {
                List<NewHomeFunction.Bean> items = baseFunctions.get(i).getItems();
                // Skips a group whose items are null, or which holds a single item of the excluded
                // type, because every draw from it would be rejected.
                if (items != null && !(items.size() == 1 && items.get(0).getTypeId() == excludeTypeId)) {
                    // Depth 0 gives this visit the full retry budget in addRandomBean.
                    addRandomBean(excludeTypeId, resultSet, items, 0);
                }
                i++;
                // Wraps back to the first group so the loop keeps cycling until the set is full.
                if (i >= baseFunctions.size()) {
                    i = 0;
                }
            }
        } else {
            // 洗牌版：打乱总列表后取前4组，循环遍历直到抽满4个
            Collections.shuffle(baseFunctions);
            // With five or more visible groups, only the first four after the shuffle supply
            // picks. For example, ten shuffled groups yield four candidates, and the other six are
            // never drawn from on this call.
            List<NewHomeFunction> selectedGroups = new ArrayList<>(baseFunctions.subList(0, 4));

            int i = 0;
            // Cycles the same way as the smaller branch, now over the four chosen groups. A group
            // that is visited again may add a second, different bean.
            while (resultSet.size() < 4) {
                List<NewHomeFunction.Bean> items = selectedGroups.get(i).getItems();
                if (items != null && !(items.size() == 1 && items.get(0).getTypeId() == excludeTypeId)) {
                    addRandomBean(excludeTypeId, resultSet, items, 0);
                }
                i++;
                if (i >= selectedGroups.size()) {
                    i = 0;
                }
            }
        }

        // The set's iteration order decides the list order, so the beans come back in hash order
        // rather than draw order.
        return new ArrayList<>(resultSet);
    }

    /**
     * 随机取一个可用功能加入集合，抽到排除类型时最多重试5次
     */
    public static void addRandomBean(int excludeTypeId, HashSet<NewHomeFunction.Bean> set, List<NewHomeFunction.Bean> items, int depth) {
        // depth counts the draws already made for this visit. Calls run at depths 0 through 5, so
        // one visit makes at most six draws before it gives up.
        int nextDepth = depth + 1;
        // A new Random is made on each call, and the index is uniform over the whole list,
        // including items that will be rejected.
        Random random = new Random();
        NewHomeFunction.Bean bean = items.get(random.nextInt(items.size()));

        // Type id 11 is rejected in the same way as excludeTypeId, so neither can ever reach the
        // result.
        if (bean.getTypeId() != excludeTypeId && bean.getTypeId() != 11) {
            // Adding a bean that is already in the set leaves the set unchanged, and the caller's
            // loop simply moves on to the next group.
            set.add(bean);
        } else {
            // Trace: at depth 4 a rejected draw gives nextDepth 5, which passes and recurses; at
            // depth 5 a rejected draw gives nextDepth 6, which exceeds 5, so the call returns with
            // nothing added for this visit.
            if (nextDepth > 5) {
                return;
            }
            addRandomBean(excludeTypeId, set, items, nextDepth);
        }
    }

    /**
     * 按给定的类型ID筛选功能，并用 TypeIdOrderComparator 排序
     */
    public static ArrayList getFunctionsByTypeIds(List typeIds) {
        ArrayList<NewHomeFunction> baseFunctions = new ArrayList<>();
        // Uses the same lazy fill as getRandomFunctions, so both methods read the same
        // AppState.homeBanners list.
        if (AppState.homeBanners == null || AppState.homeBanners.isEmpty()) {
            AppState.homeBanners = HomeDataProvider.getHomeFunctions();
        }
        for (int i = 0; i < AppState.homeBanners.size(); i++) {
            if (AppState.homeBanners.get(i).isShowFunction()) {
                baseFunctions.add(AppState.homeBanners.get(i));
            }
        }
        HashSet<NewHomeFunction.Bean> resultSet = new HashSet<>();
        // Scans every item of every visible group; a bean found in several groups is kept only
        // once by the set.
        for (int i = 0; i < baseFunctions.size(); i++) {
            List<NewHomeFunction.Bean> items = baseFunctions.get(i).getItems();
            for (int j = 0; j < items.size(); j++) {
                // getTypeId gives an int, which is boxed to Integer for contains. typeIds must
                // therefore hold Integer values; a list of Long or String values never matches.
                if (typeIds.contains(items.get(j).getTypeId())) {
                    resultSet.add(items.get(j));
                }
            }
        }
        // The set loses insertion order, so only the sort below fixes the order of the returned
        // list.
        ArrayList<NewHomeFunction.Bean> result = new ArrayList<>(resultSet);
        // The ordering comes from TypeIdComparator, which receives the same requested id list.
        Collections.sort(result, new TypeIdComparator(typeIds));
        return result;
    }

    /**
     * Builds an ErrorDialogHolder on the application context, shows message as its text, and fills
     * its adapter with recommended functions that leave out typeId.
     */
    public static void showFunctionDialog(int typeId, String message) {
        Context context = RetouchApp.appContext;
        ErrorDialogHolder dialogHolder = new ErrorDialogHolder(context, new HomeFunctionAdapter.FunctionClickCallback() {
            @Override
            public void onTypeSelected(int type) {
                // Type 23 opens the secret album login screen from the application context; every
                // other type goes to RepairNavigator's preview screen for that type.
                if (type == 23) {
                    Context context = RetouchApp.appContext;
                    context.startActivity(new Intent(RetouchApp.appContext, SecretAlbumLoginActivity.class));
                    return;
                }
                RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
            }
        });
        // typeId is passed as the excluded type, so the dialog never recommends it.
        ArrayList functions = getRandomFunctions(typeId);
        HomeFunctionAdapter adapter = dialogHolder.adapter;
        // Each holder field is checked for null; if the adapter or text view is missing, that part
        // is left unset and the dialog can still be shown.
        if (adapter != null) {
            adapter.functions = functions;
            adapter.notifyDataSetChanged();
        }
        TextView messageView = dialogHolder.messageView;
        if (messageView != null) {
            messageView.setText(message);
        }
        // Any exception thrown while showing is swallowed, so the caller gets no sign when showing
        // fails.
        try {
            Dialog dialog = dialogHolder.dialog;
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            // 对话框显示失败时忽略
        }
    }

    /**
     * Starts MainActivity from the application context with extras default_position 2 and
     * default_type type; the receiving screen decides what both extras mean.
     */
    public static void openMainWithType(int type) {
        Intent intent = new Intent(RetouchApp.appContext, MainActivity.class);
        intent.putExtra("default_position", 2);
        intent.putExtra("default_type", type);
        RetouchApp.appContext.startActivity(intent);
    }

    /**
     * Receives the life of a tracked task: onProgress with a number while the task is queued,
     * onStart once it runs, and onErrorWithPic with the record when a poller reports a text
     * message. It ends with onSuccess, onFailure or onCancel.
     */
    public interface TaskCallback {
        void onStart();

        void onProgress(int progress);

        void onSuccess(RepairedPIC result);

        void onErrorWithPic(RepairedPIC errorResult, String msg);

        void onFailure(String error);

        void onCancel();
    }

    /**
     * Has the same callbacks as TaskCallback but no onErrorWithPic. The hair style, sized and
     * child painting starters pass it to their result handler classes.
     */
    public interface SimpleTaskCallback {
        void onStart();

        void onProgress(int progress);

        void onSuccess(RepairedPIC result);

        void onFailure(String error);

        void onCancel();
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls build a single instance;
     * the field is read again after the lock is released.
     */
    public static AiTaskLauncher getInstance() {
        synchronized (AiTaskLauncher.class) {
            if (null == instance) {
                instance = new AiTaskLauncher();
            }
        }
        return instance;
    }

    public static void startHairStyleSwap(String imagePath, int shape, final SimpleTaskCallback callback) {
        // Marks a task as running before any network call; the catch below clears the flag again
        // when submission throws.
        VipText.autoRenewEnabled = true;
        // Starts empty so the catch can still pass an id to markPaintingsFailed when submission
        // itself throws.
        String taskId = "";
        try {
            taskId = AiApiClient.getInstance().submitHairStyleSwap(shape, imagePath);
            GuideLog.log("taskId = " + taskId);
            final RepairedPIC picInfo = new RepairedPIC();
            picInfo.setCreateTime(System.currentTimeMillis());
            picInfo.setUpdateTime(System.currentTimeMillis());
            // The row is saved with status STARTED, resource type 6 and type 28, so the task is
            // recorded before polling begins.
            picInfo.setPaintingsStatus("STARTED");
            picInfo.setShape(shape);
            picInfo.setPaintingsId(taskId);
            picInfo.setResourceType(6);
            picInfo.setOriginal_path(imagePath);
            picInfo.setTitle("换发型");
            picInfo.setType(28);
            RetouchDao.getInstance().insertRepairedPic(picInfo);
            RestorePoller restorePoller = new RestorePoller();
            // From here RestorePoller drives the result through RepairResultHandler2, which holds
            // the id, path, shape and callback.
            restorePoller.startResume(taskId, new RepairResultHandler2(taskId, imagePath, shape, callback));
        } catch (TaskException e) {
            e.printStackTrace();
            RetouchDao.getInstance().markPaintingsFailed(taskId);
            callback.onFailure("");
            VipText.autoRenewEnabled = false;
        }
    }

    //重绘功能api调用
    public static void startDrawingTask(BaseActivity activity, String keywords, String nameType, String controlNetType, String imagePath, TaskCallback callback) {
        VipText.autoRenewEnabled = true;
        String taskId = "";
        try {
            // Element 0 is the task id and element 1, when present, is the style. An empty array
            // means no task was created.
            String[] paintings = AiApiClient.getInstance().submitDrawingTask(keywords, nameType, controlNetType, imagePath);
            if (paintings.length == 0) {
                RetouchDao.getInstance().markPaintingsFailed("");
                callback.onFailure("画作制作失败~");
                VipText.autoRenewEnabled = false;
                return;
            }
            taskId = paintings[0];
            // Example: an array holding only abc gives task id abc and style "". Adding a second
            // element oil makes oil both the key words and the paintings style.
            String style = paintings.length > 1 ? paintings[1] : "";
            final RepairedPIC picInfo = new RepairedPIC();
            picInfo.setCreateTime(System.currentTimeMillis());
            picInfo.setUpdateTime(System.currentTimeMillis());
            picInfo.setPaintingsStatus("STARTED");
            picInfo.setPaintingsId(paintings[0]);
            picInfo.setResourceType(4);
            picInfo.setKeyWords(style);
            picInfo.setControlNetType("Graffiti");
            picInfo.setOriginal_path(imagePath);
            // Null or empty keywords leave describe and paintings title as empty strings.
            // Otherwise the title is keywords shortened by AppUtils.truncateName.
            if (TextUtils.isEmpty(keywords)) {
                picInfo.setDescribe("");
            } else {
                picInfo.setDescribe(keywords);
            }
            picInfo.setExecuteStyle(nameType);
            picInfo.setPaintingsStyle(style);
            if (TextUtils.isEmpty(keywords)) {
                picInfo.setPaintingsTitle("");
            } else {
                picInfo.setPaintingsTitle(AppUtils.truncateName(keywords));
            }
            picInfo.setTitle("图绘");
            picInfo.setShape(0);
            picInfo.setEnhance(true);
            picInfo.setOutlineType(controlNetType);
            picInfo.setType(26);
            // The insert comes before both the broadcast and polling, so the row is already stored
            // when either of them runs.
            RetouchDao.getInstance().insertRepairedPic(picInfo);
            sendLocationBroadcast(activity, 26);
            PaintingStatusListener paintingStatusListener = new PaintingStatusListener();
            // PicResultCallback gets the same picInfo object that was inserted, along with the
            // task id, path and callback.
            paintingStatusListener.resume(taskId, new PicResultCallback(taskId, imagePath, callback, picInfo));
        } catch (TaskException e) {
            e.printStackTrace();
            VipText.autoRenewEnabled = false;
            RetouchDao.getInstance().markPaintingsFailed(taskId);
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * 启动换发型任务
     * @param imagePath 原图路径
     * @param type 发型类型
     * @param clothing 记录标题
     */
    public static void startHairStyleChange(String imagePath, String type, String clothing, final SimpleTaskCallback callback) {
        // The flag is set before submitting and cleared in the empty-id branch.
        VipText.autoRenewEnabled = true;
        try {
            // 1. 启动生成任务
            String taskId = AiApiClient.getInstance().submitHairStyleChange(imagePath, type);

            // When taskId is empty no record is built, autoRenewEnabled is cleared and the failure
            // is reported. This method inserts no row itself before polling.
            if (!TextUtils.isEmpty(taskId)) {
                // 2. 准备还原信息对象
                final RepairedPIC picInfo = new RepairedPIC();
                // Parms keeps the requested hair type as a one-key JSON object; for example, type
                // short is stored as hair_type short.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hair_type", type);
                picInfo.setParms(jsonObject.toString());
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setState(RepairedPIC.STATE_MAKING);
                picInfo.setOriginal_path(imagePath);
                picInfo.setTitle(clothing);
                picInfo.setType(28);

                // 3. 开始轮询
                ImageTaskPoller clothingStatusListener = new ImageTaskPoller();
                // ImageTaskPoller polls taskId. All later progress and results reach the caller
                // through RepairDetailCallback, which holds the path, type, record and callback.
                clothingStatusListener.startResume(taskId, new RepairDetailCallback(imagePath, type, picInfo, callback));
            } else {
                VipText.autoRenewEnabled = false;
                callback.onFailure("");
            }
        } catch (Exception e) {
            // Catches every exception, including a JSONException from building parms, then logs it
            // and reports its message.
            GuideLog.log("restore异常 e = " + e.getMessage());
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Submits the person image, the clothes image and the description in one request. It stores a
     * type-49 row whose parms hold the description under type and the clothes image path under
     * clothes_img, broadcasts type 49, and polls with TextToImagePoller. The returned row id goes
     * to LongIdRepairCallback so that results update that same row.
     */
    public static void startClothesChange(BaseActivity activity, String imagePath, String clothesPath, String description, TaskCallback callback) {
        // 1. 设置全局状态
        VipText.autoRenewEnabled = true;

        try {
            // 2. 调用 AiApiClient 提交生成任务
            String taskId = AiApiClient.getInstance().generateFromImages(imagePath, clothesPath, description);

            // When taskId is empty nothing is inserted, autoRenewEnabled is cleared and the failure
            // is reported.
            if (!TextUtils.isEmpty(taskId)) {
                // 3. 准备还原信息实体
                final RepairedPIC picInfo = new RepairedPIC();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", description);
                jsonObject.put("clothes_img", clothesPath);
                picInfo.setParms(jsonObject.toString());
                picInfo.setCreateTime(System.currentTimeMillis());

                // 初始状态设为“未准备”，等待轮询结果更新
                picInfo.setState(RepairedPIC.STATE_MAKING);
                picInfo.setOriginal_path(imagePath);
                picInfo.setTitle("AI换装");
                picInfo.setType(49);

                // 4. 将任务元数据写入本地数据库
                final long id = RetouchDao.getInstance().insertRepairedPic(picInfo);

                // 5. 发送本地广播
                sendLocationBroadcast(activity, 49);

                // 6. 启动轮询器，完成后回调
                TextToImagePoller clothingStatusListener = new TextToImagePoller();
                // LongIdRepairCallback receives the in-memory record together with its row id from
                // the insert above.
                clothingStatusListener.start(taskId, new LongIdRepairCallback(picInfo, id, callback));
            } else {
                VipText.autoRenewEnabled = false;
                callback.onFailure("");
            }
        } catch (Exception e) {
            // Any exception, including a JSONException from parms, ends in onFailure with its
            // message.
            GuideLog.log("restore异常 e = " + e.getMessage());
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        }
    }

    // 启动视频生成的异步任务
    public static void startVideoTask(Activity activity, String type, String imagePath, String keyWords, int timeOut,
                                      String nameType, int id, String title, String videoType, int consumeDiamonds,
                                      String ratio, String motionPic, int time, boolean enhance, String musicUrl, boolean aiAudioStart, final TaskCallback callback) {
        // Video tasks use VipText.trialActive rather than autoRenewEnabled. It is cleared on
        // success and in both catch branches.
        VipText.trialActive = true;
        try {
            // Only element 0 of the returned array is used. An empty array throws
            // ArrayIndexOutOfBoundsException, which the general catch below turns into onFailure.
            String videoId = AiApiClient.getInstance().submitVideoTask(type, imagePath, keyWords, nameType, videoType, ratio, motionPic, time, enhance, id, consumeDiamonds)[0];
            if (!TextUtils.isEmpty(videoId)) {
                final RepairedPIC picInfo = new RepairedPIC();

                // Parms records the request under server-style keys: type as prompt, imagePath as
                // start_img, keyWords as end_img, motionPic as style, time as duration and enhance
                // as hd.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("prompt", type);
                jsonObject.put("start_img", imagePath);
                jsonObject.put("end_img", keyWords);
                jsonObject.put("title", title);

                jsonObject.put("video_type", videoType);
                jsonObject.put("consume_diamonds", consumeDiamonds);
                jsonObject.put("ratio", ratio);
                jsonObject.put("style", motionPic);
                jsonObject.put("duration", time);
                jsonObject.put("hd", enhance);
                jsonObject.put("musicUrl", musicUrl);
                jsonObject.put("isStartTorvaRa", aiAudioStart);

                picInfo.setParms(jsonObject.toString());
                picInfo.setPaintingsId(videoId);
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setUpdateTime(System.currentTimeMillis());
                picInfo.setState(RepairedPIC.STATE_MAKING);
                picInfo.setDescribe(type);
                picInfo.setOriginal_path(imagePath);
                picInfo.setResourceType(7);
                picInfo.setExtend_id(nameType);
                // The caller's id is used as the row type and the broadcast type, and it is passed
                // to the poller as well.
                picInfo.setType(id);

                final long picID = RetouchDao.getInstance().insertRepairedPic(picInfo);
                // The row id is copied into picInfo so that every callback below hands out a
                // record that knows its own row.
                picInfo.setId((int) picID);
                sendLocationBroadcast(activity, id);

                TextToImageTask imageTaskToImage = new TextToImageTask();
                // Besides the task id and listener, the poller receives id, musicUrl and timeOut
                // as its last arguments.
                imageTaskToImage.resume(videoId, new TextToImageTask.TaskCallback() {
                    @Override
                    public void onPending(int progress, String videoId) {
                        GuideLog.log("DetailInfoPendingDetailInfoPending-msg =" + progress);
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onStarted(String videoId) {
                        GuideLog.log("DetailInfoStartedDetailInfoStarted");
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(String msg) {
                        // A text message from the poller is passed on together with the record; it
                        // does not mark the row failed.
                        callback.onErrorWithPic(picInfo, msg);
                    }

                    @Override
                    public void onSuccess(TextToImagInfo info, String videoId) {
                        GuideLog.log("DetailInfoSuccessDetailInfoSuccess");
                        // The success payload's message is the video path. A null message counts
                        // as failure and stores STATE_FAIL with a retry-later text.
                        String videoPath = info.getMessage();
                        if (videoPath != null) {
                            picInfo.setState(RepairedPIC.STATE_SUCCESS);
                            picInfo.setPath(info.getMessage());
                            // extend_id was first set to nameType; here it is replaced by the id
                            // reported in the result.
                            picInfo.setExtend_id(info.getId());
                            RetouchDao.getInstance().updateRepairedPic(picID, picInfo);
                            callback.onSuccess(picInfo);

                        } else {
                            picInfo.setState(RepairedPIC.STATE_FAIL);
                            RetouchDao.getInstance().updateRepairedPic(picID, picInfo);
                            callback.onFailure("后台优化更新中,请稍后再试~");
                        }
                        // trialActive is cleared after both success branches, whether or not a
                        // path arrived.
                        VipText.trialActive = false;
                    }

                    @Override
                    public void onPacking(String taskId) {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(String msg) {
                        GuideLog.log("DetailInfoFailDetailInfoFail-msg =" + msg);
                        // Marks the row failed and passes the poller's message on unchanged.
                        picInfo.setState(RepairedPIC.STATE_FAIL);
                        RetouchDao.getInstance().updateRepairedPic(picID, picInfo);
                        callback.onFailure(msg);
                    }
                }, id, musicUrl, timeOut);
            }
        } catch (TaskException e) {
            // A TaskException is reported with its own message and no log; any other exception is
            // logged first.
            VipText.trialActive = false;
            callback.onFailure(e.getMessage());

        } catch (Exception e) {
            VipText.trialActive = false;
            Throwable throwable = e;
            GuideLog.log("restore异常 e = " + throwable.getMessage());
            throwable.printStackTrace();
            callback.onFailure(throwable.getMessage());
        }
    }

    //老照片还原模式修复
    public static void startPhotoRestore(String imagePath, int restoreFaces, int scratch, int usePhotoColorize, int scale, int usePhotoScale, double stretchLimit, final TaskCallback callback) {
        VipText.autoRenewEnabled = true;
        try {
            String detailInfo = AiApiClient.getInstance().submitPhotoRestore(imagePath, restoreFaces, scratch, usePhotoColorize, scale, usePhotoScale, stretchLimit);
            if (!TextUtils.isEmpty(detailInfo)) {
                final RepairedPIC picInfo = new RepairedPIC();

                // Parms maps the inputs to keys: restoreFaces to withRestore, scratch to
                // withScratch, usePhotoColorize to withColor, scale to withScale, usePhotoScale to
                // scaleFactor and stretchLimit to weight.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("withRestore", restoreFaces);
                jsonObject.put("withScratch", scratch);
                jsonObject.put("withColor", usePhotoColorize);
                jsonObject.put("withScale", scale);
                jsonObject.put("scaleFactor", usePhotoScale);
                jsonObject.put("weight", stretchLimit);

                picInfo.setPaintingsId(detailInfo);
                picInfo.setParms(jsonObject.toString());
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setState(RepairedPIC.STATE_MAKING);
                picInfo.setOriginal_path(imagePath);
                // Picks the type from the flags. With restoreFaces 0 and colorize 1 the type is 2.
                // With restoreFaces 0, colorize 0, scale 1 and usePhotoScale 2 it is 3. The same
                // flags with usePhotoScale 1 give 1, and any nonzero restoreFaces gives 1 whatever
                // the other flags are.
                int type;
                if (restoreFaces == 0) {
                    if (usePhotoColorize == 1) {
                        type = 2;
                    } else {
                        if (scale == 1 && usePhotoScale > 1) {
                            type = 3;
                        } else {
                            type = 1;
                        }
                    }
                } else {
                    type = 1;
                }
                picInfo.setType(type);
                final long id = RetouchDao.getInstance().insertRepairedPic(picInfo);
                picInfo.setId((int) id);
                ImageTaskPoller2 taskPoller2 = new ImageTaskPoller2();
                // ImageTaskPoller2 is started with 2 as its last argument, while
                // startChildPainting passes 1. ModeRepairCallback gets the derived type, path,
                // record and row id.
                taskPoller2.start(detailInfo, new ModeRepairCallback(type, imagePath, picInfo, id, callback), 2);
            }
        } catch (Exception e) {
            GuideLog.log("restore异常 e = " + e.getMessage());
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        }
    }

    // 启动画作制作的异步任务
    public static void startPaintingTask(String json, String imagePath, BaseActivity activity, final TaskCallback callback) {
        VipText.trialActive = true;
        try {
            // The json string is parsed for submission and also stored unchanged as parms.
            // Malformed json raises a JSONException, which the general catch handles.
            String paintingsId = AiApiClient.getInstance().submitPainting(new JSONObject(json));
            if (!TextUtils.isEmpty(paintingsId)) {
                final RepairedPIC picInfo = new RepairedPIC();
                picInfo.setParms(json);
                picInfo.setPaintingsId(paintingsId);
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setUpdateTime(System.currentTimeMillis());
                picInfo.setState(RepairedPIC.STATE_MAKING);
                picInfo.setOriginal_path(imagePath);
                // Type 45 is used both for the row and for the broadcast below.
                picInfo.setType(45);

                final long id = RetouchDao.getInstance().insertRepairedPic(picInfo);
                sendLocationBroadcast(activity, 45);
                PaintingTaskPoller paintingTaskPoller = new PaintingTaskPoller();
                // RepairResultListener gets the record, its row id and the server id.
                paintingTaskPoller.resume(paintingsId, new RepairResultListener(picInfo, id, paintingsId, callback));
            } else {
                VipText.trialActive = false;
                callback.onFailure("制作失败，请重新尝试~");
            }
        } catch (TaskException e) {
            VipText.trialActive = false;
            callback.onFailure(e.getMessage());
        } catch (Exception e) {
            // Logs the exception with the given prefix, then clears the flag and reports the
            // message.
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("restore异常 e = "));
            VipText.trialActive = false;
            callback.onFailure(e.getMessage());
        }
    }

    // 启动任务
    public static void startSizedTask(String type, String imagePath, int width, int height, final SimpleTaskCallback callback) {
        VipText.autoRenewEnabled = true;
        try {
            // Only imagePath and type are submitted; width and height are kept in parms alone. As
            // with video, only element 0 of the array is read.
            String restorePicId = AiApiClient.getInstance().submitSizedTask(imagePath, type)[0];
            if (!TextUtils.isEmpty(restorePicId)) {
                final RepairedPIC picInfo = new RepairedPIC();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", type);
                jsonObject.put("width", width);
                jsonObject.put("height", height);
                picInfo.setParms(jsonObject.toString());
                picInfo.setPaintingsId(restorePicId);
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setUpdateTime(System.currentTimeMillis());
                picInfo.setState(RepairedPIC.STATE_MAKING);
                picInfo.setOriginal_path(imagePath);
                picInfo.setResourceType(2);
                // Stored as type 5 with resource type 2 and STATE_MAKING. The row id is copied
                // back into picInfo before the handler gets the record.
                picInfo.setType(5);
                final long id = RetouchDao.getInstance().insertRepairedPic(picInfo);

                picInfo.setId((int) id);
                LegacyTaskStatusListener statusListener = new LegacyTaskStatusListener();
                // LegacyTaskStatusListener polls the id, and RepairResultHandler receives the
                // record, row id, type and path.
                statusListener.resume(restorePicId, new RepairResultHandler(picInfo, id, type, imagePath, callback));
            }
        } catch (Exception e) {
            GuideLog.log("restore异常 e = " + e.getMessage());
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Sends an implicit broadcast with the location action and the task type in the extra named
     * type. Each starter here that calls it does so after inserting its row.
     */
    public static void sendLocationBroadcast(Context context, int type) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.obvetro.retouch.LocatiopnBroadcast");
        broadcast.putExtra("type", type);
        context.sendBroadcast(broadcast);
    }

    /**
     * Follows the same pattern with the progress action, carrying the record under repairedPIC and
     * the integer progress under progress.
     */
    public static void sendProgressBroadcast(Context context, int progress, RepairedPIC repairedPIC) {
        Intent broadcast = new Intent();
        broadcast.setAction("com.obvetro.retouch.ProgressBroadcast");
        broadcast.putExtra("repairedPIC", repairedPIC);
        broadcast.putExtra("progress", progress);
        context.sendBroadcast(broadcast);
    }

    /**
     * 开始图片生成任务
     *
     * @param imagePath 图片路径
     * @param callback  结果回调
     */
    public static void startImageGeneration(boolean isV2,
                                            BaseActivity activity,
                                            String content,
                                            String type,
                                            String imagePath,
                                            int restoreFaces,
                                            boolean usePhotoStretch,
                                            double usePhotoScale,
                                            int scaleFactor,
                                            String nameType,
                                            String prompt,
                                            boolean enable_hr,
                                            boolean addScreen,
                                            boolean screenPhoto,
                                            int qualityType,
                                            int styleType,
                                            final TaskCallback callback) {
        // The flag is set before submitting and cleared both on an empty result and in the catch.
        VipText.autoRenewEnabled = true;
        try {
            // The final false goes into the position where retryModelChain passes aecEnable.
            String[] detailInfos = AiApiClient.getInstance().generateTextToImage(type, imagePath, restoreFaces, usePhotoStretch, usePhotoScale, scaleFactor, prompt, enable_hr, addScreen, screenPhoto, qualityType, styleType, false);
            if (detailInfos.length != 0) {
                String detailInfo = detailInfos[0];
                final RepairedPIC picInfo = new RepairedPIC();
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setUpdateTime(System.currentTimeMillis());
                picInfo.setPaintingsId(detailInfo);
                picInfo.setResourceType(5);
                picInfo.setOriginal_path(imagePath);
                picInfo.setDescribe(type);
                // Title rule: style 48 or 60 takes nameType when isV2 is true and content
                // otherwise; any other style uses type shortened by AppUtils.truncateName. For
                // example, styleType 48 with isV2 false and content cat gives the title cat.
                if (styleType == 48 || styleType == 60) {
                    if (isV2) {
                        picInfo.setPaintingsTitle(nameType);
                    } else {
                        picInfo.setPaintingsTitle(content);
                    }
                } else {
                    picInfo.setPaintingsTitle(AppUtils.truncateName(type));
                }
                picInfo.setTitle(nameType);
                picInfo.setShape(restoreFaces);
                picInfo.setEnhance(false);
                picInfo.setModel(scaleFactor);
                picInfo.setLora(prompt);
                picInfo.setEnhance(usePhotoStretch);
                picInfo.setType(styleType);
                picInfo.setState(RepairedPIC.STATE_MAKING);

                // Parms renames several inputs: addScreen becomes faceEditor, screenPhoto becomes
                // restore_faces, qualityType becomes batch_size and usePhotoScale becomes
                // strength. imagePath is stored as the single entry of file_paths.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("enable_hr", enable_hr);
                jsonObject.put("faceEditor", addScreen);
                jsonObject.put("restore_faces", screenPhoto);
                jsonObject.put("batch_size", qualityType);
                jsonObject.put("strength", usePhotoScale);

                JSONArray jsonArray = new JSONArray(Arrays.asList(imagePath));
                jsonObject.put("file_paths", jsonArray);
                picInfo.setParms(jsonObject.toString());
                final long id = RetouchDao.getInstance().insertRepairedPic(picInfo);
                sendLocationBroadcast(activity, styleType);
                RepairTaskPoller imageTaskToImage = new RepairTaskPoller();
                // StepPicRepairListener receives isV2, the path, content, style type, record, row
                // id and server id.
                imageTaskToImage.startPolling(detailInfo, new StepPicRepairListener(isV2, imagePath, content, styleType, picInfo, id, detailInfo, callback));
            } else {
                callback.onFailure("");
                VipText.autoRenewEnabled = false;
            }
        } catch (Exception e) {
            Throwable throwable = e;
            throwable.printStackTrace();
            VipText.autoRenewEnabled = false;
            callback.onFailure(throwable.getMessage());
        }
    }

    public static void startModelRender(String imagePath, AIModel aiModel, final TaskCallback callback) {
        // Refuses to start while another task holds autoRenewEnabled and leaves the flag
        // untouched, so the running task still owns it.
        if (VipText.autoRenewEnabled) {
            callback.onFailure("当前有任务正在执行");
            return;
        }
        VipText.autoRenewEnabled = true;
        try {
            String[] paintings = AiApiClient.getInstance().generatePortraits(aiModel, imagePath);
            if (paintings.length != 0) {
                String paintingsId = paintings[0];
                final RepairedPIC picInfo = new RepairedPIC();
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setUpdateTime(System.currentTimeMillis());
                picInfo.setPaintingsId(paintings[0]);
                // The whole AIModel is serialized with Gson into parms.
                picInfo.setParms(new Gson().toJson(aiModel));
                picInfo.setOriginal_path(imagePath);
                picInfo.setExecuteStyle(aiModel.style);
                picInfo.setShape(0);
                picInfo.setEnhance(true);
                picInfo.setType(38);
                final long id = RetouchDao.getInstance().insertRepairedPic(picInfo);
                PaintingStatusListener paintingStatusListener = new PaintingStatusListener();
                // RepairCallback receives the record and its row id; this starter sends no
                // broadcast.
                paintingStatusListener.resume(paintingsId, new RepairCallback(picInfo, id, callback));
            } else {
                callback.onFailure("");
                VipText.autoRenewEnabled = false;
            }
        } catch (TaskException e) {
            GuideLog.log("异常：" + e.getMessage());
            e.printStackTrace();
            VipText.autoRenewEnabled = false;
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Rejects the call when autoRenewEnabled is set. Otherwise it submits, stores a STATE_MAKING
     * row of paintingType with the Gson form of the model, broadcasts that type, and polls with
     * PaintingStatusListener. On success the first image is decoded from base64 into the repaired
     * directory and the row is set to STATE_SUCCESS. The flag is cleared on the success, fail,
     * empty-result and TaskException paths.
     */
    public static void startModelPainting(boolean ccc, Activity activity, int paintingType, String paintName, String imagePath, AIModel aiModel, final TaskCallback callback) {
        if (VipText.autoRenewEnabled) {
            callback.onFailure("当前有任务正在执行");
            return;
        }
        VipText.autoRenewEnabled = true;
        try {
            String[] paintings = AiApiClient.getInstance().generateImages(aiModel, paintName, imagePath, paintingType);
            if (paintings.length == 0) {
                callback.onFailure("画作制作失败~");
                VipText.autoRenewEnabled = false;
                return;
            }
            String paintingsId = paintings[0];
            String style = paintings.length > 1 ? paintings[1] : "";
            final RepairedPIC picInfo = new RepairedPIC();
            picInfo.setCreateTime(System.currentTimeMillis());
            picInfo.setUpdateTime(System.currentTimeMillis());
            picInfo.setPaintingsId(paintings[0]);
            picInfo.setParms(new Gson().toJson(aiModel));
            picInfo.setDescribe(aiModel.description);
            picInfo.setKeyWords(style);
            // For type 37 a non-empty paintName is recorded as the original path instead of
            // imagePath.
            if (paintingType == 37) {
                if (!TextUtils.isEmpty(paintName)) {
                    picInfo.setOriginal_path(paintName);
                } else {
                    picInfo.setOriginal_path(imagePath);
                }
            } else {
                picInfo.setOriginal_path(imagePath);
            }
            picInfo.setState(RepairedPIC.STATE_MAKING);
            picInfo.setExecuteStyle(aiModel.style);
            picInfo.setPaintingsStyle(style);
            picInfo.setShape(0);
            picInfo.setEnhance(true);
            picInfo.setType(paintingType);
            final long id = RetouchDao.getInstance().insertRepairedPic(picInfo);
            picInfo.setId((int) id);
            sendLocationBroadcast(activity, paintingType);
            PaintingStatusListener paintingStatusListener = new PaintingStatusListener();
            paintingStatusListener.resume(paintingsId, new PaintingStatusListener.StatusCallback() {
                @Override
                public void onPending(int progress, String taskId) {
                    callback.onProgress(progress);
                }

                @Override
                public void onStart(String taskId) {
                    callback.onStart();
                }

                @Override
                public void onImageMissing() {

                }

                @Override
                public void onPacking(String taskId) {
                    callback.onCancel();
                }

                @Override
                public void onProgress(String msg) {
                    callback.onErrorWithPic(picInfo, msg);
                }

                @Override
                public void onFail(String msg, String taskId) {
                    picInfo.setState(RepairedPIC.STATE_FAIL);
                    RetouchDao.getInstance().updateRepairedPic(id, picInfo);
                    VipText.autoRenewEnabled = false;
                    callback.onFailure(msg);
                }

                @Override
                public void onSuccess(TextToImagInfo textToImagInfo, String taskId) {
                    // Success needs a non-empty image list; otherwise the row is marked failed
                    // with a retry-later message.
                    if (textToImagInfo.getImage_list() != null && !textToImagInfo.getImage_list().isEmpty()) {
                        // The extra image is written only when it is present and is not the
                        // literal text null.
                        if (!TextUtils.isEmpty(textToImagInfo.getAdditional_img()) && !textToImagInfo.getAdditional_img().equals("null")) {
                            String fullPath;
                            // With ccc set, the name comes from the source file. For example,
                            // /a/b/photo.png with model id 7 and type 37 gives /photo737.jpg,
                            // because the substring keeps the leading slash and File places that
                            // name under the repaired directory. Without ccc a timestamped name is
                            // used.
                            if (ccc) {
                                fullPath = new File(FileUtils.getInternalDir("repaired"),
                                        imagePath.substring(imagePath.lastIndexOf("/"), imagePath.lastIndexOf(".")) + aiModel.id + paintingType + ".jpg").getAbsolutePath();
                            } else {
                                fullPath = new File(FileUtils.getInternalDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                            }
                            ImageUtils2.writeBase64VideoFile(new File(fullPath), textToImagInfo.getAdditional_img());
                        }
                        String fullPath1;
                        if (ccc) {
                            fullPath1 = new File(FileUtils.getInternalDir("repaired"),
                                    imagePath.substring(imagePath.lastIndexOf("/"), imagePath.lastIndexOf(".")) + aiModel.id + paintingType + ".jpg").getAbsolutePath();
                        } else {
                            fullPath1 = new File(FileUtils.getInternalDir("repaired"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                        }
                        //生成图片保存
                        String temp = textToImagInfo.getImage_list().get(0);
                        // Only the first entry of the image list is saved to the record path.
                        ImageUtils2.writeBase64VideoFile(new File(fullPath1), temp);
                        picInfo.setState(RepairedPIC.STATE_SUCCESS);
                        picInfo.setPath(fullPath1);
                        // Width and height are stored as 0 rather than measured from the saved
                        // file.
                        picInfo.setBitmap_width(0);
                        picInfo.setBitmap_height(0);
                        picInfo.setPaintingsId(paintingsId);
                        RetouchDao.getInstance().updateRepairedPic(id, picInfo);
                        callback.onSuccess(picInfo);
                    } else {
                        picInfo.setState(RepairedPIC.STATE_FAIL);
                        RetouchDao.getInstance().updateRepairedPic(id, picInfo);
                        callback.onFailure("后台优化更新中,请稍后再试~");
                    }
                    VipText.autoRenewEnabled = false;
                }
            });
        } catch (TaskException e) {
            GuideLog.log("异常：" + e.getMessage());
            e.printStackTrace();
            VipText.autoRenewEnabled = false;
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Works like startModelPainting but for a child record: paintName is submitted as the image
     * with an empty name, and id becomes the parent id. No row is inserted or broadcast here; the
     * record and parent id go to SimpleRepairCallback through ImageTaskPoller2, called with 1 as
     * its last argument.
     */
    public static void startChildPainting(int paintingType, String paintName, AIModel aiModel, int id, final SimpleTaskCallback callback) {
        if (VipText.autoRenewEnabled) {
            callback.onFailure("当前有任务正在执行");
            return;
        }
        VipText.autoRenewEnabled = true;
        try {
            String[] paintings = AiApiClient.getInstance().generateImages(aiModel, "", paintName, paintingType);
            if (paintings.length == 0) {
                callback.onFailure("画作制作失败~");
                VipText.autoRenewEnabled = false;
                return;
            }
            String paintingsId = paintings[0];
            String style = paintings.length > 1 ? paintings[1] : "";
            final RepairedPIC picInfo = new RepairedPIC();
            picInfo.setParentId(id);
            picInfo.setCreateTime(System.currentTimeMillis());
            picInfo.setUpdateTime(System.currentTimeMillis());
            picInfo.setPaintingsId(paintings[0]);
            picInfo.setParms(new Gson().toJson(aiModel));
            picInfo.setKeyWords(style);
            if (paintingType == 37) {
                if (!TextUtils.isEmpty("")) {
                    picInfo.setOriginal_path("");
                } else {
                    picInfo.setOriginal_path(paintName);
                }
            } else {
                picInfo.setOriginal_path(paintName);
            }
            picInfo.setExecuteStyle(aiModel.style);
            picInfo.setPaintingsStyle(style);
            picInfo.setShape(0);
            picInfo.setEnhance(true);
            picInfo.setType(paintingType);

            ImageTaskPoller2 imageTaskPoller2 = new ImageTaskPoller2();
            imageTaskPoller2.start(paintingsId, new SimpleRepairCallback(picInfo, id, callback), 1);
        } catch (TaskException e) {
            GuideLog.log("异常：" + e.getMessage());
            e.printStackTrace();
            VipText.autoRenewEnabled = false;
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Generates word art from keyWords and a model. It stores a type-31 row with an empty original
     * path and control net type Wordart, broadcasts type 31, and polls with PaintingStatusListener
     * through CalreVexWithIdCallback. Unlike the model starters, it does not refuse when
     * autoRenewEnabled is already set.
     */
    public static void startWordArtTask(BaseActivity activity, String keyWords, AIModel aiModel, final TaskCallback callback) {
        VipText.autoRenewEnabled = true;
        try {
            String[] paintings = AiApiClient.getInstance().generateWordArt(aiModel, keyWords);
            if (paintings.length == 0) {
                callback.onFailure("");
                VipText.autoRenewEnabled = false;
                return;
            }
            String paintingsId = paintings[0];
            String style = paintings.length > 1 ? paintings[1] : "";
            final RepairedPIC picInfo = new RepairedPIC();
            picInfo.setCreateTime(System.currentTimeMillis());
            picInfo.setUpdateTime(System.currentTimeMillis());
            picInfo.setPaintingsId(paintings[0]);
            picInfo.setKeyWords(style);
            picInfo.setControlNetType("Wordart");
            picInfo.setOriginal_path("");
            picInfo.setDescribe(keyWords);
            picInfo.setExecuteStyle(aiModel.style);
            picInfo.setParms(new Gson().toJson(aiModel));
            picInfo.setPaintingsStyle(style);
            picInfo.setTitle("艺术字");
            picInfo.setShape(0);
            picInfo.setEnhance(true);
            picInfo.setType(31);
            picInfo.setState(RepairedPIC.STATE_MAKING);
            final long id = RetouchDao.getInstance().insertRepairedPic(picInfo);
            sendLocationBroadcast(activity, 31);
            PaintingStatusListener paintingStatusListener = new PaintingStatusListener();
            paintingStatusListener.resume(paintingsId, new CalreVexWithIdCallback(picInfo, id, paintingsId, callback));
        } catch (TaskException e) {
            e.printStackTrace();
            VipText.autoRenewEnabled = false;
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Shows a ConsultDialog titled with the feature name for picInfo's type, followed by a success
     * or failure text. Its listener, RepairTypeCallback, gets this launcher and the record. A null
     * record shows nothing.
     */
    public final void showResultDialog(RepairedPIC picInfo, boolean isSuccess) {
        if (picInfo == null) {
            return;
        }
        Context context = RetouchApp.appContext;
        ConsultDialog consultDialog = new ConsultDialog(context);
        String featureTitle = FeatureUtils.getFeatureTitle(picInfo.getType());
        consultDialog.listener = new RepairTypeCallback(this, picInfo);
        consultDialog.setConsultText(RetouchApp.instance.getString(R.string.dialog_consult_see));
        if (isSuccess) {
            consultDialog.setTitle(featureTitle.concat("制作成功，请前往历史记录中查看！"));
        } else {
            consultDialog.setTitle(featureTitle.concat("制作失败：制作失败，请重新尝试~"));
        }
        consultDialog.showDialog();
    }


    /**
     * Runs the model at index; when it returns no images or fails, it calls itself with index + 1
     * and the same inputs. Example with three models: index 0 fails, index 1 returns an empty
     * list, and index 2 is the last, so its failure marks its row failed and calls onFailure. Each
     * attempt inserts and broadcasts its own row, and index must lie within modelList.
     */
    public final void retryModelChain(Activity activity, List<AIModel> modelList, int index, String currentImagePath, int restoreFaces, boolean smoothSkin, double faceSlim, String prompt, boolean usePhotoColorize, boolean usePhotoScale, boolean scale, int scaleFactor, int type, boolean isFree, boolean aecEnable, final TaskCallback callback) {

        VipText.autoRenewEnabled = true;
        AIModel currentModel = modelList.get(index);
        try {
            // The model field is a JSON string whose id is sent; optInt gives 0 when id is absent.
            JSONObject jsonObject = new JSONObject(currentModel.model);
            String[] detailInfo = AiApiClient.getInstance().generateTextToImage(currentModel.keyWords, currentImagePath, restoreFaces, smoothSkin, faceSlim, jsonObject.optInt("id"), prompt, usePhotoColorize, usePhotoScale, scale, scaleFactor, type, aecEnable);
            if (detailInfo.length == 0) {
                callback.onFailure("");
                VipText.autoRenewEnabled = false;
            } else {
                String uploadId = detailInfo[0];
                final RepairedPIC picInfo = new RepairedPIC();
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setUpdateTime(System.currentTimeMillis());
                picInfo.setPaintingsId(uploadId);
                picInfo.setOriginal_path(currentImagePath);
                picInfo.setDescribe(currentModel.keyWords);
                picInfo.setPaintingsTitle(AppUtils.truncateName(currentModel.keyWords));
                picInfo.setTitle(currentModel.title);
                picInfo.setShape(restoreFaces);
                picInfo.setEnhance(false);
                picInfo.setModel(currentModel.id);
                picInfo.setLora(prompt);
                picInfo.setEnhance(smoothSkin);
                picInfo.setType(type);

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("enable_hr", usePhotoColorize);
                jsonObject2.put("faceEditor", usePhotoScale);
                jsonObject2.put("restore_faces", scale);
                jsonObject2.put("batch_size", scaleFactor);
                jsonObject2.put("isFree", isFree);
                // costPoint is read from AppState.limitQ at the time of submission.
                jsonObject2.put("costPoint", AppState.limitQ);

                picInfo.setState(RepairedPIC.STATE_MAKING);
                picInfo.setParms(jsonObject2.toString());
                final long picID = RetouchDao.getInstance().insertRepairedPic(picInfo);
                sendLocationBroadcast(activity, type);
                RepairTaskPoller imageTaskPoller = new RepairTaskPoller();
                imageTaskPoller.startPolling(uploadId, new RepairTaskPoller.StatusListener() {
                    @Override
                    public void onQueued(int progress, String id) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onStarted(String id) {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(String msg) {
                        callback.onErrorWithPic(picInfo, msg);
                    }

                    @Override
                    public void onSuccess(TextToImagInfo textToImagInfo, String id) {
                        if (textToImagInfo.getImage_list() != null && !textToImagInfo.getImage_list().isEmpty()) {
                            List<String> image_list = textToImagInfo.getImage_list();
                            List<String> result = new ArrayList<>();
                            // Each returned base64 image is written to its own timestamped file,
                            // and the comma-joined paths become the record path. For example, two
                            // images give a path of the form p1,p2.
                            for (int i = 0; i < image_list.size(); i++) {
                                String fullPathimage = new File(FileUtils.getInternalDir("repaired"),
                                        android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                                String temp = image_list.get(i);
                                ImageUtils2.writeBase64VideoFile(new File(fullPathimage), temp);
                                result.add(fullPathimage);
                            }
                            picInfo.setPath(TextUtils.join(",", result));
                            picInfo.setBitmap_width(0);
                            picInfo.setBitmap_height(0);
                            picInfo.setState(RepairedPIC.STATE_SUCCESS);
                            picInfo.setId((int) picID);
                            picInfo.setPaintingsId(uploadId);
                            RetouchDao.getInstance().updateRepairedPic(picID, picInfo);
                            callback.onSuccess(picInfo);
                        } else {
                            // On the last model the row is marked failed; otherwise the next model
                            // is tried with a new row.
                            if (index == modelList.size() - 1) {
                                picInfo.setState(RepairedPIC.STATE_FAIL);
                                RetouchDao.getInstance().updateRepairedPic(picID, picInfo);
                                callback.onFailure("后台优化更新中,请稍后再试~");
                            } else {
                                retryModelChain(activity, modelList, index + 1, currentImagePath, restoreFaces, smoothSkin, faceSlim, prompt, usePhotoColorize, usePhotoScale, scale, scaleFactor, type, isFree, aecEnable, callback);
                            }
                        }
                        VipText.autoRenewEnabled = false;
                    }

                    @Override
                    public void onNoResult() {

                    }

                    @Override
                    public void onPacking(String taskId) {
                        callback.onCancel();
                    }

                    @Override
                    public void onFailed(String taskId) {
                        // onFailed follows the same last-model rule as a success with no images.
                        if (index == modelList.size() - 1) {
                            picInfo.setState(RepairedPIC.STATE_FAIL);
                            RetouchDao.getInstance().updateRepairedPic(picID, picInfo);
                            VipText.autoRenewEnabled = false;
                            callback.onFailure("后台优化更新中,请稍后再试~");
                        } else {
                            retryModelChain(activity, modelList, index + 1, currentImagePath, restoreFaces, smoothSkin, faceSlim, prompt, usePhotoColorize, usePhotoScale, scale, scaleFactor, type, isFree, aecEnable, callback);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            VipText.autoRenewEnabled = false;
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Runs the same model chain as retryModelChain, but each attempt is tied to parent_id and
     * nothing is inserted up front. On success it inserts a step row through insertRepairedStepPic
     * and writes the comma-joined paths to the parent row with an empty describe. On failure it
     * only sets status FAILED on the in-memory record; status lives in paintingsStatus as STARTED,
     * SUCCESS or FAILED rather than in the state constants.
     */
    public final void retryModelChainWithParent(Activity activity, List<AIModel> modelList, int index, String currentImagePath, int restoreFaces, boolean smoothSkin, double faceSlim, String prompt, boolean usePhotoColorize, boolean usePhotoScale, boolean scale, int scaleFactor, int type, int parent_id, boolean isFree, final TaskCallback callback) {

        VipText.autoRenewEnabled = true;
        AIModel currentModel = modelList.get(index);
        try {
            JSONObject jsonObject = new JSONObject(currentModel.model);
            // This chain takes no aecEnable parameter and passes false in that position.
            String[] detailInfo = AiApiClient.getInstance().generateTextToImage(currentModel.keyWords, currentImagePath, restoreFaces, smoothSkin, faceSlim, jsonObject.optInt("id"), prompt, usePhotoColorize, usePhotoScale, scale, scaleFactor, type, false);
            if (detailInfo.length == 0) {
                callback.onFailure("");
                VipText.autoRenewEnabled = false;
            } else {
                String uploadId = detailInfo[0];
                final RepairedPIC picInfo = new RepairedPIC();
                picInfo.setCreateTime(System.currentTimeMillis());
                picInfo.setUpdateTime(System.currentTimeMillis());
                picInfo.setPaintingsStatus("STARTED");
                picInfo.setParentId(parent_id);
                picInfo.setPaintingsId(uploadId);
                picInfo.setResourceType(5);
                picInfo.setOriginal_path(currentImagePath);
                picInfo.setDescribe(currentModel.keyWords);
                picInfo.setPaintingsTitle(AppUtils.truncateName(currentModel.keyWords));
                picInfo.setTitle(currentModel.title);
                picInfo.setShape(restoreFaces);
                picInfo.setEnhance(false);
                picInfo.setModel(currentModel.id);
                picInfo.setLora(prompt);
                picInfo.setEnhance(smoothSkin);
                picInfo.setType(type);

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("enable_hr", usePhotoColorize);
                jsonObject2.put("faceEditor", usePhotoScale);
                jsonObject2.put("restore_faces", scale);
                jsonObject2.put("batch_size", scaleFactor);
                jsonObject2.put("isFree", isFree);
                jsonObject2.put("costPoint", AppState.limitQ);
                picInfo.setParms(jsonObject2.toString());
                RepairTaskPoller imageTaskPoller = new RepairTaskPoller();
                imageTaskPoller.startPolling(uploadId, new RepairTaskPoller.StatusListener() {
                    @Override
                    public void onQueued(int progress, String id) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onStarted(String id) {
                        callback.onStart();
                    }

                    @Override
                    public void onProgress(String msg) {
                        callback.onErrorWithPic(picInfo, msg);
                    }

                    @Override
                    public void onSuccess(TextToImagInfo textToImagInfo, String id) {
                        if (textToImagInfo.getImage_list() != null && !textToImagInfo.getImage_list().isEmpty()) {
                            List<String> image_list = textToImagInfo.getImage_list();
                            List<String> result = new ArrayList<>();
                            for (int i = 0; i < image_list.size(); i++) {
                                String fullPathimage = new File(FileUtils.getInternalDir("repaired"),
                                        android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                                String temp = image_list.get(i);
                                ImageUtils2.writeBase64VideoFile(new File(fullPathimage), temp);
                                result.add(fullPathimage);
                            }
                            picInfo.setPath(TextUtils.join(",", result));
                            picInfo.setBitmap_width(0);
                            picInfo.setBitmap_height(0);
                            picInfo.setPaintingsStatus("SUCCESS");
                            // The create time is reset to the moment of success before the step
                            // row is inserted.
                            picInfo.setCreateTime(System.currentTimeMillis());
                            final long id3 = RetouchDao.getInstance().insertRepairedStepPic(picInfo);
                            RetouchDao.getInstance().updatePathAndDescribe(parent_id, TextUtils.join(",", result), "");
                            picInfo.setId((int) id3);
                            picInfo.setPaintingsId(uploadId);
                            callback.onSuccess(picInfo);
                        } else {
                            if (index == modelList.size() - 1) {
                                picInfo.setPaintingsStatus("FAILED");
                                callback.onFailure("后台优化更新中,请稍后再试~");
                            } else {
                                retryModelChainWithParent(activity, modelList, index + 1, currentImagePath, restoreFaces, smoothSkin, faceSlim, prompt, usePhotoColorize, usePhotoScale, scale, scaleFactor, type, parent_id, isFree, callback);
                            }
                        }
                        VipText.autoRenewEnabled = false;
                    }

                    @Override
                    public void onNoResult() {

                    }

                    @Override
                    public void onPacking(String taskId) {
                        callback.onCancel();
                    }

                    @Override
                    public void onFailed(String taskId) {
                        if (index == modelList.size() - 1) {
                            picInfo.setPaintingsStatus("FAILED");
                            VipText.autoRenewEnabled = false;
                            callback.onFailure("后台优化更新中,请稍后再试~");
                        } else {
                            retryModelChainWithParent(activity, modelList, index + 1, currentImagePath, restoreFaces, smoothSkin, faceSlim, prompt, usePhotoColorize, usePhotoScale, scale, scaleFactor, type, parent_id, isFree, callback);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            VipText.autoRenewEnabled = false;
            callback.onFailure(e.getMessage());
        }
    }

    // startTask: the name the screens use for the three task starters above.
    public static void startTask(boolean ccc, Activity activity, int paintingType, String paintName, String imagePath, AIModel aiModel, TaskCallback callback) {
        // Forwards the call unchanged, so the busy check in startModelPainting still applies.
        startModelPainting(ccc, activity, paintingType, paintName, imagePath, aiModel, callback);
    }

    public static void startTask(Activity activity, String type, String imagePath, String keyWords, int timeOut,
                                 String nameType, int id, String title, String videoType, int consumeDiamonds,
                                 String ratio, String motionPic, int time, boolean enhance, String musicUrl, boolean aiAudioStart, TaskCallback callback) {
        // Forwards every argument to startVideoTask in the same order.
        startVideoTask(activity, type, imagePath, keyWords, timeOut, nameType, id, title, videoType, consumeDiamonds, ratio, motionPic, time, enhance, musicUrl, aiAudioStart, callback);
    }

    public static void startTask(boolean isV2, BaseActivity activity, String content, String type, String imagePath, int restoreFaces,
                                 boolean usePhotoStretch, double usePhotoScale, int scaleFactor, String nameType, String prompt,
                                 boolean enable_hr, boolean addScreen, boolean screenPhoto, int qualityType, int styleType, TaskCallback callback) {
        // Forwards every argument to startImageGeneration in the same order.
        startImageGeneration(isV2, activity, content, type, imagePath, restoreFaces, usePhotoStretch, usePhotoScale, scaleFactor, nameType, prompt, enable_hr, addScreen, screenPhoto, qualityType, styleType, callback);
    }
}
