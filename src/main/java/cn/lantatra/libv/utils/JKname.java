/*
 * Loads the native library libv when the class initializes, and exposes three native methods that
 * each return a string.
 */
package cn.lantatra.libv.utils;

public class JKname {

    static {
        System.loadLibrary("libv");
    }

    public native String  getString();
    public native String  getString2();
    public native String  getString3();
}
