/*
 * Turns percent-encoded text into a UTF-8 string while keeping literal plus signs, and reports
 * malformed escapes as null.
 */
package com.star.bearhaunt.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlDecoder {
    /**
     * Percent-decodes a URL as UTF-8. A '+' stays a '+'. Returns null when the input is not valid
     * percent-encoding.
     */
    public static String decode(String content) {
        try {
            // Escaping '+' as %2B first stops URLDecoder from turning it into a space, e.g.
            // "a+b%20c" becomes "a+b c" and not "a b c".
            return URLDecoder.decode(content.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return null;
        }
    }
}
