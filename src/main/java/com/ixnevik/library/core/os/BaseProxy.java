/*
 * Reflection helpers that find a method by class name, Class object or instance. Each returns null
 * instead of throwing when the lookup fails, and prints the stack traces of the failed attempts.
 */
package com.ixnevik.library.core.os;

import java.lang.reflect.Method;

class BaseProxy {

    static Method getMethod(String clazzName, String name, Class<?>... pt) {
        try {
            return getMethod(Class.forName(clazzName), name, pt);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Tries getMethod first, which finds public methods including inherited ones. It then falls
     * back to getDeclaredMethod, which finds non-public methods declared on this exact class only.
     * setAccessible is never called, so invoking a non-public result can still throw
     * IllegalAccessException.
     */
    static Method getMethod(Class<?> clazz, String name, Class<?>... pt) {
        Method method = null;
        try {
            method = clazz.getMethod(name, pt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (method == null) {
                method = clazz.getDeclaredMethod(name, pt);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return method;
    }

    /**
     * A null obj throws NullPointerException here; callers that wrap this call in a try get null
     * back instead.
     */
    static Method getMethod(Object obj, String name, Class<?>... pt) {
        Class<?> clazz = obj.getClass();
        return getMethod(clazz, name, pt);
    }

}
