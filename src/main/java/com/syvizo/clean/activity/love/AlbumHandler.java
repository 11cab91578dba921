/*
 * Handles any message by scrolling the fragment's pager, with animation, to the adapter's last
 * page; LoveAlbumFragment.refresh posts it after its jump.
 */
package com.syvizo.clean.activity.love;

import android.os.Handler;
import android.os.Message;

class AlbumHandler extends Handler {

    final LoveAlbumFragment fragment;

    AlbumHandler(LoveAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.pager.setCurrentItem(fragment.adapter.getCount() -1 , true);
    }
}
