// Stand-in for Google Places' Place (the Places SDK): the app only names its fields.
package com.google.android.libraries.places.api.model;

public abstract class Place {
    public enum Field {
        ID, NAME, LAT_LNG
    }
}
