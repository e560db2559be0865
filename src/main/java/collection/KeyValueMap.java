package collection;

import java.util.HashMap;

/**
 * Event payload: named values, such as "dirsUpdate".
 */
public class KeyValueMap {
    public final HashMap<String, Object> data = new HashMap<>();

    public Object get(String key) {
        return data.get(key);
    }
}
