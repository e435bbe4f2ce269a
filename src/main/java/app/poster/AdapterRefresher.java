/*
 * Asks the held poster adapter to rebind all of its items, wrapped as a Runnable so a full list
 * refresh can be posted to a handler.
 */
package app.poster;

import com.obvetro.retouch.activity.repair.poster.BlessingPosterAdapter;

public final class AdapterRefresher implements Runnable {
    public final BlessingPosterAdapter adapter;

    public AdapterRefresher(BlessingPosterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyDataSetChanged();
    }
}
