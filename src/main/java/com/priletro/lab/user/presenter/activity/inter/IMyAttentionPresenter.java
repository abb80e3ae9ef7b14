/*
 * Declares paging through attention entries and cancelling one by its id.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IMyAttentionPresenter {

    void cancelAttention(int id);

    void loadAttentionList(int pageNumber, int pageSize);
}
