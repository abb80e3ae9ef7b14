/*
 * Shows Recharge offers as selectable cards with a title, the current price, the struck-through
 * original price and the amount saved. The saving is the original price minus the current one; an
 * original of 100 and a price of 80 show 20. The adapter keeps a single selected position. A tap
 * records it, rebinds every row so only that card has the checked background, and then tells the
 * optional listener.
 */
package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Recharge;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 充值列表Adapter
 */
public class RechargeAdapter extends BaseRecyclerAdapter {

    private OnClickListener mOnClickListener;
    /**
     * -1 means nothing is selected. No position matches it, so every card starts with the
     * unchecked background.
     */
    private int mSelectIndex = -1; //没选
    public RechargeAdapter(RecyclerView mRV, List mList, int mLayoutId) {
        super(mRV, mList, mLayoutId);
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        Recharge recharge = (Recharge) item;
        //item选择
        if (mSelectIndex == position) {
            holder.getView(R.id.recharge_bg).setBackgroundResource(R.drawable.recharge_checked_bg);
        } else {
            holder.getView(R.id.recharge_bg).setBackgroundResource(R.drawable.recharge_unchecked_bg);
        }
        //item月份
        holder.setText(R.id.month, recharge.getTitle());
        //当前价格
        holder.setText(R.id.current_price, cxt.getString(R.string.current_price_desc) + recharge.getPrice());
        //原价
        TextView originalPrice = (TextView) holder.getView(R.id.original_price);
        SpannableString spannableString = new SpannableString(cxt.getString(R.string.original_price_desc) + recharge.getOriginalPrice());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan(); // 中划线
        // The strikethrough covers the whole text, including the label, from index 0 to its
        // length.
        spannableString.setSpan(strikethroughSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        originalPrice.setText(spannableString);
        //优惠价格
        holder.setText(R.id.discount_price, cxt.getString(R.string.province) + (recharge.getOriginalPrice() - recharge.getPrice()) + cxt.getString(R.string.unit_yuan));
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full refresh is what clears the highlight from the previously selected card,
                // because that row would not otherwise be bound again.
                mSelectIndex = position;
                notifyDataSetChanged();
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position, v);
                }
            }
        });
    }

    public interface OnClickListener {
        void onItemClick(int position, View v);
    }
}
