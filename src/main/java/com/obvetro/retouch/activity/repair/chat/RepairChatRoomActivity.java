/*
 * Entry page for the chat room, where both top bar buttons go back. The start button first checks
 * whether phone binding is required. It then opens ChatRoomActivity at once if AppState.mediaItems
 * is already loaded. Otherwise it shows the progress dialog and submits a VoiceListLoader to
 * TaskExecutor. ChatRoomHandler then handles code 0 by caching the list in AppState.mediaItems and
 * opening the chat room, and code 1 with a failure toast; both codes dismiss the dialog.
 */
package com.obvetro.retouch.activity.repair.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;

import app.dialog.ProgressDialog2;
import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;

import java.util.List;

public class RepairChatRoomActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate on the main thread; the no-argument Handler constructor binds it to that
     * thread's looper.
     */
    public ChatRoomHandler handler;
    public ProgressDialog2 progressDialog;

    public final class ChatRoomHandler extends Handler {
        @Override // android.os.Handler
        public final void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            // Caching the list means later taps skip the load, because onClick tests
            // AppState.mediaItems for null.
            if (message.what == 0) {
                RepairChatRoomActivity.this.progressDialog.dismissDialog();
                AppState.mediaItems = (List) message.obj;
                RepairChatRoomActivity.this.startActivity(new Intent(RepairChatRoomActivity.this, ChatRoomActivity.class));
            }
            if (message.what == 1) {
                RepairChatRoomActivity.this.progressDialog.dismissDialog();
                // The toast asks the user to check the network or try again later.
                ToastHelper.showToast("获取聊天角色失败，请检查网络或稍后重试~");
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (view.getId() == R.id.ctl_top_left || view.getId() == R.id.ctl_top_right) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_start) {
            // When binding is required, only the phone-binding flow runs and nothing is loaded.
            if (FeatureUtils.shouldRequireBind()) {
                bindPhone(this);
            } else if (AppState.mediaItems == null) {
                // Switches the dialog hint from the voice text set in onCreate to the chat-info
                // text before showing the dialog.
                this.progressDialog.setHint(getResources().getString(R.string.progress_hint_chatinfo_testing));
                this.progressDialog.showDialog();
                TaskExecutor.getInstance().submit(new VoiceListLoader(this));
            } else {
                startActivity(new Intent(this, ChatRoomActivity.class));
            }
        }
    }

    @Override // android.app.Activity
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_repair_chat_room);
        // The dialog and the handler are created before the click listeners are attached, so any
        // click can use both.
        this.progressDialog = new ProgressDialog2(this, getResources().getString(R.string.progress_hint_voice_testing), false, false);
        this.handler = new ChatRoomHandler();
        ((TextView) findViewById(R.id.tv_title)).setText("时光聊天室");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }
}
