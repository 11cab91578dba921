/*
 * Seeds three images of clazz 2 with times 100, 300 and 200 and one image of clazz 3. It then
 * checks that ClazzActivity shows only the three, newest first, by the colours Glide puts in each
 * cell's preview.
 */
package com.syvizo.clean.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvizo.clean.Fixtures;
import com.syvizo.clean.uc.R;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClazzActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheClazzNewestFirst() throws Exception {
        // The finish date is 0 for all; only the time orders them.
        Fixtures.image(1, Fixtures.png(folder.getRoot(), "red", 8, 8, Color.RED), 100, 0, 4, 2);
        Fixtures.image(2, Fixtures.png(folder.getRoot(), "blue", 8, 8, Color.BLUE), 300, 0, 4, 2);
        Fixtures.image(3, Fixtures.png(folder.getRoot(), "green", 8, 8, Color.GREEN), 200, 0, 4, 2);
        // Clazz 3, so it must not appear even though it is the newest.
        Fixtures.image(4, Fixtures.png(folder.getRoot(), "black", 8, 8, Color.BLACK), 400, 0, 4, 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClazzActivity.class).putExtra("clazz", 2);
        ClazzActivity activity = Robolectric.buildActivity(ClazzActivity.class, intent).setup().get();

        // The content's child is the HorizontalListView, and its child is the LinearLayout row
        // that holds the cells.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals(3, row.getChildCount());
        // Glide loads the three on its own threads, in any order.
        Fixtures.idle(activity.getWindow().getDecorView(), () -> Fixtures.shownColor(preview(row, 0)) != 0
                && Fixtures.shownColor(preview(row, 1)) != 0 && Fixtures.shownColor(preview(row, 2)) != 0);
        // Descending time: blue at 300, green at 200, red at 100.
        assertEquals(Color.BLUE.getRGB(), Fixtures.shownColor(preview(row, 0)));
        assertEquals(Color.GREEN.getRGB(), Fixtures.shownColor(preview(row, 1)));
        assertEquals(Color.RED.getRGB(), Fixtures.shownColor(preview(row, 2)));
    }

    private static ImageView preview(ViewGroup row, int index) {
        return (ImageView) row.getChildAt(index).findViewById(R.id.preview);
    }
}
