// Stand-in for ExoPlayer's PlayerMessage: a message type and payload for one renderer, delivered by send().
package player;

public class PlayerMessage {
    public final Renderer target;
    public int messageType;
    public Object payload;
    public boolean isSent;

    public PlayerMessage(Renderer target) {
        this.target = target;
    }

    public PlayerMessage send() {
        if (isSent) {
            throw new IllegalStateException("message already sent");
        }
        isSent = true;
        target.handleMessage(messageType, payload);
        return this;
    }
}
