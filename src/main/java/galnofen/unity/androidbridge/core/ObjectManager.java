package galnofen.unity.androidbridge.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The native objects handed to Unity, by the id Unity knows them by.
 */
public class ObjectManager {
    private static final ObjectManager instance = new ObjectManager();

    private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();
    private final AtomicLong nextId = new AtomicLong(1);

    public static ObjectManager getInstance() {
        return instance;
    }

    /**
     * @return the new id of the object.
     */
    public String addObject(Object object) {
        String id = String.valueOf(nextId.getAndIncrement());
        objects.put(id, object);
        return id;
    }

    public Object getObject(String id) {
        return id == null ? null : objects.get(id);
    }

    public boolean containsObject(Object object) {
        return objects.containsValue(object);
    }
}
