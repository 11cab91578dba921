/*
 * Builds DateGroupedAdapter directly, with a count label and an action view, to check selection
 * mode and the day headers. The first test follows the label, the action view and the checked
 * paths through a sequence of clicks. The second changes the default time zone to test the
 * header's day.
 */
package com.syvizo.clean.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.uc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DateGroupedAdapterTest {

    @Test
    public void selectionModeCountsChecksAndListsThemInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        TextView count = new TextView(context);
        View action = new View(context);
        action.setVisibility(View.GONE);
        DateGroupedAdapter adapter = new DateGroupedAdapter(context, Arrays.asList(
                new ImgBean(1, "/p/a.png", 3, 2 * 86400000L, 0),
                new ImgBean(2, "/p/b.png", 2, 86400000L, 0),
                new ImgBean(3, "/p/c.png", 1, 86400000L, 0)), count, action);
        adapter.setSelectionMode(true);
        View first = adapter.getView(0, null, null).findViewById(R.id.photo_check_btn);
        View last = adapter.getView(2, null, null).findViewById(R.id.photo_check_btn);
        assertEquals(View.VISIBLE, first.getVisibility());

        last.performClick();
        // c is checked before a, yet the paths below list a first, so they follow position, not
        // click order.
        first.performClick();
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(Arrays.asList("/p/a.png", "/p/c.png"), adapter.getCheckedPaths());

        first.performClick();
        last.performClick();
        // With nothing checked the label shows "Select" rather than "0", and the action view hides
        // again.
        assertEquals("Select", count.getText().toString());
        assertEquals(View.GONE, action.getVisibility());

        last.performClick();
        // Leaving selection mode with c still checked must drop that check and hide the boxes.
        adapter.setSelectionMode(false);
        assertEquals(Collections.emptyList(), adapter.getCheckedPaths());
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.photo_check_btn).getVisibility());
    }

    @Test
    public void headerShowsTheDayWestOfUtc() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so the finally block puts the old one back for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 2024-07-03 09:46 UTC, 05:46 in New York.
            DateGroupedAdapter adapter = new DateGroupedAdapter(RuntimeEnvironment.getApplication(),
                    Arrays.asList(new ImgBean(1, "/p/a.png", 1, 1720000000000L, 0)), null, null);
            // Null was passed for the label and the action view, so building a header must not
            // need them.
            TextView header = (TextView) adapter.getHeaderView(0, null, null).findViewById(R.id.tv_header);
            assertEquals("2024-07-03", header.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
