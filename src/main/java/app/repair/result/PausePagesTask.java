/*
 * When the host's type is 40 or 46, pauses every usable VideoPreviewFragment whose pic differs
 * from the picList entry at host.startPosition. That page's video keeps playing, and other types
 * are left alone.
 */
package app.repair.result;

import androidx.fragment.app.Fragment;

import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.model.RepairedPIC;

/**
* Pauses video fragments outside the current page.
*/
public final class PausePagesTask implements Runnable {
    public final MakeResultActivity activity;

    public PausePagesTask(MakeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MakeResultActivity host = activity;
        int currentPage = host.startPosition;
        int featureType = host.type;
        if (featureType == 46 || featureType == 40) {
            for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                if (MakeResultActivity.isFragmentUsable(fragment) && fragment instanceof VideoPreviewFragment) {
                    VideoPreviewFragment videoFragment = (VideoPreviewFragment) fragment;
                    RepairedPIC pic = videoFragment.pic;
                    // Fragments with no pic are skipped. startPosition must be a valid picList
                    // index, or get throws.
                    if (pic != null && !pic.equals(host.picList.get(currentPage))) {
                        videoFragment.pausePlayback();
                    }
                }
            }
        }
    }
}
