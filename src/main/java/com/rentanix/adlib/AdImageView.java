/*
 * A deprecated image view that cannot be built from outside; both size getters always return zero.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.widget.ImageView;

@Deprecated
public final class AdImageView extends ImageView {

    @Deprecated
    private AdImageView(Context pContext) {
        super(pContext);
    }

    @Deprecated
    public final int getWidthSize()
    {
        return 0;
    }

    @Deprecated
    public final int getHeightSize()
    {
        return 0;
    }

}
