/*
 * Shows one pager page per album group. ImageDao.loadAlbumGroups returns a map of image lists, and
 * dateKeys, passed to the same call, is what turns a page position into a map key. instantiateItem
 * builds a card from the group's first image (month title, photo count, thumbnail) and registers
 * the card with the JazzyViewPager. It also keeps that page's Glide Target in targets, so
 * destroyItem and releaseTargets can clear the load. getCount and notifyDataSetChanged resize
 * targets whenever the number of groups changes, and tapping a page opens AlbumDetailActivity for
 * that page's key.
 */
package com.syvizo.clean.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.syvizo.clean.activity.AlbumDetailActivity;
import com.syvizo.clean.common.EventTracker;
import com.syvizo.clean.common.ImageLoader;
import com.syvizo.clean.common.PixValue;
import com.syvizo.clean.db.ImageDao;
import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.uc.R;
import com.jfeinstein.jazzyviewpager.JazzyViewPager;
import com.jfeinstein.jazzyviewpager.OutlineContainer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AlbumPagerAdapter extends PagerAdapter implements JazzyViewPager.OnSimpleClickListener {
    private List<String> dateKeys;
    private Map<String, List<ImgBean>> imagesByDate;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM");
    private Context context;
    private LayoutInflater inflater;
    private JazzyViewPager viewPager;
    private int itemHeight;
    private int itemWidth;
    /**
     * Holds one Glide Target per page position, so a page's thumbnail request can be cleared when
     * the page goes away. It is null after releaseTargets until getCount or notifyDataSetChanged
     * allocates a new array.
     */
    private Target<?>[] targets;
    private LinearLayout.LayoutParams topParams;
    private LinearLayout.LayoutParams itemParams;

    public AlbumPagerAdapter(Context context, JazzyViewPager jazzyViewPager, int navigationBarHeight) {
        this.context = context;
        dateKeys = new ArrayList<String>();

        imagesByDate = ImageDao.loadAlbumGroups(dateKeys);
        inflater = LayoutInflater.from(context);
        viewPager = jazzyViewPager;

        targets = new Target[imagesByDate.size()];

        itemHeight = PixValue.height.valueOf(1.0f) -
                navigationBarHeight - PixValue.dip.valueOf(148.0f);
        itemWidth = PixValue.width.valueOf(0.75f);
        // The top strip is 10dp narrower than the card and 30dp tall.
        topParams = new LinearLayout.LayoutParams(itemWidth -
                PixValue.dip.valueOf(10.0f), PixValue.dip.valueOf(30.0f));
        itemParams = new LinearLayout.LayoutParams(itemWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void notifyDataSetChanged() {
        // Refills the same map object rather than replacing it, then sizes a fresh targets array
        // to the new group count before the pager asks getCount again.
        imagesByDate.clear();
        imagesByDate.putAll(ImageDao.loadAlbumGroups(dateKeys));

        targets = new Target[imagesByDate.size()];

        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        List<ImgBean> images = getImagesAt(position);

        View view = inflater.inflate(R.layout.album_item, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
        TextView titleView = (TextView) view.findViewById(R.id.item_title);
        TextView countView = (TextView) view.findViewById(R.id.item_text);

        view.findViewById(R.id.item_top).setLayoutParams(topParams);
        view.findViewById(R.id.item_layout).setLayoutParams(itemParams);

        String num = context.getResources().getString(R.string.number_photo, images.size());

        // The "s" is added only above one photo: a group of 1 keeps the resource text as it is,
        // and a group of 3 gets the suffix.
        if (images.size() > 1) {
            num += "s";
        }

        countView.setText(num);
        // Both the title and the thumbnail come from element 0, so every group must hold at least
        // one image; an empty list would throw IndexOutOfBoundsException here.
        titleView.setText(dateFormat.format(new Date(images.get(0).getImageTime())));

        // Storing the Target by position lets destroyItem cancel exactly this load when the page
        // leaves the pager.
        targets[position] = ImageLoader.loadThumbnail(context, images.get(0).getImagePath(), imageView);

        container.addView(view);

        // Registers the card with JazzyViewPager so its transitions can find the page, and so
        // destroyItem can look the view up again with findViewFromObject.
        viewPager.setObjectForPosition(view, position);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // targets is null after releaseTargets, and a slot is null when no load was stored for
        // that page.
        if (targets != null && targets[position] != null) {
            targets[position].getRequest().clear();
        }

        container.removeView(viewPager.findViewFromObject(position));
    }

    private List<ImgBean> getImagesAt(int index) {
        return imagesByDate.get(dateKeys.get(index));
    }

    @Override
    public int getCount() {
        // Rebuild the target array when the number of albums has changed or it was released
        if (targets == null || targets.length != imagesByDate.size()) {
            releaseTargets();
            targets = new Target[imagesByDate.size()];
        }

        return imagesByDate.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager can wrap a page in an OutlineContainer; in that case the first child is the
        // view that instantiateItem returned.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        } else {
            return view == object;
        }
    }

    /**
     * Calls clear() on every stored load's request, then drops the array.
     */
    public void releaseTargets() {
        if (targets == null) {
            return;
        }

        for (int i = 0; i < targets.length; i++) {
            if (targets[i] != null) {
                targets[i].getRequest().clear();
            }
        }

        targets = null;
    }

    @Override
    public void onSimpleClick(int position) {
        EventTracker.trackEvent(context, "相册详情");

        Intent it = new Intent(context, AlbumDetailActivity.class);
        // The detail screen receives the group's key from dateKeys at the tapped position, under
        // the extra name "key".
        it.putExtra("key", dateKeys.get(position));
        context.startActivity(it);
    }
}
