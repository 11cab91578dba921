/*
 * Checks two ImageDao queries against rows seeded through Fixtures: the order of similar images,
 * and the month groups of liked images with the caller's key list refilled to match.
 */
package com.syvizo.clean.db;

import com.syvizo.clean.Fixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageDaoTest {
    static final long MAY_20 = 1716206400000L;
    static final long JUNE_1 = 1717236000000L;

    @Test
    public void similarImagesSortByDateThenSourceIdAsText() {
        // On the same date, source ids compare as text, so 10 comes before 9. The earlier date
        // puts 20 first, giving 20, 10, 9.
        Fixtures.similar(1, 9, "/s/a.png", "2024-06-02 09:00:00");
        Fixtures.similar(2, 10, "/s/b.png", "2024-06-02 09:00:00");
        Fixtures.similar(3, 20, "/s/c.png", "2024-06-01 09:00:00");
        List<Integer> sources = new ArrayList<Integer>();
        for (SimilarBean bean : ImageDao.getSimilarImages()) {
            sources.add(bean.getSrcImgId());
        }
        assertEquals(Arrays.asList(20, 10, 9), sources);
    }

    @Test
    public void albumGroupsRefillTheKeysByMonthOfLikedImages() {
        Fixtures.image(1, "/p/june.png", JUNE_1, JUNE_1, 4, 1);
        Fixtures.image(2, "/p/may.png", MAY_20, MAY_20, 4, 1);
        Fixtures.image(3, "/p/june2.png", JUNE_1 + 1000, JUNE_1, 4, 1);
        // Row 4 has 3 in place of 4, so the earlier month keeps one image.
        Fixtures.image(4, "/p/other.png", MAY_20, MAY_20, 3, 1);
        // The stale entry and the repeated call show that the keys are replaced, not appended: two
        // calls still leave just the two months.
        List<String> keys = new ArrayList<String>(Arrays.asList("stale"));

        ImageDao.loadAlbumGroups(keys);
        Map<String, List<ImgBean>> groups = ImageDao.loadAlbumGroups(keys);
        assertEquals(Arrays.asList("2024.05", "2024.06"), keys);
        assertEquals(1, groups.get("2024.05").size());
        assertEquals("/p/june.png", groups.get("2024.06").get(0).getImagePath());
        assertEquals(2, groups.get("2024.06").size());
    }
}
