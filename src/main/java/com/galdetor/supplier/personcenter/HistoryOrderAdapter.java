/*
 * Binds a list of OrderTodoBean records to history order rows in a RecyclerView. Each row shows a
 * status label, order code, item count, formatted creation time and receiver details. Its call
 * button phones the receiver, and tapping the row opens HistoryOrderActivity with that bean.
 * notifydata swaps in a new list and redraws every row.
 */
package com.galdetor.supplier.personcenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.homepage.holder.OrderTodoViewHolder;
import com.galdetor.supplier.orderdetail.HistoryOrderActivity;

import java.util.ArrayList;

public class HistoryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so later changes to the caller's list show up after the next refresh.
     */
    private ArrayList<OrderTodoBean> historyBeans;
    private Context mContext;

    public HistoryOrderAdapter(ArrayList<OrderTodoBean> orderTodoBeans, Context context) {
        this.historyBeans = orderTodoBeans;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_order_item, parent, false);
        return new OrderTodoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderTodoViewHolder.
        updateProductItem((OrderTodoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return historyBeans.size();
    }

    private void updateProductItem(final OrderTodoViewHolder holder, int position){
        final OrderTodoBean bean = historyBeans.get(position);
        holder.fragment_order_todo_item_location.setText(bean.getReceiverAddress());
        // Made visible first because a recycled holder may still be invisible from a row with an
        // unknown status.
        holder.fragment_order_todo_item_operation.setVisibility(View.VISIBLE);
        // Status codes map to labels, and 5 and 6 append the settlement amount with an empty
        // amount shown as "0", so status 6 with "" shows "已结款:¥0". Any other code hides the label
        // but keeps its space.
        if (bean.getStatus() == 1) {
            holder.fragment_order_todo_item_operation.setText("待确认");
        }  else if (bean.getStatus() == 2) {
            holder.fragment_order_todo_item_operation.setText("已确认");
        } else if (bean.getStatus() == 3) {
            holder.fragment_order_todo_item_operation.setText("已签收");
        } else if (bean.getStatus() == 7) {
            holder.fragment_order_todo_item_operation.setText("已发货");
        } else if (bean.getStatus() == 5) {
            holder.fragment_order_todo_item_operation.setText("未结款:¥" + (TextUtils.isEmpty(bean.getAccountsTotalPrice())?"0":bean.getAccountsTotalPrice()));
        } else if (bean.getStatus() == 6) {
            holder.fragment_order_todo_item_operation.setText("已结款:¥" + (TextUtils.isEmpty(bean.getAccountsTotalPrice())?"0":bean.getAccountsTotalPrice()));
        } else {
            holder.fragment_order_todo_item_operation.setVisibility(View.INVISIBLE);
        }
        Log.e("status--->",bean.getStatus()+"");
        holder.order_number.setText(bean.getOrderCode());
        holder.fragment_order_todo_product_count.setText("共有"+bean.getCount()+"款商品");
        // createDate must be a numeric string that fits a long, otherwise Long.valueOf throws
        // NumberFormatException.
        holder.create_time.setText(TimeUtils.getTime(Long.valueOf(bean.getCreateDate())));
        holder.the_name.setText(bean.getReceiverName());
        holder.fragment_order_todo_item_location.setText(bean.getReceiverAddress());

        holder.call_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Places the call directly when the app holds CALL_PHONE, otherwise opens the
                    // dialer with the number filled in.
                    Intent phoneIntent = new Intent(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getReceiverPhoneNo()));
                    mContext.startActivity(phoneIntent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HistoryOrderActivity.class);
                // The bean is passed as an Intent extra, so OrderTodoBean must be Serializable or
                // Parcelable.
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }
        });

    }

    public void notifydata(ArrayList<OrderTodoBean> Beans){
        // Replaces the list and redraws every row, with no per-item change animation.
        historyBeans = Beans;
        notifyDataSetChanged();
    }
}
