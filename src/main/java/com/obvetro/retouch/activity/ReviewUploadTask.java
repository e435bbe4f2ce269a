/*
 * Uploads review screenshots. Each picture's bitmap is encoded to Base64 and all of them are sent
 * in one feedback request. The request runs on whichever thread calls run(); only closing the
 * loading dialog and showing the toast are moved to the UI thread through runOnUiThread.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;

import app.ai.state.ToastHelper;
import app.util.AiApiClient;
import app.util.ImageUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReviewUploadTask implements Runnable
{
  public final GoodReviewActivity activity;

  public ReviewUploadTask(GoodReviewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    JSONArray base64Array = new JSONArray();
    for (int i = 0; i < this.activity.pics.size(); i++) {
      Bitmap bitmap = this.activity.pics.get(i).getBitmap();
      String base64 = ImageUtils2.encodeBitmapToBase64(bitmap);
      base64Array.put(base64);
    }

    JSONObject json = AiApiClient.getInstance().submitFeedback(base64Array, -1, "好评截图", "");
    this.activity.runOnUiThread(new Runnable()
    {
      @Override
      public final void run()
      {
        ReviewUploadTask.this.activity.loadingDialog.close();
        // A missing code defaults to -1 and counts as failure. Code 0 shows the success toast; any
        // other code shows the server's reason if it is non-empty, otherwise a generic retry
        // message.
        int code = json.optInt("code", -1); // 默认失败
        String reason = json.optString("reason");
        if (code == 0) {
          ToastHelper.showToast("上传成功，时光币奖励将在1-3个工作日内发送");
        }else if (reason != null && !reason.isEmpty()) {
          ToastHelper.showToast(reason);
        } else {
          ToastHelper.showToast("上传失败，请重试~");
        }
      }
    });
  }
}
