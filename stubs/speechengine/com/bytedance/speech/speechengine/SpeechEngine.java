// Stand-in for the Volcengine speech-recognition engine (not served; no cloud ASR here): every directive is answered, on the main thread, with an error message to the listener.
package com.bytedance.speech.speechengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SpeechEngine {
    /** Message type of an error report, as the listener reads it. */
    public static final int MESSAGE_TYPE_ERROR = 1003;

    public interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    public final Map<String, Object> options = new HashMap<>();
    public Context context;
    public SpeechListener listener;
    public boolean created;

    public void createEngine() {
        created = true;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getVersion() {
        return "stand-in";
    }

    public void setOptionString(String key, String value) {
        options.put(key, value);
    }

    public void setOptionBoolean(String key, boolean value) {
        options.put(key, value);
    }

    public void setOptionInt(String key, int value) {
        options.put(key, value);
    }

    /** Returns 0 once the engine was created, as the caller expects before it sets a listener. */
    public int initEngine() {
        return created ? 0 : -1;
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    /** No recognizer stands behind this engine: the directive is answered with an error. */
    public int sendDirective(int directive, String data) {
        final SpeechListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    byte[] message = "speech recognition is not available".getBytes(StandardCharsets.UTF_8);
                    current.onSpeechMessage(MESSAGE_TYPE_ERROR, message, message.length);
                }
            });
        }
        return 0;
    }

    public void destroyEngine() {
        created = false;
        listener = null;
    }
}
