/*
 * Adapter for a month's day grid in the date picker, where each string is a day number or an empty
 * string for a blank cell. Each cell is enabled or dimmed by comparing the shown month with today,
 * and the day held in the given EventTime is highlighted. A tap on a non-blank cell reports its
 * day number through ItemClickListener.
 */
package com.galdetor.supplier.personcenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdetor.supplier.R;
import com.galdetor.supplier.personcenter.bean.EventTime;

import java.util.ArrayList;
import java.util.Calendar;

public class MyAdapter extends BaseAdapter {
    private ArrayList<String> strings;
    private Context mContext;
    /**
     * The month and year shown by the grid, with the month 1-based to match nowMonth.
     */
    private int chooseMonth,chooseYear;
    /**
     * Today's date, read once when the adapter is built, so it does not change while the adapter
     * lives.
     */
    private int nowDay, nowMonth, nowYear;


    /**
     * time is the date selected at present, used only for the highlight. The strings list is read
     * on every getView call, so its contents set the cells.
     */
    public MyAdapter(ArrayList<String> strings, Context context, int chooseMonth, int chooseYear,EventTime time) {
        mContext = context;
        this.strings = strings;
        this.chooseMonth = chooseMonth;
        this.chooseYear = chooseYear;
        this.time = time;
        initdata();
    }
    private EventTime time;
    private void initdata() {
        Calendar calendar = Calendar.getInstance();
        nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        nowMonth = calendar.get(Calendar.MONTH) + 1;
        nowYear = calendar.get(Calendar.YEAR);
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first enable step depends only on blankness. The year and month checks below can
        // re-enable a blank cell, so the click handler checks for empty text again.
        if (TextUtils.isEmpty(strings.get(position))) {
            holder.text.setEnabled(false);
        } else {
            holder.text.setEnabled(true);
        }
        // A recycled cell may come dimmed; the checks below dim it again where needed.
        holder.text.setAlpha((float) 1);
        // Cells in a month after today's month are dimmed to 0.9 and disabled. In today's month
        // only days after today are disabled: with nowDay 10, the cell "15" is disabled and "10"
        // stays enabled. Earlier months stay fully enabled.
        if (chooseYear > nowYear) {
            holder.text.setAlpha((float) 0.9);
            holder.text.setEnabled(false);
        } else if (chooseYear == nowYear) {
            if (chooseMonth > nowMonth) {
                holder.text.setAlpha((float) 0.9);
                holder.text.setEnabled(false);
            } else if (chooseMonth == nowMonth) {
                if (!TextUtils.isEmpty(strings.get(position))) {
                    // Integer.valueOf is compared with the int nowDay, so the value is unboxed and
                    // compared as a number.
                    if (Integer.valueOf(strings.get(position)) > nowDay) {
                        holder.text.setAlpha((float) 0.9);
                        holder.text.setEnabled(false);
                    } else if (Integer.valueOf(strings.get(position)) == nowDay) {
                        holder.text.setEnabled(true);
                    } else {
                        holder.text.setAlpha((float) 1);
                        holder.text.setEnabled(true);
                    }
                }
            } else {
                holder.text.setAlpha((float) 1);
                holder.text.setEnabled(true);
            }
        } else {
            holder.text.setAlpha((float) 1.0);
            holder.text.setEnabled(true);
        }
        // Highlights the selected day; other cells get the plain look back, as a recycled view may
        // carry the highlight.
        if (!TextUtils.isEmpty(strings.get(position))&&time.getYear() == chooseYear
                && time.getMonth() == chooseMonth
                && time.getDay() == Integer.valueOf(strings.get(position))){
            holder.text.setBackgroundResource(R.drawable.red_radiu);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.app_white_color));
        } else {
            holder.text.setBackgroundResource(0);
            holder.text.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
        }

        holder.text.setText(strings.get(position));
        // A new listener is attached on each bind, so a recycled view reports the day it shows
        // now.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("contacts--->","hahahahaha");
                // 空白格子没有日期
                if (listener != null && !TextUtils.isEmpty(holder.text.getText())){
                    // The day comes from the shown text, so it is the day of the month in
                    // chooseMonth and chooseYear.
                    listener.setDay(Integer.valueOf(holder.text.getText().toString()));
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView text;

    }

    public void setItemClickListener(ItemClickListener linstener) {
        this.listener = linstener;
    }

    /**
     * Null until setItemClickListener is called; taps are ignored while it is null.
     */
    public ItemClickListener listener;

    public interface ItemClickListener {
        public void setDay(int day);
    }


}
