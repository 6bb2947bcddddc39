/*
 * Starts MainActivity once with a Harness built without a server, then pumps the main looper and
 * the service lifecycle every 50 ms until the run time ends. After that it renders the window's
 * decor view into a bitmap and writes it to target/screenshot.png.
 */
package ua.ralvotro.tictactoeworldwide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric: TicTacApplication and MainActivity against the game server
 * that the tictac.server property names; after tictac.seconds (5) of running, the screen is saved
 * as a PNG. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Harness harness = new Harness();
        harness.start();
        // tictac.seconds is read as a system property in seconds; with none set, the run lasts 5 ×
        // 1000 = 5000 ms.
        long end = System.currentTimeMillis() + Long.getLong("tictac.seconds", 5) * 1000;
        while (System.currentTimeMillis() < end) {
            harness.pump();
            Thread.sleep(50);
        }
        View screen = harness.activity.get().getWindow().getDecorView();
        // Measuring and laying out at the view's current size with EXACTLY specs makes the drawing
        // match what is on screen just before the capture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is resolved against the working directory, and FileOutputStream fails if the
        // target folder is not there.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the app: " + file);
        harness.close();
    }
}
