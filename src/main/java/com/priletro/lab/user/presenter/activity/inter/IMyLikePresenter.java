/*
 * Declares loading one page of liked items by page number and size.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IMyLikePresenter {

    void loadLikeList(int pageNumber, int pageSize);
}
