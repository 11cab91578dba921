/*
 * Shows images in a three-column grid with a checkbox per cell, and tracks the selection as a map
 * from list position to image path. The constructor counts the images into totalCount and can
 * preselect all of them. PhotoCheckListener, toggleAll and restoreSelection change the map, and
 * tickListener or a SelectionCallback learns whether everything is selected. As the grid's scroll
 * listener, the adapter also holds back image loads while the grid moves and re-binds the cells
 * when it stops.
 */
package com.syvizo.clean.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvizo.clean.DisplayUtils;
import com.syvizo.clean.common.AdapterCallback;
import com.syvizo.clean.common.ImageLoader;
import com.syvizo.clean.common.LogUtil;
import com.syvizo.clean.common.PixValue;
import com.syvizo.clean.common.utils.AnimationHelper;
import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.uc.R;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class PhotoGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Keys are positions in images, so the selection only stays meaningful while images keeps its
     * order.
     */
    final ConcurrentMap<Integer, String> selectedPaths = new ConcurrentHashMap<>();
    final Context context;
    final List<ImgBean> images;
    final AdapterCallback tickListener;
    final int itemWidth;
    final int itemHeight;
    private final LayoutInflater inflater;
    /**
     * Set in the constructor and reset by clearSelection. Compared with the selection size to tell
     * whether everything is selected.
     */
    int totalCount = 0;
    /**
     * False while the user drags or flings. getView then skips loading, so scrolling does not
     * queue loads for cells that only pass by.
     */
    private boolean idle = true;
    private AnimationHelper animHelper;

    public PhotoGridAdapter(Context context, List<ImgBean> images,
                            boolean all, AdapterCallback listener) {
        this.context = context;
        this.images = images;
        this.tickListener = listener;
        totalCount = 0;
        int i = 0;

        animHelper = new AnimationHelper(context, R.anim.scale_center_big);

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        itemWidth = (DisplayUtils.getScreenWidth() - PixValue.dip.valueOf(24.0f)) / 3;
        itemHeight = itemWidth;

        // With all set to true, every position starts selected. For example, 4 images give keys 0
        // to 3 and a totalCount of 4.
        if (images != null && images.size() > 0) {
            for (ImgBean img : images) {
                if (all) {
                    selectedPaths.put(i, img.getImagePath());
                }

                totalCount++;

                i++;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                LogUtil.debug("onScrollStateChanged SCROLL_STATE_IDLE");
                idle = true;
                // Re-binds the visible cells so that cells skipped during the scroll now load
                // their images.
                notifyDataSetChanged();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                idle = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<String>();

        // The order follows the map's iteration, which ConcurrentHashMap does not tie to position.
        for (String s : selectedPaths.values()) {
            paths.add(s);
        }

        return paths;
    }

    public void toggleAll(SelectionCallback callback) {
        // Example: 3 selected out of 5 differs from totalCount, so all five positions are put back
        // and onSelectedAll fires. Calling again with 5 of 5 clears the map and fires onCleared.
        if (getSelectedCount() != totalCount) {
            selectedPaths.clear();

            int i = 0;
            for (ImgBean img : images) {
                selectedPaths.put(i, img.getImagePath());
                i++;
            }

            callback.onSelectedAll();
        } else {
            selectedPaths.clear();
            callback.onCleared();
        }

        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Clears the list passed to the constructor, which is the same object the caller holds.
        images.clear();
        selectedPaths.clear();
        totalCount = 0;
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public synchronized void restoreSelection(List<String> selectedPaths) {
        if (selectedPaths != null && selectedPaths.size() != 0) {
            // ConcurrentHashMap allows removal while its entry set is being iterated, so paths
            // missing from the given list are dropped in this single pass.
            for (Map.Entry<Integer, String> entry : this.selectedPaths.entrySet()) {
                if (!selectedPaths.contains(entry.getValue())) {
                    this.selectedPaths.remove(entry.getKey());
                }
            }

            int index;

            // Each path not yet in the map is put at the first position whose image has that path.
            // Paths not found among the images are skipped.
            for (String path : selectedPaths) {
                if (!this.selectedPaths.containsValue(path)) {
                    index = indexOfPath(path);

                    if (index > -1) {
                        this.selectedPaths.put(index, path);
                    }
                }
            }
        } else {
            // A null or empty list clears the whole selection.
            this.selectedPaths.clear();
        }
    }

    private int indexOfPath(String path) {
        for (int i = 0; i < images.size(); i++) {
            if (path.equals(images.get(i).getImagePath())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.abs_grid_item, null);

            PhotoViewHolder holder = new PhotoViewHolder();

            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.photo.setMaxHeight(itemHeight);
            holder.photo.setMaxWidth(itemWidth);

            holder.checkBox = (CheckBox)
                    convertView.findViewById(R.id.photo_check_btn);

            convertView.setTag(holder);

            animHelper.animateItem(convertView, position);
        }

        PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();

        final ImgBean bean = images.get(position);

        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setTag(position);

        if (selectedPaths.containsKey(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // A new listener on each bind ties the box to this position, view and bean, replacing the
        // listener left from the cell's previous position.
        holder.checkBox.setOnClickListener(new PhotoCheckListener(this,
                position, convertView, bean));

        // A recycled cell keeps its old image until a load runs, and no load runs while the grid
        // is scrolling.
        if (holder.photo.getDrawable() == null) {
            holder.photo.setImageResource(R.drawable.black_img2);
        }

        // Images are only loaded while the list is not scrolling
        if (idle) {
            ImageLoader.loadWithPlaceholder(context, bean.getImagePath(), holder.photo, R.drawable.black_img2);
        }

        return convertView;
    }

    static class PhotoViewHolder {
        public ImageView photo;
        public CheckBox checkBox;

        private PhotoViewHolder() {
        }
    }
}
