/*
 * The callback through which stored notifications, as an untyped list, or a failure are delivered.
 */
package callback;

import java.util.List;

/** The stored notifications of one type, or a failure to read them; called on the main thread. */
public interface NotificationCallback {
    void onSuccess(List list);

    void onFailure();
}
