/*
 * Runs a chat screen between the signed-in user and an AI role, where typed text or speech
 * recognized by the speech engine becomes a message that is first stored in the local CHAT_HISTORY
 * table and then sent to RemoteApi on a TaskExecutor thread. Replies and failures come back as
 * MessageHandler codes and are applied on the main thread, which adds them to the adapter, plays
 * voice replies or opens payment screens. Setup runs in a decor-view post: initViews builds views,
 * preferences and remote parameters, including speechConfig, and only then is the engine
 * configured from speechConfig. The user row in CHAT_USER decides whether the AI role is picked
 * from AppState.mediaItems straight away or fetched in the background. New role images go album
 * (1000) or camera (1001), then crop (1002), then a saved copy stored through saveChatAi, with
 * imageTarget choosing head or background.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.brain.callbacks.DispatchRunnable;
import app.brain.callbacks2.ActivityTouchListener;
import app.chat.BlessingVideoInfo;
import app.chat.ChatAiInfo;
import app.chat.ChatMessage;
import app.chat.VideoRecord;
import app.chatroom.ChatScrollListener;
import app.chatroom.InputTextWatcher;
import app.chatroom.KeyboardLayoutListener;
import app.chatroom.LoadVoiceTask;
import app.chatroom.VoiceSendTask;
import app.data.RetouchDao;
import app.dialog.SelectPicPopup;
import app.dialog.ProgressDialog2;
import app.timbre.ChatRoomInfoPopup;
import app.timbre.ChatRoomSetupPopup;
import app.timbre.ChatSetupDialog;
import app.timbre.TimbrePopupWindow;
import app.timbre.VoicePopupWindow;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.RemoteApi;
import app.util.SharedPrefsHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.google.gson.Gson;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.ui.RoundImageView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, adapter callback, speech-engine listener and owner or host of
 * both setup popups, so those collaborators call back into this one instance.
 */
public class ChatRoomActivity extends BaseActivity implements View.OnClickListener, ChatRoomInfoPopup.Owner, ChatAdapter.ChatRoomCallback, SpeechEngine.SpeechListener, ChatRoomSetupPopup.Host {
    public static final int DEFAULT_NONE = 0;
    public ChatAdapter chatAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * These layout measurements are not read or written by the methods below; listeners registered
     * in initViews receive this activity and may use them.
     */
    public int lastVisibleHeight = 1;
    public int fullHeight = 0;
    public int visibleHeight = 0;
    public int layoutPass = 1;
    public int historyPage = 1;
    public final int pageSize = 10;
    /**
     * addMessage increments sentCount and totalCount for every stored message, whatever its
     * sender, so AI replies and intro lines are counted as well.
     */
    public int sentCount = 0;
    public int receivedCount = 0;
    public int totalCount = 0;
    public int statusBarHeight;
    public View viewBar;
    public ConstraintLayout rootView;
    public ConstraintLayout.LayoutParams bottomLayoutParams;
    public ConstraintLayout charactersLayout;
    public ConstraintLayout voiceLayout;
    public RecycleViewCustomer chatRecycler;
    public EditText inputEdit;
    public ImageView voiceButton;
    public ImageView keyboardButton;
    public TextView sendButton;
    public TextView talkButton;
    public ImageView backgroundImage;
    public ImageView chatTopImage;
    public ProgressDialog2 progressDialog;
    public List<ChatMessage> messages = new ArrayList<>();
    public RoundImageView headImage;
    public TextView titleText;
    public BlessingVideoInfo aiRole = null;
    public VideoRecord myUser = null;
    /**
     * Default hobby list passed to hobbyPopup; initViews replaces it with the comma-split remote
     * "get_hobby_popup" value before building the popup, e.g. "a,b,c" gives three entries.
     */
    public String[] hobbies = {"钓鱼", "旅游", "做饭", "唱歌", "跳舞", "绘画", "跑步", "喝酒"};
    public ChatRoomSetupPopup userInfoPopup;
    public ChatRoomInfoPopup hobbyPopup;
    public VoicePopupWindow waveformHelper;
    public AsyncPlayer player = null;
    public SelectPicPopup albumMenu;
    public int chatScreenMode;
    public int autoPlay;
    public MessageHandler messageHandler;
    public String imagePath;
    /**
     * Chooses which role image a finished crop replaces: 0 updates the head image, 1 updates the
     * background, and -1 or any other value saves nothing.
     */
    public int imageTarget = -1;
    public View bottomView;
    public TimbrePopupWindow sharePopup;
    public TextView diamondText;
    public int diamonds = 0;
    public float scale;
    /**
     * When false, the final recognition text is dropped and finishVoiceInput shows no progress
     * dialog.
     */
    public boolean showVoiceHint = true;
    /**
     * Set to true before a LoadHistoryRunnable is submitted and set back to false when handler
     * code 0 has merged the loaded page.
     */
    public boolean historyLoaded = false;

    public SensitiveDefines speechConfig = null;
    public SpeechEngine speechEngine = null;
    public Handler timerHandler = null;
    /**
     * A task waiting on timerHandler; finishVoiceInput removes it when the finger lifts before
     * recording has started.
     */
    public NumberMemoryWrongTask pendingCancel = null;
    public boolean isRecording = false;
    /**
     * -1 until the first finish, set to the finish time by finishVoiceInput, and reset to 0 once a
     * final result arrives, so each measurement needs a new finish.
     */
    public long speechStartTime = -1;

