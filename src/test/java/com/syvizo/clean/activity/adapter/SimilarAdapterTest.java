/*
 * Tests SimilarAdapter's selection rules on the data from SimilarActivityTest.seedTwoGroups. Its
 * paths come back as a2, a1, b2, b1, with a2 and b2 the best of their groups. Calls records, in
 * order, which SelectionCallback method toggleSelectAll invokes.
 */
package com.syvizo.clean.activity.adapter;

import com.syvizo.clean.activity.SimilarActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SimilarAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Records which of the two callbacks toggleSelectAll made.
     */
    static class Calls implements SelectionCallback {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onSelectedAll() {
            calls.add("all");
        }

        @Override
        public void onCleared() {
            calls.add("cleared");
        }
    }

    /**
     * Sorts in place and returns the same list, so selections can be compared whatever order
     * getSelectedPaths gives.
     */
    private static List<String> sorted(List<String> paths) {
        Collections.sort(paths);
        return paths;
    }

    @Test
    public void selectAllTakesTheNonBestEvenWhenABestIsSelected() throws Exception {
        String[] paths = SimilarActivityTest.seedTwoGroups(folder);
        // The constructor's listener ignores its flag; these tests watch toggleSelectAll's own
        // callback instead.
        SimilarAdapter adapter = new SimilarAdapter(RuntimeEnvironment.getApplication(), allSelected -> { });
        Calls calls = new Calls();

        adapter.setSelectedPaths(Arrays.asList(paths[0], paths[1]));
        // Although a2, a best image, is selected, the first toggle selects only a1 and b1 and
        // reports "all"; the second clears and reports "cleared".
        adapter.toggleSelectAll(calls);
        assertEquals(sorted(Arrays.asList(paths[1], paths[3])), sorted(adapter.getSelectedPaths()));
        adapter.toggleSelectAll(calls);
        assertEquals(0, adapter.getSelectedCount());
        assertEquals(Arrays.asList("all", "cleared"), calls.calls);
    }

    @Test
    public void setSelectedPathsKeepsKnownPathsAndNullClears() throws Exception {
        String[] paths = SimilarActivityTest.seedTwoGroups(folder);
        SimilarAdapter adapter = new SimilarAdapter(RuntimeEnvironment.getApplication(), allSelected -> { });

        // b2 is kept, while a path the adapter did not load is dropped.
        adapter.setSelectedPaths(Arrays.asList(paths[2], "/nowhere.png"));
        assertEquals(Collections.singletonList(paths[2]), adapter.getSelectedPaths());
        // Null clears the selection instead of failing.
        adapter.setSelectedPaths(null);
        assertEquals(0, adapter.getSelectedCount());
    }

    @Test
    public void afterResetSelectAllSelectsNothing() throws Exception {
        SimilarActivityTest.seedTwoGroups(folder);
        SimilarAdapter adapter = new SimilarAdapter(RuntimeEnvironment.getApplication(), allSelected -> { });
        adapter.resetSelection();
        adapter.toggleSelectAll(new Calls());
        assertEquals(0, adapter.getSelectedCount());
    }
}
