// Stand-in for ExoPlayer's AdaptiveTrackSelection: only its factory, which the track selector is built from.
package com.google.android.exoplayer2.trackselection;

import upstream.BandwidthMeterFactory;

public class AdaptiveTrackSelection {

    public static class Factory {
        public final BandwidthMeterFactory bandwidthMeter;

        public Factory(BandwidthMeterFactory bandwidthMeter) {
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
