package com.lanbevo.citypizza.CityPizza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lanbevo.citypizza.CityPizza.Core.Utility;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as its host would (README: the start command): the stand-in server, then the
 * launcher activity; waits for the first screen and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() throws Exception {
        MainActivity ma = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both must hold: the labels come from the server, and bttEntra1 only exists once the
        // first screen is built.
        app.waitUntil("the first screen", () -> Utility.mem().labels.size() > 0 && ma.findViewById(R.id.bttEntra1) != null);
        // Time goes on as on a device, so that the images the screen loads arrive
        for (int i = 0; i < 50 && ((ImageView) ma.findViewById(R.id.bttEntra6)).getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor moves the looper's clock, while the real sleep gives the loading threads the
            // same 100 ms.
            Thread.sleep(100);
        }
        View screen = ma.getWindow().getDecorView();
        // With the w360dp-h640dp-xhdpi qualifiers (xhdpi is 2x) the screen is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target/ doesn't exist,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started: " + ma.getTitle() + ", first screen in target/start.png");
    }
}
