/*
 * Describes one image or video entry by its URL and three flags: whether it is the add entry,
 * whether delete is shown, and whether it is a video.
 */
package com.tormedex.manager.model.housePatrol;

public class DetailPhotoBean {

    /**
     * 图片或视频地址
     */
    private String imageUrl;

    /**
     * 是否是新增图片
     */
    private boolean isAddImage;

    /**
     * 是否显示删除
     */
    private boolean isShowDelete = true;

    /**
     * 是否是视频
     */
    private boolean isVideo;

    public String getImageUrl() {
        // Returns the field as it is, so it is null until setImageUrl runs; the delete flag starts
        // true and the other two flags start false.
        return imageUrl;
    }

    public boolean isAddImage() {
        return isAddImage;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setAddImage(boolean addImage) {
        isAddImage = addImage;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
