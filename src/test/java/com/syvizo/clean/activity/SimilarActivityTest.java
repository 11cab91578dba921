/*
 * Seeds two groups of similar images backed by real PNG files, opens SimilarActivity and checks
 * that each group's best image is marked and that select-all takes only the others.
 * SimilarAdapterTest reuses seedTwoGroups and relies on the order of the paths it returns.
 */
package com.syvizo.clean.activity;

import android.view.View;
import android.widget.CheckBox;

import com.syvizo.clean.Fixtures;
import com.syvizo.clean.activity.adapter.SimilarAdapter;
import com.syvizo.clean.uc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimilarActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Seeds two groups, the later date first: in the first group the first file is the largest,
     * in the second both files are the same size, so the earlier one is best. Returns the paths
     * in the order that getSimilarImages gives.
     */
    public static String[] seedTwoGroups(TemporaryFolder folder) throws Exception {
        String a1 = Fixtures.png(folder.getRoot(), "a1", 10, 10, Color.RED);
        String a2 = Fixtures.png(folder.getRoot(), "a2", 200, 200, Color.RED);
        String b1 = Fixtures.png(folder.getRoot(), "b1", 20, 20, Color.BLUE);
        String b2 = folder.getRoot() + "/b2.png";
        // A byte copy makes the two sizes equal for certain, so size cannot decide the second
        // group.
        Files.copy(Paths.get(b1), Paths.get(b2));
        // Rows go in out of order, with ids 1 and 2 for the later group, so the order returned
        // below, earlier date first, must come from sorting.
        Fixtures.similar(1, 7, b2, "2024-06-02 09:00:00");
        Fixtures.similar(2, 7, b1, "2024-06-02 09:00:00");
        Fixtures.similar(3, 3, a2, "2024-06-01 10:00:00");
        Fixtures.similar(4, 3, a1, "2024-06-01 10:00:00");
        return new String[]{a2, a1, b2, b1};
    }

    @Test
    public void marksTheBestOfEachGroupAndSelectsTheRest() throws Exception {
        seedTwoGroups(folder);
        SimilarActivity activity = Robolectric.buildActivity(SimilarActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Fixtures.idle(root, () -> true);
        View grid = activity.findViewById(R.id.grid);
        assertEquals(Arrays.asList("Select", "2024-06-01", "2024-06-02"), Fixtures.texts(root));

        // Rows of three: a header row, then a group's two images, for each group.
        SimilarAdapter.ViewHolder[] cells = {holder(grid, 3), holder(grid, 4), holder(grid, 9), holder(grid, 10)};
        // Cell 5 pads the first image row and cells 6 to 8 form the second header row, so 9 and 10
        // hold b2 and b1. The best are a2 and b2.
        boolean[] best = {true, false, true, false};
        for (int i = 0; i < cells.length; i++) {
            assertEquals(best[i] ? View.VISIBLE : View.GONE, cells[i].best.getVisibility());
        }

        CheckBox selectAll = (CheckBox) activity.findViewById(R.id.select_all);
        selectAll.performClick();
        assertTrue(selectAll.isChecked());
        Fixtures.idle(root, () -> true);
        for (int i = 0; i < cells.length; i++) {
            // Select-all checks exactly the two non-best cells.
            assertEquals(!best[i], cells[i].checkBox.isChecked());
        }
        selectAll.performClick();
        assertFalse(selectAll.isChecked());

        cells[1].checkBox.performClick();
        assertTrue(cells[1].checkBox.isChecked());
        assertFalse(selectAll.isChecked());
        // Checking a1 then b1 covers every non-best image, which alone turns select-all on though
        // no best image is checked; unchecking b1 turns it off.
        cells[3].checkBox.performClick();
        assertTrue(selectAll.isChecked());
        cells[3].checkBox.performClick();
        assertFalse(selectAll.isChecked());
    }

    /**
     * The index counts header and padding cells, and getChildAt gives null for a child that is not
     * laid out.
     */
    private static SimilarAdapter.ViewHolder holder(View grid, int child) {
        return (SimilarAdapter.ViewHolder) ((android.view.ViewGroup) grid).getChildAt(child).getTag();
    }
}
