/*
 * Holds the images of one clazz value for a horizontal strip. reload fetches them with
 * ImageDao.loadByClazz, and addBean and removeBean edit the list by image id and return the new
 * size. getView and getBean present the list reversed, so the last-added bean comes first.
 */
package com.syvizo.clean.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvizo.clean.common.ImageLoader;
import com.syvizo.clean.common.LogUtil;
import com.syvizo.clean.db.ImageDao;
import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.uc.R;
import com.syvizo.clean.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class HorizontalImageAdapter extends BaseAdapter {
    List<ImgBean> beans = null;
    LayoutInflater inflater = null;
    private Context context;
    private int clazz;
    private final HorizontalListView listView;

    public HorizontalImageAdapter(Context context, int clazz, HorizontalListView listView) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clazz = clazz;
        this.listView = listView;

        reload();
    }

    public int getClazz() {
        return clazz;
    }

    public int reload() {
        beans = ImageDao.loadByClazz(clazz);

        return beans.size();
    }

    /**
     * The bean is stamped with this adapter's clazz before the duplicate check, so even a rejected
     * bean ends up tagged. A bean whose image id is already present is not added; only a warning
     * is logged. The list size is returned either way.
     */
    public synchronized int addBean(ImgBean bean) {
        if (beans == null) {
            beans = new ArrayList<ImgBean>();
        }

        bean.setImgClazz(clazz);

        if (!containsBean(bean)) {
            beans.add(bean);
        } else {
            LogUtil.warn("!!isExisteData!!!!!!!!!!!!!!!!!!!!!!");
        }

        return beans.size();
    }

    private boolean containsBean(ImgBean bean) {
        if (beans == null || beans.size() == 0) {
            return false;
        }

        for (ImgBean b : beans) {
            if (b.getImageId() == bean.getImageId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes the first bean with the same image id, by index. Returns the remaining size, or -1
     * when the argument is null or nothing matches. Example: removing id 7 from ids [3, 7, 9]
     * removes index 1 and returns 2.
     */
    public synchronized int removeBean(ImgBean bean) {
        if (bean != null) {
            int index = 0;
            boolean found = false;
            for (ImgBean b : beans) {
                if (b.getImageId() == bean.getImageId()) {
                    found = true;
                    break;
                } else {
                    index++;
                }
            }

            if (!found) {
                index = -1;
            }

            if (index >= 0) {
                // remove(int) returns the removed element, which is null only if the list held a
                // null there.
                if (beans.remove(index) == null) {
                    return -1;
                } else {
                    return beans.size();
                }
            }
        }

        return -1;
    }

    @Override
    public Object getItem(int position) {
        return beans == null ? null : beans.get(position);
    }

    // Items are shown in reverse order, newest first
    public ImgBean getBean(int position) {
        ImgBean bean = null;
        try {
            // Mirrors the position: with 3 beans, position 0 reads index 2 and position 2 reads
            // index 0.
            bean = beans == null ?
                    null :
                    beans.get(getCount() - position - 1);

        } catch (IndexOutOfBoundsException e) {
            // An out-of-range position falls back to the first bean in the list, or to null when
            // the list is empty.
            bean = beans.size() > 0 ? beans.get(0) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.abs_filter_item, null, false);

            holder = new ItemViewHolder();
            holder.preview = (ImageView) convertView.findViewById(R.id.preview);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Uses the same reversal as getBean, so cell 0 shows the last bean in the list.
        holder.bean = beans.get(getCount() - position - 1);

        ImageLoader.loadWithPlaceholder(context, holder.bean.getImagePath(), holder.preview, R.drawable.black_img);

        return convertView;
    }

    /**
     * Empties the list in place and does not notify the view.
     */
    public void clearBeans() {
        if (beans != null) {
            beans.clear();
        }
    }

    static class ItemViewHolder {
        private ImgBean bean;
        private ImageView preview;
    }
}
