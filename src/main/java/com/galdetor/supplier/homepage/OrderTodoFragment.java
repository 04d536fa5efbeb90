/*
 * Shows the supplier's pending orders in a pull-to-refresh list with a rotating notice line. Each
 * onResume requests notices and orders in parallel, and the order result replaces the adapter. A
 * Timer started in onViewCreated calls changeNotice on the UI thread every five seconds once an
 * adapter and notices both exist, and onStop cancels it. The loading dialog shown at view creation
 * is dismissed by the order result or error from initData.
 */
package com.galdetor.supplier.homepage;

import android.app.Dialog;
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
import com.galdetor.supplier.homepage.adapter.OrderTodoAdapter;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.update.ForcedToUpdateRequest;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class OrderTodoFragment extends BaseFragment {
	private LinearLayoutManager mLinearLayoutManager;
	private OrderTodoAdapter orderTodoAdapter;
	private static final int PageNo = 10;
	private int mCurPage = 1;
	private int mTotalPageCount = 1;
	private HmdFrameTabActivity tabActivity;
	private SuperRecyclerView mRecycler;
	private Dialog loadingDialog;
	private TextView fragment_order_todo_notice;
	private ArrayList<OrderTodoBean> orderTodoBeans;
	private ArrayList<String> notices;
	private LinearLayout empty_order;
	
	private Timer timer;
	private MyTimer myTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the forced-update request once per fragment creation, before any view exists.
		ForcedToUpdateRequest.forcedUpdateRequest(this);//接口请求
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_todo, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("contacts-->", "onViewCreated");
		findViews(view);
		initViews(savedInstanceState);
    	timer = new Timer();
    	myTimer  = new MyTimer();
    	// The first tick comes after five seconds and later ticks every five seconds. They run on
    	// the Timer's background thread, so MyTimer must post its UI work.
    	timer.schedule(myTimer, 5*1000, 5*1000);
    	// onViewCreated runs before onResume, so this dialog exists before the initData callbacks
    	// dismiss it.
    	loadingDialog = FrameUtils.createLoadingDialog(getActivity(),"加载中...");
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The cast requires the host to be HmdFrameTabActivity; any other activity throws
		// ClassCastException here.
		tabActivity = (HmdFrameTabActivity) getActivity();
		tabActivity.setFrameTabActionBarTitle(SharePrefUtils.getSupplierName(getActivity()));
	}

	@Override
	protected void findViews(View view) {
		empty_order = (LinearLayout) view.findViewById(R.id.empty_order);
		fragment_order_todo_notice = (TextView) view.findViewById(R.id.fragment_order_todo_notice);
		mRecycler = (SuperRecyclerView)view.findViewById(R.id.fragment_order_todo_list);
		mLinearLayoutManager = new LinearLayoutManager(getActivity());
		mRecycler.setLayoutManager(mLinearLayoutManager);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Pull-to-refresh reloads status "0" orders for the stored user id. It builds a new
		// adapter even for an empty result, so stale rows are cleared and empty_order matches the
		// list.
		mRecycler.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				OrderTodoService.requestOrderTodoList(SharePrefUtils.getUserId(getActivity()),"0", new Listener<BaseResponseBean<ArrayList<OrderTodoBean>>>() {

					@Override
					public void onSuccess(BaseResponseBean<ArrayList<OrderTodoBean>> response) {
						Log.e("contacts--->", response.getData().size()+"");
						
						if (response.getData().size() >0) {
							empty_order.setVisibility(View.INVISIBLE);
							orderTodoAdapter = new OrderTodoAdapter(response.getData(), getActivity(),1);
							mRecycler.setAdapter(orderTodoAdapter);
						}else{
							empty_order.setVisibility(View.VISIBLE);
							orderTodoAdapter = new OrderTodoAdapter(new ArrayList<OrderTodoBean>(), getActivity(), 1);
							mRecycler.setAdapter(orderTodoAdapter);
						}
						// notices may still be null if that request has not returned; MyTimer then
						// skips rotation until it is set.
						orderTodoAdapter.SetNotice(notices);
						mRecycler.CompleteRefresh();
						
					}
					

					@Override
					public void onFinish() {
						super.onFinish();
						// CompleteRefresh is called here as well as in onSuccess, so the spinner
						// ends whenever onFinish runs.
						mRecycler.CompleteRefresh();
					}

					@Override
					public void onError(NetroidError error) {
						loadingDialog.dismiss();
					}
				});
			}
		});

		
	}

	@Override
	public void onResume() {
		super.onResume();
		Mlog.log("HomeFragment-onResume()");
		// Loading here rather than in onViewCreated reloads orders and notices each time the
		// fragment comes back to the foreground.
		initData(); 
	}
	private void initData() {
		
		// Notices and orders are requested in parallel: whichever arrives last gives the notices
		// to the list's adapter.
		OrderTodoService.getNotice(new Listener<BaseResponseBean<ArrayList<String>>>() {
			
			@Override
			public void onSuccess(BaseResponseBean<ArrayList<String>> response) {
				notices = response.getData();
				// If the orders have not arrived yet, notices are only stored, and the order
				// callback hands them to its new adapter.
				if (orderTodoAdapter != null) orderTodoAdapter.SetNotice(notices);
			}
			@Override
			public void onError(NetroidError error) {
				Log.e("contacts--->", "请求公告失败");
			}

		});
		OrderTodoService.requestOrderTodoList(SharePrefUtils.getUserId(getActivity()),"0", new Listener<BaseResponseBean<ArrayList<OrderTodoBean>>>() {

			@Override
			public void onSuccess(BaseResponseBean<ArrayList<OrderTodoBean>> response) {
				// Both success and error dismiss the dialog, so it never stays up after the first
				// load. Later onResume calls dismiss a dialog that is already hidden.
				loadingDialog.dismiss();
				Mlog.log("ORequest-订单size-orig_data=" + response.getData().size());
				// An empty result still gets a fresh empty adapter, which removes old rows, and
				// empty_order becomes visible.
				if (response.getData().size() >0) {
					empty_order.setVisibility(View.INVISIBLE);
					orderTodoAdapter = new OrderTodoAdapter(response.getData(), getActivity(),1);
					mRecycler.setAdapter(orderTodoAdapter);
					orderTodoAdapter.SetNotice(notices);
				}else{
					orderTodoAdapter = new OrderTodoAdapter(new ArrayList<OrderTodoBean>(), getActivity(), 1);
					mRecycler.setAdapter(orderTodoAdapter);
					empty_order.setVisibility(View.VISIBLE);
					orderTodoAdapter.SetNotice(notices);
				}
				
			}

			@Override
			public void onError(NetroidError error) {
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		return null;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.i("contacts-->", "onStop");
		// Timer.cancel drops every scheduled task, and a cancelled Timer cannot schedule again. A
		// new Timer is made only when onViewCreated runs again.
		myTimer.cancel();
		timer.cancel();
	}
	class MyTimer extends TimerTask{

		@Override
		public void run() {
			// Skips the tick until both the adapter and notices exist. changeNotice is posted with
			// runOnUiThread because the adapter must only be touched on the UI thread.
			if (orderTodoAdapter != null&&notices != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						orderTodoAdapter.changeNotice();
					}
				});
			}
		}
		
	}
}
