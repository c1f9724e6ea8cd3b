/*
 * Builds one fragment per picture address. createFragment packs the address into the arguments
 * Bundle under IMAGE_URL, and PictureFragment reads it back in onCreateView and loads it into a
 * full-size ImageView with Glide. Keeping the address in the arguments rather than in a field lets
 * the framework restore it when it recreates the fragment.
 */
package com.tormedex.manager.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Makes the pages of the picture viewer: one page showing one picture, made from its address.
 */
public class FragmentFactory {

    public static Fragment createFragment(String imageUrl) {
        PictureFragment fragment = new PictureFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PictureFragment.IMAGE_URL, imageUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * One picture, whole, on a black page.
     */
    public static class PictureFragment extends Fragment {
        /**
         * Key shared by createFragment and onCreateView; renaming it in only one place loses the
         * address.
         */
        static final String IMAGE_URL = "imageUrl";

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setBackgroundColor(Color.BLACK);
            // Arguments are null only when the fragment was made without createFragment; the
            // address is then null.
            String imageUrl = getArguments() == null ? null : getArguments().getString(IMAGE_URL);
            // with(this) ties the load to this fragment's lifecycle.
            Glide.with(this).load(imageUrl).into(imageView);
            return imageView;
        }
    }
}
