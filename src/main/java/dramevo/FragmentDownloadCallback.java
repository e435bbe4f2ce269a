/*
 * Listens to a DownloadManager download of an interest picture for an InterestPictureFragment. On
 * failure it restarts the same download with a new callback while the fragment's downloadRetries
 * is below 5. On success it posts a NumberMemoryWrongTask to the fragment's activity's UI thread.
 * Start and progress events are ignored.
 */
package dramevo;

import android.app.Activity;

import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;

import app.util.DownloadManager;

public final class FragmentDownloadCallback implements DownloadManager.DownloadListener {
    public final InterestPictureFragment fragment;
    public final String savePath;
    public final String url;

    @Override
    public final void downloadFail(String url, String savePath) {
        InterestPictureFragment interestPictureFragment = this.fragment;
        int i = interestPictureFragment.downloadRetries;
        // The counter lives on the fragment, so it is shared by every callback in one chain.
        // onCreateView sets it to 1 for the first attempt, and failures then raise it 1→2, 2→3,
        // 3→4 and 4→5. That makes five attempts in all, and a failure that finds 5 ends the chain
        // silently.
        if (i < 5) {
            interestPictureFragment.downloadRetries = i + 1;
            // The retry reuses this callback's url and savePath fields, not the method's
            // parameters.
            DownloadManager.getInstance().download(new FragmentDownloadCallback(this.fragment, this.url, this.savePath), this.url, this.savePath);
        }
    }

    @Override
    public final void downloadProgress(long progress, long total) {
    }

    @Override
    public final void downloadStart(long len) {
    }

    @Override
    public final void downloadSuc(String url, String savePath) {
        Activity activity = this.fragment.activity;
        // activity is null unless the host is InterestPictureSwipeActivity; there a success shows
        // the picture.
        if (activity != null) {
            activity.runOnUiThread(new NumberMemoryWrongTask(this, 5));
        }
    }

    public FragmentDownloadCallback(InterestPictureFragment interestPictureFragment, String url, String savePath) {
        this.fragment = interestPictureFragment;
        this.url = url;
        this.savePath = savePath;
    }
}
