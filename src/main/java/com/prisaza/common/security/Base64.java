/*
 * Thin wrapper over java.util.Base64 that keeps a call style with an options flag.
 */
package com.prisaza.common.security;

/**
 * Base64 helpers over java.util.Base64. Option DONT_BREAK_LINES (8) gives one line; without it the
 * output is broken into MIME lines of 76 characters.
 */
public class Base64 {

    public static final int DONT_BREAK_LINES = 8;

    public static String encodeBytes(byte[] source, int options) {
        // Only bit 8 is tested, so e.g. options 9 also gives one line.
        if ((options & DONT_BREAK_LINES) != 0) {
            return java.util.Base64.getEncoder().encodeToString(source);
        }
        return java.util.Base64.getMimeEncoder().encodeToString(source);
    }

    public static byte[] decode(String source, int options) {
        // The options are ignored; the MIME decoder skips line breaks, so it reads both output
        // forms.
        return java.util.Base64.getMimeDecoder().decode(source);
    }
}
