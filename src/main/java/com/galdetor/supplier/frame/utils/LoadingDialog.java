/*
 * Builds a no-title dialog entirely in code: a vertical, centred stack of a default ProgressBar
 * and the message, padded by 20 dp in pixels.
 */
package com.galdetor.supplier.frame.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdetor.supplier.R;

/**
 * 加载对话框<br>
 * A spinner with a short message under it, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.StyleDialogNoTitle);
		int padding = (int) (20 * context.getResources().getDisplayMetrics().density);

		LinearLayout contentView = new LinearLayout(context);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setGravity(Gravity.CENTER);
		contentView.setPadding(padding, padding, padding, padding);

		ProgressBar progressBar = new ProgressBar(context);
		contentView.addView(progressBar);

		TextView msgTv = new TextView(context);
		msgTv.setText(msg);
		// Half the padding separates message and spinner; at density 3.0 the padding is 60 pixels,
		// so this gap is 30.
		msgTv.setPadding(0, padding / 2, 0, 0);
		contentView.addView(msgTv);

		setContentView(contentView);
	}
}
