/*
 * Extends the k callbacks with a(View), through which c receives the loaded view.
 */
package com.google.android.gms.ads.a.b;

import android.view.View;

public abstract interface g extends k {
    public abstract void a(View view);
}
