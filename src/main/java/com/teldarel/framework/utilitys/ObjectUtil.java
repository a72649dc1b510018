/*
 * Returns class names for objects or classes, mapping a null input to an empty string instead of
 * throwing. The object overloads delegate to the Class overloads through getClass().
 */
package com.teldarel.framework.utilitys;

/**
 * Object Util
 */
public class ObjectUtil {
    private ObjectUtil() {

    }

    public static String name(Object object) {
        if (object == null) return "";
        return name(object.getClass());
    }

    public static String name(Class<?> cls) {
        if (cls == null) return "";
        return cls.getName();
    }

    public static String simpleName(Object object) {
        if (object == null) return "";
        return simpleName(object.getClass());
    }

    /**
     * Anonymous classes have an empty simple name, so this can return "" for a non-null input too.
     */
    public static String simpleName(Class<?> cls) {
        if (cls == null) return "";
        return cls.getSimpleName();
    }
}
