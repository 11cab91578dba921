/*
 * Handles taps on DateGroupedAdapter's grid checkboxes. The tapped box's tag is its list position,
 * set in getView. The listener flips that entry of adapter.checked, mirrors the flag on the box,
 * then recounts all flags to update the count text and the action view.
 */
package com.syvizo.clean.activity.adapter;

import android.view.View;

import com.syvizo.clean.uc.R;
import com.rey.material.widget.CheckBox;

class GroupCheckListener implements View.OnClickListener {
    final DateGroupedAdapter adapter;

    GroupCheckListener(DateGroupedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.checked[(Integer) v.getTag()]) {
            adapter.checked[(Integer) v.getTag()] = false;
            ((CheckBox) v).setChecked(false);
        } else {
            adapter.checked[(Integer) v.getTag()] = true;
            ((CheckBox) v).setChecked(true);
        }

        if (adapter.countView != null) {
            int checkedCount = 0;

            for (int j = 0; j < adapter.checked.length; j++) {
                if (adapter.checked[j]) {
                    checkedCount++;
                }
            }

            adapter.countView.setText(String.valueOf(checkedCount));

            // With nothing checked, the count text falls back to the menu_select string and the
            // action view is hidden. Any later check makes the view visible again.
            if (checkedCount == 0) {
                adapter.countView.setText(adapter.context.getString(R.string.menu_select));

                adapter.actionView.setVisibility(View.GONE);
            } else {
                if (adapter.actionView.getVisibility() == View.GONE) {
                    adapter.actionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
