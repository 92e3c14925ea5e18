package com.cyvirel.zzyzj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {
    /** Loads url into view, showing placeholder while loading and when url is null or fails. */
    public static void loadImg(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
