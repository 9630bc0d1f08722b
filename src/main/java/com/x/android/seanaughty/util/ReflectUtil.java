/*
 * Static helpers that search a class and then each superclass in turn, returning the first
 * annotation or annotated field found, or null when the chain runs out.
 */
package com.x.android.seanaughty.util;

import android.support.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class ReflectUtil {
    private ReflectUtil() {}

    @Nullable
    public static <T extends Annotation> T findAnnotation(Class<?> clz, Class<T> tClass) {
        Class<?> rawClz = clz;
        T annotation;

        do {
            // The upward loop also finds superclass annotations that are not marked @Inherited;
            // annotations on interfaces are never searched.
            annotation = rawClz.getAnnotation(tClass);
            if(annotation != null) {
                return annotation;
            }

            rawClz = rawClz.getSuperclass();
        } while ( rawClz != null);

        return annotation;
    }

    @Nullable
    public static <T extends Annotation> Field findFieldByAnnotation(Class<?> clz, Class<T> annotation) {
        Class<?> rawClz = clz;
        do {
            // getDeclaredFields includes private fields, and subclass fields are checked before
            // superclass ones; within one class the first array entry wins.
            Field []fields = rawClz.getDeclaredFields();
            for(Field field : fields) {
                if(field.getAnnotation(annotation) != null) {
                    return field;
                }
            }

            rawClz = rawClz.getSuperclass();
        } while ( rawClz != null);

        return null;
    }

}
