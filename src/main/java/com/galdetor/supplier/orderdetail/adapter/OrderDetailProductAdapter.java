/*
 * Shows an order's products in a ListView, one freshly inflated row per product, with name,
 * parameter, quantity with unit, an editable unit price and the line cost. The price field is
 * enabled only when state is 1. Each edit writes the price back into the shared ProductBean list,
 * redraws that row's cost and then calls the optional CountListener. setState switches the mode
 * and redraws every row, and getList hands the edited beans back to the caller.
 */
package com.galdetor.supplier.orderdetail.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.orderdetail.bean.ProductBean;
import com.galdetor.supplier.orderdetail.holder.OrderDetailProductHolder;

import java.util.ArrayList;

public class OrderDetailProductAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so price edits made in afterTextChanged land in the caller's
     * beans.
     */
    private ArrayList<ProductBean> orderDetailProdutBeans;
    private Context mContext;
    /**
     * 1 enables the price field (marked 编辑 below), while 2 and any other value disable it.
     */
    private int state;
    /**
     * Null until setCountListener is called, and checked for null before each use.
     */
    CountListener listener;

    public OrderDetailProductAdapter(Context context, ArrayList<ProductBean> bens, int status) {
        state=status;
        mContext = context;
        orderDetailProdutBeans = bens;
    }

    @Override
    public int getCount() {
        // A list that ListUtils.isEmpty reports as empty yields 0 rows, so getView is never asked
        // for a position in it.
        return ListUtils.isEmpty(orderDetailProdutBeans) ? 0 : orderDetailProdutBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return ListUtils.isEmpty(orderDetailProdutBeans) ? null : orderDetailProdutBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call builds a new row and holder, so each TextWatcher is attached to a brand-new
        // field.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_detail_product_item, parent, false);
        final OrderDetailProductHolder holder = new OrderDetailProductHolder(view);
        if (state==1){//编辑
            holder.acticity_order_detail_product_price_eet.setEnabled(true);
        }else if(state==2){//确认
            holder.acticity_order_detail_product_price_eet.setEnabled(false);
        }else{
            holder.acticity_order_detail_product_price_eet.setEnabled(false);
            //带发货
        }
        holder.acticity_order_detail_product_name.setText(orderDetailProdutBeans.get(position).getProductName());
        holder.acticity_order_detail_product_parameter.setText(orderDetailProdutBeans.get(position).getParameter());
        holder.acticity_order_detail_product_count.setText("x" + orderDetailProdutBeans.get(position).getBuyQty() + orderDetailProdutBeans.get(position).getUnit());

        // A stored price of "0" shows an empty field, which matches afterTextChanged storing "0"
        // when the field is cleared.
        if (orderDetailProdutBeans.get(position).getProductPrice().equals("0")) {
            holder.acticity_order_detail_product_price_eet.setText("");
        } else {
            holder.acticity_order_detail_product_price_eet.setText(orderDetailProdutBeans.get(position).getProductPrice());
        }
        // This runs before the watcher is attached, so the setText calls above neither write back
        // nor notify. The quantity is parsed with Integer.valueOf, so it must be an integer
        // string; price "12.5" times quantity "4" shows "¥50.0", unformatted.
        holder.acticity_order_detail_real_cost.setText("¥" + Double.valueOf(orderDetailProdutBeans.get(position).getProductPrice()) * Integer.valueOf(orderDetailProdutBeans.get(position).getBuyQty()));
        holder.acticity_order_detail_product_price_eet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared field is stored as "0" so that Double.valueOf below still parses.
                if (TextUtils.isEmpty(holder.acticity_order_detail_product_price_eet.getText().toString())) {
                    orderDetailProdutBeans.get(position).setProductPrice("0");
                } else {
                    orderDetailProdutBeans.get(position).setProductPrice(holder.acticity_order_detail_product_price_eet.getText().toString());
                }

                // Text such as "12." is stored, but the cost refresh and the callback wait until
                // the user types past the point.
                if (!holder.acticity_order_detail_product_price_eet.getText().toString().endsWith(".")) {
                    // For example, price "3.5" and quantity "2" pass 7.0 to priceFormatPoint.
                    holder.acticity_order_detail_real_cost.setText("¥" + PriceUtils.priceFormatPoint(Double.valueOf(orderDetailProdutBeans.get(position).getProductPrice()) * Double.valueOf(orderDetailProdutBeans.get(position).getBuyQty())));

                    if (listener!=null){
                        listener.count();
                    }
                }

            }
        });
        return view;
    }
    /**
     * Returns the same list the adapter edits, carrying the prices as typed.
     */
    public ArrayList<ProductBean> getList(){
        return orderDetailProdutBeans;
    }
    /**
     * notifyDataSetChanged makes the ListView call getView again, so every row re-applies the new
     * enabled state.
     */
    public void setState(int status){
        state=status;
        notifyDataSetChanged();
    }
    public void setCountListener(CountListener lis){
        listener=lis;
    }
    public interface CountListener{
        void count();
    }
}
