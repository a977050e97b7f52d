/*
 * Loads the native bpem library when the class is initialised and declares three static native
 * methods implemented there.
 */
package com.torvotra.netplay.util;

public final class xrkrn {
    static { System.loadLibrary("bpem"); }
    public static native String mb();
    public static native boolean pc(String flag);
    public static native String zn();
}
