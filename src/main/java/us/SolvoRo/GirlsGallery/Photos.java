package us.SolvoRo.GirlsGallery;

import android.app.Activity;
import android.os.Bundle;

/** The app's photo gallery: its bundled photos in a scrolling column. */
public class Photos extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos);
    }
}
