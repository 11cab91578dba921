/*
 * Holds one images row as read by ImageDao, in the column order _id, path, time, finish_date,
 * clazz; only the clazz can change after construction.
 */
package com.syvizo.clean.db;

/**
 * One image row. imageTime and finishDate are milliseconds since the epoch.
 */
public class ImgBean {
    private int imageId;
    private String imagePath;
    private long imageTime;
    private long finishDate;
    private int imgClazz;

    public ImgBean(int imageId, String imagePath, long imageTime, long finishDate, int imgClazz) {
        this.imageId = imageId;
        this.imagePath = imagePath;
        this.imageTime = imageTime;
        this.finishDate = finishDate;
        this.imgClazz = imgClazz;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getImageTime() {
        return imageTime;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public int getImgClazz() {
        return imgClazz;
    }

    /**
     * Changes only this object; nothing here writes the new clazz back to the database.
     */
    public void setImgClazz(int imgClazz) {
        this.imgClazz = imgClazz;
    }
}
