// Stand-in for Google Places' AutocompleteSessionToken (the Places SDK): ties the queries of one search together; the stand-in's searches need nothing of it.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
