package us.SolvoRo.GirlsGallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Promo screen opened by FirstOne. The images are the drawable ids in the "icon" and "promo"
 * extras or, without them, the private files "icon" and "promo" that FirstOne wrote.
 */
public class ShowMyAds extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showmyads);

        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.description)).setText(intent.getStringExtra("description"));
        showImage(R.id.icon, "icon");
        showImage(R.id.promo, "promo");

        findViewById(R.id.install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + intent.getStringExtra("package"))));
            }
        });
    }

    // A missing file leaves the image empty.
    private void showImage(int viewId, String name) {
        ImageView image = findViewById(viewId);
        File file = getFileStreamPath(name);
        if (getIntent().hasExtra(name))
            image.setImageResource(getIntent().getIntExtra(name, 0));
        else if (file.exists())
            image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }
}
