/*
 * Shows a user's profile and storage usage and routes its taps to other screens. initView binds
 * the views and registers this fragment as click listener. initData creates a UserPresenter and
 * attaches the fragment to it. Each onResume asks the presenter for storage usage and user info,
 * which come back through showMemoryProgress and showUserInfo. Both callbacks write to the shared
 * static DseeApplication.mUserInfo. The storage values are also cached in mStorage and
 * mStorageUpper, so saveUserInfo can copy them onto a newly replaced user info before persisting
 * it as JSON.
 */
package com.priletro.lab.user.ui.fragment.impl;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priletro.lab.R;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.fragment.BaseFragment;
import com.priletro.lab.global.util.ClearCacheUtil;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.ProgressView;
import com.priletro.lab.global.widget.UserItem;
import com.priletro.lab.user.model.User;
import com.priletro.lab.user.model.UserInfo;
import com.priletro.lab.user.presenter.fragment.impl.UserPresenter;
import com.priletro.lab.user.ui.activity.impl.AboutActivity;
import com.priletro.lab.user.ui.activity.impl.ExpansionActivity;
import com.priletro.lab.user.ui.activity.impl.FeedBackActivity;
import com.priletro.lab.user.ui.activity.impl.MyAccountActivity;
import com.priletro.lab.user.ui.activity.impl.MyAttentionActivity;
import com.priletro.lab.user.ui.activity.impl.MyLikeActivity;
import com.priletro.lab.user.ui.activity.impl.MyShopCartActivity;
import com.priletro.lab.user.ui.activity.impl.MyUploadActivity;
import com.priletro.lab.user.ui.activity.impl.OrderManagerActivity;
import com.priletro.lab.user.ui.activity.impl.SettingActivity;
import com.priletro.lab.user.ui.activity.impl.UserInfoActivity;
import com.priletro.lab.user.ui.fragment.inter.IUserView;

