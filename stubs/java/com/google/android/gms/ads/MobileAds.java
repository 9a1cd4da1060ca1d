// Stand-in for the ad SDK (no ad network here): it serves no ad, nothing is ever loaded or ready.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
