/*
 * Hosts a ViewPager of the two tabs from TabPagerAdapter and refreshes a tab's contents whenever
 * it becomes current. The first tab refreshes on resume and on selection. The second refreshes on
 * selection, after clearTabs has run.
 */
package com.syvizo.clean.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.syvizo.clean.activity.adapter.TabPagerAdapter;
import com.syvizo.clean.common.PixValue;
import com.syvizo.clean.uc.R;

/**
 * Two swipeable tabs: liked pictures (0) and liked albums (1).
 */
public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private TabPagerAdapter tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pager = (ViewPager) findViewById(R.id.pager);
        tabs = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(tabs);
        // The activity is its own page listener, so onPageSelected drives the refreshes.
        pager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pager adds its fragments on its first layout; the posted refresh runs after it, once
        // those fragments have their views.
        pager.post(new Runnable() {
            @Override
            public void run() {
                // Only the first tab refreshes on resume; a resumed second tab stays as it was
                // until it is selected again.
                if (pager.getCurrentItem() == 0) {
                    // Runs queued fragment transactions now rather than later, so refreshFirstTab
                    // sees the tab's fragment added.
                    getSupportFragmentManager().executePendingTransactions();
                    tabs.refreshFirstTab();
                }
            }
        });
    }

    public int getScreenHeight() {
        return PixValue.height.valueOf(1.0f);
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            tabs.refreshFirstTab();
        } else {
            tabs.clearTabs();
            tabs.refreshSecondTab();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
