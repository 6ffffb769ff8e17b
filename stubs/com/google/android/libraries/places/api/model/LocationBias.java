// Stand-in for Google Places' LocationBias (the Places SDK): an area whose places come first.
package com.google.android.libraries.places.api.model;

public interface LocationBias {
}
