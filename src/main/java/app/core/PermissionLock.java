package app.core;

/**
 * Guards PermissionManager's pending-request maps while a request is registered.
 */
public final class PermissionLock {
    public static final Object lock = new Object();
}
