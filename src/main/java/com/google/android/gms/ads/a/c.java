/*
 * Declares a banner contract on b_2: one request call taking a context, listener, bundles, size
 * and extras, plus getBannerView for the result.
 */
package com.google.android.gms.ads.a;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract interface c extends b_2 {
    public abstract void requestBannerAd(Context context, d listener, Bundle serverParameters, com.google.android.gms.ads.g adSize, a_2 mediationExtras, Bundle customEventExtras);

    public abstract View getBannerView();
}
