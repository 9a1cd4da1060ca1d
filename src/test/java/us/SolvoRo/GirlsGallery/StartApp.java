/*
 * Runs FirstOne once against HouseAdServer serving stubs/houseads directly and prints what a user
 * would meet: the start button text, the checkbox text and state, then the activity the launch
 * opens with its extras, or nothing.
 */
package us.SolvoRo.GirlsGallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import houseads.HouseAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * The start command, `mvn -B test -Dtest=StartApp`: launches FirstOne on Robolectric against the
 * stand-in server serving stubs/houseads, then prints the start screen and the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = HouseAdServer.start(new File("stubs/houseads"));
        // Inline AsyncTasks let the house-ad fetch complete before setup returns, so the next
        // activity is already known.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FirstOne activity = Robolectric.buildActivity(FirstOne.class).setup().get();
        CheckBox box = activity.findViewById(R.id.vrscvv);
        System.out.println("Start screen: button \"" + ((TextView) activity.findViewById(R.id.eee)).getText()
                + "\", checkbox \"" + box.getText() + "\" " + (box.isChecked() ? "checked" : "unchecked"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Opens next: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        // Extras are printed in whatever key order the Bundle gives.
        if (next != null)
            for (String key : next.getExtras().keySet())
                System.out.println("  " + key + " = " + next.getExtras().get(key));
        server.stop(0);
    }
}
