/*
 * Shows order beans in a RecyclerView below a single notice header row, laid out according to the
 * CurrentPage tab value given at construction. Adapter position 0 is always the header, and
 * position n shows bean n-1, so item count, binding and insert notices each add or subtract one.
 * The header text is the entry at notice_index in the list passed to SetNotice, and changeNotice
 * steps that index round. Page 1, page 2 and any other value each give rows their own labels and
 * their own detail screen on tap. Page 2 rows also send button taps to the registered listener.
 * Every row's call control dials the receiver's phone.
 */
package com.galdetor.supplier.homepage.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.mobile.am.core.utils.TimeUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.homepage.holder.OrderNoticeViewHolder;
import com.galdetor.supplier.homepage.holder.OrderTodoViewHolder;
import com.galdetor.supplier.orderdetail.DeliveryDetailActivity;
import com.galdetor.supplier.orderdetail.HistoryOrderActivity;
import com.galdetor.supplier.orderdetail.OrderDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;

public class OrderTodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Bean list, which notifydata replaces with a new list; adapter row n shows bean n-1.
     */
    private ArrayList<OrderTodoBean> orderTodoBeans;

    /**
     * View type codes: 0 for the header at position 0, and 1 for every order row.
     */
    private int ViewType_Notice = 0, ViewType_ProductList = 1;
    /**
     * Index of the header text within notices. SetNotice and changeNotice reset it to 0 whenever
     * it would reach notices.size().
     */
    private int notice_index = 0;

    /**
     * Starts empty, so the header shows the fallback text until SetNotice supplies lines.
     */
    private ArrayList<String> notices = new ArrayList<>();

    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    private Context mContext;

    /**
     * Selects the row layout and tap behaviour: 1, 2, or any other value.
     */
    private int CurrentPage=1;

    public OrderTodoAdapter(ArrayList<OrderTodoBean> orderTodoBeans, Context context, int CurrentPage) {

        this.orderTodoBeans = orderTodoBeans;
        this.mContext = context;
        this.CurrentPage=CurrentPage;

    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header.
        if (position == 0)
            return ViewType_Notice;
        else
            return ViewType_ProductList;
    }

    @Override
    public int getItemCount() {
        // One more than the bean count, for the header; with no beans the list still shows the
        // header.
        return orderTodoBeans.size() + 1;
    }

    public ArrayList<OrderTodoBean> getOrderTodoBeans() {
        return orderTodoBeans;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        int viewType = getItemViewType(position);

        if (viewType == ViewType_Notice) {
            OrderNoticeViewHolder orderNoticeViewHolder = (OrderNoticeViewHolder) holder;

            // Falls back to the fixed text when no notices are set.
            if (notices.size() > 0)
                orderNoticeViewHolder.fragment_order_todo_notice.setText(notices.get(notice_index));
            else
                orderNoticeViewHolder.fragment_order_todo_notice.setText("暂停公告");

            // The header layout is shown only on page 1 and collapsed on other pages.
            if (CurrentPage == 1)
                orderNoticeViewHolder.layout_notcie.setVisibility(View.VISIBLE);
            else
                orderNoticeViewHolder.layout_notcie.setVisibility(View.GONE);

        } else {

            // Order rows run from position 1 to getItemCount()-1; any other position is left
            // unbound.
            if (position <= 0 || position >= getItemCount()) {
                return;
            }
            // position 0 is the notice header
            updateProductItem((OrderTodoViewHolder) holder, position - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Any view type other than the order-row type gets the notice layout.
        if (viewType == ViewType_ProductList) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_todo_item, parent, false);
            viewHolder = new OrderTodoViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_notice_item, parent, false);
            viewHolder = new OrderNoticeViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Fills one order row. The position here is the bean index, already shifted down by one from
     * the adapter position.
     */
    private void updateProductItem(OrderTodoViewHolder holder, final int position) {
        final OrderTodoBean bean = orderTodoBeans.get(position);

        // Page 1 shows the order layout with a fixed operation label, and a tap opens the order
        // detail screen with the bean as an extra.
        if (CurrentPage == 1) {
            holder.layout_new_order.setVisibility(View.VISIBLE);
            holder.layout_wuliu.setVisibility(View.GONE);
            holder.fragment_order_todo_item_operation.setText("确认订单");
            holder.quick_icon.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);

                }
            });
        } else if (CurrentPage == 2) {
            // Page 2 swaps to the shipping layout, and a tap on the row opens the delivery detail
            // screen.
            holder.layout_new_order.setVisibility(View.GONE);
            holder.layout_wuliu.setVisibility(View.VISIBLE);
            holder.quick_icon.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DeliveryDetailActivity.class);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);
                }
            });


            // Sets both buttons by status. 2 leaves shipping enabled. 7 and 3 disable it with the
            // shipped label and a green background, and 3 also relabels the receipt button in red.
            // Other status values set neither button, so they keep what the reused holder last
            // showed.
            if (bean.getStatus() == 2) {
                holder.fahuo_button.setText("发货");
                holder.fahuo_button.setEnabled(true);
                holder.upload_image.setText("上传回单");
                holder.fahuo_button.setBackgroundResource(R.drawable.blue_but_bg);
                holder.upload_image.setBackgroundResource(R.drawable.blue_but_bg);
            } else if (bean.getStatus() == 7) {
                holder.fahuo_button.setText("已发货");
                holder.fahuo_button.setEnabled(false);
                holder.upload_image.setText("上传回单");
                holder.fahuo_button.setBackgroundResource(R.drawable.green_bg);
                holder.upload_image.setBackgroundResource(R.drawable.blue_but_bg);

            } else if (bean.getStatus() == 3) {
                holder.fahuo_button.setText("已发货");
                holder.fahuo_button.setEnabled(false);
                holder.upload_image.setText("重新上传");
                holder.fahuo_button.setBackgroundResource(R.drawable.green_bg);
                holder.upload_image.setBackgroundResource(R.drawable.red_bg);

            }
            // Both buttons only report to the listener, passing this row's bean, and do nothing
            // when no listener is registered.
            holder.upload_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnRecyclerViewClickListener != null)
                        mOnRecyclerViewClickListener.OnReceiptClick(v, bean);
                }
            });
            holder.fahuo_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnRecyclerViewClickListener != null)
                        mOnRecyclerViewClickListener.OnItemClick(v, bean);

                }
            });
        } else {
            // Any page other than 1 or 2 shows a settlement amount. Status 5 gets one label and
            // every other status the other, with "0" shown when the price text is empty.
            holder.layout_new_order.setVisibility(View.VISIBLE);
            holder.layout_wuliu.setVisibility(View.GONE);
            holder.quick_icon.setVisibility(View.INVISIBLE);
            if (bean.getStatus() == 5) {
                holder.fragment_order_todo_item_operation.setText("未结款:\u00a5" + (TextUtils.isEmpty(bean.getAccountsTotalPrice()) ? "0" : bean.getAccountsTotalPrice()));
            } else {
                holder.fragment_order_todo_item_operation.setText("已结款:\u00a5" + (TextUtils.isEmpty(bean.getAccountsTotalPrice()) ? "0" : bean.getAccountsTotalPrice()));
            }

            holder.fragment_order_todo_item_operation.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            // Background resource 0 removes any background the operation label had.
            holder.fragment_order_todo_item_operation.setBackgroundResource(0);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, HistoryOrderActivity.class);
                    intent.putExtra("bean", bean);
                    mContext.startActivity(intent);

                }
            });
        }
        // Joining the date with "" always yields a non-empty string, so whether the time row shows
        // depends only on the delivery flag being non-empty.
        if (!TextUtils.isEmpty("" + bean.getDeliveryDate()) && !TextUtils.isEmpty(bean.getDeliveryFlag())) {

            holder.transction_time_layout.setVisibility(View.VISIBLE);
            // The delivery date is formatted as year-month-day, followed by the flag text.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            holder.transction_time.setText(TimeUtils.getTime(bean.getDeliveryDate(), format) + " " + bean.getDeliveryFlag());
        } else {
            holder.transction_time_layout.setVisibility(View.GONE);
        }

        holder.create_time_tv.setText("下单时间:");
        holder.create_time.setText(TimeUtils.getTime(Long.valueOf(bean.getCreateDate())));
        holder.fragment_order_todo_product_count.setText("共有" + bean.getCount() + "款商品");
        holder.order_number.setText(bean.getOrderCode());
        holder.the_name.setText(bean.getReceiverName());
        holder.fragment_order_todo_item_location.setText(bean.getReceiverAddress());

        // Set on every page and rebound each time, capturing this row's receiver phone.
        holder.call_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once and needs the CALL_PHONE permission; without it the
                // dialer opens with the number. The number is the receiver's phone.
                Intent phoneIntent = new Intent(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                        Uri.parse("tel:" + bean.getReceiverPhoneNo()));
                mContext.startActivity(phoneIntent);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position, header included, as the item id.
        return position;
    }

    public void addAll(Collection<? extends OrderTodoBean> items) {
        // adapter positions are shifted by one for the notice header
        int positionStart = orderTodoBeans.size() + 1;
        orderTodoBeans.addAll(items);
        // For example, 3 beans plus 2 new items notifies 2 rows inserted at position 4, after the
        // header and the existing rows.
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void clear() {
        // Clearing keeps the header row; the refresh is skipped when the list is already empty.
        if (!ListUtils.isEmpty(orderTodoBeans)) {
            orderTodoBeans.clear();
            notifyDataSetChanged();
        }
    }

    public void notifydata(ArrayList<OrderTodoBean> Beans) {


        // Takes the caller's list in place of the current one and redraws all rows; later addAll
        // and clear act on that new list.
        orderTodoBeans = Beans;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    /**
     * Callbacks from page-2 rows: OnItemClick comes from the ship button and OnReceiptClick from
     * the receipt button, each with the row's bean.
     */
    public interface OnRecyclerViewClickListener {
        void OnItemClick(View view, OrderTodoBean orderTodoBeans);

        void OnReceiptClick(View view, OrderTodoBean orderTodoBeans);

    }

    public void SetNotice(ArrayList<String> strings) {

        // A null list is ignored and the current notices are kept; the index is reset when it
        // would point past the new list.
        if (strings != null) {
            notices = strings;
            if (notice_index >= notices.size())
                notice_index = 0;
            notifyDataSetChanged();
        }

    }

    /**
     * Advances to the next notice and wraps to 0 after the last, so with 3 notices the index goes
     * 0, 1, 2, 0. With no notices it stays 0. notifyDataSetChanged rebinds every row, not just the
     * header.
     */
    public void changeNotice() {

        if (notices != null) {
            notice_index++;
            if (notice_index >= notices.size())
                notice_index = 0;
            notifyDataSetChanged();
        }
    }
}
