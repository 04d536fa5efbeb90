/*
 * Lists the orders of the delivery tab and acts on them. loadOrders fetches the list for the
 * stored user id and rebuilds the adapter, whose two click callbacks lead either to shipping or to
 * a receipt upload. A successful shipment or upload calls loadOrders again. A receipt upload spans
 * an activity result: the order's hsid is kept in a field, saved in the instance state, then used
 * in onActivityResult with the picture's file path. The first-load dialog and the upload dialog
 * are each closed in onFinish of their request.
 */
package com.galdetor.supplier.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.commoncomponents.bean.BaseResponseBean;
import com.galdetor.mobile.am.commoncomponents.customview.superrecyclerview.SuperRecyclerView;
import com.galdetor.mobile.am.commoncomponents.netdataprocess.ResponseData;
import com.galdetor.mobile.am.core.netroid.Listener;
import com.galdetor.mobile.am.core.netroid.NetroidError;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.Dict.DictConstant;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.frame.utils.FrameUtils;
import com.galdetor.supplier.homepage.OrderTodoService;
import com.galdetor.supplier.homepage.adapter.OrderTodoAdapter;
import com.galdetor.supplier.homepage.bean.OrderTodoBean;
import com.galdetor.supplier.pictureupload.PictureCategoryDialog;
import com.galdetor.supplier.pictureupload.PictureUploadRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;

/**
 * 发货<br>
 * Delivery tab: the confirmed, shipped and signed orders (orderStatus "1"). "发货" ships an order
 * with a contact phone number (OR006); "上传回单" uploads a receipt photo taken with the camera or
 * picked from the gallery. The list reloads after each of them.
 */
public class OrderDeliveryFragment extends BaseFragment {
	/**
	 * Request codes by which onActivityResult tells the camera result from the gallery result.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	/**
	 * Bundle key under which receiptOrderHsid survives recreation; written in onSaveInstanceState,
	 * read in onCreate.
	 */
	private static final String KEY_RECEIPT_ORDER = "receiptOrderHsid";

	private SuperRecyclerView mRecycler;
	private LinearLayout empty_order;
	private Dialog loadingDialog;
	/**
	 * The order whose receipt picture is being taken or picked.
	 */
	private String receiptOrderHsid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored so a picture result arriving after the fragment was recreated still knows which
		// order it belongs to.
		if (savedInstanceState != null) {
			receiptOrderHsid = savedInstanceState.getString(KEY_RECEIPT_ORDER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_order_delivery, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must come first, because initViews sets the refresh listener on mRecycler.
		findViews(view);
		initViews(savedInstanceState);
		// Dismissed when the list request of onResume ends.
		loadingDialog = FrameUtils.createLoadingDialog(getActivity(), "加载中...");
		loadingDialog.show();
		// Touches outside cannot close it; it stays until the first list request finishes.
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		((HmdFrameTabActivity) getActivity()).setFrameTabActionBarTitle("发货");
	}

	@Override
	protected void findViews(View view) {
		empty_order = (LinearLayout) view.findViewById(R.id.empty_order);
		mRecycler = (SuperRecyclerView) view.findViewById(R.id.fragment_order_delivery_list);
		mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mRecycler.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOrders();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the delivery detail shows current data.
		loadOrders();
	}

	private void loadOrders() {
		OrderTodoService.requestOrderTodoList(SharePrefUtils.getUserId(getActivity()), "1", new Listener<BaseResponseBean<ArrayList<OrderTodoBean>>>() {
			@Override
			public void onSuccess(BaseResponseBean<ArrayList<OrderTodoBean>> response) {
				ArrayList<OrderTodoBean> orders = response.getData();
				// INVISIBLE rather than GONE hides the empty-state view while keeping its space in
				// the layout.
				empty_order.setVisibility(orders.size() > 0 ? View.INVISIBLE : View.VISIBLE);
				// A fresh adapter in mode 2 for each response replaces the previous list
				// wholesale, so the click listener has to be attached again each time.
				OrderTodoAdapter adapter = new OrderTodoAdapter(orders, getActivity(), 2);
				adapter.setOnRecyclerViewClickListener(orderClickListener);
				mRecycler.setAdapter(adapter);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after the request ends, closing the first-load dialog and ending a
				// pull-to-refresh; on later loads it dismisses a dialog that is already closed.
				loadingDialog.dismiss();
				mRecycler.CompleteRefresh();
			}
		});
	}

	private final OrderTodoAdapter.OnRecyclerViewClickListener orderClickListener = new OrderTodoAdapter.OnRecyclerViewClickListener() {
		@Override
		public void OnItemClick(View view, OrderTodoBean order) {
			showShipDialog(order);
		}

		@Override
		public void OnReceiptClick(View view, OrderTodoBean order) {
			showReceiptDialog(order);
		}
	};

	/**
	 * 发货: asks for the contact phone number; a valid one ships the order.
	 */
	private void showShipDialog(final OrderTodoBean order) {
		final OrderSureDialog dialog = new OrderSureDialog(getActivity());
		dialog.setSureListener(new OrderSureDialog.SureListener() {
			@Override
			public void setPhone(String phone) {
				// A number failing FrameUtils.isPhoneNumberValid only shows a toast and leaves the
				// dialog open for another try.
				if (!FrameUtils.isPhoneNumberValid(phone)) {
					showToast("手机号格式错误");
					return;
				}
				// Ships with the supplier's user id, the order's hsid and the typed phone number.
				OrderTodoService.requestSureOrder(SharePrefUtils.getUserId(getActivity()), order.getHsid(), phone,
						new Listener<BaseResponseBean<ArrayList<OrderTodoBean>>>() {
					@Override
					public void onSuccess(BaseResponseBean<ArrayList<OrderTodoBean>> response) {
						// The dialog closes only on success; on error it stays open with the typed
						// number while the toast is shown.
						dialog.dismiss();
						loadOrders();
					}

					@Override
					public void onError(NetroidError error) {
						showToast("发货失败");
					}
				});
			}
		});
		dialog.showPictureStyleDialog();
	}

	/**
	 * 上传回单: the picture comes from the camera or the gallery, back in onActivityResult.
	 */
	private void showReceiptDialog(OrderTodoBean order) {
		// Set before either picker starts, because the result returns later to onActivityResult
		// carrying only the request code.
		receiptOrderHsid = order.getHsid();
		final PictureCategoryDialog dialog = new PictureCategoryDialog(getActivity());
		dialog.showPictureStyleDialog(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The camera writes the photo to this file.
				File photo = new File(DictConstant.CAMERA_DELIVERRY_PATH, DictConstant.CAMERA_PHOTO_SUB_PATH);
				// Creates the folder the camera writes into; the photo is then read from this
				// path, not from the result intent.
				photo.getParentFile().mkdirs();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_PICK on the external images table returns the chosen image's content Uri
				// in the result intent.
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or pick, or a result with no order recorded, uploads nothing.
		if (resultCode != Activity.RESULT_OK || receiptOrderHsid == null) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			// The camera wrote to the file it was given in EXTRA_OUTPUT, so that path is uploaded
			// directly.
			uploadReceipt(DictConstant.CAMERA_DELIVERRY_PATH + DictConstant.CAMERA_PHOTO_SUB_PATH);
		} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			// A gallery result must carry a Uri; without one nothing happens.
			uploadReceipt(getPicturePath(data.getData()));
		}
	}

