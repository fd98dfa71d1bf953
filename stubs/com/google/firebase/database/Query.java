// Stand-in for Firebase Realtime Database: a listenable location in the in-memory tree.
package com.google.firebase.database;

import java.util.List;

/**
 * No ordering or limiting methods exist here, unlike Firebase's Query, which offers orderByChild,
 * limitToFirst and the like.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    DatabaseReference ref() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(ref(), listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(ref(), listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(ref(), listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(path, listener, true);
    }
}
