/*
 * Declares the callbacks a material center screen gets from its presenter: banners, author and
 * material lists keyed by an int type with paging info, load failures carrying the raw JSON, and a
 * filter by price and duration interval.
 */
package com.priletro.lab.material.ui.fragment.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.global.model.Page;
import com.priletro.lab.material.model.Author;
import com.priletro.lab.material.model.Banner;
import com.priletro.lab.material.model.Material;

import java.util.List;

public interface IMaterialCenterView extends IMvpView {

    void refreshBannerList(List<Banner> list);

    void refreshAuthorList(int type, List<Author> list);

    void refreshMaterialList(int type, List<Material> list, Page pageInfo);

    void loadFailed(int type, String json);

    void filterMaterial(String price, int durationInterval);
}
