/*
 * Shows selectable Material items with an image, a name and a check icon for choosing what to
 * download. The check state lives in each Material. The adapter flips it on a tap and reports the
 * new value with the row position captured at bind time.
 */
package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.GlideUtils;

import java.util.List;

/**
 * 文件下载Adapter
 */
public class DownLoadMaterialAdapter extends BaseRecyclerAdapter {

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public DownLoadMaterialAdapter(RecyclerView mRV, List mList, int mLayoutId) {
        super(mRV, mList, mLayoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        final Material material = (Material) item;
        //加载图片
        GlideUtils.getInstance().LoadContextBitmap(cxt, material.getImageUrl(),
                (ImageView) holder.getView(R.id.image), 0, 0,
                GlideUtils.LOAD_BITMAP);
        holder.setText(R.id.name, material.getName());
        final ImageView image = holder.getView(R.id.check);
        // Both branches set the icon because rows are reused, and a row must not keep the previous
        // item's mark.
        if (material.isChecked()) {
            image.setImageResource(R.drawable.icon_checked);
        } else {
            image.setImageResource(R.drawable.icon_unchecked);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) view;
                // The icon first switches to the opposite state and then the flag is flipped, so
                // both agree before the listener is called with the new value.
                imageView.setImageResource(material.isChecked() ? R.drawable.icon_unchecked : R.drawable.icon_checked);
                material.setChecked(!material.isChecked());
                if (onClickListener != null) {
                    onClickListener.OnCheckClick(position, material.isChecked());
                }
            }
        });
    }

    public interface OnClickListener {
        void OnCheckClick(int position, boolean check);
    }
}
