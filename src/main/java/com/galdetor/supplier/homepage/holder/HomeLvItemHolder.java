/*
 * Holds the views of one row in the home to-do list so a RecyclerView adapter can fill them
 * without repeated lookups; all six are found once, in the constructor, from the row's inflated
 * view.
 */
package com.galdetor.supplier.homepage.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.supplier.R;

/**
 * 首页待办事项 lv 布局
 */
public class HomeLvItemHolder extends RecyclerView.ViewHolder {
    /** fragment_home_lv_item */
    public View fragment_home_lv_item;
    /** 企业名称 */
    public TextView tvCompanyName;
    /** 收货人 */
    public TextView tvReceiveName;
    /** 收货地址 */
    public TextView tvReceiveAddress;
    /** 待办状态 */
    public TextView tvBacklogState;
    /** 待办  截止时间 */
    public TextView tvBacklogTime;

    public HomeLvItemHolder(View view) {
        super(view);
        // Each lookup searches only the passed view's hierarchy, so the row layout must contain
        // these ids. A missing id leaves that field null, and a cast throws ClassCastException if
        // an id names a view that is not a TextView.
        fragment_home_lv_item = view.findViewById(R.id.fragment_home_lv_item);
        tvCompanyName = (TextView) view.findViewById(R.id.fragment_home_lv_item_tv_company_name);
        tvReceiveName = (TextView) view.findViewById(R.id.fragment_home_lv_item_tv_receive_name);
        tvReceiveAddress = (TextView) view.findViewById(R.id.fragment_home_lv_item_tv_receive_address);
        tvBacklogState = (TextView) view.findViewById(R.id.fragment_home_lv_item_tv_backlogState);
        tvBacklogTime = (TextView) view.findViewById(R.id.fragment_home_lv_item_tv_backlogTime);

    }
}
