// Stand-in for the B4A runtime's BA: a module's sub table, its events (raised by name through reflection) and the
// process-wide state the generated code shares.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import anywheresoftware.b4a.keywords.Common;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Handler handler;
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    private static Exception lastException;
    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

    public final Context context;
    public Activity activity;
    public Service service;
    public HashMap<String, Method> htSubs;
    public final String className;
    public final Object target;
    public final BA processBA;
    public SharedProcessBA sharedProcessBA;
    /** The root view of an activity BA. */
    public final ViewGroup vg;
    private boolean paused;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    /** Process BA (processBA null) or activity BA of a module. */
    public BA(Context ctx, BALayout layout, BA processBA, String packageName, String className) {
        if (applicationContext == null)
            applicationContext = ctx.getApplicationContext();
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        Common.Density = ctx.getResources().getDisplayMetrics().density;
        this.context = ctx;
        this.className = className;
        this.target = null;
        this.vg = layout;
        if (processBA == null) {
            this.processBA = this;
            sharedProcessBA = new SharedProcessBA();
        } else {
            this.processBA = processBA;
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        }
        if (ctx instanceof Activity)
            activity = (Activity) ctx;
        if (ctx instanceof Service)
            service = (Service) ctx;
    }

    /** BA of a class instance: its subs are the instance's methods. */
    public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.service = parent.service;
        this.vg = parent.vg;
        this.processBA = parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.htSubs = htSubs;
        this.target = target;
        this.className = className;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isPublic(m.getModifiers()))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public BA getActivityBA() {
        WeakReference<BA> w = sharedProcessBA == null ? null : sharedProcessBA.activityBA;
        return w == null ? null : w.get();
    }

    /** The activity the user sees now, for dialogs raised from a module that has none. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setActivityPaused(boolean value) {
        processBA.paused = value;
        BA a = getActivityBA();
        if (!value && a != null && a.activity != null)
            currentActivity = new WeakReference<Activity>(a.activity);
    }

    public boolean isActivityPaused() {
        return processBA.paused;
    }

    /**
     * Always false here, so no hook ever runs, unlike B4A, which calls the module's matching hook
     * sub when one exists.
     */
    public boolean runHook(String name, Object target, Object[] args) {
        return false;
    }

    /**
     * Empty here, unlike B4A, which passes the result on to the callback registered when the
     * activity was started for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    public boolean subExists(String name) {
        return htSubs != null && htSubs.containsKey(name.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Raises an event: a sub waiting for it (Common.WaitFor) takes it; otherwise the sub named by the event runs, unless
     * it is missing or the activity is paused and the event may not run then.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        event = event.toLowerCase(cul);
        if (Common.deliverToWaiter(event, sender, params))
            return null;
        Method m = htSubs == null ? null : htSubs.get(event);
        if (m == null) {
            if (throwErrorIfMissing)
                throw new RuntimeException("Sub " + event + " was not found.");
            return null;
        }
        if (!allowDuringPause && target == null && processBA.paused) {
            LogInfo("ignoring event: " + event);
            return null;
        }
        senderHolder.set(sender);
        try {
            return m.invoke(target, arguments(m, params));
        } catch (InvocationTargetException e) {
            throw uncaught(className + "." + m.getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, false, params);
            }
        });
        return null;
    }

    public Object raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissing, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissing, params);
            }
        });
        return null;
    }

    /** Fits the raised values to the sub's parameters: missing ones get defaults, numbers are converted, objects wrapped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object[] arguments(Method m, Object[] params) {
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object v = params != null && i < params.length ? params[i] : null;
            Class<?> t = types[i];
            if (t.isPrimitive()) {
                if (t == boolean.class)
                    v = v != null && (Boolean) v;
                else if (v == null)
                    v = t == char.class ? (Object) '\0' : (Object) 0;
                if (v instanceof Number) {
                    Number n = (Number) v;
                    if (t == int.class) v = n.intValue();
                    else if (t == long.class) v = n.longValue();
                    else if (t == double.class) v = n.doubleValue();
                    else if (t == float.class) v = n.floatValue();
                    else if (t == short.class) v = n.shortValue();
                    else if (t == byte.class) v = n.byteValue();
                }
            } else if (v != null && AbsObjectWrapper.class.isAssignableFrom(t) && !t.isInstance(v)) {
                try {
                    AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
                    w.setObject(v instanceof AbsObjectWrapper ? ((AbsObjectWrapper) v).getObject() : v);
                    v = w;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            args[i] = v;
        }
        return args;
    }

    /** An exception that no sub caught: logged, and thrown on so that it isn't lost. */
    public static RuntimeException uncaught(String where, Throwable e) {
        Log.e("B4A", "Error in " + where, e);
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static Exception getLastExceptionRaw() {
        return lastException;
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static String TypeToString(Object o, boolean clazz) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    public static String NumberToString(int n) {
        return Integer.toString(n);
    }

    public static String NumberToString(long n) {
        return Long.toString(n);
    }

    public static String NumberToString(double n) {
        if (n == Math.rint(n) && !Double.isInfinite(n) && Math.abs(n) < 1e15)
            return Long.toString((long) n);
        if (Double.isNaN(n) || Double.isInfinite(n))
            return Double.toString(n);
        return BigDecimal.valueOf(n).stripTrailingZeros().toPlainString();
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        return String.valueOf(o).charAt(0);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o));
    }

    /** The index of the first case equal to test (numbers compared by value), or -1. */
    public static int switchObjectToInt(Object test, Object... cases) {
        for (int i = 0; i < cases.length; i++) {
            if (test instanceof Number && cases[i] instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) cases[i]).doubleValue())
                    return i;
            } else if (test != null && test.equals(cases[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Implemented by class modules: lets the runtime call a sub the class handles itself. */
    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    /** A sub that can wait: resume runs it from its state until the next wait or its end. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        /** Runtime bookkeeping: set when the sub returned (Common.ReturnFromResumableSub) before anyone waited. */
        public boolean completed;
        public Object returnValue;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
