/*
 * Stand-in for appcompat-v7's Toolbar, built on the platform android.widget.Toolbar (which already
 * has setContentInsetsAbsolute and the rest the project uses). ActionBarActivity places one above
 * its content and makes it the activity's action bar.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Needs API 21, unlike appcompat's.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
