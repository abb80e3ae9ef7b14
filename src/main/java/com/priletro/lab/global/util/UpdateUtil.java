/*
 * Starts a background download of an update package through the platform DownloadManager, saving
 * it under the public Downloads folder and recording the download id on the application class.
 */
package com.priletro.lab.global.util;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import com.priletro.lab.global.app.DseeApplication;

/**
 * @Description: 更新管理类
 * @Note:
 */
public class UpdateUtil {

    /**
     * 通过系统下载管理器下载更新apk
     */
    public static void updateApp(String url){
        DownloadManager downloadManager = (DownloadManager)
                Utils.getApp().getSystemService(Utils.getApp().DOWNLOAD_SERVICE);
        Uri uri = null;
        // A null url makes trim() throw inside this try, so it gets the same toast and the method
        // returns without enqueuing anything.
        try {
            uri = Uri.parse(url.trim());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("未知地址apk");
            return;
        }
        DownloadManager.Request down = new DownloadManager.Request(uri);
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        down.setShowRunningNotification(true);
        down.setVisibleInDownloadsUi(true);
        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "dseeLab.apk");
        // Each call overwrites the stored id with the id of the newest enqueued download.
        DseeApplication.mDownLoadId = downloadManager.enqueue(down);
    }

}
