// Stand-in for the B4A runtime's layout loading (LoadLayout): inflates an Android XML layout into a panel and binds
// its views, by id, to the fields and event subs of the module that loads it.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public class LayoutLoader {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * LoadLayout("ecrCarregar", ba) into parent: inflates res/layout/ecrcarregar.xml, fills parent
     * with it and lays it out at parent's size. Each view with an id, say "btOk", is then bound to
     * the field "_btok" of ba's module (the class instance of a class BA, else the activity),
     * wrapped in the field's type, and raises its events to the subs "btok_<event>" that exist.
     * A field whose type is a custom view class (it has _designercreateview) gets that object
     * (created if the field is null), initialised with _initialize(ba, "btok") and built on the
     * view (a plain FrameLayout) by _designercreateview(base, label, props).
     */
    public static void load(String layoutName, ViewGroup parent, BA ba) throws Exception {
        Context ctx = parent.getContext();
        String resName = layoutName.toLowerCase(BA.cul);
        // The layout is looked up as an Android XML resource under its lower-cased name; B4A's
        // LoadLayout reads a designer .bal file instead.
        int layoutId = ctx.getResources().getIdentifier(resName, "layout", ctx.getPackageName());
        if (layoutId == 0)
            throw new IllegalArgumentException("LoadLayout(\"" + layoutName + "\"): layout res/layout/" + resName + ".xml not found");

        // A FrameLayout keeps no android:text; a custom view's label gets it from here.
        final HashMap<View, CharSequence> texts = new HashMap<View, CharSequence>();
        LayoutInflater inflater = LayoutInflater.from(ctx).cloneInContext(ctx);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            public View onCreateView(View p, String name, Context c, AttributeSet attrs) {
                if (!name.equals("FrameLayout"))
                    return null;
                FrameLayout f = new FrameLayout(c, attrs);
                int resId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
                CharSequence text = resId != 0 ? c.getText(resId) : attrs.getAttributeValue(ANDROID_NS, "text");
                if (text != null)
                    texts.put(f, text);
                return f;
            }

            public View onCreateView(String name, Context c, AttributeSet attrs) {
                return onCreateView(null, name, c, attrs);
            }
        });
        // No designer script runs after inflation here, unlike B4A's LoadLayout, which runs the
        // layout's script once the views exist.
        View root = inflater.inflate(layoutId, parent, false);
        int w = ViewWrapper.sizeOf(parent, true), h = ViewWrapper.sizeOf(parent, false);
        if (parent instanceof BALayout)
            parent.addView(root, new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        else
            parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutAt(root, w, h);

        Object module = ba.target != null ? ba.target : ba.activity;
        ArrayList<View> views = new ArrayList<View>();
        collect(root, views);
        for (View v : views) {
            if (v.getId() == View.NO_ID)
                continue;
            String name;
            try {
                name = ctx.getResources().getResourceEntryName(v.getId()).toLowerCase(BA.cul);
            } catch (android.content.res.Resources.NotFoundException e) {
                throw new IllegalStateException("LoadLayout(\"" + layoutName + "\"): view id 0x"
                        + Integer.toHexString(v.getId()) + " is not a resource id", e);
            }
            bind(module, v, name, ba, texts.get(v), layoutName);
        }
        // the custom views have built their content: lay everything out again
        layoutAt(root, w, h);
    }

    private static void layoutAt(View root, int w, int h) {
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
    }

    private static void collect(View v, ArrayList<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                collect(g.getChildAt(i), out);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(Object module, View v, String name, BA ba, CharSequence text, String layoutName) throws Exception {
        Field f;
        try {
            f = module.getClass().getField("_" + name);
        } catch (NoSuchFieldException e) {
            f = null;
        }
        Class<?> type = f == null ? null : f.getType();
        if (type != null && !AbsObjectWrapper.class.isAssignableFrom(type) && hasMethod(type, "_designercreateview")) {
            createCustomView(module, f, v, name, ba, text, layoutName);
            return;
        }
        ViewWrapper<View> w;
        if (type != null && ViewWrapper.class.isAssignableFrom(type))
            w = (ViewWrapper<View>) type.getDeclaredConstructor().newInstance();
        else
            w = defaultWrapper(v);
        w.setObject(v);
        w.innerInitialize(ba, name);
        if (type == null || !AbsObjectWrapper.class.isAssignableFrom(type))
            return;
        if (type.isInstance(w))
            f.set(module, w);
        else
            f.set(module, AbsObjectWrapper.ConvertToWrapper(type.getDeclaredConstructor().newInstance(), v));
    }

    /** The wrapper that hooks the events of a view whose field is missing or is not a view wrapper. */
    private static ViewWrapper<View> defaultWrapper(View v) {
        ViewWrapper<?> w;
        if (v instanceof EditText)
            w = new EditTextWrapper();
        else if (v instanceof CheckBox)
            w = new CompoundButtonWrapper.CheckBoxWrapper();
        else if (v instanceof ListView)
            w = new ListViewWrapper();
        else
            w = new ViewWrapper<View>();
        @SuppressWarnings("unchecked")
        ViewWrapper<View> r = (ViewWrapper<View>) w;
        return r;
    }

    private static boolean hasMethod(Class<?> c, String name) {
        for (java.lang.reflect.Method m : c.getMethods())
            if (m.getName().equals(name))
                return true;
        return false;
    }

    private static void createCustomView(Object module, Field f, View base, String name, BA ba, CharSequence text, String layoutName) throws Exception {
        Class<?> type = f.getType();
        Object cv = f.get(module);
        if (cv == null) {
            cv = type.getDeclaredConstructor().newInstance();
            f.set(module, cv);
        }
        LabelWrapper lbl = new LabelWrapper();
        TextView tv = new TextView(base.getContext());
        if (text != null)
            tv.setText(text);
        lbl.setObject(tv);
        // The props map is always empty in this stub, while B4A fills it with the custom view's
        // designer properties.
        Map props = new Map();
        props.Initialize();
        try {
            type.getMethod("_initialize", BA.class, String.class).invoke(cv, ba, name);
            type.getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class).invoke(cv, base, lbl, props);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("LoadLayout(\"" + layoutName + "\"): custom view " + type.getName()
                    + " needs _initialize(BA, String) and _designercreateview(Object, LabelWrapper, Map)", e);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            throw c instanceof Exception ? (Exception) c : new RuntimeException(c);
        }
    }
}
