// Stand-in for Firebase Realtime Database: an immutable copy of the data at one location.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class DataSnapshot {

    private final DatabaseReference ref;
    // null, a leaf value, or a SortedMap that the tree never changes again
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        return new DataSnapshot(childRef, FirebaseDatabase.getAt(node, childRef.path.subList(ref.path.size(), childRef.path.size())));
    }

    public boolean exists() {
        return node != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet()) {
            result.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
        }
        return result;
    }

    public long getChildrenCount() {
        return FirebaseDatabase.children(node).size();
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Object getValue() {
        return plain(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return convert(node, valueType);
    }

    private static Object plain(Object node) {
        if (!(node instanceof SortedMap)) {
            return node;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> e : ((SortedMap<?, ?>) node).entrySet()) {
            map.put((String) e.getKey(), plain(e.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        if (type == String.class) {
            // Turns any stored value, even a number or a map, into text, whereas Firebase accepts
            // only stored strings here and throws a DatabaseException for anything else.
            return (T) plain(node).toString();
        }
        if (node instanceof Number) {
            Number n = (Number) node;
            if (type == Integer.class || type == int.class) {
                return (T) Integer.valueOf(n.intValue());
            }
            if (type == Long.class || type == long.class) {
                return (T) Long.valueOf(n.longValue());
            }
            if (type == Double.class || type == double.class) {
                return (T) Double.valueOf(n.doubleValue());
            }
            if (type == Float.class || type == float.class) {
                return (T) Float.valueOf(n.floatValue());
            }
        }
        if (type == boolean.class && node instanceof Boolean) {
            return (T) node;
        }
        Object value = plain(node);
        if (type.isInstance(value)) {
            return (T) value;
        }
        if (node instanceof SortedMap && !type.isPrimitive() && !type.isInterface()) {
            return toObject((SortedMap<String, Object>) node, type);
        }
        throw new DatabaseException("Can't convert " + value.getClass().getName() + " to " + type.getName());
    }

    private static <T> T toObject(SortedMap<String, Object> node, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> e : node.entrySet()) {
                String key = e.getKey();
                Method setter = findSetter(type, key);
                if (setter != null) {
                    setter.invoke(object, convert(e.getValue(), setter.getParameterTypes()[0]));
                    continue;
                }
                Field field = findField(type, key);
                if (field != null) {
                    // Opens non-public fields too, whereas Firebase's mapper sets only public
                    // fields and setters and skips keys that match neither.
                    field.setAccessible(true);
                    field.set(object, convert(e.getValue(), field.getType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't make a " + type.getName() + ": " + e);
        }
    }

    private static Method findSetter(Class<?> type, String key) {
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }

    private static Field findField(Class<?> type, String key) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }
}
