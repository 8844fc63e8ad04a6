package com.pax.gl.commhelper.impl;

/**
 * Replacement for the PAX SDK's debug switch. The replacement links write no debug output, so the
 * level changes nothing.
 */
public class GLCommDebug {
    public enum EDebugLevel { DEBUG_LEVEL_NONE }

    public static void setDebugLevel(EDebugLevel level) {
    }
}
