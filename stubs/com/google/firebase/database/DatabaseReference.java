// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the tree, to read, listen to and write.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Splits on slashes without checking the names, whereas Firebase throws DatabaseException
        // for a path holding '.', '#', '$', '[' or ']'.
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    /** A new child with a unique key, later ones sorting after it; nothing is written yet. */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** Writes at once on this device (listeners hear it on the main thread); the task completes with the write. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        TaskCompletionSource<Void> write = new TaskCompletionSource<>();
        write.setResult(null);
        return write.getTask();
    }
}
