/*
 * Personal-center tab: onViewCreated inflates the layout, finds the views and wires them up.
 * Handlers are attached and texts filled only when SharePrefUtils.checkUser passes; otherwise the
 * items stay inert. The items lead to logout, a two-step cash-out dialog, PIN reset, the
 * cooperation notice, an update check and the history order list. The tab title is set on the
 * hosting HmdFrameTabActivity when the options menu is built.
 */
package com.galdetor.supplier.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragment;
import com.galdetor.mobile.am.commoncomponents.basecomponents.FragmentInfo;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.login.LoginsActivity;
import com.galdetor.supplier.update.ForcedToUpdateRequest;

public class PeronCenterFragment extends BaseFragment  {
	private TextView fragment_personcenter_carryover_info;
	private TextView fragment_personcenter_supplierlevel_info;
	private Button fragment_personcenter_logout;
	private HmdFrameTabActivity tabActivity;
	private View fragment_personcenter_pin_forget_item;
	private View fragment_personcenter_balance_item;
	private TextView fragment_personcenter_version;
	private View fragment_personcenter_version_container;
	private View fragment_personcenter_hezuo;
	private View fragment_history_supplierlevel_item;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_usercenter, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// findViews must run first, since initViews uses the fields it fills.
		findViews(view);
		initViews(savedInstanceState);
	}
	protected void findViews(View view) {

		fragment_personcenter_balance_item = view.findViewById(R.id.fragment_personcenter_balance_item);
		fragment_personcenter_carryover_info = (TextView) view.findViewById(R.id.fragment_personcenter_carryover_info);
		fragment_personcenter_supplierlevel_info = (TextView) view.findViewById(R.id.fragment_personcenter_supplierlevel_info);
		fragment_personcenter_version_container = view.findViewById(R.id.fragment_personcenter_version_container);
		fragment_personcenter_version = (TextView) view.findViewById(R.id.fragment_personcenter_version);
		fragment_personcenter_pin_forget_item = view.findViewById(R.id.fragment_personcenter_pin_forget_item);
		fragment_personcenter_logout = (Button) view.findViewById(R.id.fragment_personcenter_logout);
		fragment_personcenter_hezuo = view.findViewById(R.id.fragment_personcenter_hezuo);
		fragment_history_supplierlevel_item = view.findViewById(R.id.fragment_history_supplierlevel_item);
	}


	protected void initViews(Bundle savedInstanceState) {
		// Everything below depends on a stored user. Without one, no listeners are attached and
		// the level and version texts are not set.
		if (SharePrefUtils.checkUser(getActivity())) {
			fragment_personcenter_supplierlevel_info.setText(SharePrefUtils.getCooperationLevel(getActivity()));
			fragment_personcenter_logout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Logout clears all stored preferences and opens the login screen. This
					// fragment's activity is not finished here.
					BaseFragment.showToast("退出登录");
					SharePrefUtils.clear(getActivity());
					Intent intent = new Intent(getActivity(),LoginsActivity.class);
					startActivity(intent);
				}
			});

			fragment_personcenter_balance_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first dialog's button closes it and opens a second CashoutDialog with
					// the flag true. That dialog's button only closes it.
					final CashoutDialog cashoutDialog = new CashoutDialog(getActivity());
					cashoutDialog.showCashOutDialog(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cashoutDialog.dismiss();
							final CashoutDialog confirmDialog = new CashoutDialog(getActivity());
							confirmDialog.showCashOutDialog(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									confirmDialog.dismiss();
								}
							},true);
						}
					});
				}
			});

			// The version name is read from the installed package and shown with a trailing space.
			fragment_personcenter_version.setText(PackageUtils.getAppVersionName(getActivity())+" ");

			fragment_personcenter_pin_forget_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), ForgetPinActivity.class));
				}
			});
			fragment_personcenter_hezuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), TeamWorkNoticeActivity.class));
				}
			});

			fragment_personcenter_version_container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fragment itself is passed, so the update request works from this
					// fragment.
					ForcedToUpdateRequest.forcedUpdateRequest(PeronCenterFragment.this);
				}
			});
			fragment_history_supplierlevel_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the history order list, which loads the month ending today at once.
					startActivity(new Intent(getActivity(), HistoryOrderListActivity.class));
				}
			});

		}
	}



	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The cast needs the host to be an HmdFrameTabActivity; any other host throws
		// ClassCastException here.
		tabActivity = (HmdFrameTabActivity) getActivity();
		tabActivity.setFrameTabActionBarTitle("我");
	}

	@Override
	public FragmentInfo getNavigtionUpToFragment() {
		// Returning null gives no fragment to navigate up to.
		return null;
	}



}
