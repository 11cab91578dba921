/*
 * Gives grid screens a select-all box. Subclasses call bindSelectAll after setContentView. Adapter
 * callbacks then set its tick: true after select-all, false after clear, or as reported after a
 * single cell's toggle.
 */
package com.syvizo.clean.activity;

import android.app.Activity;
import android.view.View;

import com.rey.material.widget.CheckBox;
import com.syvizo.clean.activity.adapter.SelectionCallback;
import com.syvizo.clean.common.AdapterCallback;
import com.syvizo.clean.uc.R;

/**
 * A grid screen with a select-all box whose tick follows the grid's selection.
 */
abstract class SelectAllActivity extends Activity implements SelectionCallback, AdapterCallback {
    /**
     * Null until bindSelectAll runs; any tick callback before that throws.
     */
    private CheckBox selectAll;

    /**
     * Finds the select_all box of the content view; a click on it runs onClick.
     */
    void bindSelectAll(View.OnClickListener onClick) {
        selectAll = (CheckBox) findViewById(R.id.select_all);
        selectAll.setOnClickListener(onClick);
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
