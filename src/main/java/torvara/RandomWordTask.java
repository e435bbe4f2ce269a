package torvara;

import android.os.Message;

import com.obvetro.retouch.activity.repair.torvara.RandomWordFailedRunnable;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;

import org.json.JSONObject;

import app.util.AiApiClient;

/**
 * Fetches a random prompt of the given cue type and hands it to the activity's handler as what
 * 280, which puts it in the text prompt field. A failed request shows RandomWordFailedRunnable.
 */
public final class RandomWordTask implements Runnable {
    public final TorvaRaActivity activity;
    public final int type;

    public RandomWordTask(TorvaRaActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject(AiApiClient.getInstance().getRandomCueWord(type, null));
            Message message = activity.mainHandler.obtainMessage();
            message.what = 280;
            message.obj = jsonObject.getString("content");
            activity.mainHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new RandomWordFailedRunnable());
        }
    }
}
