// Stand-in for the JavaObject library (reflective access to Java classes, fields and methods).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps either an object (methods and fields are its instance members) or a Class (methods and
 * fields are that class's static members).
 */
public class JavaObject extends AbsObjectWrapper<Object> {

    /** Wraps the class itself, for its static members. Dotted nested names ("a.b.Outer.Inner") work. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(classFor(className));
        return this;
    }

    /** Wraps a new instance of the class, built with the constructor matching args (null = none). */
    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : classFor(className).getConstructors()) {
            if (matches(c.getParameterTypes(), a)) {
                try {
                    setObject(c.newInstance(a));
                } catch (InvocationTargetException e) {
                    throw unwrap(e);
                }
                return this;
            }
        }
        throw new NoSuchMethodException("No constructor of " + className + " takes these arguments");
    }

    public Object GetField(String name) throws Exception {
        Object o = getObject();
        Field f = findField(targetClass(o), name);
        f.setAccessible(true);
        return f.get(o instanceof Class ? null : o);
    }

    /** Calls the method with this name whose parameters accept args (null = no arguments). */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object o = getObject();
        Object[] a = args == null ? new Object[0] : args;
        Method m = findMethod(targetClass(o), name, a);
        m.setAccessible(true);
        try {
            return m.invoke(o instanceof Class ? null : o, a);
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        }
    }

    /** Like RunMethod, with the result wrapped in a new JavaObject. */
    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    private static Class<?> targetClass(Object o) {
        return o instanceof Class ? (Class<?>) o : o.getClass();
    }

    /** Tries the name as given, then turns the last dots into '$' one by one (nested classes). */
    private static Class<?> classFor(String name) throws ClassNotFoundException {
        String n = name;
        while (true) {
            try {
                return Class.forName(n);
            } catch (ClassNotFoundException e) {
                int dot = n.lastIndexOf('.');
                if (dot < 0) {
                    throw new ClassNotFoundException(name);
                }
                n = n.substring(0, dot) + "$" + n.substring(dot + 1);
            }
        }
    }

    private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }

    private static Method findMethod(Class<?> c, String name, Object[] args) throws NoSuchMethodException {
        for (Method m : c.getMethods()) {
            if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                return m;
            }
        }
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(c.getName() + "." + name + " with " + args.length + " argument(s)");
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == boolean.class) return Boolean.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Character.class;
    }

    private static Exception unwrap(InvocationTargetException e) {
        Throwable cause = e.getCause();
        return cause instanceof Exception ? (Exception) cause : e;
    }
}
