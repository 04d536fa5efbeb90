package com.galdetor.supplier.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 公告轮播<br>
 * One line of notice text. Setting a different text fades the old line out and the new one in;
 * the same text again changes nothing, so a list refresh does not replay the animation.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory supplies the two child lines that setText swaps between. Without it
        // getCurrentView and getChildAt find nothing.
        setFactory(this);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /**
     * Makes the two lines the switcher alternates between.
     */
    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Shows text, switching with the animation when it differs from the text shown now. The hidden
     * line is found through getDisplayedChild, as showNext counts, rather than through
     * TextSwitcher.setText, which reads the index field itself (Robolectric keeps its own index).
     */
    public void setText(String text) {
        TextView current = (TextView) getCurrentView();
        // TextUtils.equals compares the characters, so an equal text kept in a different object
        // does not replay the fade.
        if (!TextUtils.equals(current.getText(), text)) {
            // There are only two children: the hidden one is 1 while 0 is shown, and 0 otherwise.
            TextView next = (TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0);
            next.setText(text);
            // Wraps from the last child back to the first and plays the fade-out and fade-in set
            // in the constructor.
            showNext();
        }
    }
}
