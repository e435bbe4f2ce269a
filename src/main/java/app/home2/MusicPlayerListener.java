/*
 * HotAdapterListener for HomeFragment2. PlayerResumeListener and ResultCallback reach the fragment
 * through its owner field.
 */
package app.home2;

import app.selverex.HomeHotAdapter;

public final class MusicPlayerListener implements HomeHotAdapter.HotAdapterListener {
    public final HomeFragment2 owner;

    public MusicPlayerListener(HomeFragment2 fragment) {
        this.owner = fragment;
    }
}
