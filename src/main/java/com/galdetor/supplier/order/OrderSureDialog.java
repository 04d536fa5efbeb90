/*
 * Shows a confirmation popup that reuses the dialog_picture_style layout, relabelling its three
 * text views as a question, a confirm button and a cancel button and revealing a phone-number
 * field. A caller constructs it, registers a SureListener with setSureListener, then calls
 * showPictureStyleDialog, which inflates, sizes and shows the window. The confirm tap hands the
 * typed text to the listener, and the cancel tap dismisses.
 */
package com.galdetor.supplier.order;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galdetor.supplier.R;

/**
 * 订单确认对话框<br>
 * 输入手机号并确认，结果通过SureListener回调
 */
public class OrderSureDialog extends Dialog {

    public OrderSureDialog(Context context) {
        super(context, R.style.StyleDialogNoTitle);
        this.mContext = context;
    }

    private TextView picture_select_shutter, picture_select_label, picture_select_gallery;

    private EditText input_phone_number;
    /**
     * Public and may be null; the confirm tap checks it, so confirming before a listener is set
     * does nothing.
     */
    public SureListener listener;
    private Context mContext;

    /**
     * Each call inflates fresh content and binds new handlers, so a second call replaces the
     * previous views.
     */
    public void showPictureStyleDialog() {
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_picture_style, null);

        picture_select_shutter = (TextView) contentView.findViewById(R.id.picture_select_shutter);
        picture_select_label = (TextView) contentView.findViewById(R.id.picture_select_label);
        picture_select_gallery = (TextView) contentView.findViewById(R.id.picture_select_gallery);

        input_phone_number = (EditText) contentView.findViewById(R.id.input_phone_number);
        input_phone_number.setVisibility(View.VISIBLE);

        picture_select_label.setText("是否确认收货？");
        picture_select_shutter.setText("确认发货");
        picture_select_gallery.setText("取消");

        // Confirm does not dismiss the dialog; the listener receives the raw text, possibly empty,
        // and decides whether to close it.
        picture_select_shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setPhone(input_phone_number.getText().toString());
                }
            }
        });

        picture_select_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);

        final Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 宽度为屏幕宽度的一半
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        // Height is 1.3 times the width, so a 1080-pixel-wide screen gives a 540 by 702 pixel
        // dialog.
        lp.height = (int) (lp.width * 1.3f);
        lp.dimAmount = 0.6f;
        setCanceledOnTouchOutside(true);
        // Attributes are applied after setContentView and before show, so the window opens at this
        // size with the 0.6 background dim.
        dialogWindow.setAttributes(lp);
        show();
    }

    public interface SureListener {
        public void setPhone(String phone_num);
    }

    public void setSureListener(SureListener listener) {
        this.listener = listener;
    }

}
