/*
 * Shows the user's shopping cart as a paged, pull-to-refresh list and keeps a checked subset with
 * a running total. Deletion, ordering and payment go through MyShopCartPresenter, which answers
 * through the IMyShopCartView callbacks. Check taps, select-all, refresh and removal each change
 * mCheckedList and mTotalMoney together, then call updateTotalMoney to redraw the footer.
 * Settlement sends the checked material ids; a returned order opens the pay-channel popup, and the
 * charge JSON is handed to Pingpp, whose result comes back in onActivityResult.
 */
package com.priletro.lab.user.ui.activity.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.activity.BaseActivity;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.divider.BaseDividerItemDecoration;
import com.priletro.lab.global.constant.OtherConstant;
import com.priletro.lab.global.util.DialogUtils;
import com.priletro.lab.global.util.ToastUtils;
import com.priletro.lab.global.widget.BaseTitle;
import com.priletro.lab.global.widget.LoadingLayout;
import com.priletro.lab.material.model.Order;
import com.priletro.lab.material.ui.activity.impl.VideoDetailActivity;
import com.priletro.lab.pay.adapter.PayAdapter;
import com.priletro.lab.user.adapter.ShopCartAdapter;
import com.priletro.lab.user.model.ShopCart;
import com.priletro.lab.user.presenter.activity.impl.MyShopCartPresenter;
import com.priletro.lab.user.ui.activity.inter.IMyShopCartView;
import com.pingplusplus.android.Pingpp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyShopCartActivity extends BaseActivity implements View.OnClickListener,
        IMyShopCartView, OnRefreshListener, OnLoadMoreListener, ShopCartAdapter.OnClickListener,
        BaseTitle.OnTitleClickListener {

    /**
     * Also stored in the base class's mPresenter in initData; every load, delete, order and pay
     * request goes through it.
     */
    private MyShopCartPresenter mShopCartPresenter;
    private LoadingLayout mLoadingView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ShopCartAdapter mAdapter;
    private ImageView mAllImage;
    private TextView mTotal;
    private Button mBtnSettlement;
    private List<ShopCart> mShopCartList;
    /**
     * Subset of mShopCartList that is checked; lookups rely on ShopCart equality through contains
     * and remove.
     */
    private List<ShopCart> mCheckedList;
    /**
     * One-based page number of the last page shown; reset to 1 on refresh, retry and removal, and
     * moved on when a page that load more asked for arrives.
     */
    private int mPageIndex = 1;
    /**
     * Sum of the checked rows' prices in the units getPrice returns; updateTotalMoney divides by
     * 100 for display, so checked prices 150 and 250 give 400 and show as ￥:4.0.
     */
    private float mTotalMoney;
    private PopupWindow mPopupWindow;
    /**
     * Pay channel strings, in list order, that the popup shows and orderPay receives; index 0 is
     * "alipay" and index 1 is "wx".
     */
    private ArrayList<String> mPayList;
    /**
     * Index into mPayList of the chosen channel; it starts at 0 and the popup's click handler
     * never sets it to 1.
     */
    private int mSelectIndex;
    /**
     * Order from the latest non-null createOrderSuccess; the pay button reads its id, so it must
     * be set before the popup is shown.
     */
    private Order mOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop_cart);
    }

    @Override
    public void initViews() {
        mAllImage = findViewById(R.id.iv_all);
        mTotal = findViewById(R.id.tv_total);
        mTotal.setText("￥:0.0");
        mBtnSettlement = findViewById(R.id.btn_settlement);
        mLoadingView = findViewById(R.id.loadingLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        // The loading layout's retry button reaches onClick as btn_retry, which reloads from page
        // 1.
        mLoadingView.setRetryListener(this);
        BaseTitle baseTitle = findViewById(R.id.baseTitle);
        baseTitle.setOnTitleClickListener(this);
        mAllImage.setOnClickListener(this);
        mBtnSettlement.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(this);
        // Load more then runs only when the user pulls up at the end of the list, not
        // automatically on reaching it.
        mRefreshLayout.setEnableAutoLoadMore(false);
    }

    @Override
    public void initData() {
        mShopCartPresenter = new MyShopCartPresenter();
        mPresenter = mShopCartPresenter;
        mShopCartPresenter.attachView(this);

        // 1.初始化数据
        mShopCartList = new ArrayList<>();
        mCheckedList = new ArrayList<>();

        // 2.初始化RecyclerView, 设置RecyclerView布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 3.初始化适配器
        mAdapter = new ShopCartAdapter(mRecyclerView, mShopCartList, R.layout.item_shop_cart);
        // 4.给RecyclerView设置适配器
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);

        // The popup and mPayList are built once here, before any order can be created, so
        // selectPayType and the pay button can rely on them.
        initPopupWindow();
        // 5.获取数据
        mShopCartPresenter.loadShopCartList(mPageIndex, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent data = new Intent(this, VideoDetailActivity.class);
        // The detail screen gets only the material id, not the cart row.
        data.putExtra("materialId", mShopCartList.get(position).getMaterialId());
        startActivity(data);
    }

    @Override
    public void onCheckClick(int position) {
        ShopCart shopCart = mShopCartList.get(position);
        // Toggles the row: a checked row leaves the list and its price is subtracted, an unchecked
        // one joins and its price is added, so mTotalMoney stays the sum of mCheckedList.
        if (mCheckedList.contains(shopCart)) {
            mTotalMoney = mTotalMoney - (float) shopCart.getPrice();
            mCheckedList.remove(shopCart);
        } else {
            mCheckedList.add(shopCart);
            mTotalMoney = mTotalMoney + (float) shopCart.getPrice();
        }

        updateTotalMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // The assignment resets the page index and passes 1 in the same step.
                mShopCartPresenter.loadShopCartList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
                break;
            case R.id.iv_all:
                selectAll();
                break;
            case R.id.btn_settlement:  //结算
                createOrder();
                break;
            case R.id.btn_pay:
                // Closing the popup first runs its dismiss listener, which restores the window's
                // full alpha before the pay request is sent.
                mPopupWindow.dismiss();
                // Sends the current order's id with the channel string at mSelectIndex, for
                // example "alipay" when the index is 0.
                mShopCartPresenter.orderPay(mOrder.getId(), mPayList.get(mSelectIndex));

                break;
            default:
                break;
        }
    }

    @Override
    public void refreshMaterialList(int type, List<ShopCart> shopCarts) {
        // A type of REFRESH replaces the list; any other type appends to it as a further page.
        if (type == OtherConstant.REFRESH) {
            mShopCartList.clear();
        } else {
            // The page that load more asked for has arrived.
            mPageIndex++;
        }

        // A null page adds nothing and shows a toast, yet a load-more reply has already advanced
        // the page index above.
        if (shopCarts != null) {
            mShopCartList.addAll(shopCarts);
        } else {
            ToastUtils.showShort(R.string.tip_load_date_empty);
        }

        // The empty view shows only when no rows remain after merging, so an empty later page
        // keeps the current rows on screen.
        if (mShopCartList.size() > 0) {
            mLoadingView.showContent();
            mAdapter.notifyDataSetChanged();
        } else {
            mLoadingView.showEmpty();
        }
    }

    @Override
    public void loadFailed() {
        // A failed load puts up the error view only when nothing is shown yet; otherwise the
        // current rows stay.
        if (mShopCartList.size() == 0) {
            mLoadingView.showError();
        }
    }


    @Override
    public void removeSuccess() {
        // Removed rows may have been checked, so the selection and total are reset before the list
        // reloads from page 1.
        mCheckedList.clear();
        mTotalMoney = 0;
        updateTotalMoney();
        mShopCartPresenter.loadShopCartList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ends the refresh animation after 2000 ms, whatever the load's outcome.
        mRefreshLayout.finishRefresh(2000);
        // The reloaded rows come unchecked, so the selection and its total start again.
        mCheckedList.clear();
        mTotalMoney = 0;
        updateTotalMoney();
        mShopCartPresenter.loadShopCartList(mPageIndex = 1, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mRefreshLayout.finishLoadMore(2000);
        // Asks for the page after the last one shown, so the first load more asks for page 2; the
        // index moves on only when that page arrives, so a failed page is asked for again.
        mShopCartPresenter.loadShopCartList(mPageIndex + 1, OtherConstant.PAGE_SIZE);
    }

    @Override
    public void onRightListener(View view) {  // 删除
        // Deletion needs at least one checked row; otherwise only a hint is shown.
        if (mCheckedList.size() == 0) {
            ToastUtils.showShort(R.string.tip_select_shop_cart);
        } else {
            DialogUtils.showDialog(this,
                    getString(R.string.dialog_remove_material_by_shop_cart),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Joins cart row ids, not material ids, with commas and no trailing
                            // comma, so rows 3, 7 and 9 give "3,7,9".
                            StringBuffer sb = new StringBuffer();
                            for (ShopCart shopCart : mCheckedList) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(shopCart.getId());
                            }
                            mShopCartPresenter.removeCart(sb.toString());
                        }
                    });
        }
    }

    @Override
    public void createOrderSuccess(Order order) {
        // A null order takes the success path directly, skipping the pay popup.
        if (order != null) {
            mOrder = order;
            selectPayType();
        } else {
            buySuccess();
        }
    }

    /**
     * The JSON goes unchanged to Pingpp.createPayment, which opens the payment screen; its outcome
     * returns to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
     */
    @Override
    public void createSuccess(String json) {
        //调用createPayment方法来完成支付
        Pingpp.createPayment(this, json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            //支付页面返回处理
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // Only "success" finishes the purchase; "cancel" and unrecognised values do
                // nothing, and the other known values show a matching toast.
                switch (result) {
                    case "success":
                        buySuccess();
                        break;
                    case "fail":
                        ToastUtils.showShort(com.priletro.lab.R.string.tip_pay_failed);
                        break;
                    case "cancel":
                        break;
                    case "invalid":
                        ToastUtils.showShort(com.priletro.lab.R.string.tip_install_app);
                        break;
                    case "unknown":
                        ToastUtils.showShort(com.priletro.lab.R.string.tip_app_error);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void createOrder() {
        // Without a checked row no order is requested.
        if (mCheckedList.size() == 0) {
            ToastUtils.showShort(R.string.tip_select_buy_material);
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            for (ShopCart shopCart : mCheckedList) {
                // The order is built from the checked rows' material ids, unlike deletion, which
                // sends cart row ids.
                ids.add(shopCart.getMaterialId());
            }
            mShopCartPresenter.createOrder(ids);
        }
    }

    private void selectAll() {
        mTotalMoney = 0;
        boolean isAll;
        // Select-all toggles: when every row is checked it clears all, otherwise it checks all;
        // with an empty cart both sizes are 0, so it takes the clear path and the total stays 0.
        if (mCheckedList.size() == mShopCartList.size()) {
            isAll = true;
        } else {
            isAll = false;
        }

        // Each row's own checked flag is set to match and the total is rebuilt from zero, so three
        // rows priced 100 give 300 when checking all and 0 when clearing.
        for (ShopCart shopCart : mShopCartList) {
            shopCart.setChecked(!isAll);
            if (!isAll) {
                mTotalMoney = mTotalMoney + (float) shopCart.getPrice();
            }
        }

        mAdapter.notifyDataSetChanged();
        // Rebuilt to match the flags just set, so it ends holding every row or none.
        mCheckedList.clear();
        if (!isAll) {
            mCheckedList.addAll(mShopCartList);
        }
        updateTotalMoney();
    }

    private void updateTotalMoney() {
        // The select-all icon shows checked whenever the two lists have equal size, including when
        // both are empty.
        if (mCheckedList.size() == mShopCartList.size()) {
            mAllImage.setImageResource(R.drawable.icon_checked);
        } else {
            mAllImage.setImageResource(R.drawable.icon_unchecked);
        }
        mTotal.setText("￥:" + mTotalMoney / 100.0);
        // The settlement button shows the count of checked rows in brackets after its label, for
        // example (2).
        mBtnSettlement.setText(getString(R.string.settlement) + "(" + mCheckedList.size() + ")");
    }

    public void initPopupWindow() {
        View contentView = View.inflate(this, R.layout.popup_select_pay, null);
        // The final true makes the popup focusable, so it takes key and touch input while shown.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置背景颜色
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        //设置可以获取焦点
        mPopupWindow.setFocusable(true);
        // Together with the background drawable, a touch outside the popup dismisses it, which
        // also runs the dismiss listener below.
        mPopupWindow.setOutsideTouchable(true);

        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = MyShopCartActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                MyShopCartActivity.this.getWindow().setAttributes(lp);
            }
        });

        mPayList = new ArrayList<>();
        mPayList.add("alipay");
        mPayList.add("wx");

        RecyclerView payRecyclerView = contentView.findViewById(R.id.recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        payRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this,
                LinearLayout.VERTICAL, R.drawable.divider_gray_1));
        PayAdapter payAdapter = new PayAdapter(payRecyclerView, mPayList, R.layout.item_pay);
        payAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Position 1 is "wx", which is refused with a toast, so the selection and
                // highlight stay on the current channel.
                if (position == 1) {
                    ToastUtils.showShort("抱歉，暂时只支持支付宝支付!");
                } else {
                    mSelectIndex = position;
                    payAdapter.setSelect(position);
                }
            }
        });
        payRecyclerView.setAdapter(payAdapter);

        // The pay button shares the activity's onClick and is handled there as btn_pay.
        contentView.findViewById(R.id.btn_pay).setOnClickListener(this);
    }

    private void selectPayType() {
        // The popup opens only while some rows are checked.
        if (mCheckedList.size() == 0) {
            ToastUtils.showShort(R.string.tip_select_shop_cart);
        } else {
            if (mPopupWindow != null) {
                // mAllImage serves as the anchor view; Gravity.BOTTOM with zero offsets places the
                // popup at the bottom edge.
                mPopupWindow.showAtLocation(mAllImage, Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
            }
        }
    }

    private void buySuccess() {
        ToastUtils.showShort(R.string.tip_buy_success);
        Intent data = new Intent(getApplicationContext(), OrderManagerActivity.class);
        data.putExtra("position", 2);
        startActivity(data);
        // finish removes the cart screen, so going back from the order manager does not return
        // here.
        finish();
    }
}
