/*
 * Binds Material items into a single-selection list, showing a name, a cover image loaded through
 * GlideUtils, and a check mark only on the row equal to mCheckedPosition. Taps anywhere on a row
 * go to OnClickCallBack. The owner moves the mark by calling setCheckedPosition, which rebinds
 * every row.
 */
package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.GlideUtils;

import java.util.List;

public class SelectMaterialAdapter extends BaseRecyclerAdapter{
    private OnClickCallBack mOnClickCallBack;

    /**
     * -1 matches no row, so nothing is checked until setCheckedPosition is called.
     */
    private int mCheckedPosition = -1;

    public void setOnClickCallBack(OnClickCallBack onClickCallBack) {
        this.mOnClickCallBack = onClickCallBack;
    }
    public SelectMaterialAdapter(RecyclerView recyclerView, List lists, int layoutId) {
        super(recyclerView, lists, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object object, boolean isScrolling) {
        final Material material = (Material) object;
        //名称
        if (!TextUtils.isEmpty(material.getName())) {
            holder.setText(R.id.name, material.getName());
        } else {
            // An empty name is set explicitly so a recycled row does not keep the previous item's
            // text.
            holder.setText(R.id.name, "");
        }

        //封面图
        GlideUtils.getInstance().LoadContextBitmap(cxt, material.getImageUrl(),(ImageView)holder.getView(R.id.image), 0, R.mipmap.ic_launcher,GlideUtils.LOAD_BITMAP);

        final ImageView iv_check = holder.getView(R.id.check);
        if(position==mCheckedPosition)
            iv_check.setImageResource(R.drawable.icon_checked);
        else
            iv_check.setImageResource(R.drawable.icon_unchecked);
        // The listener is set on the holder's root view, so a tap anywhere in the row reports this
        // position.
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCallBack != null) {
                    mOnClickCallBack.OnCheckClick(position, material.isChecked());
                }
            }
        });
    }

    public void setCheckedPosition(int position){
        this.mCheckedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 回调函数
     */
    public interface OnClickCallBack {
        /**
         * 素材选择
         *
         * @param position
         * @param isChecked
         */
        void OnCheckClick(int position, boolean isChecked);
    }
}