	/**
	 * The file path of a picked picture: the path of a file: Uri, else the DATA column of the
	 * content resolver; null when neither gives one.
	 */
	private String getPicturePath(Uri uri) {
		// A file: Uri already names the path, so no query is needed.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Asks only for the DATA column, so index 0 below is that column.
		Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null; once the query has returned a cursor, it is closed on
			// every return.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void uploadReceipt(String photoPath) {
		// A null path or a file that no longer exists ends here with the same toast as a failed
		// upload.
		if (photoPath == null || !new File(photoPath).exists()) {
			showToast("上传失败");
			return;
		}
		final Dialog uploadDialog = FrameUtils.createLoadingDialog(getActivity(), "上传中...");
		uploadDialog.show();
		uploadDialog.setCanceledOnTouchOutside(false);
		// Sends the user id, the file path and the order's hsid; uploadPhoto starts the request.
		new PictureUploadRequest(SharePrefUtils.getUserId(getActivity()), photoPath, receiptOrderHsid, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// An HTTP success still counts only when the body carries the success code.
				if (isUploaded(responseBody)) {
					loadOrders();
				} else {
					showToast("上传失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				showToast("上传失败");
			}

			@Override
			public void onFinish() {
				// Runs after either outcome, so the upload dialog closes in both cases.
				uploadDialog.dismiss();
			}
		}).uploadPhoto();
	}

	/**
	 * The server took the receipt when its answer carries the success code "AAAAAAA".
	 */
	private static boolean isUploaded(byte[] responseBody) {
		// A null body, a body that ResponseData cannot parse, or any other return code all count
		// as failure.
		if (responseBody == null) {
			return false;
		}
		try {
			return "AAAAAAA".equals(ResponseData.create(new String(responseBody, StandardCharsets.UTF_8)).getReturnCode());
		} catch (NetroidError e) {
			return false;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with onCreate: keeps the pending order across recreation, for example while the
		// camera app is in front.
		outState.putString(KEY_RECEIPT_ORDER, receiptOrderHsid);
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		// Gives no FragmentInfo for up navigation from this tab.
		return null;
	}
}
