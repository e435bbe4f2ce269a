/*
 * Runs one of two unrelated jobs chosen by type, with owner, first and second cast to the types
 * that job needs. Type 0 moves a mark-trace round from showing the target to answering. It hides
 * the view passed as first, records the current mark as the answer, picks a new target, and shows
 * and animates the choices. Any other type appends one log line to a FileLogger's file, with a
 * timestamp, the thread name, a tag and a message. The casts in run throw ClassCastException if
 * the objects do not match the type.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import app.util.FileLogger;

import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.Date;
import java.util.Locale;

public final class DispatchTask implements Runnable {
    public final int type;
    public final Object owner;
    /**
     * For type 0 these are the view to hide and the text to fade in. For other types they are the
     * log tag and the message.
     */
    public final Object first;
    public final Object second;

    public DispatchTask(Object owner, Object first, Object second, int type) {
        this.type = type;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        Object owner = this.owner;
        switch (type) {
            case 0:
                int index;
                MarkTraceGameActivity markTraceGameActivity = (MarkTraceGameActivity) owner;
                View view = (View) first;
                TextView textView = (TextView) second;
                // The current target is copied into correctResId before pickNewTarget
                // replaces it. This keeps later answers checked against the mark that was just
                // shown.
                view.setVisibility(View.GONE);
                markTraceGameActivity.correctResId = markTraceGameActivity.currentSymbolResId;
                markTraceGameActivity.pickNewTarget();
                markTraceGameActivity.showChoices();
                textView.setVisibility(View.VISIBLE);
                textView.setAlpha(0.0f);
                // Fades in from fully transparent over 300 ms.
                textView.animate().alpha(1.0f).setDuration(300).start();
                markTraceGameActivity.choiceContainer.setVisibility(View.VISIBLE);
                for (index = 0; index < markTraceGameActivity.choiceContainer.getChildCount(); index++) {
                    view = markTraceGameActivity.choiceContainer.getChildAt(index);
                    view.setScaleX(0.5f);
                    view.setScaleY(0.5f);
                    view.setAlpha(0.0f);
                    // The choices appear one after another. Each starts at half size and
                    // invisible, and its start delay grows by 100 ms per index, so the choice at
                    // index 2 starts at 200 ms.
                    view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(300).setStartDelay((long) (index * 100)).setInterpolator(new OvershootInterpolator()).start();
                }
                return;
            default:
                FileLogger fileLogger = (FileLogger) owner;
                String tag = (String) first;
                String message = (String) second;
                fileLogger.getClass();
                try {
                    File logFile = fileLogger.getLogFile();
                    PrintStream printStream = System.out;
                    StringBuilder sb = new StringBuilder();
                    // A line naming the log file's absolute path is printed to standard output
                    // before each write.
                    sb.append("\u5f53\u524d\u65e5\u5fd7\u76ee\u5f55\uff1a");
                    sb.append(logFile.getAbsolutePath());
                    printStream.println(sb.toString());
                    // The level field is always I. Example: tag Game and message start on thread
                    // main give "<timestamp> [main] [Game] I: start", followed by the platform
                    // line separator.
                    String timestamp = fileLogger.timeFormat.format(new Date());
                    String name = Thread.currentThread().getName();
                    // The file is opened in append mode, so earlier lines stay. try-with-resources
                    // closes the writer even when write throws.
                    try (BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile, true)))) {
                        bufferedWriter.write(String.format(Locale.US, "%s [%s] [%s] %s: %s%n", timestamp, name, tag, "I", message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
