package com.velbelio.mpos.connectionlayer;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Finds the method that handles an event: the first one, in the object's class or its
 * superclasses, that carries the given annotation.
 */
final class Utility {

    /**
     * Searches the object's own class first, then each superclass in turn. A null object, or no
     * annotated method, gives null.
     */
    static Method findMethodWithAnnotation(Class<? extends Annotation> annotationType, Object object) {
        for (Class<?> c = object == null ? null : object.getClass(); c != null; c = c.getSuperclass()) {
            // getDeclaredMethods has no fixed order, so if one class has two annotated methods,
            // either may be returned.
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(annotationType)) {
                    // Lets a private or package-private handler be invoked.
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }
}
