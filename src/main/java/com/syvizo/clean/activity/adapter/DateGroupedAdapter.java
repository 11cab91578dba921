/*
 * Shows a list of images in a grid with sticky date headers and optional checkboxes. groupByDay
 * buckets the images into groups by whole UTC day of getFinishDate, while headerDates keeps each
 * day in the order it first appears. The header callbacks read these two structures, and getView
 * binds cells by list position. checked holds one flag per image; the shared GroupCheckListener
 * flips the flags and getCheckedPaths reads them. notifyDataSetChanged rebuilds both the flags and
 * the grouping, so every refresh, including setSelectionMode, drops all checks.
 */
package com.syvizo.clean.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvizo.clean.DisplayUtils;
import com.syvizo.clean.common.ImageLoader;
import com.syvizo.clean.common.PixValue;
import com.syvizo.clean.common.utils.AnimationHelper;
import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.uc.R;
import com.rey.material.widget.CheckBox;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

public class DateGroupedAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    final Context context;
    final int thumbWidth;
    final int thumbHeight;
    /**
     * countView and actionView are package-visible so GroupCheckListener can show the checked
     * count and show or hide the action view.
     */
    TextView countView;
    View actionView;
    /**
     * Holds one flag per image, indexed by list position. It must match the size of images, which
     * is why notifyDataSetChanged reallocates it.
     */
    boolean[] checked;
    private List<Long> headerDates;
    /**
     * Equals 86,400,000 ms. Dividing an epoch timestamp by it gives whole days since the epoch,
     * counted in UTC.
     */
    private final long dayMillis = 1000 * 60 * 60 * 24;
    private SimpleDateFormat headerFormat = new SimpleDateFormat("yyyy-MM-dd");
    private boolean selectionMode = false;
    private TreeMap<Long, List<ImgBean>> groups = new TreeMap<Long, List<ImgBean>>();
    private List<ImgBean> images;
    private AnimationHelper animHelper;
    private View.OnClickListener checkListener = new GroupCheckListener(this);

    public DateGroupedAdapter(Context context, List<ImgBean> images, TextView countView, View actionView) {
        this.context = context;
        this.images = images;
        this.countView = countView;
        this.actionView = actionView;
        // Headers are formatted in UTC because the day numbers come from UTC epoch milliseconds.
        // For example, day 1 (finish times from 86,400,000 to 172,799,999 ms) prints as 1970-01-02
        // whatever the device time zone.
        headerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        animHelper = new AnimationHelper(context, R.anim.scale_center_big);

        // Three square columns share the screen width left after PixValue.dip.valueOf(24.0f). For
        // example, a 72 px margin on a 1080 px screen gives cells 336 px wide.
        thumbWidth = (DisplayUtils.getScreenWidth() - PixValue.dip.valueOf(24.0f)) / 3;
        thumbHeight = thumbWidth;

        groupByDay();

        checked = new boolean[this.images.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
        }
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public void notifyDataSetChanged() {
        checked = new boolean[images.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
        }

        // groupByDay only adds to groups, so the map is emptied first; otherwise every image would
        // be counted twice.
        groups.clear();

        groupByDay();

        super.notifyDataSetChanged();
    }

    /**
     * Example: finish dates of 90,000,000, 100,000,000 and 200,000,000 ms give days 1, 1 and 2.
     * headerDates becomes [1, 2], and groups maps day 1 to two beans and day 2 to one.
     */
    public void groupByDay() {
        headerDates = new ArrayList<Long>();

        for (ImgBean bean : images) {
            // contains is a linear search using boxed Long equality, so each image costs one pass
            // over the headers found so far.
            if (headerDates.contains(bean.getFinishDate() / dayMillis)) {
                groups.get(bean.getFinishDate() / dayMillis).add(bean);
            } else {
                headerDates.add(bean.getFinishDate() / dayMillis);

                List<ImgBean> itemBeans = new ArrayList<ImgBean>();
                itemBeans.add(bean);
                groups.put(bean.getFinishDate() / dayMillis, itemBeans);
            }
        }
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.abs_similar_header, parent, false);
            holder = new HeaderViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Header order follows headerDates, which is the order of first appearance in images, not
        // the sorted key order of groups.
        Long day = headerDates.get(section);

        // Turns the day number back into UTC midnight, which is formatted in UTC so that it names
        // the same day.
        holder.title.setText(headerFormat.format(new Date(day * dayMillis)));
        return convertView;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public ImgBean getImage(int which) {
        return images.get(which);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;

        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.abs_grid_item, null);

            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.photo_check_btn);
            holder.photo.setMaxHeight(thumbHeight);
            holder.photo.setMaxWidth(thumbWidth);
            holder.bestBadge = convertView.findViewById(R.id.photobest);

            convertView.setTag(holder);

            // Only newly inflated cells get the entry animation; recycled cells skip it.
            animHelper.animateGridItem(convertView, position, this);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        final ImgBean bean = getImage(position);

        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        holder.checkBox.setTag(position); // 定位check与list顺序的一致性

        // The box state is set again on every bind because a recycled cell still carries its
        // previous position's state.
        if (checked[position]) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(checkListener);

        // Only a cell with no image yet gets the placeholder; a recycled cell keeps its old image
        // until the load replaces it.
        if (holder.photo.getDrawable() == null) {
            holder.photo.setImageResource(R.drawable.black_img2);
        }

        ImageLoader.loadWithPlaceholder(context, bean.getImagePath(), holder.photo, R.drawable.black_img2);
        return convertView;
    }

    @Override
    public int getCountForHeader(int position) {
        return groups.get(headerDates.get(position)).size();
    }

    @Override
    public int getNumHeaders() {
        // groups and headerDates always hold the same set of days, so this equals
        // headerDates.size().
        return groups.size();
    }

    public List<String> getCheckedPaths() {
        List<String> paths = new ArrayList<String>();

        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                paths.add(images.get(i).getImagePath());
            }
        }

        return paths;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // notifyDataSetChanged also reallocates checked, so entering or leaving selection mode
        // clears every check.
        notifyDataSetChanged();
    }

    private class GridViewHolder {
        public ImageView photo;
        public CheckBox checkBox;
        public View bestBadge;
    }

    protected class HeaderViewHolder {
        TextView title;
    }
}
