/*
 * RecyclerView holder that looks up four TextViews once, when the row is created, so an adapter
 * can set pending and handled counts and money straight through the public fields on each bind.
 */
package com.galdetor.supplier.order.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdetor.supplier.R;

public class OrderMoneyViewHolder extends RecyclerView.ViewHolder{
    public TextView wait_to_deal_size;
    public TextView wait_to_deal_money;
    public TextView had_to_deal_size;
    public TextView had_to_deal_money;
    /**
     * The item layout must contain all four ids; findViewById returns null for a missing id, and
     * the failure then appears only when the adapter sets text on that field.
     */
    public OrderMoneyViewHolder(View itemView) {
        super(itemView);
        wait_to_deal_size = (TextView) itemView.findViewById(R.id.wait_to_deal_size);
        wait_to_deal_money = (TextView) itemView.findViewById(R.id.wait_to_deal_money);
        had_to_deal_size = (TextView) itemView.findViewById(R.id.had_to_deal_size);
        had_to_deal_money = (TextView) itemView.findViewById(R.id.had_to_deal_money);

    }
}
