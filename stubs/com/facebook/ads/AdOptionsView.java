// Stand-in for the ad SDK: the mark that tells an ad apart.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        // Plain text, unlike the SDK's options icon.
        setText("Ad");
    }
}
