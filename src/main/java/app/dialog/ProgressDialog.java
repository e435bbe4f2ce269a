/*
 * Wraps a non-cancelable Dialog that shows a message, a loading image loaded with Glide, a
 * four-column grid of functions fed by HomeFunctionAdapter, and a close icon. updateStatus and
 * show record status, progress and progressText. While the dialog is on screen they send message
 * 13 to a ProgressHandler that holds this instance and runs on the main looper. The close icon
 * notifies cancelCallback before dismissing, and the one-line methods at the end forward unchanged
 * to updateStatus, show or dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import java.util.ArrayList;

import app.adapter.HomeFunctionAdapter;
import app.util.DeviceUtils;

public final class ProgressDialog {
  /**
   * Starts at 1 and is reset to 1 by show; progress changes only on status 2, and progressText
   * only on status 5.
   */
  public int status;
  public int progress;
  public ProgressHandler handler;
  public final Dialog dialog;
  public final TextView messageView;
  public ProgressDialog2.CancelListener cancelCallback;
  public final HomeFunctionAdapter adapter;
  public String progressText;

  public final void dismiss() {
    if (dialog != null) {
      dialog.dismiss();
      return;
    }
  }

  public ProgressDialog(Context context, HomeFunctionAdapter.FunctionClickCallback callback) {
    status = 1;
    progress = 1;
    progressText = "1%";
    dialog = new Dialog(context, R.style.MyDialog);
    // Neither back nor outside touches close it, leaving the close icon and dismiss() as the ways
    // out.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    Window window = dialog.getWindow();
    window.setContentView(R.layout.dialog_make);
    window.setWindowAnimations(R.style.DialogWindowAnim);
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    messageView = (TextView) window.findViewById(R.id.tv_message);
    ImageView closeView = (ImageView) window.findViewById(R.id.iv_close);
    closeView.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        ProgressDialog2.CancelListener listener = cancelCallback;
        if (listener != null) {
          listener.onCancel();
        }
        ProgressDialog.this.dismiss();
      }
    });
    ImageView loadView = (ImageView)window.findViewById(R.id.load_image);
    Glide.with(context).load(Integer.valueOf(R.drawable.load)).into(loadView);
    RecyclerView recyclerView = (RecyclerView)window.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
    adapter = new HomeFunctionAdapter(context, callback);
    recyclerView.setAdapter(adapter);
    ConstraintLayout panel = (ConstraintLayout)window.findViewById(R.id.ll_parent);
    ConstraintLayout.LayoutParams panelParams = (ConstraintLayout.LayoutParams)panel.getLayoutParams();
    int width = DeviceUtils.getDisplayWidth();
    // The panel is 91% of display width, e.g. 1080 px gives 982 px.
    panelParams.width = (int)(width * 0.91D);
    // A main-looper handler processes status messages on the UI thread even when updateStatus is
    // called from another thread.
    handler = new ProgressHandler(this, Looper.getMainLooper());
  }

  public final void setItems(ArrayList list) {
    HomeFunctionAdapter adapter = this.adapter;
    if (adapter != null) {
      // Replaces the adapter's list outright and redraws the whole grid.
      adapter.functions = list;
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * For example updateStatus(2, 40, "") stores status 2 and progress 40 but leaves progressText,
   * while updateStatus(5, 0, "done") stores the text but keeps progress. Calls made while hidden
   * are stored but post nothing, and a later show() resets status to 1 while keeping progress and
   * text.
   */
  public final void updateStatus(int newStatus, int newProgress, String text) {
    status = newStatus;
    if (newStatus == 2) {
      progress = newProgress;
    }
    if (newStatus == 5) {
      progressText = text;
    }
    if (dialog.isShowing()) {
      handler.sendEmptyMessage(13);
    }
  }

  public final void show() {
    // If dialog.show() throws, the exception is ignored, status keeps its old value and no message
    // is sent.
    try {
      if (dialog != null) {
        dialog.show();
        status = 1;
        handler.sendEmptyMessage(13);
      }
    } catch (Exception exception) {
    }
  }

  // Other names callers use for the methods above.

  public final void showState(int status, int progress, String text) {
    updateStatus(status, progress, text);
  }

  public final void updateState(int status, int progress, String text) {
    updateStatus(status, progress, text);
  }

  public final void updateProgress(int status, int progress, String text) {
    updateStatus(status, progress, text);
  }

  public final void setState(int status, int progress, String text) {
    updateStatus(status, progress, text);
  }

  public final void update(int status, int progress, String text) {
    updateStatus(status, progress, text);
  }

  public final void setProgress(int status, int progress, String text) {
    updateStatus(status, progress, text);
  }

  public final void showProgress() {
    show();
  }

  public final void showLoading() {
    show();
  }

  public final void close() {
    dismiss();
  }

  public final void hide() {
    dismiss();
  }

  /**
   * Names the function being made until the first status update replaces the text.
   */
  public final void setFunctionName(String name) {
    messageView.setText(name);
  }

  public final void hideLoading() {
    dismiss();
  }

  public final void dismissLoading() {
    dismiss();
  }

  public final void dismissProgress() {
    dismiss();
  }
}
