/*
 * Holds only an interface by which a sectioned list answers whether a row is a header.
 */
package app.core;

/** What a list in sections tells about its rows. */
public final class SectionAdapter {
    private SectionAdapter() {
    }

    public interface SectionAdapterCallbacks {
        boolean isHeaderPosition(int position);
    }
}