    /**
     * Dispatches speech-engine callbacks by type as named in their log lines; UI work is handed to
     * runOnUiThread or the waveform's own Handler rather than done directly here.
     */
    @Override
    public final void onSpeechMessage(int type, byte[] data, int len) {
        // The payload is decoded with the platform default charset and then reused both for the
        // log lines and as the recognition text.
        String logMessaage = new String(data);
        switch (type) {
            case 1600:
                Log.d("CHAT_ROOM", "Callback: 录音音量");
                byte[] value = data;
                // The volume payload is numeric text; a non-numeric payload would throw
                // NumberFormatException out of this callback.
                float volume = Float.parseFloat(new String(value));
                if (waveformHelper != null && waveformHelper.isShowing()) {
                    WaveformView waveformView = waveformHelper.waveformView;
                    if (waveformView != null) {
                        Message message = Message.obtain();
                        // Scales the volume for the waveform view and truncates it to an int, e.g.
                        // 0.35 becomes 70, sent as message code 3 to the waveform's handler.
                        message.obj = (int) (volume * 200);
                        message.what = 3;
                        Handler waveHandler = waveformView.waveHandler;
                        if (waveHandler != null) {
                            waveHandler.sendMessage(message);
                        }
                    }
                }
                break;
            case 1201:
                Log.d("CHAT_ROOM", "Callback: ASR 当前请求的部分结果");
                break;
            case 1204:

                Log.i("CHAT_ROOM", "Callback: ASR 当前请求最终结果" + logMessaage);

                if (showVoiceHint) {
                    if (speechStartTime > 0) {
                        long finishTime = System.currentTimeMillis();
                        speechStartTime = 0;
                    }
                    // The raw final-result text is handed to DispatchRunnable with mode 2 on the
                    // UI thread; this class does no parsing of it.
                    runOnUiThread(new DispatchRunnable(this, logMessaage, 2));
                }
                // Dismissed even when showVoiceHint is false, so the voice progress dialog never
                // stays open after a final result.
                progressDialog.dismissDialog();

                break;
            case 2301:
                Log.i("CHAT_ROOM", "Callback: 建连成功: data: " + logMessaage);
                break;
            case 1003:
                Log.e("CHAT_ROOM", "Callback: 错误信息: " + logMessaage);
                // A recognition error shows a toast on the UI thread and closes any progress
                // dialog left by finishVoiceInput.
                runOnUiThread(new RecognitionFailedTask());
                progressDialog.dismissDialog();
                break;
            case 1002:
                Log.i("CHAT_ROOM", "Callback: 引擎关闭: data: " + logMessaage);
                break;
            case 1001:
                Log.i("CHAT_ROOM", "Callback: 引擎启动成功: data: " + logMessaage);
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_voice:
                // The soft keyboard is hidden before the text panel is swapped for the voice
                // panel, so the keyboard does not stay open over the talk button.
                InputMethodManager mInputMethodManager = (InputMethodManager) RetouchApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0); //强制隐藏键盘
                charactersLayout.setVisibility(View.GONE);
                voiceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img_keyboard:
                charactersLayout.setVisibility(View.VISIBLE);
                voiceLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_send:
                String text = inputEdit.getText().toString().trim();
                // Passing false makes sendMessage add the text as a user message before it goes to
                // the server.
                sendMessage(text, false);
                break;
            case R.id.ctl_top_left:
                this.onBackPressed();
                break;
            case R.id.ctl_share:
                if (sharePopup == null) {
                    // When no share popup exists yet, LoadVoiceTask is only submitted in the
                    // background; the popup is shown on a later tap once sharePopup is set.
                    TaskExecutor.getInstance().submit(new LoadVoiceTask(this));
                } else {
                    sharePopup.setAnimationStyle(R.style.PopupAnimation);
                    sharePopup.showAsDropDown(rootView, 0, 0, Gravity.BOTTOM);
                    Activity activity = sharePopup.activity;
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    // Dims the window behind the popup by setting the window alpha to 0.1.
                    params.alpha = 0.1f;
                    activity.getWindow().setAttributes(params);
                }
                break;
            case R.id.ctl_top_right: {
                // Normally already created in initViews; the null check covers a click before that
                // step. Filling the popup below needs non-null myUser and aiRole, or it throws.
                if (userInfoPopup == null) {
                    userInfoPopup = new ChatRoomSetupPopup(ChatRoomActivity.this, this, chatScreenMode, autoPlay);
                }
                ChatRoomSetupPopup popup = userInfoPopup;
                VideoRecord user = myUser;
                BlessingVideoInfo role = aiRole;
                popup.originalInfo = user;
                popup.originalAiInfo = role;
                // VideoRecord fields carry the user columns mapped in initViews: title is the
                // nickname, preview the other info, path the gender and length the age.
                popup.tagInput.setText(user.title);
                String otherInfo = user.preview;
                popup.snapshotInput.setText(otherInfo);
                popup.genderText.setText(user.path);
                popup.ageInput.setText(android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), user.length, ""));
                // Shows the length of the other-info text against a limit of 100, e.g. 37
                // characters shows "37/100".
                popup.lengthText.setText(otherInfo.length() + "/100");
                popup.aiNameInput.setText(role.name);
                RoundedImageView popupBackground = popup.bgImage;
                RoundedImageView popupHead = popup.headImage;
                Activity popupActivity = popup.activity;
                // A role whose link is "男" gets the male default icon and background; any other
                // value, including null, gets the female defaults.
                if ("男".equals(role.link)) {
                    // A stored file path is loaded through Glide with the default image as
                    // placeholder and error; a missing file shows the default directly.
                    if (FileUtils.fileExists(role.cover)) {
                        Glide.with(popupActivity).load(role.cover)
                                .apply(new RequestOptions().error(R.mipmap.ai_chat_male_icon).placeholder(R.mipmap.ai_chat_male_icon))
                                .into(popupHead);
                    } else {
                        popupHead.setImageDrawable(popupActivity.getDrawable(R.mipmap.ai_chat_male_icon));
                    }
                    if (FileUtils.fileExists(role.path)) {
                        Glide.with(popupActivity).load(role.path)
                                .apply(new RequestOptions().error(R.mipmap.ai_chat_male_back).placeholder(R.mipmap.ai_chat_male_back))
                                .into(popupBackground);
                    } else {
                        popupBackground.setImageDrawable(popupActivity.getDrawable(R.mipmap.ai_chat_male_back));
                    }
                } else {
                    if (FileUtils.fileExists(role.cover)) {
                        Glide.with(popupActivity).load(role.cover)
                                .apply(new RequestOptions().error(R.mipmap.ai_chat_female_icon).placeholder(R.mipmap.ai_chat_female_icon))
                                .into(popupHead);
                    } else {
                        popupHead.setImageDrawable(popupActivity.getDrawable(R.mipmap.ai_chat_female_icon));
                    }
                    if (FileUtils.fileExists(role.path)) {
                        Glide.with(popupActivity).load(role.path)
                                .apply(new RequestOptions().error(R.mipmap.ai_chat_female_back).placeholder(R.mipmap.ai_chat_female_back))
                                .into(popupBackground);
                    } else {
                        popupBackground.setImageDrawable(popupActivity.getDrawable(R.mipmap.ai_chat_female_back));
                    }
                }
                ChatRoomSetupPopup shownPopup = userInfoPopup;
                shownPopup.setAnimationStyle(R.style.PopupAnimation);
                shownPopup.showAsDropDown(rootView, 0, 0, Gravity.BOTTOM);
                Activity shownActivity = shownPopup.activity;
                WindowManager.LayoutParams attributes = shownActivity.getWindow().getAttributes();
                attributes.alpha = 0.1f;
                shownActivity.getWindow().setAttributes(attributes);
                break;
            }
            case R.id.ctl_diamond:
                Intent intent = new Intent(ChatRoomActivity.this, DiaMondsActivity.class);
                intent.putExtra("order_from", "CHAT_ROOM");
                startActivity(intent);
                break;
            case R.id.tv_cancel:
                if (null != albumMenu) {
                    albumMenu.dismiss();
                }
                break;
            case R.id.tv_camera:
                // VipText.counter is a static flag set to 1 for camera and 0 for album before
                // either screen opens.
                VipText.counter = 1;
                if (null != albumMenu) {
                    albumMenu.dismiss();
                }
                if (null != userInfoPopup) {
                    userInfoPopup.dismiss();
                }
                Intent intent2 = new Intent(ChatRoomActivity.this, CameraActivity.class);
                // Opens the back camera; the result returns to onActivityResult under request code
                // 1001.
                intent2.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                intent2.putExtra("extra_show_outline", false);
                intent2.putExtra("extra_show_type", 1);
                startActivityForResult(intent2, 1001);
                break;
            case R.id.tv_alumselect:
                VipText.counter = 0;
                if (null != albumMenu) {
                    albumMenu.dismiss();
                }
                if (null != userInfoPopup) {
                    userInfoPopup.dismiss();
                }
                Intent intentAlbum = new Intent(ChatRoomActivity.this, AlbumActivity.class);
                intentAlbum.putExtra("selectCount", 0);
                intentAlbum.putExtra("only_restore", true);
                // Album results come back under request code 1000 in onActivityResult, where
                // "single_path" is read.
                startActivityForResult(intentAlbum, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * After the confirm dialog is accepted, every row of CHAT_AI and CHAT_HISTORY is deleted with
     * no where clause, not only the current user's rows, and then the history and role list are
     * reloaded.
     */
    public final void clearChatHistory(){
        new ChatSetupDialog(mContext, () -> {
            if(userInfoPopup.isShowing())
                userInfoPopup.dismiss();
            //清空数据库中的聊天数据
            SQLiteDatabase db = RetouchDao.getInstance().database;
            db.delete("CHAT_AI", null, null);
            db.delete("CHAT_HISTORY", null, null);
            // historyLoaded and the cleared adapter list follow the same order as the first load
            // in initViews, so the reload starts from an empty list.
            historyLoaded = true;
            if (chatAdapter != null) {
                chatAdapter.items.clear();
            }
            TaskExecutor.getInstance().submit(new LoadHistoryRunnable(ChatRoomActivity.this));
            chatAdapter.notifyDataSetChanged();
            progressDialog.setHint(getResources().getString(R.string.progress_hint_chatinfo_testing));
            progressDialog.showDialog();
            // The progress dialog shown above stays open until the role-list result is handled.
            TaskExecutor.getInstance().submit(new FetchRoleListRunnable(this));
        }).show();
    }

    /**
     * isSave selects the hint text only; the same ChatTestRunnable receives the flag and does the
     * create-or-update work in the background.
     */
    public final void createOrUpdateUser(int sex, int age, String aiName, String snapshot, String voiceType, boolean isSave) {
        if (isSave) {
            progressDialog.setHint(getResources().getString(R.string.progress_hint_createuser_testing));
        } else {
            progressDialog.setHint(getResources().getString(R.string.progress_hint_updateuser_testing));
        }
        progressDialog.showDialog();
        TaskExecutor.getInstance().submit(new ChatTestRunnable(this, sex, aiName, snapshot, age, voiceType, isSave));
    }

    /**
     * Handles the three steps of role-image picking: album (1000) and camera (1001) both lead into
     * cropping, and crop (1002) saves and applies the image.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            imagePath = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(imagePath)) {
                startCropActivityForResult(imagePath);
            }
        }
        if (requestCode == 1001 && resultCode == RESULT_OK && null != data) {
            imagePath = data.getStringExtra("path");
            // The EXIF rotation (90, 180 or 270 degrees) is only logged; the path given to
            // cropping is the unchanged camera file.
            int degree = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(imagePath);
                //获取图片的旋转角度
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            GuideLog.log("旋转角度" + degree);
            //裁剪图片
            startCropActivityForResult(imagePath);
        }
        if (requestCode == 1002 && resultCode == RESULT_OK && null != data) {
            imagePath = data.getStringExtra("savePath");
            // Each crop result is copied to a new time-stamped file in the "repaired_befor"
            // folder, and imagePath then points to that copy rather than the crop output.
            String toPath = new File(FileUtils.getExternalAppDir("repaired_befor"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
            Bitmap mBackground = ImageUtils2.loadFileBitmapLimited(1024, 921600, imagePath);
            // The bitmap is loaded through loadFileBitmapLimited with the limits shown and written
            // as JPEG at quality 100.
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, mBackground, toPath);
            imagePath = toPath;
            // saveChatAi receives the new image in the head slot for target 0 (first argument 1)
            // or the background slot for target 1 (first argument 2), keeping the other stored
            // path.
            if (imageTarget == 0) {
                RetouchDao.getInstance().saveChatAi(1, aiRole.name, imagePath, aiRole.path);
                aiRole.cover = imagePath;
            } else if (imageTarget == 1) {
                RetouchDao.getInstance().saveChatAi(2, aiRole.name, aiRole.cover, imagePath);
                aiRole.path = imagePath;
            }
            // Runs for any imageTarget, so the screen is redrawn even when nothing was saved.
            refreshRoleImages();
        }
    }

    /**
     * 裁剪图片
     */
    public final void startCropActivityForResult(String uri) {
        // Builds a time-stamped destination in "repaired_befor" and opens CropActivity with
        // auto-crop and the whole image kept; its result returns under request code 1002.
        String toUri = new File(FileUtils.getExternalAppDir("repaired_befor"),
                android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();

        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", uri);
        intent.putExtra("savePath", toUri);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 1);
        intent.putExtra("extra_auto_crop", true);
        startActivityForResult(intent, 1002);
    }

    /**
     * Sender codes as used in this class: 1 is the user and clears the input box, 0 is the AI, 2
     * is the intro line. The row is written to the database first, and the list changes only when
     * insertChatMessage returns something other than -1.
     */
    public final void addMessage(int sender, int duration, String text, String path) {
        ChatMessage lastMessage = new ChatMessage();
        lastMessage.text = text;
        lastMessage.sender = sender;
        lastMessage.voicePath = path;
        lastMessage.duration = duration;
        if (sender == 1) {
            inputEdit.setText("");
        }
        long isSuccess = RetouchDao.getInstance().insertChatMessage(sender, duration, text, path);
        if (isSuccess != -1) {
            ArrayList<ChatMessage> items = chatAdapter.items;
            items.add(lastMessage);
            // With three items already shown, the new message takes index 3, is notified as an
            // insert there, and the list scrolls to index 3.
            chatAdapter.notifyItemInserted(items.size() - 1);
            // The adapter's listener is cast back to this activity, so the adapter must have been
            // built with a ChatRoomActivity, as initViews does.
            ChatRoomActivity callbackActivity = (ChatRoomActivity) chatAdapter.listener;
            callbackActivity.totalCount++;//消息总数加1
            callbackActivity.sentCount++;
            callbackActivity.layoutManager.scrollToPosition(callbackActivity.chatAdapter.getItemCount() - 1);
        }
    }

    /**
     * Reads the current user's CHAT_AI rows and overwrites aiRole's name and images with the first
     * row that reads cleanly; rows whose column reads throw are logged and skipped.
     */
    public final void loadAiRole() {
        RetouchDao dao = RetouchDao.getInstance();
        List<ChatAiInfo> aiList = new ArrayList<>();
        Cursor cursor = dao.database.query("CHAT_AI", null, "user_id=?",
                new String[]{"" + UserHelper.getCurrentUser().getId()}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ChatAiInfo info = new ChatAiInfo();
                try {
                    info.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                    info.headImage = cursor.getString(cursor.getColumnIndex("head_img"));
                    info.backgroundImage = cursor.getString(cursor.getColumnIndex("bg_img"));
                } catch (Exception e) {
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("cursor转为ChatAIInfo异常："));
                    info = null;
                }
                if (info != null) {
                    aiList.add(info);
                }
            }
            cursor.close();
        }
        // With stored rows, aiRole must already be set or this throws; with none, aiRole keeps its
        // values from AppState.mediaItems.
        if (!aiList.isEmpty()) {
            ChatAiInfo chatAiInfo = aiList.get(0);
            aiRole.name = chatAiInfo.nickname;
            aiRole.cover = chatAiInfo.headImage;
            aiRole.path = chatAiInfo.backgroundImage;
        }
        // Runs even when no row was found, so the role's default images and title are drawn.
        refreshRoleImages();
    }

    /**
     * Deletes the CHAT_HISTORY row whose id matches the message, then removes the message from the
     * adapter list.
     */
    public final void deleteMessage(ChatMessage message) {
        String[] args = {android.support.v4.media.FileAndLevelHelpers.concat("", message.id)};
        int isSuccess = RetouchDao.getInstance().database.delete("CHAT_HISTORY", "id=?", args);
        if (isSuccess != -1) {
            ArrayList<ChatMessage> items = chatAdapter.items;
            // The index is taken before removal so notifyItemRemoved reports the position the item
            // held.
            int index = items.indexOf(message);
            items.remove(message);
            chatAdapter.notifyItemRemoved(index);
        }
    }

    /**
     * Only the layout and diamond label are set up here; everything else is posted to the decor
     * view and so runs after this method returns.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_room);
        diamondText = findViewById(R.id.tv_diamond);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // initViews must run first, because it parses speechConfig, which is read a few
                // lines below; without the "speech_recognition_info" remote parameter speechConfig
                // stays null and these calls throw.
                initViews(ChatRoomActivity.this);
                if (speechEngine == null) {
                    Log.i("CHAT_ROOM", "创建引擎.");
                    // The engine is created only once per activity and is released in onDestroy.
                    speechEngine = SpeechEngineGenerator.getInstance();
                    speechEngine.createEngine();
                    speechEngine.setContext(getApplicationContext());
                }
                Log.d("CHAT_ROOM", "SDK 版本号: " + speechEngine.getVersion());
                // 配置初始化参数
                Log.i("CHAT_ROOM", "配置初始化参数.");
                speechEngine.setOptionString("engine_name", "asr");
                speechEngine.setOptionString("uid", UserHelper.getCurrentUser().getId());
                speechEngine.setOptionString("appid", speechConfig.getAppid());
                // The token is sent with a "Bearer;" prefix in front of the configured value.
                speechEngine.setOptionString("token", "Bearer;" + speechConfig.getToken());
                // ASR 专用的设置
                speechEngine.setOptionString("asr_address", speechConfig.getDefault_address());
                speechEngine.setOptionString("asr_uri", speechConfig.getAsr_default_uri());
                speechEngine.setOptionString("asr_cluster", speechConfig.getCluster());
                speechEngine.setOptionString("recorder_data_source_type", "Recorder");
                speechEngine.setOptionBoolean("enable_get_volume", true);
                // 最大录音时长为1分钟
                speechEngine.setOptionInt("vad_max_speech_duration", 60000);

                // With auto-stop off, a recording ends only when finishVoiceInput sends the finish
                // directive.
                speechEngine.setOptionBoolean("asr_auto_stop", false);

                speechEngine.setOptionBoolean("asr_show_nlu_punctuation", true);
                speechEngine.setOptionString("asr_result_type",
                        "full");
                // 初始化引擎
                Log.i("CHAT_ROOM", "引擎初始化.");
                int ret = speechEngine.initEngine();
                // The listener is attached only after a successful init; if init fails, no
                // callbacks reach onSpeechMessage.
                if (ret != 0) {
                    Log.e("CHAT_ROOM", "初始化失败，返回值: " + ret);
                } else {
                    Log.i("CHAT_ROOM", "设置消息监听");
                    speechEngine.setListener(ChatRoomActivity.this);
                }
            }
        });
    }

    /**
     * Builds views, popups and helpers in an order the later steps need: remote parameters replace
     * hobbies and speechConfig before hobbyPopup and the engine use them, and progressDialog
     * exists before anything shows it.
     */
    public static void initViews(ChatRoomActivity activity) {
        if (activity.player == null) {
            activity.player = new AsyncPlayer("CHAT_ROOM");
        }
        // Preference defaults are 0 for screen mode and 1 for automatic playback when the keys are
        // unset.
        activity.chatScreenMode = (int) SharedPrefsHelper.getValue(0, "CHAT_SCREEN");
        activity.autoPlay = (int) SharedPrefsHelper.getValue(1, "CHAT_AUTOMATIC_PLAY");
        activity.progressDialog = new ProgressDialog2(activity, activity.getResources().getString(R.string.progress_hint_chatinfo_testing), false, false);
        activity.albumMenu = new SelectPicPopup(activity);
        activity.albumMenu.setClickListeners(activity);
        // Created on the main thread inside the posted runnable, so the handler is bound to the
        // main looper.
        activity.messageHandler = activity.new MessageHandler(activity);

        activity.userInfoPopup = new ChatRoomSetupPopup(activity, activity, activity.chatScreenMode, activity.autoPlay);
        activity.waveformHelper = new VoicePopupWindow(activity);
        String configHobby = RemoteParams.loadParams().get("get_hobby_popup");
        String tempSpeech = RemoteParams.loadParams().get("speech_recognition_info");
        if (tempSpeech != null) {
            Gson gson = new Gson();
            activity.speechConfig = gson.fromJson(tempSpeech, SensitiveDefines.class);
        }
        if (null != configHobby) {
            activity.hobbies = configHobby.split(",");
        }

        activity.statusBarHeight = DeviceUtils.getStatusBarHeight(activity);
        activity.viewBar = activity.findViewById(R.id.view_bar);
        ConstraintLayout.LayoutParams LayoutParams1 = (ConstraintLayout.LayoutParams) activity.viewBar.getLayoutParams();
        LayoutParams1.height = activity.statusBarHeight;

        activity.titleText = activity.findViewById(R.id.tv_title);
        activity.bottomView = activity.findViewById(R.id.bottom_view);
        ConstraintLayout clBottom = activity.findViewById(R.id.cl_bottom);
        activity.rootView = activity.findViewById(R.id.rootView);
        activity.charactersLayout = activity.findViewById(R.id.cl_characters);
        activity.voiceLayout = activity.findViewById(R.id.cl_voice);
        activity.chatRecycler = activity.findViewById(R.id.recyclerView);
        ImageView ivTopLeft = activity.findViewById(R.id.iv_top_left);
        ImageView ivTopRight = activity.findViewById(R.id.iv_top_right);
        activity.voiceButton = activity.findViewById(R.id.img_voice);
        activity.keyboardButton = activity.findViewById(R.id.img_keyboard);
        activity.sendButton = activity.findViewById(R.id.tv_send);
        activity.talkButton = activity.findViewById(R.id.tv_talk);
        activity.inputEdit = activity.findViewById(R.id.et_chat);
        activity.headImage = activity.findViewById(R.id.iv_head);
        activity.backgroundImage = activity.findViewById(R.id.img_background);
        activity.chatTopImage = activity.findViewById(R.id.img_chat_top);

        activity.chatAdapter = new ChatAdapter(activity.mContext, activity);
        activity.layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        activity.chatRecycler.setLayoutManager(activity.layoutManager);
        activity.chatRecycler.setAdapter(activity.chatAdapter);

        // Mode 0 shows the top image; mode 1 turns on the list's fading edge.
        activity.chatTopImage.setVisibility(activity.chatScreenMode == 0 ? View.VISIBLE : View.GONE);
        activity.chatRecycler.setFadingEdgeLength(activity.chatScreenMode == 1);

        //加载聊天记录
        activity.historyLoaded = true;
        if (activity.chatAdapter != null) {
            activity.chatAdapter.items.clear();
        }
        // The first history page loads in the background, and handler code 0 merges it into the
        // adapter.
        TaskExecutor.getInstance().submit(new LoadHistoryRunnable(activity));
        activity.voiceButton.setOnClickListener(activity);
        activity.keyboardButton.setOnClickListener(activity);
        activity.sendButton.setOnClickListener(activity);
        activity.inputEdit.setOnClickListener(activity);
        activity.findViewById(R.id.ctl_top_left).setOnClickListener(activity);
        activity.findViewById(R.id.ctl_share).setOnClickListener(activity);
        activity.findViewById(R.id.ctl_top_right).setOnClickListener(activity);
        activity.findViewById(R.id.ctl_diamond).setOnClickListener(activity);

        activity.bottomLayoutParams = (ConstraintLayout.LayoutParams) activity.bottomView.getLayoutParams();
        activity.hobbyPopup = new ChatRoomInfoPopup(activity, activity, activity.hobbies);

        activity.progressDialog.setHint(activity.getResources().getString(R.string.progress_hint_chatinfo_testing));
        activity.progressDialog.showDialog();
        // CHAT_USER is read synchronously on the main thread while the progress dialog is shown.
        RetouchDao dao = RetouchDao.getInstance();
        List<VideoRecord> videoRecord = new ArrayList<>();
        Cursor cursor = dao.database.query("CHAT_USER", null, "user_id=?",
                new String[]{"" + UserHelper.getCurrentUser().getId()}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoRecord record = new VideoRecord();
                try {
                    // A row that fails any column read is dropped whole instead of being half
                    // filled.
                    record.status = cursor.getInt(cursor.getColumnIndex("chat_id"));
                    record.title = cursor.getString(cursor.getColumnIndex("nickname"));
                    record.path = cursor.getString(cursor.getColumnIndex("gender"));
                    record.preview = cursor.getString(cursor.getColumnIndex("otherInfo"));
                    record.length = cursor.getInt(cursor.getColumnIndex("age"));
                } catch (Exception e) {
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("cursor转为MyUserInfo异常："));
                    record = null;
                }
                if (record != null) {
                    videoRecord.add(record);
                }
            }
            cursor.close();
        }
        // With a stored user, the role is chosen at once and the dialog closes; otherwise
        // FetchRoleRunnable runs and the dialog stays open until its result is handled.
        if (!videoRecord.isEmpty()) {
            activity.myUser = videoRecord.get(0);
            // Picks the first role whose link differs from the user's gender, e.g. a user with "男"
            // gets the first role not marked "男"; if every role matches, aiRole stays as it was.
            for (BlessingVideoInfo role : AppState.mediaItems) {
                if (!activity.myUser.path.equals(role.link)) {
                    activity.aiRole = role;
                    break;
                }
            }
            activity.loadAiRole();
            activity.progressDialog.dismissDialog();
        } else {
            TaskExecutor.getInstance().submit(new FetchRoleRunnable(activity));
        }
        // These listeners receive this activity and work from its fields, so they are added only
        // after the views and adapter are set.
        activity.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(activity));
        activity.chatRecycler.addOnScrollListener(new ChatScrollListener(activity));
        activity.inputEdit.addTextChangedListener(new InputTextWatcher(activity));
        //按住说话监听
        activity.talkButton.setOnTouchListener(new ActivityTouchListener(activity, 1));
    }

    /**
     * Does nothing while aiRole is null; otherwise loads the head and background from stored files
     * when they exist and falls back to the gender's default images.
     */
    public final void refreshRoleImages() {
        if (aiRole != null) {
            if ("男".equals(aiRole.link)) {
                if (FileUtils.fileExists(aiRole.cover)) {
                    Glide.with(mContext).load(aiRole.cover).error(R.mipmap.ai_chat_male_icon).into(headImage);
                } else {
                    headImage.setImageDrawable(mContext.getDrawable(R.mipmap.ai_chat_male_icon));
                }
                if (FileUtils.fileExists(aiRole.path)) {
                    Glide.with(mContext).load(aiRole.path).error(R.mipmap.ai_chat_male_back).into(backgroundImage);
                } else {
                    backgroundImage.setImageDrawable(mContext.getDrawable(R.mipmap.ai_chat_male_back));
                }
            } else {
                if (FileUtils.fileExists(aiRole.cover)) {
                    Glide.with(mContext).load(aiRole.cover).error(R.mipmap.ai_chat_female_icon).into(headImage);
                } else {
                    headImage.setImageDrawable(mContext.getDrawable(R.mipmap.ai_chat_female_icon));
                }
                if (FileUtils.fileExists(aiRole.path)) {
                    Glide.with(mContext).load(aiRole.path).error(R.mipmap.ai_chat_female_back).into(backgroundImage);
                } else {
                    backgroundImage.setImageDrawable(mContext.getDrawable(R.mipmap.ai_chat_female_back));
                }
            }
            titleText.setText(aiRole.name);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the engine and clears the field so later code sees no engine.
        if (speechEngine != null) {
            Log.i("CHAT_ROOM", "引擎析构.");
            speechEngine.destroyEngine();
            speechEngine = null;
            Log.i("CHAT_ROOM", "引擎析构完成!");
        }
        if (waveformHelper != null) {
            WaveformView waveformView = waveformHelper.waveformView;
            if (waveformView != null) {
                // Quits the waveform handler's looper so it stops taking volume messages once the
                // activity is gone.
                waveformView.waveHandler.getLooper().quit();
            }
        }
        if (player != null) {
            player = null;
        }
        if (sharePopup != null) {
            if (sharePopup.mediaPlayer != null) {
                sharePopup.mediaPlayer = null;
            }
        }
    }

    /**
     * On a down touch outside the focused EditText, the soft keyboard is hidden before normal
     * dispatch; other actions go to the window first and then to onTouchEvent.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View，一般情况下就是EditText
            View v = getCurrentFocus();
            // Stays false when nothing is focused or the focused view is not an EditText, so the
            // keyboard is left alone in those cases.
            boolean hideInputMethod = false;
            if (v != null && v instanceof EditText) {
                int[] l = {0, 0};
                // 得到editText在窗口中所占的区域
                v.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // Bounds are strict, so a touch on the exact edge counts as outside; e.g. an input
                // at top 1800 and height 120 spans 1800 to 1920, and a touch at y 1700 hides the
                // keyboard.
                if (ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    hideInputMethod = false;
                } else {
                    // 隐藏键盘
                    hideInputMethod = true;
                }
            }
            if(hideInputMethod){
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 刷新钻石数
     */
    public final void refreshDiamonds() {
        // The count comes from the cached current user, which handler code 1 updates after each
        // reply.
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        ViewHelpers.setTextWithSuffix(new StringBuilder(), diamonds, "", diamondText);
    }

    /**
     * 发送文字消息，addMessage 为 false 时先把这条消息加入列表
     */
    public final void sendMessage(String inputText, boolean addMessage) {
        // The same flag is also passed to sendChatMessage, so the server is told whether this is a
        // message already shown, such as a resend.
        if (!addMessage) {
            addMessage(1,0, inputText, "");
        }
        final String myUserId = UserHelper.getCurrentUser().getId();
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the chosen voice from preferences (-1 when unset) and asks for voice
                    // when automatic playback is on.
                    String response = RemoteApi.getInstance().sendChatMessage(
                            inputText, aiRole.sortOrder, autoPlay == 1, addMessage, (int) SharedPrefsHelper.getValue(-1, "CHAT_SELECT_VOICE"));
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Code "0" is success. A non-empty voiceData becomes handler code 1 with a
                    // saved audio file; an empty one becomes code 4, with arg1 2002 when voiceCode
                    // is "2002" and -1 otherwise.
                    if ("0".equals(code)) {
                        JSONObject jsonObj = jsonObject.getJSONObject("obj");
                        String replyMessage = jsonObj.optString("replyMessage");
                        int diamonds = jsonObj.optInt("diamonds");
                        String voiceData = jsonObj.optString("voiceData");
                        String voiceCode = jsonObj.optString("voiceCode");
                        ChatMessage chatMessage = new ChatMessage();
                        UserHelper.getCurrentUser().getId();
                        chatMessage.userId = myUserId;
                        chatMessage.text = replyMessage;
                        chatMessage.diamonds = diamonds;
                        chatMessage.sender = 0;
                        Message message = messageHandler.obtainMessage();
                        if (!voiceData.isEmpty()) {
                            // The base64 audio is written to a new time-stamped .mp3 in the
                            // internal "voice" folder, and its duration is read back from that
                            // file.
                            File voiceCache = new File(FileUtils.getInternalDir("voice"), System.currentTimeMillis() + ".mp3");
                            ImageUtils2.writeBase64AudioFile(voiceCache, voiceData);
                            chatMessage.voicePath = voiceCache.getAbsolutePath();
                            chatMessage.duration = (int) FileUtils.getVideoDuration(voiceCache.getAbsolutePath());
                            message.what = 1;
                            message.obj = chatMessage;
                            messageHandler.sendMessage(message);
                        } else {
                            //检查是否因为时光币不足引起
                            if ("2002".equals(voiceCode)) {
                                message.what = 4;
                                message.arg1 = 2002;
                                message.obj = chatMessage;
                                messageHandler.sendMessage(message);
                            } else {
                                message.what = 4;
                                message.arg1 = -1;
                                message.obj = chatMessage;
                                messageHandler.sendMessage(message);
                            }
                        }
                    } else if ("4001".equals(code)) {
                        String content = jsonObject.optString("reason");
                        Message message = messageHandler.obtainMessage();
                        message.what = 16;
                        message.obj = content;
                        messageHandler.sendMessage(message);
                    }
                    //时光币不足
                    else if ("2001".equals(code)) {
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        //消息发送失败，请稍后重试~
                        messageHandler.sendEmptyMessage(2);
                    }
                } catch (TaskException | JSONException e) {
                    //消息发送失败，请稍后重试~
                    messageHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Opens a confirm dialog that runs VoiceSendTask with the message's id, text and voice path.
     */
    public final void showDeleteConfirm(int messageId, String text, String voicePath) {
        new ChatSetupDialog(mContext, new VoiceSendTask(this, text, messageId, voicePath)).show();
    }

    //主线程Handler
    public final class MessageHandler extends Handler {

        /**
         * Applies background results on the main thread, keyed by msg.what. Each branch reads the
         * enclosing activity's fields directly, and the WeakReference built here is not kept.
         */
        public MessageHandler(ChatRoomActivity tgActivity) {
            new WeakReference<ChatRoomActivity>(tgActivity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The loaded page in messages is put at index 0, ahead of what is already shown;
                // e.g. 10 loaded over 5 shown gives 0 to 9 new and 10 to 14 old. arg1 equal to 1
                // then scrolls to the last item.
                case 0://聊天记录加载完成
                    int scrollFlag = msg.arg1;
                    if (chatAdapter != null) {
                        if (chatAdapter.items.addAll(0, messages)) {
                            chatAdapter.notifyItemRangeInserted(0, messages.size());
                        }
                    }
                    if (scrollFlag == 1) {
                        if (chatAdapter != null && chatAdapter.getItemCount() > 0) {
                            layoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    }
                    historyLoaded = false;
                    break;
                case 1:
                    ChatMessage chatMessage = (ChatMessage) msg.obj;
                    // The balance from the reply is stored first so refreshDiamonds shows it.
                    UserHelper.getCurrentUser().setDiamonds(chatMessage.diamonds);
                    // If the app's current context is not this activity, the reply is only written
                    // to the database; otherwise addMessage both stores and shows it.
                    if (RetouchApp.appContext != ChatRoomActivity.this) {
                        GuideLog.trace("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this");
                        RetouchDao.getInstance().insertChatMessage(chatMessage.sender, chatMessage.duration, chatMessage.text, chatMessage.voicePath);//保存数据库
                    } else {
                        GuideLog.trace("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this------else");
                        refreshDiamonds();
                        addMessage(chatMessage.sender,chatMessage.duration, chatMessage.text, chatMessage.voicePath);
                        if (autoPlay == 1) {
                            if (chatMessage.voicePath != null) {
                                if (player == null) {
                                    player = new AsyncPlayer("CHAT_ROOM");
                                }
                                // With automatic playback on, the reply audio plays on the music
                                // stream; the player is recreated if onDestroy cleared it.
                                player.play(getActivityContext(ChatRoomActivity.this), Uri.parse(chatMessage.voicePath), false, AudioManager.STREAM_MUSIC);
                            }
                        }
                    }
                    break;
                case 2:
                    ToastHelper.showToast(("消息发送失败，请稍后重试~"));
                    break;
                case 3:
                    // Code 3 adds a fixed AI line asking for more energy and then opens the
                    // payment screen.
                    String aiContent = "哎呀，我的能量不足啦，亲爱的你能帮我续点能量吗？这样我才能一直陪着你呦！";
                    addMessage(0,0, aiContent, "");
                    PayActivity.startWithOrigin(ChatRoomActivity.this, "CHAT_ROOM");
                    break;
                case 4:
                    int errorCode = msg.arg1;
                    ChatMessage responseMessage = (ChatMessage) msg.obj;
                    if (RetouchApp.appContext != ChatRoomActivity.this) {
                        GuideLog.trace("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this");
                        RetouchDao.getInstance().insertChatMessage(responseMessage.sender, responseMessage.duration, responseMessage.text, responseMessage.voicePath);//保存数据库
                    } else {
                        GuideLog.trace("RetouchApp.get().getCurrentActivity() != RepairCartoon2Activity.this------else");
                        addMessage(responseMessage.sender, responseMessage.duration, responseMessage.text, responseMessage.voicePath);
                        // For 2002 the keyboard is hidden, and after 100 ms a low-balance toast
                        // shows and the diamonds screen opens.
                        if (errorCode == 2002) {
                            InputMethodManager imm = (InputMethodManager) RetouchApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastHelper.showToast("您的时光币不足");
                                    Intent mIntent = new Intent(getOuterActivity(), DiaMondsActivity.class);
                                    mIntent.putExtra("order_from", "CHAT_ROOM");
                                    getOuterActivity().startActivity(mIntent);
                                }
                            }, 100);
                        }
                    }
                    break;
                case 5://创建用户成功
                    progressDialog.dismissDialog();
                    if (null != hobbyPopup) {
                        if (hobbyPopup.isShowing()) {
                            hobbyPopup.dismiss();
                        }
                    }
                    // The role's author and description lines are added only when CHAT_HISTORY has
                    // no intro row yet, so a repeated create does not add them twice.
                    if (hasNoIntroMessage()) {
                        addMessage(2,0, aiRole.author, "");
                        addMessage(0,0, aiRole.description, "");
                    }
                    loadAiRole();
                    break;
                case 6://创建用户失败
                    progressDialog.dismissDialog();
                    ToastHelper.showToast("用户创建失败，请检查网络或稍后重试~");
                    break;
                case 7://查询用户是否存在
                    progressDialog.dismissDialog();
                    VideoRecord videoRecord = (VideoRecord) msg.obj;
                    // A null result means no user exists, so the hobby popup opens to create one;
                    // otherwise the user is saved locally and a role is chosen as in initViews.
                    if(videoRecord == null){
                        hobbyPopup.setAnimationStyle(R.style.PopupAnimation);
                        hobbyPopup.showAsDropDown(rootView, 0, 0, Gravity.BOTTOM);
                        Activity popupActivity = hobbyPopup.activity;
                        WindowManager.LayoutParams attributes = popupActivity.getWindow().getAttributes();
                        attributes.alpha = 0.1f;
                        popupActivity.getWindow().setAttributes(attributes);
                    } else {
                        myUser = videoRecord;
                        RetouchDao.getInstance().insertChatUser(myUser);
                        for (BlessingVideoInfo role : AppState.mediaItems) {
                            if (!myUser.path.equals(role.link)) {
                                aiRole = role;
                                break;
                            }
                        }
                        if (hasNoIntroMessage()) {
                            addMessage(2,0, aiRole.author, "");
                            addMessage(0,0, aiRole.description, "");
                        }
                        loadAiRole();
                    }
                    break;
                case 8://查询用户是否存在报错
                    progressDialog.dismissDialog();
                    ToastHelper.showToast("获取聊天角色失败，请检查网络或稍后重试~");
                    ChatRoomActivity.this.finish();
                    break;
                case 14:
                    progressDialog.dismissDialog();
                    // An empty or null role list closes the screen; otherwise the list replaces
                    // AppState.mediaItems and the intro lines are added without the intro check
                    // used by codes 5 and 7.
                    List<BlessingVideoInfo> lists = (List<BlessingVideoInfo>) msg.obj;
                    if (null == lists || lists.isEmpty()) {
                        ToastHelper.showToast("获取聊天角色失败，请检查网络或稍后重试~");
                        ChatRoomActivity.this.finish();
                    } else {
                        AppState.mediaItems = lists;
                        for (BlessingVideoInfo role : lists) {
                            // myUser must be set here, or this comparison throws.
                            if (!myUser.path.equals(role.link)) {
                                aiRole = role;
                                break;
                            }
                        }
                        addMessage(2,0, aiRole.author, "");
                        addMessage(0,0, aiRole.description, "");
                        loadAiRole();
                    }
                    break;
                case 15://聊天角色不存在
                    progressDialog.dismissDialog();
                    ToastHelper.showToast("获取聊天角色失败，请检查网络或稍后重试~");
                    ChatRoomActivity.this.finish();
                    break;
                case 16://提示用户
                    String errorMsg = (String) msg.obj;
                    // A null or empty reason falls back to the generic send-failure text.
                    if (!"".equals(errorMsg) && null != errorMsg) {
                        ToastHelper.showToast(errorMsg);
                    } else {
                        ToastHelper.showToast("消息发送失败，请稍后重试~");
                    }
                    break;
                default:
                    break;
            }
        }

        final ChatRoomActivity getOuterActivity() {
            return ChatRoomActivity.this;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-reads the balance each time the screen becomes visible, e.g. after returning from the
        // payment or diamonds screens.
        refreshDiamonds();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Playback stops and the setup and share popups close whenever the screen leaves the
        // foreground.
        player.stop();
        if (userInfoPopup != null) {
            if (userInfoPopup.isShowing()) {
                userInfoPopup.dismiss();
            }
        }
        if (sharePopup != null) {
            if (sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The hobby popup is closed first, and the back press then goes on to the default
        // handling.
        if (hobbyPopup != null) {
            if (hobbyPopup.isShowing()) {
                hobbyPopup.dismiss();
            }
        }
        super.onBackPressed();
    }

    /**
     * Counts CHAT_HISTORY rows with aiormy equal to "2" across the whole table; true only when
     * there are none.
     */
    private boolean hasNoIntroMessage() {
        Cursor introCursor = RetouchDao.getInstance().database
                .query("CHAT_HISTORY", null, "aiormy=?", new String[]{"2"}, null, null, null, null);
        boolean noIntro = introCursor.getCount() < 1;
        introCursor.close();
        return noIntro;
    }

    /**
     * Returns the base activity's mContext, used as the Context for audio playback.
     */
    public static Context getActivityContext(ChatRoomActivity activity) {
        return activity.mContext;
    }

    /**
     * Ends a push-to-talk recording. If recording never started, only the pending start task is
     * cancelled; otherwise directive 1100 ends the recording, and the final result later arrives
     * in onSpeechMessage.
     */
    public final void finishVoiceInput() {
        if (!isRecording) {
            // 未在录音时，取消等待中的任务
            if (timerHandler != null && pendingCancel != null) {
                Log.i("CHAT_ROOM", "AsrTouch: Cancel");
                timerHandler.removeCallbacks(pendingCancel);
                pendingCancel = null;
            }
            return;
        }
        // Cleared before the directive so a second call takes the not-recording path.
        isRecording = false;

        Log.i("CHAT_ROOM", "AsrTouch: Finish");
        speechStartTime = System.currentTimeMillis();

        Log.i("CHAT_ROOM", "Directive: DIRECTIVE_FINISH_TALKING");
        speechEngine.sendDirective(1100,
                ""); // 用于结束本次录音，并进入识别环节

        // The dialog shown here is dismissed by the final-result or error callbacks.
        if (showVoiceHint) {
            progressDialog.setHint(getResources().getString(R.string.progress_hint_voice_testing));
            progressDialog.showDialog();
        }
    }
}
