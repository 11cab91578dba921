/*
 * Sets ImageDao's shared helper when the process starts, so static reads made by any screen find
 * it already set.
 */
package com.syvizo.clean;

import android.app.Application;

import com.syvizo.clean.db.ImageDao;

/**
 * Opens the image database before any screen reads it.
 */
public class CleanApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageDao.init(this);
    }
}
