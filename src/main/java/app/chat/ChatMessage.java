package app.chat;

/**
 * One line of the chat room, as shown and as kept in the CHAT_HISTORY table. sender 1 is the
 * user, 0 an AI reply, 2 the role's description; voicePath is the reply's recorded voice and
 * duration its length in milliseconds.
 */
public final class ChatMessage {
    public int id;
    public String userId;
    public String createTime;
    public String text;
    public int sender;
    public int duration;
    public String voicePath;
    /**
     * Coin balance the server returned with a reply.
     */
    public int diamonds;
}
