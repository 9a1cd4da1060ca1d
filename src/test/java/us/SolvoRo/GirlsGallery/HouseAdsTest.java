/*
 * Runs FirstOne's house-ad path end to end against HouseAdServer serving a temporary folder. A
 * launch either opens ShowMyAds with the house ad's parts, falls back to one of FirstOne's
 * built-in promos, or opens nothing. Before launching, each test writes fullscreenad.html
 * (package?title?description) and catalogue.txt into the folder; the catalogue decides which store
 * pages answer 200. AsyncTasks run inline so the fetch finishes inside setup, and one test swaps
 * in an executor that drops tasks, so the fetch never finishes.
 */
package us.SolvoRo.GirlsGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import houseads.HouseAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /**
     * The folder is new for each test, so files written by one test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Only the two images are copied. fullscreenad.html and catalogue.txt are left to each
        // test, and a missing one answers 404.
        for (String image : new String[]{"fullscreenad.jpg", "fullscreenad_icon_rectangle.jpg"})
            Files.copy(new File("stubs/houseads", image).toPath(), folder.getRoot().toPath().resolve(image));
        // start binds a free port, stores it in the houseads.port property and, once per JVM,
        // routes https for the two hosts to that port.
        server = HouseAdServer.start(folder.getRoot());
        // Runnable::run runs each AsyncTask on the calling thread, so its result is in place when
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        // Routing stays in place after the server stops, but the next test's server sets a fresh
        // port that the handler reads on each connection.
        server.stop(0);
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes());
    }

    private Intent launch() {
        // This is null when the launch started nothing.
        return shadowOf(Robolectric.buildActivity(FirstOne.class).setup().get()).getNextStartedActivity();
    }

    private int width(ShowMyAds ads, int id) {
        // The decoded bitmap's width tells the two downloaded images apart.
        return ((BitmapDrawable) ((ImageView) ads.findViewById(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void houseAdOpensShowMyAdsWithItsDownloadedImages() throws Exception {
        // The three parts are split at '?': package, title and description.
        write("fullscreenad.html", "com.example.promo?Promo?Its description");
        Intent next = launch();

        // The loading dialog was shown and closes once the fetch completes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ShowMyAds.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.promo", next.getStringExtra("package"));
        assertEquals("Promo", next.getStringExtra("title"));
        assertEquals("Its description", next.getStringExtra("description"));
        ShowMyAds ads = Robolectric.buildActivity(ShowMyAds.class, next).setup().get();
        assertEquals(48, width(ads, R.id.icon));
        assertEquals(160, width(ads, R.id.promo));
    }

    @Test
    public void loadingDialogClosesAfterFiveSecondsWhenTheFetchHangs() {
        // An executor that drops the task keeps the fetch from ever finishing, so only the timeout
        // can close the dialog.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Robolectric.buildActivity(FirstOne.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Advancing the main looper by five seconds fires that timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void assertBuiltInPromo(Intent next) {
        // This finds which built-in promo was picked by its package, then checks that the other
        // four arrays agree at the same index.
        int i = Arrays.asList(FirstOne.ads_packages).indexOf(next.getStringExtra("package"));
        assertTrue(i >= 0);
        assertEquals(FirstOne.ads_titles[i], next.getStringExtra("title"));
        assertEquals(FirstOne.ads_description[i], next.getStringExtra("description"));
        assertEquals(FirstOne.ads_icons[i], next.getIntExtra("icon", 0));
        assertEquals(FirstOne.ads_promos[i], next.getIntExtra("promo", 0));
    }

    @Test
    public void builtInPromoOpensWhenTheHouseAdFailsOrIsInstalledAndTheStoreKnowsIt() throws Exception {
        // Without fullscreenad.html the house ad gets a 404. Every built-in package is in the
        // catalogue, so whichever promo is picked has a store page.
        write("catalogue.txt", String.join("\n", FirstOne.ads_packages));
        assertBuiltInPromo(launch());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Once its package is installed, the house ad is passed over even though it loads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        write("fullscreenad.html", "com.example.installed?Installed?Already there");
        assertBuiltInPromo(launch());
    }

    @Test
    public void nothingOpensWhenTheStoreAnswers404() throws Exception {
        // The store answers 404 for the built-in packages, so no promo qualifies and no activity
        // starts.
        write("catalogue.txt", "com.example.other");
        assertNull(launch());
    }

    @Test
    public void houseAdWithFewerThanThreePartsOpensNothing() throws Exception {
        // With only two parts, the house ad is not used, and even with the catalogue in place no
        // built-in promo opens.
        write("fullscreenad.html", "com.example.promo?Promo");
        write("catalogue.txt", String.join("\n", FirstOne.ads_packages));
        assertNull(launch());
    }
}
