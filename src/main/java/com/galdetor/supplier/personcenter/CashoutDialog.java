package com.galdetor.supplier.personcenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galdetor.supplier.R;

/**
 * Confirmation dialog for a cash-out request, built from the common dialog layout.
 */
public class CashoutDialog extends Dialog {
	private View cancelBt;
	private View confirmBt;
    private TextView common_dialog_count_info;
    private TextView common_dialog_bank_info;
    private TextView common_dialog_account_info;
    private TextView common_dialog_account_name;
    private TextView common_dialog_msg;

	public CashoutDialog(Context context) {
		super(context,R.style.StyleDialogNoTitle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	/**
	 * Shows the plain confirm/cancel form, not the submitted-notice form.
	 */
	public void showCashOutDialog(View.OnClickListener confirmClickListener){
		showCashOutDialog(confirmClickListener,false);
	}
  /**
   * The layout is inflated again on every call, so fresh listeners and text replace any earlier
   * content.
   */
  public void showCashOutDialog(View.OnClickListener confirmClickListener, boolean isupdate){
	  View view = LayoutInflater.from(getContext()).inflate(R.layout.app_common_dialog, null);
	  cancelBt = view.findViewById(R.id.common_dialog_cancel);
	  confirmBt = view.findViewById(R.id.common_dialog_confirm);

	  cancelBt.setOnClickListener(new View.OnClickListener() {

		  @Override
		  public void onClick(View arg0) {
			  CashoutDialog.this.dismiss();
		  }
	  });
      // In update mode the cancel area and account details are hidden, and only the submitted
      // notice with a "确定" button is shown.
      if (isupdate) {
//     提现申请修改显示信息如下：
          View common_dialog_cancel_area =  view.findViewById(R.id.common_dialog_cancel_area);
          common_dialog_cancel_area.setVisibility(View.GONE);
          // This is the same view as confirmBt, so the confirm listener set below also handles
          // this button.
          TextView common_dialog_confirm = (TextView) view.findViewById(R.id.common_dialog_confirm);
          common_dialog_confirm.setText("确定");
          TextView common_dialog_account_confirminfo =  (TextView) view.findViewById(R.id.common_dialog_account_confirminfo);
          common_dialog_count_info = (TextView) view.findViewById(R.id.common_dialog_count_info);
          common_dialog_bank_info = (TextView) view.findViewById(R.id.common_dialog_bank_info);
          common_dialog_account_info = (TextView) view.findViewById(R.id.common_dialog_account_info);
          common_dialog_account_name = (TextView) view.findViewById(R.id.common_dialog_account_name);


          common_dialog_count_info.setVisibility(View.GONE);
          common_dialog_bank_info.setVisibility(View.GONE);
          common_dialog_account_name.setVisibility(View.GONE);
          common_dialog_account_info.setVisibility(View.GONE);
          common_dialog_account_confirminfo.setVisibility(View.VISIBLE);
          common_dialog_account_confirminfo.setText("提现申请已提交。我们将在1个工作日内将款项汇入您的帐户。请注意查收。如有疑问，请拨打客服电话：400-000-0000");
      }
	  // The caller's listener is responsible for dismissing the dialog, because this code does
	  // not.
	  confirmBt.setOnClickListener(confirmClickListener);
	  setContentView(view);
      // Touching outside dismisses the dialog in both modes.
      setCanceledOnTouchOutside(true);
      show();

  }

}
