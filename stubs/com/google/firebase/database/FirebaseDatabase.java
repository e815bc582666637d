// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which Maven
// Central does not serve. This keeps one tree of values in memory for the process: writes change
// the tree and are reported to the child listeners of the changed locations. It neither syncs
// with a server nor persists.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static final int ADDED = 0;
    private static final int CHANGED = 1;
    private static final int REMOVED = 2;

    private static FirebaseDatabase sInstance;

    private final Map<String, Object> mRoot = new LinkedHashMap<>();
    private final Map<String, List<ChildEventListener>> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference(String path) {
        // Path segments are not checked for forbidden characters, unlike Firebase, which throws on
        // a key containing '.', '#', '$', '[' or ']'.
        return new DatabaseReference(this, normalize(path));
    }

    /**
     * "/a//b/" becomes "a/b": empty segments are dropped.
     */
    static String normalize(String path) {
        StringBuilder b = new StringBuilder();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    if (b.length() > 0) {
                        b.append('/');
                    }
                    b.append(segment);
                }
            }
        }
        return b.toString();
    }

    private static String join(String path, String child) {
        String c = normalize(child);
        return path.isEmpty() ? c : c.isEmpty() ? path : path + "/" + c;
    }

    synchronized Task<Void> write(String path, Object value) {
        Map<String, Object> before = childrenOfParents(path);
        put(path, toTreeValue(value));
        notifyChanges(before);
        return Tasks.forResult(null);
    }

    /**
     * All entries are written before any listener is told, as one change.
     */
    synchronized Task<Void> update(String path, Map<String, Object> update) {
        Map<String, Object> before = childrenOfParents(path);
        for (Map.Entry<String, Object> e : update.entrySet()) {
            put(join(path, e.getKey()), toTreeValue(e.getValue()));
        }
        notifyChanges(before);
        return Tasks.forResult(null);
    }

    synchronized void addChildListener(String path, ChildEventListener listener) {
        List<ChildEventListener> list = mListeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(path, list);
        }
        list.add(listener);
        Object node = get(path);
        if (node instanceof Map) {
            String previous = null;
            for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
                // Existing children are announced in the insertion order of this tree, unlike
                // Firebase, which by default announces them ordered by key.
                post(listener, ADDED, child.getKey(), copy(child.getValue()), previous);
                previous = child.getKey();
            }
        }
    }

    synchronized void removeChildListener(String path, ChildEventListener listener) {
        List<ChildEventListener> list = mListeners.get(path);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Copies of the listened locations that a write to path can change (those at, above or below
     * it), as they are before the write.
     */
    private Map<String, Object> childrenOfParents(String path) {
        Map<String, Object> before = new HashMap<>();
        for (String listened : mListeners.keySet()) {
            if (affects(path, listened)) {
                before.put(listened, copy(get(listened)));
            }
        }
        return before;
    }

    private static boolean affects(String path, String listened) {
        return path.isEmpty() || listened.isEmpty() || path.equals(listened)
                || path.startsWith(listened + "/") || listened.startsWith(path + "/");
    }

    /**
     * Tells the listeners of each location copied before the write which of its children were
     * added, changed or removed.
     */
    private void notifyChanges(Map<String, Object> before) {
        for (Map.Entry<String, Object> e : before.entrySet()) {
            String listened = e.getKey();
            Map<String, Object> old = e.getValue() instanceof Map ? (Map<String, Object>) e.getValue() : new HashMap<String, Object>();
            Object nowNode = copy(get(listened));
            Map<String, Object> now = nowNode instanceof Map ? (Map<String, Object>) nowNode : new HashMap<String, Object>();
            List<ChildEventListener> listeners = new ArrayList<>(mListeners.get(listened));
            for (Map.Entry<String, Object> child : now.entrySet()) {
                Object was = old.get(child.getKey());
                if (was == null || !was.equals(child.getValue())) {
                    for (ChildEventListener l : listeners) {
                        // The previous child name is always null here, unlike Firebase, which
                        // passes the key of the sibling before the added or changed child.
                        post(l, was == null ? ADDED : CHANGED, child.getKey(), child.getValue(), null);
                    }
                }
            }
            for (Map.Entry<String, Object> child : old.entrySet()) {
                if (!now.containsKey(child.getKey())) {
                    for (ChildEventListener l : listeners) {
                        post(l, REMOVED, child.getKey(), child.getValue(), null);
                    }
                }
            }
        }
    }

    private void post(final ChildEventListener l, final int event, String key, Object value, final String previous) {
        final DataSnapshot snapshot = new DataSnapshot(key, value);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event == ADDED) {
                    l.onChildAdded(snapshot, previous);
                } else if (event == CHANGED) {
                    l.onChildChanged(snapshot, previous);
                } else {
                    l.onChildRemoved(snapshot);
                }
            }
        });
    }

    private Object get(String path) {
        Object node = mRoot;
        if (path.isEmpty()) {
            return node;
        }
        for (String segment : path.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(segment);
        }
        return node;
    }

    private void put(String path, Object value) {
        if (path.isEmpty()) {
            mRoot.clear();
            if (value instanceof Map) {
                mRoot.putAll((Map<String, Object>) value);
            }
            return;
        }
        String[] segments = path.split("/");
        Map<String, Object> node = mRoot;
        for (int i = 0; i < segments.length - 1; i++) {
            Object next = node.get(segments[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(segments[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value == null) {
            // Removing the last child leaves an empty parent map in the tree, whereas Firebase
            // drops a location once it holds no children.
            node.remove(segments[segments.length - 1]);
        } else {
            node.put(segments[segments.length - 1], value);
        }
    }

    /**
     * Copies a tree value into plain HashMaps and ArrayLists, the forms listeners read.
     */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                map.put(e.getKey(), copy(e.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }

    /**
     * Turns a written value into tree form: maps and lists are copied, plain values kept, and any
     * other object becomes the map of its public getters (getX / isX).
     */
    private static Object toTreeValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            // Numbers keep their Java type, so an Integer written is read back as an Integer,
            // unlike Firebase, which reads whole numbers back as Long and others as Double.
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = toTreeValue(e.getValue());
                if (v != null) {
                    map.put(String.valueOf(e.getKey()), v);
                }
            }
            // An empty map is stored and listeners then see a child whose value is an empty map,
            // whereas Firebase treats an empty map like null and removes the location.
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toTreeValue(item));
            }
            return list;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        // Only public getters are read in this stub, whereas Firebase's class mapping also reads
        // public fields and honours annotations such as @Exclude.
        for (Method m : value.getClass().getMethods()) {
            if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers())
                    || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = m.getName();
            String property = null;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            }
            if (property == null) {
                continue;
            }
            try {
                Object v = toTreeValue(m.invoke(value));
                if (v != null) {
                    bean.put(Character.toLowerCase(property.charAt(0)) + property.substring(1), v);
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot store property " + property, e);
            }
        }
        return bean;
    }
}
