package com.galdetor.supplier.frame;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseActionBarActivity;
import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.homepage.OrderTodoFragment;
import com.galdetor.supplier.order.OrderDeliveryFragment;
import com.galdetor.supplier.order.OrderHistoryFragment;
import com.galdetor.supplier.personcenter.PeronCenterFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 主页面<br>
 * The main tabs 订单, 发货, 财务 and 我 above a bottom tab bar. Each tab's fragment is shown through
 * the fragment stack, which then holds only that fragment, so back leaves the screen. The action bar
 * holds the title and a right-hand text that the tabs fill in their onCreateOptionsMenu.
 */
public class HmdFrameTabActivity extends BaseActionBarActivity {

    /**
     * The fragments of the tabs, in the order of the tab bar.
     */
    private static final List<Class<? extends BaseFragment>> TAB_FRAGMENTS = Arrays.<Class<? extends BaseFragment>>asList(
            OrderTodoFragment.class, OrderDeliveryFragment.class, OrderHistoryFragment.class, PeronCenterFragment.class);

    /**
     * Public so that the tab fragments can set the title and the right-hand text.
     */
    public TextView actionbar_tv_title;
    public TextView actionbar_home_tv_right;
    private RadioGroup activity_frame_tab_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate so that a recreated screen gets its stack back.
        initFragmentStack(R.id.activity_frame_tab_container);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_tab);
        // The bar is ready before any tab fragment fills it.
        createActionbar();
        findViews();
        initViews(savedInstanceState);
    }

    private void createActionbar() {
        ActionBar bar = getSupportActionBar();
        // Elevation 0 removes the shadow between the bar and the content.
        bar.setElevation(0);
        bar.setDisplayShowHomeEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.actionbar_home, null);
        actionbar_tv_title = (TextView) v.findViewById(R.id.actionbar_home_tv_title);
        actionbar_home_tv_right = (TextView) v.findViewById(R.id.actionbar_home_tv_right);
        bar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        bar.setDisplayShowCustomEnabled(true);
        // The cast relies on the custom view sitting directly inside the support Toolbar. Zeroing
        // the insets lets the custom view span the whole bar.
        Toolbar toolbar = (Toolbar) bar.getCustomView().getParent();
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void findViews() {
        activity_frame_tab_group = (RadioGroup) findViewById(R.id.activity_frame_tab_group);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        activity_frame_tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position of the button among the group's children is the index into
                // TAB_FRAGMENTS. The buttons must therefore stay the group's only children, in tab
                // order.
                int index = group.indexOfChild(group.findViewById(checkedId));
                // Stored before showing, so the next start opens on this tab.
                SharePrefUtils.setTabIndex(HmdFrameTabActivity.this, index);
                showTab(index);
            }
        });
        // The listener is set first because check calls it, and the listener is what shows the
        // tab. The stored index must name an existing child, 0 to 3.
        int index = SharePrefUtils.getTabIndex(this, 0);
        activity_frame_tab_group.check(activity_frame_tab_group.getChildAt(index).getId());
    }

    private void showTab(int index) {
        Class<? extends BaseFragment> fragmentClass = TAB_FRAGMENTS.get(index);
        // The simple name serves as the tag, so each tab gets its own tag.
        setContentFragment(fragmentClass, fragmentClass.getSimpleName(), true, null);
    }

    /**
     * 设置标题, and hides the right-hand text (only the finance tab shows it).
     */
    public void setFrameTabActionBarTitle(String title) {
        actionbar_tv_title.setText(title);
        actionbar_home_tv_right.setVisibility(View.GONE);
    }
}
