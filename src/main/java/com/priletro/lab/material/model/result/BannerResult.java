/*
 * Response shape for the banner list. getData().getBanners() reaches the list, and nothing here
 * assigns either step.
 */
package com.priletro.lab.material.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.material.model.Banner;

import java.util.List;

/**
 * Typed result for the banner list, held under data.banners.
 */
public class BannerResult extends Result {
    private BannerData data;

    public BannerData getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance belongs to a BannerResult.
     */
    public class BannerData {
        private List<Banner> banners;

        public List<Banner> getBanners() {
            return banners;
        }
    }
}
