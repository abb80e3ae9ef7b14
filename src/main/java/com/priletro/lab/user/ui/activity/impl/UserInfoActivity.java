/*
 * Shows the user's profile read-only, and toggles it into an edit mode where the fields, an avatar
 * picker and a public switch become usable. When a new picture was picked, saving takes two steps:
 * uploadAvatar runs first, then uploadSuccess passes the returned url into saveUserInfo. Without a
 * new picture, saveUserInfo is called directly with mPicturePath, which is then empty or null.
 * Only saveSuccess returns the screen to read-only and clears mPicturePath, so an unfinished save
 * leaves edit mode on. isEdit, isPublic and mPicturePath carry state between the edit button, the
 * switch, the picker result and the presenter callbacks.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.util.GlideUtils;
import com.priletro.lab.user.model.UserInfo;
import com.priletro.lab.user.presenter.activity.impl.UserInfoPresenter;
import com.priletro.lab.user.ui.activity.inter.IUserInfoView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.util.List;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IUserInfoView {
    private ImageView mImage;
    private EditText mName, mEmail, mPhone, mWeChat, mSummary;
    private TextView mPublic;
    /**
     * True from the first edit tap until saveSuccess; it decides whether the edit button enters
     * edit mode or saves.
     */
    private boolean isEdit;
    private ImageButton mBtnEdit;
    private Switch mSwitch;
    /**
     * Mirrors the switch and is sent to the presenter as 1 for public and 0 otherwise.
     */
    private boolean isPublic;
    /**
     * Local path of the picked avatar, set in onActivityResult and cleared in saveSuccess; when it
     * is non-empty, the next save uploads it first.
     */
    private String mPicturePath;
    private UserInfoPresenter mUserInfoPresenter;
    private View mCameraLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setImmersiveStatusBar();
    }

    @Override
    public void initViews() {
        mImage = findViewById(R.id.image);
        mName = findViewById(R.id.name);
        mEmail = findViewById(R.id.email);
        mPhone = findViewById(R.id.phone);
        mWeChat = findViewById(R.id.wechat);
        mPublic = findViewById(R.id.is_public);
        mSummary = findViewById(R.id.personal_profile);
        mBtnEdit = findViewById(R.id.ib_edit);
        mSwitch = findViewById(R.id.switch_public);
        mCameraLayout = findViewById(R.id.camera_layout);

        // The listener is set before showUserInfo calls setChecked, so loading a profile also runs
        // onCheckedChanged and isPublic follows the loaded value.
        mSwitch.setOnCheckedChangeListener(this);

        mBtnEdit.setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

    }

    @Override
    public void initData() {
        mPresenter = mUserInfoPresenter = new UserInfoPresenter();
        mUserInfoPresenter.attachView(this);

        // The presenter answers through showUserInfo.
        mUserInfoPresenter.loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.camera:
                selectPicture();
                break;
            case R.id.ib_edit:
                editOrSave();
                break;
        }
    }

    public void editOrSave() {
        // Saving does not leave edit mode here; that waits for saveSuccess.
        if (isEdit) {
            //编辑状态 -》非编辑状态
            if (!TextUtils.isEmpty(mPicturePath)){
                mUserInfoPresenter.uploadAvatar(mPicturePath);
            }else {
                // (!isPublic)?0:1 yields the same value as (isPublic)?1:0 in uploadSuccess.
                mUserInfoPresenter.saveUserInfo(mPicturePath,mName.getText().toString().trim(),mEmail.getText().toString().trim(),
                        mPhone.getText().toString().trim(),mWeChat.getText().toString().trim(),(!isPublic)?0:1,mSummary.getText().toString().trim());
            }
        } else {
            //非编辑状态 -》编辑状态
            mCameraLayout.setVisibility(View.VISIBLE);
            mBtnEdit.setBackgroundResource(R.drawable.icon_save_info);
            mName.setBackgroundResource(R.drawable.line_gray_bottom);
            mName.setEnabled(true);
            mEmail.setBackgroundResource(R.drawable.line_gray_bottom);
            mEmail.setEnabled(true);
            mPhone.setBackgroundResource(R.drawable.line_gray_bottom);
            mPhone.setEnabled(true);
            mWeChat.setBackgroundResource(R.drawable.line_gray_bottom);
            mWeChat.setEnabled(true);
            mSummary.setBackgroundResource(R.drawable.line_gray_bottom);
            mSummary.setEnabled(true);
            mPublic.setVisibility(View.GONE);
            mSwitch.setVisibility(View.VISIBLE);

            isEdit = true;
        }
    }

    /**
     * 选择图片
     */
    private void selectPicture() {
        // Picks one image from the gallery or the camera with compression on; the result comes
        // back in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(UserInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .compress(true)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isPublic = isChecked;
        // Keeps the read-only label in step with the switch, so leaving edit mode shows the
        // current choice.
        if (isChecked) {
            mPublic.setText("开");
        } else {
            mPublic.setText("关");
        }
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null profile leaves the fields unchanged, and empty values are shown as empty text.
        if (userInfo != null){
            // The avatar is only loaded when a url is present; otherwise the image from the layout
            // stays.
            if (!TextUtils.isEmpty(userInfo.getAvatar())){
                GlideUtils.getInstance().LoadActivityBitmap(this,userInfo.getAvatar(),mImage,R.drawable.head_square_default,
                        R.drawable.head_square_default, GlideUtils.LOAD_BITMAP);
            }

            mName.setText(TextUtils.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName());
            mEmail.setText(TextUtils.isEmpty(userInfo.getMail()) ? "" : userInfo.getMail());
            mPhone.setText(TextUtils.isEmpty(userInfo.getMobile()) ? "" : userInfo.getMobile());
            mWeChat.setText(TextUtils.isEmpty(userInfo.getWechat()) ? "" : userInfo.getWechat());
            // publicContentType 1 means public; any other value shows off and unchecks the switch.
            mPublic.setText(userInfo.getPublicContentType() == 1 ? "开" : "关");
            mSwitch.setChecked(userInfo.getPublicContentType() == 1);
            mSummary.setText(TextUtils.isEmpty(userInfo.getIntroduction()) ? "" : userInfo.getIntroduction());
        }
    }

    @Override
    public void uploadSuccess(String url) {
        // An empty url stops the save, so the screen stays in edit mode and mPicturePath is kept
        // for another try.
        if (!TextUtils.isEmpty(url)){
            mUserInfoPresenter.saveUserInfo(url,mName.getText().toString().trim(),mEmail.getText().toString().trim(),
                    mPhone.getText().toString().trim(),mWeChat.getText().toString().trim(),(isPublic)?1:0,mSummary.getText().toString().trim());
        }
    }

    @Override
    public void saveSuccess(String avatar) {
        mPicturePath = null;
        mCameraLayout.setVisibility(View.GONE);
        mBtnEdit.setBackgroundResource(R.drawable.icon_edit_info);
        // Resource id 0 removes the underline background that edit mode set.
        mName.setBackgroundResource(0);
        mName.setEnabled(false);

        mEmail.setBackgroundResource(0);
        mEmail.setEnabled(false);

        mPhone.setBackgroundResource(0);
        mPhone.setEnabled(false);

        mWeChat.setBackgroundResource(0);
        mWeChat.setEnabled(false);

        mSummary.setBackgroundResource(0);
        mSummary.setEnabled(false);

        mPublic.setVisibility(View.VISIBLE);
        mSwitch.setVisibility(View.GONE);

        isEdit = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves mPicturePath and the shown avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is used, which matches the single selection mode set in
                    // selectPicture.
                    if (selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        // The compressed copy is preferred when there is one, and the preview and
                        // the path later uploaded are always the same file.
                        if (localMedia.isCompressed()) {
                            GlideUtils.getInstance().LoadActivityBitmap(this,localMedia.getCompressPath(),mImage,0,0,GlideUtils.LOAD_BITMAP);
                            mPicturePath = localMedia.getCompressPath();
                        }else {
                            GlideUtils.getInstance().LoadActivityBitmap(this,localMedia.getPath(),mImage,0,0,GlideUtils.LOAD_BITMAP);
                            mPicturePath = localMedia.getPath();
                        }
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 缓存清空
        PictureFileUtils.deleteCacheDirFile(this);
    }
}
