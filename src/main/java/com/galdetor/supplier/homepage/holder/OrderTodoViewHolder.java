/*
 * Holds the views of one order row so an adapter can bind an order's fields to it. Fifteen views
 * are looked up once in the constructor, and the holder keeps no other state.
 */
package com.galdetor.supplier.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.supplier.R;

public class OrderTodoViewHolder extends RecyclerView.ViewHolder {
    /** 区域 */
    public TextView fragment_order_todo_item_location;
    /** 操作 */
    public TextView fragment_order_todo_item_operation;
    /** 产品数量 */
    public TextView fragment_order_todo_product_count;

    public TextView create_time;

    public TextView create_time_tv;

    public TextView the_name;

    public TextView fahuo_button;

    public TextView transction_time;

    public TextView order_number;

    public TextView call_kefu;

    public TextView upload_image;

    public LinearLayout layout_new_order;

    public LinearLayout layout_wuliu;

    /**
     * This is the only ImageView here. The three layout fields are LinearLayouts and the rest are
     * TextViews.
     */
    public ImageView quick_icon;

    public LinearLayout transction_time_layout;
    /**
     * The lookups run in a different order from the field declarations, which has no effect
     * because each lookup is independent. Every id must exist in the row layout with the matching
     * view type, or the field is null or the cast throws ClassCastException. create_time and
     * create_time_tv are separate views found from separate ids.
     */
    public OrderTodoViewHolder(View view) {
        super(view);
        fragment_order_todo_item_location = (TextView) view.findViewById(R.id.fragment_order_todo_item_location);
        fragment_order_todo_item_operation = (TextView) view.findViewById(R.id.fragment_order_todo_item_operation);
        fragment_order_todo_product_count = (TextView) view.findViewById(R.id.fragment_order_todo_product_count);
        create_time = (TextView) view.findViewById(R.id.create_time);
        create_time_tv = (TextView) view.findViewById(R.id.create_time_tv);
        the_name = (TextView) view.findViewById(R.id.the_name);
        order_number = (TextView) view.findViewById(R.id.order_number);
        call_kefu = (TextView) view.findViewById(R.id.call_kefu);
        layout_new_order = (LinearLayout) view.findViewById(R.id.layout_new_order);
        layout_wuliu = (LinearLayout) view.findViewById(R.id.layout_wuliu);
        quick_icon = (ImageView) view.findViewById(R.id.quick_icon);
        transction_time_layout = (LinearLayout) view.findViewById(R.id.transction_time_layout);
        transction_time = (TextView) view.findViewById(R.id.transction_time);
        fahuo_button = (TextView) view.findViewById(R.id.fahuo_button);
        upload_image = (TextView) view.findViewById(R.id.upload_image);
    }
}
