/*
 * Runs as a single test that acts as a launcher: it waits until the screen settles, then prints
 * the shown texts and saves an image of the screen. It asserts nothing and fails only if a step
 * throws.
 */
package com.syvizo.clean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.syvizo.clean.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: seeds the database from the SQL file named by app.sql, if
 * any, opens MainActivity, prints the texts it shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        String sql = System.getProperty("app.sql");
        // Without app.sql, or with it empty, the app starts on whatever the database already
        // holds.
        if (sql != null && !sql.isEmpty()) {
            Fixtures.runSql(new String(Files.readAllBytes(Paths.get(sql)), "UTF-8"));
        }

        // setup takes the activity through create, start and resume and makes it visible, so the
        // root has a size for the bitmap below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // A done test that never holds makes idle wait its full two seconds, giving every Glide
        // load time to land.
        Fixtures.idle(root, () -> false);
        for (String text : Fixtures.texts(root)) {
            System.out.println(text);
        }

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts Glide's cross-fades from the placeholders; the second shows them
        // done.
        root.draw(new Canvas(shot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(shot));
        // Written relative to the working directory; the target folder must already exist or the
        // stream fails.
        File file = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
