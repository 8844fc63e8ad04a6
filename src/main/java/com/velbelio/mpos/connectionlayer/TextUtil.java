/*
 * Appends a class's full name, then the given text, to the caller's builder and returns that
 * builder.
 */
package com.velbelio.mpos.connectionlayer;

public final class TextUtil {

    public static StringBuilder appendClassName(Class theClass, StringBuilder builder, String info) {

        return builder.append(theClass.getName()).append(info);
    }
}
