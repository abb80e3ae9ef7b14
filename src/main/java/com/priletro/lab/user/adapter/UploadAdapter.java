/*
 * Binds Material items to rows showing the cover image, name, duration, upload date, review status
 * and price. A row click is forwarded to the optional OnItemListener with the bound position.
 */
package com.priletro.lab.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.GlideUtils;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.material.model.Material;

import java.util.List;

public class UploadAdapter extends BaseRecyclerAdapter{

    private OnItemListener onItemListener;

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public UploadAdapter(RecyclerView recyclerView, List data, int layoutId) {
        super(recyclerView, data, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object data, boolean isScrolling) {
        // The list must hold Material objects; other types fail this cast.
        Material material= (Material) data;
        ImageView image=holder.getView(R.id.image);
        if (!TextUtils.isEmpty(material.getCoverPath())) {
            GlideUtils.getInstance().LoadContextBitmap(cxt,material.getCoverPath(),image,0,0, GlideUtils.LOAD_BITMAP);
        } else {
            image.setImageResource(R.drawable.test);
        }
        holder.setText(R.id.name,TextUtils.isEmpty(material.getName())?"--":material.getName());
        holder.setText(R.id.duration,cxt.getString(R.string.duration_desc)+material.getDuration()+"s");
        // ctime is treated as seconds and multiplied by 1000L for millis2DateString; the long
        // literal keeps a value like 2,000,000,000 from overflowing int.
        holder.setText(R.id.date, TimeUtils.millis2DateString(material.getCtime()*1000L));
        // Status 0 shows failure and 1 shows passed, while any other value, such as 2 or -1, shows
        // under review.
        switch (material.getStatus()){
            case 0:
                holder.setText(R.id.status,R.string.audit_failure);
                break;
            case 1:
                holder.setText(R.id.status,R.string.examination_passed);
                break;
            default:
                holder.setText(R.id.status,R.string.under_review);
                break;
        }
        // A ￥ sign is prepended after dividing by 100.0, so 2500 displays as ￥25.0.
        holder.setText(R.id.price,cxt.getString(R.string.discount_price_desc)+"￥"+material.getPrice()/100.0);
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, row clicks are ignored.
                if (onItemListener!=null){
                    onItemListener.onItemClick(position,view);
                }
            }
        });

    }
}
