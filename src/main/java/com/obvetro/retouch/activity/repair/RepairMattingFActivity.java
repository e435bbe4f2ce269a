/*
 * Eraser editing screen. It first sends the image from extra_current_path to
 * AiApiClient.requestCartoon on a background task. The outcome goes to MattingResultHandler as
 * message 257 with the bitmap or 258 with error text. Touches on the background container become
 * EditBoard coordinates while an eraser preview follows the finger. The size seek bar sets both
 * the preview and the eraser size. The next button saves EditBoard's bitmap as a PNG. It then
 * either returns it to the caller or opens RepairMattingActivity with request 16, whose result 511
 * is passed back up.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.ui.view.EditBoard;
import com.obvetro.retouch.ui.view.MyConstraintlayout;

import app.dialog.ProgressDialog2;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.util.AiApiClient;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

public class RepairMattingFActivity extends BaseActivity implements View.OnClickListener {
    public SeekBar seekBar_size;
    public SeekBar seekBar_offset;
    public ImageView iv_eraser;
    public MyConstraintlayout ctl_imgBg;
    public EditBoard editboard;
    public ImageView iv_redo;
    public ImageView iv_undo;

    public int topOffset = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isRestore = getIntent().getBooleanExtra("EXTRA_IS_RESTORE_HISTORY", false);

        this.setWhiteStatusBar();
        setContentView(R.layout.act_repair_matting_f);
        progressDialog = new ProgressDialog2(this, getResources().getString(R.string.progress_hint_making_age), false, false);

        String extraCurrentPath = getIntent().getStringExtra("extra_current_path");
        jumpType = getIntent().getStringExtra("JUMPTYPE");
        addingMatting = getIntent().getBooleanExtra("extra_is_add_matting", false);

        handler = new MattingResultHandler(this);
        seekBar_size = findViewById(R.id.seekBar_size);
        seekBar_offset = findViewById(R.id.seekBar_offset);
        editboard = findViewById(R.id.editboard);
        ctl_imgBg = findViewById(R.id.ctl_imgBg);
        //橡皮擦
        iv_eraser = findViewById(R.id.iv_eraser);
        iv_undo = findViewById(R.id.iv_undo);
        iv_redo = findViewById(R.id.iv_redo);

        // The preview is made square at the size seek bar's current progress, and the same value
        // goes to EditBoard, so preview and eraser start from one size.
        ViewGroup.LayoutParams params1 = iv_eraser.getLayoutParams();
        params1.width = seekBar_size.getProgress();
        params1.height = seekBar_size.getProgress();
        iv_eraser.setLayoutParams(params1);
        editboard.setEraserSize(seekBar_size.getProgress());
        editboard.undoButton = iv_undo;
        editboard.redoButton = iv_redo;
        // Undo and redo start disabled because nothing has been erased yet; EditBoard is handed
        // both buttons.
        iv_undo.setEnabled(false);
        iv_redo.setEnabled(false);

        // Listeners are attached before the setProgress(50) calls below, so they see the move to
        // 50 whenever that differs from the layout's starting progress.
        ctl_imgBg.setOnTouchListener(new EraserTouchListener());
        seekBar_size.setOnSeekBarChangeListener(new EraserSizeListener(this));
        seekBar_offset.setOnSeekBarChangeListener(new RepairMattingSeekListener(this));
        // 初始化进度条
        seekBar_size.setProgress(50);
        seekBar_offset.setProgress(50);

        iv_undo.setOnClickListener(this);
        iv_redo.setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        progressDialog.showDialog();
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // One Message is obtained up front and sent once on each handled path: an empty
                // response, an unusable bitmap, success, or TaskException.
                Message msg = handler.obtainMessage();
                String path = extraCurrentPath;
                try {
                    String res = AiApiClient.getInstance().requestCartoon(path);
                    if (res.isEmpty()) {
                        msg.what = 258;
                        msg.obj = "图片处理失败";
                        handler.sendMessage(msg);
                        return;
                    }
                    Bitmap resultBitmap = ImageUtils2.decodeBase64ToBitmap(res);
                    // A null bitmap or one with zero bytes is treated like an empty response and
                    // sends 258 with the failure text.
                    if (resultBitmap == null || resultBitmap.getByteCount() <= 0) {
                        msg.what = 258;
                        msg.obj = "图片处理失败";
                        handler.sendMessage(msg);
                        return;
                    }

                    // Success sends 257 with the decoded bitmap after a 200 ms delay; the failure
                    // messages are sent at once.
                    msg.what = 257;
                    msg.obj = resultBitmap;
                    handler.sendMessageDelayed(msg, 200);
                } catch (TaskException e) {
                    msg.what = 258;
                    msg.obj = "图片处理失败";
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    // 编辑框的左上角位置
    public int editLeft;
    public int editTop;
    /**
     * The touch listener swallows every event while this is false, which is its starting value.
     */
    public boolean touchEnabled = false;

    /**
     * When true, the edited bitmap goes back to the caller instead of opening the next screen.
     */
    public boolean addingMatting;
    public String jumpType = null;
    public ProgressDialog2 progressDialog;
    public MattingResultHandler handler;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_undo: {
                if (iv_undo.isEnabled()) {
                    editboard.undo();
                }
                break;
            }
            case R.id.iv_redo: {
                if (iv_redo.isEnabled()) {
                    editboard.redo();
                }
                break;
            }
            case R.id.bt_next: {
                Bitmap bitmap = editboard.getBitmap();

                // In add-matting mode the new path and jumpType go back through the original
                // Intent, and the screen closes with RESULT_OK.
                if (addingMatting) {
                    String fileName = ".png";
                    File file = new File(FileUtils.getExternalAppDir("pic"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), fileName));
                    String path = file.getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, bitmap, path);
                    Intent intent = getIntent();
                    intent.putExtra("extra_current_path", path);
                    intent.putExtra("JUMPTYPE", jumpType);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }

                // Otherwise, when EditBoard has a bitmap, it is saved as a PNG and
                // RepairMattingActivity opens with request code 16; a null bitmap does nothing.
                if (bitmap != null) {
                    String fileName = ".png";
                    File file = new File(FileUtils.getExternalAppDir("pic"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), fileName));
                    String path = file.getAbsolutePath();
                    FileUtils.saveBitmap(Bitmap.CompressFormat.PNG, 100, bitmap, path);
                    Intent intent = new Intent(this, RepairMattingActivity.class);
                    intent.putExtra("extra_current_path", path);
                    intent.putExtra("JUMPTYPE", jumpType);
                    startActivityForResult(intent, 16);
                }

                break;
            }

            case R.id.iv_back: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 511 from request 16 is forwarded to this screen's caller and this screen closes,
        // so a single 511 unwinds the chain. RepairMattingResultActivity sets this code from its
        // top-right button.
        if (requestCode == 16) {
            if (resultCode == 511) {
                setResult(resultCode);
                finish();
            }
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("PREVIEWPATH");

            }
        }
    }

    public final class EraserTouchListener implements View.OnTouchListener {

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (!touchEnabled) {
                return true;
            }
            // Half the preview width is later subtracted from the touch point, so the preview is
            // centred on the finger.
            int finger_w = iv_eraser.getWidth();
            finger_w = finger_w / 2;
            editLeft = editboard.getLeft();
            editTop = editboard.getTop();
            int editRight = editboard.getRight();
            int editBottom = editboard.getBottom();


            int a = (int) event.getX();
            int b = (int) event.getY();

            // Y is shifted up by topOffset; events at or above that offset (b <= 0) are consumed
            // without drawing.
            b = b - topOffset;

            if (b <= 0) {
                return true;
            }
            int xx = a;
            int yy = b;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                iv_eraser.setX(xx - finger_w);
                iv_eraser.setY(yy - finger_w);

                // Example: a touch at (300, 500) with topOffset 100, preview width 60, and the
                // board at left 20 and top 50. The preview moves to (270, 370) and the board
                // receives (280, 350).
                editboard.handleTouch(a - editLeft, b - editTop, MotionEvent.ACTION_DOWN);
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                iv_eraser.setX(xx - finger_w);
                iv_eraser.setY(yy - finger_w);
                editboard.handleTouch(a - editLeft, b - editTop, MotionEvent.ACTION_MOVE);
            }
            // ACTION_UP only ends the stroke on the board; the preview stays where it was last
            // placed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editboard.handleTouch(a - editLeft, b - editTop, MotionEvent.ACTION_UP);
            }
            // Every path returns true, so all touches are consumed here, including the ignored
            // ones.
            return true;
        }
    }

}
