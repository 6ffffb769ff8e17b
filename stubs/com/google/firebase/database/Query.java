// Stand-in for Firebase Realtime Database's Query: the data at a path, whose listeners hear of each change.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The listener hears of every child there now, in key order, then of each child added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(listener, true, path);
        return listener;
    }

    /** The listener hears the value now, then after each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(listener, false, path);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        // Removes the listener from every path it listens on, whereas Firebase removes it only
        // from this query's location.
        database.unlisten(listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener, false);
    }
}
