// Stand-in for the B4A runtime's exception wrapper (what LastException returns).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
    public String getMessage() {
        Exception e = getObject();
        return e == null ? "" : e.getMessage() != null ? e.getMessage() : e.toString();
    }

    @Override
    public String toString() {
        return getObject() == null ? "" : getObject().toString();
    }
}
