/*
 * Copies a JSONObject's top-level entries into a LinkedHashMap, keeping the order keys() yields.
 */
package app.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Top-level keys of a JSON object with their values; nested objects stay as they are.
 */
public final class JsonMapper {
    public static Map toMap(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every key comes from keys(), so opt finds it; an explicit JSON null arrives as
            // JSONObject.NULL, not null.
            map.put(key, json.opt(key));
        }
        return map;
    }
}
