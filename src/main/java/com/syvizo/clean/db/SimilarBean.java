/*
 * Holds one row of the similar table as ImageDao reads it. The date stays text, which sorts in
 * time order because its fields have fixed width.
 */
package com.syvizo.clean.db;

/**
 * One image found similar to the source image srcImgId. imageDate reads "yyyy-MM-dd HH:mm:ss".
 */
public class SimilarBean {
    private String imageDate;
    private int srcImgId;
    private String similarImgPath;
    /**
     * Starts false; no constructor or method here sets it.
     */
    public boolean isBest;

    public SimilarBean(String imageDate, int srcImgId, String similarImgPath) {
        this.imageDate = imageDate;
        this.srcImgId = srcImgId;
        this.similarImgPath = similarImgPath;
    }

    public String getImageDate() {
        return imageDate;
    }

    public int getSrcImgId() {
        return srcImgId;
    }

    public String getSimilarImgPath() {
        return similarImgPath;
    }
}
