/*
 * Holds the notice row of the home list, an AutoTextView and a RelativeLayout, both found once
 * when the holder is built.
 */
package com.galdetor.supplier.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdetor.supplier.R;
import com.galdetor.supplier.customview.AutoTextView;

/**
 * 首页 轮播头 ListView
 */
public class OrderNoticeViewHolder extends RecyclerView.ViewHolder {
    /**
     * AutoTextView
     */
    public AutoTextView fragment_order_todo_notice;

  public RelativeLayout layout_notcie;

    public OrderNoticeViewHolder(View view) {
        super(view);
        // Both lookups assume the row layout has these ids; if one is missing, that field stays
        // null.
        fragment_order_todo_notice = (AutoTextView) view.findViewById(R.id.fragment_order_todo_notice);
        layout_notcie = (RelativeLayout) view.findViewById(R.id.layout_notcie);
    }
}
