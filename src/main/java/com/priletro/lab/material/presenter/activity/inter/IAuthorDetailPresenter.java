/*
 * Contract for the author page: load an author's works, toggle following.
 */
package com.priletro.lab.material.presenter.activity.inter;

public interface IAuthorDetailPresenter {

    // 加载作者详情及作品列表
    void loadMaterialListByAuthor(int authorId);

    // 关注/取消关注
    void checkAttention(int type, int authorId);

}
