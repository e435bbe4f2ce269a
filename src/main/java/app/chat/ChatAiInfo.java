package app.chat;

/**
 * One CHAT_AI row: the name, head image and background image the user gave the AI role.
 */
public final class ChatAiInfo {
    public String nickname;
    public String headImage;
    public String backgroundImage;
}
