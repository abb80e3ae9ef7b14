/*
 * Builds one marquee row per data item for the marquee library's factory, inflating a fresh row
 * layout each time and showing the item's toString text.
 */
package com.priletro.lab.global.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priletro.lab.R;
import com.gongwen.marqueen.MarqueeFactory;

public class MarqueeItem extends MarqueeFactory<RelativeLayout, Object> {


    private LayoutInflater inflater;

    public MarqueeItem(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RelativeLayout generateMarqueeItemView(Object object) {
        // A new row is inflated for every item, and both of its text views receive the same
        // toString text.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.marquee_item, null);

        ((TextView)view.findViewById(R.id.news1)).setText(object.toString());
        ((TextView)view.findViewById(R.id.news2)).setText(object.toString());

        return view;
    }
}
