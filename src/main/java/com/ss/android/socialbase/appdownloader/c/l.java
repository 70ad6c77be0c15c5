/*
 * Contract with one method that turns a Context and a string into a d.
 */
package com.ss.android.socialbase.appdownloader.c;

import android.content.Context;
import android.support.a.a.e.d;

public interface l
{
    d a(final Context context, final String text);
}
