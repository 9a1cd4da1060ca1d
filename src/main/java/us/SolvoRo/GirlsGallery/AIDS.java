package us.SolvoRo.GirlsGallery;

public class AIDS {

    // Ads and the main features are only enabled after this moment (epoch millis)
    public static final long time = 1590213600000L;
    /**
     * App ID for MobileAds.initialize. The three unit IDs below feed FirstOne's three interstitial
     * slots.
     */
    public static final String admobID = "YOUR_ADMOB_APP_ID";
    public static final String admobAdsID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String admobAdsID3Dollars = "YOUR_ADMOB_INTERSTITIAL_ID_3_DOLLARS";
    public static final String admobAdsID5Dollars = "YOUR_ADMOB_INTERSTITIAL_ID_5_DOLLARS";
    public static final String startappID = "YOUR_STARTAPP_APP_ID";
    public static final String flurryID = "YOUR_FLURRY_API_KEY";
    public static final String unityID = "YOUR_UNITY_GAME_ID";
}
