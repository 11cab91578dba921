/*
 * Shows the liked album in a JazzyViewPager with the tablet transition, switching to an empty
 * layout when the adapter has no pages. refresh notifies the adapter, jumps without animation to
 * four pages before the end and then posts to AlbumHandler, which animates the last stretch 500 ms
 * later. onDestroyView cancels that pending message and releases the adapter's targets.
 */
package com.syvizo.clean.activity.love;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvizo.clean.activity.MainActivity;
import com.syvizo.clean.activity.adapter.AlbumPagerAdapter;
import com.syvizo.clean.common.LogUtil;
import com.syvizo.clean.uc.R;
import com.jfeinstein.jazzyviewpager.FixedSpeedScroller;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;

public class LoveAlbumFragment extends Fragment {

    private View emptyLayout;
    JazzyViewPager pager;

    AlbumPagerAdapter adapter;
    Handler handler = new AlbumHandler(this);

    public LoveAlbumFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_love_album, container,
                false);

        emptyLayout = view.findViewById(R.id.item_layout);

        pager = (JazzyViewPager) view.findViewById(R.id.viewpager);
        // The host activity has to be a MainActivity for this cast; the last argument is 3/20 of
        // its screen height.
        adapter = new AlbumPagerAdapter(getActivity(), pager, ((MainActivity)getActivity()).getScreenHeight() * 3 / 20);
        pager.setAdapter(adapter);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        pager.setOnSimpleClickListener(adapter);


        updateEmptyState();

        FixedSpeedScroller scroller = new FixedSpeedScroller(getActivity());
        scroller.setDuration(0);
        scroller.attachTo(pager);

        FixedSpeedScroller slowScroller = new FixedSpeedScroller(getActivity());
        slowScroller.setDuration(2000);
        slowScroller.attachTo(pager);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void refresh() {
        LogUtil.log("LoveAlbumFragment.....refresh");
        if(adapter != null){
            adapter.notifyDataSetChanged();
            updateEmptyState();
        }

        if(pager != null){
            // Example: with 10 pages the pager jumps to index 6, and with 4 or fewer it jumps to
            // index 0; AlbumHandler then scrolls to the last index.
            pager.setCurrentItem(adapter.getCount() - 4 > 0 ? adapter.getCount() - 4 : 0, false);
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    public void showContent() {
        emptyLayout.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
    }

    private void updateEmptyState() {
        if (adapter.getCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops a scroll still pending from refresh, so the handler doesn't reach the pager after
        // the view is gone.
        handler.removeMessages(0);
        adapter.releaseTargets();
    }

}
