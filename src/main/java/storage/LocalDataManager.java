package storage;

import java.util.HashMap;
import java.util.Map;

/** Data the app keeps in memory for the signed-in user; a logout or a server switch clears it. */
public class LocalDataManager {
    private static final LocalDataManager instance = new LocalDataManager();
    private final Map<String, Object> data = new HashMap<>();

    public static LocalDataManager getInstance() {
        return instance;
    }

    public void clear() {
        data.clear();
    }
}
