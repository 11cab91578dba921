/*
 * Fills the whole screen with a HorizontalListView whose cells come from a HorizontalImageAdapter
 * for the intent's clazz.
 */
package com.syvizo.clean.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syvizo.clean.activity.adapter.HorizontalImageAdapter;
import com.syvizo.clean.widget.HorizontalListView;

/**
 * A horizontal strip of the images of one clazz (int extra "clazz"), newest first.
 */
public class ClazzActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HorizontalListView listView = new HorizontalListView(this);
        // A missing clazz extra reads as clazz 0; the adapter also gets the list view itself.
        listView.setAdapter(new HorizontalImageAdapter(this, getIntent().getIntExtra("clazz", 0), listView));
        setContentView(listView);
    }
}
