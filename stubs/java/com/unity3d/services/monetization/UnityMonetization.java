// Stand-in for the ad SDK (no ad network here): it serves no ad, nothing is ever loaded or ready.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {
    /** The listener is whatever the caller passes (FirstOne passes null); no event ever reaches it. */
    public static void initialize(Activity activity, String gameId, Object listener, boolean testMode) {
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    /** No placement is ever ready, so there is no content: null. */
    public static PlacementContent getPlacementContent(String placementId) {
        return null;
    }
}
