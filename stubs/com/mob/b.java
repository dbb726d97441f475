// Stand-in for the sign-in SDK's entry (sign-in services are not rebuilt; obfuscated name kept):
// it records the user's privacy grant, which the SMS stand-in needs, and answers the callback.
package com.mob;

public class b {
    private static volatile boolean granted;

    public static void a(boolean granted, c_2<Void> callback) {
        b.granted = granted;
        callback.a((Void) null);
    }

    public static boolean granted() {
        return granted;
    }
}
