package storage;

/** Data the app keeps in memory for the signed-in user; a logout or a server switch clears it. */
public class LocalDataManager {
    private static final LocalDataManager instance = new LocalDataManager();

    public static LocalDataManager getInstance() {
        return instance;
    }

    public void clear() {
    }
}
