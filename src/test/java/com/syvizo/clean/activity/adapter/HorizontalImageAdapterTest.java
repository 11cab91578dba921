/*
 * Checks that HorizontalImageAdapter adds and removes beans by id, ignoring path, and that its
 * HorizontalListView shows the change after notifyDataSetChanged.
 */
package com.syvizo.clean.activity.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.syvizo.clean.Fixtures;
import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HorizontalImageAdapterTest {

    @Test
    public void addAndRemoveMatchByIdAndTheListFollows() {
        Fixtures.image(1, "/p/a.png", 1, 0, 4, 2);
        Context context = RuntimeEnvironment.getApplication();
        HorizontalListView list = new HorizontalListView(context);
        HorizontalImageAdapter adapter = new HorizontalImageAdapter(context, 2, list);
        list.setAdapter(adapter);

        ImgBean bean = new ImgBean(9, "/p/b.png", 2, 0, 0);
        // addBean returns the new count, 2 with the seeded row, and afterwards the bean's
        // getImgClazz gives 2.
        assertEquals(2, adapter.addBean(bean));
        assertEquals(2, bean.getImgClazz());
        // Id 9 is already held, so this bean with another path is not added and the count stays 2.
        assertEquals(2, adapter.addBean(new ImgBean(9, "/p/c.png", 3, 0, 0)));
        adapter.notifyDataSetChanged();
        assertEquals(2, ((ViewGroup) list.getChildAt(0)).getChildCount());

        // Id 77 is not held, even with a held path, so this gives -1; id 9 with another path
        // removes and leaves 1.
        assertEquals(-1, adapter.removeBean(new ImgBean(77, "/p/a.png", 1, 0, 2)));
        assertEquals(1, adapter.removeBean(new ImgBean(9, "/p/other.png", 0, 0, 0)));
        adapter.notifyDataSetChanged();
        assertEquals(1, ((ViewGroup) list.getChildAt(0)).getChildCount());
    }
}
