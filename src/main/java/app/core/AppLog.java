/*
 * Static logging methods with empty bodies, so every message, exception and throwable passed in is
 * discarded.
 */
package app.core;

/** No-op logger. */
public abstract class AppLog {

    public static final void logException(String msg, Exception e) {
    }

    public static final void logMessage(String tag, String message) {
    }

    public static final void logThrowable(String tag, Throwable e) {
    }

}
