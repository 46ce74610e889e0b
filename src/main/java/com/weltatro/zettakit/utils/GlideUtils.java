/*
 * Loads images into ImageViews through Glide in four styles: rounded corners, circle crop, centre
 * crop, and an uncached fit-centre load. Each method returns without loading when the context or
 * path is null, and catches and prints any exception thrown while building or starting the
 * request.
 */
package com.weltatro.zettakit.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.weltatro.zettakit.R;


public class GlideUtils {


    /**
     * The radius is given in dp and converted to pixels by ScreenUtil.dip2px before it reaches the
     * transform; the same icon serves as placeholder and error image.
     */
    public static void loadImageRound(Context context, Object path, ImageView view, int radius) {
        if (context == null || path == null) {
            return;
        }
        try {
            RequestOptions options = new RequestOptions();
            options = options.bitmapTransform(new CenterCropRoundCornerTransform(ScreenUtil.dip2px(context, radius)));
            options = options.error(R.mipmap.rc_ad_list_other_icon).placeholder(R.mipmap.rc_ad_list_other_icon);
            Glide.with(context).load(path).apply(options).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops to a circle, showing the same drawable while loading and on failure.
     */
    public static void loadImageCircle(Context context, Object path, ImageView view) {
        if (context == null || path == null) {
            return;
        }
        try {
            RequestOptions options = new RequestOptions();
            options = options.bitmapTransform(new CircleCrop())
                    .error(R.mipmap.touxiang)
                    .placeholder(R.mipmap.touxiang);
            Glide.with(context).load(path).apply(options).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadImage(Context context, Object path, ImageView view) {
        if (context == null || path == null) {
            return;
        }
        try {
            // Centre-crops to fill the view; only an error image is set, with no placeholder.
            Glide.with(context).load(path).centerCrop().error(R.mipmap.chucuo).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips both Glide's memory and disk caches, so each call fetches the path afresh instead of
     * reusing an earlier result.
     */
    public static void loadImageForVerify(Context context, String path, ImageView view) {
        if (context == null || path == null) {
            return;
        }
        try {
            Glide.with(context).load(path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .fitCenter()
                    .error(R.mipmap.chucuo)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
