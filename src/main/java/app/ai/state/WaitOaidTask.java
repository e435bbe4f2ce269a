/*
 * Gives the OAID value in SharedPrefsHelper up to two 800 ms chances to appear, then always queues
 * CheckUserTask with the same presenter and listener. The wait lasts at most 1.6 s, and
 * registration goes ahead even if the OAID is still empty.
 */
package app.ai.state;

import app.util.SharedPrefsHelper;

public final class WaitOaidTask implements Runnable {
    public final StartupHelper presenter;
    public final ConfirmCallback listener;

    public WaitOaidTask(StartupHelper presenter, ConfirmCallback listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void run() {
        // OAID 尚未取得时最多等待两次
        if (((String) SharedPrefsHelper.getValue("", "OAID")).isEmpty()) {
            try {
                Thread.sleep(800L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked again so that an OAID arriving during the first sleep skips this second wait.
        if (((String) SharedPrefsHelper.getValue("", "OAID")).isEmpty()) {
            try {
                Thread.sleep(800L);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        StartupHelper self = presenter;
        TaskExecutor.getInstance().submit(new CheckUserTask(self, listener));
    }
}
