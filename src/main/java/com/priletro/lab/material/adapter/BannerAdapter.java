/*
 * Wraps a list of banners as ViewPager pages, one page per entry. instantiateItem builds an
 * ImageView for a position, starts a Glide load of that banner's imageUrl into it, adds it to the
 * container and returns the view itself as the page key. isViewFromObject and destroyItem both
 * depend on that key being the view. The list is held by reference, so it must be non-null.
 */
package com.priletro.lab.material.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priletro.lab.material.model.Banner;

import java.util.List;

/**
 * Pager adapter for the banner: one picture page per banner.
 */
public class BannerAdapter extends PagerAdapter {

    private Context mContext;

    private List<Banner> mBannerList;

    public BannerAdapter(Context context, List<Banner> bannerList) {
        this.mContext = context;
        this.mBannerList = bannerList;
    }

    @Override
    public int getCount() {
        return mBannerList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity is enough because the key that instantiateItem returned is the page view
        // itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is made for each page; destroyItem drops it, so views are not reused.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mBannerList.get(position).getImageUrl()).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast holds because every key comes from instantiateItem, which returns an ImageView.
        container.removeView((View) object);
    }
}
