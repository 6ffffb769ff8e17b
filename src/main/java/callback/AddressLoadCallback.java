/*
 * The callback through which saved addresses, as an untyped list, or a failure to load them are
 * delivered.
 */
package callback;

import java.util.List;

/** The saved addresses, or a failure to read them; called on the main thread. */
public interface AddressLoadCallback {
    void onAddressesLoaded(List addresses);

    void onFailure();
}
