package com.common.core.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers.
 */
public class ClassUtils {

    /**
     * A new instance, made with its no-argument constructor, of the type argument at index of the
     * object's generic superclass (for class A extends Base<P, M>, index 0 gives a new P). Null
     * when the superclass has no type arguments (a raw Base), the index is out of range, the
     * argument is not a plain class, or it cannot be created.
     */
    public static Object newTypeArgument(Object object, int index) {
        Type superclass = object.getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return null;
        }
        Type[] arguments = ((ParameterizedType) superclass).getActualTypeArguments();
        if (index < 0 || index >= arguments.length || !(arguments[index] instanceof Class)) {
            return null;
        }
        try {
            return ((Class<?>) arguments[index]).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
