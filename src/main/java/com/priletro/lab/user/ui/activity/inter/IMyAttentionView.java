/*
 * View contract for an Author list: refreshAuthorList with a load method, plus failure and
 * cancel-success callbacks.
 */
package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.material.model.Author;

import java.util.List;

public interface IMyAttentionView extends IMvpView {

    void loadFailed();

    void cancelSuccess();

    void refreshAuthorList(int loadMethod, List<Author> authorList);
}
