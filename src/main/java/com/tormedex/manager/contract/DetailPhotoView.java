/*
 * BaseView extension in which showDetailPhotos forwards to onPhotosUploaded, so overriding the
 * latter handles both calls.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.housePatrol.DetailPhotoBean;

import java.util.List;

public interface DetailPhotoView extends BaseView {
    default void showDetailPhotos(List<DetailPhotoBean> photos) { onPhotosUploaded(photos); }

    default void onPhotosUploaded(List<DetailPhotoBean> detailPhotoBeans) { }
}
