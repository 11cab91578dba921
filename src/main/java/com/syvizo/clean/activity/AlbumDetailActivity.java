/*
 * Looks up one month's liked images by the intent's key and shows them as the pages of a CurlView
 * fed by PageBitmapProvider.
 */
package com.syvizo.clean.activity;

import android.app.Activity;
import android.os.Bundle;

import com.syvizo.clean.activity.adapter.PageBitmapProvider;
import com.syvizo.clean.db.ImageDao;
import com.syvizo.clean.db.ImgBean;
import com.syvizo.clean.widget.curlpage.CurlView;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one liked album (extra "key", a yyyy.MM month) as curl pages.
 */
public class AlbumDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A throwaway list takes the month keys; only the map is read here.
        List<ImgBean> images = ImageDao.loadAlbumGroups(new ArrayList<String>())
                .get(getIntent().getStringExtra("key"));
        // A month with no liked images, or a missing key, has no map entry, so the screen closes
        // instead of showing an empty book.
        if (images == null) {
            finish();
            return;
        }

        CurlView curlView = new CurlView(this);
        curlView.setPageProvider(new PageBitmapProvider(this, images));
        setContentView(curlView);
    }
}
