/*
 * Reads and writes saved DeliveryAddress rows through the AddressDao of AddressDatabase, from a
 * single app-wide instance. Every call is queued on one background thread, so an add followed by
 * an update runs in that order. Each result is posted to the main thread's Handler.
 */
package app.address;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldedor.persistentroomdata.address.AddressDatabase;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import addressdao.AddressDao;
import app.core.AppLog;
import callback.AddressLoadCallback;

/**
 * The saved addresses in AddressDatabase. Room refuses the main thread, so each call runs on one
 * background thread, in the order made, and its callback comes back on the main thread.
 */
public class AddressManager {
    private static AddressManager instance;
    private final Context context;
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The address once stored, changed or deleted. */
    public interface AddressCallback {
        void onDone(DeliveryAddress address);
    }

    private AddressManager(Context context) {
        // Keeps the application context so the instance, which lives as long as the process, holds
        // no screen; the first caller's context is the one used.
        this.context = context.getApplicationContext();
    }

    public static synchronized AddressManager getInstance(Context context) {
        if (instance == null) {
            instance = new AddressManager(context);
        }
        return instance;
    }

    private AddressDao addressDao() {
        return AddressDatabase.getInstance(context).addressDao();
    }

    public void loadAddresses(AddressLoadCallback callback) {
        executor.execute(() -> {
            try {
                List<DeliveryAddress> addresses = addressDao().getAll();
                mainHandler.post(() -> callback.onAddressesLoaded(addresses));
            } catch (RuntimeException e) {
                AppLog.logException(AddressManager.class.getName(), e);
                mainHandler.post(callback::onFailure);
            }
        });
    }

    public void addAddress(DeliveryAddress address, AddressCallback callback) {
        executor.execute(() -> {
            // insert returns the new row id as a long; it is cast to int and stored on the same
            // object, so a later update or delete of that object finds its row.
            address.setId((int) addressDao().insert(address));
            mainHandler.post(() -> callback.onDone(address));
        });
    }

    public void updateAddress(DeliveryAddress address, AddressCallback callback) {
        executor.execute(() -> {
            addressDao().update(address);
            mainHandler.post(() -> callback.onDone(address));
        });
    }

    public void deleteAddress(DeliveryAddress address, AddressCallback callback) {
        executor.execute(() -> {
            addressDao().delete(address);
            mainHandler.post(() -> callback.onDone(address));
        });
    }
}
