/*
 * Feeds a RecyclerView with backlog beans, inflating one order-list item layout per row. Each row
 * is filled with one of two sets of fields, chosen by whether DictConstant.isOrderVisible accepts
 * the role code given at construction. The list is grown by addAll or emptied by clear, and each
 * sends the matching change notice so the view stays in step. Every bound row passes taps, with
 * that row's bean, to the listener set through setOnRecyclerViewClickListener, and it consumes
 * long presses.
 */
package com.galdetor.supplier.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetor.mobile.am.core.utils.DateTimeUtils;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.Dict.DictConstant;
import com.galdetor.supplier.homepage.bean.BacklogsBean;
import com.galdetor.supplier.order.OrderListItemViewHolder;

import java.util.ArrayList;
import java.util.Collection;

public class HomeLvBaseAdapter extends RecyclerView.Adapter<OrderListItemViewHolder> {

    /**
     * Backing list. The two-argument constructor keeps the caller's list object itself, so edits
     * made through getBacklogsBeans or by the caller show up here but are not announced to the
     * view.
     */
    private ArrayList<BacklogsBean> backlogsBeans;
    private OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    /**
     * Role code fixed at construction; on each bind it decides which set of holder views is
     * filled.
     */
    private String roleType;

    public HomeLvBaseAdapter(String roleType) {
        // Starts with an empty list so that addAll can append straight away.
        this(new ArrayList<BacklogsBean>(), roleType);
    }

    public HomeLvBaseAdapter(ArrayList<BacklogsBean> backlogsBeans, String roleType) {
        this.backlogsBeans = backlogsBeans;
        this.roleType = roleType;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows whenever ListUtils.isEmpty treats the list as empty.
        return ListUtils.isEmpty(backlogsBeans) ? 0 : backlogsBeans.size();
    }

    public ArrayList<BacklogsBean> getBacklogsBeans() {
        return backlogsBeans;
    }

    @Override
    public void onBindViewHolder(OrderListItemViewHolder holder, int position) {
        // Skips binding when the list has been emptied or shrunk since the view last counted rows;
        // the row then keeps its old content.
        if (ListUtils.isEmpty(backlogsBeans)) {
            return;
        } else if (position >= backlogsBeans.size()) {
            return;
        }
        updateViewItem(holder, position);
    }

    @Override
    public OrderListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params and the view is not attached, because
        // RecyclerView attaches it itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_orderlist_item, parent, false);
        return new OrderListItemViewHolder(view);
    }

    private void updateViewItem(OrderListItemViewHolder holder, int position) {
        final BacklogsBean bean = backlogsBeans.get(position);

        // If the role is rejected, the row shows the hint, warning, order code and formatted
        // creation date. Otherwise it fills code, company, receiver name, address, status and the
        // date.
        if (!DictConstant.isOrderVisible(roleType)) {
            holder.fragment_orderlist_item_order_hint.setVisibility(View.VISIBLE);
            holder.fragment_orderlist_item_ordercode.setText("订单号：" + bean.getOrderCode());
            holder.fragment_orderlist_item_createdate.setText("创建时间：" + DateTimeUtils.getCurrenFormatTime(bean.getCreatedate()));
            holder.tvWarning.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE, so these views still take up their space.
            holder.tvContainer.setVisibility(View.INVISIBLE);
            holder.tvBacklogTime.setVisibility(View.INVISIBLE);

        } else {
            holder.tvOrderCode.setText("订单号：" + bean.getOrderCode());
            holder.tvCompanyName.setText("公司名称：" + bean.getCompanyName());
            holder.tvReceiveName.setText("收货人姓名：" + bean.getReceiverName());
            holder.tvReceiveAddress.setText("收货地址：" + bean.getReceiverAddress());
            holder.tvBacklogState.setText("提醒事项：" + bean.getOrderStatus());

            String date = DateTimeUtils.getCurrenFormatTime(bean.getCreatedate());
            holder.tvBacklogTime.setText(date);
        }
        // Listeners are set again on every bind because holders are reused for other positions;
        // each closure captures this position's bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnRecyclerViewClickListener.OnItemClick(v, bean);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the item id.
        return position;
    }

    public void addAll(Collection<? extends BacklogsBean> items) {
        // The old size is the adapter position of the first new row. For example, 3 beans plus 2
        // items notifies an insert of 2 rows at position 3.
        int positionStart = backlogsBeans.size();
        backlogsBeans.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void clear() {
        // Skips the full refresh when there is nothing to remove.
        if (!ListUtils.isEmpty(backlogsBeans)) {
            backlogsBeans.clear();
            notifyDataSetChanged();
        }
    }


    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener onRecyclerViewClickListener) {
        this.mOnRecyclerViewClickListener = onRecyclerViewClickListener;
    }

    /**
     * Callback for a row tap, receiving the tapped view and that row's bean.
     */
    public interface OnRecyclerViewClickListener {
        void OnItemClick(View view, BacklogsBean backlogsBeans);
    }
}
