package com.priletro.lab.material.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.material.model.Author;
import com.priletro.lab.material.model.Material;

import java.util.List;

/**
 * View contract for search results; each refresh passes a type code along with the result list.
 */
public interface ISearchView extends IMvpView {

    /**
     * 刷新素材列表
     * @param type
     * @param materialList
     */
    void refreshMaterialList(int type, List<Material> materialList);

    /**
     * 刷新作者列表
     * @param type
     * @param authorList
     */
    void refreshAuthorList(int type, List<Author> authorList);

    /**
     * 加载失败
     * @param type 0 materials, 1 authors
     */
    void loadFailed(int type);

}
