package com.galdetor.supplier.personcenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdetor.supplier.R;
import com.galdetor.supplier.personcenter.bean.EventTime;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Calendar popup shared as one instance; a picked day is posted on the default EventBus as an
 * EventTime.
 */
public class CalendarWindow {
    private static CalendarWindow instance;
    private View layout=null;
    private static Context mContext;
    private PopupWindow popupWindow;
    private GridView grid;
    private LinearLayout pre_month,next_month;
    private int the_month,the_year,the_day,the_week,the_type;
    private TextView the_time;
    private View layout_window;
    private EventTime time;
    private static Window window;
    ArrayList<String> arrayList = new ArrayList<String>();
    MyAdapter adapter;
    /**
     * Context and window are static and replaced on every call, while the instance is created only
     * once, so it always uses the latest caller's context.
     */
    public static CalendarWindow getInstance(Context mContext1,Window window1) {
        mContext = mContext1;
        window = window1;
        if(instance==null){
            instance=new CalendarWindow();
        }
        return instance;
    }

    public CalendarWindow() {
        super();
    }

    /**
     * Copies the date from the given EventTime before inflating, because initView and initdata
     * read these fields.
     */
    public void setView(View anchor,EventTime time2) {
        time = time2;
        the_type = time2.getType();
        the_year = time2.getYear();
        the_month = time2.getMonth();
        the_day = time2.getDay();
        the_week = time2.getDay_of_week();
        layout = LayoutInflater.from(mContext).inflate(R.layout.calendar_layout, null);
        initView();

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.quanalpha));
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style3);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);

        popupWindow.update();
        popupWindow.showAsDropDown(anchor, 0, 0);

        // January and February count as months 13 and 14 of the previous year
        next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                the_month=the_month+1;
                if (the_month>12){
                    the_year = the_year + 1;
                    the_month = 1;
                }
                if (the_month == 1) {
                    // Zeller-style weekday formula; the "% 7 + 2" shift puts results in 2..8, and
                    // 8 becomes 1 below. Example: day 1, month 3, year 2024 gives
                    // (1+6+2+2024+506-20+5) % 7 + 2 = 3.
                    the_week = (the_day + 2 * 13 + 3 * (13 + 1) / 5 + (the_year-1)
                            + (the_year-1) / 4 - (the_year-1) / 100 + (the_year-1) / 400) % 7 + 2;
                } else if (the_month == 2) {
                    the_week = (the_day + 2 * 14 + 3 * (14 + 1) / 5 + (the_year-1)
                            + (the_year-1) / 4 - (the_year-1) / 100 + (the_year-1) / 400) % 7 + 2;
                } else {
                    the_week = (the_day + 2 * the_month + 3 * (the_month + 1) / 5 + the_year
                            + the_year / 4 - the_year / 100 + the_year / 400) % 7 + 2;
                }
                // Folds 8 back to 1 so the week stays in 1..7.
                if (the_week > 7) the_week = 1;

                the_time.setText(the_month + "-" + the_year);

                initdata();
            }
        });
        pre_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back from January goes to December of the previous year.
                the_month=the_month-1;
                if (the_month<1){
                    the_year = the_year - 1;
                    the_month = 12;
                }
                // Same weekday formula as the next-month step, so both directions keep the_week
                // consistent.
                if (the_month == 1) {
                    the_week = (the_day + 2 * 13 + 3 * (13 + 1) / 5 + (the_year-1)
                            + (the_year-1) / 4 - (the_year-1) / 100 + (the_year-1) / 400) % 7 + 2;
                } else if (the_month == 2) {
                    the_week = (the_day + 2 * 14 + 3 * (14 + 1) / 5 + (the_year-1)
                            + (the_year-1) / 4 - (the_year-1) / 100 + (the_year-1) / 400) % 7 + 2;
                } else {
                    the_week = (the_day + 2 * the_month + 3 * (the_month + 1) / 5 + the_year
                            + the_year / 4 - the_year / 100 + the_year / 400) % 7 + 2;
                }
                if (the_week > 7) the_week = 1;
                the_time.setText(the_month + "-" + the_year);
                initdata();
            }
        });

    }

    private void initView() {

        grid = (GridView) layout.findViewById(R.id.grid);
        the_time = (TextView) layout.findViewById(R.id.the_time);

        pre_month = (LinearLayout) layout.findViewById(R.id.pre_month);
        next_month = (LinearLayout) layout.findViewById(R.id.next_month);
        layout_window = layout.findViewById(R.id.layout_window);

        // Title shows month before year, e.g. "3-2024".
        the_time.setText(this.the_month+"-"+this.the_year);

        initdata();
        layout_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }//定义gridview数据
    /**
     * Builds the grid: blank cells for the leading offset, then the month's day numbers.
     */
    private void initdata() {
        arrayList.clear();
        // Steps the weekday back by the_day % 7 to reach the weekday of the month's first row.
        int i=the_day%7;
        for(int j=i;j>0;j--){
            the_week=the_week-1;
        }

        // A negative week adds blanks while counting down to -6, so it gives 7 + |week| blanks.
        if (the_week < 0){
            for (;the_week>=-6;the_week--){
                arrayList.add("");
            }
        }else {
            // A week of exactly 7 adds no leading blanks.
            if (the_week == 7) {

            }else{
                // This loop counts the_week down to 0, so it must be recomputed before the grid is
                // built again.
                for (;the_week>0;the_week--){
                    arrayList.add("");
                }
            }
        }
        if (the_month==1 || the_month ==3 || the_month==5 || the_month ==7 || the_month==8 || the_month ==10 || the_month==12){
            for (int k=1;k<=31;k++){
                arrayList.add(""+k);
            }
        }else{
            if (the_month == 2) {
                // Every year divisible by 4 gets 29 February days, so the century rule is not
                // applied here.
                if (the_year % 4 == 0) {
                    for (int k=1;k<=29;k++){
                        arrayList.add(""+k);
                    }
                }else{
                    for (int k=1;k<=28;k++){
                        arrayList.add(""+k);
                    }
                }
            }else{
                for (int k=1;k<=30;k++){
                    arrayList.add(""+k);
                }
            }
        }

        // A new adapter is made on each rebuild so it gets the current month and year.
        adapter = new MyAdapter(arrayList,mContext,the_month,the_year,time);
        grid.setAdapter(adapter);

        adapter.setItemClickListener(new MyAdapter.ItemClickListener() {
            @Override
            public void setDay(int day) {
                EventTime time = new EventTime();
                time.setYear(the_year);
                time.setMonth(the_month);
                time.setDay(day);
                time.setType(the_type);
                int week;
                // Recomputes the weekday for the tapped day with the same formula used for month
                // changes.
                if (the_month == 1) {
                    Log.e("contacts--->",day + "---" + 13 + "---" + the_year);
                    week = (day + 2 * 13 + 3 * (13 + 1) / 5 + (the_year-1)
                            + (the_year-1) / 4 - (the_year-1) / 100 + (the_year-1) / 400) % 7 + 2;
                    Log.e("contacts--->",week + "---");
                } else if (the_month == 2) {
                    week = (day + 2 * 14 + 3 * (14 + 1) / 5 + (the_year-1)
                            + (the_year-1) / 4 - (the_year-1) / 100 + (the_year-1) / 400) % 7 + 2;
                } else {
                    week = (day + 2 * the_month + 3 * (the_month + 1) / 5 + the_year
                            + the_year / 4 - the_year / 100 + the_year / 400) % 7 + 2;
                }
                if (week > 7) week = 1;
                time.setDay_of_week(week);
                // Subscribers get year, month, day, weekday and the original type, after which the
                // popup closes.
                EventBus.getDefault().post(time);
                popupWindow.dismiss();
            }
        });
    }

}
