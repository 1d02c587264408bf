/*
 * Holds one shared constant, a default limit of 20, boxed as an Integer.
 */
package com.galdavio.android.utils;

public class Constants2 {
    public static final Integer DEFAULT_LIMIT = 20;
}
