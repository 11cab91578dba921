/*
 * Long-press handler for the liked grid that acts on nothing and returns false, so the grid treats
 * the long press as not consumed.
 */
package com.syvizo.clean.activity.love;

import android.view.View;
import android.widget.AdapterView;

class PictureLongClickListener implements AdapterView.OnItemLongClickListener {
    final LovePictureFragment fragment;

    PictureLongClickListener(LovePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        return false;
    }
}
