/*
 * Contract for search: paged loading of materials or authors by a key.
 */
package com.priletro.lab.material.presenter.activity.inter;

public interface ISearchPresenter {

    // 加载素材列表数据
    void loadMaterialList(int pageIndex, int pageSize, String key);

    // 加载作者列表数据
    void loadAuthorList(int pageIndex, int pageSize, String key);

}
