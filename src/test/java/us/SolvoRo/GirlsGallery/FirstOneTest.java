/*
 * Checks FirstOne's start screen under Robolectric: its window flags, the views eee and vrscvv,
 * the askRating and amount preferences it keeps, the Photos screen its button opens, back handling
 * and the offline path. StartApp's showAd is replaced by a counting shadow, so a test can see how
 * many calls reach it. The count is static, so the test that reads it resets it first. Each test
 * builds its own FirstOne and reads the same preferences file that FirstOne writes.
 */
package us.SolvoRo.GirlsGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.startapp.android.publish.adsCommon.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Installing the shadow for the whole class means every FirstOne built here calls the counting
 * showAd instead of the library one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirstOneTest.CountingStartAppAd.class)
public class FirstOneTest {

    /** Counts the calls that reach StartApp, the last network that ads() tries. */
    @Implements(StartAppAd.class)
    public static class CountingStartAppAd {
        /**
         * Robolectric routes the static call here, and nothing resets the field between tests, so
         * a test that counts must zero it first.
         */
        static int shown;

        @Implementation
        protected static void showAd(Context context) {
            shown++;
        }
    }

    /**
     * This is the file FirstOne reads and writes, so a test can seed it before launch and check it
     * after.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("us.SolvoRo.GirlsGallery", Context.MODE_PRIVATE);

    @Test
    public void launchShowsFullScreenStartScreenAndFlipsAskRating() {
        FirstOne activity = Robolectric.buildActivity(FirstOne.class).setup().get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eee).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vrscvv).getVisibility());
        // The first launch stores askRating as true, and the second launch below turns it to
        // false.
        assertTrue(prefs.getBoolean("askRating", false));

        Robolectric.buildActivity(FirstOne.class).setup();
        assertFalse(prefs.getBoolean("askRating", true));
    }

    @Test
    public void startButtonOpensThePhotos() {
        FirstOne activity = Robolectric.buildActivity(FirstOne.class).setup().get();
        activity.findViewById(R.id.eee).performClick();

        // getNextStartedActivity returns the intent the click queued without starting it. Building
        // Photos from that intent checks that its column really holds three images, each with a
        // drawable.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photos.class.getName(), next.getComponent().getClassName());
        LinearLayout column = Robolectric.buildActivity(Photos.class, next).setup().get().findViewById(R.id.photos);
        assertEquals(3, column.getChildCount());
        for (int i = 0; i < column.getChildCount(); i++)
            assertNotNull(((ImageView) column.getChildAt(i)).getDrawable());
    }

    @Test
    public void checkboxReadsAndSavesAmountAndCallsAds() {
        // Seeding amount as true before launch shows that the checkbox takes its initial state
        // from this preference.
        prefs.edit().putBoolean("amount", true).commit();
        CountingStartAppAd.shown = 0;
        CheckBox box = Robolectric.buildActivity(FirstOne.class).setup().get().findViewById(R.id.vrscvv);
        assertTrue(box.isChecked());
        // Launching alone makes no showAd call. Only the click below adds one.
        assertEquals(0, CountingStartAppAd.shown);

        // Unchecking the box saves false and reaches StartApp's showAd exactly once.
        box.performClick();
        assertFalse(prefs.getBoolean("amount", true));
        assertEquals(1, CountingStartAppAd.shown);
    }

    @Test
    public void backWithNoAdLoadedClosesTheStartScreen() {
        // The ad SDKs on the classpath never report a loaded ad, so back has nothing to show and
        // the activity finishes.
        FirstOne activity = Robolectric.buildActivity(FirstOne.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkItAsksForInternetAndLoadsNothing() {
        ActivityController<FirstOne> controller = Robolectric.buildActivity(FirstOne.class);
        // The null network has to be set before setup, because the toast and the missing dialog
        // show the check happens during creation.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        controller.setup();

        assertEquals("Turn on INTERNET to use all features", ShadowToast.getTextOfLatestToast());
        // No loading dialog appears, so nothing is fetched while offline.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
