package storage;

/** Minimal form for the profile's account deletion; the issue-3 class replaces it on merge. */
public class LocalDataManager {
    private static final LocalDataManager instance = new LocalDataManager();

    public static LocalDataManager getInstance() {
        return instance;
    }

    public void clear() {
    }
}
