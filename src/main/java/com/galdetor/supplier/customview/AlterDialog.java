/*
 * Builds its whole layout in code: a centred message above a row of two text buttons, all padded
 * by 16 dp converted to pixels. The listener is stored through setClickListener after construction
 * and read only when the confirm button is pressed. It can therefore be set or replaced at any
 * time before that press.
 */
package com.galdetor.supplier.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框<br>
 * Shows a question with "取消" and "确定". Both close the dialog; "确定" then calls
 * ClickListener.tryAgain.
 */
public class AlterDialog extends Dialog {

    private ClickListener listener;

    public AlterDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        // 16 dp in pixels, truncated by the int cast; at density 2.0 this gives 32, at 1.5 it
        // gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(padding, padding, padding, padding);

        TextView messageTv = new TextView(context);
        messageTv.setText(message);
        messageTv.setGravity(Gravity.CENTER);
        // Only bottom padding, so the message keeps one padding of space above the button row.
        messageTv.setPadding(0, 0, 0, padding);
        contentView.addView(messageTv);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        contentView.addView(buttons);

        TextView cancelBt = makeButton(context, "取消");
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(cancelBt);

        TextView confirmBt = makeButton(context, "确定");
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first; with no listener set, confirm only closes the dialog, like cancel.
                dismiss();
                if (listener != null) {
                    listener.tryAgain();
                }
            }
        });
        buttons.addView(confirmBt);

        setContentView(contentView);
    }

    private TextView makeButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 makes the two buttons split the row's width equally, whatever
        // their text length.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * 确认回调
     */
    public interface ClickListener {
        /**
         * Called once per press of the confirm button, after the dialog has been dismissed.
         */
        void tryAgain();
    }
}
