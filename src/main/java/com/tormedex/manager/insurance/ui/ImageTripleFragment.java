/*
 * Shows three images in three fixed ImageViews, loaded with Glide from the URLs given to
 * loadImages. The views are looked up when the content view is created, so loadImages must not be
 * called before createContentView, or the fields are still null.
 */
package com.tormedex.manager.insurance.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.application.BaseFragment;

public class ImageTripleFragment extends BaseFragment {
    private ImageView imageView1, imageView2, imageView3;

    private void initViews(View view) {
        imageView1 = view.findViewById(R.id.imageView1);
        imageView2 = view.findViewById(R.id.imageView2);
        imageView3 = view.findViewById(R.id.imageView3);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.fragment_image_triple, viewGroup, false);
        initViews(view);
        return view;
    }

    @Override
    public void loadData() {

    }

    /**
     * Each URL goes to the view in the same position. Glide.with(this) ties each load to this
     * fragment's lifecycle.
     */
    public void loadImages(String imageUrl1, String imageUrl2, String imageUrl3) {
        Glide.with(this).load(imageUrl1).into(imageView1);
        Glide.with(this).load(imageUrl2).into(imageView2);
        Glide.with(this).load(imageUrl3).into(imageView3);
    }

    @Override
    public void initViews() {
    }
}
