// Stand-in for the ad SDK (no ad network here): it serves no ad, nothing is ever loaded or ready.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
