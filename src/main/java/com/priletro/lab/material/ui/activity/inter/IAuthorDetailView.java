/*
 * Callbacks through which a presenter reports a successful attention request and delivers one
 * author's details to the screen.
 */
package com.priletro.lab.material.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.material.model.Author;

public interface IAuthorDetailView extends IMvpView {

    void attentionSuccess();

    /**
     * 获取作者详情
     * @param author
     */
    void setAuthorDetail(Author author);
}
