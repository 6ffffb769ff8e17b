package database;

import android.content.Context;

/** Minimal form for the profile's account deletion; the issue-3 class replaces it on merge. */
public class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();

    public static DatabaseManager getInstance(Context context) {
        return instance;
    }

    public void clearAll() {
    }
}
