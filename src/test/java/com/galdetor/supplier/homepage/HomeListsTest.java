/*
 * Fetches the home page backlogs and notices from the test server, each through two request
 * classes, then binds the results into HomeLvBaseAdapter rows and HomeViewPageAdapter pages. fetch
 * is generic: a function builds a request around a listener, the request is queued with forced
 * update, and the data of the answer is returned once it has arrived. rows lays out a RecyclerView
 * off screen at a fixed size so its rows can be read and clicked without an activity.
 */
package com.galdetor.supplier.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.mobile.am.core.netroid.Request;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.homepage.adapter.HomeLvBaseAdapter;
import com.galdetor.supplier.homepage.adapter.HomeViewPageAdapter;
import com.galdetor.supplier.homepage.bean.BacklogsBean;
import com.galdetor.supplier.homepage.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

public class HomeListsTest extends AppTestCase {

    /** Sends the request made with a listener and answers the data it delivered. */
    @SuppressWarnings("unchecked")
    private static <T> T fetch(Function<Listener<BaseResponseBean<T>>, Request<?>> make) {
        // One-element arrays let the anonymous listener write results; done is kept apart from
        // data because the delivered data may be null.
        final Object[] data = new Object[1];
        final boolean[] done = new boolean[1];
        Request<?> request = make.apply(new Listener<BaseResponseBean<T>>() {
            @Override
            public void onSuccess(BaseResponseBean<T> response) {
                data[0] = response.getData();
                done[0] = true;
            }
        });
        // Forced update so that the answer is not taken from a cache and each fetch reaches the
        // server.
        request.setForceUpdate(true);
        NetroidManager.getInstance().addToRequestQueue(request);
        waitFor(() -> done[0]);
        // Unchecked cast; T is whatever type the caller's listener was declared with.
        return (T) data[0];
    }

    private static List<String> codes(List<BacklogsBean> list) {
        List<String> codes = new ArrayList<>();
        for (BacklogsBean bean : list) codes.add(bean.getOrderCode());
        return codes;
    }

    /** The rows the RecyclerView shows, after a layout pass. */
    private static ViewGroup rows(HomeLvBaseAdapter adapter) {
        RecyclerView list = new RecyclerView(app());
        list.setLayoutManager(new LinearLayoutManager(app()));
        list.setAdapter(adapter);
        // An exact 480 by 4000 size, tall enough for every row to be laid out in one pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // The test treats the list's first child as the group whose children are the rows.
        return (ViewGroup) list.getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void backlogsAndNoticesAreDeliveredAndShown() {
        loginAs("13800000001");
        // Page 1 of size 10 returns all five backlogs in the server's order, where DD2016001004
        // comes before DD2016001003.
        ArrayList<BacklogsBean> backlogs = fetch(l -> new HomeBacklogsRequest("13800000001", "1", "10", l));
        assertEquals(List.of("DD2016001001", "DD2016001002", "DD2016001004", "DD2016001003", "DD2016001005"), codes(backlogs));
        // Page 2 of size 2 takes the third and fourth entries of that same order: DD2016001004 and
        // DD2016001003.
        ArrayList<BacklogsBean> page2 = fetch(l -> new com.galdetor.supplier.homepage.request.HomeBacklogsRequest(
                "13800000001", "2", "2", l));
        assertEquals(List.of("DD2016001004", "DD2016001003"), codes(page2));
        ArrayList<NoticeBean> notices = fetch(l -> new HomeNoticeRequest("13800000001", l));
        // Both notice request classes must return the same three notices.
        ArrayList<NoticeBean> again = fetch(l -> new com.galdetor.supplier.homepage.request.HomeNoticeRequest("13800000001", l));
        assertEquals(3, again.size());
        assertEquals("请核对收货人电话后再发货", again.get(2).getDesc());

        final BacklogsBean[] clicked = new BacklogsBean[1];
        // The second argument is a role name; this role gets the full row with the warning hidden.
        HomeLvBaseAdapter adapter = new HomeLvBaseAdapter(backlogs, "管理员");
        adapter.setOnRecyclerViewClickListener((view, bean) -> clicked[0] = bean);
        ViewGroup rows = rows(adapter);
        assertEquals(5, rows.getChildCount());
        View row = rows.getChildAt(2);
        assertEquals("订单号：DD2016001004", text(row, R.id.fragment_orderlist_item_tv_ordercode));
        assertEquals("公司名称：江南食堂", text(row, R.id.fragment_orderlist_item_tv_company_name));
        assertEquals("收货人姓名：刘洋", text(row, R.id.fragment_orderlist_item_tv_receive_name));
        assertEquals("提醒事项：已确认", text(row, R.id.fragment_orderlist_item_tv_backlogState));
        assertEquals(View.GONE, row.findViewById(R.id.fragment_orderlist_item_warning).getVisibility());
        // The click must reach the listener with the bean of that row, the third backlog.
        click(row);
        assertSame(backlogs.get(2), clicked[0]);

        // A role that may not see orders gets the short form with the warning.
        View shortRow = rows(new HomeLvBaseAdapter(backlogs, "司机")).getChildAt(0);
        assertEquals("订单号：DD2016001001", text(shortRow, R.id.fragment_orderlist_item_ordercode));
        assertEquals(View.VISIBLE, shortRow.findViewById(R.id.fragment_orderlist_item_order_hint).getVisibility());
        assertEquals(View.VISIBLE, shortRow.findViewById(R.id.fragment_orderlist_item_warning).getVisibility());
        assertEquals(View.INVISIBLE, shortRow.findViewById(R.id.fragment_orderlist_item_tv_company_container).getVisibility());
        assertEquals("", text(shortRow, R.id.fragment_orderlist_item_tv_company_name));

        ViewPager pager = new ViewPager(app());
        pager.setAdapter(new HomeViewPageAdapter(notices, "管理员"));
        assertEquals(3, pager.getChildCount());
        for (int i = 0; i < 3; i++) {
            View page = pager.getChildAt(2 - i); // each page is added in front of the ones before
            // Page numbers count from 1, so the first notice shows (1/3).
            assertEquals("(" + (i + 1) + "/3)", text(page, R.id.fragment_home_vpage_item_tv_notice_number));
            assertEquals(notices.get(i).getDesc(), text(page, R.id.fragment_home_vpage_item_tv_notice_msg));
        }
    }
}
