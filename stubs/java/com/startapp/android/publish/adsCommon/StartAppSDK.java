// Stand-in for the ad SDK (no ad network here): it serves no ad, nothing is ever loaded or ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
