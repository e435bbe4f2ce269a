package app.model;

/**
 * The user's own role in the chat room, as the server keeps it (user-role-infoes).
 */
public class UserRoleInfo {
    public int id;
    public String nickname;
    public String gender;
    public String otherInfo;
    public int age;
}
