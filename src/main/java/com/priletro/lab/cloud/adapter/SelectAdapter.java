/*
 * Presents a mixed list as plain text rows built in code without a layout file. Device items show
 * their serial number, Material items show their name, and anything else shows its toString text.
 */
package com.priletro.lab.cloud.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private Context mContext;
    private List mList;

    public SelectAdapter(Context mContext, List mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        textView.setTextColor(mContext.getResources().getColor(R.color.select_item_text_color));
        // setPadding takes pixel values, so these gaps are fixed in pixels, with none on the left.
        textView.setPadding(0, 10, 10, 10);//设置内边距
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return new RecyclerViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        Object obj = mList.get(position);
        TextView textView = (TextView) holder.getCurrentView();
        // Device is tested before Material, and any other type falls back to toString.
        if (obj instanceof Device) {
            Device device = (Device) obj;
            textView.setText(device.getDeviceSn());
        } else if (obj instanceof Material) {
            Material material = (Material) obj;
            textView.setText(material.getName());
        } else {
            textView.setText(obj.toString());
        }
    }
}
