/*
 * Collects a refund request made of a phone number, an order number and optional feedback, and
 * submits it off the main thread. The confirm button checks the phone and order number, shows
 * loadingDialog and runs AiApiClient.requestRefund on TaskExecutor with the current user's id. The
 * worker never touches views. It sends REFUND_SUCCESS or REFUND_FAIL to RefundHandler, which
 * dismisses the loading dialog and shows a WarningDialog2 with a success text or the failure
 * reason. The agreement icon opens treatyDialog and the top-right icon closes the screen.
 */
package com.obvetro.retouch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.OrderDialog;
import app.dialog.ProgressDialog2;
import app.dialog.WarningDialog2;
import app.user.UserHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity implements View.OnClickListener{
    public EditText numberInput;
    public EditText feedbackInput;
    public TextView telInput;
    public View lineView;
    /**
     * Message codes passed from the worker thread to RefundHandler; because they are final and
     * initialized with constants, they can serve as switch case labels.
     */
    private final int REFUND_SUCCESS = 0;
    private final int REFUND_FAIL = 1;

    public ProgressDialog2 loadingDialog;

    public OrderDialog treatyDialog;
    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * handleMessage runs on the UI thread.
     */
    public final RefundHandler handler = new RefundHandler(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.activity_refund);

        telInput = findViewById(R.id.et_tel);

        ConstraintLayout topConstraintLayout = findViewById(R.id.cli_top);
        ImageView returnImg = findViewById(R.id.iv_top_right);
        returnImg.setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);

        ConstraintLayout inputConstraintLayout = findViewById(R.id.cli_input);
        feedbackInput = findViewById(R.id.et_feedback);
        // Focus starts in the feedback field when the screen opens.
        feedbackInput.requestFocus();
        TextView feedbackHint = findViewById(R.id.ctn_tv_hint_text);
        lineView = findViewById(R.id.ctn_view_line);
        ConstraintLayout telConstraintLayout = findViewById(R.id.cli_tel);
        TextView telText = findViewById(R.id.tv_tel);
        ConstraintLayout numberConstraintLayout = findViewById(R.id.cli_number);
        TextView numberText = findViewById(R.id.tv_number);
        numberInput = findViewById(R.id.et_number);
        TextView numberHint = findViewById(R.id.tv_hint);

        TextView queding = findViewById(R.id.tv_queding);
        queding.setOnClickListener(this);
        // Built once here and reused for every submission; showDialog on tap and dismissDialog in
        // RefundHandler must pair up.
        loadingDialog = new ProgressDialog2(this,"正在申请退款...", false, false);
        ImageView treaty = findViewById(R.id.iv_treaty);
        treaty.setOnClickListener(this);
        treatyDialog = new OrderDialog(this,new EmptyCallbackAdapter());
        numberInput.setOnFocusChangeListener(new RefundFocusListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_treaty : {
                treatyDialog.show();
                break;
            }
            case R.id.tv_queding : {
                // Phone and order number are required; feedback may be empty and is sent as it is.
                if (!TextUtils.isEmpty(telInput.getText().toString()) && !androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(numberInput)){
                    loadingDialog.showDialog();
                    TaskExecutor.getInstance().submit(new Runnable() {
                        @Override
                        public final void run() {
                            // No request is sent when the current user has no id.
                            if (null != UserHelper.getCurrentUser().getId()){
                                try {
                                    // Runs on the worker thread, so the input texts are read at
                                    // request time, not when the button was tapped.
                                    String result = AiApiClient.getInstance().requestRefund(numberInput.getText().toString(),telInput.getText().toString(),feedbackInput.getText().toString(),UserHelper.getCurrentUser().getId());
                                    try {
                                        JSONObject resultJson = new JSONObject(result);
                                        // A response code of "0" means success, and any other code
                                        // reports the server's "reason" field. A response without
                                        // "code" or "reason" throws JSONException and falls to the
                                        // generic message below.
                                        if (resultJson.getString("code").equals("0")) {
                                            handler.sendEmptyMessage(REFUND_SUCCESS);
                                        }else {
                                            Message msg = handler.obtainMessage();
                                            msg.what = REFUND_FAIL;
                                            msg.obj = resultJson.getString("reason");
                                            handler.sendMessage(msg);
                                        }
                                    }catch (JSONException e) {
                                        // Malformed or incomplete JSON gets the same generic retry
                                        // message as a TaskException.
                                        Message msg = handler.obtainMessage();
                                        msg.what = REFUND_FAIL;
                                        msg.obj = "申请退款失败，请稍后重试~";
                                        handler.sendMessage(msg);
                                        e.printStackTrace();
                                    }
                                } catch (TaskException e) {
                                    // A TaskException from the API client also ends with the
                                    // generic retry message and a stack trace.
                                    Message msg = handler.obtainMessage();
                                    msg.what = REFUND_FAIL;
                                    msg.obj = "申请退款失败，请稍后重试~";
                                    handler.sendMessage(msg);
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }else {
                    ToastHelper.showToast("请完善您的申请信息！");
                }
                break;
            }
            case R.id.iv_top_right : {
                finish();
                break;
            }
            default:
        }
    }

    public final class RefundHandler extends Handler {
        /**
         * Only a weak reference to the activity is kept, so a message that arrives after the
         * activity has been collected is dropped.
         */
        public final WeakReference<RefundActivity> activityRef;
        public RefundHandler(RefundActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            RefundActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what){
                    case REFUND_SUCCESS : {
                        activity.loadingDialog.dismissDialog();
                        WarningDialog2 warningDialog = new WarningDialog2(activity,"","申请退款成功，退款金额预计会在三个工作日之内到账，请注意查收~",activity.getString(R.string.warning_i_know),false,"");
                        warningDialog.show();
                        break;
                    }
                    case REFUND_FAIL : {
                        activity.loadingDialog.dismissDialog();
                        // msg.obj holds either the server's reason or the generic text set by the
                        // worker.
                        String reason = (String) msg.obj;
                        WarningDialog2 warningDialog = new WarningDialog2(activity,"", reason,activity.getString(R.string.warning_i_know),false,"");
                        warningDialog.show();
                        break;
                    }
                    default : break;
                }
            }
        }
    }
}
