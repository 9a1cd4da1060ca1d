/*
 * Drives ShowMyAds directly with hand-built intents. The first test uses built-in promo 1's extras
 * to check the texts, the resource images and the store link. The second leaves out the image
 * extras to check that the view falls back to the private files FirstOne writes.
 */
package us.SolvoRo.GirlsGallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowMyAdsTest {

    private ShowMyAds show(Intent intent) {
        // setClass fills in the component, so buildActivity starts ShowMyAds whatever intent is
        // passed.
        return Robolectric.buildActivity(ShowMyAds.class, intent
                .setClass(RuntimeEnvironment.getApplication(), ShowMyAds.class)).setup().get();
    }

    @Test
    public void showsTheBuiltInPromoAndOpensItsStorePage() {
        ShowMyAds ads = show(new Intent().putExtra("package", FirstOne.ads_packages[1])
                .putExtra("title", FirstOne.ads_titles[1]).putExtra("description", FirstOne.ads_description[1])
                .putExtra("icon", FirstOne.ads_icons[1]).putExtra("promo", FirstOne.ads_promos[1]));

        // Index 1 is the promo titled Number locator, whose package us.FunTiming.NumberLocator
        // ends the store URL checked below.
        assertEquals("Number locator", ((TextView) ads.findViewById(R.id.title)).getText().toString());
        assertEquals(FirstOne.ads_description[1], ((TextView) ads.findViewById(R.id.description)).getText().toString());
        // getCreatedFromResId shows the image came from setImageResource with the extra's drawable
        // id.
        assertEquals(FirstOne.ads_icons[1],
                shadowOf(((ImageView) ads.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        assertEquals(FirstOne.ads_promos[1],
                shadowOf(((ImageView) ads.findViewById(R.id.promo)).getDrawable()).getCreatedFromResId());

        ads.findViewById(R.id.install).performClick();
        Intent store = shadowOf(ads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URL is the fixed details prefix followed by the package extra.
        assertEquals("https://play.google.com/store/apps/details?id=us.FunTiming.NumberLocator",
                store.getDataString());
    }

    @Test
    public void withoutImageExtrasItShowsThePrivateFilesFirstOneWrote() {
        // The activity is built but not created; it serves only as a Context for
        // createImageFromBitmap and the app's private files.
        FirstOne first = Robolectric.buildActivity(FirstOne.class).get();
        // Deleting promo first ensures no file left from elsewhere can fill the promo view.
        first.deleteFile("promo");
        // This writes a 12 by 8 bitmap as the file icon, so a width of 12 below proves the icon
        // view decoded this file.
        first.createImageFromBitmap(Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888), "icon");

        ShowMyAds ads = show(new Intent().putExtra("package", "p").putExtra("title", "T").putExtra("description", "D"));

        Bitmap icon = ((BitmapDrawable) ((ImageView) ads.findViewById(R.id.icon)).getDrawable()).getBitmap();
        assertEquals(12, icon.getWidth());
        // With neither a promo extra nor a promo file, the view has no drawable.
        assertNull(((ImageView) ads.findViewById(R.id.promo)).getDrawable());
    }
}
