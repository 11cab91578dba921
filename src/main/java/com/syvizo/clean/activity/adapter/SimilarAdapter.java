/*
 * Feeds a sticky-header grid with similar images from ImageDao, three square cells per row.
 * rebuild groups the beans by image date plus source image id, flags the largest file of each
 * group as best and records the grid position of every other bean. Selection is a map from grid
 * position to path that toggleSelection, setSelectedPaths and toggleSelectAll change. Headers come
 * from the sorted group keys while items come in beans order, so the two line up only if
 * getSimilarImages returns beans already grouped in that order. Calling rebuild, including through
 * getGroupCount, drops every selection.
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
import com.syvizo.clean.common.AdapterCallback;
import com.syvizo.clean.common.ImageLoader;
import com.syvizo.clean.common.PixValue;
import com.syvizo.clean.common.utils.AnimationHelper;
import com.syvizo.clean.db.ImageDao;
import com.syvizo.clean.db.SimilarBean;
import com.syvizo.clean.uc.R;
import com.rey.material.widget.CheckBox;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SimilarAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private List<SimilarBean> beans;//所有的相似图片

    /**
     * Keyed by imageDate + "$" + srcImgId; the TreeMap sorts these strings, which fixes the header
     * order.
     */
    private TreeMap<String, List<SimilarBean>> groups = new TreeMap<String, List<SimilarBean>>();
    private List<String> groupKeys;

    /**
     * Position to path. A concurrent map lets setSelectedPaths remove entries while iterating over
     * them, which a plain HashMap would reject with ConcurrentModificationException.
     */
    private final ConcurrentMap<Integer, String> selectedPaths = new ConcurrentHashMap<Integer, String>();
    /**
     * Grid positions of every bean not flagged best; toggleSelectAll copies this map into the
     * selection.
     */
    private final Map<Integer, String> nonBestPaths = new HashMap<Integer, String>();
    private final Context context;
    private int index = 0;

    private AnimationHelper animator;

    final AdapterCallback callback;


    final int itemWidth;
    final int itemHeight;

    public SimilarAdapter(Context context, AdapterCallback callback) {
        this.context = context;
        this.callback = callback;

        animator = new AnimationHelper(context, R.anim.scale_center_big);

        // Example: a 1080 px screen at density 3 loses 72 px to the 24 dp, giving (1080 - 72) / 3
        // = 336 px per square cell.
        itemWidth = (DisplayUtils.getScreenWidth() - PixValue.dip.valueOf(24)) / 3;// 3列
        itemHeight = itemWidth;

        rebuild();

    }

    /**
     * Re-queries and regroups on each call, which also clears the selection.
     */
    public int getGroupCount() {
        rebuild();
        return groups.size();
    }


    public void rebuild() {
        beans = ImageDao.getSimilarImages();
        groups.clear();
        selectedPaths.clear();
        nonBestPaths.clear();
        index = 0;


        //计算每个group
        for (SimilarBean bean : beans) {
            // Each key is built only once: the first bean with an unseen key collects all its
            // matches, and later beans with the same key are skipped. The scan is quadratic in the
            // number of beans.
            if (!groups.containsKey(bean.getImageDate() + "$" + bean.getSrcImgId())) {//用图片的日期和原始图片的id作为分组条件
                //此分类项没有被记录过
                List<SimilarBean> sames = new ArrayList<SimilarBean>();
                SimilarBean best = null;


                for (SimilarBean bean2 : beans) {
                    if (bean2.getImageDate().equals(bean.getImageDate()) && bean2.getSrcImgId() == bean.getSrcImgId()) {
                        sames.add(bean2);
                        // Best is the largest file; on equal size the earlier bean stays, and a
                        // missing file counts as length 0.
                        if (best == null || new File(bean2.getSimilarImgPath()).length() > new File(best.getSimilarImgPath()).length()) {//当前bean较大
                            best = bean2;
                        }
                    }
                }

                if (best != null) {
                    best.isBest = true;
                }
                groups.put(bean.getImageDate() + "$" + bean.getSrcImgId(), sames);
            }
        }

        //记录每一个非最佳bean所在的position
        int position = 0;
        // Positions count every bean in list order, the same index getView and getItem use.
        for (SimilarBean bean : beans) {
            if (!bean.isBest) {
                nonBestPaths.put(position, bean.getSimilarImgPath());
            }
            position += 1;

        }

        groupKeys = new ArrayList<String>(groups.keySet());
    }

    @Override
    public View getHeaderView(int position, View header, ViewGroup parent) {
        HeaderHolder holder;
        if (header == null) {
            header = LayoutInflater.from(context).inflate(
                    R.layout.abs_similar_header, parent, false);
            holder = new HeaderHolder();
            holder.headerText = (TextView) header.findViewById(R.id.tv_header);
            header.setTag(holder);
        } else {
            holder = (HeaderHolder) header.getTag();
        }

        String dateKey = groupKeys.get(position);
        // Shows the first ten characters of the key, which start with the image date; a key
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        holder.headerText.setText(dateKey.substring(0, 10));
        return header;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.abs_grid_item, null);
            holder.imgPhoto = (ImageView) convertView.findViewById(R.id.photo);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.photo_check_btn);
            holder.imgPhoto.setMaxHeight(itemHeight);
            holder.imgPhoto.setMaxWidth(itemWidth);
            holder.best = convertView.findViewById(R.id.photobest);

            convertView.setTag(holder);

            // Only newly inflated cells are animated; recycled ones skip this branch.
            animator.animateItem(convertView, position, this);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final SimilarBean bean = beans.get(position);

        // Recycled cells keep old state, so the best badge and check state are reset from the bean
        // and selectedPaths on every bind.
        holder.best.setVisibility(bean.isBest ? View.VISIBLE : View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setTag(position);


        if (selectedPaths.containsKey(position)) {
            holder.checkBox
                    .setChecked(true);
        } else {
            holder.checkBox
                    .setChecked(false);
        }

        // A fresh listener carries the current position, since a recycled view may have shown
        // another position before.
        holder.checkBox.setOnClickListener(new SelectionClickListener(this, convertView, position));

        // The placeholder is set only on an empty view; a recycled view keeps its previous picture
        // until ImageLoader sets the new one.
        if (holder.imgPhoto.getDrawable() == null) {
            holder.imgPhoto.setImageResource(R.drawable.black_img2);
        }

        ImageLoader.displayImage(context, bean.getSimilarImgPath(),
                holder.imgPhoto, R.drawable.black_img2);

        return convertView;
    }


    /**
     * Makes the selection match paths: entries whose path is absent are dropped, then each missing
     * path is added at the first position whose bean has that path. Paths not found in beans are
     * ignored, and a duplicated path yields one entry.
     */
    public synchronized void setSelectedPaths(List<String> paths) {
        if (paths == null || paths.size() == 0) {
            selectedPaths.clear();
        } else {
            for (Map.Entry<Integer, String> entry : selectedPaths.entrySet()) {
                if (!paths.contains(entry.getValue())) {
                    selectedPaths.remove(entry.getKey());
                }
            }

            for (String path : paths) {
                if (!selectedPaths.containsValue(path)) {
                    int index = indexOfPath(path);
                    if (index > -1) {
                        selectedPaths.put(index, path);
                    }
                }
            }
        }
    }

    private int indexOfPath(String path) {
        int index = 0;
        for (SimilarBean bean : beans) {
            if (path.equals(bean.getSimilarImgPath())) {
                return index;
            }
            index += 1;
        }
        return -1;
    }

    @Override
    public int getCountForHeader(int header) {
        return groups.get(groupKeys.get(header)).size();
    }

    @Override
    public int getNumHeaders() {
        return groups.size();
    }

    /**
     * Returns a new list whose order follows the hash map, not grid position.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedList = new ArrayList<String>();
        for (String path : selectedPaths.values()) {
            selectedList.add(path);
        }
        return selectedList;
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public void toggleSelection(View convertView, int position) {

        // Positions at or beyond getCount are ignored. The check box is set directly on the given
        // view, so no notifyDataSetChanged is needed.
        if (getCount() > position) {
            if (selectedPaths.containsKey(position)) {
                selectedPaths.remove(position);
                ((ViewHolder) convertView.getTag()).checkBox.setChecked(false);
            } else {
                selectedPaths.put(position, ((SimilarBean) getItem(position)).getSimilarImgPath());
                ((ViewHolder) convertView.getTag()).checkBox.setChecked(true);
            }
        }
    }

    /**
     * Selects all non-best items unless the selection is already non-empty and made only of
     * non-best items, in which case it clears. Example: with one non-best item checked, pressing
     * clears everything; with one best item checked, pressing selects exactly the non-best set.
     */
    public void toggleSelectAll(SelectionCallback selectionCallback) {
        if (selectedPaths.size() == 0 || !selectionOnlyNonBest()) {
            selectedPaths.clear();
            for (Map.Entry<Integer, String> entry : nonBestPaths.entrySet()) {
                selectedPaths.put(entry.getKey(), entry.getValue());
            }
            selectionCallback.onSelectedAll();
        } else {
            selectedPaths.clear();
            selectionCallback.onCleared();
        }
        notifyDataSetChanged();
    }

    /**
     * An empty selection counts as true here; toggleSelectAll tests emptiness first.
     */
    private boolean selectionOnlyNonBest() {
        for(Map.Entry<Integer, String> entry : selectedPaths.entrySet()){
            if (!nonBestPaths.containsKey(entry.getKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clearing nonBestPaths as well means toggleSelectAll selects nothing until the next rebuild.
     */
    public void resetSelection() {
        nonBestPaths.clear();
        selectedPaths.clear();
    }

    public class ViewHolder {
        public ImageView imgPhoto;
        public CheckBox checkBox;
        public View best;
    }

    protected class HeaderHolder {
        TextView headerText;
    }

}
