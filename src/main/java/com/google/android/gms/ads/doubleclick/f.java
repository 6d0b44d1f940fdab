/*
 * Collects request settings into one az. Each setter forwards its argument to a matching az method
 * and returns this, so calls can be chained. a() then builds a d whose constructor reads the az
 * field. Two setters do more than forward: the list setter joins values into one string, and the
 * content URL setter checks its argument before storing it.
 */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.a.m;
import com.google.android.gms.ads.internal.client.az;
import com.google.android.gms.common.internal.bm;
import com.google.android.gms.common.internal.bq;

import java.util.Date;
import java.util.List;

public final class f {
    /**
     * Package-private because d's constructor reads it directly.
     */
    final az a = new az();

    private d a() {
        return new d(this, (byte) 0);
    }

    private f a(int gender) {
        this.a.a(gender);
        return this;
    }

    private f a(Location location) {
        this.a.a(location);
        return this;
    }

    private f a(m extras) {
        this.a.a(extras);
        return this;
    }

    private f a(Class<? extends com.google.android.gms.ads.a.b_2> adapterClass, Bundle networkExtras) {
        this.a.a(adapterClass, networkExtras);
        return this;
    }

    private f a(String id) {
        this.a.a(id);
        return this;
    }

    private f a(String key, String value) {
        this.a.a(key, value);
        return this;
    }

    private f a(String key, List<String> values) {
        // A null list leaves the builder unchanged; otherwise bm joins the values with commas, so
        // ["x","y"] is stored under the key as "x,y".
        if (values != null) {
            // Values are sent as one comma-separated string
            this.a.a(key, bm.a(",").a(new StringBuilder(), values).toString());
        }
        return this;
    }

    private f a(Date birthday) {
        this.a.a(birthday);
        return this;
    }

    @Deprecated
    private f a(boolean enable) {
        a.a(enable);
        return this;
    }

    private f b(Class<? extends com.google.android.gms.ads.a.b.a_2> adapterClass, Bundle customEventExtras) {
        this.a.b(adapterClass, customEventExtras);
        return this;
    }

    private f b(String keyword) {
        this.a.b(keyword);
        return this;
    }

    private f b(boolean value) {
        this.a.b(value);
        return this;
    }

    private f c(String contentUrl) {
        boolean withinLimit = true;
        // The null check runs first because the length test below calls contentUrl.length().
        bq.a((Object) contentUrl, "Content URL must be non-null.");
        bq.a(contentUrl, "Content URL must be non-empty.");
        // The limit is inclusive: a 512-character URL passes, while a 513-character one sets
        // withinLimit to false and bq.b gets the message with 512 and 513 filled in.
        if (contentUrl.length() > 512) {
            withinLimit = false;
        }
        bq.b(withinLimit, "Content URL must not exceed %d in length.  Provided length was %d.", Integer.valueOf(512), Integer.valueOf(contentUrl.length()));
        this.a.d(contentUrl);
        return this;
    }

    private f d(String category) {
        this.a.e(category);
        return this;
    }

    private f e(String requestAgent) {
        this.a.f(requestAgent);
        return this;
    }

    private f f(String adString) {
        this.a.g(adString);
        return this;
    }
}
