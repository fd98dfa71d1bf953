// Stand-in for Firebase Realtime Database: an in-memory tree, one per process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // Keys that are 32-bit integers come first, in numeric order; all other keys follow as strings.
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long ia = intKey(a);
            Long ib = intKey(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private final Object lock = new Object();
    // The tree: null, a leaf value, or a SortedMap. Maps are never changed once in the tree;
    // a write copies the maps along its path, so snapshots can share them.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushTime;
    private int pushCounter;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** Tests only: empties the tree and drops every listener. */
    public static void resetForTests() {
        synchronized (INSTANCE.lock) {
            INSTANCE.root = null;
            for (Registration r : INSTANCE.registrations) {
                r.active = false;
            }
            INSTANCE.registrations.clear();
        }
    }

    static class Registration {
        final DatabaseReference ref;
        final Object listener;
        final boolean child;
        final boolean once;
        volatile boolean active = true;

        Registration(DatabaseReference ref, Object listener, boolean child, boolean once) {
            this.ref = ref;
            this.listener = listener;
            this.child = child;
            this.once = once;
        }
    }

    /**
     * Keys here are a dash, eleven hex digits of the time and a five-digit hex counter, unlike
     * Firebase, whose push IDs are 20 characters drawn from its own base-64 alphabet with random
     * bits.
     */
    String newPushKey() {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            if (now > lastPushTime) {
                lastPushTime = now;
                pushCounter = 0;
            } else {
                pushCounter++;
            }
            return String.format(Locale.US, "-%011x%05x", lastPushTime, pushCounter);
        }
    }

    Task<Void> write(List<List<String>> paths, List<Object> values) {
        List<Object> nodes = new ArrayList<>();
        for (Object value : values) {
            nodes.add(toNode(value));
        }
        synchronized (lock) {
            Object oldRoot = root;
            Object newRoot = oldRoot;
            for (int i = 0; i < paths.size(); i++) {
                newRoot = setAt(newRoot, paths.get(i), 0, nodes.get(i));
            }
            root = newRoot;
            List<Registration> regs = new ArrayList<>(registrations);
            for (Registration r : regs) {
                Object before = getAt(oldRoot, r.ref.path);
                Object after = getAt(newRoot, r.ref.path);
                if (r.child && !Objects.equals(before, after)) {
                    postChildEvents(r, before, after);
                }
            }
            for (Registration r : regs) {
                Object before = getAt(oldRoot, r.ref.path);
                Object after = getAt(newRoot, r.ref.path);
                if (!r.child && !r.once && !Objects.equals(before, after)) {
                    postValue(r, after);
                }
            }
        }
        // The task is already complete when returned, unlike Firebase, whose write task completes
        // only once the server has confirmed the write.
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    void addValueListener(DatabaseReference ref, ValueEventListener listener, boolean once) {
        Registration r = new Registration(ref, listener, false, once);
        synchronized (lock) {
            registrations.add(r);
            postValue(r, getAt(root, ref.path));
        }
    }

    void addChildListener(DatabaseReference ref, ChildEventListener listener) {
        Registration r = new Registration(ref, listener, true, false);
        synchronized (lock) {
            registrations.add(r);
            postChildEvents(r, null, getAt(root, ref.path));
        }
    }

    void removeListener(List<String> path, Object listener, boolean child) {
        synchronized (lock) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.listener == listener && r.child == child && r.ref.path.equals(path)) {
                    r.active = false;
                    registrations.remove(i);
                }
            }
        }
    }

    /**
     * Only onDataChange is ever called here, unlike Firebase, which calls onCancelled when the
     * server refuses a read.
     */
    private void postValue(final Registration r, Object node) {
        final DataSnapshot snapshot = new DataSnapshot(r.ref, node);
        post(new Runnable() {
            @Override
            public void run() {
                if (!r.active) {
                    return;
                }
                if (r.once) {
                    removeListener(r.ref.path, r.listener, false);
                }
                ((ValueEventListener) r.listener).onDataChange(snapshot);
            }
        });
    }

    private void postChildEvents(final Registration r, Object before, Object after) {
        final SortedMap<String, Object> oldChildren = children(before);
        final SortedMap<String, Object> newChildren = children(after);
        post(new Runnable() {
            @Override
            public void run() {
                ChildEventListener listener = (ChildEventListener) r.listener;
                for (Map.Entry<String, Object> e : oldChildren.entrySet()) {
                    if (!newChildren.containsKey(e.getKey()) && r.active) {
                        listener.onChildRemoved(new DataSnapshot(r.ref.child(e.getKey()), e.getValue()));
                    }
                }
                String previous = null;
                for (Map.Entry<String, Object> e : newChildren.entrySet()) {
                    Object old = oldChildren.get(e.getKey());
                    DataSnapshot snapshot = new DataSnapshot(r.ref.child(e.getKey()), e.getValue());
                    if (old == null && r.active) {
                        listener.onChildAdded(snapshot, previous);
                    } else if (old != null && !old.equals(e.getValue()) && r.active) {
                        listener.onChildChanged(snapshot, previous);
                    }
                    previous = e.getKey();
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @SuppressWarnings("unchecked")
    static SortedMap<String, Object> children(Object node) {
        if (node instanceof SortedMap) {
            return (SortedMap<String, Object>) node;
        }
        return new TreeMap<>(KEY_ORDER);
    }

    static Object getAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof SortedMap)) {
                return null;
            }
            node = ((SortedMap<?, ?>) node).get(key);
        }
        return node;
    }

    private static Object setAt(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(children(node));
        String key = path.get(index);
        Object child = setAt(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }

    // Turns a written value into the form the service keeps: Long, Double, Boolean, String or a map.
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return Double.parseDouble(value.toString());
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toNode(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = toNode(list.get(i));
                if (child != null) {
                    map.put(String.valueOf(i), child);
                }
            }
        } else {
            // Any other object is refused here, unlike Firebase, which maps plain Java objects
            // through their public fields and getters.
            throw new DatabaseException("Unsupported value type: " + value.getClass().getName());
        }
        return map.isEmpty() ? null : map;
    }

    private static Long intKey(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? value : null;
    }
}
