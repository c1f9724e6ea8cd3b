/*
 * Shows images in a swipeable pager inside a full-height dimmed popup, with an optional scrollable
 * text caption. The constructor sets the caption's visibility and height and attaches an adapter
 * built with this popup; the show and remove methods then replace the adapter's image list. Any
 * click routed to onClick closes the popup.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.LayoutRes;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.ImagePagerAdapter;
import com.tormedex.manager.model.Diary;
import com.tormedex.widget.single.DimmedPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@LayoutRes(R.layout.dialog_image_preview)
public class ImagePreviewDialog extends DimmedPopupWindow implements View.OnClickListener {
    @BindView
    ViewPager mImagePager;

    @BindView
    TextView mContent;

    @BindView
    ScrollView mContentScroll;

    ImagePagerAdapter adapter;

    public ImagePreviewDialog(Context context,boolean hideContent) {
        super(context);
        if(hideContent){
            mContent.setVisibility(View.GONE);
        }else{
            mContent.setVisibility(View.VISIBLE);
        }
        // The caption area is one fifth of the screen height, e.g. 384 px on a 1920 px screen; the
        // context must be an Activity for the cast.
        mContentScroll.getLayoutParams().height = ScreenUtils.getScreenSize((Activity) context)[1]/5;
        // The adapter receives this popup, which is also the click listener that closes it.
        adapter = new ImagePagerAdapter(this);

        mImagePager.setAdapter(adapter);

    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void bindViews(Context context) {
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.Animation_style_dialog_imagepreview);
    }

    /**
     * Loads a diary's text and pictures, then moves to pos; the check lets pos equal the picture
     * count, one past the last index.
     */
    public void showDiary(Diary diary,int pos){
        mContent.setText(diary.getContent());
        adapter.setImages(Arrays.asList(diary.getPictures()));
        if(pos<=Arrays.asList(diary.getPictures()).size()){
            mImagePager.setCurrentItem(pos);
        }
    }

    public void resetAdapter() {
        adapter.reset(true);
    }

    public void showImage(String url){
        List<String>  images=new ArrayList<>();
        images.add(url);
        adapter.setImages(images);
    }

    /**
     * Works on a copy, so the caller's list is left unchanged; the list must hold at least one
     * item, since an empty one makes remove(-1) throw.
     */
    public void removeLastImage(List<String> imgs){
        List<String>  images=new ArrayList<>();
        images.addAll(imgs);
        images.remove(images.size()-1);
        adapter.setImages(images);
    }

    public void setImageIndex(int position){
        // Passing true animates the page change.
        mImagePager.setCurrentItem(position,true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
