/*
 * Collects Option-to-value pairs and serves them as a Glide Key. Values are read back with a
 * per-option default, and each entry feeds the disk cache digest. Equality and hashing depend only
 * on the stored entries, so two Options holding the same pairs match as cache keys.
 */
package app.image;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import androidx.collection.SimpleArrayMap;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements Key {
    /**
     * CachedHashCodeArrayMap keeps its hash code cached, which suits repeated use as a cache key.
     */
    private final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap();

    /**
     * The unchecked cast holds because put only ever pairs an Option<T> with a T.
     */
    private static <T> void updateEntry(@NonNull Option<T> key, @NonNull Object value, @NonNull MessageDigest md) {
        key.update((T) value, md);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Walks entries in the map's index order and lets each Option add its own bytes to the
        // digest.
        for (int i = 0; i < values.size(); i++) {
            updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        // containsKey, not a null check, decides the fallback, so an option that was never put
        // yields getDefaultValue.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public void putAll(@NonNull Options other) {
        // Entries from other replace any value already stored under the same Option.
        values.putAll(other.values);
    }

    @NonNull
    public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
        // Overwrites any earlier value for this option and returns this so puts can be chained.
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" +
                "values=" + values +
                '}';
    }
}
