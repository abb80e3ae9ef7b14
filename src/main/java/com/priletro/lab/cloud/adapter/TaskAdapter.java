/*
 * Binds Task items into a multi-selection list where each row's checked flag lives on the Task
 * object itself rather than in a single selected position. Tapping the check icon flips that flag,
 * redraws the icon in place and reports the new state through OnCheckClick. Tapping the row body
 * reports onItemClick instead. Because the flag is kept in the model, selection survives view
 * recycling and can be read back from the list.
 */
package com.priletro.lab.cloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.cloud.model.Task;
import com.priletro.lab.global.base.adapter.BaseRecyclerAdapter;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.util.TimeUtils;

import java.util.List;

public class TaskAdapter extends BaseRecyclerAdapter {
    private OnClickListener onClickListener;

    public TaskAdapter(RecyclerView recyclerView, List lists, int layoutId) {
        super(recyclerView,lists,layoutId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void bindConvert(RecyclerViewHolder holder, final int position, Object object, boolean isScrolling) {
        final Task task = (Task)object;
        holder.setText(R.id.name,task.getTaskName());
        // getAddTime is treated as milliseconds and formatted as a date after the localized
        // prefix.
        holder.setText(R.id.date,cxt.getString(R.string.create_date_desc)+TimeUtils.millis2DateString(task.getAddTime()));
        holder.setBitmapImage(R.id.check,task.isChecked()?R.drawable.icon_checked:R.drawable.icon_unchecked);
        TextView tv_status = holder.getView(R.id.status);


        // Status codes 1 to 5 each map to their own label, and any other value, including 0, falls
        // to the default and is shown as undone. Only code 3 uses the theme colour and only code 4
        // uses red.
        switch (task.getTaskStatus()) {
            case 1:
                tv_status.setText(R.string.transcoding);
                tv_status.setTextColor(cxt.getResources().getColor(R.color.item_gray_color));
                break;
            case 2:
                tv_status.setText(R.string.has_been_issued);
                tv_status.setTextColor(cxt.getResources().getColor(R.color.item_gray_color));
                break;
            case 3:
                tv_status.setText(R.string.completed);
                tv_status.setTextColor(cxt.getResources().getColor(R.color.theme_color));
                break;
            case 4:
                tv_status.setText(R.string.failure_by_failure);
                tv_status.setTextColor(cxt.getResources().getColor(R.color.red_light));
                break;
            case 5:
                tv_status.setText(R.string.has_timed_out);
                tv_status.setTextColor(cxt.getResources().getColor(R.color.item_gray_color));
                break;
            default:
                tv_status.setText(R.string.undone);
                tv_status.setTextColor(cxt.getResources().getColor(R.color.item_gray_color));
                break;
        }

        holder.getView(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen before the flag is flipped, so it is picked from the old
                // value: a task that was checked gets the unchecked icon.
                ImageView iv_check = (ImageView) v;
                iv_check.setImageResource(task.isChecked() ? R.drawable.icon_unchecked : R.drawable.icon_checked);
                task.setChecked(!task.isChecked());
                if (onClickListener != null) {
                    // Reports the flag after the flip, so the receiver gets the new state.
                    onClickListener.OnCheckClick(position, task.isChecked());
                }
            }
        });
        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener!=null){
                    // The position is the one captured at bind time and matches the list only
                    // until rows are rebound after a change.
                    onClickListener.onItemClick(position,v);
                }
            }
        });
    }
    public interface OnClickListener {
        /**
         * 任务选择
         *
         * @param position
         * @param isChecked
         */
        void OnCheckClick(int position, boolean isChecked);

        /**
         * 条目点击事件
         * @param position
         * @param view
         */
        void onItemClick(int position,View view);
    }
}
