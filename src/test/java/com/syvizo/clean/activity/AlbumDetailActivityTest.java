/*
 * Drives AlbumDetailActivity with two liked images of one month. It checks what the first page
 * draws, that taps near the right and left edges turn forward and back, and that an unknown month
 * closes the screen.
 */
package com.syvizo.clean.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvizo.clean.Fixtures;
import com.syvizo.clean.widget.curlpage.CurlView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumDetailActivityTest {
    /**
     * Time for both seeded images; the test relies on them falling in the month 2024.06.
     */
    static final long JUNE_1 = 1717236000000L;
    static final int WHITE = 0xFFFFFFFF;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Activity start(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("key", key);
        // setup runs onCreate through resume, so a finish called in onCreate already shows as
        // isFinishing.
        return Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Down and up at one instant and the same point make a tap; y is fixed at 100 and x picks the
     * side.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void showsTheAlbumAsPagesTurnedByTaps() throws Exception {
        // Type 4 is ImageDao.LIKED; red comes a minute before green, so ImageDao's oldest-first
        // order makes red page 0.
        Fixtures.image(1, Fixtures.png(folder.getRoot(), "red", 40, 30, Color.RED), JUNE_1, JUNE_1, 4, 1);
        Fixtures.image(2, Fixtures.png(folder.getRoot(), "green", 40, 30, Color.GREEN), JUNE_1 + 60000, JUNE_1, 4, 1);
        Activity activity = start("2024.06");
        CurlView curl = (CurlView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int w = curl.getWidth();
        int h = curl.getHeight();
        // The 40 x 30 image fits the width: w x 3w/4, centred, with white above it.
        Bitmap page = draw(curl);
        // Example: a 320 x 480 view gives a 240 high image from y 120 to 360, so the white probe
        // sits at y 115 and the label probe at 360 + 60 - 20 = 400.
        assertEquals(0xFFFF0000, page.getPixel(w / 2, h / 2));
        assertEquals(WHITE, page.getPixel(w / 2, (h - w * 3 / 4) / 2 - 5));
        // The rotate hint sits in the bottom-right corner of the first page only.
        assertNotEquals(WHITE, page.getPixel(w - 5, h - 5));
        // The date label's mark stands in the middle of the space below the image.
        int mark = page.getPixel(w / 2, (h + w * 3 / 4) / 2 + (h - w * 3 / 4) / 4 - 20);
        // The mark must be more than 50 levels bluer than it is red, so a probe that lands on the
        // red image cannot pass.
        assertTrue(android.graphics.Color.blue(mark) > android.graphics.Color.red(mark) + 50);

        tap(curl, w - 10);
        // A tap 10 pixels from the right edge turns one page forward.
        assertEquals(1, curl.getCurrentIndex());
        page = draw(curl);
        assertEquals(0xFF00FF00, page.getPixel(w / 2, h / 2));
        assertEquals(WHITE, page.getPixel(w - 5, h - 5));
        // The shadow darkens the left edge of the later pages.
        assertNotEquals(WHITE, page.getPixel(2, 10));

        tap(curl, 10);
        assertEquals(0, curl.getCurrentIndex());
    }

    @Test
    public void keyWithoutAlbumFinishes() {
        // Nothing is seeded in this test, so the map lookup gives null.
        assertTrue(start("1999.01").isFinishing());
    }
}
