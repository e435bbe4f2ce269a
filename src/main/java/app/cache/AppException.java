/*
 * Checked exception for app-level failures that carries only a message.
 */
package app.cache;

/**
 * 文件描述：自定义异常
 */
public class AppException extends Exception {
    public AppException(String s) {
        super(s);
    }
}
