/*
 * Shows a video material's details, plays its preview in a Jzvd player, and handles liking, adding
 * to cart, ordering and paying through VideoDetailPresenter, which reports back through the
 * IVideoDetailView methods here. initData attaches the presenter, builds the keyword list, the
 * related-video list and the pay popup, draws any Material passed in the intent, then asks the
 * presenter for related videos and fresh details. Tapping buy creates an order. A non-null order
 * opens the pay popup, whose pay button sends the order id and the chosen channel to the
 * presenter, and the returned charge JSON is handed to Pingpp. The payment result arrives in
 * onActivityResult, and success ends in buySuccess, as does a null order.
 */
package com.priletro.lab.material.ui.activity.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.util.ClearCacheUtil;
import com.priletro.lab.global.util.GlideUtils;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.material.adapter.KeyWorkAdapter;
import com.priletro.lab.material.adapter.VideoAdapter;
import com.priletro.lab.material.model.Material;
import com.priletro.lab.material.model.Order;
import com.priletro.lab.material.presenter.activity.impl.VideoDetailPresenter;
import com.priletro.lab.material.ui.activity.inter.IVideoDetailView;
import com.priletro.lab.pay.adapter.PayAdapter;
import com.priletro.lab.user.ui.activity.impl.OrderManagerActivity;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情 主界面
 */
