package app.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches libraries' private, protected and package-private members that the shrinker had exposed to
 * the app's packages under short names; Java can only reach them reflectively. A null target means static.
 */
public final class PrivateMembers {
    private PrivateMembers() {}

    public static Object get(Object target, Class<?> owner, String name) {
        try {
            return field(owner, name).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object target, Class<?> owner, String name, Object value) {
        try {
            field(owner, name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object call(Object target, Class<?> owner, String name) {
        return call(target, owner, name, new Class<?>[0]);
    }

    public static Object call(Object target, Class<?> owner, String name, Class<?> parameterType, Object argument) {
        return call(target, owner, name, new Class<?>[] {parameterType}, argument);
    }

    /** Calls a public no-argument method of a target whose class is not accessible here. */
    public static Object call(Object target, String name) {
        try {
            return invoke(target.getClass().getMethod(name), target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object call(Object target, Class<?> owner, String name, Class<?>[] parameterTypes, Object... arguments) {
        try {
            return invoke(owner.getDeclaredMethod(name, parameterTypes), target, arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Invokes {@code method}, rethrowing what it throws unchanged (a checked one wrapped). */
    private static Object invoke(Method method, Object target, Object... arguments) throws IllegalAccessException {
        method.setAccessible(true);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
