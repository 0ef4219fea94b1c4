package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

/**
 * The map in which requests and replies travel; nested objects are MRGSMaps too.
 */
public class MRGSMap extends HashMap<Object, Object> {
    public Object valueForKey(Object key) {
        return get(key);
    }

    /**
     * The default only when the key is absent; a key present with null gives null.
     */
    public Object get(Object key, Object defaultValue) {
        return getOrDefault(key, defaultValue);
    }

    /**
     * Walks nested maps; null where a step is missing or is not a map.
     */
    public Object getFromPath(Object... keys) {
        Object value = this;
        for (Object key : keys) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }
}
