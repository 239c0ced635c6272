// Stand-in for the B4A runtime's keywords (Common): waits and resumable subs, calling subs by name, dialogs,
// navigation, formatting and conversions, as the generated code calls them.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    /**
     * Starts at 1 here and nothing shown sets it, so DipToCurrent returns dips unchanged; for
     * example, 10 dip gives 10 px. Real B4A takes Density from the device screen, where 10 dip at
     * a density of 2 gives 20 px.
     */
    public static float Density = 1;
    public static anywheresoftware.b4a.keywords.constants.Colors Colors;
    public static anywheresoftware.b4a.keywords.DateTime DateTime;
    public static anywheresoftware.b4a.objects.streams.File File;
    public static anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse;

    /** A sub waiting for an event: the event's name and, unless null, its sender. */
    private static class Waiter {
        final String event;
        final Object sender;
        final BA ba;
        final BA.ResumableSub rsub;

        Waiter(String event, Object sender, BA ba, BA.ResumableSub rsub) {
            this.event = event;
            this.sender = sender;
            this.ba = ba;
            this.rsub = rsub;
        }
    }

    private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static class Bit {
        public static int Xor(int a, int b) {
            return a ^ b;
        }
    }

    private static Object unwrap(Object sender) {
        if (sender instanceof ResumableSubWrapper)
            return ((ResumableSubWrapper) sender).getObject();
        return sender;
    }

    /** Parks rsub until the event comes from sender (any sender when null); the resume is always posted. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        event = event.toLowerCase(BA.cul);
        sender = unwrap(sender);
        if (event.equals("complete") && sender instanceof BA.ResumableSub && ((BA.ResumableSub) sender).completed) {
            BA.ResumableSub child = (BA.ResumableSub) sender;
            child.completed = false;
            postResume(ba, rsub, new Object[] {child.returnValue});
            return;
        }
        waiters.add(new Waiter(event, sender, ba, rsub));
    }

    /** Called by BA when an event is raised: a waiting sub takes it. */
    public static boolean deliverToWaiter(String event, Object sender, Object[] params) {
        for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
            Waiter w = it.next();
            if (w.event.equals(event) && (w.sender == null || w.sender == sender)) {
                it.remove();
                postResume(w.ba, w.rsub, params);
                return true;
            }
        }
        return false;
    }

    /** Ends rsub with value: its waiter resumes with {value}, or a later WaitFor takes it. */
    public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
        if (!deliverToWaiter("complete", rsub, new Object[] {value})) {
            rsub.completed = true;
            rsub.returnValue = value;
        }
    }

    public static void Sleep(BA ba, BA.ResumableSub rsub, int ms) {
        postResume(ba, rsub, null, Math.max(0, ms));
    }

    private static void postResume(BA ba, BA.ResumableSub rsub, Object[] result) {
        postResume(ba, rsub, result, 0);
    }

    private static void postResume(final BA ba, final BA.ResumableSub rsub, final Object[] result, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    rsub.resume(ba, result);
                } catch (Exception e) {
                    throw BA.uncaught(rsub.getClass().getName(), e);
                }
            }
        }, ms);
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static B4AException LastException(BA ba) {
        return AbsObjectWrapper.ConvertToWrapper(new B4AException(), BA.getLastExceptionRaw());
    }

    public static void LogImpl(String logId, String message, int color) {
        Log.i("B4A", message);
    }

    // Calling subs by name: "ValidarUser" reaches _validaruser of the component (a module's class or a class instance).

    private static Method findSub(Object component, String sub, int args) {
        Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
        String name = "_" + sub.toLowerCase(BA.cul);
        for (Method m : c.getMethods()) {
            if (m.getName().toLowerCase(BA.cul).equals(name) && m.getParameterTypes().length == args)
                return m;
        }
        return null;
    }

    private static Object callSub(Object component, String sub, Object... args) {
        Method m = findSub(component, sub, args.length);
        if (m == null)
            return null;
        try {
            return m.invoke(component instanceof Class ? null : component, BA.arguments(m, args));
        } catch (InvocationTargetException e) {
            throw BA.uncaught(sub, e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object a1) {
        return callSub(component, sub, a1);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object a1, Object a2) {
        return callSub(component, sub, a1, a2);
    }

    /**
     * Only posts the call to the main handler, and a sub that findSub cannot match is skipped
     * without notice. Real B4A CallSubDelayed also starts the target activity or service when it
     * is not running.
     */
    private static void callSubDelayed(final Object component, final String sub, final Object... args) {
        BA.handler.post(new Runnable() {
            public void run() {
                callSub(component, sub, args);
            }
        });
    }

    public static void CallSubDelayed(BA ba, Object component, String sub) {
        callSubDelayed(component, sub);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object a1) {
        callSubDelayed(component, sub, a1);
    }

    public static void CallSubDelayed3(BA ba, Object component, String sub, Object a1, Object a2) {
        callSubDelayed(component, sub, a1, a2);
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        if (component == null)
            return false;
        Class<?> c = component instanceof Class ? (Class<?>) component : component.getClass();
        String name = "_" + sub.toLowerCase(BA.cul);
        for (Method m : c.getMethods()) {
            if (m.getName().toLowerCase(BA.cul).equals(name))
                return true;
        }
        return false;
    }

    // Navigation and dialogs.

    private static Activity activityOf(BA ba) {
        BA a = ba == null ? null : ba.getActivityBA();
        if (a != null && a.activity != null && !a.activity.isFinishing())
            return a.activity;
        if (ba != null && ba.activity != null && !ba.activity.isFinishing())
            return ba.activity;
        return BA.getCurrentActivity();
    }

    /** Starts an activity given by its module name (any case) or its class. */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Class<?> cls = activity instanceof Class ? (Class<?>) activity
                : Class.forName(BA.applicationContext.getPackageName() + "." + String.valueOf(activity).toLowerCase(BA.cul));
        Context ctx = activityOf(ba);
        Intent in = new Intent(ctx == null ? BA.applicationContext : ctx, cls);
        if (ctx == null) {
            ctx = BA.applicationContext;
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(in);
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /**
     * Shows a message box and raises msgbox_result on ba with the button's DialogResponse (POSITIVE -1, CANCEL -3,
     * NEGATIVE -2; closing it by Back is CANCEL). An empty button text leaves that button out. Returns the sender.
     */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        Activity act = activityOf(ba);
        final AlertDialog.Builder b = new AlertDialog.Builder(act);
        final int[] result = {DialogInterface.BUTTON_NEUTRAL};
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                result[0] = which;
            }
        };
        b.setMessage(message).setTitle(title).setCancelable(cancelable);
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        if (icon != null && icon.getObject() != null)
            b.setIcon(new android.graphics.drawable.BitmapDrawable(act.getResources(), icon.getObject()));
        final AlertDialog d = b.create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface di) {
                Msgbox.open.remove(d);
                if (ba != null)
                    ba.raiseEvent(d, "msgbox_result", result[0]);
            }
        });
        Msgbox.open.add(d);
        d.show();
        return d;
    }

    // Sizes.

    public static int DipToCurrent(int dip) {
        return Math.round(dip * Density);
    }

    private static ViewGroup root(BA ba) {
        BA a = ba.getActivityBA();
        return a != null && a.vg != null ? a.vg : ba.vg;
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return Math.round(root(ba).getWidth() * percent / 100f);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return Math.round(root(ba).getHeight() * percent / 100f);
    }

    // Strings and numbers.

    public static String NumberFormat(double value, int minInt, int maxFrac) {
        return NumberFormat2(value, minInt, maxFrac, 0, true);
    }

    public static String NumberFormat2(double value, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat("", DecimalFormatSymbols.getInstance(BA.cul));
        f.setRoundingMode(RoundingMode.HALF_UP);
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        return f.format(value);
    }

    /**
     * The format argument is ignored here, so numbers always go through BA.NumberToString and
     * everything else through String.valueOf. Real B4A smart strings use it: for example, $1.2{x}$
     * formats x with NumberFormat, and date, time and xml apply DateTime.Date, DateTime.Time and
     * XML escaping.
     */
    public static String SmartStringFormatter(String format, Object value) {
        if (value instanceof Number)
            return BA.NumberToString(((Number) value).doubleValue());
        return String.valueOf(value);
    }

    public static boolean IsNumber(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return !Double.isNaN(d) && !Double.isInfinite(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static int Asc(char c) {
        return c;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return l;
    }
}
