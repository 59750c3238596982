/*
 * Static helpers that look up classes, fields and methods by name through reflection and then read
 * or call them. Lookup and call failures are caught and printed, and the caller gets null instead
 * of an exception, or the given default for integer fields. The field readers pass the Class
 * object as the target. Field.get ignores that target for static fields, so in practice they read
 * static values; an instance field makes get throw, and the result falls back.
 */
package eg100.scandriver.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DriverReflectUtils {

    public static String test = "ok";

    /**
     * getField finds only public fields, including inherited ones.
     */
    public static Object getPublicFieldValue(String className, String fieldName) {
        Object value = null;
        try {
            Class clazz = Class.forName(className);
            Field field = clazz.getField(fieldName);
            field.setAccessible(true);
            value = field.get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Splits at the last dot: eg100.scandriver.core.DriverReflectUtils.test gives the class
     * eg100.scandriver.core.DriverReflectUtils and the field test. A name with no dot gives pos
     * -1, and substring(0, -1) then throws StringIndexOutOfBoundsException, which is not caught
     * here.
     */
    public static Object getPublicFieldValue(String fullName) {
        int pos = fullName.lastIndexOf(".");
        return getPublicFieldValue(fullName.substring(0, pos), fullName.substring(pos + 1, fullName.length()));
    }



    /**
     * Reads the public static field test by its full name and prints t = ok.
     */
    public static void main(String[] args) {
        Object t = getPublicFieldValue("eg100.scandriver.core.DriverReflectUtils.test");
        System.out.println("t = " + t);
    }

    public static Object getObject(Class<?> clazz, String fieldName) {
        if (clazz == null) {
            return null;
        }

        Field field;
        try {
            // throw exception if the field doesn't exist
            field = clazz.getField(fieldName);

            if (field == null) {
                return null;
            }
            field.setAccessible(true);
            // read the member field
            return field.get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * reflect integer immobilization Field.
     *
     * @param clazz      Class object.
     * @param filedName  Field name.
     * @param defaultVal The default value.
     * @return if results is null, returns the defaultVal.
     */
    public static Integer getIntegerFieldValue(Class<?> clazz,
                                               String filedName, Integer defaultVal) {
        if (clazz == null) {
            return defaultVal;
        }

        Integer res = null;
        try {
            // getDeclaredField finds fields of any visibility, but only those declared in this
            // class. A missing field throws, and the method returns defaultVal.
            Field filed = clazz.getDeclaredField(filedName);
            if (filed == null) {
                return null;
            }
            filed.setAccessible(true);
            Object val = filed.get(clazz);
            // A value of another type, for example a Long, is ignored, so defaultVal is returned.
            if (val != null && val instanceof Integer) {
                res = (Integer) val;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (res == null) {
            res = defaultVal;
        }

        return res;
    }

    public static Method getMethod(Object obj, String methodName, Class<?>... paramTypes) {
        if (obj == null) {
            return null;
        }
        return getMethod(obj.getClass(), methodName, paramTypes);
    }

    /**
     * Tries public methods, including inherited ones, first. It then tries methods declared in
     * this class itself, which covers private ones. If both lookups fail, two stack traces are
     * printed and null is returned.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
        Method method = null;
        try {
            method = clazz.getMethod(methodName, paramTypes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (method == null) {
            try {
                method = clazz.getDeclaredMethod(methodName, paramTypes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }

    /**
     * Any exception from the call is printed and null is returned, including
     * InvocationTargetException wrapping one thrown by the method itself. A void method also
     * yields null.
     */
    public static Object invokeMethod(Object obj, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        Object result = null;
        try {
            result = method.invoke(obj, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only finds a method with no parameters, looked up on the runtime class of obj. The return
     * value is dropped.
     */
    public static void invokeMethod(Object obj, String methodName) {
        Method method = getMethod(obj, methodName);
        if (method == null) {
            return;
        }
        try {
            method.invoke(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Determine if the class exists
     */
    public static Class<?> existClass(String className) {
        // Class.forName also initializes the class, so its static initializers run when the check
        // succeeds.
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

}
