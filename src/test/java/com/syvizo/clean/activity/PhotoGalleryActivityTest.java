/*
 * Opens PhotoGalleryActivity with an intent naming a photo type, a start index and preselected
 * paths. It then checks the grid's adapter and scroll position, and how the select-all box and the
 * per-cell boxes keep each other in step.
 */
package com.syvizo.clean.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.syvizo.clean.Fixtures;
import com.syvizo.clean.activity.adapter.PhotoGridAdapter;
import com.syvizo.clean.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @Test
    public void showsTheTypeInAGridWithSelectAll() throws Exception {
        for (int i = 0; i < 30; i++) {
            Fixtures.image(i + 1, "/photos/p" + i + ".png", i, 1000L * i, 4, 1);
        }
        // This is the one row with 3 where the others have 4, the photo_dtype below, so it must
        // stay out of the grid and the count is 30, not 31.
        Fixtures.image(31, "/photos/other.png", 0, 0, 3, 1);
        // Index 29 is the last of the 30 photos. Of the two preselected paths only p3 is among
        // them, so the unknown one must be dropped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)
                .putExtra("photo_dtype", 4).putExtra("photo_index", 29)
                .putStringArrayListExtra("photo_selected", new ArrayList<String>(Arrays.asList("/photos/p3.png", "/nowhere.png")));
        // As on a phone: the grid scrolls to photo_index in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        PhotoGalleryActivity activity = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        Fixtures.idle(activity.getWindow().getDecorView(), () -> true);

        GridView grid = (GridView) activity.findViewById(R.id.grid);
        PhotoGridAdapter adapter = (PhotoGridAdapter) grid.getAdapter();
        assertEquals(3, grid.getNumColumns());
        assertEquals(30, adapter.getCount());
        // The adapter is itself the grid's scroll listener.
        assertSame(adapter, shadowOf(grid).getOnScrollListener());
        assertEquals(Collections.singletonList("/photos/p3.png"), adapter.getSelectedPaths());
        // A first visible position past 0 proves the grid scrolled to bring position 29 into view.
        assertTrue(grid.getFirstVisiblePosition() > 0 && grid.getLastVisiblePosition() == 29);

        CheckBox selectAll = (CheckBox) activity.findViewById(R.id.select_all);
        assertFalse(selectAll.isChecked());
        selectAll.performClick();
        assertEquals(30, adapter.getSelectedCount());
        assertTrue(selectAll.isChecked());

        // Unchecking one cell leaves 29 and must uncheck select-all; checking it again restores 30
        // and re-checks it.
        View cellBox = grid.getChildAt(0).findViewById(R.id.photo_check_btn);
        cellBox.performClick();
        assertEquals(29, adapter.getSelectedCount());
        assertFalse(selectAll.isChecked());
        cellBox.performClick();
        assertTrue(selectAll.isChecked());
        selectAll.performClick();
        assertEquals(0, adapter.getSelectedCount());
        assertFalse(selectAll.isChecked());
    }
}
