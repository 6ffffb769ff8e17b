// Stand-in for Firebase Realtime Database's ValueEventListener: hears the value at a path after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
