package database;

import android.content.Context;

/** The app's local databases: saved addresses and notifications. */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final Context context;

    private DatabaseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /** Deletes both databases, by the file names AddressDatabase and NotificationDatabase give them. */
    public void clearDatabase() {
        context.deleteDatabase(context.getPackageName() + ".db");
        context.deleteDatabase(context.getPackageName() + ".notification.db");
    }
}
