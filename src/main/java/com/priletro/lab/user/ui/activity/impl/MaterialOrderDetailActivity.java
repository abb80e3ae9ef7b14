/*
 * Shows a purchased video material order and lets the user download its file. initData reads a
 * MaterialOrder from the "order" extra, fills the text fields and the player cover through
 * showVideoInfo, then asks MaterialOrderDetailPresenter for the download path by order number.
 * setDownLoadPath stores the path in mUrl and sets up the player; loadFailed shows a toast and
 * closes the screen. The download button hands mUrl to the system DownloadManager. A
 * DOWNLOAD_COMPLETE event on RxBus marks the button done, hides the progress dialog and resets
 * DseeApplication.mMaterialTaskId to 0.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.priletro.lab.R;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.ClearCacheUtil;
import com.priletro.lab.global.util.GlideUtils;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadProgressDialog;
import com.priletro.lab.user.model.MaterialOrder;
import com.priletro.lab.user.presenter.activity.impl.MaterialOrderDetailPresenter;
import com.priletro.lab.user.ui.activity.inter.IMaterialOrderDetailView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class MaterialOrderDetailActivity extends BaseActivity implements View.OnClickListener, IMaterialOrderDetailView {
    private JzvdStd mVideoView;
    private TextView mName, mPrice, mOriginalPrice, mAuthor, mFormat, mSize, mDuration, mResolution, mDate, mTransactionNumber;
    private Button mBtnDownLoad;
    private LoadProgressDialog mLoadDialog;
    /**
     * Must be present in the "order" extra, since initData passes it to showVideoInfo and calls
     * getOrderNo on it.
     */
    private MaterialOrder mMaterialOrder;
    private MaterialOrderDetailPresenter mMaterialDetailPresenter;
    /**
     * Set only by setDownLoadPath; while it is null or empty, the download button shows an error
     * toast instead of downloading.
     */
    private String mUrl;
    /**
     * Holds the RxBus subscription so that onDestroy can clear it.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_order_detail);
        setImmersiveStatusBar();
    }

    @Override
    public void initViews() {
        mLoadDialog = new LoadProgressDialog(this, R.style.LoadingDialog);

        mVideoView = findViewById(R.id.videoPlayer);
        mName = findViewById(R.id.name);
        mPrice = findViewById(R.id.price);
        mOriginalPrice = findViewById(R.id.original_price);
        mAuthor = findViewById(R.id.author);
        mFormat = findViewById(R.id.format);
        mSize = findViewById(R.id.size);
        mDuration = findViewById(R.id.duration);
        mResolution = findViewById(R.id.resolution);
        mDate = findViewById(R.id.date);
        mTransactionNumber = findViewById(R.id.transaction_number);

        mBtnDownLoad = findViewById(R.id.btn_load);
        mBtnDownLoad.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter = mMaterialDetailPresenter = new MaterialOrderDetailPresenter();
        mMaterialDetailPresenter.attachView(this);

        mMaterialOrder = getIntent().getParcelableExtra("order");

        mCompositeDisposable = new CompositeDisposable();
        // The subscription is made before the path request, so it is in place before any download
        // can be started.
        registerRxBus();

        showVideoInfo(mMaterialOrder);
        mMaterialDetailPresenter.loadDownLoadPath(mMaterialOrder.getOrderNo());
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, and then the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_load:
                // The same check also runs inside downloadMaterial, so the dialog appears only
                // when a download is actually enqueued.
                if (!TextUtils.isEmpty(mUrl)) {
                    downloadMaterial();
                    mLoadDialog.show();
                    mLoadDialog.setMessage("下载中...");
                } else {
                    ToastUtils.showShort(R.string.tip_material_url_error);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void setDownLoadPath(String materialPath) {
        mUrl = materialPath;
        // The player is set up even for an empty path; only the toast marks that case.
        mVideoView.setUp(materialPath, "", 0);
        if (TextUtils.isEmpty(materialPath)) {
            ToastUtils.showShort(R.string.tip_material_url_error);
        }
    }

    public void showVideoInfo(MaterialOrder materialOrder) {
        if (materialOrder != null) {
            GlideUtils.getInstance().LoadActivityBitmap(this, materialOrder.getCoverPath(), mVideoView.thumbImageView, 0, 0, GlideUtils.LOAD_BITMAP);
            mName.setText(TextUtils.isEmpty(materialOrder.getName()) ? "" : materialOrder.getName());
            // Prices are in cents: a getPrice of 1998 shows ￥19.98.
            mPrice.setText(getString(R.string.discount_price_desc) + "￥" + materialOrder.getPrice()/100f);
            SpannableString spannableString = new SpannableString("￥" + materialOrder.getOriginPrice()/100f);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The strikethrough covers the whole original price text, from index 0 to its length.
            spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mOriginalPrice.setText(spannableString);
            mFormat.setText(getString(R.string.format_desc) + " " + materialOrder.getFormat());
            mSize.setText(getString(R.string.size_desc) + " " + ClearCacheUtil.getFormatSize(materialOrder.getFileSize()));
            mDuration.setText(getString(R.string.duration_desc) + " " + materialOrder.getDuration() + "s");
            mResolution.setText(getString(R.string.resolution) + " " + materialOrder.getResolution());
            // getCtime is in seconds, so it is multiplied by 1000L to get milliseconds; the long
            // literal keeps an int value from overflowing.
            mDate.setText(getString(R.string.upload_time) + " " + TimeUtils.millis2DateString(materialOrder.getCtime() * 1000L));
            mTransactionNumber.setText(getString(R.string.transaction_number) + " " + mMaterialOrder.getOrderNo());
        }
    }

    @Override
    public void loadFailed() {
        ToastUtils.showShort(R.string.tip_load_order_failed);
        finish();
    }

    /**
     * 下载素材视频
     */
    private void downloadMaterial() {
        if (!TextUtils.isEmpty(mUrl)) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request downloadReq = new DownloadManager.Request(Uri.parse(mUrl));
            // The file name is the part of the URL after its last slash: .../a/clip.mp4 is saved
            // as dseeLab/clip.mp4 under the public Downloads directory. A URL with no slash keeps
            // its whole text, because lastIndexOf returns -1.
            downloadReq.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "dseeLab" + File.separator + mUrl.substring(mUrl.lastIndexOf("/") + 1));
            downloadReq.setVisibleInDownloadsUi(true);

            long downloadId = downloadManager.enqueue(downloadReq);
            // The id is kept in a static field shared across the app; the DOWNLOAD_COMPLETE
            // handler below sets it back to 0.
            DseeApplication.mMaterialTaskId = downloadId;
        }
    }



    //----------------------------------------------------注册事件通知---------------------------------------------
    public void registerRxBus() {
        mCompositeDisposable.add(RxBus.getInstance().toObservable(Event.class)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(@NonNull Event event) throws Exception {
                        // Only DOWNLOAD_COMPLETE is handled; any other event type has no effect.
                        switch (event.getEventType()) {
                            case RxBusConstant.DOWNLOAD_COMPLETE:
                                mBtnDownLoad.setText(R.string.download_complete);
                                mBtnDownLoad.setBackgroundResource(R.drawable.button_green_bg_radius20);
                                // Disabling the button stops the same file from being enqueued
                                // again after it has finished.
                                mBtnDownLoad.setEnabled(false);
                                mLoadDialog.hide();
                                DseeApplication.mMaterialTaskId = 0;
                                break;
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Clearing disposes the RxBus subscription, so completion events no longer reach this
            // destroyed activity's views.
            mCompositeDisposable.clear();
        }
    }
}
