// Stand-in for ExoPlayer's bandwidth meter (DefaultBandwidthMeter): the platform player measures nothing for the app.
package upstream;

public class BandwidthMeterFactory {
}
