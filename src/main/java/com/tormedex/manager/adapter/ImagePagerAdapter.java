package com.tormedex.manager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the picture preview, one zoomable picture per page; a tap on a picture goes to the
 * click listener (the preview closes).
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final View.OnClickListener clickListener;
    private final List<String> images = new ArrayList<>();
    private boolean rebuildPages;

    public ImagePagerAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Shows these pictures; pages already made are made again, so none keeps an old picture.
     */
    public void setImages(List<String> images) {
        this.images.clear();
        this.images.addAll(images);
        reset(true);
    }

    /**
     * With rebuild, the pages already made are made again from the pictures, so a zoomed or
     * panned picture comes back whole.
     */
    public void reset(boolean rebuild) {
        rebuildPages = rebuild;
        notifyDataSetChanged();
        rebuildPages = false;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return rebuildPages ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView page = new PhotoView(container.getContext());
        page.enable();
        page.setOnClickListener(clickListener);
        Glide.with(container.getContext()).load(images.get(position)).into(page);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
