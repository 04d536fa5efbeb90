/*
 * Static entry points for order and notice network calls. Each method wraps its arguments in a
 * specific request object, calls setForceUpdate(true) and adds it to the shared NetroidManager
 * queue, then returns at once. Results reach the caller only through its listener, asynchronously.
 */
package com.galdetor.supplier.homepage;

import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.homepage.request.HistoryOrderRequest;
import com.galdetor.supplier.homepage.request.OrderTodoRequest;
import com.galdetor.supplier.homepage.request.SureDealRequest;
import com.galdetor.supplier.orderdetail.bean.ConfirmOrderBean;
import com.galdetor.supplier.orderdetail.bean.DeclineOrderBean;
import com.galdetor.supplier.orderdetail.bean.OrderDetailProdutBean;
import com.galdetor.supplier.orderdetail.bean.RequestOrderBean;
import com.galdetor.supplier.orderdetail.request.NoticieRequest;
import com.galdetor.supplier.orderdetail.request.OrderConfirmRequest;
import com.galdetor.supplier.orderdetail.request.OrderDeclineRequest;
import com.galdetor.supplier.orderdetail.request.OrderDetailRequest;

import java.util.ArrayList;

public class OrderTodoService {
	
	/**
	 * Queues the to-do order list for supplyId, filtered by the orderStatus string; the fragment
	 * passes "0". The method returns true every time, before the request runs, so success or
	 * failure shows only in the listener.
	 */
	public static boolean requestOrderTodoList(String supplyId,String orderStatus,Listener<BaseResponseBean<ArrayList<OrderTodoBean>>> listener) {
		//---构建请求
		OrderTodoRequest request = new OrderTodoRequest(supplyId,orderStatus,listener);
		//---设置强制更新
		request.setForceUpdate(true);
		//---请求
		NetroidManager.getInstance().addToRequestQueue(request);
		
		return true;
	}
	
	
	/**
	 * orderStatus is an int here, unlike the String taken by requestOrderTodoList, and orderHsid
	 * picks the order.
	 */
	public static boolean requestOrderDetail(String supplyId,int orderStatus,String orderHsid,Listener<BaseResponseBean<OrderDetailProdutBean>> listener) {
		//---构建请求
		OrderDetailRequest request = new OrderDetailRequest(supplyId,orderStatus,orderHsid,listener);
		//---设置强制更新
		request.setForceUpdate(true);
		//---请求
		NetroidManager.getInstance().addToRequestQueue(request);
		
		return true;
	}
	
	
	/**
	 * Queues a decline for the order orderHsid under supplyId; like the others it returns true
	 * whatever the outcome.
	 */
	public static boolean DeclineOrder(String supplyId,String orderHsid,Listener<BaseResponseBean<DeclineOrderBean>> listener) {
		//---构建请求
		OrderDeclineRequest request = new OrderDeclineRequest(supplyId,orderHsid,listener);
		//---设置强制更新
		request.setForceUpdate(true);
		//---请求
		NetroidManager.getInstance().addToRequestQueue(request);
		
		return true;
	}
	
	/**
	 * The whole RequestOrderBean goes to OrderConfirmRequest, which chooses what is sent.
	 */
	public static boolean ConfirmOrder(RequestOrderBean bean,Listener<BaseResponseBean<ConfirmOrderBean>> listener) {
		//---构建请求
		OrderConfirmRequest request = new OrderConfirmRequest(bean,listener);
		//---设置强制更新
		request.setForceUpdate(true);
		//---请求
		NetroidManager.getInstance().addToRequestQueue(request);
		return true;
	}
	
	/**
	 * Takes no parameters; OrderTodoFragment uses this result to feed its rotating notice line.
	 */
	public static boolean getNotice(Listener<BaseResponseBean<ArrayList<String>>> listener) {
		//---构建请求
		NoticieRequest request = new NoticieRequest(listener);
		//---设置强制更新
		request.setForceUpdate(true);
		//---请求
		NetroidManager.getInstance().addToRequestQueue(request);
		return true;
	}
	
	/**
	 * The listener type is the same as for the to-do list, a list of OrderTodoBean, even though
	 * this call confirms an order.
	 */
	public static boolean requestSureOrder(String supplyId,String orderHsid,String phone,Listener<BaseResponseBean<ArrayList<OrderTodoBean>>> listener) {
		//---构建请求
		SureDealRequest request = new SureDealRequest(supplyId,orderHsid,phone,listener);
		//---设置强制更新
		request.setForceUpdate(true);
		//---请求
		NetroidManager.getInstance().addToRequestQueue(request);
		return true;
	}
	
	/**
	 * startDate and endDate are passed through as strings; HistoryOrderRequest decides their
	 * format.
	 */
	public static boolean requestHistoryOrder(String supplyId,String startDate,String endDate,Listener<BaseResponseBean<ArrayList<OrderTodoBean>>> listener) {
		//---构建请求
		HistoryOrderRequest request = new HistoryOrderRequest(supplyId,startDate,endDate,listener);
		//---设置强制更新
		request.setForceUpdate(true);
		//---请求
		NetroidManager.getInstance().addToRequestQueue(request);
		return true;
	}
	
}
