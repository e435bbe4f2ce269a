// Stand-in for the Volcengine speech SDK's engine factory.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

public class SpeechEngineGenerator {

    public static SpeechEngine getInstance() {
        return new SpeechEngine();
    }

    /** Nothing to unpack for the stand-in engine. */
    public static boolean PrepareEnvironment(Context context, Application application) {
        return true;
    }
}
