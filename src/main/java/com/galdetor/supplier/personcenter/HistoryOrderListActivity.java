/*
 * Shows the supplier's history orders between a start date and an end date, with a month ending
 * today as the default. findViews fills both date labels and fires the first request through
 * initData; initData calls the order service with the label texts and swaps in a new adapter on
 * success. The date labels open a calendar popup, and the picked date comes back through EventBus
 * to onEventMainThread. The activity registers on the bus in onCreate and unregisters in
 * onDestroy, so events only arrive while it is alive. The year, month and day fields hold the last
 * chosen dates so that the popup reopens on them.
 */
package com.galdetor.supplier.personcenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.utils.FrameUtils;
import com.galdetor.supplier.homepage.OrderTodoService;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.personcenter.bean.EventTime;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/*
* 历史订单列表
* **/

public class HistoryOrderListActivity extends BaseActionBarActivity{
    /**
     * Kept as a field so that anonymous listeners and the service callback can use the activity as
     * a Context.
     */
    private Context mContext = this;
    private LinearLayoutManager mLinearLayoutManager;
    private HistoryOrderAdapter historyadapter;
    private SuperRecyclerView activity_order_history_list;
    /**
     * Custom action bar view built in createActionbar; initData's date listeners pass it to
     * CalendarWindow.setView.
     */
    private View toolbar;
    private Dialog loadingDialog;
    private LinearLayout empty_order;
    private Button time_last_month;
    private TextView time_1;
    private TextView time_2;
    /**
     * Shared working calendar, moved back one month after the end date is read, so it ends up
     * holding the start date.
     */
    private Calendar calendar;
    private TextView time_sure;
    /**
     * The fields ending in 1 describe the start date and those ending in 2 the end date. Months
     * are 1-based, and day_of_week is only forwarded to EventTime for the calendar popup.
     */
    private int day_of_month1;
    private int month1;
    private int day_of_week1;
    private int year1;
    private int day_of_month2;
    private int month2;
    private int day_of_week2;
    private int year2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order_list);
        // Registering before findViews means the bus can already deliver date events once the
        // popup is opened.
        EventBus.getDefault().register(this);
        findViews();
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        calendar = Calendar.getInstance();
        empty_order = (LinearLayout) findViewById(R.id.empty_order);
        time_last_month = (Button) findViewById(R.id.time_last_month);
        time_1 = (TextView) findViewById(R.id.time_1);
        time_2 = (TextView) findViewById(R.id.time_2);
        time_sure = (TextView) findViewById(R.id.time_sure);
        activity_order_history_list= (SuperRecyclerView) findViewById(R.id.activity_order_history_list);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        activity_order_history_list.setLayoutManager(mLinearLayoutManager);
        //获取当前日期：
        day_of_month2=calendar.get(calendar.DATE);
        // Calendar.MONTH is zero-based, so 1 is added: January reads 0 and is shown as 1.
        month2 = calendar.get(Calendar.MONTH) + 1;
        day_of_week2 = calendar.get(Calendar.DAY_OF_WEEK);
        year2 = calendar.get(Calendar.YEAR);
        // Labels take the form year-month-day with no zero padding. The time_sure check and the
        // request both read this exact text back.
        time_2.setText(year2 + "-" + month2 + "-" + day_of_month2);
        // Subtracting a month also rolls the year back, so January becomes month 12 of the year
        // before. A day such as 31 is clamped to the last day of a shorter previous month.
        calendar.add(calendar.MONTH, -1);//减一个月
        day_of_month1=calendar.get(calendar.DATE);
        month1 = calendar.get(Calendar.MONTH) + 1;
        day_of_week1 = calendar.get(Calendar.DAY_OF_WEEK);
        year1 = calendar.get(Calendar.YEAR);
        time_1.setText(year1 + "-" + month1 + "-" + day_of_month1);
        // Loads the default one-month range right away, before initViews has attached the refresh
        // listener.
        initData();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Pull-to-refresh reloads with whatever dates the labels show now; onFinish in initData
        // stops the spinner.
        activity_order_history_list.setRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // Resets both labels to the month ending today, from a fresh Calendar, and reloads at
        // once.
        time_last_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前日期：
                calendar = Calendar.getInstance();
                day_of_month2=calendar.get(calendar.DATE);
                month2 = calendar.get(Calendar.MONTH) + 1;
                day_of_week2 = calendar.get(Calendar.DAY_OF_WEEK);
                year2 = calendar.get(Calendar.YEAR);
                time_2.setText(year2 + "-" + month2 + "-" + day_of_month2);
                calendar.add(calendar.MONTH, -1);//减一个月
                day_of_month1=calendar.get(calendar.DATE);
                month1 = calendar.get(Calendar.MONTH) + 1;
                day_of_week1 = calendar.get(Calendar.DAY_OF_WEEK);
                year1 = calendar.get(Calendar.YEAR);
                time_1.setText(year1 + "-" + month1 + "-" + day_of_month1);
                initData();
            }
        });

        time_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels are split on "-" into year, month and day, then compared as numbers
                // field by field.
                String[] times1 = time_1.getText().toString().split("\\-");
                String[] times2 = time_2.getText().toString().split("\\-");
                // A toast is shown only when the start date is after the end date; equal dates
                // pass. For example, start month 5 against end month 4 in the same year stops at
                // the month check.
                if (Integer.parseInt(times1[0])>Integer.parseInt(times2[0])){
                    Toast.makeText(HistoryOrderListActivity.this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                }else if (Integer.parseInt(times1[0])==Integer.parseInt(times2[0])){
                    if (Integer.parseInt(times1[1])>Integer.parseInt(times2[1])){
                        Toast.makeText(HistoryOrderListActivity.this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                    }else if (Integer.parseInt(times1[1])==Integer.parseInt(times2[1])){
                        if (Integer.parseInt(times1[2])>Integer.parseInt(times2[2])){
                            Toast.makeText(HistoryOrderListActivity.this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                        }else {
                            initData();
                        }
                    }else {
                        initData();
                    }
                }else {
                    initData();
                }


            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call makes and shows a new modal loading dialog and posts one request with the user id
     * and the two label strings. On success the dialog closes and a new adapter replaces the old
     * one. On error the dialog closes and the list keeps its old contents.
     */
    private void initData() {
        loadingDialog = FrameUtils.createLoadingDialog(mContext, "加载中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);
        OrderTodoService.requestHistoryOrder(SharePrefUtils.getUserId(mContext), time_1.getText().toString(), time_2.getText().toString(), new Listener<BaseResponseBean<ArrayList<OrderTodoBean>>>() {

            @Override
            public void onSuccess(BaseResponseBean<ArrayList<OrderTodoBean>> response) {
                loadingDialog.dismiss();
                Mlog.log("ORequest-订单size-orig_data=" + response.getData().size());
                if (response.getData().size() > 0) {
                    //请求成功
                    empty_order.setVisibility(View.INVISIBLE);
                    historyadapter = new HistoryOrderAdapter(response.getData(), mContext);
                    activity_order_history_list.setAdapter(historyadapter);
                } else {
                    empty_order.setVisibility(View.VISIBLE);
                    // An empty adapter is still set so that rows from an earlier range are
                    // cleared.
                    historyadapter = new HistoryOrderAdapter(new ArrayList<OrderTodoBean>(), mContext);
                    activity_order_history_list.setAdapter(historyadapter);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Called on both success and error, so the pull-to-refresh indicator always stops.
                activity_order_history_list.CompleteRefresh();
            }

            @Override
            public void onError(NetroidError error) {
                loadingDialog.dismiss();
            }
        });

        // These listeners are set again on each initData call, and each new one replaces the last.
        // Type 1 marks the start date, so the reply event updates time_1.
        time_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTime time = new EventTime();
                time.setYear(year1);
                time.setMonth(month1);
                time.setDay(day_of_month1);
                time.setDay_of_week(day_of_week1);
                time.setType(1);
                // The popup opens on the stored start fields, not on the label text.
                CalendarWindow.getInstance(mContext,getWindow()).setView(toolbar, time);
            }
        });
        time_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTime time = new EventTime();
                time.setYear(year2);
                time.setMonth(month2);
                time.setDay(day_of_month2);
                time.setDay_of_week(day_of_week2);
                // Type 2 marks the end date, so onEventMainThread writes the reply into the fields
                // ending in 2.
                time.setType(2);
                CalendarWindow.getInstance(mContext,getWindow()).setView(toolbar, time);
            }
        });
    }

    /**
     * Called on the main thread by EventBus for each EventTime posted. Type 1 updates the start
     * date, and any other type updates the end date. Nothing is reloaded here; the new range is
     * queried only when time_sure is pressed.
     */
    public void onEventMainThread(EventTime event) {
        if (event.getType() == 1) {
            year1 = event.getYear();
            month1 = event.getMonth();
            day_of_month1 = event.getDay();
            day_of_week1 = event.getDay_of_week();
            time_1.setText(year1 + "-" + month1 + "-" + day_of_month1);
        } else {
            year2 = event.getYear();
            month2 = event.getMonth();
            day_of_month2 = event.getDay();
            day_of_week2 = event.getDay_of_week();
            time_2.setText(year2 + "-" + month2 + "-" + day_of_month2);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        createActionbar();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Replaces the default action bar content with the inflated actionbar_home layout, titled and
     * with a back control that finishes the activity. toolbar ends up holding this inflated view.
     */
    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(true);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        toolbar = mInflater.inflate(
                R.layout.actionbar_home, null);
        TextView actionbar_home_tv_title = (TextView) toolbar.findViewById(R.id.actionbar_home_tv_title);
        final View actionbar_back_container = toolbar.findViewById(R.id.actionbar_back_container);
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionbar_home_tv_title.setText("历史订单");
        actionbar_back_container.setVisibility(View.VISIBLE);
        actionbar_back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.setCustomView(toolbar, layout);
        bar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar, and its insets are zeroed so that the
        // custom layout fills the full width.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
