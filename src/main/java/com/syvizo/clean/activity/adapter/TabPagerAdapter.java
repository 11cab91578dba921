/*
 * Supplies exactly two tabs: position 0 is a LovePictureFragment and every other position a
 * LoveAlbumFragment. getItem creates each fragment at most once. instantiateItem records whichever
 * instance the pager actually shows, so the refresh and clear methods reach the fragments on
 * screen.
 */
package com.syvizo.clean.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.syvizo.clean.activity.love.LoveAlbumFragment;
import com.syvizo.clean.activity.love.LovePictureFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private LovePictureFragment firstFragment;
    private LoveAlbumFragment secondFragment;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Reuse already created fragments
        if (position == 0) {
            if (firstFragment != null) {
                fragment = firstFragment;
            } else {
                firstFragment = new LovePictureFragment();
                fragment = firstFragment;
            }
        } else {
            // Any position other than 0 maps to the second tab.
            if (secondFragment != null) {
                fragment = secondFragment;
            } else {
                secondFragment = new LoveAlbumFragment();
                fragment = secondFragment;
            }
        }

        return fragment;
    }

    /**
     * Keeps the fields on the fragments the pager shows, which after a restore are the restored
     * ones rather than those from getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        if (position == 0) {
            firstFragment = (LovePictureFragment) fragment;
        } else {
            secondFragment = (LoveAlbumFragment) fragment;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two cases that getItem and instantiateItem handle.
        return 2;
    }

    /**
     * Does nothing until getItem or instantiateItem has set that tab's fragment.
     */
    public void refreshSecondTab() {
        if (secondFragment != null) {
            secondFragment.refresh();
        }
    }

    public void refreshFirstTab() {
        if (firstFragment != null) {
            firstFragment.refresh();
        }
    }

    /**
     * Clears the first tab's pictures and makes the second tab show its content. Each step is
     * skipped while that tab's fragment is still unset.
     */
    public void clearTabs() {
        if (firstFragment != null) {
            firstFragment.clearPictures();
        }

        if (secondFragment != null) {
            secondFragment.showContent();
        }
    }
}
