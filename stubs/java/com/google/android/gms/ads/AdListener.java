// Stand-in for the ad SDK (no ad network here): it serves no ad, nothing is ever loaded or ready.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
