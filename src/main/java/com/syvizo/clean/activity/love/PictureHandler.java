/*
 * Handles any message by appending a new LIKED query to the fragment's images list, notifying the
 * adapter and updating the empty layout. Because it appends, it relies on refresh having emptied
 * the list first; otherwise items appear twice.
 */
package com.syvizo.clean.activity.love;

import android.os.Handler;
import android.os.Message;

import com.syvizo.clean.db.ImageDao;

class PictureHandler extends Handler {
    final LovePictureFragment fragment;

    PictureHandler(LovePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if(fragment.images != null){
            fragment.images.addAll(ImageDao.getImagesByType(ImageDao.LIKED));
        }

        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }

        fragment.updateEmptyState();
    }
}
