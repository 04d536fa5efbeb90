/*
 * Shows a splash screen with the app's version name, then routes the user once a delayed message
 * is handled. If SharePrefUtils.checkUser accepts the user, the next screen depends on the stored
 * update-password flag, and the tab index is reset first. Once the message is handled, the
 * activity finishes. Page start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.galdetor.supplier.welcomepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.galdetor.mobile.am.commoncomponents.basecomponents.BaseFragmentActivity;
import com.galdetor.mobile.am.core.utils.PackageUtils;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;
import com.galdetor.supplier.personcenter.ForgetPinActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * ＠ClassName WelcomeActivity
 * ＠Description 欢迎界面
 */
public class WelcomeActivity extends BaseFragmentActivity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * The handler is an inner class, so each queued message keeps this activity reachable until it
     * is handled or removed in onDestroy.
     */
    private JumpHandler jpHandler = new JumpHandler();
    private TextView versionText;
    private String versionString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        findViews();
        // findViews must run before initViews, because initViews writes the version into the
        // TextView that findViews looks up; in the other order versionText is still null.
        initViews(savedInstanceState);
        // Routing waits 2 * 1000 = 2000 ms so the version text stays on screen. The message is
        // queued on every onCreate, including recreation; onDestroy removes a message still pending.
        jpHandler.sendEmptyMessageDelayed(JumpHandler.JUMP_FRAME, JumpHandler.TimeOut);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every message and callback on this handler, so a pending JUMP_FRAME
        // cannot start a screen or call finish after the activity is gone.
        jpHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        super.onPause();
    }

    private class JumpHandler extends Handler {
        private static final int JUMP_GUIDEPAGE = 1;
        private static final int JUMP_FRAME = 2;
        private static final int JUMP_CITY = 3;
        private static final int JUMP_LOGIN = 4;
        private static final int TimeOut = 2 * 1000;

        @Override
        public void handleMessage(Message msg) {
            // Only JUMP_FRAME opens another screen; any other what value reaches the closing
            // finish, so the welcome screen just closes.
            switch (msg.what) {
                case JUMP_GUIDEPAGE:
                    break;
                case JUMP_FRAME:
                    if(SharePrefUtils.checkUser(WelcomeActivity.this)){
                        // A flag of "0" sends the user to ForgetPinActivity; any other value,
                        // including null, goes to the tab frame.
                        if ("0".equals(SharePrefUtils.getIsUpdPwd(WelcomeActivity.this))) {
                            JumpTargetActivity(ForgetPinActivity.class);
                        } else {
                            JumpTargetActivity(HmdFrameTabActivity.class);
                        }
                    } else{
                        finish();
                    }
                   
                    break;

            }
            finish();
        }
    }

    /**
     * 页面跳转
     */
    private void JumpTargetActivity(Class<?> tagetActivity) {
        Intent intent = new Intent(WelcomeActivity.this, tagetActivity);
        //标记tab索引
        SharePrefUtils.setTabIndex(this,0);
        startActivity(intent);
    }

    @Override
    protected void findViews() {
        versionText = (TextView) findViewById(R.id.welcome_version_tx);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        versionString = PackageUtils.getAppVersionName(this);
        versionText.setText("Version:" + versionString);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
