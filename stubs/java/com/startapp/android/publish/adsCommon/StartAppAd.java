// Stand-in for the ad SDK (no ad network here): it serves no ad, nothing is ever loaded or ready.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    /** Shows nothing. */
    public static void showAd(Context context) {
    }

    /** Shows nothing on back, so the caller goes on with its own back handling. */
    public static void onBackPressed(Context context) {
    }
}
