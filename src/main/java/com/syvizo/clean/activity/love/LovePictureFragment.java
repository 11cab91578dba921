/*
 * Shows liked images in a date-grouped grid whose headers scroll away, and opens
 * PhotoGalleryActivity on a click. The adapter, refresh and PictureHandler all work on the same
 * images list in place: refresh empties it and notifies the adapter, then PictureHandler refills
 * it from ImageDao 300 ms later and updates the empty view. onCreateView loads the list, but
 * clearPictures empties it straight away, so the grid stays blank until refresh runs.
 */
package com.syvizo.clean.activity.love;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.syvizo.clean.activity.PhotoGalleryActivity;
import com.syvizo.clean.activity.adapter.DateGroupedAdapter;
import com.syvizo.clean.common.EventTracker;
import com.syvizo.clean.common.LogUtil;
import com.syvizo.clean.common.utils.SelectionUtils;
import com.syvizo.clean.db.ImageDao;
import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.uc.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LovePictureFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private StickyGridHeadersGridView gridView;
    DateGroupedAdapter adapter;

    List<ImgBean> images;
    private Handler handler = new PictureHandler(this);

    private View emptyLayout;

    public LovePictureFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_love_picture, parent, false);


        emptyLayout = view.findViewById(R.id.item_layout);
        gridView = (StickyGridHeadersGridView) view.findViewById(R.id.gv_photos);
        // setChoiceMode needs Honeycomb (API 11), so older devices run without single choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            gridView.setChoiceMode(StickyGridHeadersGridView.CHOICE_MODE_SINGLE);
        }
        // A fully transparent selector hides the default pressed highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        gridView.setAreHeadersSticky(false);

        images = ImageDao.getImagesByType(ImageDao.LIKED);

        // Runs on the freshly loaded list, but clearPictures below hides the empty layout again.
        updateEmptyState();

        // The adapter gets the very list that refresh clears and PictureHandler appends to before
        // each notifyDataSetChanged.
        adapter = new DateGroupedAdapter(getActivity(),
                images, null, null);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);

        gridView.setOnItemLongClickListener(new PictureLongClickListener(this));


        clearPictures();

        return view;
    }


    public void refresh() {
        LogUtil.log("LovePictureFragment.....refresh");
        // Does nothing until onCreateView has set images.
        if(images != null) {
            images.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new DateGroupedAdapter(getActivity(),
                        images, null, null);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // After 300 ms PictureHandler appends a fresh query to the emptied list and updates
            // the empty state. A reload still pending is dropped, so only one append follows the
            // clear.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 300);
        }

    }


    /**
     * Hides the empty layout whatever the count, so it needs onCreateView to have run; a null
     * images list is tolerated.
     */
    public void clearPictures() {
        if(images != null){
            images.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        emptyLayout.setVisibility(View.GONE);

    }

    /**
     * Package-private so PictureHandler can call it after refilling the list.
     */
    final void updateEmptyState() {
        if (images.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (adapter != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("查看入口", getString(R.string.m_has_bean_finish));
            // Logs a see_preview event whose one parameter is the entry point, here the
            // m_has_bean_finish string.
            EventTracker.onEvent(getActivity(), "see_preview", map);


            try {
                LogUtil.log("查看预览图,position:" + position);

                Intent intent = new Intent(getActivity(),
                        PhotoGalleryActivity.class);
                intent.putExtra("photo_dtype", ImageDao.LIKED);
                intent.putExtra("photo_index", position);

                intent.putExtra("photo_selected",
                        SelectionUtils.toArrayList(null));


                startActivity(intent);
                // The same animation is used for the entering and the leaving activity.
                getActivity().overridePendingTransition(R.anim.activity_expand,
                        R.anim.activity_expand);

            } catch (Exception e) {
                // Any failure while building or starting the intent is only printed, so a click
                // can silently do nothing.
                e.printStackTrace();
            }
        }
    }

}
