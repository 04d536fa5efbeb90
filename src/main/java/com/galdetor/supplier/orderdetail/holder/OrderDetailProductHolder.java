/*
 * Looks up the five views of one product row a single time and keeps them in public fields that
 * OrderDetailProductAdapter fills and watches.
 */
package com.galdetor.supplier.orderdetail.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.supplier.R;

public class OrderDetailProductHolder {
    public TextView acticity_order_detail_product_name;
    public TextView acticity_order_detail_product_parameter;
    public TextView acticity_order_detail_product_count;
    public EditText acticity_order_detail_product_price_eet;
    public TextView acticity_order_detail_real_cost;
    /**
     * Each findViewById result is cast, so the inflated layout must contain every id with the
     * matching widget type, or the cast fails here.
     */
    public OrderDetailProductHolder(View convertView) {
        acticity_order_detail_product_name = (TextView) convertView.findViewById(R.id.acticity_order_detail_product_name);
        acticity_order_detail_product_parameter = (TextView) convertView.findViewById(R.id.acticity_order_detail_product_parameter);
        acticity_order_detail_product_count = (TextView) convertView.findViewById(R.id.acticity_order_detail_product_count);
        // An EditText, so the adapter can enable or disable it and attach a TextWatcher to it.
        acticity_order_detail_product_price_eet = (EditText) convertView.findViewById(R.id.acticity_order_detail_product_price_eet);
        acticity_order_detail_real_cost = (TextView) convertView.findViewById(R.id.acticity_order_detail_real_cost);
    }
}
