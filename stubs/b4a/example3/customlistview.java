// Stand-in for the B4X CustomListView library class: a vertical ScrollView of item panels, each with a value.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class customlistview {
    private BA ba;
    private String eventName = "";
    private ViewGroup base;
    private ScrollView scroll;
    private LinearLayout items;
    private final ArrayList<View> panels = new ArrayList<View>();
    private final ArrayList<Object> values = new ArrayList<Object>();
    private int lastFirst = -2, lastLast = -2;
    private boolean atEnd;
    private boolean rangeCheckPosted;

    private final View.OnClickListener itemClick = new View.OnClickListener() {
        public void onClick(View v) {
            int i = panels.indexOf(v);
            if (i >= 0)
                raise("_itemclick", i, values.get(i));
        }
    };

    public String _initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        return "";
    }

    /**
     * Builds the ScrollView and its vertical item column inside base (the layout's placeholder).
     * A layout loaded again into the same field starts a new, empty list.
     */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        // lbl and props are ignored, so designer settings the library reads from them, such as
        // divider and pressed colours or horizontal orientation, have no effect here and the list
        // is always vertical.
        this.base = (ViewGroup) base;
        panels.clear();
        values.clear();
        lastFirst = lastLast = -2;
        atEnd = false;
        scroll = new ScrollView(this.base.getContext());
        items = new LinearLayout(this.base.getContext());
        items.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.base.addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                checkVisibleRange();
                checkReachEnd();
            }
        });
        View.OnLayoutChangeListener relayout = new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                postRangeCheck();
            }
        };
        scroll.addOnLayoutChangeListener(relayout);
        items.addOnLayoutChangeListener(relayout);
        return "";
    }

    /** The list's own view (the placeholder it was built in). */
    public B4XViewWrapper _asview() {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
    }

    /** Adds panel at the end, as tall as the panel's height, with value. */
    public String _add(B4XViewWrapper panel, Object value) {
        View v = panel.getObject();
        insert(panels.size(), v, heightOf(v), value);
        return "";
    }

    /** Puts panel (height px tall) and value in place of item index. */
    public String _replaceat(int index, B4XViewWrapper panel, int height, Object value) {
        View old = panels.get(index);
        items.removeView(old);
        old.setOnClickListener(null);
        panels.remove(index);
        values.remove(index);
        insert(index, panel.getObject(), height, value);
        return "";
    }

    public String _removeat(int index) {
        View old = panels.remove(index);
        values.remove(index);
        items.removeView(old);
        old.setOnClickListener(null);
        return "";
    }

    public String _clear() {
        for (View v : panels)
            v.setOnClickListener(null);
        panels.clear();
        values.clear();
        items.removeAllViews();
        scroll.scrollTo(0, 0);
        return "";
    }

    public int _getsize() {
        return panels.size();
    }

    public Object _getvalue(int index) {
        return values.get(index);
    }

    /** Scrolls so that item index is at the top; an index out of range throws IndexOutOfBoundsException. */
    public String _scrolltoitem(int index) {
        if (index < 0 || index >= panels.size())
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + panels.size());
        int y = 0;
        for (int i = 0; i < index; i++)
            y += itemHeight(i);
        scroll.scrollTo(0, y);
        return "";
    }

    /** The index of the item that holds view (the item panel or any view inside it), -1 if none does. */
    public int _getitemfromview(B4XViewWrapper view) {
        View v = view.getObject();
        while (v != null) {
            int i = panels.indexOf(v);
            if (i >= 0)
                return i;
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return -1;
    }

    private void insert(int index, View v, int height, Object value) {
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
        // The library puts each item in a wrapper panel of its own that takes the clicks; here the
        // listener goes on the caller's panel itself, replacing any click listener that panel had.
        v.setOnClickListener(itemClick);
        items.addView(v, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        panels.add(index, v);
        values.add(index, value);
    }

    /** The panel's set height: its layout params' height, else its current height. */
    private static int heightOf(View v) {
        // The library takes the panel's Height as the item height; this stub prefers the layout
        // params' height and, when neither is set, lets the item wrap its content.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height >= 0)
            return lp.height;
        if (v.getHeight() > 0)
            return v.getHeight();
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private int itemHeight(int i) {
        View v = panels.get(i);
        int h = v.getLayoutParams().height;
        return h >= 0 ? h : v.getHeight();
    }

    private void postRangeCheck() {
        if (rangeCheckPosted)
            return;
        rangeCheckPosted = true;
        scroll.post(new Runnable() {
            public void run() {
                rangeCheckPosted = false;
                checkVisibleRange();
            }
        });
    }

    /** Raises <event>_visiblerangechanged(first, last) when the items in view change (0, -1 for an empty list). */
    private void checkVisibleRange() {
        int h = scroll.getHeight();
        if (h <= 0)
            return;
        int first = 0, last = -1;
        if (!panels.isEmpty()) {
            int top = scroll.getScrollY(), bottom = top + h;
            first = -1;
            int y = 0;
            for (int i = 0; i < panels.size(); i++) {
                int ih = itemHeight(i);
                if (first < 0 && y + ih > top)
                    first = i;
                if (y < bottom)
                    last = i;
                y += ih;
            }
            if (first < 0)
                first = panels.size() - 1;
            if (last < first)
                last = first;
        }
        if (first != lastFirst || last != lastLast) {
            lastFirst = first;
            lastLast = last;
            raise("_visiblerangechanged", first, last);
        }
    }

    /** Raises <event>_reachend when a scroll arrives at the end of the list. */
    private void checkReachEnd() {
        boolean end = !panels.isEmpty() && scroll.getScrollY() > 0
                && scroll.getScrollY() + scroll.getHeight() >= items.getHeight();
        if (end && !atEnd)
            raise("_reachend");
        atEnd = end;
    }

    private void raise(String event, Object... params) {
        if (ba != null && eventName.length() > 0)
            ba.raiseEvent(this, eventName + event, params);
    }
}
