/*
 * Starts the main screen and waits until the catalogue has loaded. It then lays the window out at
 * 720×1280 pixels, prints its texts and draws it into a PNG file.
 */
package uz.futuresoft.hydrolife;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import uz.futuresoft.hydrolife.Activities.MainActivity;
import uz.futuresoft.hydrolife.Models.Products;

/**
 * The app's start, not a test: `mvn -B test -Dtest=Launcher` launches it through the manifest's
 * launcher intent, prints the texts of the first screen and saves it to target/screenshot.png.
 * Start the server stand-in first (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = TestApp.start();
        // Waits until at least one product is cached, then idles a second more so later
        // asynchronous work can finish before the screen is drawn.
        TestApp.until(() -> Products.count(Products.class) > 0);
        TestApp.idle(1000);

        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at exactly the bitmap's size; 720×1280
        // pixels is 360×640 dp at xhdpi's factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.print(TestApp.texts(root));

        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode makes this draw produce real pixels in the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
