/*
 * Bound to one cell, it toggles that cell's image through the adapter and then updates the
 * select-all tick.
 */
package com.syvizo.clean.activity.adapter;

import android.view.View;

/**
 * Toggles one similar image, then reports whether every non-best image is selected: each group
 * has one best image and one header, so that is the item count less the header count.
 */
class SelectionClickListener implements View.OnClickListener {
    final SimilarAdapter adapter;
    final View convertView;
    final int position;

    SelectionClickListener(SimilarAdapter adapter, View convertView, int position) {
        this.adapter = adapter;
        this.convertView = convertView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(convertView, position);
        // Example: six images in two groups give 6 - 2 = 4 selectable images, so the box ticks
        // once 4 are selected.
        adapter.callback.onToggleTick(adapter.getSelectedCount() == adapter.getCount() - adapter.getNumHeaders());
    }
}
