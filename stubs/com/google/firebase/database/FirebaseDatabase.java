// Stand-in for Firebase Realtime Database's client: one in-memory tree shared by everyone in the process; listeners hear each change on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private final List<Listening> listenings = new ArrayList<>();
    private Map<String, Object> root = new TreeMap<>();
    private long pushes;

    /** A listener on a path, with the value it last heard of. */
    private static final class Listening {
        final Object listener;
        final boolean children;
        final List<String> path;
        boolean heard;
        Object seen;

        Listening(Object listener, boolean children, List<String> path) {
            this.listener = listener;
            this.children = children;
            this.path = path;
        }
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** Unique keys that sort in the order they were made. */
    synchronized String pushKey() {
        // These keys differ in form from Firebase's 20-character push keys, but they still sort in
        // creation order within this process.
        return String.format("-%013d%06d", System.currentTimeMillis(), ++pushes);
    }

    synchronized void listen(Object listener, boolean children, List<String> path) {
        Listening listening = new Listening(listener, children, path);
        listenings.add(listening);
        new Handler(Looper.getMainLooper()).post(() -> deliver(listening));
    }

    synchronized void unlisten(Object listener, boolean children) {
        listenings.removeIf(listening -> listening.listener == listener && listening.children == children);
    }

    /** Sets the value (a POJO, map, string, number or boolean; null removes) at the path and tells the listeners. */
    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object tree = toTree(value);
        if (path.isEmpty()) {
            // A value that is not a map leaves an empty tree here, whereas Firebase stores a
            // string, number or boolean at the root itself.
            root = tree instanceof Map ? (Map<String, Object>) tree : new TreeMap<>();
        } else {
            Map<String, Object> node = root;
            for (String name : path.subList(0, path.size() - 1)) {
                if (!(node.get(name) instanceof Map)) {
                    node.put(name, new TreeMap<String, Object>());
                }
                node = (Map<String, Object>) node.get(name);
            }
            if (tree == null) {
                // The parent stays as an empty map, so a read of it gives an empty map, whereas in
                // Firebase a node whose last child goes no longer exists.
                node.remove(path.get(path.size() - 1));
            } else {
                node.put(path.get(path.size() - 1), tree);
            }
        }
        for (Listening listening : listenings) {
            new Handler(Looper.getMainLooper()).post(() -> deliver(listening));
        }
    }

    @SuppressWarnings("unchecked")
    private Object read(List<String> path) {
        Object node = root;
        for (String name : path) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(name) : null;
        }
        return toTree(node);
    }

    /** Tells a listener what changed since it last heard: children added, changed and removed, or the new value. */
    private void deliver(Listening listening) {
        Object before, now;
        synchronized (this) {
            now = read(listening.path);
            if (!listenings.contains(listening) || listening.heard && Objects.equals(listening.seen, now)) {
                return;
            }
            before = listening.seen;
            listening.seen = now;
            listening.heard = true;
        }
        DatabaseReference ref = new DatabaseReference(this, listening.path);
        if (!listening.children) {
            ((ValueEventListener) listening.listener).onDataChange(new DataSnapshot(ref, now));
            return;
        }
        ChildEventListener listener = (ChildEventListener) listening.listener;
        Map<String, Object> old = children(before), current = children(now);
        for (Map.Entry<String, Object> child : old.entrySet()) {
            if (!current.containsKey(child.getKey())) {
                listener.onChildRemoved(new DataSnapshot(ref.child(child.getKey()), child.getValue()));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> child : current.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue());
            if (!old.containsKey(child.getKey())) {
                listener.onChildAdded(snapshot, previous);
            } else if (!Objects.equals(old.get(child.getKey()), child.getValue())) {
                listener.onChildChanged(snapshot, previous);
            }
            previous = child.getKey();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new TreeMap<>();
    }

    /** A copy in the tree's own form: maps of strings, longs and booleans; a POJO by its public fields. */
    @SuppressWarnings("unchecked")
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            // Every number becomes a long, so 1.5 is stored as 1, whereas Firebase keeps
            // fractional values as doubles.
            return ((Number) value).longValue();
        }
        Map<String, Object> tree = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) value).entrySet()) {
                    tree.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
                }
                return tree;
            }
            // Only public fields are read here, whereas Firebase also reads getters.
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    tree.put(field.getName(), toTree(field.get(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize object: " + e);
        }
        tree.values().removeIf(Objects::isNull);
        return tree;
    }

    /** The tree's value as the type asked for: a POJO is filled through its public fields. */
    @SuppressWarnings("unchecked")
    static <T> T toObject(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == int.class) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        if (type == boolean.class || type.isInstance(value)) {
            return (T) value;
        }
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : children(value).entrySet()) {
                try {
                    Field field = type.getField(entry.getKey());
                    field.set(object, toObject(entry.getValue(), field.getType()));
                } catch (NoSuchFieldException noSuchField) {
                    // as Firebase: a key the class has no field for is skipped
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize object: " + e);
        }
    }
}
