/*
 * Builds a grid adapter over ImageDao's images of the given type, newest finish date first, and
 * ties the select-all box to that adapter.
 */
package com.syvizo.clean.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.syvizo.clean.activity.adapter.PhotoGridAdapter;
import com.syvizo.clean.db.ImageDao;
import com.syvizo.clean.uc.R;

/**
 * Grid of the images of one type (extra photo_dtype) with a select-all box. Restores the paths in
 * photo_selected and scrolls to photo_index.
 */
public class PhotoGalleryActivity extends SelectAllActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        final PhotoGridAdapter adapter = new PhotoGridAdapter(this,
                ImageDao.getImagesByType(getIntent().getIntExtra("photo_dtype", 0)), false, this);
        // Selection is restored before the grid is bound, so the first cells drawn already show
        // it.
        adapter.restoreSelection(getIntent().getStringArrayListExtra("photo_selected"));

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnScrollListener(adapter);
        grid.setSelection(getIntent().getIntExtra("photo_index", 0));

        // The box must be bound before the onToggleTick below, which would otherwise find it null.
        bindSelectAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.toggleAll(PhotoGalleryActivity.this);
            }
        });
        // Sets the first tick: ticked when every image is selected; an empty grid has 0 of 0
        // selected and so starts ticked.
        onToggleTick(adapter.getSelectedCount() == adapter.getCount());
    }
}
