package com.c.a.a.a;

/**
 * Stand-in for obfuscated outside code that no package serves; KSCtrl reads a() as "new user".
 * Nothing here can tell that, so it answers false and the stored isActive decides.
 */
public class c {
    public static boolean a() {
        return false;
    }
}
