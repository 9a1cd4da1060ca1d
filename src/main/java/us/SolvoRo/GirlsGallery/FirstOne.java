/*
 * Launch screen that sets up three AdMob interstitials and the Unity, Flurry and StartApp SDKs,
 * then wires a start button and a checkbox. Once the clock passes AIDS.time and a network is up,
 * it shows a progress dialog and runs ShowFullscreenHouseAds. That task downloads a text
 * descriptor and two images, and on the UI thread it either starts ShowMyAds with that content or
 * falls back to openBuiltInAds. openBuiltInAds picks a bundled promo and, through
 * CheckPackageOnline, shows it only if the Play Store page answers 200. ads() and onBackPressed
 * try the ad networks in the same order.
 */
package us.SolvoRo.GirlsGallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class FirstOne extends Activity {

    /**
     * Tapping this view opens Photos, but only after AIDS.time; before then the tap does nothing.
     */
    private TextView start;
    private Context context = this;
    /**
     * Set in onCreate from the "askRating" preference, which is then stored negated, so the stored
     * flag alternates on each launch.
     */
    private boolean askRating = true;

    /**
     * Index i in ads_icons, ads_promos, ads_packages, ads_titles and ads_description describes the
     * same bundled promo. All five arrays must keep the same length, since the random index is
     * bounded by ads_icons.length and then used on all of them.
     */
    public static final int[] ads_icons = new int[]{R.drawable.aaasqsd, R.drawable.abgbh,
            R.drawable.aaqsq};
    public static final int[] ads_promos = new int[]{R.drawable.abcv, R.drawable.aqa,
            R.drawable.abhrt};
    public static final String[] ads_packages = new String[]{"us.B3S.Thermometer",
            "us.FunTiming.NumberLocator", "us.remote.control.tv.television.toolmakers"};
    public static final String[] ads_titles = new String[]{"Thermometer",
            "Number locator", "TV remote"};
    public static final String[] ads_description = new String[]{"Measure temperature in your room using mobile phone!",
            "Enter phone number and locate your friends on the map",
            "Control TV using your phone as remote controller!"};
    /**
     * Written by openBuiltInAds before CheckPackageOnline starts, and read in that task's
     * onPostExecute to fill the intent.
     */
    public int offlineAdSelected = 0;

    Activity activity = this;

    private SharedPreferences prefs;

    /**
     * Created in onCreate and dismissed by whichever comes first, the 5-second timer or
     * ShowFullscreenHouseAds.onPostExecute; each dismiss call swallows any exception.
     */
    private ProgressDialog dialog;

    /**
     * Each interstitial starts loading in onCreate and reloads itself when closed; isLoaded stays
     * false until a load completes.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAd2;
    private InterstitialAd mInterstitialAd3;

    /**
     * Shows the first ready ad in this order: the 5-dollar unit, the 3-dollar unit, the Unity
     * "video" placement, the default AdMob unit, then StartApp. Nothing is shown before AIDS.time.
     * If Unity is ready but its content is not SHOW_AD, nothing is shown and the later choices are
     * not tried.
     */
    private void ads() {
        if (System.currentTimeMillis() > AIDS.time) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else if (mInterstitialAd2.isLoaded()) {
                mInterstitialAd2.show();
            } else if (UnityMonetization.isReady("video")) {
                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                    // The null listener means nothing happens when this ad ends.
                    showAdPlacementContent.show(this, null);
                }
            } else if (mInterstitialAd3.isLoaded()) {
                mInterstitialAd3.show();
            } else {
                StartAppAd.showAd(activity);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before AIDS.time, back closes the activity with no ad.
        if (System.currentTimeMillis() > AIDS.time) {
            // Swapping the listener replaces the reload listener from onCreate, so closing this ad
            // ends the activity instead of loading the next one.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        finish();
                    }
                });
                mInterstitialAd.show();
            } else if (mInterstitialAd2.isLoaded()) {
                mInterstitialAd2.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        finish();
                    }
                });
                mInterstitialAd2.show();
            } else if (UnityMonetization.isReady("video")) {

                PlacementContent placementContent = UnityMonetization.getPlacementContent("video");
                if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                    ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;

                    // finish() runs for any finish state, including a skipped or failed ad.
                    showAdPlacementContent.show(this, new IShowAdListener() {
                        @Override
                        public void onAdFinished(String s, UnityAds.FinishState finishState) {
                            finish();
                        }

                        @Override
                        public void onAdStarted(String s) {

                        }
                    });
                } else
                    super.onBackPressed();
            } else if (mInterstitialAd3.isLoaded()) {
                mInterstitialAd3.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        finish();
                    }
                });
                mInterstitialAd3.show();
            } else {
                // StartApp's back handling runs first, and then the activity closes the usual way.
                StartAppAd.onBackPressed(this);

                super.onBackPressed();
            }
        } else
            super.onBackPressed();

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Loading starts here, so an ad has time to become ready before ads() or the back key need
        // it.
        MobileAds.initialize(this, AIDS.admobID);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AIDS.admobAdsID5Dollars);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        mInterstitialAd2 = new InterstitialAd(this);
        mInterstitialAd2.setAdUnitId(AIDS.admobAdsID3Dollars);
        mInterstitialAd2.loadAd(new AdRequest.Builder().build());
        mInterstitialAd2.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd2.loadAd(new AdRequest.Builder().build());
            }
        });

        mInterstitialAd3 = new InterstitialAd(this);
        mInterstitialAd3.setAdUnitId(AIDS.admobAdsID);
        mInterstitialAd3.loadAd(new AdRequest.Builder().build());
        mInterstitialAd3.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd3.loadAd(new AdRequest.Builder().build());
            }
        });

        // Unity is initialized with no listener and test mode off.
        UnityMonetization.initialize(this, AIDS.unityID, null, false);

        new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).build(this, AIDS.flurryID);

        StartAppSDK.init(this, AIDS.startappID, false);

		setContentView(R.layout.firstone);

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        askRating = prefs.getBoolean("askRating", false);
        // commit() writes synchronously, so the flipped value is stored before the layout work
        // continues.
        prefs.edit().putBoolean("askRating", !askRating).commit();

        start = findViewById(R.id.eee);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (System.currentTimeMillis() > AIDS.time) {

                    Intent intent = new Intent(getApplicationContext(), Photos.class);
                    startActivity(intent);
                }
            }
        });

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        if (System.currentTimeMillis() > AIDS.time) {
            if (isNetworkAvailable()) {
                dialog = new ProgressDialog(context);
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();
                // The timer closes the dialog after 5000 ms even if the house-ad task is still
                // running, so the screen is never blocked for longer than that.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                }, 5000l);
                // The "" argument is ignored by doInBackground.
                new ShowFullscreenHouseAds().execute("");
            } else
                Toast.makeText(context, "Turn on INTERNET to use all features", Toast.LENGTH_LONG).show();
        }

        // The checkbox state is kept under "amount". Every change saves it and calls ads(), so
        // toggling the box can show an interstitial.
        CheckBox update = findViewById(R.id.vrscvv);
        update.setChecked(prefs.getBoolean("amount", false));

        update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean checked) {
                prefs.edit().putBoolean("amount", checked).commit();
                FirstOne.this.ads();
            }
        });
	}

    /**
     * getActiveNetworkInfo returns null when there is no network, so both checks are needed for a
     * true result.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns true only if the app exists and is enabled, so a disabled app counts as not
     * installed. The inner task's method of the same name checks only that the app exists.
     */
    public boolean isPackageInstalled(String packagename) {
        try {
            ApplicationInfo aInfo = getPackageManager().getApplicationInfo(packagename, 0);
            return aInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Picks index 0, 1 or 2 at random. If that app is already installed, nothing is shown.
     */
    private void openBuiltInAds() {
        offlineAdSelected = new Random().nextInt(ads_icons.length);
        if (!isPackageInstalled(ads_packages[offlineAdSelected]))
            new CheckPackageOnline().execute(ads_packages[offlineAdSelected]);
    }

    /**
     * Expects a one-line descriptor of the form "package?title?description". The fields are filled
     * by doInBackground on a background thread and then read by onPostExecute on the UI thread.
     */
    public class ShowFullscreenHouseAds extends AsyncTask<String, Void, Boolean> {

        private String packageName;
        private Bitmap promoBitmap;
        private Bitmap ad_icon;
        String houseAd = null;

        private boolean isPackageInstalled(String packagename) {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo(packagename, 0);
                return true;
            } catch (Exception nnfe) {
                return false;
            }
        }

        /**
         * Worked cases: if the download fails, houseAd is null and the split throws, so result
         * stays true and the built-in ads are used. If the package is installed, the result is
         * true. If it is not installed and the activity is live, both images load and the result
         * is false, which selects the house ad.
         */
        @Override
        protected Boolean doInBackground(String... arg0) {
            // true means: fall back to the built-in ads
            boolean result = true;
            boolean downloadFailed = true;

            houseAd = null;

            try {
                houseAd = downloadUrl(new URL("https://houseads.example/fullscreenad.html"));

                downloadFailed = false;
            } catch (Exception ex) {
            }

            try {
                // A null houseAd throws a NullPointerException here. It is caught below and leaves
                // result at true.
                packageName = houseAd.split("\\?")[0];

                boolean showBuiltIn = false;

                if (isPackageInstalled(packageName)) {
                    showBuiltIn = true;
                } else {
                    if (((Activity) context).isFinishing()) {
                        // Here houseAd is non-null, so downloadFailed is false and the house ad path
                        // is kept. onPostExecute then skips it because the activity is finishing.
                        showBuiltIn = downloadFailed;
                    } else {
                        if (houseAd != null && !((Activity) context).isFinishing()) {
                            // Either image can come back null. createImageFromBitmap then fails on
                            // compress, returns null and writes no file, but the intent is still
                            // started.
                            promoBitmap = getBitmapFromURL(
                                    "https://houseads.example/fullscreenad.jpg");

                            ad_icon = getBitmapFromURL(
                                    "https://houseads.example/fullscreenad_icon_rectangle.jpg");
                        }
                    }
                }

                // only reached when nothing above has thrown
                result = showBuiltIn;
            } catch (Exception | Error ex) {

            }
            return result;
        }

        /**
         * A true result or a null houseAd leads to the built-in ads; otherwise the descriptor is
         * split on '?'. For example, "us.a.b?Title?Desc" gives package "us.a.b", title "Title" and
         * description "Desc". With fewer than three parts, the index lookup throws, the catch
         * absorbs it, and nothing is shown.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try {
                dialog.dismiss();
            } catch (Exception ex) {
            }

            try {

                if (result || houseAd == null) {

                    if (!((Activity) context).isFinishing()) {

                        openBuiltInAds();
                    }
                } else {
                    if (!((Activity) context).isFinishing()) {

                        Intent intent = new Intent(getApplicationContext(), ShowMyAds.class);
                        intent.putExtra("package", houseAd.split("\\?")[0]);
                        intent.putExtra("title", houseAd.split("\\?")[1]);
                        intent.putExtra("description", houseAd.split("\\?")[2]);

                        // The images are written to app-private files named "icon" and "promo"
                        // before the activity starts. This intent carries no image extras, unlike
                        // CheckPackageOnline, which passes drawable ids.
                        createImageFromBitmap(ad_icon, "icon");
                        createImageFromBitmap(promoBitmap, "promo");

                        startActivity(intent);
                    }
                }
            } catch (Exception | Error ex) {

            }
        }

        // Loads an image with BitmapFactory, null on any failure
        public Bitmap getBitmapFromURL(String src) {
            try {
                URL url = new URL(src);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }


        /**
         * readLine drops line terminators and the lines are joined with no separator, so "a\nb"
         * becomes "ab". An empty body gives "".
         */
        private String downloadUrl(URL url) throws IOException {
            BufferedReader buffreader = new BufferedReader(new InputStreamReader(url.openStream()));

            String line;
            String result = "";

            try {
                while ((line = buffreader.readLine()) != null) {
                    result += line;
                }
            } finally {
                buffreader.close();
            }

            return result;
        }

    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes it to an app-private
     * file called fileName. MODE_PRIVATE replaces any earlier content of that file. Returns
     * fileName on success and null on any failure, including a null bitmap.
     */
    public String createImageFromBitmap(Bitmap bitmap, String fileName) {
        String fileNameFinal = fileName;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // bytes to a private file, returns the file name

            FileOutputStream fo = openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (Exception e) {
            fileNameFinal = null;
        }
        return fileNameFinal;
    }

    /**
     * Sends a GET request for the Play Store details page of the chosen package, with a 15 s
     * connect timeout and a 10 s read timeout. Returns the HTTP status, or 0 on any exception.
     */
    private class CheckPackageOnline extends AsyncTask<String, Void, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            try {
                URL url = new URL("https://play.google.com/store/apps/details?id=" + params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.connect();

                return connection.getResponseCode();
            } catch (Exception exception) {
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            // Only status 200 shows the promo; for example, a 404 for an unknown package or a 0
            // from a failed connection shows nothing. The Integer is never null, because
            // doInBackground always returns a value.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Intent intent = new Intent(getApplicationContext(), ShowMyAds.class);
                intent.putExtra("package", ads_packages[offlineAdSelected]);
                intent.putExtra("title", ads_titles[offlineAdSelected]);
                intent.putExtra("description", ads_description[offlineAdSelected]);
                // The icon and promo are passed as drawable resource ids from the parallel arrays,
                // not as files.
                intent.putExtra("icon", ads_icons[offlineAdSelected]);
                intent.putExtra("promo", ads_promos[offlineAdSelected]);

                startActivity(intent);
            }
        }
    }
}
