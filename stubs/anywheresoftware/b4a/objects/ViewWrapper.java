// Stand-in for the B4A runtime's ViewWrapper: the base of the view wrappers (visibility, enabled, colour, size, events).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** Reset to 0 by each activity before its views are created. */
    public static int lastId;

    /** The BA that receives this view's events, and the lower-case event prefix ("" = no events). */
    protected BA ba;
    protected String eventName;

    /** Creates the view in the current activity and hooks its events to subs named eventName_xxx. */
    public void Initialize(BA ba, String eventName) {
        setObject(newView(contextOf(ba)));
        innerInitialize(ba, eventName);
    }

    /** The view a plain Initialize creates; each wrapper that supports Initialize overrides it. */
    protected T newView(Context context) {
        throw new UnsupportedOperationException(getClass().getName() + " has no Initialize");
    }

    /**
     * Takes the BA and event prefix for an already-set view and attaches the listeners of the
     * subs that exist. Click and long click here; subclasses add their own events.
     */
    public void innerInitialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        final View v = getObject();
        if (this.eventName.length() == 0)
            return;
        final String ev = this.eventName;
        if (ba.subExists(ev + "_click")) {
            v.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ViewWrapper.this.ba.raiseEvent(view, ev + "_click");
                }
            });
        }
        if (ba.subExists(ev + "_longclick")) {
            v.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    ViewWrapper.this.ba.raiseEvent(view, ev + "_longclick");
                    return true;
                }
            });
        }
    }

    /** The activity of ba (or of its process's current activity), else ba's own context. */
    static Context contextOf(BA ba) {
        if (ba.activity != null)
            return ba.activity;
        BA a = ba.getActivityBA();
        if (a != null && a.activity != null)
            return a.activity;
        return ba.context;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public int getWidth() {
        return sizeOf(getObject(), true);
    }

    public int getHeight() {
        return sizeOf(getObject(), false);
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }

    /** The laid-out size; before any layout, the fixed size of the layout params (0 if none). */
    static int sizeOf(View v, boolean width) {
        int real = width ? v.getWidth() : v.getHeight();
        android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (real > 0 || lp == null)
            return real;
        return Math.max(0, width ? lp.width : lp.height);
    }
}
