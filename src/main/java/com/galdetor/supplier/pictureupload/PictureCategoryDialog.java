/*
 * A dialog offering two choices, take a photo or pick from the gallery, with click handling
 * supplied by the caller. showPictureStyleDialog inflates the layout, labels and tags both
 * options, attaches the two listeners, sizes the window from the screen width and shows it.
 */
package com.galdetor.supplier.pictureupload;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdetor.supplier.R;

public class PictureCategoryDialog  extends Dialog {

    private TextView picture_select_shutter;
    private TextView picture_select_gallery;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public PictureCategoryDialog(Context context) {
        super(context, R.style.StyleDialogNoTitle);
        mContext = context;
    }

    /**
     * Each call inflates a fresh layout and rebinds both fields, replacing whatever the dialog
     * showed before.
     */
    public void showPictureStyleDialog(View.OnClickListener mShutterListener, View.OnClickListener mGalleryListener) {
        // 定义Dialog布局和参数
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_picture_style, null);

        picture_select_shutter = (TextView) view.findViewById(R.id.picture_select_shutter);
        picture_select_gallery = (TextView) view.findViewById(R.id.picture_select_gallery);
        picture_select_shutter.setText("拍照");
        picture_select_gallery.setText("从图库选择");
        // The tags carry the same text as the labels, so a listener can tell which option fired
        // from the view's tag.
        picture_select_shutter.setTag("拍照");
        picture_select_gallery.setTag("从图库选择");

        // 设置事件监听
        picture_select_shutter.setOnClickListener(mShutterListener);
        picture_select_gallery.setOnClickListener(mGalleryListener);

        super.setContentView(view);
        // 获得dialog的window窗口
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is half the screen and height is 1.3 times that; for example, a 1080 px wide
        // screen gives 540 by 702.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels / 2;     // 设置宽度
        lp.height = (int) (lp.width * 1.3f);
        // The area behind the dialog is darkened with a dim amount of 0.6.
        lp.dimAmount = 0.6f;   // 设置模板总体透明度
        setCanceledOnTouchOutside(true);

        dialogWindow.setAttributes(lp);
        // The dialog is shown only after the size and dim attributes have been written back to the
        // window.
        show();


    }


}
