/*
 * Binds bill rows where the item's string value picks the kind of entry: "1" income, "2" expense
 * and "3" withdrawal. Each kind has its own amount color, label and round background. The
 * description and date texts are the same for every row, and taps go to an optional
 * OnItemListener.
 */
package com.priletro.lab.user.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.OnItemListener;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;

import java.util.List;

public class BillAdapter extends BaseRecyclerAdapter {

    private OnItemListener onItemListener;

    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public BillAdapter(RecyclerView recyclerView, List list, int layoutId) {
        super(recyclerView, list, layoutId);
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, int position, Object item, boolean isScrolling) {

        holder.setText(R.id.description,"来自 陈明 的转账");
        holder.setText(R.id.date,"2018年5月21日");
        TextView amount = holder.getView(R.id.amount);
        TextView billType = holder.getView(R.id.bill_type);
        // Any other value matches no case, so the color, label and background keep whatever the
        // view held before.
        switch (item.toString()){
            case "1":
                // Color.rgb packs three components, each 0 to 255, into an opaque color; here it
                // gives a mostly blue tone.
                amount.setTextColor(Color.rgb(0,130,254));
                billType.setText("收入");
                billType.setBackgroundResource(R.drawable.circle_blue_bg);
                break;
            case "2":
                amount.setTextColor(Color.rgb(248,73,102));
                billType.setText("支出");
                billType.setBackgroundResource(R.drawable.circle_red_bg);
                break;
            case "3":
                amount.setTextColor(Color.rgb(0,207,190));
                billType.setText("提现");
                billType.setBackgroundResource(R.drawable.circle_green_bg);
                break;
        }

        // The listener is replaced on every bind, so a reused view reports the position it was
        // bound to last.
        holder.getCurrentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null){
                    onItemListener.onItemClick(position,v);
                }
            }
        });

    }
}
