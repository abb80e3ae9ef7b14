/*
 * Declares loading one page of uploads by page number and page size.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IMyUploadPresenter {

    void loadUploadList(int pageNumber, int pageSize);
}
