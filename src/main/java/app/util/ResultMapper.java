package app.util;

/**
 * Turns a finished PendingTask into a result of type T.
 */
public interface ResultMapper<T> {
    T apply(PendingTask task);
}
