/*
 * Toggles the selection for one grid cell of PhotoGridAdapter. Each listener is bound to a
 * position, the cell view and its image. A tap adds or removes that position's path in
 * selectedPaths and updates the cell's checkbox. It then tells tickListener whether the selection
 * size equals totalCount.
 */
package com.syvizo.clean.activity.adapter;

import android.view.View;

import com.syvizo.clean.db.ImgBean;

class PhotoCheckListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final int position;
    final View view;
    final ImgBean bean;

    PhotoCheckListener(PhotoGridAdapter adapter, int position,
                       View view, ImgBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The list may have shrunk since this cell was bound, for example after clearSelection. In
        // that case nothing is toggled, but the callback below still runs.
        if (adapter.getCount() > position) {
            if (adapter.selectedPaths.containsKey(position)) {
                adapter.selectedPaths.remove(position);
                ((PhotoGridAdapter.PhotoViewHolder) view.getTag()).checkBox.setChecked(false);
            } else {
                adapter.selectedPaths.put(position, bean.getImagePath());
                ((PhotoGridAdapter.PhotoViewHolder) view.getTag()).checkBox.setChecked(true);
            }
        }

        adapter.tickListener.onToggleTick(adapter.selectedPaths.size() == adapter.totalCount);
    }
}
