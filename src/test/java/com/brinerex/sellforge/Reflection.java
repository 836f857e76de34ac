package com.brinerex.sellforge;

import java.lang.reflect.Method;

/** Calls a private step of a task, as tests that begin a run behind the licence check do. */
public final class Reflection {

    private Reflection() {
    }

    public static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        // Walks up the class chain, since getDeclaredMethod sees only methods declared on that
        // exact class.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, types);
                method.setAccessible(true);
                // An exception thrown by the step arrives wrapped in an InvocationTargetException.
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // declared higher up
            }
        }
        throw new NoSuchMethodException(name);
    }
}
