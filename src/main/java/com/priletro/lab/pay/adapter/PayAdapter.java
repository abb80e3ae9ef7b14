/*
 * Shows payment channel keys as rows with an icon, a label and a check mark, and marks the row at
 * mSelectIndex as checked. Taps go to an optional OnItemListener. The caller decides whether the
 * tapped row becomes selected and then calls setSelect, which rebinds all rows.
 */
package com.priletro.lab.pay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

public class PayAdapter extends BaseRecyclerAdapter {

    private OnItemListener onItemListener;

    /**
     * Position of the checked row; it starts at 0, so the first channel is checked before any tap.
     */
    private int mSelectIndex = 0;

    public PayAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {

        ImageView imageView = holder.getView(R.id.pay_image);
        // The item's toString() picks the icon and label: "alipay" and "wx" each have their own,
        // and any other key gets the test image and the unknown-payment label.
        switch (item.toString()){
            case "alipay":
                imageView.setImageResource(R.drawable.icon_alipay);
                holder.setText(R.id.pay_name,"支付宝支付");
                break;
            case "wx":
                imageView.setImageResource(R.drawable.icon_wxpay);
                holder.setText(R.id.pay_name,"微信支付");
                break;
            default:
                imageView.setImageResource(R.drawable.test);
                holder.setText(R.id.pay_name,"未知支付");
                break;
        }
        // Both branches set the check image, so a recycled row never keeps the mark from the
        // position it showed before.
        if (position == mSelectIndex){
            holder.setBitmapImage(R.id.pay_check,R.drawable.icon_check);
        } else {
            holder.setBitmapImage(R.id.pay_check,R.drawable.icon_uncheck);
        }

        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null){
                    onItemListener.onItemClick(position,v);
                }
            }
        });

    }

    /**
     * 设置选择位置
     * selected position
     * @param index
     */
    public void setSelect(int index){
        this.mSelectIndex = index;
        // notifyDataSetChanged rebinds every row, so the old row loses its check and the new one
        // gets it; moving from 0 to 1 redraws both rows.
        notifyDataSetChanged();
    }
}
