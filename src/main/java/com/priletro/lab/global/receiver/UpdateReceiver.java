/*
 * Handles DownloadManager completion broadcasts by matching the finished download id against two
 * ids kept on DseeApplication. The app update id starts the package installer on the downloaded
 * file. The material task id posts a DOWNLOAD_COMPLETE Event carrying the id on RxBus. Other ids
 * and other actions are ignored.
 */
package com.priletro.lab.global.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.RxBus;

/**
 * Download completion: the app update apk goes to the package installer, a material download is
 * announced on RxBus with its download id.
 */
public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // -1 when the extra is missing, which matches neither stored id unless one of them is -1.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == DseeApplication.mDownLoadId) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // null when the download failed
            Uri apkUri = downloadManager.getUriForDownloadedFile(id);
            if (apkUri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // NEW_TASK is needed to start an activity from a receiver context; the read grant
                // lets the installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        } else if (id == DseeApplication.mMaterialTaskId) {
            RxBus.getInstance().post(new Event(RxBusConstant.DOWNLOAD_COMPLETE, id));
        }
    }
}