public class UserFragment extends BaseFragment implements View.OnClickListener,
        IUserView {

    /**
     * Created in initData and used from onResume, so initData must run before the first resume.
     */
    private UserPresenter mUserPresenter;

    private ImageView mUserImage;

    private TextView mAttentionCount;
    private TextView mLikeCount;
    private TextView mUserName;
    private TextView mBindPhone;
    private TextView mEmail;
    private UserItem mAccount;
    private ProgressView mProgress;
    private TextView mSpaceSize;
    private TextView mSpaceAccounting;

    /**
     * Last storage figures from showMemoryProgress. saveUserInfo copies them onto each new
     * DseeApplication.mUserInfo, and they stay 0 until showMemoryProgress has run.
     */
    private float mStorage;
    private float mStorageUpper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initView(View view, Bundle savedInstanceBundle) {

        mUserImage = view.findViewById(R.id.image);

        mAttentionCount = view.findViewById(R.id.attention_count);
        mLikeCount = view.findViewById(R.id.like_count);
        mUserName = view.findViewById(R.id.name);
        mBindPhone = view.findViewById(R.id.bind_phone);
        mEmail = view.findViewById(R.id.email);

        mProgress = view.findViewById(R.id.progress);
        mSpaceSize = view.findViewById(R.id.space_size);
        mSpaceAccounting = view.findViewById(R.id.space_accounting);

        // Kept as a field, unlike the other clickable views, because showUserInfo sets its
        // content.
        mAccount = view.findViewById(R.id.my_account);
        mAccount.setOnClickListener(this);

        // Both the counts and their labels (tv_attention, tv_like) get this listener, and onClick
        // sends each pair to the same screen.
        view.findViewById(R.id.attention_count).setOnClickListener(this);
        view.findViewById(R.id.like_count).setOnClickListener(this);

        view.findViewById(R.id.tv_like).setOnClickListener(this);
        view.findViewById(R.id.tv_attention).setOnClickListener(this);
        view.findViewById(R.id.btn_expansion).setOnClickListener(this);

        view.findViewById(R.id.info).setOnClickListener(this);

        view.findViewById(R.id.order_manager).setOnClickListener(this);
        view.findViewById(R.id.system_setting).setOnClickListener(this);
        view.findViewById(R.id.my_upload).setOnClickListener(this);
        view.findViewById(R.id.my_shop_cart).setOnClickListener(this);
        view.findViewById(R.id.contact_sales).setOnClickListener(this);
        view.findViewById(R.id.feed_back).setOnClickListener(this);
        view.findViewById(R.id.check_update).setOnClickListener(this);
        view.findViewById(R.id.about_us).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        mUserPresenter = new UserPresenter();
        // The same presenter is also stored in the inherited mPresenter field, and the view is
        // attached only after creation.
        mPresenter = mUserPresenter;
        mUserPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads are requested on every resume, so the page refreshes when the user returns
        // from screens such as UserInfoActivity.
        mUserPresenter.loadMemoryProgress();
        mUserPresenter.loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed fall to default and do nothing.
        switch (v.getId()) {

            case R.id.info:
                startActivity(new Intent(mActivity, UserInfoActivity.class));
                break;

            case R.id.tv_attention:
            case R.id.attention_count:
                startActivity(new Intent(mActivity, MyAttentionActivity.class));
                break;

            case R.id.tv_like:
            case R.id.like_count:
                startActivity(new Intent(mActivity, MyLikeActivity.class));
                break;

            case R.id.my_account:
                startActivity(new Intent(mActivity, MyAccountActivity.class));
                break;
            case R.id.order_manager:
                startActivity(new Intent(mActivity, OrderManagerActivity.class));
                break;
            case R.id.my_shop_cart:
                startActivity(new Intent(mActivity, MyShopCartActivity.class));
                break;
            case R.id.my_upload:
                startActivity(new Intent(mActivity, MyUploadActivity.class));
                break;

            case R.id.system_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;

            case R.id.btn_expansion:
                startActivity(new Intent(mActivity, ExpansionActivity.class));
                break;

            case R.id.feed_back:
                startActivity(new Intent(mActivity, FeedBackActivity.class));
                break;

            case R.id.check_update:
                ToastUtils.showShort(R.string.tip_version_latest);
                break;

            case R.id.about_us:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;

            case R.id.contact_sales:
                // Goes through a confirmation dialog instead of dialing at once.
                callPhone("13000000000");
                break;

            default:
                break;
        }
    }

    /**
     * Asks for confirmation first. When the dialog's click listener fires, it dismisses the dialog
     * and starts ACTION_DIAL, which opens the dialer with the tel: URI filled in but places no
     * call, so no call permission is needed.
     */
    private void callPhone(final String phone) {
        DialogUtils.showDialog(mActivity,
                getString(R.string.dialog_contact) + "13000000000",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + phone));
                        startActivity(intent);
                    }
                });

    }

    @Override
    public void showMemoryProgress(User user) {

        // A null user leaves the view and the cached values untouched.
        if (user != null) {
            // Storage is written both to the shared user info and to the fields, so a later
            // showUserInfo that replaces mUserInfo can restore it through saveUserInfo.
            DseeApplication.mUserInfo.setStorage(user.getStorage());
            DseeApplication.mUserInfo.setStorageUpper(user.getStorageUpper());
            mStorage = user.getStorage();
            mStorageUpper = user.getStorageUpper();
            mSpaceSize.setText(ClearCacheUtil.getFormatSize(user.getStorage())
                    + "/" + ClearCacheUtil.getFormatSize(user.getStorageUpper()));
            // Usage over limit times 100, floored: a ratio of 0.257 gives 25.7 and shows 25%.
            int result = (int) Math.floor(user.getStorage() / user.getStorageUpper() * 100);
            mSpaceAccounting.setText(result + "%");
            // The progress view takes the raw limit and usage rather than the percent.
            mProgress.setMaxCount(user.getStorageUpper());
            mProgress.setCurrentCount(user.getStorage());
        }

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

        // A null userInfo keeps whatever is already displayed.
        if (userInfo != null) {
            // Replaces the shared object, which drops any storage set on the old one; saveUserInfo
            // must follow to put the cached storage back before persisting.
            DseeApplication.mUserInfo = userInfo;
            saveUserInfo();
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                Glide.with(mActivity).load(userInfo.getAvatar()).into(mUserImage);
            }

            mAccount.setContent("￥1000");

            // An empty name clears the text so a previous value is not left on screen.
            if (!TextUtils.isEmpty(userInfo.getUserName())) {
                mUserName.setText(userInfo.getUserName());
            }else {
                mUserName.setText("");
            }

            if (!TextUtils.isEmpty(userInfo.getMobile())) {
                mBindPhone.setText(userInfo.getMobile());
                mBindPhone.setTextColor(getResources().getColor(R.color.theme_color));
                Drawable bindIcon = getResources().getDrawable(R.drawable.icon_bind);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon would not show.
                bindIcon.setBounds(0, 0, bindIcon.getMinimumWidth(), bindIcon.getMinimumHeight());
                mBindPhone.setCompoundDrawables(bindIcon, null, null, null);
            }else {
                mBindPhone.setText(getString(R.string.unbind_phone));
                mBindPhone.setTextColor(getResources().getColor(R.color.gray));
                Drawable bindIcon = getResources().getDrawable(R.drawable.icon_unbind);
                bindIcon.setBounds(0, 0, bindIcon.getMinimumWidth(), bindIcon.getMinimumHeight());
                mBindPhone.setCompoundDrawables(bindIcon, null, null, null);
            }


            if (!TextUtils.isEmpty(userInfo.getMail())) {
                mEmail.setText(userInfo.getMail());
            } else {
                // An empty or missing mail shows the not_bind_email string.
                mEmail.setText(R.string.not_bind_email);
            }
        }
    }

    /**
     * Copies mStorage and mStorageUpper onto the current shared user info, then serializes it with
     * GsonUtil and stores it under userInfo in the dseeLabSP store, overwriting the previous
     * entry.
     */
    private void saveUserInfo() {
        DseeApplication.mUserInfo.setStorage(mStorage);
        DseeApplication.mUserInfo.setStorageUpper(mStorageUpper);
        SPUtils.getInstance("dseeLabSP").put("userInfo", GsonUtil.GsonString(DseeApplication
                .mUserInfo));
    }
}
