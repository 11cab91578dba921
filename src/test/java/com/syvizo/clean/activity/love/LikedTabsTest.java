/*
 * Seeds images through Fixtures, starts MainActivity and reaches each tab's fragment through the
 * pager's TabPagerAdapter. The tests check when each tab reloads and that a quick second refresh
 * loads only once. They also check that tabs keep working before their views exist and after
 * recreation, the empty layouts, and what a tap on a picture or an album page starts. Native
 * graphics mode lets the thumbnail's shown colour be read.
 */
package com.syvizo.clean.activity.love;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.syvizo.clean.Fixtures;
import com.syvizo.clean.activity.AlbumDetailActivity;
import com.syvizo.clean.activity.MainActivity;
import com.syvizo.clean.activity.PhotoGalleryActivity;
import com.syvizo.clean.activity.adapter.TabPagerAdapter;
import com.syvizo.clean.common.LogUtil;
import com.syvizo.clean.uc.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.Color;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two tabs of MainActivity: liked pictures by day and liked albums by month.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LikedTabsTest {
    static final long JUNE_1 = 1717236000000L;
    static final long JULY_3 = 1720000000000L;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    String red;
    String green;
    String blue;

    @Before
    public void files() throws Exception {
        red = Fixtures.png(folder.getRoot(), "red", 40, 30, Color.RED);
        green = Fixtures.png(folder.getRoot(), "green", 30, 40, Color.GREEN);
        blue = Fixtures.png(folder.getRoot(), "blue", 40, 40, Color.BLUE);
    }

    /**
     * Red and green are liked an hour apart on JUNE_1 and blue on JULY_3; the row with 3 in place
     * of 4 is the unliked one.
     */
    private void seedTwoDays() {
        Fixtures.image(1, red, JUNE_1, JUNE_1, 4, 1);
        Fixtures.image(2, green, JUNE_1 + 3600000, JUNE_1 + 3600000, 4, 1);
        Fixtures.image(3, blue, JULY_3, JULY_3, 4, 2);
        // Not liked: shown nowhere.
        Fixtures.image(4, red, JULY_3, JULY_3, 3, 2);
    }

    /**
     * Runs the activity through setup and lets Fixtures.idle settle its window before any view is
     * read.
     */
    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fixtures.idle(activity.getWindow().getDecorView(), () -> true);
        return activity;
    }

    /**
     * The tests read fragment state through getItem, so they assume it gives the fragments the
     * pager holds rather than new ones.
     */
    private static TabPagerAdapter tabs(MainActivity activity) {
        return (TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
    }

    private static LovePictureFragment pictures(MainActivity activity) {
        return (LovePictureFragment) tabs(activity).getItem(0);
    }

    private static LoveAlbumFragment albums(MainActivity activity) {
        return (LoveAlbumFragment) tabs(activity).getItem(1);
    }

    @Test
    public void opensOnPicturesAndRefreshesEachTabWhenShown() throws Exception {
        seedTwoDays();
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, tabs(activity).getCount());
        assertEquals(3, pictures(activity).images.size());
        // Two day headers appear, the later day first, with the three pictures under them.
        assertEquals(Arrays.asList("2024-07-03", "2024-06-01"), Fixtures.texts(pager));

        // Showing the albums tab empties the pictures list, and the pager then reads the latest
        // month with its single picture, blue.
        pager.setCurrentItem(1);
        Fixtures.idle(activity.getWindow().getDecorView(), () -> true);
        assertEquals(0, pictures(activity).images.size());
        assertEquals(Arrays.asList("2024.07", "1 photo"), Fixtures.texts(pager));

        // Coming back reloads the three pictures, so each tab refreshes when it becomes current.
        pager.setCurrentItem(0);
        Fixtures.idle(activity.getWindow().getDecorView(), () -> true);
        assertEquals(3, pictures(activity).images.size());
    }

    @Test
    public void picturesReloadAfterRefreshUnderOneHeaderPerDay() throws Exception {
        seedTwoDays();
        LovePictureFragment fragment = pictures(start());
        View empty = fragment.getView().findViewById(R.id.item_layout);
        assertEquals(View.GONE, empty.getVisibility());

        // A second refresh within 300 ms, as on quick tab switches, must not load the list twice.
        fragment.refresh();
        fragment.refresh();
        // Both refreshes clear the list at once. After the 300 ms pass on the main looper it holds
        // 3, not 6, so the load ran once.
        assertEquals(0, fragment.images.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, fragment.images.size());
        // Two headers: the later day with blue alone, then the earlier day with red and green.
        assertEquals(2, fragment.adapter.getNumHeaders());
        assertEquals(1, fragment.adapter.getCountForHeader(0));
        assertEquals(2, fragment.adapter.getCountForHeader(1));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void tabsRefreshBeforeTheirViewsExistAndAfterRecreation() throws Exception {
        seedTwoDays();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A TabPagerAdapter apart from the activity's pager creates and refreshes the second tab
        // before it has any view, and this must not throw.
        TabPagerAdapter early = new TabPagerAdapter(controller.get().getSupportFragmentManager());
        early.getItem(1);
        early.refreshSecondTab();

        // As on rotation: the pager gets its restored fragments back without calling getItem.
        MainActivity activity = controller.recreate().get();
        Fixtures.idle(activity.getWindow().getDecorView(), () -> true);
        // The recreated pictures tab must still show both day headers.
        assertEquals(Arrays.asList("2024-07-03", "2024-06-01"), Fixtures.texts(activity.findViewById(R.id.pager)));
    }

    @Test
    public void showsTheEmptyLayoutsWithoutLikedImages() throws Exception {
        // Nothing is seeded, so both tabs show their empty layouts and the album pager is hidden.
        MainActivity activity = start();
        assertEquals(View.VISIBLE, pictures(activity).getView().findViewById(R.id.item_layout).getVisibility());
        View albumView = albums(activity).getView();
        assertEquals(View.VISIBLE, albumView.findViewById(R.id.item_layout).getVisibility());
        assertEquals(View.GONE, albumView.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void tapOnPictureOpensItsPreview() throws Exception {
        seedTwoDays();
        MainActivity activity = start();
        StickyGridHeadersGridView grid = (StickyGridHeadersGridView) activity.findViewById(R.id.gv_photos);
        // Rows of three: the July header and its image, then the June header, then June's two
        // images at 9 and 10; 9 is the second picture.
        grid.performItemClick(grid.getChildAt(9), 9, 9);

        // photo_index counts pictures, not grid cells, so cell 9 becomes 1. The type is the liked
        // 4, and no path is preselected.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("photo_dtype", 0));
        assertEquals(1, intent.getIntExtra("photo_index", -1));
        assertEquals(0, intent.getStringArrayListExtra("photo_selected").size());
        // ShadowLog keeps the captured log lines, so the preview must also log a see_preview event
        // under LogUtil.TAG.
        assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("event see_preview")));
    }

    @Test
    public void albumTabPagesMonthsAndOpensTheTappedOne() throws Exception {
        // One liked red picture at noon UTC in each of the first six months gives six album pages.
        for (int month = 1; month <= 6; month++) {
            long time = LocalDateTime.of(2024, month, 15, 12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
            Fixtures.image(month, red, time, time, 4, 1);
        }
        // June 3: the first of June, so its thumbnail.
        Fixtures.image(7, blue, JULY_3 - 30L * 86400000, JULY_3, 4, 1);
        MainActivity activity = start();
        JazzyViewPager albumPager = (JazzyViewPager) albums(activity).getView().findViewById(R.id.viewpager);

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Right after the switch the album pager is still on page 2; only after idling does it
        // move to 5, the last of the six months.
        assertEquals(2, albumPager.getCurrentItem());
        Fixtures.idle(activity.getWindow().getDecorView(), () -> true);
        assertEquals(5, albumPager.getCurrentItem());
        ImageView thumbnail = (ImageView) albumPager.findViewFromObject(5).findViewById(R.id.item_img);
        // Waits until the thumbnail shows a colour other than 0 before reading it.
        Fixtures.idle(activity.getWindow().getDecorView(), () -> Fixtures.shownColor(thumbnail) != 0);
        // The sixth month's page counts image 7 together with its red picture.
        assertEquals(Arrays.asList("2024.06", "2 photos"), Fixtures.texts(albumPager));
        assertEquals(Color.BLUE.getRGB(), Fixtures.shownColor(thumbnail));

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap without a drag, which opens
        // AlbumDetailActivity with the shown month as its key.
        albumPager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        albumPager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2024.06", intent.getStringExtra("key"));

        LoveAlbumFragment fragment = albums(activity);
        // releaseTargets must leave all six month pages in the adapter.
        fragment.adapter.releaseTargets();
        assertEquals(6, fragment.adapter.getCount());
    }
}
