package com.galdetor.mobile.am.commoncomponents.basecomponents;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base for activities without the action bar of BaseActionBarActivity. A subclass calls its own
 * findViews/initViews/initData from onCreate; resume and pause are reported to MobclickAgent.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected abstract void findViews();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass reports resume and pause here. A subclass that overrides onResume or
        // onPause must call super, or MobclickAgent gets no session for it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
