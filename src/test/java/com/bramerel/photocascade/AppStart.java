/*
 * Runs under Robolectric with native graphics, so drawing produces real pixels. It opens the home
 * screen while TestHost.ContentServer is serving. The catalogue sync runs on its own thread, so
 * the test sleeps half a second and then idles the looper, letting the posted rebuild run before
 * the screen is captured. The server closes when the try block ends.
 */
package com.bramerel.photocascade;

import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.photocascade.acticities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app here (README): the launcher activity with the content server stand-in serving; the
 * home screen is saved as target/home.png and its texts are printed. Not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        try (TestHost.ContentServer server = new TestHost.ContentServer()) {
            System.out.println("Content server stand-in: " + server.url);
            MainActivity activity = TestHost.home();
            Thread.sleep(500);
            TestHost.idle();
            View screen = activity.getWindow().getDecorView();
            // FileOutputStream needs the target folder to exist; nothing here creates it.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                TestHost.draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved: target/home.png");
            System.out.println("Texts on screen: " + TestHost.visibleTexts(screen));
        }
    }
}
