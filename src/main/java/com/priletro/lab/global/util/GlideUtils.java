package com.priletro.lab.global.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide. A placeholder or error id of 0 means none.
 */
public class GlideUtils {

    /**
     * Load type: decode the image as a bitmap.
     */
    public static final int LOAD_BITMAP = 1;

    private static GlideUtils sInstance;

    public static synchronized GlideUtils getInstance() {
        if (sInstance == null) {
            sInstance = new GlideUtils();
        }
        return sInstance;
    }

    /**
     * Loads with the lifetime of the given context.
     */
    public void LoadContextBitmap(Context context, String url, ImageView imageView, int placeholderId,
                                  int errorId, int loadType) {
        load(Glide.with(context), url, imageView, placeholderId, errorId, loadType);
    }

    /**
     * Loads with the lifetime of the given activity.
     */
    public void LoadActivityBitmap(Activity activity, String url, ImageView imageView, int placeholderId,
                                   int errorId, int loadType) {
        load(Glide.with(activity), url, imageView, placeholderId, errorId, loadType);
    }

    private void load(RequestManager manager, String url, ImageView imageView, int placeholderId,
                      int errorId, int loadType) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(errorId);
        if (loadType == LOAD_BITMAP) {
            manager.asBitmap().load(url).apply(options).into(imageView);
        } else {
            manager.load(url).apply(options).into(imageView);
        }
    }
}
