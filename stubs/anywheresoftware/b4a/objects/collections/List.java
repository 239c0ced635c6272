// Stand-in for the B4A runtime's List collection (wraps a java.util.List; may wrap null as "no list").
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
    /** Starts a new, empty list. */
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }
}
