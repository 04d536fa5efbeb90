/*
 * Shows a supplier's orders split by settlement state on the finance tab. Each time the fragment
 * resumes, initData requests the order list for the stored user id with type "2", and
 * pull-to-refresh repeats the same request. A successful response is split into two shared lists:
 * orders with status 5 go to NoMoneyList and all others to HaveMoneyList, whose sizes fill the two
 * header counters, while the recycler first shows the whole response. Tapping either header points
 * the single shared adapter at that list and highlights the header through changeStyle. The
 * adapter is created on first data and dropped in onDestroyView, so a recreated view gets a fresh
 * one.
 */
package com.galdetor.supplier.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.core.log.Mlog;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.frame.utils.FrameUtils;
import com.galdetor.supplier.homepage.OrderTodoService;
import com.galdetor.supplier.homepage.adapter.OrderTodoAdapter;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.personcenter.HistoryOrderListActivity;

import java.util.ArrayList;

/**
 * @Description: 财务（已结款/未结款订单）
 */
public class OrderHistoryFragment extends BaseFragment {

    private static final int PageNo = 10;
    private int mCurPage = 1;
    private int mTotalPageCount = 1; // 总页数

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Single adapter shared by the full list and both filtered views; whichever of the load, the
     * refresh or a header tap runs first creates it, and afterwards it is only fed new lists
     * through notifydata.
     */
    private OrderTodoAdapter historyadapter;
    private ArrayList<String> notices;

    private TextView fragment_order_history_notice;// 历史订单
    private LinearLayout layout_had_to_deal, layout_wait_to_deal, empty_order;
    private TextView wait_to_deal_size, had_to_deal_size;
    private Dialog loadingDialog;

    /**
     * Filled only by the load and refresh success callbacks and read by the header click handlers;
     * both lists are cleared before each refill so counts do not accumulate across loads.
     */
    private ArrayList<OrderTodoBean> HaveMoneyList = new ArrayList<OrderTodoBean>();
    private ArrayList<OrderTodoBean> NoMoneyList = new ArrayList<OrderTodoBean>();

    private HmdFrameTabActivity tabActivity;
    private SuperRecyclerView mRecycler;

