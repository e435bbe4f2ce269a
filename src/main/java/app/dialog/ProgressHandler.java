/*
 * Handler that acts only on message code 13 and rewrites the ProgressDialog's message text from
 * its status. Status 2 shows a queue message with the progress count, e.g. 3 people ahead when
 * progress is 3. Statuses 1 or 3 show a background-processing note, 4 a plain processing note, and
 * 5 the progressText value. Other codes and statuses leave the text unchanged. The looper must be
 * the main one, since setText touches a view.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ProgressHandler extends Handler {
    public final ProgressDialog state;

    public ProgressHandler(ProgressDialog state, Looper looper) {
        super(looper);
        this.state = state;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        String value;
        if (message.what == 13) {
            ProgressDialog state = this.state;
            int st = state.status;
            TextView pb = state.messageView;
            if (st == 2) {
                pb.setText(new StringBuilder("排队制作中，您前面还有").append(state.progress).append("位").toString());
            }
            if (state.status == 1 || state.status == 3) {
                pb.setText("后台处理中，稍后可历史记录查看");
            }
            if (state.status == 4) {
                pb.setText("处理中");
            }
            if (state.status == 5) {
                value = new StringBuilder("当前进度：").append(state.progressText).toString();
                pb.setText(value);
            }
        }
    }
}
