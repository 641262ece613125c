/* Stand-in for the B4A runtime's Map: keys to values, in insertion order. */
package anywheresoftware.b4a.objects.collections;

import java.util.LinkedHashMap;

public class Map {
    private LinkedHashMap<Object, Object> map = new LinkedHashMap<>();

    public void Initialize() {
        map = new LinkedHashMap<>();
    }

    public void Clear() {
        map.clear();
    }

    public Object Put(Object key, Object value) {
        return map.put(key, value);
    }

    public Object Get(Object key) {
        return map.get(key);
    }
}