public class VideoDetailActivity extends BaseActivity implements KeyWorkAdapter.onItemClickListener, OnItemListener,
        View.OnClickListener, IVideoDetailView {

    /**
     * Also stored in the base class's mPresenter by initData; this typed reference is used for the
     * video-specific calls.
     */
    private VideoDetailPresenter mVideoDetailPresenter;

    private TextView mName, mPrice, mOriginalPrice, mAuthor, mFormat, mSize, mDuration, mResolution, mDate;
    private JzvdStd mVideoPlayer;
    private TextView mLikeCount;
    private ImageView mLikeImage;

    private RecyclerView mWordRecyclerView, mVideoRecyclerView;
    private List<String> mWordList;
    private KeyWorkAdapter mWordAdapter;
    private List<Material> mVideoList;
    private VideoAdapter mVideoAdapter;

    /**
     * The material on screen, replaced by each non-null showVideoInfo call and changed locally by
     * likeSuccess; its id is sent with like, buy and cart requests.
     */
    private Material mMaterial;
    /**
     * Payment channel names in popup row order; mSelectIndex indexes into this list when paying.
     */
    private ArrayList<String> mPayList;
    /**
     * Starts at 0, so the first channel is used if no row is ever tapped.
     */
    private int mSelectIndex;//当前选中支付类型位置
    private PopupWindow mPopupWindow;

    /**
     * Set only by createOrderSuccess when it gets a non-null order; the pay button reads its id.
     */
    private Order mOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        setImmersiveStatusBar();
    }

    @Override
    public void initViews() {
        mName = findViewById(R.id.name);
        mPrice = findViewById(R.id.price);
        mOriginalPrice = findViewById(R.id.original_price);
        mAuthor = findViewById(R.id.author);
        mFormat = findViewById(R.id.format);
        mSize = findViewById(R.id.size);
        mDuration = findViewById(R.id.duration);
        mResolution = findViewById(R.id.resolution);
        mDate = findViewById(R.id.date);
        mVideoPlayer = findViewById(R.id.videoPlayer);
        mLikeImage = findViewById(R.id.iv_like);
        mLikeCount = findViewById(R.id.like_count);

        mWordRecyclerView = findViewById(R.id.word_recyclerView);
        mVideoRecyclerView = findViewById(R.id.video_recyclerView);

        // Resource id 0 clears the back button's image.
        mVideoPlayer.backButton.setImageResource(0);
        // Gives the player an empty source until the details arrive; showVideoInfo calls setUp
        // again with the preview URL.
        mVideoPlayer.setUp("", "", Jzvd.SCREEN_WINDOW_NORMAL);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.like_layout).setOnClickListener(this);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        findViewById(R.id.btn_add_cart).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mPresenter = mVideoDetailPresenter = new VideoDetailPresenter();
        mVideoDetailPresenter.attachView(this);

        initRecyclerView();
        initPopupWindow();

        // -1 means the intent has no id extra, and the id is then taken from the passed Material.
        int materialId = getIntent().getIntExtra("materialId", -1);
        mMaterial = getIntent().getParcelableExtra("materialInfo");
        // Draws the intent's material at once so the screen is filled while the detail request
        // runs; a null material is skipped by showVideoInfo.
        showVideoInfo(mMaterial);

        mVideoDetailPresenter.loadRelatedVideo();//加载相关推荐列表
        // An explicit id wins: with materialId 42, detail 42 is loaded whatever id the passed
        // material holds.
        mVideoDetailPresenter.loadVideoDetail(materialId > -1 ? materialId : mMaterial.getId());//获取视频详情信息
    }


    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press itself, so the activity
        // closes only otherwise.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    private void initRecyclerView() {
        mWordList = new ArrayList<>();
        mWordList.add("粒子");
        mWordList.add("旋转");
        mWordList.add("科幻");
        mWordList.add("节日");

        // Three keyword items per row.
        mWordRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mWordAdapter = new KeyWorkAdapter(mWordRecyclerView, mWordList, R.layout.item_duration);
        mWordRecyclerView.setAdapter(mWordAdapter);
        mWordAdapter.setOnItemListener(this);


        mVideoList = new ArrayList<>();
        // Vertical scrolling is turned off for the related-video list so it does not scroll apart
        // from the page.
        mVideoRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止相关视频列表的滚动
            }
        });
        mVideoAdapter = new VideoAdapter(mVideoRecyclerView, mVideoList, R.layout.item_material_video_land);
        mVideoRecyclerView.setAdapter(mVideoAdapter);
        mVideoAdapter.setOnItemListener(this);
    }

    @Override
    public void onWordClick(int position) {
        // Opens search with the tapped keyword under "key" and closes this screen, so going back
        // from search does not return here.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("key", mWordList.get(position));
        startActivity(intent);
        finish();
    }

    public void showVideoInfo(Material material) {
        if (material != null) {
            mMaterial = material;

            // An empty name shows "--". Otherwise the name gets an extension, mp4 when the format
            // is empty: name "Sparks" with no format shows "Sparks.mp4".
            mName.setText(TextUtils.isEmpty(mMaterial.getName()) ? "--" : mMaterial.getName() + "." + (TextUtils.isEmpty(mMaterial.getFormat()) ? "mp4" : mMaterial.getFormat()));
            // Prices are held in cents: 1990 is shown as ￥19.9 after dividing by 100.0.
            mPrice.setText(getString(R.string.discount_price_desc) + "￥" + mMaterial.getPrice() / 100.0);

            SpannableString spannableString = new SpannableString("￥" + mMaterial.getOriginPrice() / 100.0);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The strikethrough covers the whole original-price text.
            spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            mOriginalPrice.setText(spannableString);
            mAuthor.setText(getString(R.string.author_desc) + " " + "DseeLab");
            mFormat.setText(getString(R.string.format_desc) + " " + mMaterial.getFormat());
            mSize.setText(getString(R.string.size_desc) + " " + ClearCacheUtil.getFormatSize(mMaterial.getFileSize()));
            mDuration.setText(getString(R.string.duration_desc) + " " + mMaterial.getDuration() + "s");
            mResolution.setText(getString(R.string.resolution) + " " + mMaterial.getResolution());
            // Ctime is in seconds and is multiplied by 1000L into milliseconds; the long literal
            // keeps the product from overflowing int.
            mDate.setText(getString(R.string.upload_time) + " " + TimeUtils.millis2DateString(mMaterial.getCtime() * 1000L));

            mLikeCount.setText(mMaterial.getLikeCount() + "");
            // The cover image goes into the player's thumbnail view, which shows before playback
            // starts.
            GlideUtils.getInstance().LoadActivityBitmap(this, mMaterial.getCoverPath(), mVideoPlayer.thumbImageView, 0, 0, GlideUtils.LOAD_BITMAP);
            // A missing preview URL is passed as an empty string.
            mVideoPlayer.setUp(TextUtils.isEmpty(mMaterial.getPreviewUrl()) ? "" : mMaterial.getPreviewUrl(), "", Jzvd.SCREEN_WINDOW_NORMAL);

            //设置是否点赞
            mMaterial.setCurrentUserLike(mMaterial.isCurrentUserLike());
            mLikeImage.setImageResource(mMaterial.isCurrentUserLike() ? R.drawable.icon_check_like : R.drawable.icon_uncheck_like);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            //点赞
            case R.id.like_layout:
                // Sends 0 to remove a like when the material is liked and 1 to add one; the screen
                // changes only when likeSuccess reports back.
                mVideoDetailPresenter.setLike(mMaterial.isCurrentUserLike() ? 0 : 1, mMaterial.getId());
                break;

            //创建订单
            case R.id.btn_buy:
                mVideoDetailPresenter.createOrder(mMaterial.getId());
                break;

            //支付订单
            case R.id.btn_pay:
                // The pay button sits in the popup; it sends the current order id and the channel
                // name at the selected index.
                mVideoDetailPresenter.orderPay(mOrder.getId(), mPayList.get(mSelectIndex));
                break;

            case R.id.btn_add_cart:
                mVideoDetailPresenter.addCart(mMaterial.getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        ToastUtils.showShort("您点击了第" + position + "项");
    }

    @Override
    public void likeSuccess(int type) {
        // The flag flips, and the count follows the request type: type 0 on a liked material with
        // 12 likes leaves it unliked with 11.
        mMaterial.setCurrentUserLike(!mMaterial.isCurrentUserLike());
        mMaterial.setLikeCount(type == 0 ? mMaterial.getLikeCount() - 1 : mMaterial.getLikeCount() + 1);
        mLikeImage.setImageResource(mMaterial.isCurrentUserLike() ? R.drawable.icon_check_like : R.drawable.icon_uncheck_like);
        mLikeCount.setText(String.valueOf(mMaterial.getLikeCount()));
    }

    @Override
    public void showRelatedVideo(List<Material> materialList) {
        if (mVideoList != null) {
            // Appends instead of replacing, so a second call adds rows after the existing ones.
            mVideoList.addAll(materialList);
            mVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void createOrderSuccess(Order order) {
        // A null order from the presenter means there is nothing to pay.
        if (order != null) {
            mOrder = order;
            selectPayType();
        } else {
            buySuccess();//无需支付 直接购买成功
        }
    }

    @Override
    public void createSuccess(String json) {
        // Pingpp opens the payment screen from the charge JSON and returns the outcome to
        // onActivityResult under REQUEST_CODE_PAYMENT.
        Pingpp.createPayment(this, json);
    }

    @Override
    public void addShopCartSuccess() {
        ToastUtils.showShort(R.string.tip_add_cart_success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceled
                 * "invalid" - payment plugin not installed
                 * "unknown" - app error
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                // The error and extra messages are read but not used further.
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息

                // Only success leads on to buySuccess; fail, invalid and unknown each show a
                // toast, while cancel and any other value do nothing.
                switch (result) {
                    case "success":
                        buySuccess();
                        break;
                    case "fail":
                        ToastUtils.showShort(R.string.tip_pay_failed);
                        break;
                    case "cancel":
                        break;
                    case "invalid":
                        ToastUtils.showShort(R.string.tip_install_app);
                        break;
                    case "unknown":
                        ToastUtils.showShort(R.string.tip_app_error);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void buySuccess() {
        ToastUtils.showShort(R.string.tip_buy_success);
        Intent intent = new Intent(getApplicationContext(), OrderManagerActivity.class);
        // Opens the order manager with position extra 2.
        intent.putExtra("position", 2);
        startActivity(intent);
        // The pay popup may still show after a paid order; it goes with the activity.
        mPopupWindow.dismiss();
        // Closing this screen means back from the order manager does not return to the bought
        // video.
        finish();

    }


    private void selectPayType() {
        if (mPopupWindow != null) {
            // Slides the popup in at the bottom of the window that holds mName.
            mPopupWindow.showAtLocation(mName, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window to 0.7 alpha while the popup shows; the dismiss listener
            // sets it back to 1.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
        }
    }

    public void initPopupWindow() {
        View contentView = View.inflate(this, R.layout.popup_select_pay, null);

        // Focusable, so the popup takes touches and the back key. Touching outside dismisses it,
        // and that also runs the alpha restore.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        //添加数据
        mPayList = new ArrayList<>();
        // Row order matters: position 0 is alipay and position 1 is wx, which the click handler
        // below refuses.
        mPayList.add("alipay");
        mPayList.add("wx");

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BaseDividerItemDecoration(this, DividerItemDecoration.VERTICAL, R.drawable.divider_gray_1));
        final PayAdapter adapter = new PayAdapter(recyclerView, mPayList, R.layout.item_pay);
        adapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Choosing wx only shows a toast, so the selection stays on the earlier channel.
                if (position == 1) {
                    ToastUtils.showShort("抱歉，暂时只支持支付宝支付!");
                } else {
                    mSelectIndex = position;
                    adapter.setSelect(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The pay button is handled by this activity's onClick under the btn_pay case.
        contentView.findViewById(R.id.btn_pay).setOnClickListener(this);
    }


}
