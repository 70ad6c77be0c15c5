package android.support.a.a.e;

/**
 * Stand-in for the obfuscated outside type that com.ss.android.socialbase.appdownloader.c.l
 * returns; nothing calls l, so it is empty and only lets l compile.
 */
public class d {
}
