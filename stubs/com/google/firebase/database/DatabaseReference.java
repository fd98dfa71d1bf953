// Stand-in for Firebase Realtime Database: a path in the in-memory tree that can be written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, join(path, pathString));
    }

    public DatabaseReference push() {
        return child(database.newPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        return database.write(Collections.singletonList(path), Collections.singletonList(value));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            paths.add(join(path, e.getKey()));
            values.add(e.getValue());
        }
        return database.write(paths, values);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    static List<String> join(List<String> path, String pathString) {
        List<String> result = new ArrayList<>(path);
        // Segments are not checked here, unlike Firebase, which throws DatabaseException for a
        // path holding '.', '#', '$', '[' or ']'.
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return Collections.unmodifiableList(result);
    }
}
