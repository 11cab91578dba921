/*
 * Shows SimilarAdapter's groups in a sticky-header grid, and the activity serves as both of the
 * adapter's callbacks. The select-all box asks the adapter to toggle every image except each
 * group's best.
 */
package com.syvizo.clean.activity;

import android.os.Bundle;
import android.view.View;

import com.syvizo.clean.activity.adapter.SimilarAdapter;
import com.syvizo.clean.uc.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * Similar images under one header per group, with a box that selects every image but the best.
 */
public class SimilarActivity extends SelectAllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar);

        final SimilarAdapter adapter = new SimilarAdapter(this, this);
        ((StickyGridHeadersGridView) findViewById(R.id.grid)).setAdapter(adapter);

        // No initial tick is set here, so the box keeps its layout state until the adapter first
        // reports.
        bindSelectAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleSelectAll(SimilarActivity.this);
            }
        });
    }
}
