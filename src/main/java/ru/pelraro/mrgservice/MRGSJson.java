/*
 * Converts JSON text into nested MRGSMaps and logs any parse failure instead of throwing it.
 */
package ru.pelraro.mrgservice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class MRGSJson {
    /**
     * JSON text to MRGSMap, nested objects as MRGSMap; null for null or invalid text.
     */
    public static MRGSMap mapWithString(String json) {
        // Null input returns null with nothing logged. Only text that fails to parse is logged.
        if (json == null) {
            return null;
        }
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            MRGSLog.error("MRGSJson invalid json: " + e.getMessage());
            return null;
        }
    }

    /**
     * Only JSONObject values recurse. Arrays stay JSONArray, and JSON null stays the org.json NULL
     * marker, not a Java null.
     */
    private static MRGSMap toMap(JSONObject object) throws JSONException {
        MRGSMap map = new MRGSMap();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject ? toMap((JSONObject) value) : value);
        }
        return map;
    }
}