    public OrderHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews(view);
        initViews(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The cast requires the host activity to be HmdFrameTabActivity, because the fragment
        // writes straight into that activity's shared action bar views and must set the title and
        // right-hand button again each time the menu is created.
        tabActivity = (HmdFrameTabActivity) getActivity();

        tabActivity.actionbar_tv_title.setText("财务");
        tabActivity.actionbar_home_tv_right.setText("历史订单");

        tabActivity.actionbar_home_tv_right.setVisibility(View.VISIBLE);
        tabActivity.actionbar_home_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //订单列表
                startActivity(new Intent(getActivity(), HistoryOrderListActivity.class));
            }
        });
    }

    @Override
    protected void findViews(View parentView) {
        empty_order = (LinearLayout) parentView.findViewById(R.id.empty_order);

        layout_had_to_deal = (LinearLayout) parentView.findViewById(R.id.layout_had_to_deal);
        layout_wait_to_deal = (LinearLayout) parentView.findViewById(R.id.layout_wait_to_deal);
        wait_to_deal_size = (TextView) parentView.findViewById(R.id.wait_to_deal_size);
        had_to_deal_size = (TextView) parentView.findViewById(R.id.had_to_deal_size);

        // The recycler is looked up again for every new view, which is why onDestroyView discards
        // the adapter bound to the previous one.
        mRecycler = ((SuperRecyclerView) parentView.findViewById(R.id.fragment_order_history_list));
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecycler.setLayoutManager(mLinearLayoutManager);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Repeats the initData request without the loading dialog; the lists are cleared only when
        // a response succeeds, so on error the previous split stays and only the counters change
        // to dashes.
        mRecycler.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //订单
                OrderTodoService.requestOrderTodoList(SharePrefUtils.getUserId(getActivity()), "2",
                        new Listener<BaseResponseBean<ArrayList<OrderTodoBean>>>() {
                            @Override
                            public void onSuccess(BaseResponseBean<ArrayList<OrderTodoBean>> response) {
                                HaveMoneyList.clear();
                                NoMoneyList.clear();
                                // Both headers go back to the unselected colour because the
                                // recycler is about to show the unfiltered response again.
                                changeStyle(2);
                                Log.e("contacts--->", response.getData().size() + "");

                                if (response.getData().size() > 0) {
                                    for (int i = 0; i < response.getData().size(); i++) {
                                        OrderTodoBean bean = response.getData().get(i);
                                        // Status 5 goes to the list counted as 未结款 and any other
                                        // status to the 已结款 list; for statuses 5, 3, 5 the
                                        // counters read 未结款2单 and 已结款1单.
                                        if (bean.getStatus() == 5) {
                                            NoMoneyList.add(bean);
                                        } else {
                                            HaveMoneyList.add(bean);
                                        }
                                    }
                                    empty_order.setVisibility(View.INVISIBLE);
                                } else {
                                    // With zero orders the lists stay empty and the placeholder
                                    // shows, but the adapter still receives the empty list and
                                    // both counters read 0.
                                    empty_order.setVisibility(View.VISIBLE);
                                }
                                if (historyadapter != null) {

                                    // The adapter shows the whole response, not either split list,
                                    // until a header is tapped.
                                    historyadapter.notifydata(response.getData());
                                } else {
                                    historyadapter = new OrderTodoAdapter(response.getData(), getActivity(), 3);

                                    mRecycler.setAdapter(historyadapter);
                                }
                                wait_to_deal_size.setText("未结款" + NoMoneyList.size() + "单");
                                had_to_deal_size.setText("已结款" + HaveMoneyList.size() + "单");
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // The spinner is stopped in onFinish rather than in onSuccess, so
                                // it is not tied to the success path.
                                mRecycler.CompleteRefresh();
                            }

                            @Override
                            public void onError(NetroidError error) {
                                wait_to_deal_size.setText("未结款--单");
                                had_to_deal_size.setText("已结款--单");
                            }
                        });

            }
        });

        // Header taps make no request; they only point the adapter at a list filled by the last
        // successful load, so before any load they show an empty list.
        layout_wait_to_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeStyle(1);
                if (historyadapter != null) {

                    historyadapter.notifydata(NoMoneyList);
                } else {
                    historyadapter = new OrderTodoAdapter(NoMoneyList, getActivity(), 3);
                    mRecycler.setAdapter(historyadapter);
                }
            }
        });
        layout_had_to_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeStyle(0);
                if (historyadapter != null) {

                    historyadapter.notifydata(HaveMoneyList);
                } else {
                    historyadapter = new OrderTodoAdapter(HaveMoneyList, getActivity(), 3);
                    mRecycler.setAdapter(historyadapter);
                }
            }
        });
    }

    /**
     * Colours the two header layouts: 0 highlights the 已结款 header, 1 the 未结款 header, and 2 leaves
     * both unselected; any other value changes nothing.
     */
    private void changeStyle(int style) {

        switch (style) {
            case 0:
                layout_had_to_deal.setBackgroundResource(R.color.text_blue);
                layout_wait_to_deal.setBackgroundResource(R.color.caiwu_color);
                break;

            case 1:
                layout_had_to_deal.setBackgroundResource(R.color.caiwu_color);
                layout_wait_to_deal.setBackgroundResource(R.color.text_blue);
                break;
            case 2:
                layout_had_to_deal.setBackgroundResource(R.color.caiwu_color);
                layout_wait_to_deal.setBackgroundResource(R.color.caiwu_color);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Mlog.log("HomeFragment-onResume()");
        // Reloading on every resume keeps the counts current after returning from another screen,
        // and initData clears the lists first so the counts are not doubled.
        initData();
    }

    private void initData() {
        HaveMoneyList.clear();
        NoMoneyList.clear();
        // Each load shows its own dialog, which the callbacks below dismiss.
        loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "加载中...");
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(false);

        //订单
        OrderTodoService.requestOrderTodoList(SharePrefUtils.getUserId(getActivity()), "2",
                new Listener<BaseResponseBean<ArrayList<OrderTodoBean>>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<ArrayList<OrderTodoBean>> response) {
                        loadingDialog.dismiss();
                        changeStyle(2);
                        Mlog.log("ORequest-订单size-orig_data=" + response.getData().size());
                        if (response.getData().size() > 0) {
                            for (int i = 0; i < response.getData().size(); i++) {
                                OrderTodoBean bean = response.getData().get(i);
                                if (bean.getStatus() == 5) {
                                    NoMoneyList.add(bean);
                                } else {
                                    HaveMoneyList.add(bean);
                                }
                            }
                            empty_order.setVisibility(View.INVISIBLE);
                        } else {
                            empty_order.setVisibility(View.VISIBLE);
                        }
                        // Same split and display as the refresh path; the lists were already
                        // cleared before the request was sent.
                        if (historyadapter != null) {

                            historyadapter.notifydata(response.getData());
                        } else {
                            historyadapter = new OrderTodoAdapter(response.getData(), getActivity(), 3);
                            mRecycler.setAdapter(historyadapter);
                        }
                        wait_to_deal_size.setText("未结款" + NoMoneyList.size() + "单");
                        had_to_deal_size.setText("已结款" + HaveMoneyList.size() + "单");
                    }

                    @Override
                    public void onError(NetroidError error) {
                        Mlog.log("ORequest-订单size-orig_data=失败");
                        loadingDialog.dismiss();
                        // On failure the lists remain empty from the clear above and the counters
                        // show dashes instead of 0, so a failed load looks different from having
                        // no orders.
                        wait_to_deal_size.setText("未结款--单");
                        had_to_deal_size.setText("已结款--单");
                    }
                });
    }

    /**
     * 不需要返回键，返回null
     */
    @Override
    public FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Dropping the adapter makes the next success or header tap build a new one and attach it
        // to the recycler found in the new view; a kept adapter would stay bound to the destroyed
        // view, so notifydata would update nothing on screen.
        historyadapter = null;
    }
}
