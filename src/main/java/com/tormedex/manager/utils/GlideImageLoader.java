package com.tormedex.manager.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide图片加载工具类
 */
public class GlideImageLoader {
    /**
     * 加载图片并设置占位符
     *
     * @param context     上下文对象
     * @param imageUrl    图片URL
     * @param placeholder 占位符资源ID
     * @param imageView   目标ImageView
     */
    public static void loadWithPlaceholder(Context context, String imageUrl, int placeholder, ImageView imageView) {
        // The placeholder resource is shown in imageView until the image from imageUrl is ready.
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholder);
        // Glide.with(context) ties the request to that context's lifecycle, and into() replaces
        // any earlier request on the same ImageView.
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   上下文对象
     * @param imageUrl  图片URL
     * @param imageView 目标ImageView
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
    }
}
