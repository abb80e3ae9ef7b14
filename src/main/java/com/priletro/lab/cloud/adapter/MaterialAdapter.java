/*
 * Binds Material items to rows with a name, formatted size, upload time, review status, image and
 * check icon, and forwards check, more and row taps to an optional OnClickListener. The checked
 * flag is stored in each Material and only the check icon's handler flips it. The other taps just
 * report the position captured at bind time. Every bind rewrites all texts and icons, so reused
 * rows carry nothing over.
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
import com.priletro.lab.global.util.ClearCacheUtil;
import com.priletro.lab.global.util.GlideUtils;
import com.priletro.lab.global.util.TimeUtils;

import java.util.List;

/**
 * 素材列表Adapter
 */
public class MaterialAdapter extends BaseRecyclerAdapter {

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MaterialAdapter(RecyclerView mRV, List mList, int mLayoutId) {
        super(mRV, mList, mLayoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object item, boolean isScrolling) {
        final Material mMaterial = (Material) item;
        //名称
        holder.setText(R.id.name, !TextUtils.isEmpty(mMaterial.getName()) ? mMaterial.getName() : "");
        //大小
        holder.setText(R.id.size, cxt.getString(R.string.size_desc) + ClearCacheUtil.getFormatSize(mMaterial.getContentLength()));
        //上传时间
        holder.setText(R.id.date, cxt.getString(R.string.upload_time) + TimeUtils.millis2DateString(mMaterial.getAddTime()));
        //审核状态
        switch (mMaterial.getStatus()) {
            // Status 1, 2 and 3 map to pending, passed and dismissed. Any other value clears the
            // status text, so a reused row shows no earlier item's status.
            case 1:
                holder.setText(R.id.status, cxt.getString(R.string.pending));
                break;
            case 2:
                holder.setText(R.id.status, cxt.getString(R.string.passed));
                break;
            case 3:
                holder.setText(R.id.status, cxt.getString(R.string.dismissed));
                break;
            default:
                holder.setText(R.id.status, "");
                break;
        }
        //加载图片
        GlideUtils.getInstance().LoadContextBitmap(cxt, mMaterial.getImageUrl(),
                (ImageView) holder.getView(R.id.image), 0, R.mipmap.ic_launcher,
                GlideUtils.LOAD_BITMAP);
        //选择图标显示
        holder.setBitmapImage(R.id.check, mMaterial.isChecked() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
        // The status area, check icon and size text are made visible on every bind. Nothing in
        // this adapter hides them.
        holder.getView(R.id.layout_status).setVisibility(View.VISIBLE);
        holder.getView(R.id.check).setVisibility(View.VISIBLE);
        holder.getView(R.id.size).setVisibility(View.VISIBLE);
        holder.getView(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) view;
                // The icon shows the opposite state first, then the flag is flipped, then the new
                // value is reported. View and data therefore agree when the listener runs.
                imageView.setImageResource(mMaterial.isChecked() ? R.drawable.icon_unchecked : R.drawable.icon_checked);
                mMaterial.setChecked(!mMaterial.isChecked());
                if (onClickListener != null) {
                    onClickListener.OnCheckClick(position, mMaterial.isChecked());
                }
            }
        });
        holder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // Only the position and the tapped view are reported. Any menu or action is
                    // left to the listener.
                    onClickListener.OnMaterialOperate(position, view);
                }
            }
        });
        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // A row tap does not change the checked flag, unlike in the device list.
                    onClickListener.OnItemListener(position, view);
                }
            }
        });
    }

    public interface OnClickListener {
        void OnMaterialOperate(int position, View view);

        void OnItemListener(int position, View view);

        void OnCheckClick(int position, boolean isChecked);
    }
}
