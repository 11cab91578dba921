/*
 * Keeps the images and similar tables in images.db and serves them through static reads on one
 * helper set by init. Each read walks a cursor into new beans and closes the cursor even when
 * reading fails. Liked images are also grouped by month, and similar rows come back in group
 * order.
 */
package com.syvizo.clean.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The image database. Every read returns a new list.
 */
public class ImageDao extends SQLiteOpenHelper {
    public static final String DATABASE = "images.db";
    /**
     * The type of liked images.
     */
    public static final int LIKED = 4;
    private static final String IMAGE_COLUMNS = "_id, path, time, finish_date, clazz";

    /**
     * Null until init runs; every read dereferences it, so a read before init throws.
     */
    private static ImageDao helper;

    private ImageDao(Context context) {
        super(context, DATABASE, null, 1);
    }

    public static void init(Context context) {
        // Holding the application context keeps the helper from pinning whichever activity or
        // service called init.
        helper = new ImageDao(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, path TEXT, time INTEGER,"
                + " finish_date INTEGER, type INTEGER, clazz INTEGER)");
        db.execSQL("CREATE TABLE similar (_id INTEGER PRIMARY KEY, src_img_id INTEGER, path TEXT,"
                + " date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Newest finish date first, so images of one day stay together.
     */
    public static List<ImgBean> getImagesByType(int type) {
        return queryImages("type = ? ORDER BY finish_date DESC", type);
    }

    /**
     * Oldest first.
     */
    public static List<ImgBean> loadByClazz(int clazz) {
        return queryImages("clazz = ? ORDER BY time", clazz);
    }

    /**
     * Ordered by date, then by source id as text, the order of SimilarAdapter's group keys.
     */
    public static List<SimilarBean> getSimilarImages() {
        List<SimilarBean> beans = new ArrayList<SimilarBean>();
        // Casting the id to text sorts it lexically within a date, so 10 comes before 9; rows of
        // one date and source still stay adjacent.
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT date, src_img_id, path FROM similar"
                + " ORDER BY date, CAST(src_img_id AS TEXT)", null);
        try {
            while (cursor.moveToNext()) {
                beans.add(new SimilarBean(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return beans;
    }

    /**
     * Groups the liked images by the month of their time. keys is cleared and refilled with one
     * "yyyy.MM" key per month, oldest first; the map gives each key its images.
     */
    public static Map<String, List<ImgBean>> loadAlbumGroups(List<String> keys) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy.MM");
        Map<String, List<ImgBean>> groups = new HashMap<String, List<ImgBean>>();
        // The caller's list is emptied first, so it ends up holding exactly the keys of the
        // returned map.
        keys.clear();

        for (ImgBean bean : queryImages("type = ? ORDER BY time", LIKED)) {
            // Formats in the default time zone, so an image near a month boundary falls in the
            // month of the device's zone.
            String key = monthFormat.format(new Date(bean.getImageTime()));
            List<ImgBean> group = groups.get(key);
            // The first image of a month creates its group and its key. Rows come oldest first, so
            // keys come out in ascending month order and each group is oldest first. No liked
            // images gives an empty map and an empty list.
            if (group == null) {
                group = new ArrayList<ImgBean>();
                groups.put(key, group);
                keys.add(key);
            }
            group.add(bean);
        }
        return groups;
    }

    private static List<ImgBean> queryImages(String where, int value) {
        List<ImgBean> beans = new ArrayList<ImgBean>();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT " + IMAGE_COLUMNS
                + " FROM images WHERE " + where, new String[]{String.valueOf(value)});
        try {
            while (cursor.moveToNext()) {
                beans.add(new ImgBean(cursor.getInt(0), cursor.getString(1), cursor.getLong(2),
                        cursor.getLong(3), cursor.getInt(4)));
            }
        } finally {
            cursor.close();
        }
        return beans;
    }
}
