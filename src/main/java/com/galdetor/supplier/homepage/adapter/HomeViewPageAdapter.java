/*
 * Pages through notices in a ViewPager, with one inflated view per notice showing its place as
 * "(n/total)" and the notice description. instantiateItem adds the view to the container and
 * returns the view itself as the page key. isViewFromObject then matches pages by identity, and
 * destroyItem removes the view.
 */
package com.galdetor.supplier.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.utils.ListUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.homepage.bean.NoticeBean;

import java.util.ArrayList;

public class HomeViewPageAdapter extends PagerAdapter {

    ArrayList<NoticeBean> noticeBeans;
    private String roleType;

    public HomeViewPageAdapter(ArrayList<NoticeBean> noticeBeans, String roleType) {
        this.noticeBeans = noticeBeans;
        this.roleType = roleType;
    }

    @Override
    public int getCount() {
        // Zero pages whenever ListUtils.isEmpty treats the list as empty.
        return (ListUtils.isEmpty(noticeBeans)) ? 0 : noticeBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view, so a plain identity check matches
        // them.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so its layout params come from the container when it is
        // added.
        View childView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_home_vpage_item, null);
        TextView noticeNumberTv = (TextView) childView.findViewById(R.id.fragment_home_vpage_item_tv_notice_number);
        TextView noticeMsgTv = (TextView) childView.findViewById(R.id.fragment_home_vpage_item_tv_notice_msg);

        // The counter is one-based; for example, position 0 of 3 notices reads "(1/3)".
        String noticeMsg = "(" + (position + 1) + "/" + getCount() + ")";
        noticeNumberTv.setText(noticeMsg);

        NoticeBean noticeBean = noticeBeans.get(position);
        String msg = noticeBean.getDesc();
        noticeMsgTv.setText(msg);

        Mlog.log("HomeViewPageAdapter-当前view-" + noticeBean);

        // destroyItem removes the page again when it leaves the pager.
        container.addView(childView, 0);
        return childView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
