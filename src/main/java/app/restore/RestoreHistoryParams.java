package app.restore;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;

import app.dialog.VipActionListener;

/**
 * Holds the {@link RepairRestoreHistoryActivity} and a string for a
 * {@link VipActionListener} callback.
 */
public final class RestoreHistoryParams implements VipActionListener
{
    /**
     * Both values are kept as given for use by the listener callbacks.
     */
    public final RepairRestoreHistoryActivity activity;
    public final String text;

    public RestoreHistoryParams(RepairRestoreHistoryActivity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }
}
