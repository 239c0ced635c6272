// Stand-in for the B4A runtime's Map collection (wraps a java.util.LinkedHashMap).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    /** Starts a new, empty map. */
    public void Initialize() {
        setObject(new LinkedHashMap<Object, Object>());
    }

    public Object Put(Object key, Object value) {
        return getObject().put(key, value);
    }

    /** The value for key, or null when the key is missing. */
    public Object Get(Object key) {
        return getObject().get(key);
    }
}
