/*
 * Picks one image or video from the gallery and uploads it through UpLoadMaterialPresenter.
 * Tapping the preview opens a bottom popup that dims the window; its picture and video buttons
 * close it and launch the picture selector, whose result arrives in onActivityResult. That result
 * sets the preview, the file path and the video flag, which confirmUpload passes to the presenter.
 * On success a material-list refresh event is posted over RxBus and the screen finishes, and
 * onDestroy clears the selector's cache files.
 */
package com.priletro.lab.cloud.ui.activity.impl;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.priletro.lab.R;
import com.priletro.lab.cloud.presenter.activity.impl.UpLoadMaterialPresenter;
import com.priletro.lab.cloud.ui.activity.inter.IUpLoadMaterialView;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.constant.RxBusConstant;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.util.GlideUtils;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.LoadProgressDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.List;

public class UpLoadMaterialActivity extends BaseActivity implements View.OnClickListener, IUpLoadMaterialView {
    private ImageView mSelectedMaterial;
    private Button mBtnConfirm;
    private PopupWindow mPopupWindow;
    private UpLoadMaterialPresenter mUpLoadMaterialPresenter;
    private LoadProgressDialog mLoadingDialog;
    /**
     * Path of the last picked file, with the compressed copy preferred; null until a pick
     * succeeds, and confirmUpload refuses to upload while it is empty.
     */
    private String mMaterialPath;
    /**
     * Set from the same pick as mMaterialPath, so the two describe one file.
     */
    private boolean isVideo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_material);
    }

    @Override
    public void initViews() {
        mSelectedMaterial = findViewById(R.id.select_material);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        mSelectedMaterial.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // The popup is built here along with the views, so selectMaterial and the popup buttons
        // find it already created.
        initPopupWindow();
    }

    @Override
    public void initData(){
        mPresenter = mUpLoadMaterialPresenter = new UpLoadMaterialPresenter();
        mUpLoadMaterialPresenter.attachView(this);
        mLoadingDialog = new LoadProgressDialog(this, R.style.LoadingDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_material:
                selectMaterial();
                break;
            case R.id.btn_confirm:
                confirmUpload();
                break;
            case R.id.btn_picture:
                // No null check is needed for these two: the buttons live inside the popup's own
                // content view, so a click means the popup exists. Dismissing first also fires the
                // dismiss listener that restores window brightness.
                mPopupWindow.dismiss();
                selectPicture();
                break;
            case R.id.btn_video:
                mPopupWindow.dismiss();
                selectVideo();
                break;
            case R.id.btn_cancel:
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 确定上传资源
     */
    private void confirmUpload(){
        if (!TextUtils.isEmpty(mMaterialPath)){
            mUpLoadMaterialPresenter.upLoadMaterial(mMaterialPath, isVideo);
        }else {
            ToastUtils.showShort(R.string.tip_selelct_upload_material);
        }
    }

    /**
     * 选择图片资源
     */
    private void selectPicture(){
        // Single selection with compression and no camera entry; both pickers share
        // CHOOSE_REQUEST, and the type is later told apart from the file's MIME type rather than
        // from which button was used.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 选择视频资源
     */
    private void selectVideo(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .isCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 选择资源文件类型
     */
    private void selectMaterial(){
        if (mPopupWindow != null){
            // Alpha 0.7 dims the whole activity window behind the popup; the dismiss listener set
            // in initPopupWindow sets it back to 1.0 however the popup closes.
            mPopupWindow.showAtLocation(mSelectedMaterial, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
        }
    }

    /**
     * 底部选择资源类型的窗口
     */
    public void initPopupWindow(){
        View contentView = View.inflate(this, R.layout.popup_select_media, null);
        // The last argument makes the popup focusable, and with outside touch enabled a tap
        // outside it dismisses it.
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // 设置PopupWindow的背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // 设置PopupWindow外部区域是否可触摸
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        contentView.findViewById(R.id.btn_picture).setOnClickListener(this);
        contentView.findViewById(R.id.btn_video).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Anything not of an image type (image/...) counts as video, including a null type.
     */
    private boolean isVideo(String pictureType){
        return pictureType == null || !pictureType.startsWith("image/");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves the previous selection
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used, matching the single-selection mode; an empty
                    // list changes nothing.
                    if (selectList.size() > 0){
                        LocalMedia localMedia = selectList.get(0);
                        isVideo = isVideo(localMedia.getPictureType());
                        // Prefers the compressed copy when the selector made one, so the preview
                        // and the upload use the same file.
                        if (localMedia.isCompressed()){
                            GlideUtils.getInstance().LoadActivityBitmap(this, localMedia.getCompressPath(), mSelectedMaterial, 0, 0, GlideUtils.LOAD_BITMAP);
                            mMaterialPath = localMedia.getCompressPath();
                        }else {
                            GlideUtils.getInstance().LoadActivityBitmap(this, localMedia.getPath(), mSelectedMaterial, 0, 0, GlideUtils.LOAD_BITMAP);
                            mMaterialPath = localMedia.getPath();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void addMaterialSuccess() {
        hideDialog();
        ToastUtils.showShort(R.string.tip_upload_material_success);
        // Posted before finish so any listener for REFRESH_MATERIAL_LIST can reload.
        RxBus.getInstance().post(new Event(RxBusConstant.REFRESH_MATERIAL_LIST, null));
        finish();
    }

    @Override
    public void showDialog(){
        if (mLoadingDialog != null){
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideDialog(){
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the selector's cache files, which can include the compressed copy that
        // mMaterialPath pointed to; this runs only once the screen is being destroyed.
        PictureFileUtils.deleteCacheDirFile(this);
    }
}
