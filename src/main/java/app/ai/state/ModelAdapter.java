/*
 * A separate thread that shows a long toast using the handler's appContext.
 */
package app.ai.state;

import android.os.Looper;
import android.widget.Toast;

/**
 * 崩溃时提示用户，随后 CrashHandler 退出应用
 */
public final class ModelAdapter extends Thread {
    public final CrashHandler handler;

    public ModelAdapter(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // A Toast needs a Looper on its thread. loop() then keeps this thread alive to show it.
        Looper.prepare();
        Toast.makeText(handler.appContext, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
