// Stand-in for an ExoPlayer renderer: one per track type (1 audio, 2 video) of the player; the audio one takes volume messages.
package player;

public class Renderer {
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int MSG_SET_VOLUME = 2;

    public final SimplePlayer player;
    public final int trackType;

    public Renderer(SimplePlayer player, int trackType) {
        this.player = player;
        this.trackType = trackType;
    }

    public int getTrackType() {
        return trackType;
    }

    public void handleMessage(int messageType, Object payload) {
        if (trackType == TRACK_TYPE_AUDIO && messageType == MSG_SET_VOLUME) {
            player.setVolume((Float) payload);
        }
    }
}
