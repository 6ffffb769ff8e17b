/*
 * One instance, created as the class loads, so getInstance needs no lock; clear returns at once
 * and changes nothing.
 */
package storage;

/** The signed-in user's in-memory data; it holds nothing yet, so a logout or a server switch has nothing to clear. */
public class LocalDataManager {
    private static final LocalDataManager instance = new LocalDataManager();

    public static LocalDataManager getInstance() {
        return instance;
    }

    public void clear() {
    }
}
