/*
 * Keeps direct references to the child views of one order-list row, so an adapter can fill them on
 * each bind without repeating the lookups.
 */
package com.galdetor.supplier.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.supplier.R;

public class OrderListItemViewHolder extends RecyclerView.ViewHolder {
    public TextView tvOrderCode;
    /**
     * tvContainer and the hint view are kept as plain View, so only View operations such as
     * setting visibility are available on them without a cast.
     */
    public View tvContainer;
    public View fragment_orderlist_item_order_hint;
    public TextView fragment_orderlist_item_createdate;
    public TextView fragment_orderlist_item_ordercode;
    public TextView tvWarning;

    public TextView tvCompanyName;
    public TextView tvReceiveName;
    public TextView tvReceiveAddress;
    public TextView tvBacklogState;
    public TextView tvBacklogTime;

    /**
     * Each field is resolved once by id from the row view; an id missing from the inflated layout
     * leaves that field null, so binding code that writes to it would throw.
     */
    public OrderListItemViewHolder(View view) {
        super(view);
        tvOrderCode = (TextView) view.findViewById(R.id.fragment_orderlist_item_tv_ordercode);
        tvContainer = view.findViewById(R.id.fragment_orderlist_item_tv_company_container);
        fragment_orderlist_item_order_hint = view.findViewById(R.id.fragment_orderlist_item_order_hint);
        fragment_orderlist_item_createdate = (TextView) view.findViewById(R.id.fragment_orderlist_item_createdate);
        fragment_orderlist_item_ordercode = (TextView) view.findViewById(R.id.fragment_orderlist_item_ordercode);
        tvWarning = (TextView) view.findViewById(R.id.fragment_orderlist_item_warning);
        tvCompanyName = (TextView) view.findViewById(R.id.fragment_orderlist_item_tv_company_name);
        tvReceiveName = (TextView) view.findViewById(R.id.fragment_orderlist_item_tv_receive_name);
        tvReceiveAddress = (TextView) view.findViewById(R.id.fragment_orderlist_item_tv_receive_address);
        tvBacklogState = (TextView) view.findViewById(R.id.fragment_orderlist_item_tv_backlogState);
        tvBacklogTime = (TextView) view.findViewById(R.id.fragment_orderlist_item_tv_backlogTime);
    }

}
