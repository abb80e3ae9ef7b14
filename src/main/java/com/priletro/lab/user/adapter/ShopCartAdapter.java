/*
 * Binds each ShopCart entry to a list row showing its preview, price, name, duration, resolution
 * and a check icon. bindConvert fills one row and wires two click handlers that report through the
 * optional OnClickListener. The checked flag lives on the ShopCart object, so the icon is redrawn
 * from it on every rebind.
 */
package com.priletro.lab.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.GlideUtils;
import com.priletro.lab.user.model.ShopCart;

import java.util.List;

public class ShopCartAdapter extends BaseRecyclerAdapter{

    /**
     * Optional; both handlers test it for null, so rows still bind and toggle without one.
     */
    private OnClickListener onClickListener;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ShopCartAdapter(RecyclerView recyclerView, List data, int layoutId) {
        super(recyclerView, data, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object data, boolean isScrolling) {
        // The adapter's list must hold ShopCart objects; anything else fails this cast.
        final ShopCart shopCart= (ShopCart) data;

        ImageView image=holder.getView(R.id.image);
        // Both branches set an image, so a recycled row never keeps the previous item's picture.
        if (!TextUtils.isEmpty(shopCart.getPreviewUrl())) {
            GlideUtils.getInstance().LoadContextBitmap(cxt,shopCart.getPreviewUrl(),image,0,0, GlideUtils.LOAD_BITMAP);
        } else {
            image.setImageResource(R.drawable.test);
        }
        // Price is divided by 100.0, so a stored 1999 shows as 19.99 and 1500 as 15.0.
        holder.setText(R.id.price,cxt.getString(R.string.discount_price_desc)+shopCart.getPrice()/100.0);
        holder.setText(R.id.name,TextUtils.isEmpty(shopCart.getName())?"--":shopCart.getName());
        holder.setText(R.id.duration,cxt.getString(R.string.duration_desc)+shopCart.getDuration()+"s");
        holder.setText(R.id.resolution,cxt.getString(R.string.resolution)+shopCart.getResolution());
        holder.setBitmapImage(R.id.iv_check,shopCart.isChecked()?R.drawable.icon_checked:R.drawable.icon_unchecked);
        holder.getView(R.id.iv_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped before the icon and the listener run, so onCheckClick sees
                // the new state.
                shopCart.setChecked(!shopCart.isChecked());
                holder.setBitmapImage(R.id.iv_check,shopCart.isChecked()?R.drawable.icon_checked:R.drawable.icon_unchecked);
                if (onClickListener!=null){
                    onClickListener.onCheckClick(position);
                }
            }
        });

        // Whole-row click; position is the one captured when this row was bound.
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener!=null){
                    onClickListener.onItemClick(position,view);
                }
            }
        });
    }

    public interface OnClickListener{
        void onCheckClick(int position);
        void onItemClick(int position, View view);
    }
}
