package app.util;

import com.google.android.gms.tasks.Task;

/**
 * Turns a finished Task into a result of type T.
 */
public interface ResultMapper<T> {
    T apply(Task task);
}
