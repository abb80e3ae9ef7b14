/*
 * View callbacks a presenter uses on the collect screen to report list reads, uploads, deletes,
 * transcoding progress and results, playback, connection failure and device open or close.
 */
package com.priletro.lab.collect.ui.fragment.inter;

import com.priletro.lab.collect.model.ListItem;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface ICollectView extends IMvpView {
    void readListSuccess(List<ListItem> localItemList);

    void readStatusSuccess();

    void uploadListSuccess();

    void deleteSuccess();

    void clearListSuccess();

    void playerSuccess();

    void refreshList();

    void updateProgress(float rate);

    void transCodeOver();

    void transCodeFailed();

    void uploadSuccess(ListItem item);

    void uploadFailed();

    void connectFailed();

    void openDevice();

    void closeDevice();
}
