/*
 * Loads an image URL into an ImageView through Glide, showing the placeholder while it loads and
 * the error drawable when loading fails; the request uses the view's own context.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class GlideUtil {

    /**
     * 把 url 的图片加载到 imageView；加载中显示 placeholderResId，url 为空或加载失败显示 errorResId
     */
    public static void load(int placeholderResId, int errorResId, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
