package com.syvizo.clean.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.rey.material.widget.CheckBox;
import com.syvizo.clean.activity.adapter.SelectionCallback;
import com.syvizo.clean.activity.adapter.SimilarAdapter;
import com.syvizo.clean.common.AdapterCallback;
import com.syvizo.clean.uc.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * Similar images under one header per group, with a box that selects every image but the best.
 */
public class SimilarActivity extends Activity implements SelectionCallback, AdapterCallback {
    private CheckBox selectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_similar);

        final SimilarAdapter adapter = new SimilarAdapter(this, this);
        ((StickyGridHeadersGridView) findViewById(R.id.grid)).setAdapter(adapter);

        selectAll = (CheckBox) findViewById(R.id.select_all);
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleSelectAll(SimilarActivity.this);
            }
        });
    }

    @Override
    public void onSelectedAll() {
        onToggleTick(true);
    }

    @Override
    public void onCleared() {
        onToggleTick(false);
    }

    @Override
    public void onToggleTick(boolean allSelected) {
        selectAll.setChecked(allSelected);
    }
}
