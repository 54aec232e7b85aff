/*
 * Provides one static object to serve as a shared synchronization monitor.
 */
package app.sync;

public abstract class SyncLock {
    public static final Object LOCK = new Object();
}
